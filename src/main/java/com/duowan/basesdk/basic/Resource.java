/*
 * Mutable holder pairing a Status with optional data and an optional message; equality, hashing
 * and the string form cover all three fields, so equal fields mean equal holders and equal hashes.
 */
package com.duowan.basesdk.basic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A generic class that holds a value with its loading status.
 */
public class Resource<T> {

    @NonNull
    public Status status;

    @Nullable
    public T data;

    @Nullable
    public String message;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        // A null message or data on one side matches only null on the other.
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // status is dereferenced without a null check, so it must be set before hashing; a null
        // message or data contributes 0.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
