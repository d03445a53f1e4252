package com.yy.bi.videoeditor.a;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface ExportMarker {
    // a mark interface
}
