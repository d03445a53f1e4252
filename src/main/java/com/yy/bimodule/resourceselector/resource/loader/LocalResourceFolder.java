/*
 * Groups media items found under one directory, keyed by display name and path, plus a special
 * all-media folder identified by ALL_MEDIA_PATH. The loader builds temporary instances as keys for
 * contains and indexOf, so equality on name and path decides which items share a folder.
 */
package com.yy.bimodule.resourceselector.resource.loader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalResourceFolder implements Serializable {
    private String name;
    private String path;
    public ArrayList<LocalResource> resourceList = new ArrayList<>();

    public static final String ALL_MEDIA_PATH = "com.media.all";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<LocalResource> getResourceList() {
        return resourceList;
    }

    /**
     * Null or empty lists are ignored, and items are appended by reference after any already
     * present.
     */
    public void addResourceList(List<LocalResource> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        resourceList.addAll(list);
    }

    /**
     * Uses the first item in list order, which for scanned folders is the newest because the query
     * sorts by date descending. An empty list gives null.
     */
    public String getCoverPath() {
        if (resourceList == null || resourceList.size() <= 0) {
            return null;
        }
        return resourceList.get(0).path;
    }

    /**
     * Counts every item in the list, videos included.
     */
    public int getImageNum() {
        return resourceList.size();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LocalResourceFolder)) {
            return false;
        } else {
            LocalResourceFolder compared = (LocalResourceFolder) object;
            // Both name and path must be non-null and equal, so a folder with a null name or path
            // never equals another instance.
            return name != null && name.equals(compared.name)
                    && path != null && path.equals(compared.path);
        }
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
