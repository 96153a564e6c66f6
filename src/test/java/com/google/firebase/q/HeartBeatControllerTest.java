/*
 * Tests the component returned by f_2.c by building it through its factory with a hand-made
 * ComponentContainer. The tests check the per-day results of b and the header string that a
 * returns. The container supplies the Robolectric application, a fixed options object, a constant
 * user-agent and an inline executor, so each task has finished by the time getResult is read. Each
 * test makes its own instance with the consumer set it needs.
 */
package com.google.firebase.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The test plays the Firebase runtime: it builds the heartbeat controller through its component,
 * with a background executor that runs each task at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {
    private f_2 controller(Set<g_2> consumers) {
        Component<f_2> component = f_2.c();
        // containsAll lets the component declare extra interfaces; only a missing one of these
        // three fails.
        assertTrue(component.getProvidedInterfaces().containsAll(java.util.List.of(
                Qualified.unqualified(f_2.class), Qualified.unqualified(i_2.class), Qualified.unqualified(j_2.class))));
        return component.getFactory().create(new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Provider<T> getProvider(Qualified<T> type) {
                if (type.equals(Qualified.unqualified(Context.class))) return () -> (T) RuntimeEnvironment.getApplication();
                if (type.equals(Qualified.unqualified(com.google.firebase.i_2.class))) {
                    return () -> (T) new com.google.firebase.i_2("[DEFAULT]", "1:42:android:big2");
                }
                if (type.equals(Qualified.unqualified(com.google.firebase.t.i_2.class))) {
                    // The user-agent source returns a constant, so the agent stored in the header
                    // can be asserted exactly.
                    return () -> (T) (com.google.firebase.t.i_2) () -> "big2/1.0";
                }
                // Any other dependency, executors included, gets an executor that runs each
                // Runnable on the calling thread, so asynchronous work is done before the call
                // returns.
                return () -> (T) (Executor) Runnable::run;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Provider<Set<T>> setOfProvider(Qualified<T> type) {
                // The same set is returned whatever type is asked for, so the set passed to
                // controller is the one the component sees.
                return () -> (Set<T>) consumers;
            }

            @Override
            public <T> Deferred<T> getDeferred(Qualified<T> type) {
                // Deferred dependencies are not supplied; a component that asked for one would
                // fail the test with UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }
        });
    }

    @Test
    public void globalHeartBeatAtMostOnceADay() {
        f_2 controller = controller(Collections.emptySet());

        // The first call for a tag is expected to give GLOBAL, and a second call on the same day
        // NONE, so two back-to-back calls suffice.
        assertEquals(j_2.a.GLOBAL, controller.b("fire-iid"));
        assertEquals(j_2.a.NONE, controller.b("fire-iid"));
    }

    @Test
    public void headerCarriesTheStoredHeartBeatsThenNoneAreLeft() throws Exception {
        // One anonymous g_2 with no overrides makes the consumer set non-empty; the last test
        // shows that an empty set records nothing.
        f_2 controller = controller(Set.of(new g_2() {
        }));
        controller.j().getResult();

        JSONObject header = decode(controller.a().getResult());

        // The header is expected to decode to a JSON object with version "2" and a heartbeats
        // array, with an agent and its dates in each entry.
        assertEquals("2", header.getString("version"));
        JSONArray beats = header.getJSONArray("heartbeats");
        assertEquals(1, beats.length());
        assertEquals("big2/1.0", beats.getJSONObject(0).getString("agent"));
        assertEquals(1, beats.getJSONObject(0).getJSONArray("dates").length());
        // A second read is expected to give an empty heartbeats array, so a removes what it has
        // returned.
        assertEquals(0, decode(controller.a().getResult()).getJSONArray("heartbeats").length());
    }

    @Test
    public void nothingIsRecordedWithoutConsumers() throws Exception {
        f_2 controller = controller(Collections.emptySet());
        controller.j().getResult();

        assertEquals(0, decode(controller.a().getResult()).getJSONArray("heartbeats").length());
    }

    private static JSONObject decode(String header) throws Exception {
        // These flags decode URL-safe text without line wraps or padding; the default flags would
        // reject '-' and '_'.
        byte[] zipped = Base64.decode(header, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            // transferTo drains the whole gzip stream before the text is parsed.
            in.transferTo(out);
        }
        return new JSONObject(out.toString("UTF-8"));
    }
}
