package com.soundcloud.android.crop;

final public class k_2 {
    /**
     * Indexes into a: b is a[0], c is a[1], d is a[2], e is a[3].
     */
    final public static int b = 0;
    final public static int c = 1;
    final public static int d=2;
    final public static int e=3;

    /**
     * Styleable attribute ids, read by the indexes above.
     */
    final public static int[] a = {
            0x7f0401df,0x7f04038f, 0x7f040392,0x7f040396
    };
}
