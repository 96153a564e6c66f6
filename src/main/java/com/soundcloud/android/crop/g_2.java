package com.soundcloud.android.crop;

/**
 * Attribute resource id.
 */
final public class g_2 {
    /**
     * A compile-time constant, so code that uses it inlines the value.
     */
    final public static int a = 0x7f040133;
}
