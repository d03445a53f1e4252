package com.duowan.utils.handler;

import android.os.Message;

import com.duowan.utils.ObserverHub;

/**
 * Holder and notifier for passing the main thread message
 */
class MessageHolder extends ObserverHub {
    private Message message;
    
    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        // Stored before notifying so listeners calling getMessage get this message, not the
        // previous one.
        this.message = message;
        super.notifyListeners();
    }
}
