/*
 * Hook points whose bodies are empty; HttpMaster.init calls configureClient before building its
 * client.
 */
package com.yy.network;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Initialize
 */
public class NetworkInitializer {

    public static void init(Application application) {

    }

    public static void configureClient(OkHttpClient.Builder client) {
    }

}
