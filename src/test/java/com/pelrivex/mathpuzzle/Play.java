/*
 * Gathers the taps and reads the game tests share, so each test speaks in views, tags and resource
 * ids rather than Robolectric shadows.
 */
package com.pelrivex.mathpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** What a player does and sees on a game screen. */
class Play {
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int image(Activity screen, int id) {
        // Reports the drawable's source resource id, so pictures are compared by resource rather
        // than by object.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps keys of the game's key pad: digits, or "next" and "prev". */
    static void keys(Activity screen, String... tags) {
        for (String tag : tags) {
            // Looks only inside the keys container and takes the first view carrying the tag.
            screen.findViewById(R.id.keys).findViewWithTag(tag).performClick();
        }
    }

    /**
     * Taps Share. FileProvider keeps each authority's paths in a static cache, which would still
     * hold an earlier test's cache folder.
     */
    static void share(Activity screen) throws ReflectiveOperationException {
        // Reaches FileProvider's private static sCache by name; getDeclaredField throws if the
        // library names it otherwise.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        tap(screen, R.id.share);
    }

    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        // Idles the main looper so work posted by the click has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
