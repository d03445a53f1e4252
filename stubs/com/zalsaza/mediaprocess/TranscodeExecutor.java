package com.zalsaza.mediaprocess;

import com.zalsaza.mediarecord.MediaBase;

/**
 * Stand-in for the media SDK's synchronous transcoder (the SDK is not available): startTranscode
 * returns once the whole input is in the output; a ".wav" output gets the input's audio as 16-bit
 * PCM (see MediaBase). On failure no output is left and the reason is logged.
 */
public class TranscodeExecutor extends MediaBase {

    public void startTranscode(String inputFile, String outputFile) {
        mCancelled = false;
        run(inputFile, outputFile, 0, 0);
    }
}
