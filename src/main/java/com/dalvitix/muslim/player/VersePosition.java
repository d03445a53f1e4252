/*
 * Holds a chapter and verse pair, plus a playback offset and duration that stay -1 until filled.
 */
package com.dalvitix.muslim.player;

public class VersePosition {
  public final int chapterId;
  public final int verseId;
  public long positionMs = -1L;
  public long duration = -1L;

  public VersePosition(int chapterId, int verseId) {
    this.chapterId = chapterId;
    this.verseId = verseId;
  }

}
