/*
 * LiveData that sets its value to null in a private constructor.
 */
package com.duowan.basesdk.basic;

import android.arch.lifecycle.LiveData;

public class ValueLiveData extends LiveData {

    private ValueLiveData () {
        setValue(null);
    }

}
