/*
 * Supplies a device GUID, caching it in memory and persisting it in preferences and in a file on
 * external storage. getGuid reads only the preferences copy. The listeners in this package handle
 * file results and generate a new random UUID when no copy exists. Preference text is encrypted
 * and then Base64 encoded, while the file copy is encrypted by its writer request.
 */
package com.yy.mobile.guid;

import android.content.Context;
import android.util.Base64;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.RequestManager;
import com.yy.mobile.file.Response2;
import com.yy.mobile.file.cache.DataSource;
import com.yy.mobile.file.cache.FileGetRequest;
import com.yy.mobile.file.cache.FilePutRequest2;
import com.yy.mobile.file.cache.SimpleDataSource;
import com.yy.mobile.util.Base64Util;
import com.yy.mobile.util.log.LogFacade;

import java.util.UUID;

public class GuidManager implements GuidSource {

	/**
	 * Empty means not loaded yet, so getGuid retries on each call until a valid value appears.
	 */
	protected String guid = "";
	String sdCardUuid;
	protected GuidCrypto cryptor = new AesCrypto();

	@Override
	public String getGuid() {
		try {
		    if (guid.length() < 1) {
		        guid = loadUuid();
		    }
		} catch (Throwable t) {
			// Any error leaves the GUID empty instead of propagating.
			LogFacade.logThrowable("GUID_LOG","getGuid error:", t);
			guid = "";
		}
		return guid;
	}

	protected String generateUuid() {
		String uuid = UUID.randomUUID().toString();
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","Generate UUID =%s", uuid);
		}
		return uuid;
	}

	protected void saveUuid(String uuid) {
		saveUuidToSdCard(uuid);
		saveUuidToPref(uuid);
	}

	protected void saveUuidToPref(String uuid) {
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","Save UUID to pref=%s", uuid);
		}
		// When encoding returns null, the plain UUID text is saved instead of the Base64 form.
		byte[] rawData = cryptor.encode(uuid.getBytes());
		if (rawData != null) {
			uuid = Base64Util.encodeToString(rawData, Base64.NO_WRAP);
		}
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","Save UUID to pref after encode=%s", uuid);
		}
		GuidPrefs.getPrefs().saveUuid(uuid);
	}

	protected String loadUuid() {
		String re = GuidPrefs.getPrefs().loadUuid();
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","Query UUID from pref=%s", re);
		}
		if (re != null && re.length() > 0) {
			// Bad Base64, failed decryption and wrong shape all end in an empty string.
			try {
				byte[] base64Arr = Base64Util.decode(re, Base64.NO_WRAP);
				byte[] rawData = cryptor.decode(base64Arr);
				if (rawData != null) {
					re = new String(rawData);
					if (!isValidUuid(re)) {
						LogFacade.warn("GUID_LOG","Query from pref error[invalid]");
						re = "";
					}
				} else {
					LogFacade.warn("GUID_LOG","Query from pref error[null]");
					re = "";
				}
			} catch (Exception e) {
				LogFacade.warn("GUID_LOG","Query from pref error[64]");
				re = "";
			}
		}
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","Query UUID from pref after=%s", re);
		}
		return re;
	}

	/**
	 * Requires exactly 36 letters, digits or hyphens; a UUID string is 32 hex characters in
	 * 8-4-4-4-12 groups plus 4 hyphens, which makes 36.
	 */
	protected boolean isValidUuid(String str) {
		String patternStr = "[A-Za-z0-9\\-]{36}";
		return str.matches(patternStr);
	}

	protected void saveUuidToSdCard(String uuid) {
		if (!LogFacade.isDebugEnabled()) {
			LogFacade.verbose("GUID_LOG", "saveUUIDToSDCard %s", uuid);
		}
		// The write is queued with RequestManager rather than done here, and the bytes are
		// encrypted only when the request runs.
		SimpleDataSource dataSource = new SimpleDataSource(
				"Android/data/.dat", "uuid");
		EncryptingFileWriter request = new EncryptingFileWriter(BasicConfig
				.getInstance().getAppContext(), dataSource, uuid.getBytes());
		RequestManager.getInstance().enqueue(request);
	}

	class EncryptingFileWriter extends FilePutRequest2 {
		public EncryptingFileWriter(Context context, DataSource dataSource,
				byte[] data) {
			super(context, dataSource, data);
		}

		@Override
		public DataSource2 performRequest() throws FileRequestException {
			// Swaps the plain bytes for encrypted ones before the parent writes them; a null
			// result aborts with a RuntimeException.
			this.data = cryptor.encode(data);
			if (data == null) {
				throw new RuntimeException("Crypto decode error");
			}
			return super.performRequest();
		}
	}

	class DecryptingFileReader extends FileGetRequest {
		GuidManager manager;

		@Override
		public void parseNetworkResponse(DataSource2 result) {
			// A null result leaves response unset; otherwise the decrypted bytes become a success
			// response.
			if (result != null) {
				byte[] data = manager.cryptor.decode(result.getData());
				if (data == null) {
					throw new RuntimeException("Crypto decode error");
				}
				this.response = Response2.success(data);
			}
		}
	}
}
