/*
 * FileProvider subclass that adds nothing; all behavior is inherited from FileProvider.
 */
package com.yy.bi.feedback;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
