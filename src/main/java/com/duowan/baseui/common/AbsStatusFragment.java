/*
 * Base fragment for status screens: it holds a retry click listener for subclasses and shows a
 * short network-unavailable toast through SafeToast with the app context.
 */
package com.duowan.baseui.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.duowan.baseui.R;
import com.duowan.baseui.utils.SafeToast;
import com.yy.mobile.config.BasicConfig;

public abstract class AbsStatusFragment extends Fragment implements StatusCapable {
	protected View.OnClickListener retryListener;
	public void showNetworkError() {
		SafeToast.installSafeHandler(Toast.makeText(BasicConfig.getInstance().getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT)).show();
	}
}
