/*
 * Pairs an employee type label with its id, both kept as strings and read or written through plain
 * accessors with no checks.
 */
package com.tech.dairycattle.model;

public class EmployeeTypeModel {
    private String EmpType;

    private String EmpTypeId;

    public String getEmpType() {
        return EmpType;
    }

    public void setEmpType(String EmpType) {
        this.EmpType = EmpType;
    }

    public String getEmpTypeId() {
        return EmpTypeId;
    }

    public void setEmpTypeId(String EmpTypeId) {
        this.EmpTypeId = EmpTypeId;
    }

}
