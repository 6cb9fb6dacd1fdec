/*
 * Holds eight limits as plain ints with one getter and one setter each; nothing relates a minimum
 * to its maximum, so a max below its min is stored as given.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Limits the watch reports with a warning: heart rate, pressures and oxygen, plus the
 * temperature limit.
 */
public class WarningInfo {
    /**
     * Heart rate, fz and ss each have a max and min pair, while oxygen has only a minimum and
     * temperature a single value.
     */
    private int warningHrMax;
    private int warningHrMin;
    private int warningFzMax;
    private int warningFzMin;
    private int warningSsMax;
    private int warningSsMin;
    private int warningOxygenMin;
    /**
     * An unset limit stays 0, the Java default, so a limit never set cannot be told apart from one
     * set to 0.
     */
    private int warningTemp;

    public int getWarningHrMax() {
        return warningHrMax;
    }

    public void setWarningHrMax(int warningHrMax) {
        this.warningHrMax = warningHrMax;
    }

    public int getWarningHrMin() {
        return warningHrMin;
    }

    public void setWarningHrMin(int warningHrMin) {
        this.warningHrMin = warningHrMin;
    }

    public int getWarningFzMax() {
        return warningFzMax;
    }

    public void setWarningFzMax(int warningFzMax) {
        this.warningFzMax = warningFzMax;
    }

    public int getWarningFzMin() {
        return warningFzMin;
    }

    public void setWarningFzMin(int warningFzMin) {
        this.warningFzMin = warningFzMin;
    }

    public int getWarningSsMax() {
        return warningSsMax;
    }

    public void setWarningSsMax(int warningSsMax) {
        this.warningSsMax = warningSsMax;
    }

    public int getWarningSsMin() {
        return warningSsMin;
    }

    public void setWarningSsMin(int warningSsMin) {
        this.warningSsMin = warningSsMin;
    }

    public int getWarningOxygenMin() {
        return warningOxygenMin;
    }

    public void setWarningOxygenMin(int warningOxygenMin) {
        this.warningOxygenMin = warningOxygenMin;
    }

    public int getWarningTemp() {
        return warningTemp;
    }

    public void setWarningTemp(int warningTemp) {
        this.warningTemp = warningTemp;
    }
}
