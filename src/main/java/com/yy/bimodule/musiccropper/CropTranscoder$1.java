/*
 * Runnable that passes its stored path to CropTranscoder.executeCmd when run.
 */
package com.yy.bimodule.musiccropper;

class CropTranscoder$1 implements Runnable{
String path;
CropTranscoder transcoder;
public void run (){transcoder . executeCmd (path );}
}
