/*
 * Records heartbeat entries into storage and later drains them into one gzip-compressed,
 * Base64-encoded JSON string. c() registers the class with the Firebase component container, which
 * builds it from a context, a persistence key, a set of g_2 sources, a user-agent provider and a
 * background executor. storeHeartBeat(), b() and encodeAndClearHeartBeats() each touch storage
 * only while holding this object's monitor, so they never interleave. a() and j() skip the work
 * and return an already completed task while the device user is locked.
 */
package com.google.firebase.q;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores heartbeats and exposes apis to flush off the stored heartbeat information as an
 * encoded header.
 */
public class f_2 implements i_2, j_2 {

  private final Provider<k_2> storageProvider;

  private final Context applicationContext;
  private final Executor backgroundExecutor;
  private final Provider<com.google.firebase.t.i_2> userAgentProvider;
  private final Set<g_2> consumers;

  private f_2(
      Context context,
      String persistenceKey,
      Set<g_2> heartBeatSources,
      Provider<com.google.firebase.t.i_2> userAgent,
      Executor executor) {
    // The provider lambda builds a new k_2 from the context and key on every get(), so no storage
    // object is held between calls.
    this(
        () -> new k_2(context, persistenceKey),
        heartBeatSources,
        executor,
        userAgent,
        context);
  }

  public static Component<f_2> c() {

    Qualified<Executor> backgroundExecutor = Qualified.qualified(Background.class, Executor.class);

    // Registering under i_2 and j_2 as well lets the container hand out this same instance when
    // either interface is requested.
    return Component.builder(f_2.class, i_2.class, j_2.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(com.google.firebase.i_2.class))
        .add(Dependency.setOf(g_2.class))
        .add(Dependency.requiredProvider(com.google.firebase.t.i_2.class))
        .add(Dependency.required(backgroundExecutor))
        .factory(
            container -> {
              Context context = container.get(Context.class);
              String persistenceKey = container.get(com.google.firebase.i_2.class).l();

              return new f_2(
                  context,
                  persistenceKey,
                  container.setOf(g_2.class),
                  container.getProvider(com.google.firebase.t.i_2.class),
                  container.get(backgroundExecutor));
            })
        .build();
  }

  /**
   * Takes the storage provider directly; the executor comes before the user-agent provider here,
   * the reverse of the private constructor's order.
   */
  f_2(
      Provider<k_2> storageProvider,
      Set<g_2> heartBeatSources,
      Executor executor,
      Provider<com.google.firebase.t.i_2> userAgentProvider,
      Context context) {
    this.storageProvider = storageProvider;
    this.consumers = heartBeatSources;
    this.backgroundExecutor = executor;
    this.userAgentProvider = userAgentProvider;
    this.applicationContext = context;
  }

  @Override
  public Task<String> a() {
    if (!UserManagerCompat.isUserUnlocked(applicationContext)) {
      // While locked, nothing is read or handed to b(), so stored records remain for a later call.
      return Tasks.forResult("");
    }

    return Tasks.call(backgroundExecutor, this::encodeAndClearHeartBeats);
  }

  /**
   * @return GLOBAL when a heartbeat should be sent now, NONE otherwise.
   */
  @Override
  public synchronized j_2.a b(String sdkName) {
    // The test and the update hold the same lock as encodeAndClearHeartBeats() and
    // storeHeartBeat(), so no flush or record can fall between them.
    long now = System.currentTimeMillis();
    k_2 heartBeatStorage = storageProvider.get();
    if (heartBeatStorage.i(now)) {
      heartBeatStorage.g();
      return j_2.a.GLOBAL;
    }

    return j_2.a.NONE;
  }

  public Task<Void> j() {
    if (consumers.size() <= 0) {
      return Tasks.forResult(null);
    }

    if (!UserManagerCompat.isUserUnlocked(applicationContext)) {
      return Tasks.forResult(null);
    }

    return Tasks.call(backgroundExecutor, new com.google.firebase.q.a(this));
  }

  private String encodeAndClearHeartBeats() throws IOException, JSONException {
    synchronized (this) {

      k_2 heartBeatStorage = this.storageProvider.get();
      // The list is taken before b() is called on the storage, and both happen under the lock, so
      // no record stored meanwhile can fall between them.
      List<l_2> allStoredHeartBeats = heartBeatStorage.c();
      heartBeatStorage.b();

      JSONArray pref = new JSONArray();
      for (int i = 0; i < allStoredHeartBeats.size(); i++) {
        l_2 heartBeatRecord = allStoredHeartBeats.get(i);
        JSONObject obj = new JSONObject();
        obj.put("agent", heartBeatRecord.c());
        obj.put("dates", new JSONArray(heartBeatRecord.b()));
        pref.put(obj);
      }

      JSONObject heartBeats = new JSONObject();
      heartBeats.put("heartbeats", pref);
      // One record encodes as {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}; an empty
      // list still yields {"heartbeats":[],"version":"2"}, so the result is never an empty string.
      heartBeats.put("version", "2");

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      // Gzip and Base64 encoding.
      try (Base64OutputStream base64Stream =
              new Base64OutputStream(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64Stream)) {
        gzipOutputStream.write(heartBeats.toString().getBytes("UTF-8"));
      }
      // The resources close in reverse order, gzip first to write its trailer and then Base64 to
      // flush its last characters, so bytes is complete only after the try block.
      return bytes.toString("UTF-8");
    }
  }

  private Void storeHeartBeat() {
    synchronized (this) {
      k_2 heartBeatStorage = this.storageProvider.get();
      heartBeatStorage.k(System.currentTimeMillis(), userAgentProvider.get().a());
      return null;
    }
  }

  public Void i() {
    // Writes on the calling thread, unlike j(), which hands its work to the background executor;
    // the null return only satisfies the Void type.
    storeHeartBeat();
    return null;
  }
}
