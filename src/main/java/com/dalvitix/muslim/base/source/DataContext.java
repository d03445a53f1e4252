package com.dalvitix.muslim.base.source;

import android.content.Intent;

import com.dralavo.arch.Initializable;
import com.dalvitix.muslim.base.db.MuslimDatabase;

/**
 * Shared context for app links, the device id and the database.
 */
public interface DataContext extends Initializable {

    String getAppLinkUrl(Intent intent);

    String getDeviceId();

    MuslimDatabase getDatabase();

    void fetchDeferredAppLink();
}
