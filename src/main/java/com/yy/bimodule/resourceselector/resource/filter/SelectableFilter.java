/*
 * isEnable answers for each item on its own, while selectable also gets a Context and the current
 * picks, so it can decide from what is already chosen and show its own message. Subclass fields
 * must be serializable.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import android.content.Context;

import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import java.io.Serializable;
import java.util.List;

/**
 * Decides whether an item can be picked: isEnable greys out a cell, selectable is asked on a tap
 * and tells the user why not. Travels inside the Serializable config.
 */
public abstract class SelectableFilter implements Serializable {

    public abstract boolean isEnable(LocalResource localResource);

    public abstract boolean selectable(Context context, List<LocalResource> selectedList, LocalResource resource);
}
