/*
 * Puts a piece of work under foreground handling on request. a() returns a future at once and
 * queues the real steps on the task executor. There it looks up the work record for the UUID
 * through the DAO and passes the id and info to the foreground processor. It then starts a service
 * with an intent that b_2.d builds from the context, the record's y.a() value and the info. The
 * future ends with null, or with whatever Throwable any step raised.
 */
package androidx.work.impl.utils;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.b_2;
import androidx.work.impl.utils.a0.c_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class w implements androidx.work.h_2 {
    private static final String TAG = androidx.work.l_2.i("WMFgUpdater");
    final androidx.work.impl.foreground.a foregroundProcessor;
    private final c_2 taskExecutor;
    final androidx.work.impl.k0.w workSpecDao;

    public w(WorkDatabase workDatabase, androidx.work.impl.foreground.a processor, c_2 executor) {
        this.foregroundProcessor = processor;
        this.taskExecutor = executor;
        this.workSpecDao = workDatabase.I();
    }

    @Override
    public ListenableFuture<Void> a(final Context context, final UUID uuid, final androidx.work.g_2 info) {
        // The future is created before the task is queued, so a caller can cancel it in time. A
        // cancelled future skips the record lookup, the processor call and the service start.
        final androidx.work.impl.utils.z.c_2 future = androidx.work.impl.utils.z.c_2.t();
        this.taskExecutor.c(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!future.isCancelled()) {
                        String id = uuid.toString();
                        androidx.work.impl.k0.u workSpec = w.this.workSpecDao.o(id);
                        // A missing record, or one whose e.e() is true, fails the future with this
                        // exception before the processor or the service is touched.
                        if (workSpec == null || workSpec.e.e()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        w.this.foregroundProcessor.a(id, info);
                        Intent intent = b_2.d(context, androidx.work.impl.k0.y.a(workSpec), info);
                        context.startService(intent);
                    }
                    future.p(null);
                } catch (Throwable e) {
                    future.q(e);
                }
            }
        });
        return future;
    }
}
