/*
 * Translates a numeric UE run state into a named status.
 */
package com.garralin.ue.signal.enums;

import java.util.Arrays;

public enum UeStatus {
    STARTED("STARTED", 1),
    STOPPED("STOPPED", 0),
    UNKNOWN("UNKNOWN", 9);

    public String name;
    public int value;

    UeStatus(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the constant whose value matches: 1 gives STARTED, 0 gives STOPPED, and any other
     * number, such as 5, gives UNKNOWN.
     */
    public static UeStatus fromValue(int value) {
        return Arrays.stream(UeStatus.values()).filter(ds -> ds.value == value).findFirst().orElse(UeStatus.UNKNOWN);
    }
}
