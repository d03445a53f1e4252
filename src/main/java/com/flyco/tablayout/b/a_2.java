package com.flyco.tablayout.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class a_2 {

    private int cFx;
    private FragmentManager QK;
    private ArrayList<Fragment> QR;

    /**
     * QK and QR must be set first; an empty QR commits nothing but still updates cFx.
     */
    public void kO(int currentTab) {
        for (int i = 0; i < QR.size(); i++) {
            // one transaction per fragment: the one at currentTab is shown, the rest hidden
            FragmentTransaction transaction = QK.beginTransaction();
            Fragment fragment = QR.get(i);
            if (i == currentTab) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // Each fragment gets its own commit, which runs later, not before this returns.
            transaction.commit();
        }
        // Stored even when currentTab matches no index and every fragment was hidden.
        this.cFx = currentTab;
    }
}
