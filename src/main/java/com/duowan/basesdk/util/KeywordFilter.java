package com.duowan.basesdk.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that contain the keyword.
 */
final class KeywordFilter implements FilenameFilter {

	String keyword;

	@Override
	public boolean accept(File dir, String name) {

		// Only the name is lowercased, so keyword must be lower case to match.
		if (name.toLowerCase().indexOf(keyword) != -1)
			return true;

		return false;
	}
}
