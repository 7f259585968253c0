/*
 * Plays the medium game the same way as the easy tests: the prefix and level go onto the shared
 * application before GameLevel2 is built, and Play taps its views and keys. Medium puzzles have
 * four rows with a running total in each row's seventh cell, and their titles have no space after
 * the colon.
 */
package com.pelrivex.mathpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The medium game, opened as the level grid opens it and played through its views. */
@RunWith(RobolectricTestRunner.class)
public class GameLevel2Test {
    MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
    GameLevel2 game;

    void open(int level) {
        app.keyPrefix = "medium";
        app.currentLevel = level;
        game = Robolectric.buildActivity(GameLevel2.class).setup().get();
    }

    String text(int id) {
        return Play.text(game, id);
    }

    int image(int id) {
        return Play.image(game, id);
    }

    @Test
    public void levelLoadsFromData() {
        // Traced from the asserts: three different pictures appear, the row totals 6, 10 and 8 go
        // to a7, b7 and c7, and the last row ends in ?, which helpnum shows until a hint is asked
        // for.
        open(1); // 14,i1,+,i1,+,i1,6,i1,+,i2,+,i2,10,i2,+,i3,-,i1,8,i3,+,i2,X,i1,?,4
        assertEquals("Medium:1", text(R.id.title));
        assertEquals(image(R.id.a1), image(R.id.a5));
        assertEquals(image(R.id.b3), image(R.id.hint));
        assertEquals(image(R.id.c3), image(R.id.d1));
        assertNotEquals(image(R.id.a1), image(R.id.b3));
        assertNotEquals(image(R.id.a1), image(R.id.c3));
        assertNotEquals(image(R.id.b3), image(R.id.c3));
        assertEquals(R.drawable.plus, image(R.id.a2));
        assertEquals(R.drawable.minus, image(R.id.c4));
        assertEquals(R.drawable.multiply, image(R.id.d4));
        assertEquals("6", text(R.id.a7));
        assertEquals("10", text(R.id.b7));
        assertEquals("8", text(R.id.c7));
        assertEquals("?", text(R.id.helpnum));
    }

    @Test
    public void answersHintAndClear() {
        open(1);
        Play.tap(game, R.id.showhint);
        assertEquals("4", text(R.id.helpnum));
        Play.keys(game, "9");
        Play.tap(game, R.id.check);
        assertEquals("Wrong", text(R.id.answer));
        assertEquals("1", text(R.id.wrongans));
        // 1 then 4 enter 14, the first level's answer; the wrong 9 before it only raised the wrong
        // count.
        Play.keys(game, "1", "4");
        Play.tap(game, R.id.check);
        assertEquals("Correct", text(R.id.answer));
        assertEquals("1", text(R.id.correctans));
        // Saved as medium0, the prefix plus the zero-based index, which keeps it apart from easy0.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("medium0", 0));
        assertEquals("Medium:2", text(R.id.title));
        // Advancing also hides the hint shown on level 1.
        assertEquals("?", text(R.id.helpnum));
        Play.keys(game, "3");
        Play.tap(game, R.id.clear);
        assertEquals("", text(R.id.answer));
    }

    @Test
    public void rightAnswerOnLastLevelWrapsAndMovesStopAtFirst() {
        open(5);
        Play.keys(game, "2", "0");
        Play.tap(game, R.id.check);
        assertEquals("Medium:1", text(R.id.title));
        // prev from level 1 stays at 1; next, next, prev nets one step.
        Play.keys(game, "prev");
        assertEquals("Medium:1", text(R.id.title));
        Play.keys(game, "next", "next", "prev");
        assertEquals("Medium:2", text(R.id.title));
        // Reopening at 5 checks that next wraps by itself, not only after a right answer.
        open(5);
        Play.keys(game, "next");
        assertEquals("Medium:1", text(R.id.title));
    }

    @Test
    public void everyThirdCheckShowsFiveStars() {
        open(1);
        Play.tap(game, R.id.check);
        Play.tap(game, R.id.check);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Play.tap(game, R.id.check);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike the easy game, three checks with no right answer rate five stars here.
        assertEquals(5f, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        for (int i = 0; i < 3; i++) {
            Play.tap(game, R.id.check);
        }
        // After three more checks, the next dialog's negative button leaves the game once the
        // looper has run the finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void shareSendsPuzzlePicture() throws Exception {
        open(1);
        Play.share(game);
        // The chooser's EXTRA_INTENT carries the send, and its stream goes through the same
        // provider authority as in the easy game.
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelrivex.mathpuzzle.my.package.name.provider", picture.getAuthority());
    }
}
