/*
 * Creates the picker fragment once from the intent's config, finds it again after the activity is
 * recreated, and forwards restart and back events to it.
 */
package com.yy.bimodule.resourceselector.resource;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts ResourceSelectorFragment with the config from the "CONFIG" extra; the fragment sets this
 * activity's result. Back first closes the folder panel.
 */
public class ResourceSelectorActivity extends AppCompatActivity {
    private ResourceSelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding a new one
        // here would stack a second copy; it is looked up by its container id instead.
        if (savedInstanceState == null) {
            fragment = ResourceSelectorFragment.newInstance(
                    (ResourceConfig) getIntent().getSerializableExtra("CONFIG"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (ResourceSelectorFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onRestart();
    }

    @Override
    public void onBackPressed() {
        // A true from the fragment means it consumed the press, and the activity stays open.
        if (!fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
