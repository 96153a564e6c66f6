package com.google.firebase.q;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.f0;
import com.google.firebase.components.n_2;
import com.google.firebase.components.v;
import com.google.firebase.r.b_2;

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

  private final b_2<k_2> a_4;

  private final Context b;
  private final Executor e;
  private final b_2<com.google.firebase.t.i_2> c;
  private final Set<g_2> d;

  private f_2(
      Context context,
      String persistenceKey,
      Set<g_2> heartBeatSources,
      b_2<com.google.firebase.t.i_2> userAgent,
      Executor executor) {
    // k_2 is not built here; the lambda constructs it from the context and persistence key only
    // when the provider is called.
    this(
        () -> new k_2(context, persistenceKey),
        heartBeatSources,
        executor,
        userAgent,
        context);
  }

  public static n_2<f_2> c() {

    f0<Executor> backgroundExecutor = f0.a(com.google.firebase.m.a.a.class, Executor.class);

    // Registered under f_2, i_2 and j_2, so a lookup of any of the three types gets this one
    // instance.
    return n_2.d(f_2.class, i_2.class, j_2.class)
        .b(v.k(Context.class))
        .b(v.k(com.google.firebase.i_2.class))
        .b(v.m(g_2.class))
        .b(v.l(com.google.firebase.t.i_2.class))
        .b(v.j(backgroundExecutor))
        .f(
            c -> {
              Context context = c.a(Context.class);
              String persistenceKey = c.a(com.google.firebase.i_2.class).l();

              return new f_2(
                  context,
                  persistenceKey,
                  c.g(g_2.class),
                  c.c(com.google.firebase.t.i_2.class),
                  c.f(backgroundExecutor));
            })
        .d();
  }

  f_2(
      b_2<k_2> storageProvider,
      Set<g_2> heartBeatSources,
      Executor executor,
      b_2<com.google.firebase.t.i_2> userAgentProvider,
      Context context) {
    this.a_4 = storageProvider;
    this.d = heartBeatSources;
    this.e = executor;
    this.c = userAgentProvider;
    this.b = context;
  }

  @Override
  public Task<String> a() {
    // If the check on the context fails, the result is an empty string and storage is not read.
    if (!i.i.i.n_2.a(b)) {
      return Tasks.forResult("");
    }

    // Reading and encoding run on the background executor, not on the caller's thread.
    return Tasks.call(e, this::e);
  }

  /**
   * @return GLOBAL when a heartbeat should be sent now, NONE otherwise.
   */
  @Override
  public synchronized j_2.a b(String sdkName) {
    // The test and the update hold the same lock as e() and h(), so no flush or record can fall
    // between them.
    long now = System.currentTimeMillis();
    k_2 heartBeatStorage = a_4.get();
    if (heartBeatStorage.i(now)) {
      heartBeatStorage.g();
      return j_2.a.GLOBAL;
    }

    return j_2.a.NONE;
  }

  public Task<Void> j() {
    // With no heartbeat sources, nothing is recorded and a task already completed with null is
    // returned.
    if (d.size() <= 0) {
      return Tasks.forResult(null);
    }

    if (!i.i.i.n_2.a(b)) {
      return Tasks.forResult(null);
    }

    return Tasks.call(e, new com.google.firebase.q.a(this));
  }

  private String e() throws IOException, JSONException {
    synchronized (this) {

      k_2 heartBeatStorage = this.a_4.get();
      // The records are read before b() is called on the storage, and both happen under the lock.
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
      heartBeats.put("version", "2");

      // URL-safe alphabet, no line breaks and no '=' padding keep the result a single token on one
      // line.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      // Gzip and Base64 encoding.
      try (Base64OutputStream base64Stream =
              new Base64OutputStream(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64Stream)) {
        gzipOutputStream.write(heartBeats.toString().getBytes("UTF-8"));
      }
      // Read only after the try block. Closing gzip first writes its trailer, then the Base64
      // stream emits its last group; reading earlier would give truncated output.
      return bytes.toString("UTF-8");
    }
  }

  private Void h() {
    synchronized (this) {
      k_2 heartBeatStorage = this.a_4.get();
      // Stores the current time together with the value from the user-agent provider's a().
      heartBeatStorage.k(System.currentTimeMillis(), c.get().a());
      return null;
    }
  }

  public Void i() {
    h();
    return null;
  }
}
