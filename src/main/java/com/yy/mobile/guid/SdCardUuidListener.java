/*
 * Keeps the GUID bytes read from the file on the manager as text, and copies them into preferences
 * only when no valid preferences copy exists. The in-memory GUID is left unchanged.
 */
package com.yy.mobile.guid;

import com.yy.mobile.file.ResultListener;
import com.yy.mobile.util.log.LogFacade;

class SdCardUuidListener implements ResultListener {
	GuidManager manager;

	@Override
	public void onSuccess(Object response) {
		handleSdCardUuid((byte[]) response);
	}

	public void handleSdCardUuid(byte[] response) {
		manager.sdCardUuid = new String(response);
		if (!LogFacade.isInfoEnabled()) {
			LogFacade.debug("GUID_LOG","QueryUUIDFromSDCard = %s",
					manager.sdCardUuid);
		}
		String uuid = manager.loadUuid();
		if (uuid == null || uuid.length() < 1) {
			manager.saveUuidToPref(manager.sdCardUuid);
		}
	}
}
