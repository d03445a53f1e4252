/*
 * Carries the music chooser's launch options (auto-play flag, preselected entry and display
 * filter) as a Parcelable so they can travel in an Intent. Its builder also holds launch-only
 * state that never enters the parcel: the host activity or fragment, the request code, the service
 * class and the HTTP client. open() needs setMusicModuleTransferClz to have been called and an
 * activity or attached fragment to be present, otherwise it throws. It then installs the callback,
 * initializes the file loader's client and starts MusicChooseActivity for a result.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.fileloader.MusicFileLoader;
import com.yy.bimodule.music.filter.IDisplayFilter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ChooserConfig implements Parcelable {

    /**
     * 是否自动播放，默认值false
     */
    private boolean autoPlay = false;
    private MusicEntry selectedEntry;
    private IDisplayFilter displayFilter;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (byte flag, parcelable
     * entry, serializable filter); changing the order on either side breaks unparcelling.
     */
    protected ChooserConfig(Parcel in) {
        // Any non-zero byte maps to true, mirroring the 1 or 0 written.
        autoPlay = in.readByte() != 0;
        selectedEntry = in.readParcelable(MusicEntry.class.getClassLoader());
        // The filter goes through Java serialization, so an IDisplayFilter implementation must be
        // Serializable for the parcel write to succeed.
        displayFilter = (IDisplayFilter)in.readSerializable();
    }

    /**
     * Copies only the three parcelable options; the launch-only builder state stays in the
     * builder.
     */
    private ChooserConfig(ChooserConfigBuilder builder) {
        autoPlay = builder.autoPlay;
        selectedEntry = builder.selectedEntry;
        displayFilter = builder.displayFilter;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public MusicEntry getSelectedEntry() {
        return selectedEntry;
    }

    public IDisplayFilter getDisplayFilter() {
        return displayFilter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 or 0 and decoded by the parcel constructor.
        dest.writeByte((byte)(autoPlay?1:0));
        dest.writeParcelable(selectedEntry, flags);
        dest.writeSerializable(displayFilter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the config when MusicChooseActivity reads the "key_config" extra.
     */
    public static final Creator<ChooserConfig> CREATOR = new Creator<ChooserConfig>() {
        @Override
        public ChooserConfig createFromParcel(Parcel in) {
            return new ChooserConfig(in);
        }

        @Override
        public ChooserConfig[] newArray(int size) {
            return new ChooserConfig[size];
        }
    };

    /**
     * 用于构造ChooserConfig的建造者
     */
    public static class ChooserConfigBuilder {

        /**
         * When both activity and fragment are set, open() uses the activity as both context and
         * launcher.
         */
        Activity activity;

        Fragment fragment;

        /**
         * Default request code used unless setRequestCode is called; the chooser's result arrives
         * at the launcher under this code.
         */
        private int requestCode = 6745;

        /**
         * Instantiated by reflection in open(), so the class needs an accessible no-argument
         * constructor.
         */
        private Class<? extends MusicService> transferClass;

        private boolean autoPlay = false;

        private MusicEntry selectedEntry;

        private OkHttpClient httpClient;

        private IDisplayFilter displayFilter;

        ChooserConfigBuilder(Fragment f) {
            fragment = f;
        }

        /**
         * Builds the config before validating, then fails fast in this order: missing service
         * class, failed instantiation (wrapped in a RuntimeException), no usable context.
         */
        public void open() {
            ChooserConfig config = new ChooserConfig(this);
            if (transferClass == null) {
                throw new RuntimeException("先调用 setMusicModuleTransferClz() 设置接口实现");
            }
            try {
                MusicCallbackHolder.setCallback(transferClass.newInstance());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Context context = null;
            if (activity != null) {
                context = activity;
            } else if (fragment != null) {
                // A fragment that is not attached returns a null context here, which leads to the
                // exception below.
                context = fragment.getContext();
            }
            if (context ==null) {
                throw new RuntimeException("必须先设置 fragment 或者 activity");
            }
            // A default client with 60-second connect, write and read timeouts is built only when
            // the caller supplied none.
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS).build();
            }

            // The loader is given its context and client before the chooser activity is started.
            MusicFileLoader.INSTANCE.initClient(context, httpClient);

            if (activity != null) {
                MusicChooseActivity.start(activity, config, requestCode);
            } else {
                MusicChooseActivity.start(fragment, config, requestCode);
            }
        }

        public ChooserConfigBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ChooserConfigBuilder setMusicModuleTransferClz(
                Class<? extends MusicService> transferClz) {
            this.transferClass = transferClz;
            return this;
        }

        public ChooserConfigBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public ChooserConfigBuilder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public ChooserConfigBuilder setDisplayFilter(IDisplayFilter displayFilter) {
            this.displayFilter = displayFilter;
            return this;
        }
    }

}
