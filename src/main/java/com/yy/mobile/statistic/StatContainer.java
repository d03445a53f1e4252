/*
 * Contract for containers that build a JSON batch for an owner, post it, and release it on
 * failure.
 */
package com.yy.mobile.statistic;

public interface StatContainer {

    String buildJson(Object owner, UidProvider uidProvider);

    void post(Object owner, String url, String json);

    void onPostFailed(Object owner);

}
