/*
 * Holds a byte array and returns that same array from getData.
 */
package com.yy.mobile.file;

public class ByteData implements DataSource2 {
	
	protected byte[] data;

	public ByteData(byte[] data){
		this.data = data;
	}
	
	@Override
	public byte[] getData() {
		return this.data;
	}

}
