package com.duowan.utils.handler;

import android.os.Message;

import com.duowan.utils.ObserverHub;

/**
 * For message notify handling
 */
public abstract class MessageHandler extends ObserverHub.Listener {
    @Override
    protected void onNotified(ObserverHub ob) {
        // The cast throws ClassCastException if this listener is registered on any hub that is not
        // a MessageHolder.
        final MessageHolder holder = (MessageHolder) ob;
        handleMessage(holder.getMessage());
    }

    /**
     * Implement this method to handle the message passed on by the holder.
     * @param msg The message taken from the holder
     */
    public abstract void handleMessage(Message msg);
}
