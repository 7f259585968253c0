/*
 * Drives the easy game the way a player would. Each test sets the difficulty prefix and level
 * number on the shared MainMyApplication and builds GameLevel1 through its whole start-up. It then
 * taps views and key-pad keys through Play and reads back texts, drawables, saved preferences and
 * dialogs. Robolectric gives each test a fresh application, so preferences and counters start
 * empty and no test leans on another.
 */
package com.pelrivex.mathpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The easy game, opened as the level grid opens it and played through its views. */
@RunWith(RobolectricTestRunner.class)
public class GameLevel1Test {
    MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
    GameLevel1 game;

    void open(int level) {
        // Set these before the activity is built: the game reads them while setup runs create,
        // start and resume, so setting them afterwards would not change the loaded level.
        app.keyPrefix = "easy";
        app.currentLevel = level;
        game = Robolectric.buildActivity(GameLevel1.class).setup().get();
    }

    String text(int id) {
        return Play.text(game, id);
    }

    int image(int id) {
        return Play.image(game, id);
    }

    void tap(int id) {
        Play.tap(game, id);
    }

    @Test
    public void levelLoadsFromData() {
        // Traced from the asserts: the first row's total 8 lands in a5 and the second row's 2
        // lands in b5. a1 and b1 share a picture that b3 does not, the operators map to the plus,
        // minus and multiply drawables, and helpnum starts at ?.
        open(2); // 4,i2,+,i2,8,i2,-,i1,2,i1,X,i1,?,4
        assertEquals("Easy: 2", text(R.id.title));
        assertEquals("8", text(R.id.a5));
        assertEquals("2", text(R.id.b5));
        assertEquals("?", text(R.id.helpnum));
        assertEquals(image(R.id.a1), image(R.id.b1));
        assertNotEquals(image(R.id.a1), image(R.id.b3));
        assertEquals(image(R.id.a1), image(R.id.hint));
        assertEquals(R.drawable.plus, image(R.id.a2));
        assertEquals(R.drawable.minus, image(R.id.b2));
        assertEquals(R.drawable.multiply, image(R.id.c2));
    }

    @Test
    public void rightAnswerSavesAndMovesOnWrongOneClears() {
        open(1);
        // An answer of 7 is wrong for level 1; the verdict replaces the typed text and bumps the
        // wrong count.
        Play.keys(game, "7");
        tap(R.id.check);
        assertEquals("Wrong", text(R.id.answer));
        assertEquals("1", text(R.id.wrongans));
        // Typing after a verdict starts a fresh answer: the field reads 2, not Wrong2.
        Play.keys(game, "2");
        assertEquals("2", text(R.id.answer));
        tap(R.id.check);
        assertEquals("Correct", text(R.id.answer));
        assertEquals("1", text(R.id.correctans));
        // Progress is stored under the prefix plus the zero-based level index, so easy level 1 is
        // easy0.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("easy0", 0));
        assertEquals("Easy: 2", text(R.id.title));
        // Clear empties the whole answer rather than dropping one digit: 41 becomes empty.
        Play.keys(game, "4", "1");
        tap(R.id.clear);
        assertEquals("", text(R.id.answer));
    }

    @Test
    public void rightAnswerOnLastLevelWrapsToFirst() {
        open(5);
        // Digits append, so 4 then 0 enter 40, the last level's answer; solving it goes to level 1
        // rather than past the end.
        Play.keys(game, "4", "0");
        tap(R.id.check);
        assertEquals("Easy: 1", text(R.id.title));
    }

    @Test
    public void hintShowsThisLevelsValue() {
        open(1);
        tap(R.id.showhint);
        assertEquals("3", text(R.id.helpnum));
        // Moving to another level hides the hint again, and the next hint shows level 2's value,
        // 4.
        Play.keys(game, "next");
        assertEquals("?", text(R.id.helpnum));
        tap(R.id.showhint);
        assertEquals("4", text(R.id.helpnum));
    }

