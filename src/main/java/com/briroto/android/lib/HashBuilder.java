package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.Helpers;

/**
 * Lightweight builder for hash codes.
 */
class HashBuilder implements GCommon {

    public HashBuilder() {}

    /**
     * Appends a long value to the hash.
     *
     * @param value The value to append.
     */
    public void appendLong(long value)
    {
        // Folds the high 32 bits into the low ones before truncating. Example: 1L << 32 becomes
        // (1L << 32) ^ 1, which casts to 1.
        hash = hash * multiplier + ((int) (value ^ (value >> 32)));
    }

    /**
     * Appends a float value to the hash.
     *
     * @param value The value to append.
     */
    public void appendFloat(float value)
    {
        hash = hash * multiplier + Helpers.floatToIntBits(value);
    }

    /**
     * Appends an int value to the hash.
     *
     * @param value The value to append.
     */
    public void append(int value)
    {
        // Overflow wraps silently. Example: a fresh builder with append(5) gives 17 * 37 + 5 =
        // 634.
        hash = hash * multiplier + value;
    }

    /**
     * Gets the resulting hash.
     *
     * @return The hash value.
     */
    public int getHash(){
        return hash;
    }

    private int multiplier = 37;

    private int hash = 17;
}
