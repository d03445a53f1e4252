/*
 * When a GUID file request fails, reuses the preferences copy and rewrites it to the file. If that
 * copy is empty, it generates a new UUID and saves it to both places.
 */
package com.yy.mobile.guid;

import com.yy.mobile.file.ErrorListener;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.util.log.LogFacade;

class GuidRequestErrorListener implements ErrorListener {
	GuidManager manager;

	@Override
	public void onError(FileRequestException exception) {
		LogFacade.logThrowable("GUID_LOG","Guid request error:", exception);
		String uuid = manager.loadUuid();
		if (uuid != null && uuid.length() >= 1) {
			manager.guid = uuid;
			manager.saveUuidToSdCard(manager.guid);
		} else {
			manager.guid = manager.generateUuid();
			manager.saveUuid(manager.guid);
		}
	}
}
