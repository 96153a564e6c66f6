package com.dorlario.big2.gamewifimultiplayer.core;

import android.os.Message;

import app.messaging.ActivityHandler;

import java.util.Vector;

/**
 * Queue of messages handed to a handler one at a time.
 */
public class MessageQueue {

    private ActivityHandler handler = null;
    private final Vector<Message> messages = new Vector<Message>();

    /**
     * Constructor.
     *
     * @param handler The ActivityHandler to dispatch messages to
     */
    public MessageQueue(ActivityHandler handler) {
        this.handler = handler;
    }

    /**
     * Removes the oldest queued message, if any, and sends it to the handler.
     */
    public void flush() {
        // Only one message is handed on per call.
        if (messages.size() > 0) {
            Message message = messages.get(0);
            // The head is removed even when handler is null, so with no handler it is dropped.
            messages.remove(message);
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Gets the internal message vector.
     *
     * @return The vector of pending messages
     */
    public Vector<Message> getMessages() {
        // Returns the live vector. Callers enqueue by adding to it directly.
        return messages;
    }
}
