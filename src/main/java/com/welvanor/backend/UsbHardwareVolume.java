/*
 * Hardware volume of the USB output: whether the device has one, its range and current level in dB, and
 * the level restored at the limit.
 */
package com.welvanor.backend;

/**
 * A mutable holder in which every field has a getter and a setter. The constructor takes the
 * fields in the order available, min, max, current, restore limit.
 */
public final class UsbHardwareVolume {
    /**
     * Kept apart from the dB fields: setting it to false leaves their values unchanged.
     */
    private boolean available;
    /**
     * All levels are plain doubles in dB, and nothing here checks that minDb ≤ currentDb ≤ maxDb.
     */
    private double minDb;
    private double maxDb;
    private double currentDb;
    private double restoreLimitDb;

    public UsbHardwareVolume(boolean available, double minDb, double maxDb, double currentDb, double restoreLimitDb) {
        this.available = available;
        this.minDb = minDb;
        this.maxDb = maxDb;
        this.currentDb = currentDb;
        this.restoreLimitDb = restoreLimitDb;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public double getMinDb() {
        return minDb;
    }

    public void setMinDb(double minDb) {
        this.minDb = minDb;
    }

    public double getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(double maxDb) {
        this.maxDb = maxDb;
    }

    public double getCurrentDb() {
        return currentDb;
    }

    /**
     * Each setter replaces one field without touching the others, so a new current level is not
     * clamped to the min–max range.
     */
    public void setCurrentDb(double currentDb) {
        this.currentDb = currentDb;
    }

    public double getRestoreLimitDb() {
        return restoreLimitDb;
    }

    public void setRestoreLimitDb(double restoreLimitDb) {
        this.restoreLimitDb = restoreLimitDb;
    }
}
