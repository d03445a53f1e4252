/*
 * Activity that, once created, logs its start with the current process id and then passes itself
 * to LoadDexHelper's loadDexInActivity.
 */
package tv.athena.platform.multidex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata
public final class LoadDexActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Android throws if an Activity's onCreate skips calling super, so this call must stay
        // first.
        super.onCreate(savedInstanceState);
        Log.e("LoadDexActivity", "---------LoadDexActivity start loadDex----------in process " + android.os.Process.myPid());
        LoadDexHelper.INSTANCE.loadDexInActivity(this);
    }

}
