/*
 * Holds, per instance, one list of two string keys.
 */
package com.ironsource.environment.d;

import java.util.List;

import l.w.m_2;

public final class a {
    final List<String> a = m_2.f("asid", "lat");
}
