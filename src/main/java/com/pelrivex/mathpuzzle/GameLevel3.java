/*
 * Runs the hard puzzles. Each level string supplies an answer in field 0 and, in field 1, the name
 * of a drawable shown as the question image. Typing, clearing, moving between levels and text
 * sizing work as in the medium level, but there is no dialog or hint text. Every answer check and
 * every level move counts towards the interstitial ad through the shared application object. A
 * correct answer records the level in preferences and loads the next one, wrapping to the first
 * level after the last.
 */
package com.pelrivex.mathpuzzle;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GameLevel3 extends AppCompatActivity {

    String[] levels;
    String typedAnswer = "";
    int textSize = 20;
    TextView answerText;
    ImageView questionImage;
    /**
     * wrongAttempts and correctAttempts start at 0 as Java int fields.
     */
    int levelIndex = 0, wrongAttempts, correctAttempts;
    MainMyApplication application;
    Boolean awaitingNewAnswer = true, hintShown = false;
    TextView correctCountText, titleText, wrongCountText;
    String answer;

    private int toDp(int value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Math.round(
                value /
                        (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT)
        );
    }

    /**
     * The ad counter advances on every check, right or wrong, before the answer is compared.
     */
    public void checkanswer(View btnResult) {

        application.onLevelAdvanced();
        if (typedAnswer.equals(answer)) {
            answerText.setText("Correct");
            correctAttempts += 1;
            correctCountText.setText(String.valueOf(correctAttempts));
            // Stores 1 under keyPrefix plus the index being solved, before the index moves on.
            application.saveInt(this, application.keyPrefix + levelIndex, 1);
            levelIndex += 1;
            if (levelIndex >= levels.length) {
                levelIndex = 0;
            }
            loadLevel();
        } else {
            clear(questionImage);
            answerText.setText("Wrong");
            wrongAttempts += 1;
            wrongCountText.setText(String.valueOf(wrongAttempts));
        }
    }

    public void clear(View btnResult) {
        answerText.setText("");
        typedAnswer = "";
        hintShown = false;
    }

    /**
     * Moving forward past the last level wraps to 0, and moving back from 0 stays at 0.
     */
    public void movelevel(View btn) {
        application.onLevelAdvanced();
        String btnTag = btn.getTag().toString();
        if (btnTag.equals("next")) {
            levelIndex = levelIndex + 1;
        } else {
            levelIndex = levelIndex - 1;
        }
        if (levelIndex >= levels.length) {
            levelIndex = 0;
        }
        if (levelIndex < 0) {
            levelIndex = 0;
        }
        typedAnswer = "";
        answerText.setText("");
        loadLevel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_level3);
        answerText = (TextView) findViewById(R.id.answer);
        levels = getResources().getStringArray(R.array.GameLevel3);

        application = (MainMyApplication) getApplicationContext();
        questionImage = (ImageView) findViewById(R.id.questimage);
        wrongCountText = (TextView) findViewById(R.id.wrongans);
        correctCountText = (TextView) findViewById(R.id.correctans);

        correctCountText.setText("0");
        wrongCountText.setText("0");

        // The counter counts correct answers from 0. currentLevel must be at least 1 for the index
        // below.
        correctAttempts = 0;

        // A currentLevel of 3 starts at index 2.
        levelIndex = application.currentLevel - 1;

        titleText = (TextView) findViewById(R.id.title);
        loadLevel();
    }

    @Override
    public void onPause() {
        super.onPause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onResume() {

        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Waits 300 ms so that layout has normally given the views their heights before sizes are
        // derived from them.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateTextSizes();
            }
        }, 300);
    }

    public void setans(View btn) {
        if (awaitingNewAnswer) {
            clear(answerText);
        }
        typedAnswer += btn.getTag().toString();
        answerText.setText(typedAnswer);
        awaitingNewAnswer = false;
    }

    /**
     * Only sets the flag, which clear and a wrong answer set back to false.
     */
    public void showhint(View btn) {
        if (hintShown) {
            return;
        }
        hintShown = true;
    }

    public void updateTextSizes() {
        titleText = (TextView) findViewById(R.id.title);

        // One third of the view's pixel height, converted by toDp.
        textSize = toDp(correctCountText.getHeight() / 3);
        correctCountText.setTextSize(textSize);
        wrongCountText.setTextSize(textSize);
        titleText.setTextSize(textSize);

        textSize = toDp(answerText.getHeight() / 3);
        answerText.setTextSize(textSize);


    }

    /**
     * The title is set before the image lookup, so a skipped level's number is overwritten by the
     * next call.
     */
    public void loadLevel() {

        awaitingNewAnswer = true;
        titleText.setText("Hard: " + (levelIndex + 1));

        String[] params = levels[levelIndex].split(",");
        answer = params[0];

        // getIdentifier returns 0 when no drawable has this name, which sends control to the skip
        // branch.
        int resourceId = getResources().getIdentifier(params[1], "drawable", getPackageName());

        if (resourceId > 0) {
            questionImage.setImageResource(resourceId);
        } else {
            // Skip levels whose image is missing
            levelIndex += 1;
            // Levels whose images are missing are passed over recursively; if indexes 4 and 5 have
            // none, loading index 4 ends at index 6. When no later level exists, nothing more is
            // loaded and the previous image stays.
            if (levelIndex < levels.length) {
                loadLevel();
            }
        }


    }

}
