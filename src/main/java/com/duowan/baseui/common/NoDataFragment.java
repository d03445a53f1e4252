/*
 * Shows an empty-state screen with an icon and a tip text, and turns a tap anywhere on it into a
 * retry. The tip and icon come from the saved instance state if there is one, otherwise from the
 * arguments, otherwise from defaults. onSaveInstanceState writes them back under the same two keys
 * so a recreated fragment shows the same content.
 */
package com.duowan.baseui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.yy.mobile.image.DisplayConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.BitmapHelper;
import com.yy.mobile.util.IpAddressHelper;

public class NoDataFragment extends AbsStatusFragment {
	
	private int drawableRes;
	private CharSequence tipText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View viewGroup = layoutInflater.inflate(R.layout.fragment_no_data, container, false);
		viewGroup.setOnClickListener(clickListener);


		 if(savedInstanceState != null){
		 	tipText = savedInstanceState.getCharSequence("TIP_PARAM");
		 	drawableRes = savedInstanceState.getInt("DRAWABLE_PARAM", R.drawable.icon_neirongkong);
		 }else{
            Bundle bundle = getArguments();
            if(bundle != null){
				tipText = bundle.getCharSequence("TIP_PARAM");
                drawableRes = bundle.getInt("DRAWABLE_PARAM", R.drawable.icon_neirongkong);
            }else{
				tipText = getString(R.string.no_list_data);
				drawableRes = R.drawable.icon_neirongkong;
            }
		 }



		// A missing or empty tip falls back to the default text, even when it was passed
		// explicitly.
		if(tipText == null || tipText.length() <= 0){
			tipText = getString(R.string.no_list_data);
		}
        // A resource id of 0 or below, for example one passed explicitly in the arguments, is
        // replaced by the default icon.
        if(drawableRes<=0){
            drawableRes = R.drawable.icon_neirongkong;
        }

		RecycleImageView noDataIcon = (RecycleImageView) viewGroup.findViewById(R.id.no_data_icon);
		if(noDataIcon != null){
            BitmapHelper.setDrawable(drawableRes, noDataIcon, DisplayConfig.getFullScreen());
			noDataIcon.setImageResource(drawableRes);
		}

		TextView textView = (TextView) viewGroup.findViewById(R.id.no_data_text);

		textView.setText(tipText);
		return viewGroup;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreateView, or a recreated fragment falls back
		// to the arguments' defaults.
		outState.putCharSequence("TIP_PARAM",tipText);
		outState.putInt("DRAWABLE_PARAM", drawableRes);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Without a network only the toast appears and retryListener is not called. With a
			// network the retry runs only if a subclass has set retryListener.
			if (!IpAddressHelper.isNetworkAvailable(getActivity())) {
				showNetworkError();
				return;
			}
			
			if(retryListener != null) {
				retryListener.onClick(v);
			}
		}
	};
}
