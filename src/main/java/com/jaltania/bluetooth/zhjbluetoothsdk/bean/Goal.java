package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Goals and their switches: sleep, steps, distance, calories, and for the second generation
 * exercise and stand. Public fields.
 */
public class Goal {
    public int sleepstate;
    public int goalSleep;
    public int stepstate;
    public int goalStep;
    public int distancestate;
    public int goalDistanceKm;
    public int calstate;
    public int goalCal;
    public int exercisestate;
    public int exercise;
    public int standstate;
    public int stand;
}
