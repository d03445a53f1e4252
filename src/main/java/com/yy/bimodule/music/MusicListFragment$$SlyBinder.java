/*
 * Connects a MessageDispatcher to a MusicListFragment: messages() lists the five holder classes
 * the fragment subscribes to, and handlerMessage routes each delivered Message to the fragment
 * method for its payload type. PicUrlHolder goes to onMusicApplyEvent, MusicNameHolder to
 * onMusicStartEvent, MusicUrlHolder to onMusicPrepareEvent, MusicIdHolder to onMusicPauseEvent and
 * CoverUrlHolder to onMusicUnApplyEvent.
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

public class MusicListFragment$$SlyBinder implements MessageDispatcher.MessageBinder {
  private MusicListFragment target;

  private MessageDispatcher messageDispatcher;

  MusicListFragment$$SlyBinder(MusicListFragment object, MessageDispatcher dispatcher) {
    this.target = object;
    this.messageDispatcher = dispatcher;
  }

  @Override
  public ArrayList<MessageDispatcher.MessageSpec> messages() {
    ArrayList<MessageDispatcher.MessageSpec> specs = new ArrayList<>();
    // All five specs carry the same flags and zero value, and each class listed here has a
    // matching instanceof branch in handlerMessage.
    specs.add(new MessageDispatcher.MessageSpec(PicUrlHolder.class, true, false, 0L));
    specs.add(new MessageDispatcher.MessageSpec(MusicNameHolder.class, true, false, 0L));
    specs.add(new MessageDispatcher.MessageSpec(MusicUrlHolder.class, true, false, 0L));
    specs.add(new MessageDispatcher.MessageSpec(MusicIdHolder.class, true, false, 0L));
    specs.add(new MessageDispatcher.MessageSpec(CoverUrlHolder.class, true, false, 0L));
    return specs;
  }

  @Override
  public void handlerMessage(Message __message) {
    // The checks are separate ifs, not else-if, so a payload matching several holder types would
    // reach each matching handler; a null obj matches none and is ignored.
    if (__message.obj instanceof PicUrlHolder) {
      target.onMusicApplyEvent((PicUrlHolder)__message.obj);
    }
    if (__message.obj instanceof MusicNameHolder) {
      target.onMusicStartEvent((MusicNameHolder)__message.obj);
    }
    if (__message.obj instanceof MusicUrlHolder) {
      target.onMusicPrepareEvent((MusicUrlHolder)__message.obj);
    }
    if (__message.obj instanceof MusicIdHolder) {
      target.onMusicPauseEvent((MusicIdHolder)__message.obj);
    }
    if (__message.obj instanceof CoverUrlHolder) {
      target.onMusicUnApplyEvent((CoverUrlHolder)__message.obj);
    }
  }
}
