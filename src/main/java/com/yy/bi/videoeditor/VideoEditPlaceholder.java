package com.yy.bi.videoeditor;

/**
 * 占位
 *
*/
public final class VideoEditPlaceholder {

}
