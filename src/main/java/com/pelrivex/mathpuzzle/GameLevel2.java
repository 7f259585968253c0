/*
 * Runs the medium picture-equation puzzle. Each level string from a resource array is split into
 * at least 26 comma-separated fields, which fill a four-row grid of image cells and three row
 * labels, and the player types an answer by tapping tagged buttons. loadLevel draws three random
 * images from a pool for the symbols i1, i2 and i3, so the same level can look different each time
 * it loads. checkanswer compares the typed text with field 0 and records solved levels through the
 * shared application object; after every third answer it shows a congratulation dialog instead of
 * counting towards an interstitial ad. The share button captures the share bar as a PNG and hands
 * it to other apps through a file provider.
 */
package com.pelrivex.mathpuzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Implements the dialog callbacks so the congratulation dialog can report which of its two buttons
 * was pressed.
 */
public class GameLevel2 extends AppCompatActivity

    implements LevelDialogListener {

  /**
   * Digits typed so far, compared as a string with answer, so "07" does not match "7".
   */
  String typedAnswer = "";

  int textSize = 20;
  TextView answerText;
  String[] levels;
  /**
   * Zero-based index into levels; the title shows it plus one.
   */
  int levelIndex = 0;
  MainMyApplication application;
  /**
   * True right after a level loads, so the first digit pressed wipes the Correct or Wrong message
   * before typing starts.
   */
  Boolean awaitingNewAnswer = true;
  TextView correctCountText, titleText;
  TextView wrongCountText;
  //*************quiz level elements ********************
  ImageView cellA1, cellA2, cellA3, cellA4, cellA5;
  TextView labelRow1;
  ImageView cellB1, cellB2, cellB3, cellB4, cellB5;
  TextView labelRow2;
  ImageView cellC1, cellC2, cellC3, cellC4, cellC5;
  TextView labelRow3;
  ImageView cellD1, cellD2, cellD3, cellD4, cellD5;
  /**
   * Drawable ids chosen for each level load, used for the tokens i1, i2 and i3.
   */
  int imageOne, imageTwo, imageThree;
  /**
   * Sixteen drawables. loadLevel takes imageTwo from indices 0-5, imageOne from 6-11 and
   * imageThree from 12-15, so the three symbols never share an index.
   */
  int[] imagePool = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.fr1, R.drawable.fr2, R.drawable.fr3, R.drawable.fr4};
  /**
   * setSymbolImage reads index 0 for +, 1 for - and 2 for X.
   */
  int[] operatorImages = {R.drawable.plus, R.drawable.minus, R.drawable.multiply, R.drawable.equalto};
  /**
   * Field 0 of the current level string.
   */
  String answer;
  int wrongAttempts = 0;
  int correctAttempts = 0;
  /**
   * Field 25 of the current level string, shown by showhint; it is "?" until the first level
   * loads.
   */
  String hintText = "?";
  /**
   * Replaced with a newly built dialog after each show in checkanswer.
   */
  NextLevelDialog nextLevelDialog;
  float totalAnswers = 0;
  /**
   * Answers since the dialog was last shown; it reaches 3 and then resets to 0.
   */
  int attemptsSinceDialog = 0;
  /**
   * Null until the first loadLevel; onCreate calls loadLevel before any button can be tapped.
   */
  Boolean hintShown;


  /**
   * Renders a view into a new ARGB bitmap the size of the view, painting its background or opaque
   * white first. The view must already be laid out, because Bitmap.createBitmap rejects a zero
   * width or height.
   */
  private Bitmap captureView(View view) {
    Bitmap bitmap = Bitmap.createBitmap(
        view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Drawable background = view.getBackground();
    if (background != null) {
      background.draw(canvas);
    } else {
      canvas.drawColor(0xFFFFFFFF);
    }
    view.draw(canvas);
    return bitmap;
  }

  /**
   * Divides a pixel count by the screen's horizontal dpi over 160 and rounds to the nearest whole
   * number. For example, 40 px on a 320 dpi screen gives 40 / 2.0 = 20.
   */
  private int toDp(int value) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    return Math.round(value / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
  }


  public void OnClickShare(View btn)
  {
    LinearLayout layout = findViewById(R.id.sharebar);
    // The background is set before capture so the saved image includes it, and it is removed once
    // the chooser has been started.
    layout.setBackgroundResource(R.drawable.ract_purpledark);//added for sharing
    Bitmap bitmap = captureView(layout);

    try {
      // The file name is fixed, so each share overwrites the previous image in the external cache
      // directory.
      File filePath = new File(getExternalCacheDir(),"logicchip.png");
      FileOutputStream fileOutputStream = new FileOutputStream(filePath);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
      fileOutputStream.close();
      // Makes the cached file readable by all apps, in addition to the URI permission granted
      // below.
      filePath.setReadable(true, false);

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The authority built here must match a provider declared for this package. Otherwise
      // getUriForFile throws IllegalArgumentException and the share ends in the catch block.
      intent.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile( this, getApplicationContext().getPackageName() + ".my.package.name.provider", filePath));

      intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" + "Download: https://play.google.com/store/apps/details?id=" + getPackageName());
      // Lets the receiving app open the content URI without a storage permission of its own.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setType("image/png");
      startActivity(Intent.createChooser(intent, "Share image via"));
      layout.setBackgroundResource(0);//added for sharing
    }
    catch (Exception e) {
      // Any failure, including an I/O error while writing the PNG, is only printed; no message
      // reaches the user.
      e.printStackTrace();
    }

  }


  //random numbers
  public int randomInRange(Integer low, Integer high) {
    // Returns a value from low inclusive to high exclusive, so (6, 12) gives 6 to 11. high must
    // exceed low, because Random.nextInt rejects a bound of zero or less.
    return (new Random()).nextInt(high - low) + low;

  }

  /**
   * Maps one level token to a drawable: i1, i2 and i3 go to this level's random images, and +, -
   * and X go to operator images. Any other token leaves the cell's existing image untouched.
   */
  public void setSymbolImage(ImageView cell, String symbol) {
    if (symbol.equals("i1")) {
      cell.setImageResource(imageOne);
    }
    if (symbol.equals("i2")) {
      cell.setImageResource(imageTwo);
    }
    if (symbol.equals("i3")) {
      cell.setImageResource(imageThree);
    }
    if (symbol.equals("+")) {
      cell.setImageResource(operatorImages[0]);
    }
    if (symbol.equals("-")) {
      cell.setImageResource(operatorImages[1]);
    }
    if (symbol.equals("X")) {
      cell.setImageResource(operatorImages[2]);
    }
  }

  /**
   * Handles the answer button. On a match it stores 1 under keyPrefix plus the solved index, then
   * loads the next level, wrapping from the last level back to index 0.
   */
  public void checkanswer(View btnResult) {

    if (typedAnswer.equals(answer)) {
      answerText.setText("Correct");
      correctAttempts += 1;
      correctCountText.setText(String.valueOf(correctAttempts));
      // The key uses the index before it is incremented, so solving level 1 (index 0) writes
      // keyPrefix + "0".
      application.saveInt(this, application.keyPrefix + levelIndex, 1);
      levelIndex += 1;
      if (levelIndex >= levels.length) {
        levelIndex = 0;
      }
      loadLevel();
    } else {
      // Resets the typed digits and the hint flag; the text cleared here is replaced by Wrong on
      // the next line.
      clear(cellA1);
      answerText.setText("Wrong");
      wrongAttempts += 1;
      wrongCountText.setText(String.valueOf(wrongAttempts));
    }
    totalAnswers += 1;
    attemptsSinceDialog += 1;
    // Every third answer, right or wrong, shows the dialog and skips the ad counter. For example,
    // answers one and two each call onLevelAdvanced, and the third shows the dialog and resets the
    // count.
    if (attemptsSinceDialog >= 3) {

      nextLevelDialog.showDialog(5);
      attemptsSinceDialog = 0;
      // A new dialog is built after each show because the builder keeps one inflated view, and an
      // Android view can belong to only one parent at a time.
      nextLevelDialog = new NextLevelDialog(this,this,"Congratulations!!!","You are doing good","Next Level","Main Menu");

    } else {
      application.onLevelAdvanced();
    }

  }


  /**
   * Also called from checkanswer and setans; the View argument is never read.
   */
  public void clear(View btnResult) {
    answerText.setText("");
    typedAnswer = "";
    hintShown = false;
  }

  /**
   * The positive dialog button only closes the dialog, which leaves on screen the level that
   * checkanswer already loaded.
   */
  @Override
  public void onNextLevel() {

  }


  /**
   * A tag of next moves forward and any other tag moves back. Going past the last level wraps to
   * index 0, while going back from index 0 stays at 0. Each move also counts towards the
   * interstitial ad.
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

  /**
   * The dialog's negative button ends this activity and returns to the activity below it in the
   * back stack.
   */
  @Override
  public void onMainMenu() {

    finish();

  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.game_level2);
    answerText = (TextView) findViewById(R.id.answer);
    // Each entry is one level string in the format that loadLevel parses.
    levels = getResources().getStringArray(R.array.GameLevel2);
    application = (MainMyApplication) getApplicationContext();
    cellA1 = (ImageView) findViewById(R.id.a1);
    cellA2 = (ImageView) findViewById(R.id.a2);
    cellA3 = (ImageView) findViewById(R.id.a3);
    cellA4 = (ImageView) findViewById(R.id.a4);
    cellA5 = (ImageView) findViewById(R.id.a5);
    labelRow1 = (TextView) findViewById(R.id.a7);

    cellB1 = (ImageView) findViewById(R.id.b1);
    cellB2 = (ImageView) findViewById(R.id.b2);
    cellB3 = (ImageView) findViewById(R.id.b3);
    cellB4 = (ImageView) findViewById(R.id.b4);
    cellB5 = (ImageView) findViewById(R.id.b5);
    labelRow2 = (TextView) findViewById(R.id.b7);

    cellC1 = (ImageView) findViewById(R.id.c1);
    cellC2 = (ImageView) findViewById(R.id.c2);
    cellC3 = (ImageView) findViewById(R.id.c3);
    cellC4 = (ImageView) findViewById(R.id.c4);
    cellC5 = (ImageView) findViewById(R.id.c5);
    labelRow3 = (TextView) findViewById(R.id.c7);
    cellD1 = (ImageView) findViewById(R.id.d1);
    cellD2 = (ImageView) findViewById(R.id.d2);
    cellD3 = (ImageView) findViewById(R.id.d3);
    cellD4 = (ImageView) findViewById(R.id.d4);
    cellD5 = (ImageView) findViewById(R.id.d5);
    findViewById(R.id.d7);
    correctCountText = (TextView) findViewById(R.id.correctans);
    titleText = (TextView) findViewById(R.id.title);

    wrongCountText = (TextView) findViewById(R.id.wrongans);



    correctCountText.setText("0");
    wrongCountText.setText("0");

    // currentLevel holds a one-based level number. It must be at least 1 here, because loadLevel
    // indexes levels with this value.
    levelIndex = application.currentLevel - 1;
    loadLevel();

    // Built after loadLevel; it is first needed when the third answer is checked.
    nextLevelDialog = new NextLevelDialog(this,this,"Congratulations!!!","You are doing good","Next Level","Main Menu");

  }

  @Override
  public void onPause() {
    super.onPause();
    // Lets the screen sleep again while the puzzle is not in the foreground; onResume sets the
    // flag back.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onResume() {

    super.onResume();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Text sizes depend on measured view heights, so they are computed 300 ms after resuming, by
    // which time layout has normally run. Before layout, getHeight returns 0 and every size would
    // come out 0.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        updateTextSizes();
      }
    }, 300);
  }

  /**
   * Handles the digit buttons by appending each button's tag, so tapping tags 1 then 2 shows 12.
   */
  public void setans(View btn) {
    // After a level loads, the first digit also clears the Correct or Wrong message left by the
    // previous answer.
    if (awaitingNewAnswer) {
      clear(answerText);
    }
    typedAnswer += btn.getTag().toString();
    answerText.setText(typedAnswer);
    awaitingNewAnswer = false;
  }


  /**
   * Shows the hint text once per level; loadLevel restores the question mark and resets the flag.
   * clear also resets the flag, so after a wrong answer the hint can be shown again, though its
   * text does not change.
   */
  public void showhint(View btn) {
    if (hintShown) {
      return;
    }
    TextView helpNumber = (TextView) findViewById(R.id.helpnum);
    helpNumber.setText(hintText);
    hintShown = true;
  }

  //change text sizes based on phones
  public void updateTextSizes() {



    // One third of the counter's pixel height, converted by toDp. The division is integer, so a
    // 100 px view gives 33 before conversion.
    textSize = toDp(correctCountText.getHeight() / 3);
    correctCountText.setTextSize(textSize);
    wrongCountText.setTextSize(textSize);
    titleText.setTextSize(textSize);


    // One size, taken from the first row label, is applied to all three labels.
    textSize = toDp(labelRow1.getHeight() / 3);//take each row text size of any one from the rows due content are same size
    labelRow1.setTextSize(textSize);
    labelRow2.setTextSize(textSize);
    labelRow3.setTextSize(textSize);


    textSize = toDp(answerText.getHeight() / 3);
    answerText.setTextSize(textSize);


  }

  /**
   * Also resets the hint display, the title and the answer-entry state, so it can be called for
   * any valid index without further setup.
   */
  public void loadLevel() {

    TextView helpNumber = (TextView) findViewById(R.id.helpnum);
    helpNumber.setText("?");
    titleText.setText("Medium:" + (levelIndex + 1));//increment by 1

    awaitingNewAnswer = true;
    hintShown=false;

    // A level string needs at least 26 comma-separated fields: 0 is the answer; 1-5, 7-11, 13-17
    // and 19-23 are the four rows of cells; 6, 12 and 18 are the row labels; and 25 is the hint.
    // Fewer fields throw ArrayIndexOutOfBoundsException.
    String[] params = levels[levelIndex].split(",");

    // New images are chosen on every load, so revisiting a level may show different pictures for
    // the same equations.
    imageTwo = imagePool[randomInRange(0, 6)];
    imageOne = imagePool[randomInRange(6, 12)];
    imageThree = imagePool[randomInRange(12, 16)];
    ImageView hintimg = (ImageView) findViewById(R.id.hint);
    // The hint image always shows the picture used for i2.
    hintimg.setImageResource(imageTwo);
    answer = params[0];
    setSymbolImage(cellA1, params[1] );
    setSymbolImage(cellA3, params[3]
    );
    setSymbolImage(cellA5, params[5]
    );
    setSymbolImage(cellB1, params[7]
    );
    setSymbolImage(cellB3, params[9]
    );
    setSymbolImage(cellB5, params[11]
    );
    setSymbolImage(cellC1, params[13]
    );
    setSymbolImage(cellC3, params[15]
    );
    setSymbolImage(cellC5, params[17]
    );
    setSymbolImage(cellD1, params[19]
    );
    setSymbolImage(cellD3, params[21]
    );
    setSymbolImage(cellD5, params[23]
    );

    //cellA2, cellA4,cellB2, cellB4, cellC2, cellC4,cellD2, cellD4
    setSymbolImage(cellA2, params[2]
    );
    setSymbolImage(cellA4, params[4]
    );

    setSymbolImage(cellB2, params[8]
    );
    setSymbolImage(cellB4, params[10]
    );

    setSymbolImage(cellC2, params[14]
    );
    setSymbolImage(cellC4, params[16]
    );

    setSymbolImage(cellD2, params[20]
    );
    setSymbolImage(cellD4, params[22]
    );

    //Row levels

    labelRow1.setText(params[6]);
    labelRow2.setText(params[12]);
    labelRow3.setText(params[18]);
    hintText = params[25];

  }


}
