package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, the way a tap on its icon does, and prints its log.
 * Not part of the default test run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // This routes android.util.Log to standard output, so the app's log shows in the run.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Robolectric builds an activity from its class, so the launcher class is taken from the
        // launch intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // This only reports the state instead of asserting it, so the run fails only if setup
        // throws.
        Log.i("AppLauncher", cls.getSimpleName() + (activity.isResumed() ? " reached RESUMED" : " is not resumed")
                + ", platform " + PlatformManager.getInstance().getClass().getSimpleName());
    }
}
