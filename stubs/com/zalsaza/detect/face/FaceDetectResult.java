package com.zalsaza.detect.face;

import com.orangefilter.OrangeFilter;

/**
 * Stand-in for the media SDK's face detection result (the SDK is not available): the number of
 * faces and the frame data they were found in.
 */
public class FaceDetectResult {
    public int faceCount = 0;
    public OrangeFilter.OF_FrameData mFrameData = new OrangeFilter.OF_FrameData();
}
