/*
 * Loads the androiditna native library when the class initializes, setting loaded to record
 * whether that worked and logging the link error otherwise.
 */
package com.dw.android.itna;

import android.content.Context;
import android.util.Log;

public class DwItna	
{
	private static boolean loaded;
    static{
    	try{
    		System.loadLibrary("androiditna");
    		loaded = true;
    	}catch(UnsatisfiedLinkError e){
    		loaded = false;
    		Log.e("ipl","load itna fail, " + e);
    		e.printStackTrace();
    	}
    }


	private native static byte[] JavaItnaExec(Context context, byte[] bRotation, String sServerAddress, int nPort);
}
