/*
 * Holds a TranscodeSessionEngine created when the session is constructed.
 */
package com.zalsaza.api.transcode;

import com.zalsaza.mediaprocess.TranscodeSessionEngine;

public class TranscodeSession {
    private TranscodeSessionEngine engine = new TranscodeSessionEngine();

}
