/*
 * Extends MimeTypes with a list of audio file suffixes and a pattern that matches any character
 * other than an ASCII letter or digit.
 */
package com.duowan.basesdk.util;

import java.util.regex.Pattern;

/**
 * 音频文件信息 后缀名等
 */
public class AudioFileUtil extends MimeTypes {

	static final String[] audioExtensions = { ".aac", ".wav", ".m4a", ".rec", ".mp4", ".rec2" };

	private static final Pattern NON_ALPHANUMERIC_PATTERN = Pattern
			.compile("[^A-Za-z0-9]");

	public static class AudioFileHolder {
	}

}
