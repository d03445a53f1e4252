/*
 * Encrypts and decrypts byte arrays with an AES cipher whose key is a serialized Key object read
 * from the app's assets. The key is reloaded on every call. Any failure is logged and reported by
 * returning null, which callers check for.
 */
package com.yy.mobile.guid;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;

public class AesCrypto implements GuidCrypto {
	@Override
	public byte[] encode(byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, loadKey());
			return c.doFinal(data);
		} catch (Exception e) {
			LogFacade.logThrowable("GUID_LOG","Encode error.", e);
			return null;
		} finally {
			closeStream(null);
		}
	}

	protected void closeStream(final OutputStream os) {
		try {
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
			Log.e("AESCrypto", "Empty Catch on safeOsClose", e);
		}
	}

	@Override
	public byte[] decode(byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, loadKey());
			return c.doFinal(data);
		} catch (Exception e) {
			LogFacade.logThrowable("GUID_LOG","Decode error.Data len="+data.length, e);
			return null;
		} finally {
			closeInput(null);
		}
	}

	/**
	 * Returns null if the asset cannot be opened or read; cipher init then throws and the caller
	 * returns null.
	 */
	private Key loadKey() {
		Key k = null;
		ObjectInputStream ois = null;
	    InputStream is = null;
        try {
            is =  BasicConfig.getInstance().getAppContext(). getAssets().open("guk");
            ois = new ObjectInputStream(is);
		           k = (Key) ois.readObject();
		} catch (Exception e) {
		    LogFacade.logThrowable("GUID_LOG","Get key error.", e);
		} finally {
		    // Closing in the finally block releases the asset streams on both success and failure.
		    closeInput(ois);
		    closeInput(is);
		}
		return k;
	}

	/**
	 * Logs and swallows close failures so cleanup never throws.
	 */
	protected void closeInput(final InputStream is) {
	    try {
	        if (is != null) {
	            is.close();
	        }
	    } catch (IOException e) {
	        Log.e("AESCrypto", "Empty Catch on safeIsClose", e);
	    }
	}
}
