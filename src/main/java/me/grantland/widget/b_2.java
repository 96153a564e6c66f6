package me.grantland.widget;

// Styleable attribute ids and the indices into them.
public final class b_2 {
    public static final int b;
    public static final int c;
    public static final int d;
    public static final int[] a;

    static {
        b = 0;
        c = 1;
        d = 2;
        a = new int[]{2130969306, 2130969412, 2130969503};
    }
}
