/*
 * A generic Binder subclass typed to an Initializable, adding no members of its own.
 */
package com.duowan.basesdk.binder;

import android.os.Binder;

public class ServiceBinder<T extends Initializable> extends Binder
{

    public ServiceBinder()
    {
        super();
    }

}
