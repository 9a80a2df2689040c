/*
 * Holds five integers and one currency string in private fields, reachable only through the
 * getters and setters, which read and write the fields directly with no checks or conversion.
 */
package com.teltavik.dom.model;

public class WelfareRewardBean {


    /**
     * Integer fields default to 0 and currency to null until a setter runs, so a getter on a fresh
     * instance returns those defaults.
     */
    private int start;
    private int read_interval;
    private int award;
    private int task_time;
    private String currency;
    private int up_task_time;

    public String getCurrency() {
        return currency;
    }

    public int getRead_interval() {
        return read_interval;
    }

    public void setRead_interval(int read_interval) {
        this.read_interval = read_interval;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTask_time() {
        return task_time;
    }

    public void setTask_time(int task_time) {
        this.task_time = task_time;
    }

    public int getUp_task_time() {
        return up_task_time;
    }

    public void setUp_task_time(int up_task_time) {
        this.up_task_time = up_task_time;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
