package com.yy.bi.videoeditor;

import android.support.annotation.Nullable;

/**
 * Package-private, so implementations must live in this package.
 */
interface StringChangeListener {
	/**
	 * 数据回调
	 *
	 * @param str 变化后的最新数据，可能为空
	 */
	void onChanged(@Nullable String str);
}
