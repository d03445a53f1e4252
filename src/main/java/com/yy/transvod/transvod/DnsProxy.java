/*
 * Resolves host names through the com.yy.gslbsdk service and returns each result as bytes of a
 * pipe-separated text. setContext must run first: it stores the application context, copies four
 * config fields into a shared static PlayerConfig and creates a single event listener. Each lookup
 * then builds the service through getGslbService while holding mLock, using that shared state.
 */
package com.yy.transvod.transvod;

import android.content.Context;
import android.util.Log;

import com.yy.gslbsdk.b_2;
import com.yy.gslbsdk.c_2;
import com.yy.gslbsdk.thread.b;
import com.yy.transvod.utils.TLog;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.ArrayList;
import java.util.List;

public class DnsProxy {
    private static final boolean USE_GSLB_DNS = false;
    private static final boolean USE_SMART_DNS = false;

    /**
     * A static copy shared by all callers; setContext overwrites its fields rather than keeping
     * the caller's object.
     */
    private static YYPlayerProtocol.PlayerConfig mPlayerConfig = new YYPlayerProtocol.PlayerConfig();
    private static Context mApplicationContext = null;
    /**
     * Serializes listener creation, service building and every lookup.
     */
    protected static Object mLock = new Object();
    private static com.yy.transvod.transvod.DnsProxy.GslbDnsEvent sGslbDnsEvent = null;

    public static native void nativeClassInit();

    public static long getNextRequstId() {
        return 0L;
    }

    public static void setUUid(String uuidstr) {
    }

    public static void SetHttpDnsAddr(String gip, String tsDnsServerIp) {
        String sip[] = gip.split(",");
        List<String> activeIPSet = null;
        if (sip != null && sip.length > 0) {
            activeIPSet = new ArrayList<String>();
            for (String ip : sip) {
                activeIPSet.add(ip);
            }
        }
    }

    public static void setDnsCacheExpireTimeMs(long expireTimeMs) {
    }

    public static void setDnsCacheExpireTimeMs(String Domain, long expireTimeMs) {
    }

    public static void csDnsSetHostCacheExpireTime(String domain, long expire_time) {
    }

    /**
     * On success the result is "success|" followed by each entry of gqO with a trailing comma,
     * then "|" and gqN, e.g. "success|a,b,|" plus gqN; otherwise it is "fail|" and the error code.
     */
    public static byte[] getHostByName(String domain, long create_time, int class_tag) {
        String result = new String();
        synchronized (mLock) {
            c_2 dns = getGslbService();
            b_2 ret = dns.or(domain);
            if (ret.mErrorCode == 0) {
                result += "success|";
                for (String address : ret.gqO) {
                    result += address + ",";
                }
                result += "|" + ret.gqN;
            } else {
                result += "fail|" + ret.mErrorCode;
            }
        }
        Log.i("gslbdns", "getHostByname ret =" + result);
        return result.getBytes();
    }

    /**
     * Builds the same text as getHostByName.
     */
    public static byte[] getByNameWithReqId(String domain, long create_time, int class_tag, long requestId) {
        String result = new String();
        synchronized (mLock) {
            c_2 dns = getGslbService();
            b_2 ret = dns.or(domain);
            if (ret.mErrorCode == 0) {
                result += "success|";
                for (String address : ret.gqO) {
                    result += address + ",";
                }
                result += "|" + ret.gqN;
            } else {
                result += "fail|" + ret.mErrorCode;
            }
        }
        Log.i("gslbdns", "getByNameWithReqId ret =" + result);
        return result.getBytes();
    }

    public static void cancelRequest(String domain, long requestId) {
    }

    /**
     * A null version stays null instead of becoming an empty array.
     */
    public static byte[] getSdkVersion() {
        String version = null;
        synchronized (mLock) {
            c_2 dns = getGslbService();
            version = dns.My();
        }
        return version == null ? null : version.getBytes();
    }

    public static byte[] getClientWanIp() {
        return null;
    }

    public static void setContext(Context appContext, YYPlayerProtocol.PlayerConfig playerConfig) {
        // Keeps the application context rather than the passed one.
        mApplicationContext = appContext.getApplicationContext();
        mPlayerConfig.mGslbAppId = playerConfig.mGslbAppId;
        mPlayerConfig.mDeviceId = playerConfig.mDeviceId;
        mPlayerConfig.mExecutor = playerConfig.mExecutor;
        mPlayerConfig.mLocalize = playerConfig.mLocalize;

        synchronized (mLock) {
            // The listener is created once and reused by every service built later.
            if(sGslbDnsEvent == null) {
                sGslbDnsEvent = new GslbDnsEvent();
            }
        }
    }

    private static c_2 getGslbService() {
        // An empty or null app id is replaced with a fixed string and stored back, so later calls
        // reuse it; callers hold mLock.
        if (mPlayerConfig.mGslbAppId == null || mPlayerConfig.mGslbAppId.length() == 0) {
            mPlayerConfig.mGslbAppId = "GSLB_APP_ID_PLACEHOLDER";
        }
        c_2 gslb = c_2.a(mApplicationContext, mPlayerConfig.mGslbAppId, (b.c) mPlayerConfig.mExecutor, mPlayerConfig.mDeviceId, mPlayerConfig.mLocalize);
        gslb.a(sGslbDnsEvent);
        gslb.gs(true);
        gslb.setLogEnabled(true);
        return gslb;
    }

    public static void setDefaultHttpDnsAddr(boolean useDefault) {
    }

    public static void setCacheMaxExpireTime(long maxExpiretime) {
    }

    public static void release() {
    }

    public static void clearData() {
        // Clears only the context; the config and listener remain.
        mApplicationContext = null;
    }

    /**
     * Logs each message it receives through TLog.
     */
    protected static class GslbDnsEvent implements com.yy.gslbsdk.GslbEvent.a_2 {

        @Override
        public void onMessage(String message) {
            TLog.info(this, message);
        }

    }
}
