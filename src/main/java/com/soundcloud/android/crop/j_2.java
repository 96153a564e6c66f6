/*
 * Three static final int constants, inlined into every caller when compiled.
 */
package com.soundcloud.android.crop;

/**
 * String resource ids.
 */
final public class j_2 {
    final public static int a = 0x7f100084;
    final public static int b = 0x7f100085;
    final public static int c = 0x7f100086;
}
