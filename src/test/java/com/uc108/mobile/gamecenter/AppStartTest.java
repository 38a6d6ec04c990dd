/*
 * Starts the app the way a launcher does. The launcher activity is not named in the test; it is
 * resolved from the manifest's MAIN/LAUNCHER filter through the package manager, then built with
 * Robolectric. The test checks that this launcher is ContentActivity and that it opens on
 * MyGamesFragment.
 */
package com.uc108.mobile.gamecenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, found by the package manager. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        // setPackage limits the query to this app, so launchers of other installed packages cannot
        // match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity, and takes the first match
        // if it declares several.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // The cast is unchecked and checks nothing at runtime; a wrong type shows up only as the
        // ContentActivity cast fails in the test.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // The main intent is passed so the activity sees the same intent a launcher would send.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void launcherShowsTheFirstTab() throws Exception {
        ContentActivity activity = (ContentActivity) launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)
                instanceof MyGamesFragment);
        System.out.println("Started " + activity.getClass().getName() + " on its first tab");
    }
}
