package com.zalsaza.ymrmodel;

import com.orangefilter.OrangeFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's frame sample (the SDK is not available): the fields the filters
 * read and write while a frame passes the pipeline.
 */
public class YYMediaSample {
    public long mTimestampMs;
    public int mWidth;
    public int mHeight;
    public int mEncodeWidth;
    public int mEncodeHeight;
    public int mTextureId = -1;
    public int mExtraTextureId = -1;
    public int mExtraTextureWidth;
    public int mExtraTextureHeight;
    public List<Integer> mApplyFilterIDs = new ArrayList<>();
    public OrangeFilter.OF_FaceFrameData[] mFaceFrameDataArr;
    public OrangeFilter.OF_BodyFrameData[] mBodyFrameDataArr;
}
