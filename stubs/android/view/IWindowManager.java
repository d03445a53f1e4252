/*
 * Declares only four of the platform interface's methods and no nested Stub class.
 */
package android.view;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Compile-time stand-in for the platform's hidden window manager service interface as it stood on
 * API 18 to 27, the only levels where LockScreenManager reaches it (by reflection). The build's
 * android.jar holds the API 35 form, which lacks these members; at run time the platform's own
 * class is the one loaded.
 */
public interface IWindowManager extends IInterface {
    void dismissKeyguard() throws RemoteException;

    boolean inKeyguardRestrictedInputMode() throws RemoteException;

    boolean isKeyguardLocked() throws RemoteException;

    boolean isKeyguardSecure() throws RemoteException;
}
