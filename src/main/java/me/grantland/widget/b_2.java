package me.grantland.widget;

// Styleable attribute ids and the indices into them.
public final class b_2 {
    public static final int b = 0;
    public static final int c = 1;
    public static final int d = 2;
    public static final int[] a = {2130969306, 2130969412, 2130969503};
}
