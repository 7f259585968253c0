/*
 * Plays the hard game, where each level is one question picture and a typed answer, set up through
 * the shared application like the other difficulties.
 */
package com.pelrivex.mathpuzzle;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hard game, opened as the level grid opens it and played through its views. */
@RunWith(RobolectricTestRunner.class)
public class GameLevel3Test {
    MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
    GameLevel3 game;

    void open(int level) {
        app.keyPrefix = "hard";
        app.currentLevel = level;
        game = Robolectric.buildActivity(GameLevel3.class).setup().get();
    }

    String text(int id) {
        return Play.text(game, id);
    }

    @Test
    public void levelShowsItsQuestionImage() {
        open(2);
        assertEquals("Hard: 2", text(R.id.title));
        assertEquals(R.drawable.q2, Play.image(game, R.id.questimage));
    }

    @Test
    public void answersAndClear() {
        // Level 3's answer is 30, and its progress key is hard2, from the zero-based index.
        open(3);
        Play.keys(game, "9");
        Play.tap(game, R.id.check);
        assertEquals("Wrong", text(R.id.answer));
        assertEquals("1", text(R.id.wrongans));
        Play.keys(game, "3", "0");
        Play.tap(game, R.id.check);
        assertEquals("Correct", text(R.id.answer));
        assertEquals("1", text(R.id.correctans));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("hard2", 0));
        assertEquals("Hard: 4", text(R.id.title));
        Play.keys(game, "3");
        Play.tap(game, R.id.clear);
        assertEquals("", text(R.id.answer));
    }

    @Test
    public void rightAnswerOnLastLevelWrapsAndMovesStopAtFirst() {
        open(5);
        // Entering 16 solves level 5 and wraps to level 1; prev there does not wrap.
        Play.keys(game, "1", "6");
        Play.tap(game, R.id.check);
        assertEquals("Hard: 1", text(R.id.title));
        Play.keys(game, "prev");
        assertEquals("Hard: 1", text(R.id.title));
        Play.keys(game, "next", "next", "prev");
        assertEquals("Hard: 2", text(R.id.title));
        // Reopened at 5, next alone wraps to 1.
        open(5);
        Play.keys(game, "next");
        assertEquals("Hard: 1", text(R.id.title));
    }

    @Test
    public void levelWithMissingImageIsSkipped() {
        open(1);
        // Each entry is a number and a drawable name; the array is swapped in after start-up,
        // while the game sits on index 0.
        game.levels = new String[] {"1,q1", "2,nosuchimage", "3,q3"};
        // next from index 0 skips the entry whose name has no drawable and lands on index 2,
        // showing q3; levelIndex is zero-based.
        Play.keys(game, "next");
        assertEquals(R.drawable.q3, Play.image(game, R.id.questimage));
        assertEquals(2, game.levelIndex);
    }
}
