package com.zalsaza.gpuimagefilter.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's music rhythm data (the SDK is not available): beat times and
 * loudness values.
 */
public class RhythmInfo {
    public List<Long> rhythmInfoBeatList = new ArrayList<>();
    public List<Float> rhythmInfoPcmList = new ArrayList<>();
}
