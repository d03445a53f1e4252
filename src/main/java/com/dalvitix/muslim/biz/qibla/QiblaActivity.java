/*
 * Shows the Qibla compass for the saved address. onCreate reads the address from QiblaViewModel
 * once; for a valid address it computes the bearing to the Kaaba and shows it with the city name.
 * The compass needle is then driven by the view model's orientation LiveData, which only receives
 * values between onResume and onPause, when the sensors are registered.
 */
package com.dalvitix.muslim.biz.qibla;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.biz.home.widget.SmallQiblaView;

/**
 * The Qibla screen: the compass with the direction of the Kaaba from the saved address.
 */
@Route(path = "/main/qibla")
public class QiblaActivity extends BaseActivity {
    private QiblaViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qibla_activity);
        actionBar.setTitle(R.string.qibla_title);
        // ViewModelProviders hands back the same view model for this activity across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(QiblaViewModel.class);
        SmallQiblaView compass = findViewById(R.id.qibla_compass_view);
        TextView cityText = findViewById(R.id.qibla_city_tv);
        TextView bearingText = findViewById(R.id.qibla_bearing_tv);
        AddressInfo address = viewModel.getSavedAddress();
        if (viewModel.isValidAddress(address)) {
            // Coordinates are read only after isValidAddress accepts the address.
            float bearing = viewModel.getBearing(address.location.lat, address.location.lng);
            cityText.setText(address.mainText);
            bearingText.setText(getString(R.string.qibla_bearing, bearing));
            compass.setMeccaOrientation(bearing);
        } else {
            cityText.setText(R.string.location_unknow_positioning);
            // -1 is passed in place of a bearing when there is no usable address.
            compass.setMeccaOrientation(-1);
        }
        // Observing with the activity as owner delivers headings only while it is started and
        // drops the observer when it is destroyed.
        viewModel.orientation.observe(this, compass::setCompassOrientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.startListening();
    }

    @Override
    protected void onPause() {
        // Unregistering here stops sensor updates whenever the screen is not in the foreground.
        viewModel.stopListening();
        super.onPause();
    }
}
