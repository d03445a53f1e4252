/*
 * Writes a WAV file of zeroed 16-bit samples of a given duration, in 20-unit blocks followed by
 * one shorter tail.
 */
package com.zalsaza.audio;

import java.util.Arrays;

public class SilenceFileWriter{


    public static void  writeSilence(String path,int  samplingRate, int numChannels, long duration)
    {

        WavFileWriter writer = new WavFileWriter();
        writer.open(path,samplingRate,numChannels);

        byte[] buf = null;

        int bytesPerSecond = samplingRate * numChannels * 2;

        long timeBlock = 20;
        // At 44100 Hz stereo, bytesPerSecond is 176400, so each block is 3528 bytes.
        int dataPerTime  =(int) (timeBlock * bytesPerSecond/1000);
        buf = new byte[dataPerTime];
        Arrays.fill(buf,(byte)0);


        // Uses > so the last full or partial block goes through the remainder path. For duration
        // 50, two blocks are written and 10 remains, giving 1764 bytes.
        while(duration > timeBlock)
        {
            writer.write(buf,0,buf.length);
            duration -= timeBlock;
        }

        long remain = duration * bytesPerSecond/1000;
        if (remain > 0)
        {
            writer.write(buf,0,(int)remain);
        }

        writer.close();

    }

    /**
     * Default format is 44100 Hz with 2 channels.
     */
    public static void writeDefaultSilence(String path, long duration)
    {
        writeSilence(path,44100,2,duration);
    }

}
