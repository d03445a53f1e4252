package tv.athena.platform.multidex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import kotlin.x;

import org.jetbrains.a.e;

/**
 * Final; only onCreate is overridden, so the dex loading is handed to the helper.
 */
@x
public final class LoadDexActivity extends Activity {
    @Override
    protected void onCreate(@e Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The pid in the log shows which process ran the dex load.
        Log.e("LoadDexActivity", "---------LoadDexActivity start loadDex----------in process " + android.os.Process.myPid());
        LoadDexHelper.INSTANCE.loadDexInActivity(this);
    }

}
