package app.messaging;

import android.app.Activity;

/**
 * Handler bound to an activity that queues runnables while paused.
 */
public class ActivityHandler extends QueuedHandler {

    protected Activity activity;

    public ActivityHandler(Activity activity, String name) {
        super(name);
        this.activity = activity;
    }

    /**
     * @param r The Runnable to post, or to queue while the handler is paused
     */
    public void postSafely(Runnable r) {
        // While paused, the runnable is queued with zero delay and posted only when resume() runs.
        if (paused) {
            enqueue(r,0,null);
        } else {
            super.post(r);
        }
    }

    public void postDelayedSafely(Runnable r, long delay) {
        if (paused) {
            // The stored delay is counted from resume(), not from this call.
            enqueue(r, delay,null);
        } else {
            super.postDelayed(r, delay);
        }
    }
}
