/*
 * Keeps the current address and the prayer-time settings, works out each day's prayer times from
 * them, and turns them into per-prayer items, the next upcoming prayer, an alarm and a network
 * upload. `init` loads the saved address on a background thread, and `refreshSettings` then fills
 * the settings fields from `AppSettings` or derives them automatically. `getPrayerTimeMap` runs
 * `PrayerTimeCalculator` for a local day and caches the result. Every list, next-prayer lookup,
 * alarm and upload reads from that cache. A new address, a location fix or a settings change
 * updates the shared fields and clears the cache, then re-runs `scheduleAlarm` and
 * `uploadPrayerTimes`. Location requests are counted so the location helper stops only when the
 * last one is released.
 */
package com.dalvitix.muslim.biz.prayer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.duowan.basesdk.wup.MS.PrayerTimeInfo;
import com.dralavo.arch.BaseModule;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.db.MuslimDatabase;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.LocationInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.event.AddressChangeEvent;
import com.dalvitix.muslim.base.event.AddressEvent;
import com.dalvitix.muslim.base.event.AddressLoadEvent;
import com.dalvitix.muslim.base.event.MusicStopEvent;
import com.dalvitix.muslim.base.event.ResetEvent;
import com.dalvitix.muslim.base.source.DataContext;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.biz.prayer.request.ReportEventRequest;
import com.dalvitix.muslim.biz.prayer.request.SetPrayerTimeRequest;
import com.dalvitix.muslim.biz.prayer.util.AlarmUtils;
import com.dalvitix.muslim.biz.prayer.util.LocationHelper;
import com.dalvitix.muslim.util.AppSettings;
import com.yy.network.wup.ResponseCallback;
import com.yy.network.wup.WupManager2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings and address live in plain fields shared by the background subscribers, the location
 * callback and the public setters.
 */
