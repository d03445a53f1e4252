/*
 * Raw bytes that performRequest returns and parseNetworkResponse receives.
 */
package com.yy.mobile.file;

public interface DataSource2 {

	byte[] getData();
}
