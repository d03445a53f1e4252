/*
 * Default StatContainer that keeps items in a copy-on-write list, returns null from buildJson and
 * does nothing in its callbacks; subclasses supply the real behavior.
 */
package com.yy.mobile.statistic;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseStatContainer implements StatContainer {

    protected GsonBuilder gson = new GsonBuilder();
    protected List<StatItem> items;

    public BaseStatContainer() {
        // serializeNulls changes the shared builder, so later gson.create() calls in subclasses
        // write null fields; the Gson built here is thrown away.
        gson.serializeNulls().create();
        items = new CopyOnWriteArrayList<>();
    }

    @Override
    public String buildJson(Object owner, UidProvider uidProvider) {
        return null;
    }

    @Override
    public void post(final Object owner, String url, String json) {

    }

    public void onPostSucceeded(Object owner) {

    }

    @Override
    public void onPostFailed(Object owner) {

    }

}
