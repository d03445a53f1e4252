package com.yy.android.sniper.api;

public final class R {
	/**
	 * use private constructor to prevent being extend
	 */
	private R() {
	}

	/**
	 * string resources
	 */
	public static final class string {
		/**
		 * @string app_name
		 */
		public static final int app_name = 0x7f10004b;
		/**
		 * use private constructor to prevent being extend
		 */
		private string() {
		}
	}
}
