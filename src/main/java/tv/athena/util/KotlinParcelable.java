package tv.athena.util;

import android.os.Parcelable;

import kotlin.x;

/**
 * For Kotlin used
 */
@x
public interface KotlinParcelable extends Parcelable {

    /**
     * Just a marker class
     */
    @x
    final class ParcelableMarker {

    }

}
