/*
 * Describes one selectable media item, an image or a video, by file path, size in bytes,
 * timestamp, duration and MIME type. Two items are equal when their paths are equal. They sort
 * newest first by timestamp, so folder lists that combine images and videos can be reordered with
 * Collections.sort.
 */
package com.yy.bimodule.resourceselector.resource.loader;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLConnection;

public class LocalResource implements Serializable, Comparable<LocalResource> {
    public int type; //1:图像，2:视频
    public String path;
    public long fileLength; //字节
    public long dateAdded; //创建时间
    public long durationMs;  //播放时长，毫秒
    public String mimeType;

    public static LocalResource createImageTypeLocalResource(@NonNull File file){
        LocalResource localResource = new LocalResource();
        localResource.type = 1;
        localResource.path = file.getPath();
        if (file.exists()) {
            localResource.fileLength = file.length();
            localResource.mimeType = URLConnection.guessContentTypeFromName(file.getName());
        }
        if (localResource.mimeType == null) {
            localResource.mimeType = "image/*";
        }
        localResource.dateAdded = System.currentTimeMillis();
        return localResource;
    }

    public LocalResource() {
    }

    public LocalResource(int type, String path, long fileLength, long dateAdded, long durationMs, String mimeType) {
        this.type = type;
        this.path = path;
        this.fileLength = fileLength;
        this.dateAdded = dateAdded;
        this.durationMs = durationMs;
        this.mimeType = mimeType;
    }

    @Override
    public int compareTo(@NonNull LocalResource other) {
        // Reverses the natural order of dateAdded. An item dated 200 compared with one dated 100
        // returns -1, so sorting puts the newer item first, and equal dates compare as 0.
        return other.dateAdded < this.dateAdded ? -1 : (other.dateAdded == this.dateAdded ? 0 : 1);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LocalResource)) {
            return false;
        } else {
            LocalResource compared = (LocalResource) object;
            // Equality rests on path alone, matching hashCode, so an item with a null path equals
            // only itself.
            return path != null && path.equals(compared.path);
        }
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceTypeDef {
    }

    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;

}
