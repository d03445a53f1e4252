/*
 * Resolves host names for OkHttp, sending hosts that DnsParser flags as blocked through the GSLB
 * service and every other host to the system resolver. One lazily created instance owns the
 * service, which is built with the app context, an executor, a device-derived user id and the
 * system country. A GSLB answer is used only if at least one of its IP strings parses into an
 * address; otherwise the lookup falls back to system DNS.
 */
package com.yy.mobile.http;

import android.text.TextUtils;

import com.yy.gslbsdk.GslbEvent;
import com.yy.gslbsdk.b_2;
import com.yy.gslbsdk.c_2;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.dns.DnsParser;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.throttle.ThrottledExecutor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class GslbDns implements Dns {

    private final static String[] gslbHosts = {"svc1.example", "svc2.example", "svc3.example", "svc4.example", "svc5.example", "svc6.example","svc7.example"};
    private c_2 gslbService = null;

    /**
     * Private so instances come only from getInstance; the GSLB service is ready once construction
     * returns.
     */
    private GslbDns() {
        initGslb();
    }

    private void initGslb() {
        LogFacade.info("OkHttpDns", "initHttpDns ");
        gslbService = c_2.a(BasicConfig.getInstance().getAppContext(), "YOUR_GSLB_APP_ID", new ThrottledExecutor(), getGslbUserId(), DeviceUtils.getSystemCountry());
        gslbService.setLogEnabled(BasicConfig.getInstance().isDebuggable());
        // Listener that forwards each service message to the log.
        gslbService.a(new GslbEvent.a_2() {
            @Override
            public void onMessage(String info) {
                LogFacade.info("GslbEvent", "HttpDnsService " + info);
            }
        });
    }

    private static GslbDns instance;

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static GslbDns getInstance() {
        if (instance == null) {
            instance = new GslbDns();
        }
        return instance;
    }


    public c_2 getGslbService() {
        return gslbService;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        LogFacade.info("OkHttpDns", "lookup getByName." + "hostname:" + hostname);
        // Only blocked hosts go to GSLB; for all others this branch is skipped and system DNS
        // answers.
        if (DnsParser.isBlockedHost(hostname)) {
            b_2 res = gslbService.or(hostname);
            // An empty IP list logs the error code and falls through to system DNS.
            if (res.gqO.length > 0) {
                List<InetAddress> addressList = new ArrayList<>();
                for (int i = 0; i < res.gqO.length; i++) {
                    // Each IP string is parsed on its own; one that fails is skipped and the rest
                    // are still tried.
                    try {
                        addressList.add(InetAddress.getByAddress(hostname, ipToBytes(res.gqO[i])));
                    } catch (Throwable t) {
                        //do nothing
                    }
                }
                // The GSLB list is returned only if at least one entry parsed; otherwise this logs
                // and falls back.
                if (!addressList.isEmpty()) {
                    LogFacade.info("OkHttpDns", "lookup host Success!" + " hostname:" + hostname + " mDataSource:" + res.gqN + " mErrorCode:" + res.mErrorCode + " res.IPList:" + Arrays.asList(res.gqO));
                    return addressList;
                } else {
                    LogFacade.warn("OkHttpDns", "lookup host Success! But parseIpv4Address Error! Host: %s ErrorCode:%s  IPS: %s", res.gqN, res.mErrorCode, Arrays.asList(res.gqO));
                }
            } else {
                LogFacade.info("OkHttpDns", "getIpsByHost error." + "hostname:" + hostname + " mErrorCode:" + res.mErrorCode);
            }
        } else {
            LogFacade.info("OkHttpDns", "No need use GSLB dns !");
        }

        // Reached for unblocked hosts and whenever GSLB gave no usable address.
        List<InetAddress> addressList = SYSTEM.lookup(hostname);

        return addressList;

    }


    private byte[] ipToBytes(String ip) {
        byte[] ipBytes = new byte[4]; //一个IP 由4个字节构成，如果是IPV6，16个字节
        String[] ipStr = ip.split("\\.");//转义一下，因为.在正则里面有其它含义
        for (int j = 0; j < ipBytes.length; j++) {
            ipBytes[j] =
                    Integer.valueOf(ipStr[j]).byteValue(); //注意：java中有没有unsign的这个char
        }
        return ipBytes;
    }


    /**
     * Uses the Android ID, falls back to the device serial, and returns an empty string if both
     * are empty.
     */
    public static String getGslbUserId() {
        String uid = DeviceUtils.getAndroidId(BasicConfig.getInstance().getAppContext());
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceUtils.getSerial();
        }
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

}
