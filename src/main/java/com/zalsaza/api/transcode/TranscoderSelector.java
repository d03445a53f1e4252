/*
 * Resets shared SDK state and then builds one IMediaTranscoder implementation, hardware or
 * software.
 */
package com.zalsaza.api.transcode;

import android.content.Context;

import com.zalsaza.SdkState;
import com.zalsaza.api.common.CodecMode;
import com.zalsaza.mediacodec.MediaTranscoderMediacodec;
import com.zalsaza.mediacodec.engine.IMediaTranscoder;
import com.zalsaza.mediacodec.utils.MediacodecUtils;
import com.zalsaza.mediaprocess.MediaTranscoderSoftware;

public class TranscoderSelector {
    private static final String TAG = "l";
    private Context mContext = null;
    private boolean useMediacodec = true;
    /**
     * Public and static, so it must be set before construction to reach getCodecType.
     */
    public static CodecMode codecMode;
    static {
        codecMode = CodecMode.MEDIACODEC;
    }
    IMediaTranscoder transcoder;

    public TranscoderSelector(){
        // Runs before codec selection so the choice starts from reset SDK state.
        SdkState.getInstance().reset();
        useMediacodec = MediacodecUtils.getCodecType(codecMode);
        // This overwrites the getCodecType result, so the software transcoder is built.
        useMediacodec = false;
        if(useMediacodec){
            transcoder = new MediaTranscoderMediacodec();
        } else {
            transcoder = new MediaTranscoderSoftware();
        }




    }

}
