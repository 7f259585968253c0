/*
 * Runs one picture-math puzzle screen. Each level is a comma-separated string from a resource
 * array, and loadLevel parses it into six cell images, three operator images, row results and a
 * hint. The player types an answer, which is checked as a string against the level's first field.
 * Tapping a cell opens a number-pad dialog whose OK writes the number onto every cell sharing that
 * cell's image tag. checkanswer and movelevel change levelIndex and reload the level, and every
 * third check opens a NextLevelDialog whose two callbacks return to this activity.
 */
package com.pelrivex.mathpuzzle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Acts as the click listener for the six tappable cells and for every number-pad key, and as the
 * listener for the result dialog's two buttons.
 */
public class GameLevel1 extends AppCompatActivity
        implements View.OnClickListener, LevelDialogListener
{
    MainMyApplication gameApp;
    String[] levels;
    TextView answerView;
    /**
     * Built by setans from key tags and compared as a string with correctAnswer, so "07" would not
     * match "7".
     */
    String typedAnswer = "";
    /**
     * Number parsed from the pad when OK is pressed; Cancel resets it to 0.
     */
    int enteredNumber;
    /**
     * Text size passed to setTextSize, which reads it as sp. It is 20 until resizeTexts runs, then
     * holds the row-result size that showNumPad halves.
     */
    int textSize = 20;
    int levelIndex = 0;
    /**
     * True after a level loads, so the first key pressed in setans wipes the text left by the last
     * check, such as "Correct".
     */
    Boolean freshAnswer = true;
    Boolean hintShown = false;
    String correctAnswer;
    /**
     * loadLevel picks the plain cell image from the first eight entries and the marked image from
     * the last eight, one random pick each per load.
     */
    int[] cellImages =
            {
                    R.drawable.a1,R.drawable.a2,R.drawable.a3,R.drawable.a4
                    ,R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4
                    ,R.drawable.f1,R.drawable.f2,R.drawable.f3,R.drawable.f4
                    ,R.drawable.fr1,R.drawable.fr2,R.drawable.fr3,R.drawable.fr4
            };

    TextView rowResultA;
    TextView rowResultB;
    TextView rowResultC;

    int[] operatorImages =
            {
                    R.drawable.plus,R.drawable.minus,R.drawable.multiply, R.drawable.equalto
            };

    TextView titleView;
    int wrongCount = 0;
    int correctCount = 0;
    String hintText = "?";
    ImageView cellA1;
    ImageView opA2;
    ImageView cellA3;
    ImageView cellB1;
    ImageView opB2;
    ImageView cellB3;
    ImageView cellC1;
    ImageView opC2;
    ImageView cellC3;
    TextView correctView;
    TextView wrongView;
    Dialog numPadDialog;
    NextLevelDialog resultDialog;
    TextView numEntry;
    /**
     * Tag ("1" or "2") of the last tapped cell; showEnteredValue fills every cell carrying the
     * same tag.
     */
    String selectedTag;
    /**
     * Counts up by one per check until the third check, when it is overwritten with the grade
     * passed to the dialog.
     */
    float score = 0;
    /**
     * Checks since the dialog last opened; reset to 0 each time the dialog is shown.
     */
    int answeredCount = 0;

    /**
     * Each tappable cell has its own text view: m1 and m3 for A1 and A3, n1 and n3 for the B row,
     * o1 and o3 for the C row. A view is shown when its cell's tag equals selectedTag. Tags only
     * say which of the two images a cell uses, so entering 5 on a cell tagged "2" writes 5 on
     * every cell tagged "2" at once.
     */
    private void showEnteredValue()
    {
        TextView m1=(TextView)findViewById(R.id.m1);
        TextView m3=(TextView)findViewById(R.id.m3);

        TextView n1=(TextView)findViewById(R.id.n1);
        TextView n3=(TextView)findViewById(R.id.n3);

        TextView o1=(TextView)findViewById(R.id.o1);
        TextView o3=(TextView)findViewById(R.id.o3);

        if (cellA1.getTag().equals(selectedTag))
        {
            m1.setVisibility(View.VISIBLE);
            m1.setText(String.valueOf(enteredNumber)) ;
        }

        if (cellA3.getTag().equals(selectedTag))
        {
            m3.setVisibility(View.VISIBLE);
            m3.setText(String.valueOf(enteredNumber)) ;
        }

        if (cellB1.getTag().equals(selectedTag))
        {
            n1.setVisibility(View.VISIBLE);
            n1.setText(String.valueOf(enteredNumber)) ;
        }

        if (cellB3.getTag().equals(selectedTag))
        {
            n3.setVisibility(View.VISIBLE);
            n3.setText(String.valueOf(enteredNumber)) ;
        }

        if (cellC1.getTag().equals(selectedTag))
        {
            o1.setVisibility(View.VISIBLE);
            o1.setText(String.valueOf(enteredNumber)) ;
        }

        if (cellC3.getTag().equals(selectedTag))
        {
            o3.setVisibility(View.VISIBLE);
            o3.setText(String.valueOf(enteredNumber)) ;
        }
    }

    /**
     * Draws into a new ARGB bitmap of the view's current size, so the view must already be laid
     * out. The background, or white when there is none, is painted first, and the view is then
     * drawn on top.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
        {
            bgDrawable.draw(c);
        }
        else{
            c.drawColor(Color.WHITE);
        }

        view.draw(c);
        return bitmap;
    }

    /**
     * Divides by the horizontal dpi over the 160 dpi baseline and rounds. With xdpi 320 the factor
     * is 2, so 90 px becomes 45.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Sets a background on the bar so the capture has one, then writes the bar as a PNG under a
     * fixed name in the external cache, so each share overwrites the last. The image is sent
     * through a FileProvider URI with read permission granted to the chosen app.
     */
    public void OnClickShare(View v)
    {
        LinearLayout m_viewToScreen = (LinearLayout)findViewById(R.id.sharebar);
        m_viewToScreen.setBackgroundResource(R.drawable.ract_purpledark);
        Bitmap bitmap = captureView(m_viewToScreen);
        try {
            File f = new File(getExternalCacheDir(), "logicchip.png");
            FileOutputStream ostream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();

            f.setReadable(true, false);
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus a fixed suffix and must match a declared
            // FileProvider, or getUriForFile throws into the catch below.
            Uri uri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".my.package.name.provider", f);
            share.putExtra(Intent.EXTRA_STREAM,uri);
            String shareMessage=  getResources().getString(R.string.app_name)+"\nDownload: https://play.google.com/store/apps/details?id="+ getPackageName() ;
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/png");
            startActivity(Intent.createChooser(share, "Share image via"));
            // The bar's background is removed only after the chooser has started, so the capture
            // keeps the background.
            m_viewToScreen.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * nextInt's bound is exclusive, so the result runs from low up to high minus one: (0,8) gives
     * 0–7 and (8,16) gives 8–15. high must be greater than low or nextInt throws.
     */
    public int randomInRange(Integer low,Integer high)
    {
        Random random = new Random();
        return random.nextInt(high-low)+low;
    }

    /**
     * On a right answer, 1 is saved for the current index under the app's key prefix before the
     * index advances, wrapping to 0 past the last level, and the level is reloaded. On a wrong
     * answer, the typed answer is cleared and the hint is allowed again.
     */
    public void checkanswer(View v)
    {
        if (typedAnswer.equals(correctAnswer))
        {
            answerView.setText("Correct");
            correctCount=correctCount+1;
            correctView.setText(String.valueOf(correctCount));
            gameApp.saveInt(this, gameApp.keyPrefix+levelIndex,1);
            levelIndex =levelIndex +1;
            if (levelIndex >= levels.length)
            {
                levelIndex=0;
            }
            loadLevel();

        }
        else
        {
            clear(cellA1);
            answerView.setText("Wrong");
            wrongCount=wrongCount+1;
            wrongView.setText(String.valueOf(wrongCount));
        }

        score = score + 1;
        answeredCount = answeredCount + 1;

        // Every third checked answer, right or wrong, opens the result dialog with the share of right
        // answers out of 10, and a new dialog is built for the next round.
        if (answeredCount >= 3) {
            // correctCount and wrongCount are never reset, so this grades every answer so far.
            // Each check raised one of them, so the divisor is at least 3. The division is done on
            // ints before widening: 2 right and 1 wrong gives 20/3 = 6, not 6.67.
            score = (correctCount * 10) / (correctCount + wrongCount);
            resultDialog.showDialog(score);
            resultDialog = new NextLevelDialog(GameLevel1.this, GameLevel1.this, "Congratulations!!!", "You are doing good", "Continue", "Main Menu");
            answeredCount = 0;
        }
        else
        {
            gameApp.onLevelAdvanced();
        }

    }

    /**
     * Resets hintShown as well, which lets showhint run again. freshAnswer is left unchanged, so
     * after a wrong answer new digits append to an empty string.
     */
    public void clear(View v)
    {
        answerView.setText("");
        typedAnswer = "";
        hintShown = false;
    }

    @Override
    public void onNextLevel() {

    }

    /**
     * A view tagged "next" moves forward and any other tag moves back. Going past the end wraps to
     * 0, but going before the start stays at 0: with 20 levels, next on 19 gives 0, and back on 0
     * gives -1, which is set to 0.
     */
    public void movelevel(View v)
    {
        gameApp.onLevelAdvanced();

        if (v.getTag().toString().equals("next"))
        {
            levelIndex=levelIndex+1;
        }
        else
        {
            levelIndex=levelIndex-1;
        }

        if (levelIndex >= levels.length)
        {
            levelIndex=0;
        }

        if (levelIndex < 0)
        {
            levelIndex=0;
        }

        typedAnswer = "";
        answerView.setText("");
        loadLevel();


    }

    @Override
    public void onMainMenu()
    {
        finish();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId(); 
		switch (id) 
		{
            case  R.id.a1:
            case  R.id.a3:
            case R.id.b1:
            case R.id.b3:
            case R.id.c1:
            case R.id.c3:
                // The tapped cell's tag is stored before the pad opens, so OK knows which cells to
                // fill.
                selectedTag = view.getTag().toString();
                showNumPad();
                break;

            case R.id.cancel:
                // Closes the pad without showing anything and drops the stored number.
                enteredNumber = 0;
                numPadDialog.dismiss();
                break;
            case R.id.remove:
                String numText=numEntry.getText().toString();
                if (numText.equals(""))
                {

                }
                else {
                    // Drops the last digit; nothing happens on empty text.
                    numText = numText.substring(0,numText.length()-1);
                    numEntry.setText(numText);

                }
                break;
            case R.id.ok:
                if (numEntry.getText().toString().equals(""))
                {
                    numPadDialog.dismiss();
                }
                else {
                    // The entry only ever gains digit tags and is capped at nine characters, so
                    // parseInt gets a value that fits.
                    enteredNumber = Integer.parseInt(numEntry.getText().toString());
                    showEnteredValue();
                    numPadDialog.dismiss();
                }
                break;
            case R.id.del:
                // Wipes the whole entry, where remove drops only one digit.
                numEntry.setText("");
                break;
			case  R.id.num0:	
			case  R.id.num1:
			case R.id.num2:
			case R.id.num3:
			case R.id.num4:
			case R.id.num5:
			case R.id.num6:
			case R.id.num7:
			case R.id.num8:
			case R.id.num9:
                // Each number key carries its digit as its tag, and the digit is appended to the
                // entry. Nine digits always fit in an int, so the entry stops there for OK to parse.
                String tag = view.getTag().toString();
                String newEntry = numEntry.getText() + tag;
                if (newEntry.length() <= 9)
                    numEntry.setText(newEntry);
				break;
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_level1);
        answerView = (TextView) findViewById(R.id.answer);
        // Each item is one level string in the field layout loadLevel reads.
        levels =getResources().getStringArray(R.array.GameLevel1);
        gameApp =(MainMyApplication) getApplicationContext();
        cellA1 = (ImageView) findViewById(R.id.a1);
        opA2 = (ImageView) findViewById(R.id.a2);
        cellA3 = (ImageView) findViewById(R.id.a3);
        rowResultA = (TextView) findViewById(R.id.a5);
        cellB1 = (ImageView) findViewById(R.id.b1);
        opB2 = (ImageView) findViewById(R.id.b2);
        cellB3 = (ImageView) findViewById(R.id.b3);
        rowResultB = (TextView) findViewById(R.id.b5);
        cellC1 = (ImageView) findViewById(R.id.c1);
        opC2 = (ImageView) findViewById(R.id.c2);
        cellC3 = (ImageView) findViewById(R.id.c3);
        rowResultC = (TextView) findViewById(R.id.c5);
        cellA1.setOnClickListener(this);
        cellA3.setOnClickListener(this);
        cellB1.setOnClickListener(this);
        cellB3.setOnClickListener(this);
        cellC1.setOnClickListener(this);
        cellC3.setOnClickListener(this);

        wrongView = (TextView) findViewById(R.id.wrongans);
        correctView = (TextView) findViewById(R.id.correctans);
        correctView.setText("0");
        wrongView.setText("0");
        titleView = (TextView) findViewById(R.id.title);
        // currentLevel counts from 1, while levelIndex indexes the array from 0.
        levelIndex = gameApp.currentLevel - 1;

        // The dialog, the views and the level array must all exist before loadLevel runs, because
        // it reads them.
        resultDialog = new NextLevelDialog(GameLevel1.this, GameLevel1.this, "Congratulations!!!", "You are doing good", "Continue", "Main Menu");
        loadLevel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keep-screen-on is held only while the activity is in the foreground; onResume sets it
        // again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views are measured only after layout, so text sizes are computed a little later
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
               resizeTexts();
            }
        }, 300);

    }

    /**
     * Appends the pressed key's tag to the typed answer. On the first key after a level loads, the
     * old answer and text are cleared first.
     */
    public void setans (View v)
    {
        if (freshAnswer)
        {
            clear(answerView);
        }
        typedAnswer = typedAnswer + v.getTag().toString();
        answerView.setText(typedAnswer);
        freshAnswer = false;

    }

    /**
     * Shows field 13 of the level once; loadLevel and clear reset hintShown.
     */
    public void showhint(View v)
    {
       if (hintShown) return;
        TextView helpNumber = (TextView) findViewById(R.id.helpnum);
        helpNumber.setText(hintText);
        hintShown = true;

    }

    /**
     * Builds a new dialog on every cell tap, sized to 95% of the screen width and 60% of its
     * height. Back and outside touches do not close it, so only OK or Cancel do, both through
     * onClick.
     */
    public  void showNumPad()
    {

        numPadDialog = new Dialog(this);
        numPadDialog.setCancelable(false);
        numPadDialog.setCanceledOnTouchOutside(false);
        numPadDialog.setContentView(R.layout.numpad);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;
        numPadDialog.getWindow().setLayout((int) (width * 0.95),(int) (height * 0.6));
        ImageView  num1= (ImageView) numPadDialog.findViewById(R.id.num1);
        ImageView  num2= (ImageView) numPadDialog.findViewById(R.id.num2);
        ImageView  num3= (ImageView) numPadDialog.findViewById(R.id.num3);
        ImageView  num4= (ImageView) numPadDialog.findViewById(R.id.num4);
        ImageView  num5= (ImageView) numPadDialog.findViewById(R.id.num5);
        ImageView  num6= (ImageView) numPadDialog.findViewById(R.id.num6);
        ImageView  num7= (ImageView) numPadDialog.findViewById(R.id.num7);
        ImageView  num8= (ImageView) numPadDialog.findViewById(R.id.num8);
        ImageView  num9= (ImageView) numPadDialog.findViewById(R.id.num9);
        ImageView  num0= (ImageView) numPadDialog.findViewById(R.id.num0);
        TextView remove= (TextView) numPadDialog.findViewById(R.id.remove);
        TextView del= (TextView) numPadDialog.findViewById(R.id.del);
        // numEntry is reassigned to the new dialog's field each time, so onClick always edits the
        // pad that is open.
        numEntry=(TextView) numPadDialog.findViewById(R.id.numret);
        Button ok =(Button)numPadDialog.findViewById(R.id.ok);
        Button cancel =(Button)numPadDialog.findViewById(R.id.cancel);
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        del.setOnClickListener(this);
        remove.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Uses integer halving: a textSize of 13 gives 6.
        numEntry.setTextSize(textSize/2);
        numPadDialog.show();
    }

    /**
     * Sizes come from measured heights, so a view with height 0 yields size 0. With xdpi 480
     * (factor 3), a 150 px counter gives 50 px, or 17 after rounding. A 125 px row result gives
     * 120 px, then 40, then 13.
     */
    public void resizeTexts()
    {
        int availableSpace = correctView.getHeight()/3;
        textSize = pxToDp(availableSpace);
        correctView.setTextSize(textSize);
        wrongView.setTextSize(textSize);
        titleView.setTextSize(textSize);

        availableSpace = rowResultA.getHeight()-5;
        textSize = pxToDp(availableSpace);
        // Row results use a third of their height, minus 5 px. This value stays in textSize for
        // the number pad.
        textSize =textSize/3;
        rowResultA.setTextSize(textSize);
        rowResultB.setTextSize(textSize);
        rowResultC.setTextSize(textSize);
    }

    // Level entry: [0] answer, odd indexes mark cell images ("i1" = second image),
    // [2]/[6]/[10] operators, [4]/[8] row results, [13] hint
    public void loadLevel ()
    {
        ((TextView)findViewById(R.id.m1)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.m3)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.n1)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.n3)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.o1)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.o3)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.helpnum)).setText("?");
        // typedAnswer keeps its old value until the next key press, when setans clears it because
        // of this flag.
        freshAnswer = true;
        titleView.setText("Easy: "+ String.valueOf(levelIndex+1));
        hintShown = false;
        // Each level string needs at least 14 fields, since index 13 is read below.
        String[] values = levels[levelIndex].split(",");
        // One plain and one marked image are drawn on every load, so the same level can look
        // different each time; each cell shows one of these two.
        int normalImage = cellImages[randomInRange(0,8)];
        int greenImage = cellImages[randomInRange(8,16)];
        ImageView hint = (ImageView)findViewById(R.id.hint);
        hint.setImageResource(normalImage);
        // Field 0 is kept as text and compared exactly with the typed digits.
        correctAnswer =values[0];

        // Cells showing the marked image get tag "2" and the rest get "1"; showEnteredValue groups
        // cells by these tags.
        if (values[1].equals("i1"))
        {
            cellA1.setImageResource(greenImage);
            cellA1.setTag("2");
        }
        else {
            cellA1.setImageResource(normalImage);
            cellA1.setTag("1");
        }

        if (values[3].equals("i1"))
        {
            cellA3.setImageResource(greenImage);
            cellA3.setTag("2");
        }
        else
        {
            cellA3.setImageResource(normalImage);
            cellA3.setTag("1");
        }

        if (values[5].equals("i1"))
        {
            cellB1.setImageResource(greenImage);
            cellB1.setTag("2");
        }
        else
        {
            cellB1.setImageResource(normalImage);
            cellB1.setTag("1");
        }

        if (values[7].equals("i1"))
        {
            cellB3.setImageResource(greenImage);
            cellB3.setTag("2");
        }
        else
        {
            cellB3.setImageResource(normalImage);
            cellB3.setTag("1");
        }

        if (values[9].equals("i1"))
        {
            cellC1.setImageResource(greenImage);
            cellC1.setTag("2");
        }
        else
        {
            cellC1.setImageResource(normalImage);
            cellC1.setTag("1");
        }

        if (values[11].equals("i1"))
        {
            cellC3.setImageResource(greenImage);
            cellC3.setTag("2");
        }
        else
        {
            cellC3.setImageResource(normalImage);
            cellC3.setTag("1");
        }

        // Only "+", "-" and "X" set an image; any other symbol leaves the previous level's
        // operator image.
        switch (values[2]) {
            case "+":
                opA2.setImageResource(operatorImages[0]);
                break;
            case "-":
                opA2.setImageResource(operatorImages[1]);
                break;
            case "X":
                opA2.setImageResource(operatorImages[2]);
                break;
        }

        switch (values[6]) {
            case "+":
                opB2.setImageResource(operatorImages[0]);
                break;
            case "-":
                opB2.setImageResource(operatorImages[1]);
                break;
            case "X":
                opB2.setImageResource(operatorImages[2]);
                break;
        }

        switch (values[10]) {
            case "+":
                opC2.setImageResource(operatorImages[0]);
                break;
            case "-":
                opC2.setImageResource(operatorImages[1]);
                break;
            case "X":
                opC2.setImageResource(operatorImages[2]);
                break;
        }

        rowResultA.setText(values[4]);
        rowResultB.setText(values[8]);
        // The hint is stored here and shown only when showhint is called.
        hintText=values[13];

    }
}
