/*
 * Keeps two parallel lists, where index i of codes belongs to index i of callbacks; register and
 * unregister change both under the object's lock. send copies the matching callbacks under the
 * lock and calls them outside it, so a callback may register or unregister while being called.
 * post builds its main-thread Handler on first use with the bus itself as callback, so a queued
 * message comes back through handleMessage into send.
 */
package com.qihoo360.browser.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's message bus: a Handler.Callback registers for message codes and gets each message
 * with one of its codes. send delivers at once on the caller's thread; post and sendMessage queue
 * the message on the main thread.
 */
public final class MessageBus implements Handler.Callback {
    private static final MessageBus INSTANCE = new MessageBus();

    private final List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();
    private final List<int[]> codes = new ArrayList<int[]>();
    private Handler handler;

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Handler.Callback callback, int... what) {
        // Registering a callback again replaces its codes instead of adding a second entry.
        unregister(callback);
        callbacks.add(callback);
        codes.add(what);
    }

    public synchronized void unregister(Handler.Callback callback) {
        int i = callbacks.indexOf(callback);
        if (i >= 0) {
            callbacks.remove(i);
            codes.remove(i);
        }
    }

    public void send(int what) {
        send(Message.obtain(null, what));
    }

    public void send(Message msg) {
        List<Handler.Callback> targets = new ArrayList<Handler.Callback>();
        synchronized (this) {
            for (int i = 0; i < callbacks.size(); i++) {
                for (int code : codes.get(i)) {
                    if (code == msg.what) {
                        targets.add(callbacks.get(i));
                        // Stopping at the first match means a callback whose codes repeat msg.what
                        // is still called once per message.
                        break;
                    }
                }
            }
        }
        for (Handler.Callback target : targets) {
            target.handleMessage(msg);
        }
    }

    public void post(int what) {
        post(Message.obtain(null, what));
    }

    public synchronized void post(Message msg) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        // A new Message is queued with what, arg1, arg2 and obj copied; the caller's msg is not
        // queued itself, and its data Bundle is not carried over.
        handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
    }

    public void sendMessage(int what) {
        post(what);
    }

    public void sendMessage(Message msg) {
        post(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        send(msg);
        // Returning true tells the Handler the message has been handled.
        return true;
    }
}
