/*
 * Holds a static MessageHandler that sends messages whose what code is 103, 104, 115, 116 or 137
 * to dispatchMessageCode and lets every other code fall through unhandled.
 */
package com.duowan.baseui.utils;

import android.os.Message;

import com.duowan.utils.handler.MessageHandler;

public class MessageDispatcher {
    private static MessageHandler callbackHandler = new MessageHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                case 104:
                case 115:
                case 116:
                case 137:
                    dispatchMessageCode(msg);
                    break;
                default:
                    break;
            }

        }
    };

    private static void dispatchMessageCode(Message msg) {
    }


}
