/*
 * Holds the settings a feedback screen needs: app, user and device identity, the submit and
 * image-upload endpoints with their request headers, two reserve strings, and a map from feedback
 * type ids to labels. The nested Builder collects values and copies them into a new FeedbackConfig
 * in build. When no non-empty type list is present at that point, build fills it from two parallel
 * resource arrays read through the Builder's Context. The getters return the stored maps and
 * SparseArray themselves, not copies.
 */
package com.yy.bi.feedback;

import android.content.Context;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.Map;

/**
 * 反馈SDK 配置类
 */
public class FeedbackConfig implements Serializable {

    /* App ID */
    private String appId;

    /* 用户ID */
    private String userId;

    /* 用户昵称 */
    private String userName;

    /* 设备号 */
    private String deviceId;

    /* 反馈提交的接口 */
    private String postUrl;

    /* 图片上传接口 */
    private String uploadImageUrl;

    /* 保留字段1 */
    private String reserve1;

    /* 保留字段2 */
    private String reserve2;

    /* 提交反馈时请求header参数 */
    private Map<String, String> targetHeaders;

    /* 上传图片时请求header参数 */
    private Map<String, String> uploadImageHeaders;

    /**
     * Keys are type ids and values their labels; it starts empty, so the getter returns null only
     * after setFeedbackTypeList(null).
     */
    private SparseArray<String> feedbackTypeList = new SparseArray<>();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public void setUploadImageUrl(String uploadImageUrl) {
        this.uploadImageUrl = uploadImageUrl;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public Map<String, String> getTargetHeaders() {
        return targetHeaders;
    }

    public void setTargetHeaders(Map<String, String> targetHeaders) {
        this.targetHeaders = targetHeaders;
    }

    public Map<String, String> getUploadImageHeaders() {
        return uploadImageHeaders;
    }

    public void setUploadImageHeaders(Map<String, String> uploadImageHeaders) {
        this.uploadImageHeaders = uploadImageHeaders;
    }

    public SparseArray<String> getFeedbackTypeList() {
        return feedbackTypeList;
    }

    public void setFeedbackTypeList(SparseArray<String> feedbackTypeList) {
        this.feedbackTypeList = feedbackTypeList;
    }

    /**
     * Fields with no Builder setter (reserve1, reserve2, both header maps and the type list) stay
     * null and are copied as null by build; supply them through the FeedbackConfig setters
     * afterwards.
     */
    public static class Builder {

        /**
         * Used only by build, to read the default types from resources; it must be non-null when
         * build runs.
         */
        private Context context;

        private String appId;

        private String userId;

        private String userName;

        private String deviceId;

        private String postUrl;

        private String uploadImageUrl;

        private String reserve1;

        private String reserve2;

        private Map<String, String> targetHeaders;

        private Map<String, String> uploadImageHeaders;

        private SparseArray<String> feedbackTypeList;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setPostUrl(String postUrl) {
            this.postUrl = postUrl;
            return this;
        }

        public Builder setUploadImageUrl(String uploadImageUrl) {
            this.uploadImageUrl = uploadImageUrl;
            return this;
        }

        public FeedbackConfig build() {
            FeedbackConfig config = new FeedbackConfig();

            config.appId = appId;
            config.userId = userId;
            config.userName = userName;
            config.deviceId = deviceId;
            config.postUrl = postUrl;
            config.uploadImageUrl = uploadImageUrl;
            config.reserve1 = reserve1;
            config.reserve2 = reserve2;
            config.targetHeaders = targetHeaders;
            config.uploadImageHeaders = uploadImageHeaders;
            config.feedbackTypeList = feedbackTypeList;

            // An absent or empty list is replaced by the resource defaults; since the Builder has
            // no setter for the type list, this branch runs on every build.
            if (null == config.feedbackTypeList || config.feedbackTypeList.size() <= 0) {
                config.feedbackTypeList = loadDefaultFeedbackTypes(context);
            }

            return config;
        }

        /**
         * Pairs ids and labels by index and stops at the shorter array: three ids with two labels
         * give two entries. If either array is empty, the result is an empty SparseArray. A
         * repeated id overwrites the earlier label. SparseArray keeps keys in ascending order, so
         * index 0 later means the smallest id, not the first one listed in the resource.
         */
        private SparseArray<String> loadDefaultFeedbackTypes(Context context) {
            SparseArray<String> typeList = new SparseArray<>();
            int[] typeIds = context.getResources().getIntArray(R.array.feedback_type_list);
            String[] types = context.getResources().getStringArray(R.array.feedback_type_list_string);

            if (typeIds.length > 0 && types.length > 0) {
                for (int i = 0; i < typeIds.length; i++) {
                    if (i < types.length){
                        typeList.put(typeIds[i], types[i]);
                    }
                }
            }

            return typeList;
        }
    }
}
