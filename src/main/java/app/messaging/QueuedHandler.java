/*
 * Buffers runnables and messages while paused and replays them in arrival order on resume();
 * ActivityHandler decides on each call whether to post now or enqueue. Each queued item takes the
 * same slot in three parallel lists that always grow and shrink together.
 */
package app.messaging;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Handler that queues messages and runnables while paused and delivers them on resume.
 */
public abstract class QueuedHandler extends Handler{

    protected String name;
    private final Vector<Message> messageQueue = new Vector<>();
    private final ArrayList<Runnable> runnableQueue = new ArrayList<>();
    private final ArrayList<Long> timeQueue = new ArrayList<>();
    boolean paused;

    QueuedHandler(String name) {
        this.name = name;
    }

    public void sendSafely(Message message) {
        if (paused) {
            enqueue(null,0,message);
        } else {
            sendMessage(message);
        }
    }

    /**
     * A null message marks a runnable entry; a real message is shallow-copied, so the caller may
     * reuse or recycle its own Message once this returns.
     */
    void enqueue(Runnable runnable, long time, Message m) {
        if (m == null) {
            messageQueue.add(null);
        } else {
            Message n = new Message();
            n.copyFrom(m);
            messageQueue.add(n);
        }

        runnableQueue.add(runnable);
        timeQueue.add(time);
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        while (messageQueue.size() > 0) {
            Runnable r = runnableQueue.get(0);
            runnableQueue.remove(0);
            long time = timeQueue.get(0);
            timeQueue.remove(0);
            final Message m = messageQueue.elementAt(0);
            messageQueue.removeElementAt(0);
            if (m == null) {
                // The stored delay counts from resume(), not from when the runnable was queued; a
                // delay of 0 posts it at once.
                postDelayed(r, time);
            } else {
                sendMessage(m);
            }
        }
    }
}
