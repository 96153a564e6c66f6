package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/** Stand-in for WorkManager's ForegroundUpdater, kept here under its obfuscated name. */
public interface h_2 {
    /** setForegroundAsync */
    ListenableFuture<Void> a(Context context, UUID id, g_2 foregroundInfo);
}
