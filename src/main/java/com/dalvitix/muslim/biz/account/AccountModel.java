/*
 * Keeps the signed-in user's identity and profile in memory and mirrors both into CommonDBCache as
 * Base64-encoded Jce bytes, so they can be restored after a restart. login fills memory and cache
 * and then posts LoginEvent. logout clears both and posts LogoutEvent. The getters read memory
 * first and fall back to decoding the cache on a cold start. Callers use isLogin, getUid or
 * getWupUserId; the last one returns a UserId for requests whether the user is signed in or not.
 */
package com.dalvitix.muslim.biz.account;

import android.text.TextUtils;
import android.util.Base64;

import com.duowan.basesdk.http.HeaderInfo;
import com.duowan.basesdk.util.AppUtils;
import com.duowan.basesdk.wup.MS.LoginRsp;
import com.duowan.basesdk.wup.MS.UserId;
import com.duowan.basesdk.wup.MS.UserProfile;
import com.duowan.taf.jce.JceInputStream;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.source.DataContext;
import com.yy.db.CommonDBCache;

import org.greenrobot.eventbus.EventBus;

public enum AccountModel {
    INSTANCE;

    private UserId mUserId;
    private UserProfile mUserProfile;

    public void login(LoginRsp loginRsp) {
        // A null response, or one without a profile, is ignored: nothing is stored and no
        // LoginEvent is posted.
        if (loginRsp == null || loginRsp.tProfile == null) return;

        mUserProfile = loginRsp.tProfile;
        // The token comes from the response and the uid from the profile's base info; version,
        // country and device id are filled in by createUserId.
        mUserId = createUserId(loginRsp.sToken, mUserProfile.tBase.lUid);
        String profileStr = Base64.encodeToString(mUserProfile.toByteArray(), Base64.DEFAULT);
        String userIdStr = Base64.encodeToString(mUserId.toByteArray(), Base64.DEFAULT);
        CommonDBCache.INSTANCE.put(PROFILE_KEY, profileStr);
        CommonDBCache.INSTANCE.put(USERID_KEY, userIdStr);

        // Posted only after memory and cache are updated, so subscribers that call isLogin already
        // see the new user; isLogin still returns false if the profile's uid is 0.
        EventBus.getDefault().post(new LoginEvent());
    }

    public void logout() {
        mUserId = null;
        mUserProfile = null;
        // Writing null under both keys makes the getters find an empty value later and return
        // null, so the old user is not restored from the cache.
        CommonDBCache.INSTANCE.put(PROFILE_KEY, (String) null);
        CommonDBCache.INSTANCE.put(USERID_KEY, (String) null);

        EventBus.getDefault().post(new LogoutEvent());
    }

    public boolean isLogin() {
        // Both parts are needed and the uid must be positive; for example, a cached profile with
        // no cached user id gives getUid 0 and therefore false.
        return getUserProfile() != null && getUid() > 0;
    }

    public long getUid() {
        return getUserId() != null ? getUserId().lUid : 0;
    }

    /**
     * 获取用户id
     * 未登陆则创建一个未登录用户
     */
    public UserId getWupUserId() {
        UserId userId = getUserId();
        return userId == null ? createUserId(null, 0) : userId;
    }

    public UserId getUserId() {
        if (mUserId != null) {
            return mUserId;
        }

        // Cold-start path: the Base64 text is decoded and read as Jce fields, and the result is
        // kept in mUserId so later calls skip the decoding.
        String userIdStr = CommonDBCache.INSTANCE.getString(USERID_KEY, null);
        if (TextUtils.isEmpty(userIdStr)) {
            return null;
        }

        try {
            byte[] userIdBytes = Base64.decode(userIdStr, Base64.DEFAULT);
            if (userIdBytes != null && userIdBytes.length > 0) {
                UserId userId = new UserId();
                userId.readFrom(new JceInputStream(userIdBytes));
                mUserId = userId;
                return mUserId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUserId = null;
        }
        return null;
    }

    public UserProfile getUserProfile() {
        if (mUserProfile != null) {
            return mUserProfile;
        }

        String profileStr = CommonDBCache.INSTANCE.getString(PROFILE_KEY, null);
        if (TextUtils.isEmpty(profileStr)) {
            return null;
        }

        try {
            byte[] profileBytes = Base64.decode(profileStr, Base64.DEFAULT);
            if (profileBytes != null && profileBytes.length > 0) {
                UserProfile profile = new UserProfile();
                profile.readFrom(new JceInputStream(profileBytes));

                // An empty decoded array leaves mUserProfile null, so the final return gives null,
                // as it does on failure.
                mUserProfile = profile;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUserProfile = null;
        }
        return mUserProfile;
    }

    /**
     * Builds both the signed-in id and, with a null token and uid 0, the guest id; version,
     * country and device id are filled in the same way for both.
     */
    public static UserId createUserId(String token, long uid) {
        UserId userId = new UserId();
        userId.sToken = token;
        userId.lUid = uid;
        userId.sVersion = HeaderInfo.getVersionName();
        userId.sCountry = AppUtils.getCountry();
        userId.sGuid = ModuleManager.get(DataContext.class).getDeviceId();
        return userId;
    }

    /**
     * Cache keys shared by login, logout and the two lazy getters.
     */
    private static final String PROFILE_KEY = "user_profile";
    private static final String USERID_KEY = "user_id";
}
