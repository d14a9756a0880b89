/*
 * Only getters exist, so every field stays null, or false for IsIncome, unless filled from outside
 * the class's methods. Amounts and totals are strings to parse before any arithmetic. A page nests
 * its transactions as the same type in IncomeExpense.
 */
package com.tech.dairycattle.model;

import java.util.ArrayList;

/**
 * Serves both as one transaction (TransactionId to Remark) and as the list page (the totals and
 * IncomeExpense). Date is yyyy-MM-ddTHH:mm:ss.
 */
public class IncomeExpenseModel {

    private String TransactionId, Date, CategoryId, CategoryName, Amount, Remark;
    /**
     * Read through isIncome; it tells income from expense and is false when unset.
     */
    private boolean IsIncome;
    private String TotalIncome, TotalExpense, NetAmount;
    /**
     * Null, not empty, when not filled, so callers iterating it must check first.
     */
    private ArrayList<IncomeExpenseModel> IncomeExpense;

    public String getTransactionId() {
        return TransactionId;
    }

    public String getDate() {
        return Date;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public boolean isIncome() {
        return IsIncome;
    }

    public String getAmount() {
        return Amount;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTotalIncome() {
        return TotalIncome;
    }

    public String getTotalExpense() {
        return TotalExpense;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public ArrayList<IncomeExpenseModel> getIncomeExpense() {
        return IncomeExpense;
    }
}
