package com.yy.mobile.http.download;

import java.io.IOException;

/**
 * Thrown from the body source once a download is cancelled; DownloadTask ends such a download
 * silently.
 */
public class CancelDownloadException extends IOException {
}
