/*
 * Walks from the main menu through the level grid into the games and back, and covers the
 * back-press and ad rules, all on the shared MainMyApplication. Helpers build a fresh menu, tap a
 * difficulty and build the grid from the intent it starts, read which drawable a grid button was
 * made from, and cut the network. Within one test, the app's keyPrefix, levelCount, currentLevel
 * and ad counters carry state between menu, grid and game, while saved preferences hold progress
 * and the back-press choice.
 */
package com.pelrivex.mathpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelrivex.Extras.ActivityMoreApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Main menu, level grid, progress, rate us, back, more apps and ads, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();

    menu_one menu() {
        return Robolectric.buildActivity(menu_one.class).setup().get();
    }

    /** Taps a difficulty on a new main menu and opens the grid that it starts. */
    ActivityController<levels> grid(int difficulty) {
        menu_one menu = menu();
        menu.findViewById(difficulty).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(levels.class.getName(), next.getComponent().getClassName());
        // Returns a controller, not the activity, so a test can run the grid through its lifecycle
        // again.
        return Robolectric.buildActivity(levels.class, next).setup();
    }

    static int background(View button) {
        // Compares background drawables by the resource they were created from, lock or unlock.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only offline changes anything: Robolectric starts with a connected active network, so
        // true leaves that default in place.
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void difficultyOpensGridOfItsLevelCount() {
        levels grid = grid(R.id.lmedium).get();
        assertEquals("medium", app.keyPrefix);
        assertEquals(5, app.levelCount);
        LinearLayout rows = (LinearLayout) ((ScrollView) grid.findViewById(R.id.scrview)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals(5, row.getChildCount());
        for (int i = 0; i < 5; i++) {
            CustomTextView button = (CustomTextView) row.getChildAt(i);
            assertEquals(String.valueOf(i + 1), button.getText().toString());
        }
    }

    @Test
    public void partialLastRowHoldsTheRest() {
        // Set directly, without a menu: the grid reads levelCount, and 7 levels make one full row
        // of 5 and a second row of 2.
        app.levelCount = 7;
        levels grid = Robolectric.buildActivity(levels.class).setup().get();
        LinearLayout rows = (LinearLayout) ((ScrollView) grid.findViewById(R.id.scrview)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());
    }

    @Test
    public void gridButtonOpensGameOfDifficultyAtThatLevel() {
        int[][] cases = {{R.id.leasy, 0}, {R.id.lmedium, 1}, {R.id.lhard, 2}};
        Class<?>[] games = {GameLevel1.class, GameLevel2.class, GameLevel3.class};
        String[] titles = {"Easy: 3", "Medium:3", "Hard: 3"};
        for (int[] c : cases) {
            levels grid = grid(c[0]).get();
            // Grid buttons use their level number as view id, so id 3 is level 3; tapping it sets
            // currentLevel before starting the game for the difficulty tapped.
            grid.findViewById(3).performClick();
            Intent game = shadowOf(grid).getNextStartedActivity();
            assertEquals(games[c[1]].getName(), game.getComponent().getClassName());
            assertEquals(3, app.currentLevel);
            Activity screen = Robolectric.buildActivity(games[c[1]].asSubclass(Activity.class), game).setup().get();
            // Each game builds its title from currentLevel, and the medium one has no space after
            // the colon.
            assertEquals(titles[c[1]], ((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void solvedLevelShowsUnlockedOnReturnInItsDifficultyOnly() {
        ActivityController<levels> grid = grid(R.id.leasy);
        View first = grid.get().findViewById(1);
        assertEquals(R.drawable.lock, background(first));
        first.performClick();
        GameLevel1 game = Robolectric.buildActivity(GameLevel1.class,
                shadowOf(grid.get()).getNextStartedActivity()).setup().get();
        Play.keys(game, "2");
        Play.tap(game, R.id.check);
        // The grid is cycled through stop and restart so that it shows saved progress on return:
        // level 1 now reads unlock, and level 2 stays locked.
        grid.pause().stop().restart().start().resume();
        assertEquals(R.drawable.unlock, background(grid.get().findViewById(1)));
        assertEquals(R.drawable.lock, background(grid.get().findViewById(2)));

        levels medium = grid(R.id.lmedium).get();
        // Progress keys carry the difficulty prefix, so easy0 leaves medium's level 1 locked.
        assertEquals(R.drawable.lock, background(medium.findViewById(1)));
    }

    @Test
    public void rateUsOpensStorePage() {
        menu_one menu = menu();
        ViewGroup content = menu.findViewById(android.R.id.content);
        // The floating button, the last child over the layout, opens the store details page for
        // this app.
        content.getChildAt(content.getChildCount() - 1).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelrivex.mathpuzzle",
                store.getDataString());
    }

    @Test
    public void backOfflineJustLeaves() {
        // The network is cut before the menu is built; with no network, back only finishes and
        // starts nothing.
        setOnline(false);
        menu_one menu = menu();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void backOnlineAlternatesMoreAppsAndLeaving() {
        menu_one first = menu();
        // The first back online still just leaves, but it stores false under MoreAPPS, which is
        // read here with a default of true.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("MoreAPPS", true));

        menu_one second = menu();
        // The next menu sees that flag and starts ActivityMoreApps for request 0 instead of
        // finishing.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        ShadowActivity.IntentForResult more = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ActivityMoreApps.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(0, more.requestCode);

        ActivityMoreApps moreApps = Robolectric.buildActivity(ActivityMoreApps.class, more.intent).setup().get();
        moreApps.findViewById(R.id.moreapps).performClick();
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/"));
        moreApps.onBackPressed();
        assertTrue(moreApps.isFinishing());
        // Handing the finished more-apps screen's result back to the menu makes the menu finish
        // too.
        shadowOf(second).receiveResult(more.intent, shadowOf(moreApps).getResultCode(), null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void interstitialShownOnceIntervalReachedOnline() {
        app.currentLevel = 1;
        // The prefix is left unset because only the ad counter matters here. Two moves leave
        // levelsSinceAd at 2, and the third reaches the interval of 3 and, online, resets it to 0.
        GameLevel3 game = Robolectric.buildActivity(GameLevel3.class).setup().get();
        Play.keys(game, "next", "next");
        assertEquals(2, app.levelsSinceAd);
        Play.keys(game, "next");
        assertEquals(0, app.levelsSinceAd);
    }

    @Test
    public void adsOnlyCountOfflineOrWhenDisabled() {
        app.adsEnabled = false;
        for (int i = 0; i < 4; i++) {
            // With ads off, level advances keep counting past the interval of 3 and never reset.
            app.onLevelAdvanced();
        }
        assertEquals(4, app.levelsSinceAd);
        app.adsEnabled = true;
        setOnline(false);
        // Offline with ads on, the counter still only counts, from 4 to 5.
        app.onLevelAdvanced();
        assertEquals(5, app.levelsSinceAd);
    }
}
