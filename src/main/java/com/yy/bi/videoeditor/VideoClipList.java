/*
 * Holds an ordered list of clips, each a path with begin and end times. addClip appends clips in
 * call order and reset empties the list.
 */
package com.yy.bi.videoeditor;

import java.util.ArrayList;
import java.util.List;

public class VideoClipList {

    public static class Clip {
        public int    beginTime = 0;
        public int    endTime   = 9999;
        public String path      = "";
    }

    public List<Clip> clips = new ArrayList<>();

    public void addClip(String path, int begin, int end) {
        Clip clip = new Clip();
        clip.beginTime = begin;
        clip.endTime = end;
        clip.path = path;
        clips.add(clip);
    }

    public void reset() {
        clips.clear();
    }
}
