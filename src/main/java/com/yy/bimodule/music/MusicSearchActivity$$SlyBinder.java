/*
 * Routes dispatcher messages to a MusicSearchActivity. messages() lists the five holder event
 * types the activity subscribes to. handlerMessage checks the type of each incoming message.obj
 * and calls the matching activity handler. The target and the dispatcher are fixed when the binder
 * is constructed.
 */
package com.yy.bimodule.music;

import android.os.Message;

import com.yy.bimodule.music.event.CoverUrlHolder;
import com.yy.bimodule.music.event.MusicIdHolder;
import com.yy.bimodule.music.event.MusicNameHolder;
import com.yy.bimodule.music.event.MusicUrlHolder;
import com.yy.bimodule.music.event.PicUrlHolder;

import java.util.ArrayList;

import tv.athena.base.marker.MessageDispatcher;

public class MusicSearchActivity$$SlyBinder implements MessageDispatcher.MessageBinder {
    private MusicSearchActivity target;
    private MessageDispatcher messageDispatcher;

    MusicSearchActivity$$SlyBinder(MusicSearchActivity target, MessageDispatcher dispatcher) {
        this.target = target;
        this.messageDispatcher = dispatcher;
    }

    @Override
    public ArrayList<MessageDispatcher.MessageSpec> messages() {
        // Every holder class gets an identical spec (true, false, 0L), so the five subscriptions
        // differ only by type.
        ArrayList<MessageDispatcher.MessageSpec> list = new ArrayList<>();
        list.add(new MessageDispatcher.MessageSpec(MusicUrlHolder.class, true, false, 0L));
        list.add(new MessageDispatcher.MessageSpec(PicUrlHolder.class, true, false, 0L));
        list.add(new MessageDispatcher.MessageSpec(MusicIdHolder.class, true, false, 0L));
        list.add(new MessageDispatcher.MessageSpec(CoverUrlHolder.class, true, false, 0L));
        list.add(new MessageDispatcher.MessageSpec(MusicNameHolder.class, true, false, 0L));
        return list;
    }

    @Override
    public void handlerMessage(Message message) {
        // The checks are separate ifs, so an object matching several types would reach each
        // matching handler. The handler names do not follow the holder names: MusicUrlHolder goes
        // to prepare, PicUrlHolder to apply, MusicIdHolder to pause, CoverUrlHolder to un-apply,
        // and MusicNameHolder to start.
        if (message.obj instanceof MusicUrlHolder) {
            target.onMusicPrepareEvent((MusicUrlHolder) message.obj);
        }
        if (message.obj instanceof PicUrlHolder) {
            target.onMusicApplyEvent((PicUrlHolder) message.obj);
        }
        if (message.obj instanceof MusicIdHolder) {
            target.onMusicPauseEvent((MusicIdHolder) message.obj);
        }
        if (message.obj instanceof CoverUrlHolder) {
            target.onMusicUnApplyEvent((CoverUrlHolder) message.obj);
        }
        if (message.obj instanceof MusicNameHolder) {
            target.onMusicStartEvent((MusicNameHolder) message.obj);
        }
    }
}
