/*
 * Shows what a user would see at launch. It resolves the app's LAUNCHER activity, starts it
 * against the seeded server from AppTestBase, and prints its class name and visible texts to
 * standard output.
 */
package com.cydetro.jiwen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as a user would: the replacement server, then the LAUNCHER activity on the
 * Robolectric host, and prints what the screen shows. Run through README.md's start command.
 */
public class AppStart extends AppTestBase {

    @Test
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first matching activity is used; an app with none fails here with an index error.
        String name = launchers.get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(classOf(name), main).setup().get();
        // An already true condition still idles the main looper once, so work posted during setup
        // finishes before the screen is read.
        waitFor(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A listed activity name with no class on the class path fails the run.
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        // Exit status is 0 when the test passed and 1 otherwise, so a shell can tell.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }
}
