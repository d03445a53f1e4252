/*
 * Looks up android.app.ActivityThread and its currentActivityThread method once, when the class
 * initializes, logging a Hack.HackException instead of throwing it. HandlerCallback puts each
 * message it sees into the shared static holder and then passes it to its wrapped handler.
 */
package com.duowan.utils.handler;

import android.os.Handler;
import android.os.Message;

import com.duowan.utils.Hack;
import com.yy.mobile.util.log.LogFacade;

/**
 * Handler API hacker util for android. 
 */
public class HandlerHacker {
    private static boolean installed = false;
    private static Hack.HackedClass<Object> activityThreadClass;
    private static Hack.HackedMethod currentActivityThread;
    private static MessageHolder holder = new MessageHolder();
    
    static class HandlerCallback implements Handler.Callback {
        Handler handler;
        @Override
        public boolean handleMessage(Message fromMainThread) {
            // Setting the message notifies the holder's listeners first, so they see each message
            // before the wrapped handler runs.
            holder.setMessage(fromMainThread);
            handler.handleMessage(fromMainThread); // forward to the wrapped handler
            // Returning true marks the message as handled, so the Handler does not also call its
            // own handleMessage.
            return true;
        }
    }
    
    static {
        try {
            activityThreadClass = Hack.findClass("android.app.ActivityThread");
            currentActivityThread = activityThreadClass.method("currentActivityThread");
        } catch (Hack.HackException e) {
            LogFacade.error("HandlerHacker", e);
        }
    }
}
