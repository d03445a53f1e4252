/*
 * Lets the user pick the location used for prayers in one of three ways: a keyword city search, a
 * tap on a saved history entry, or device positioning behind a runtime permission. Each action
 * calls LocationViewModel, and each answer comes back through a LiveData bound in bindObservers.
 * Loading is shown before the search, pick and locate calls and hidden in their handlers. Two
 * panels swap: the search results replace the history panel while results are shown, and clearing
 * or failing a search brings history back. Every result path ends in refreshCurrentLocation, which
 * also reloads the history.
 */
package com.dalvitix.muslim.biz.prayer.location;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralavo.arch.CallResult;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.event.AddressChangeEvent;
import com.dalvitix.muslim.base.statistic.StatisticsManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * ARouter registers the screen under this path, so other modules can open it by path.
 */
@Route(path = "/main/location")
public class LocationActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
                                                            AdapterView.OnItemClickListener,
        EasyPermissions.PermissionCallbacks{
    private EditText searchEditText;
    private SearchResultAdapter2 searchResultAdapter;
    private HistoryAdapter historyAdapter;
    private ListView searchResultList;
    private TextView currentLocationText;
    private TextView historyTitleText;
    private ListView historyList;
    private View historyLayout;
    private View searchResultLayout;

    /**
     * Both fine and coarse location are requested together, and hasPermissions needs all of them
     * before locating.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private LocationViewModel viewModel;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.location_activity);
        actionBar.setTitle(R.string.actionbar_title_location);
        searchEditText = (EditText) findViewById(R.id.location_search_et);
        currentLocationText = (TextView) findViewById(R.id.curr_location_tv);
        historyTitleText = (TextView) findViewById(R.id.history_title_tv);
        historyList = (ListView) findViewById(R.id.history_lv);
        searchResultList = (ListView) findViewById(R.id.search_result_lv);
        historyLayout = findViewById(R.id.history_layout);
        searchResultLayout = findViewById(R.id.search_result_layout);

        // The view model comes from ViewModelProviders, so it outlives a configuration change and
        // keeps its LiveData values; the adapters get this same instance.
        viewModel = ViewModelProviders.of(this).get(LocationViewModel.class);
        historyAdapter = new HistoryAdapter(this, viewModel);
        searchResultAdapter = new SearchResultAdapter2(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.setOnItemClickListener(this);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(this);
        findViewById(R.id.locate_me_tv).setOnClickListener(this);
        findViewById(R.id.location_search_tv).setOnClickListener(this);

        // Observers are bound before refreshCurrentLocation, whose loadHistory call posts to
        // historyResult.
        bindObservers();

        refreshCurrentLocation();
    }

    /**
     * Shows the stored address or an unknown-location text, then reloads the history, so every
     * path that refreshes the location also re-queries the saved list.
     */
    private void refreshCurrentLocation() {
        AddressInfo info = viewModel.getCurrentLocation();
        if (viewModel.isValidLocation(info)) {
            currentLocationText.setText(info.mainText);
        } else {
            currentLocationText.setText(R.string.location_unknow_positioning);
        }
        viewModel.loadHistory();
    }

    /**
     * selectLocationResult carries the outcome of picking a search result, so it goes to
     * onCitySelected.
     */
    private void bindObservers() {
        viewModel.locateMeResult.observe(this, event -> onLocateMeResult(event));
        viewModel.historyResult.observe(this, result -> onHistoryLoaded(result));
        viewModel.searchResult.observe(this, result -> onSearchResult(result));
        viewModel.selectLocationResult.observe(this, result -> onCitySelected(result));
        viewModel.selectHistoryResult.observe(this, result -> onLocationRefreshed(result));
    }

    /**
     * Hides the loading shown by locateMe. The failure toast formats event.locType into its text.
     */
    private void onLocateMeResult(AddressChangeEvent event) {
        hideLoading();
        if (viewModel.isValidLocation(event.address)) {
            StatisticsManager.getInstance().onEvent("LocateMeResult", "Success");
            refreshCurrentLocation();

            String tips = getString(R.string.location_current_location);
            tips += " " + event.address.mainText;
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
        } else {
            StatisticsManager.getInstance().onEvent("LocateMeResult", "Failed");
            String tips = getString(R.string.tips_auto_locaton_fail, String.valueOf(event.locType));
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The title is shown only for a non-empty list. INVISIBLE keeps its space in the layout, and
     * an empty result leaves the adapter's old rows in place.
     */
    private void onHistoryLoaded(CallResult<List<AddressInfo>> result) {
        if (result.data != null && result.data.size() > 0) {
            historyTitleText.setVisibility(View.VISIBLE);
            historyAdapter.setData(result.data, true);
        } else {
            historyTitleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty list is treated like a failure: the history panel comes back and a not-found toast
     * is shown.
     */
    private void onSearchResult(CallResult<List<AddressInfo>> result) {
        hideLoading();
        if (result.data != null && result.data.size() > 0) {
            StatisticsManager.getInstance().onEvent("LocateSearchResult", "success");
            searchResultAdapter.setData(result.data, true);
            searchResultLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        } else {
            StatisticsManager.getInstance().onEvent("LocateSearchResult", "failed");
            searchResultLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.tips_not_found_location, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success the search panel closes and the keyword is cleared. Clearing the text also fires
     * the watcher, which shows history again.
     */
    private void onCitySelected(CallResult<Boolean> result) {
        hideLoading();
        if (result.data != null && result.data) {
            searchResultLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            refreshCurrentLocation();
        } else {
            Toast.makeText(getApplicationContext(), R.string.tips_select_city_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Refreshes whatever the save returned, since a failed save still leaves the old location
     * displayed.
     */
    private void onLocationRefreshed(CallResult<Boolean> result) {
        refreshCurrentLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate_me_tv:
                locateMe();
                StatisticsManager.getInstance().onEvent("LocationMe");
                break;
            case R.id.location_search_tv:
                performSearch();
                StatisticsManager.getInstance().onEvent("LocationSearch");
                break;
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only clearing the text reacts here; typing never starts a search, which runs only
            // from the search button or Enter.
            if (TextUtils.isEmpty(charSequence)) {
                searchResultLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The two lists share this listener and are told apart by identity. Only a search pick
        // shows loading, which onCitySelected later hides.
        if (adapterView == searchResultList) {
            showLoading();
            AddressInfo info = searchResultAdapter.getItem(i);
            viewModel.selectLocation(info);
        } else if (adapterView == historyList) {
            AddressInfo info = historyAdapter.getItem(i);
            viewModel.selectHistory(info);
            StatisticsManager.getInstance().onEvent("LocationHistorySelected");
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is checked, so one Enter press gives one search instead of two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            //点击了搜索按钮
            performSearch();
        }
        // Returning false leaves the key event to the EditText's normal handling.
        return false;
    }

    private void performSearch() {
        // The keyboard is hidden before the check, so even an empty search dismisses it.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            searchResultLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            viewModel.searchCity(keyword);
        }
    }

    /**
     * EasyPermissions calls this method again once every permission asked with code 100 is
     * granted, so the request code passed below must stay 100.
     */
    @AfterPermissionGranted(100)
    public void locateMe() {
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            showLoading();
            viewModel.locateMe();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.perm_tips_location),
                    100, locationPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The grant itself needs no handling here, because the annotated locateMe runs again on
        // its own.
        Log.e("LocationActivity", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("LocationActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Once a permission is permanently denied the system prompt no longer appears, so the user
        // is sent to app settings; the return lands in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the return from settings, the view model is called directly rather than locateMe,
        // so a permission still missing gives a toast and not another request.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, locationPermissions)) {
                showLoading();
                viewModel.locateMe();
            } else {
                Toast.makeText(this, R.string.perm_tips_no_location, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
