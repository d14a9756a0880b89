/*
 * Read-only: with no setters or constructor, the four strings stay null unless filled from outside
 * the class's methods.
 */
package com.tech.dairycattle.model;

/**
 * One row of the states or the cities list; a state row fills StateId and State, a city row CityId
 * and City.
 */
public class AreaModel {

    private String StateId, State, CityId, City;

    public String getStateId() {
        return StateId;
    }

    public String getState() {
        return State;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCity() {
        return City;
    }
}
