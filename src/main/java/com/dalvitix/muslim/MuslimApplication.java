package com.dalvitix.muslim;

import android.app.Application;

import com.dalvitix.muslim.base.source.DataContext;
import com.dalvitix.muslim.biz.AppDataServiceImpl;
import com.dalvitix.muslim.network.UserAgentInterceptor;
import com.dalvitix.muslim.network.host.HostProvider;
import com.dalvitix.muslim.util.AppSettings;
import com.dralavo.arch.ModuleManager;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.HeaderInterceptor;
import com.yy.network.http.HttpMaster;
import com.yy.network.wup.WupManager;
import com.yy.network.wup.WupManager2;

/**
 * The app's process: sets up the parts the server calls stand on.
 */
public class MuslimApplication extends Application {
    private static MuslimApplication instance;

    public static MuslimApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSettings.init(this);
        RuntimeContext.init(this);
        BasicConfig.getInstance().init(this);

        // Server calls: WUP and HTTP clients
        WupManager2.setAddressProvider(new HostProvider());
        WupManager2.setRequestInterceptor(new UserAgentInterceptor());
        WupManager.init(WupManager2.getHttpClient());
        HttpMaster.INSTANCE.init("http://api.server.example/", "http://test.api.server.example/", new HeaderInterceptor());

        ModuleManager.register(this, DataContext.class, new AppDataServiceImpl());
    }
}
