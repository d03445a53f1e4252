/*
 * Fragment base that records its paused and hidden state and reports each lifecycle step to one
 * listener held in a static weak reference. Every lifecycle override calls super, then reads the
 * shared reference and notifies the listener only when both the reference and its referent are
 * non-null. Because the reference is static, one listener receives events from every BaseFragment
 * instance, and the fragments do not keep that listener alive.
 */
package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.ref.WeakReference;

public class BaseFragment extends RxFragment {
    /**
     * True between onPause and the next onResume; it is cleared before super.onResume, so code run
     * during the resume already sees the fragment as not paused.
     */
    private boolean mPaused = false;

    /**
     * Last value passed to onHiddenChanged; stays false until the first onHiddenChanged call.
     */
    private boolean hidden = false;
    private boolean selected = true;

    /**
     * Each callback receives the fragment itself so one listener can tell instances apart;
     * onFragmentHiddenChanged also carries the new hidden flag.
     */
    public  interface  FragmentStateListener{
        void  onFragmentResumed(BaseFragment baseFragment);
        void  onFragmentPaused(BaseFragment baseFragment);
        void  onFragmentStopped(BaseFragment baseFragment);
        void  onFragmentDestroyed(BaseFragment baseFragment);
        void  onFragmentDetached(BaseFragment baseFragment);
        void  onFragmentAttached(BaseFragment baseFragment);

        void  onFragmentHiddenChanged(BaseFragment baseFragment,boolean hidden);
    }

    /**
     * Static and weak: shared by all instances and cleared when the listener is collected, so each
     * use must null-check both the reference and get().
     */
    private static WeakReference<FragmentStateListener> listener;

    @Override
    public void onResume() {
        mPaused = false;
        super.onResume();
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
              fragmentStateListener.onFragmentResumed(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause, so code reached through super still reads isPaused() as false.
        mPaused = true;
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentPaused(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentStopped(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentDestroyed(this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentAttached(this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentAttached(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentDetached(this);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden){
        // Stored before super so anything reached through super.onHiddenChanged already sees the
        // new value through isHiddenFromUser().
        this.hidden=hidden;
        super.onHiddenChanged(hidden);
        if (null!=listener){
            FragmentStateListener fragmentStateListener =listener.get();
            if (null!=fragmentStateListener){
                fragmentStateListener.onFragmentHiddenChanged(this,hidden);
            }
        }
    }
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * 当前的fragment是否被隐藏
     */
    public boolean isHiddenFromUser() {
        return hidden;
    }
    /**
     * Returns a flag that starts true and is not assigned anywhere in this class.
     */
    public boolean isSelected(){
        return selected;
    }
}
