/*
 * Connects the location screen to PrayerRepository and to a network city query. Each public action
 * starts a call with newCall(...).observe and posts the CallResult into the matching LiveData that
 * the activity observes. Device positioning is the exception: startLocation returns a request id,
 * and the answer arrives later as an EventBus AddressChangeEvent that is passed on only when its
 * id matches. The view model registers on the bus in its constructor and unregisters in onCleared.
 */
package com.dalvitix.muslim.biz.prayer.location;

import android.arch.lifecycle.MutableLiveData;

import com.duowan.basesdk.wup.MS.CityBase;
import com.duowan.basesdk.wup.MS.QueryCityRsp;
import com.dralavo.arch.BaseViewModel;
import com.dralavo.arch.CallResult;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.LocationInfo;
import com.dalvitix.muslim.base.event.AddressChangeEvent;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.biz.prayer.request.QueryCityRequest;
import com.yy.network.exception.RxWupException;
import com.yy.network.wup.WupManager;
import com.yy.network.wup.WupResponse;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationViewModel extends BaseViewModel{

    /**
     * Five result channels, one per user action. Each holds its last value, so an observer bound
     * again after a configuration change receives it once more.
     */
    public final MutableLiveData<AddressChangeEvent> locateMeResult = new MutableLiveData<>();
    public final MutableLiveData<CallResult<List<AddressInfo>>> historyResult = new MutableLiveData<>();
    public final MutableLiveData<CallResult<List<AddressInfo>>> searchResult = new MutableLiveData<>();
    public final MutableLiveData<CallResult<Boolean>> selectLocationResult = new MutableLiveData<>();
    public final MutableLiveData<CallResult<Boolean>> selectHistoryResult = new MutableLiveData<>();

    private PrayerRepository locationService;
    /**
     * Id returned when the last locate request started; it is compared with event.requestId.
     */
    private int pendingLocateMeId;

    public LocationViewModel() {
        locationService = ModuleManager.get(PrayerRepository.class);
        EventBus.getDefault().register(this);
    }

    public AddressInfo getCurrentLocation() {
        return locationService.getAddress();
    }

    public void locateMe() {
        // Overwrites the id, so only the answer to the most recent request passes
        // onLocateMeResultEvent.
        pendingLocateMeId = locationService.startLocation(false);
    }

    private void postHistoryResult(CallResult<List<AddressInfo>> result) {
        historyResult.setValue(result);
    }

    public void loadHistory() {

        // The activity calls this from refreshCurrentLocation, after each location change as well
        // as on create.
        newCall(locationService.loadAddressList())
                .observe(result -> postHistoryResult(result));
    }

    public void deleteHistory(AddressInfo info) {
        newCall(locationService.deleteAddress(info))
                .observe(result -> ignoreResult(result));
    }

    public void searchCity(String keyword) {
        // The request goes to the network only, with no cached reply. onCitySearchResult turns the
        // raw response into an address list.
        newCall(WupManager.requestNetOnly(new QueryCityRequest(keyword)))
                .observe(result -> onCitySearchResult(result));
    }

    /**
     * Maps the wire reply to AddressInfo in three ways: no response data keeps the call's error, a
     * reply without a city list gives an error with code -1, and anything else becomes a list,
     * which may be empty.
     */
    private void onCitySearchResult(CallResult<WupResponse> result) {
        CallResult<List<AddressInfo>> callResult;
        if (result.data == null) {
            callResult = new CallResult<>(null, result.error);
        } else {
            QueryCityRsp rsp = result.data.getResult(QueryCityRequest.class);
            if (rsp != null && rsp.vCitys != null) {
                List<AddressInfo> addressInfoList = new LinkedList<>();
                AddressInfo info;
                for (CityBase base : rsp.vCitys) {
                    info = new AddressInfo();
                    info.location = new LocationInfo();
                    info.location.lat = base.dLat;
                    info.location.lng = base.dLng;
                    info.mainText = base.sCity;
                    // A city from the search has no separate place id, so the city name fills that
                    // field too.
                    info.placeId = base.sCity;
                    // For a country C and a province P the second line reads "C P".
                    info.secondaryText = base.sCountry + " " + base.sProvince;
                    addressInfoList.add(info);
                }
                callResult = new CallResult<>(addressInfoList, null);
            } else {
                callResult = new CallResult<List<AddressInfo>>(null, new RxWupException(-1, ""));
            }
        }
        searchResult.setValue(callResult);
    }

    /**
     * Saves like selectHistory but posts to its own channel, so the activity runs the search-pick
     * handler with its loading and panel handling.
     */
    public void selectLocation(AddressInfo info) {
        newCall(locationService.saveAddress(info))
                .observe(result -> postSelectLocationResult(result));
    }

    private void postSelectLocationResult(CallResult<Boolean> result) {
        selectLocationResult.setValue(result);
    }


    public void selectHistory(AddressInfo info) {
        newCall(locationService.saveAddress(info))
                .observe(result -> postSelectHistoryResult(result));
    }

    private void postSelectHistoryResult(CallResult<Boolean> result) {
        selectHistoryResult.setValue(result);
    }

    public boolean isValidLocation(AddressInfo info) {
        return locationService.isValidAddress(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateMeResultEvent(AddressChangeEvent event) {
        // Only results of the locate request started by this view model are delivered
        if (event.requestId != pendingLocateMeId) {
            return;
        }
        locateMeResult.setValue(event);
    }

    @Override
    protected void onCleared() {
        // Unregistering here keeps the bus from holding on to the cleared view model and calling
        // it.
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }


    private static void ignoreResult(CallResult<?> result) {

    }
}
