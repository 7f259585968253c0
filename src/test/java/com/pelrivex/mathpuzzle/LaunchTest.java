/*
 * Checks start-up as the system would run it: the launcher intent from the manifest is resolved,
 * the main menu is built with it, and then the app behind the menu, its ad interval and the menu's
 * views are read.
 */
package com.pelrivex.mathpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start: the manifest's launcher intent brings up the main menu under MainMyApplication. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsMainMenu() {
        MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(menu_one.class.getName(), launch.getComponent().getClassName());

        menu_one menu = Robolectric.buildActivity(menu_one.class, launch).setup().get();
        assertEquals(app, menu.getApplication());
        assertEquals(3, app.adInterval);
        for (int id : new int[] {R.id.leasy, R.id.lmedium, R.id.lhard}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        ViewGroup content = menu.findViewById(android.R.id.content);
        // The last child of the content view is the FloatingButton, added over the layout;
        // MenuTest taps it as the rate-us button.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FloatingButton);
    }
}
