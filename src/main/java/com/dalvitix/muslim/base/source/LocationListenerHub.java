/*
 * Declares a distance calculation from a latitude and a longitude, plus add and remove
 * registration of OrientationListener callbacks that receive a float orientation.
 */
package com.dalvitix.muslim.base.source;

import com.dralavo.arch.Initializable;

public interface LocationListenerHub extends Initializable {

    float computeDistance(double latitude, double longitude);

    void addOrientationListener(OrientationListener listener);

    void removeOrientationListener(OrientationListener listener);

    interface OrientationListener {

        void onOrientationChange(float orientation);
    }
}