public class PrayerRepository extends BaseModule
        implements com.dalvitix.muslim.base.source.PrayerRepository
{
    /**
     * Integer codes passed straight to `PrayerTimeCalculator` and copied into the upload; the code
     * gives no meaning to the values.
     */
    private int calcMethod;
    /**
     * Seven per-type corrections indexed by prayer type 0..6 and handed to `setMinuteAdjustments`;
     * slot 4 is never uploaded.
     */
    private int[] adjustments;
    private int juristic;
    private int highLatRule;

    /**
     * When true, the settings are derived from the locale and the address latitude, and persisted,
     * rather than read as the user entered them.
     */
    private boolean autoLocation;

    private LocationHelper locationHelper;
    private MuslimDatabase database;
    private AddressInfo currentAddress;

    /**
     * The order of this array sets the order of `loadPrayerTimes` items and the scan order when
     * looking for the next prayer.
     */
    private Integer[] prayerTypes = new Integer[]{0, 1, 2, 3, 5, 6};

    private Map<Integer, Integer> prayerNameRes = new HashMap<>();
    /**
     * Maps a local day number to a map from prayer type to epoch millis. It grows with each
     * distinct day queried and is only emptied on address or settings changes.
     */
    private Map<Long, Map<Integer, Long>> timesCache = new HashMap<>();

    /**
     * Source of the ids returned by `startLocation`, so a background `AddressChangeEvent` can be
     * matched to its request.
     */
    private AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Number of location requests not yet released; `stopLocation` stops the helper when this
     * reaches zero.
     */
    private Integer refCount = 0;

    /**
     * The location helper and the database must exist before `subscribeAddress`, because the
     * address load reads the database and later fixes use the helper.
     */
    @Override
    public void init()
    {
        prayerNameRes.put(0, R.string.prayer_time_fajr);
        prayerNameRes.put(1, R.string.prayer_time_sunrise);
        prayerNameRes.put(2, R.string.prayer_time_dhuhr);
        prayerNameRes.put(3, R.string.prayer_time_asr);
        prayerNameRes.put(5, R.string.prayer_time_maghrib);
        prayerNameRes.put(6, R.string.prayer_time_isha);

        locationHelper = new LocationHelper(getContext());

        DataContext dataContext = getModule(DataContext.class);

        database = dataContext.getDatabase();

        subscribeAddress();
    }

    @SuppressLint("CheckResult")
    private void subscribeAddress()
    {
        // Until this completes, `currentAddress` is null and every time lookup returns an empty
        // map; on success it sets the address and the settings, then uploads.
        loadAddressFlow()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((AddressInfo address) -> applyAddress(address),
                        (Throwable e) -> logError(e));
    }

    /**
     * The empty `AddressInfo` emitted when no record is stored fails validation here, so the
     * repository starts with no address.
     */
    private void applyAddress(AddressInfo address) throws Exception
    {
        if (isValidAddress(address))
        {
            currentAddress = address;
        }
        else
        {
            currentAddress = null;
        }

        refreshSettings();
    }

    private static void logError(Throwable throwable) throws Exception
    {
        throwable.printStackTrace();
    }

    /**
     * In manual mode the fields are read back from `AppSettings`; in automatic mode they are
     * recomputed. An upload follows in either case.
     */
    private void refreshSettings()
    {
        autoLocation = AppSettings.isPrayerTimeAutomatic();

        if (autoLocation)
        {
            applyAutoSettings();
        }
        else
        {
            calcMethod = AppSettings.getPrayerTimeCalculationMethod();

            // Seven slots so each index equals a prayer type, including the unused index 4.
            adjustments = new int[7];

            for (int i = 0; i < adjustments.length; i++)
            {
                adjustments[i] = AppSettings.getPrayerTimeManualCorrection(i);
            }

            juristic = AppSettings.getPrayerTimeAsrJuristic();
            highLatRule = AppSettings.getPrayerTimeAdjustHighLat();
        }

        uploadPrayerTimes();
    }

    /**
     * Also writes the derived values into `AppSettings`, so a later switch to manual mode starts
     * from them. For example, latitude 64.1 gives `highLatRule` 1, and -33.9 or no valid address
     * gives 0.
     */
    private void applyAutoSettings()
    {
        calcMethod = detectCalcMethod();
        adjustments = new int[]{0, 0, 0, 0, 0, 0, 0};
        juristic = 0;

        if (isValidAddress(currentAddress) && Math.abs(currentAddress.location.lat) > 60)
        {
            highLatRule = 1;
        }
        else
        {
            highLatRule = 0;
        }

        AppSettings.setPrayerTimeCalculationMethod(calcMethod);
        for (int i = 0; i < 7; i++)
        {
            AppSettings.setPrayerTimeManualCorrection(i, 0);
        }
        AppSettings.setPrayerTimeAsrJuristic(juristic);
        AppSettings.setPrayerTimeAdjustHighLat(highLatRule);
    }

    /**
     * Sends the settings as a `SetPrayerTimeRequest`, plus a `prayerTime` report of today's times
     * when any exist. No callback is given, so the outcome is not observed.
     */
    private void uploadPrayerTimes()
    {
        PrayerTimeInfo info = new PrayerTimeInfo();

        info.eCal = calcMethod;
        info.eJuristic = juristic;
        info.eAdjusting = highLatRule;

        // The cast before dividing keeps fractional zones; an offset of 19800000 ms gives 5.5
        // hours.
        info.dTimezone = (double) TimeZone.getDefault()
                .getOffset(System.currentTimeMillis()) / DateUtils.HOUR_IN_MILLIS;

        // Without a valid address, the coordinate fields keep their defaults.
        if (isValidAddress(currentAddress))
        {
            info.dLat = currentAddress.location.lat;
            info.dLng = currentAddress.location.lng;
        }

        if (adjustments != null && adjustments.length == 7)
        {
            info.iFajrCor = adjustments[0];
            info.iSunriseCor = adjustments[1];
            info.iDhuhrCor = adjustments[2];
            info.iAsrCor = adjustments[3];
            info.iMaghribCor = adjustments[5];
            info.iIshaCor = adjustments[6];
        }

        SetPrayerTimeRequest request = new SetPrayerTimeRequest(info);

        // This call also fills `timesCache` for today if it was empty.
        Map<Integer, Long> timeMap = getPrayerTimeMap(System.currentTimeMillis());

        StringBuffer sb = new StringBuffer();

        // Builds six values for types 0, 1, 2, 3, 5 and 6 joined by `|`, with 0 for a missing
        // type. An empty map leaves the string empty, so no report is sent.
        if (timeMap != null && !timeMap.isEmpty())
        {
            boolean first = true;

            for (int i = 0; i < 7; i++)
            {
                // index 4 is not one of the listed prayers
                if (i == 4)
                {
                    continue;
                }

                Long value = timeMap.get(i);

                if (value == null)
                {
                    value = 0L;
                }

                if (first)
                {
                    first = false;
                }
                else
                {
                    sb.append("|");
                }

                sb.append(value);
            }
        }

        String extra = sb.toString();

        ReportEventRequest secondary = null;

        if (!TextUtils.isEmpty(extra))
        {
            secondary = new ReportEventRequest("prayerTime", extra);
        }

        WupManager2.create(request, secondary).execute((ResponseCallback) null);
    }

    /**
     * Nothing runs until subscription, and then on the subscriber's thread. The sound is stored
     * before `scheduleAlarm`, so the alarm item picks up the new sound type.
     */
    @Override
    public Single<Boolean> setPrayerSound(final int prayerType, final int soundType)
    {
        return new Single<Boolean>()
        {
            @Override
            protected void subscribeActual(SingleObserver<? super Boolean> observer)
            {
                AppSettings.setPrayersSound(prayerType, soundType);

                scheduleAlarm();

                observer.onSuccess(true);
            }
        };
    }

    @Override
    public Single<List<PrayerTimeItem>> loadPrayerTimes(final long time)
    {
        // The map is computed only when the Single is subscribed.
        return Single.create(emitter -> fillPrayerTimeList(time, emitter));
    }

    /**
     * Returns one item per entry of `prayerTypes`, in that order. A type missing from the map gets
     * time -1, so with no address every item has time -1. `name` holds a string resource id.
     */
    private void fillPrayerTimeList(long time, SingleEmitter emitter) throws Exception
    {
        Map<Integer, Long> timeMap = getPrayerTimeMap(time);

        List<PrayerTimeItem> itemList = new ArrayList<>(prayerTypes.length);

        for (int type : prayerTypes)
        {
            PrayerTimeItem item = new PrayerTimeItem();

            item.type = type;
            item.soundType = AppSettings.getPrayersSound(type);

            Long prayerTime = timeMap.get(type);

            if (prayerTime == null)
            {
                item.time = -1;
            }
            else
            {
                item.time = prayerTime;
            }

            item.name = prayerNameRes.get(type);

            itemList.add(item);
        }

        emitter.onSuccess(itemList);
    }

    /**
     * Returns the first time at or after now, scanning today's types in `prayerTypes` order and
     * then tomorrow's. After tonight's last time, that is tomorrow's type 0. It returns 0 with no
     * address or no match.
     */
    @Override
    public long getLastPrayerTime()
    {
        long now = System.currentTimeMillis();
        Map<Integer, Long> todayMap = getPrayerTimeMap(now);

        if (todayMap.isEmpty())
        {
            return 0;
        }

        for (int prayerType : prayerTypes)
        {
            Long time = todayMap.get(prayerType);

            if (time != null && time >= now)
            {
                return time;
            }
        }

        // Adding one day moves to the next local day's cache key, so tomorrow's times are computed
        // separately.
        Map<Integer, Long> thMap = getPrayerTimeMap(now + DateUtils.DAY_IN_MILLIS);

        if (thMap.isEmpty())
        {
            return 0;
        }

        for (int prayerType : prayerTypes)
        {
            Long time = thMap.get(prayerType);
            if (time != null && time >= now)
            {
                return time;
            }
        }

        Log.e("PrayerRepository", "getLastPrayerTime fail");

        return 0;
    }

    @Override
    public Single<PrayerTimeItem> getCurrentPrayer()
    {
        // Emits the next prayer as an item, or fails with `NoSuchElementException` when there is
        // no address or no time at or after now.
        return Single.create(emitter -> emitNextPrayer(emitter));
    }

    private void emitNextPrayer(SingleEmitter emitter) throws Exception
    {
        PrayerTimeItem item = findNextPrayerItem();

        if (item == null)
        {
            emitter.onError(new NoSuchElementException());
        }
        else
        {
            emitter.onSuccess(item);
        }
    }

    /**
     * Fills the name and sound the same way `fillPrayerTimeList` does, but for the single next
     * prayer.
     */
    private PrayerTimeItem findNextPrayerItem()
    {
        Pair<Integer, Long> prayerPair = findNextPrayerPair();

        if (prayerPair.first == -1)
        {
            return null;
        }

        PrayerTimeItem item = new PrayerTimeItem();

        item.type = prayerPair.first;
        item.time = prayerPair.second;
        item.name = prayerNameRes.get(item.type);
        item.soundType = AppSettings.getPrayersSound(item.type);

        return item;
    }

    private Pair<Integer, Long> findNextPrayerPair()
    {
        long now = System.currentTimeMillis();
        Map<Integer, Long> todayMap = getPrayerTimeMap(now);

        if (todayMap.isEmpty())
        {
            return new Pair<>(-1, 0L);
        }

        // This uses the same scan as getLastPrayerTime. A type of -1 marks "no next prayer", which
        // findNextPrayerItem turns into null and emitNextPrayer turns into NoSuchElementException.
        for (int prayerType : prayerTypes)
        {
            Long time = todayMap.get(prayerType);

            if (time != null && time >= now)
            {
                return new Pair<>(prayerType, time);
            }
        }

        Map<Integer, Long> thMap = getPrayerTimeMap(now + DateUtils.DAY_IN_MILLIS);

        if (thMap.isEmpty())
        {
            return new Pair<>(-1, 0L);
        }

        for (int prayerType : prayerTypes)
        {
            Long time = thMap.get(prayerType);

            if (time != null && time >= now)
            {
                return new Pair<>(prayerType, time);
            }
        }

        Log.e("PrayerRepository", "getLastPrayerTime fail");

        return new Pair<>(-1, 0L);
    }

    /**
     * Returns the cached map object itself for any instant in the same local day, so callers share
     * it. With no address, it returns an immutable empty map and caches nothing.
     */
    @Override
    public Map<Integer, Long> getPrayerTimeMap(long time)
    {
        if (currentAddress == null || currentAddress.location == null)
        {
            return Collections.emptyMap();
        }

        // cached per local calendar day
        long dstKey = (time + TimeZone.getDefault().getOffset(time)) / DateUtils.DAY_IN_MILLIS;
        Map<Integer, Long> times = timesCache.get(dstKey);

        if (times != null)
        {
            return times;
        }

        double latitude = currentAddress.location.lat;
        double longitude = currentAddress.location.lng;

        Calendar now = new GregorianCalendar();

        now.setTimeInMillis(time);

        // The zone offset is taken at the requested instant, so a day in a different
        // daylight-saving period uses that period's offset.
        double timeZone = (double) TimeZone.getDefault()
                .getOffset(now.getTimeInMillis()) / DateUtils.HOUR_IN_MILLIS;

        PrayerTimeCalculator calculator = new PrayerTimeCalculator();

        calculator.setMethod(calcMethod);
        calculator.setMinuteAdjustments(adjustments);
        calculator.setAsrFactor(juristic);
        calculator.setRoundingMode(highLatRule);
        // Output format 0 is the one whose strings this method parses as hour and minute separated
        // by `:`.
        calculator.setOutputFormat(0);

        List<String> tl = calculator.calculateTimesFor(now, latitude, longitude, timeZone);

        // Seconds and millis are cleared, and hour and minute are then set on the same calendar.
        // Each time therefore lands on a whole minute of the requested local date.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        times = new HashMap<>();

        // The list index becomes the prayer type key, which is why index 4 exists in the map even
        // though no item uses it.
        for (int i = 0, size = tl.size(); i < size; i++)
        {
            try
            {
                String[] array = tl.get(i).split(":");
                now.set(Calendar.HOUR_OF_DAY, Integer.valueOf(array[0]));
                now.set(Calendar.MINUTE, Integer.valueOf(array[1]));

                times.put(i, now.getTimeInMillis());
            }
            catch (Exception e)
            {
                // An entry that does not parse is skipped, so that type is missing from the map
                // and callers treat it as absent.
                e.printStackTrace();
            }
        }

        timesCache.put(dstKey, times);

        return times;
    }

    /**
     * Matches the default locale's country code case-insensitively against fixed groups; for
     * example, `PK` gives 1, and any unlisted or empty country gives 3. No code appears in two
     * groups, so the result does not depend on map iteration order.
     */
    private int detectCalcMethod()
    {
        String cc = Locale.getDefault().getCountry();

        String[] US = new String[]{"CA", "US"};
        String[] AE = new String[]{"YE", "OM", "QA", "BH", "KW", "SA", "AE", "JO", "IQ"};
        String[] IN = new String[]{"PK", "AF", "BD", "IN", "LK"};
        String[] IR = new String[]{"IR"};
        String[] MY = new String[]{"SG", "MY", "ID", "BN", "EG"};

        Map<Integer, String[]> ccMap = new HashMap<>();

        ccMap.put(2, US);
        ccMap.put(4, AE);
        ccMap.put(1, IN);
        ccMap.put(6, IR);
        ccMap.put(5, MY);

        for (Map.Entry<Integer, String[]> entry : ccMap.entrySet())
        {
            for (String method : entry.getValue())
            {
                if (method.equalsIgnoreCase(cc))
                {
                    return entry.getKey();
                }
            }
        }

        return 3;
    }

    /**
     * Each call registers a new one-shot receiver and starts the helper. The returned id travels
     * in the `AddressChangeEvent` of a background request, and `manage` selects the manual branch
     * in the receiver.
     */
    @Override
    public int startLocation(boolean manage)
    {
        int reqId = requestCounter.incrementAndGet();

        synchronized (refCount)
        {
            refCount++;
            locationHelper.registerListener(new LocationReceiver(manage, reqId));
            locationHelper.start();
        }

        return reqId;
    }

    /**
     * Called by each receiver one second after its fix. The count is clamped at zero so extra
     * releases cannot push it negative.
     */
    private void stopLocation()
    {
        synchronized (refCount)
        {
            refCount--;

            if (refCount <= 0)
            {
                refCount = 0;

                locationHelper.stop();
            }
        }
    }

    /**
     * Handles exactly one fix: it converts the fix to an `AddressInfo`, acts by request kind, then
     * unregisters itself and schedules its release.
     */
    private class LocationReceiver extends BDAbstractLocationListener
    {
        private boolean manualRequest;
        private int requestId;

        public LocationReceiver(boolean manualRequest, int requestId)
        {
            this.manualRequest = manualRequest;
            this.requestId = requestId;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation)
        {
            AddressInfo result;
            int locType = 0;

            if (bdLocation != null)
            {
                locType = bdLocation.getLocType();
                result = new AddressInfo();

                result.location = new LocationInfo();
                result.location.lat = bdLocation.getLatitude();
                result.location.lng = bdLocation.getLongitude();

                // The city name serves as the place id, so two fixes in the same city share an id
                // and compare equal below.
                result.placeId = bdLocation.getCity();
                result.mainText = bdLocation.getCity();
                // Country and province are concatenated with no separator.
                result.secondaryText = bdLocation.getCountry() + bdLocation.getProvince();
                result.description = bdLocation.getLocationDescribe();
            }
            else
            {
                result = null;
            }

            boolean valid = isValidAddress(result);

            // Manual request: a valid fix is saved only when no valid address exists yet. A fix in
            // a different city posts a sticky `AddressLoadEvent` without saving, a fix in the same
            // city posts nothing, and an invalid fix posts a sticky `ResetEvent`.
            if (manualRequest)
            {
                if (valid)
                {
                    if (!isValidAddress(currentAddress))
                    {
                        // Saving touches the database, so it runs through `ThreadUtil` rather than
                        // inside the callback.
                        ThreadUtil.submit(() -> saveFoundAddress(result));
                    }
                    else if (!result.placeId.equals(currentAddress.placeId))
                    {
                        EventBus.getDefault().postSticky(new AddressLoadEvent(result));
                    }
                }
                else
                {
                    EventBus.getDefault().postSticky(new ResetEvent());

                    StatisticsManager.getInstance().onEvent("LocationNoFoundEvent");
                }
            }
            else
            {
                // A background request saves any valid fix and then posts AddressChangeEvent; an
                // invalid fix posts it at once.
                AddressChangeEvent event = new AddressChangeEvent(manualRequest, requestId, valid, result, locType);
                if (valid)
                {
                    ThreadUtil.submit(() ->
                    {
                        saveAutoAddress(result);
                        EventBus.getDefault().post(event);
                        return null;
                    });
                }
                else
                {
                    EventBus.getDefault().post(event);
                }
            }

            StatisticsManager.getInstance().onEvent("BDLocationResult", String.valueOf(locType));

            // Unregistering first means later fixes from the still-running helper no longer reach
            // this receiver.
            locationHelper.unregisterListener(this);

            // The release waits 1000 ms on the main handler before decrementing the request count.
            ThreadUtil.getMainHandler().postDelayed(() -> releaseLocation(), 1000);
        }

        private Boolean saveFoundAddress(AddressInfo result) throws Exception
        {
            return saveAndApplyAddress(result);
        }

        private Boolean saveAutoAddress(AddressInfo result) throws Exception
        {
            return saveAndApplyAddress(result);
        }

        private void releaseLocation()
        {
            stopLocation();
        }

        /**
         * Diagnostics are only counted in statistics and do not affect the address.
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String message)
        {
            StatisticsManager.getInstance().onEvent("BDLocDiagnosticMessage", String.valueOf(diagnosticType));
        }
    }

    @Override
    public AddressInfo getAddress()
    {
        return currentAddress;
    }

    private Single<AddressInfo> loadAddressFlow()
    {
        return Single.create(emitter -> loadCurrentAddress(emitter));
    }

    /**
     * Never fails for a missing id or record: it emits an empty `AddressInfo`, which
     * `applyAddress` treats as no address.
     */
    private void loadCurrentAddress(SingleEmitter emitter) throws Exception
    {
        String placeId = AppSettings.getCurrPlaceId();
        com.dalvitix.muslim.base.db.LocationRecord record = null;

        if (!TextUtils.isEmpty(placeId))
        {
            record = database.locationRecordDao().load(placeId);
        }

        if (record != null)
        {
            emitter.onSuccess(new AddressInfo(record));
        }
        else
        {
            emitter.onSuccess(new AddressInfo());
        }
    }

    private void loadAllAddresses(SingleEmitter emitter) throws Exception
    {
        emitter.onSuccess(database.locationRecordDao().loadAll());
    }

    /**
     * Lists every stored location except the current one, converted to `AddressInfo`.
     */
    @Override
    public Single<List<AddressInfo>> loadAddressList()
    {
        return Single.<List>create(emitter -> loadAllAddresses(emitter))
                .map((List recordList) -> filterSavedAddresses(recordList));
    }

    /**
     * Records are cast to `LocationRecord` from a raw list. If no current id is stored,
     * `equals(null)` is false and every record is kept.
     */
    private static List filterSavedAddresses(List addressList) throws Exception
    {
        List<AddressInfo> result = new ArrayList<>(addressList.size());
        String currId = AppSettings.getCurrPlaceId();

        for (Object addressInfo : addressList)
        {
            if (((com.dalvitix.muslim.base.db.LocationRecord) addressInfo).placeId.equals(currId))
            {
                continue;
            }

            result.add(new AddressInfo((com.dalvitix.muslim.base.db.LocationRecord) addressInfo));
        }

        return result;
    }

    @Override
    public Single<Boolean> saveAddress(AddressInfo address)
    {
        return Single.create(emitter -> saveAddressAsync(address, emitter));
    }

    /**
     * A null address or an empty place id deletes nothing, but `true` is still emitted.
     */
    private void deleteAddressRecord(AddressInfo info, SingleEmitter emitter) throws Exception
    {
        if (info != null && !TextUtils.isEmpty(info.placeId))
        {
            database.locationRecordDao().delete(info.convert());
        }

        emitter.onSuccess(true);
    }

    private void saveAddressAsync(AddressInfo info, SingleEmitter emitter) throws Exception
    {
        emitter.onSuccess(saveAndApplyAddress(info));
    }

    @Override
    public Single<Boolean> deleteAddress(AddressInfo address)
    {
        return Single.create(emitter -> deleteAddressRecord(address, emitter));
    }

    /**
     * Returns false and changes nothing for an invalid address. Otherwise it persists the id, sets
     * `currentAddress`, inserts the record, then clears the cache and refreshes. In automatic
     * mode, `applyAutoSettings` re-derives the high-latitude rule from the new latitude.
     */
    private boolean saveAndApplyAddress(AddressInfo result)
    {
        if (!isValidAddress(result))
        {
            return false;
        }

        AppSettings.setCurrPlaceId(result.placeId);

        currentAddress = result;

        database.locationRecordDao().insert(result.convert());

        // The cache must be cleared before applyAutoSettings, scheduleAlarm and uploadPrayerTimes.
        // Otherwise the alarm and the upload would reuse times computed for the previous location.
        timesCache.clear();

        if (autoLocation)
        {
            applyAutoSettings();
        }

        EventBus.getDefault().post(new AddressEvent(result));

        scheduleAlarm();

        uploadPrayerTimes();

        return true;
    }

    /**
     * Needs a non-empty place id and main text plus at least one non-zero coordinate. Latitude 0
     * with longitude 0 is invalid; latitude 0 with longitude 32.5 is valid.
     */
    @Override
    public boolean isValidAddress(AddressInfo address)
    {
        return address != null
                && !TextUtils.isEmpty(address.placeId)
                && !TextUtils.isEmpty(address.mainText)
                && hasCoordinates(address.location);
    }

    private boolean hasCoordinates(LocationInfo location)
    {
        if (location == null)
        {
            return false;
        }

        return location.lat != 0 || location.lng != 0;
    }

    @Override
    public void scheduleAlarm()
    {
        // Runs on an io thread. When there is no next prayer, the `NoSuchElementException` reaches
        // `logAlarmError`, and no alarm is set.
        getCurrentPrayer()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        handleItem((PrayerTimeItem) o);
                    }

                    public void handleItem(PrayerTimeItem pt) throws Exception
                    {
                        // The alarm is labelled with the address main text, so it is skipped when
                        // that text is missing.
                        if (pt.time != -1 && (currentAddress != null)
                                && (currentAddress.mainText) != null)
                        {
                            AlarmUtils.setAlarm(pt, currentAddress.mainText);
                        }
                        else
                        {
                            Log.e("PrayerRepository", "can`t find the last prayers time");
                        }
                    }
                }, (Throwable e) -> logAlarmError(e));
    }

    private static void logAlarmError(Throwable e) throws Exception
    {
        e.printStackTrace();
    }

    @Override
    public Single<Boolean> setAutoLocation(boolean value)
    {
        // The change happens in `map` at subscription time. The result is false when the value is
        // unchanged.
        return Single.just(value)
                .map((Boolean value2) -> applyAutoLocation(value2));
    }

    /**
     * Turning automatic mode off only stores the flag and keeps the current values. Turning it on
     * re-derives them, clears the cache, posts `MusicStopEvent`, reschedules and uploads.
     */
    private Boolean applyAutoLocation(Boolean value) throws Exception
    {
        if (autoLocation == value)
        {
            return false;
        }

        autoLocation = value;

        AppSettings.setPrayerTimeAutomatic(value);

        if (value)
        {
            applyAutoSettings();
            timesCache.clear();

            EventBus.getDefault().post(new MusicStopEvent());

            scheduleAlarm();

            uploadPrayerTimes();
        }

        return true;
    }

    @Override
    public boolean isAutoLocation()
    {
        return autoLocation;
    }

    @Override
    public Single<Boolean> setCalculationMethod(int method)
    {
        return Single.just(method)
                .map((Integer calcMethod) -> applyCalcMethod(calcMethod));
    }

    /**
     * The `Integer` argument is unboxed for the comparison; an equal method returns false without
     * side effects.
     */
    private Boolean applyCalcMethod(Integer method) throws Exception
    {
        if (calcMethod == method)
        {
            return false;
        }

        calcMethod = method;

        AppSettings.setPrayerTimeCalculationMethod(method);

        // Any accepted manual change also switches off automatic mode through `resetAndRefresh`.
        resetAndRefresh();

        return true;
    }

    @Override
    public int getCalculationMethod()
    {
        return calcMethod;
    }

    @Override
    public Single<Boolean> setAdjustment(int type, int value)
    {
        return Single.create(emitter -> applyAdjustment(type, value, emitter));
    }

    /**
     * `type` indexes `adjustments` directly. A value outside 0..6 throws inside `Single.create`,
     * which delivers the exception to the subscriber as an error.
     */
    private void applyAdjustment(int type, int value, SingleEmitter emitter) throws Exception
    {
        if (adjustments[type] == value)
        {
            emitter.onSuccess(false);
            return;
        }

        adjustments[type] = value;

        AppSettings.setPrayerTimeManualCorrection(type, value);

        resetAndRefresh();

        emitter.onSuccess(true);
    }

    @Override
    public int[] getAdjustments()
    {
        // Returns the live array, so changes a caller makes to it alter the repository's settings
        // without persisting them.
        return adjustments;
    }

    @Override
    public Single<Boolean> setJuristic(int factor)
    {
        return Single.just(factor)
                .map((Integer value) -> applyJuristic(value));
    }

    /**
     * Same pattern as `applyCalcMethod`: an unchanged value returns false, and a new value is
     * persisted and triggers a full refresh.
     */
    private Boolean applyJuristic(Integer value) throws Exception
    {
        if (juristic == value)
        {
            return false;
        }

        juristic = value;

        AppSettings.setPrayerTimeAsrJuristic(value);

        resetAndRefresh();

        return true;
    }

    @Override
    public int getJuristic()
    {
        return juristic;
    }

    @Override
    public Single<Boolean> setHighLatRule(int rule)
    {
        return Single.just(rule)
                .map((Integer value) -> applyHighLatRule(value));
    }

    /**
     * Same pattern as `applyCalcMethod`, but for the high-latitude rule.
     */
    private Boolean applyHighLatRule(Integer value) throws Exception
    {
        if (highLatRule == value)
        {
            return false;
        }

        highLatRule = value;

        AppSettings.setPrayerTimeAdjustHighLat(value);

        resetAndRefresh();

        return true;
    }

    /**
     * Clears the cache before `scheduleAlarm` and `uploadPrayerTimes`, so both compute times with
     * the new settings. Automatic mode is turned off and persisted as off, so `refreshSettings`
     * will read the manual values next time.
     */
    private void resetAndRefresh()
    {
        autoLocation = false;

        AppSettings.setPrayerTimeAutomatic(false);

        timesCache.clear();

        EventBus.getDefault().post(new MusicStopEvent());

        scheduleAlarm();

        uploadPrayerTimes();
    }

    @Override
    public int getHighLatRule()
    {
        return highLatRule;
    }
}
