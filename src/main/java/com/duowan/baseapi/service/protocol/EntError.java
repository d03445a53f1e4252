/*
 * Checked exception whose four constructors pass straight through to Exception's no-arg, message,
 * message-plus-cause and cause forms.
 */
package com.duowan.baseapi.service.protocol;

public class EntError extends Exception  {

    public EntError () {
        super();
    }

    public EntError (String msg) {
        super(msg);
    }

    public EntError (String msg, Throwable e) {
        super(msg, e);
    }

    public EntError (Throwable e) {
        super(e);
    }
}
