/*
 * Holds the action URL the main screen should open, fed either by the "actionUrl" intent extra at
 * once or by a deferred app link that AppDataServiceImpl later posts as a UrlEvent. The instance
 * stays registered on the default EventBus for its whole life and is unregistered in onCleared, so
 * the bus stops holding it once the owner is gone.
 */
package com.dalvitix.muslim.biz;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.text.TextUtils;

import com.dralavo.arch.BaseViewModel;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.event.UrlEvent;
import com.dalvitix.muslim.base.source.DataContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainViewModel extends BaseViewModel {
	public final MutableLiveData<String> actionUrlLiveData;

	public MainViewModel() {
		actionUrlLiveData = new MutableLiveData<>();

		EventBus.getDefault().register(this);
	}


	public void handleIntent(Intent intent) {
		if (intent != null) {
			String actionUrl = intent.getStringExtra("actionUrl");
			if (!TextUtils.isEmpty(actionUrl)) {
				// Returning here skips the deferred lookup, so an explicit URL always takes
				// precedence.
				actionUrlLiveData.setValue(actionUrl);
				return;
			}
		}

		ModuleManager.get(DataContext.class).fetchDeferredAppLink();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFacebookAppLinkResult(UrlEvent urlEvent) {
		// Delivery on the main thread is required because LiveData.setValue may only be called
		// there.
		actionUrlLiveData.setValue(urlEvent.url);
	}

	@Override
	protected void onCleared() {
		EventBus.getDefault().unregister(this);
		super.onCleared();
	}
}
