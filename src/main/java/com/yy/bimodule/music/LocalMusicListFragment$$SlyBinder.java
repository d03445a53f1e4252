/*
 * Routes Athena messages to LocalMusicListFragment. messages() declares the five event holder
 * classes to subscribe to, and handlerMessage dispatches each incoming message by the runtime type
 * of its payload to the matching fragment method. Each instance keeps the fragment and dispatcher
 * it was constructed with and calls into that fragment only.
 */
package com.yy.bimodule.music;

import android.os.Message;

import java.util.ArrayList;

import tv.athena.base.marker.MessageDispatcher;

public class LocalMusicListFragment$$SlyBinder implements MessageDispatcher.MessageBinder {
    private LocalMusicListFragment target;

    private MessageDispatcher messageDispatcher;

    LocalMusicListFragment$$SlyBinder(LocalMusicListFragment target, MessageDispatcher dispatcher) {
        this.target = target;
        this.messageDispatcher = dispatcher;
    }

    @Override
    public ArrayList<MessageDispatcher.MessageSpec> messages() {
        // Each spec names one event class; every one of the five uses the same true, false and 0L
        // settings.
        ArrayList<MessageDispatcher.MessageSpec> list = new ArrayList<MessageDispatcher.MessageSpec>();
        list.add(new MessageDispatcher.MessageSpec(com.yy.bimodule.music.event.MusicNameHolder.class,
                true,
                false,
                0L));
        list.add(new MessageDispatcher.MessageSpec(com.yy.bimodule.music.event.MusicUrlHolder.class,
                true,
                false,
                0L));
        list.add(new MessageDispatcher.MessageSpec(com.yy.bimodule.music.event.PicUrlHolder.class,
                true,
                false,
                0L));
        list.add(new MessageDispatcher.MessageSpec(com.yy.bimodule.music.event.CoverUrlHolder.class,
                true,
                false,
                0L));
        list.add(new MessageDispatcher.MessageSpec(com.yy.bimodule.music.event.MusicIdHolder.class,
                true,
                false,
                0L));
        return list;
    }

    @Override
    public void handlerMessage(Message message) {
        // The checks are separate ifs, so a payload matching none of the five types falls through
        // them all and is ignored.
        if (message.obj instanceof com.yy.bimodule.music.event.MusicNameHolder) {
            // Holder classes are paired with handlers exactly as written; which state each one
            // sets is decided in the fragment.
            target.onMusicStartEvent((com.yy.bimodule.music.event.MusicNameHolder)message.obj);
        }
        if (message.obj instanceof com.yy.bimodule.music.event.MusicUrlHolder) {
            target.onMusicPrepareEvent((com.yy.bimodule.music.event.MusicUrlHolder)message.obj);
        }
        if (message.obj instanceof com.yy.bimodule.music.event.PicUrlHolder) {
            target.onMusicApplyEvent((com.yy.bimodule.music.event.PicUrlHolder)message.obj);
        }
        if (message.obj instanceof com.yy.bimodule.music.event.CoverUrlHolder) {
            target.onMusicUnApplyEvent((com.yy.bimodule.music.event.CoverUrlHolder)message.obj);
        }
        if (message.obj instanceof com.yy.bimodule.music.event.MusicIdHolder) {
            target.onMusicPauseEvent((com.yy.bimodule.music.event.MusicIdHolder)message.obj);
        }
    }

}
