/*
 * Checks two helpers through their results: the argument formatter in testSuite.d.a, and the key
 * list held in field a of environment.d.a, which is read by reflection.
 */
package com.ironsource;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class IronSourceFragmentsTest {
    @Test
    public void testSuiteFormatsArguments() {
        List<Object> args = com.ironsource.mediationsdk.testSuite.d.a.a("x", 5, List.of("y", 1));

        // Strings are expected in single quotes and numbers bare, with nested lists in brackets,
        // all joined by commas without spaces; an empty list gives "".
        assertEquals("'x',5,['y',1]", com.ironsource.mediationsdk.testSuite.d.a.a(args));
        assertEquals("", com.ironsource.mediationsdk.testSuite.d.a.a(List.of()));
    }

    @Test(expected = NullPointerException.class)
    public void testSuiteRefusesNoArguments() {
        com.ironsource.mediationsdk.testSuite.d.a.a((List<Object>) null);
    }

    @Test
    public void environmentKeys() throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read
        // it.
        Field keys = com.ironsource.environment.d.a.class.getDeclaredField("a");
        keys.setAccessible(true);

        assertEquals(List.of("asid", "lat"), keys.get(new com.ironsource.environment.d.a()));
    }
}
