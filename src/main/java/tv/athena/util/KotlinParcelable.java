package tv.athena.util;

import android.os.Parcelable;

import kotlin.Metadata;

/**
 * For Kotlin used
 */
@Metadata
public interface KotlinParcelable extends Parcelable {

    /**
     * Just a marker class
     */
    @Metadata
    final class ParcelableMarker {

    }

}
