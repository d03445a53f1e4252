/*
 * Maps service interfaces to implementation instances and hands them out through getService. A
 * static table names an implementation class for each interface. getService returns an instance
 * already registered; otherwise it loads the named class by reflection, registers it, initializes
 * it with the application context and returns it. It returns null when no name is mapped or
 * loading fails. register records the interface both in an ordered list and in an instance map,
 * and initialize walks that list in registration order. The GameService implementation is created
 * eagerly in the static block, before the name table is filled.
 */
package com.duowan.basesdk.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.baseapi.service.ServiceLifecycle;
import com.duowan.baseapi.service.a.ExposeBaseService;
import com.duowan.baseapi.service.b.ServiceAware;
import com.duowan.baseapi.service.login.AccountService;
import com.duowan.baseapi.service.d.LoginService;
import com.duowan.baseapi.service.e.TaskService;
import com.duowan.baseapi.service.protocol.ProtocolService;
import com.duowan.baseapi.service.g.GameService;
import com.duowan.baseapi.service.share.ShareService;
import com.duowan.baseapi.service.h.ReportService;
import com.duowan.baseapi.service.user.UserService;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务管理类
 */
public class ServiceManager implements ServiceLifecycle {

    //单例对象
    private static ServiceManager instance;
    //服务实现类
    private static final Map<Class<? extends ServiceLifecycle>, String>
            serviceImplNames = new HashMap<>();

    //已注册的接口对象
    private List<Class<? extends ServiceLifecycle>> registeredClasses = new ArrayList<>();
    //已注册接口服务实例
    private Map<Class<? extends ServiceLifecycle>, ServiceLifecycle> serviceInstances = new HashMap<>();

    //静态初始化接口服务
    static {
        // The base service implement classes
        registerServiceImpl(GameService.class,
                "com.duowan.basesdk.service.SdkServiceImpl");
        // The eager registration above fills only the instance map, so GameService is also listed
        // here for name lookup.
        serviceImplNames.put(GameService.class,
                "com.duowan.basesdk.service.SdkServiceImpl");
        serviceImplNames.put(AccountService.class,
                "com.duowan.minivideo.login.LoginServiceImpl");
        serviceImplNames.put(ExposeBaseService.class,
                "com.duowan.minivideo.expose.ExposeServiceImpl");
        serviceImplNames.put(ShareService.class,
                "com.duowan.share.ShareServiceImpl");
        serviceImplNames.put(TaskService.class,
                "com.duowan.minivideo.objectbox.ObjectBoxServiceImpl");
        serviceImplNames.put(UserService.class,
                "com.duowan.minivideo.userinfo.service.UserServiceImpl");
        serviceImplNames.put(LoginService.class,
                "com.duowan.minivideo.navigation.NavigationServiceImpl");
        serviceImplNames.put(ServiceAware.class,
                "com.duowan.minivideo.share.LocalVideoServiceImpl");
        serviceImplNames.put(ReportService.class,
                "com.duowan.minivideo.splash.SplashService");
        serviceImplNames.put(ProtocolService.class,
                "com.duowan.yyprotocol.YYProtocolService");
    }

    /**
     * 注册服务实例
     *
     * @param clz  服务接口类
     * @param impl 实现类的类名
     */
    private static <T extends ServiceLifecycle> void registerServiceImpl(Class<T> clz, String impl) {
        // A null interface or an empty class name is ignored without logging.
        if (clz == null || TextUtils.isEmpty(impl)) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor. If the object does not
            // implement the interface, clz.cast throws ClassCastException, which is caught and
            // only logged, so nothing is registered.
            Class<?> implClz = Class.forName(impl);
            ServiceManager.getInstance().register(clz, clz.cast(implClz.newInstance()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务管理单例
     *
     * @return 服务管理对象
     */
    public static final ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                // The second check runs under the lock, so two threads that both pass the first
                // check still create only one instance.
                if (instance == null) {
                    instance = new ServiceManager();
                }

            }
        }
        return instance;
    }

    @Override
    public synchronized void initialize(@NonNull Context context) {
        // Only services added through register are initialized here, in the order they were
        // registered.
        for (Class<? extends ServiceLifecycle> type : registeredClasses) {
            ServiceLifecycle service = serviceInstances.get(type);
            service.initialize(context);
        }
    }


    /**
     * 注册服务
     *
     * @param serviceInterface 实现的接口类
     * @param service          接口服务实例
     * @param <T>              接口类型
     */
    public synchronized <T extends ServiceLifecycle> void register(Class<T> serviceInterface, T service) {
        Log.d("ServiceManager", "register():" + service);
        // Registering an interface again replaces its map entry but appends another list entry, so
        // initialize then runs that service once per entry.
        registeredClasses.add(serviceInterface);
        serviceInstances.put(serviceInterface, service);
    }

    /**
     * 加载服务
     *
     * @param ifz 服务接口类
     * @return 已初始化的服务实例，如果没有返回null
     */
    private <T extends ServiceLifecycle> ServiceLifecycle loadService(Class<T> ifz) {
        String implName = serviceImplNames.get(ifz);
        // An interface absent from the static table yields null here.
        if (CollectionUtils.empty(implName)) {
            return null;
        }
        // registerServiceImpl registers through getInstance(), which is this same object, so the
        // new instance can be read back on the next line.
        registerServiceImpl(ifz, implName);
        ServiceLifecycle impl = serviceInstances.get(ifz);
        if (impl == null) {
            return null;
        }
        // Lazily loaded services are initialized immediately with the application context, while
        // eagerly registered ones wait for initialize.
        impl.initialize(BasicConfig.getInstance().getAppContext());
        return impl;
    }


    /**
     * 获取目标服务
     *
     * @param ifz 目标服务
     * @return 目标服务的实例，如果没有返回null
     */
    public synchronized <T extends ServiceLifecycle> T getService(Class<T> ifz) {
        Log.d("ServiceManager", "obtains():" + ifz);
        // Unchecked cast; register's signature ties each map value to its key's type.
        T serviceInstance = (T) serviceInstances.get(ifz);

        if (serviceInstance == null) {
            // Loading happens only on a miss, so a loaded instance is reused from then on, and a
            // failed load is retried on the next call.
            serviceInstance = (T) loadService(ifz);
        }

        return serviceInstance;
    }

}
