/*
 * Builds version strings and reads the installed package's version code. Version stores major,
 * minor and patch numbers, and its snapshot form adds the build number that getVersionCode looks
 * up through the app context from BasicConfig.
 */
package com.duowan.basesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

public class VersionUtil {
	
	public static class Version{
		public int major;
		public int minor;
		public int patch;
		public boolean snapshot = false;
		
		@Override
		public boolean equals(Object b){
			if (b == null) {
				return false;
			}
			Version another = (Version) b;
			return (major == another.major)
            	&& (minor == another.minor)
            	&& (patch == another.patch);
		}
		
		@Override
		public String toString() {

			// A snapshot version asks the package manager for the build number each time it is
			// formatted, e.g. "1.2.3(SNAPSHOT, Build 45)".
			if (snapshot) {
				return String.format("%d.%d.%d(SNAPSHOT, Build %s)",
						major, minor, patch, getVersionCode(BasicConfig.getInstance().getAppContext()));
			}

			return String.format("%d.%d.%d", major, minor, patch);
		}
	}
	
	static String versionName;
	
	static int[] versionParts;
	
	/**
	 * Returns 0 when the package lookup throws NameNotFoundException; the error is logged, and the
	 * resulting code is logged whether or not the lookup succeeded.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionUtil", "Empty Catch on getVersionCode", e);
		}
		LogFacade.info("VersionUtil", "version code:" + versionCode);
		return versionCode;
	}
}
