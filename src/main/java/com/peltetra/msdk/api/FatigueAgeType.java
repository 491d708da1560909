/*
 * Maps the stored age ints to enum values, and back again through getValue.
 */
package com.peltetra.msdk.api;

/**
 * Age certification, stored as the same ints as GameTimeStatisticUtil.AGE_*.
 */
public enum FatigueAgeType {
    AGE_UNAUTHORIZED(GameTimeStatisticUtil.AGE_UNAUTHORIZED),
    AGE_MINOR(GameTimeStatisticUtil.AGE_MINOR),
    AGE_ADULT(GameTimeStatisticUtil.AGE_ADULT);

    private final int value;

    FatigueAgeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown int falls back to AGE_ADULT, the same default FatigueSystemRule uses when nothing
     * is stored. This overloads the built-in valueOf(String).
     */
    public static FatigueAgeType valueOf(int value) {
        for (FatigueAgeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return AGE_ADULT;
    }
}