    @Test
    public void moveWrapsForwardAndStopsAtFirstGoingBack() {
        open(5);
        Play.keys(game, "next");
        assertEquals("Easy: 1", text(R.id.title));
        Play.keys(game, "prev");
        assertEquals("Easy: 1", text(R.id.title));
        // Going back from level 1 does not wrap; next, next, prev then nets one step, 1 to 3 and
        // back to 2.
        Play.keys(game, "next", "next", "prev");
        assertEquals("Easy: 2", text(R.id.title));
    }

    @Test
    public void numberPadWritesOntoEveryCellOfTheTappedImage() {
        open(1); // images: a1 a3 b1 c3 first, b3 c1 second
        tap(R.id.a1);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        TextView entry = pad.findViewById(R.id.numret);
        // remove on an empty entry leaves it empty; after 1 and 2 it drops only the last digit,
        // while del clears the whole entry.
        pad.findViewById(R.id.remove).performClick();
        assertEquals("", entry.getText().toString());
        pad.findViewById(R.id.num1).performClick();
        pad.findViewById(R.id.num2).performClick();
        pad.findViewById(R.id.remove).performClick();
        assertEquals("1", entry.getText().toString());
        pad.findViewById(R.id.del).performClick();
        assertEquals("", entry.getText().toString());
        pad.findViewById(R.id.num3).performClick();
        pad.findViewById(R.id.ok).performClick();
        assertFalse(pad.isShowing());
        // The m, n and o rows sit under the a, b and c rows, so writing on a1's picture shows 3 on
        // every cell whose picture matches a1's and on no other cell.
        for (int id : new int[] {R.id.m1, R.id.m3, R.id.n1, R.id.o3}) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
            assertEquals("3", text(id));
        }
        assertEquals(View.INVISIBLE, game.findViewById(R.id.n3).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.o1).getVisibility());
        tap(R.id.a1);
        pad = ShadowDialog.getLatestDialog();
        // Eleven nines leave nine, so the entry stops growing at nine digits. It also started
        // empty, since a carried-over 3 would give 399999999.
        for (int i = 0; i < 11; i++) {
            pad.findViewById(R.id.num9).performClick();
        }
        pad.findViewById(R.id.ok).performClick();
        assertEquals("999999999", text(R.id.m1));
    }

    @Test
    public void numberPadOkOnEmptyAndCancelOnlyClose() {
        open(1);
        tap(R.id.b3);
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.ok).performClick();
        assertFalse(pad.isShowing());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.n3).getVisibility());
        tap(R.id.b3);
        pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.num5).performClick();
        // cancel drops the typed 5, so n3 stays hidden.
        pad.findViewById(R.id.cancel).performClick();
        assertFalse(pad.isShowing());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.n3).getVisibility());
    }

    @Test
    public void everyThirdCheckShowsResultDialog() {
        open(1);
        // Every check counts, even on an empty answer; the first two bring up no dialog.
        tap(R.id.check);
        tap(R.id.check);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tap(R.id.check);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No right answer of three: 0 out of 10, shown as the lowest rating.
        assertEquals(1f, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal runs from the main looper, so the looper is idled before the dialog's
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // Three more checks raise another dialog; its negative button finishes the game instead of
        // continuing.
        tap(R.id.check);
        tap(R.id.check);
        tap(R.id.check);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void resultDialogClampsStars() {
        open(1);
        // A new dialog per case: showDialog raises 0 to 1 and caps 7 at 5, so the rating stays
        // within 1 to 5.
        NextLevelDialog dialog = new NextLevelDialog(game, game, "t", "m", "Continue", "Main Menu");
        dialog.showDialog(0);
        assertEquals(1f, dialog.ratingBar.getRating(), 0f);
        dialog = new NextLevelDialog(game, game, "t", "m", "Continue", "Main Menu");
        dialog.showDialog(7);
        assertEquals(5f, dialog.ratingBar.getRating(), 0f);
    }

    @Test
    public void shareSendsPuzzlePicture() throws Exception {
        open(1);
        // Share wraps an ACTION_SEND of the puzzle as a PNG in a chooser. The picture is written
        // to logicchip.png in the external cache folder and served through the FileProvider
        // authority checked below.
        Play.share(game);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelrivex.mathpuzzle.my.package.name.provider", picture.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Math Puzzle\n"));
        assertTrue(new File(game.getExternalCacheDir(), "logicchip.png").length() > 0);
    }
}
