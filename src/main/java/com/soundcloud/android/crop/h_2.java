/*
 * Static final int constants, which Java inlines into callers at compile time.
 */
package com.soundcloud.android.crop;

/**
 * View resource ids.
 */
final public class h_2 {
    final public static int a = 0x7f09012a;
    final public static int b = 0x7f09012b;
    final public static int c = 0x7f090191;
}
