package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Weather for one day. The first-generation command uses state, temperature unit, type and
 * current temperature; the three-day command uses state (first day only), type, minimum and
 * maximum.
 */
public class WeatherBean {
    private int state;
    private int tempUnit;
    private int weatherType;
    private int currentTemp;
    private int minTemp;
    private int maxTemp;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }
}
