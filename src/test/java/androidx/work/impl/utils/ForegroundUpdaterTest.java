package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.work.g_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.k0.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** w plays WorkManager's setForegroundAsync; the test plays WorkManager, which hands in its database and processor. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundUpdaterTest {
    private final Map<String, u> specs = new HashMap<>();
    private final List<String> promoted = new ArrayList<>();
    /**
     * Only I() is overridden; it answers each id with specs.get, so an id never put in the map
     * comes back null.
     */
    private final w updater = new w(new WorkDatabase() {
        @Override
        public androidx.work.impl.k0.w I() {
            return specs::get;
        }
    }, (id, info) -> promoted.add(id), Runnable::run);
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The 7 is the value the started intent must carry as KEY_NOTIFICATION_ID.
     */
    private final g_2 info = new g_2(7, new Notification(), 0);

    @Test
    public void runningWorkIsPromotedAndTheServiceAsked() throws Exception {
        UUID id = UUID.randomUUID();
        // Generation 2 must come back as KEY_GENERATION; the -1 defaults below make a missing
        // extra fail the assertion.
        specs.put(id.toString(), new u(id.toString(), u.State.RUNNING, 2));

        assertNull(updater.a(context, id, info).get());

        assertEquals(List.of(id.toString()), promoted);
        Intent started = Shadows.shadowOf(context).getNextStartedService();
        assertEquals("ACTION_NOTIFY", started.getAction());
        assertEquals(id.toString(), started.getStringExtra("KEY_WORKSPEC_ID"));
        assertEquals(2, started.getIntExtra("KEY_GENERATION", -1));
        assertEquals(7, started.getIntExtra("KEY_NOTIFICATION_ID", -1));
    }

    @Test
    public void missingOrFinishedWorkFailsTheFuture() throws Exception {
        UUID finished = UUID.randomUUID();
        specs.put(finished.toString(), new u(finished.toString(), u.State.SUCCEEDED, 0));

        // The finished spec covers a spec in a final state, and a fresh UUID that is never stored
        // covers no spec at all.
        for (UUID id : new UUID[] {finished, UUID.randomUUID()}) {
            try {
                updater.a(context, id, info).get();
                fail();
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof IllegalStateException);
            }
        }
        assertTrue(promoted.isEmpty());
        // getNextStartedService returns null when no service was started.
        assertNull(Shadows.shadowOf(context).getNextStartedService());
    }
}
