/*
 * Shows a scrolling grid of numbered level buttons for the difficulty held in the shared
 * application object, and opens the matching game screen when one is tapped. onCreate sizes each
 * button to a fifth of the screen width, loads saved scores and builds the grid. onResume reloads
 * the scores so the lock and unlock images reflect play since the grid was built. A tap records
 * the tapped button's id as the current level in the application object before the game screen
 * starts.
 */
package com.pelrivex.mathpuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class levels extends AppCompatActivity implements View.OnClickListener {
	ScrollView scrollView;
	int levelCount = 100;
	MainMyApplication app;
	CustomTextView[] levelButtons;
	int screenHeight;
	int screenWidth;
	int buttonSize;
	/**
	 * Divides pixels by horizontal dpi over the default density of 160, so with an xdpi of 320 a
	 * 200 px button gives 100.
	 */
	private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }
	private void buildLevelGrid() {
		int cols = 5;
		// Rounds up so a partial last row still gets made: 23 levels give 4 rows, then 20 < 23
		// bumps it to 5, with the last row holding 3 buttons.
		int rows = levelCount / cols;
		if(rows*cols < levelCount)
			rows++;
		scrollView.removeAllViews();
		LinearLayout lv = new LinearLayout(getBaseContext());
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setGravity(Gravity.CENTER);
		scrollView.addView(lv);
		LinearLayout[] llv = new LinearLayout[rows];
		levelButtons = new CustomTextView[levelCount];
		int levelNumber = 0;

		for(int i = 0; i < rows; i++) {
			llv[i] = new LinearLayout(getBaseContext());
			llv[i].setOrientation(LinearLayout.HORIZONTAL);
			llv[i].setGravity(Gravity.CENTER);
			llv[i].setLayoutParams(new ViewGroup.LayoutParams(this.screenWidth, buttonSize));
			lv.addView(llv[i]);
			for(int j = 0; (j < cols) && (levelNumber < levelCount) ; j++) {
				levelButtons[levelNumber] = new CustomTextView(getBaseContext());
				// Ids are 1-based level numbers, and onClick passes this id on as the current
				// level.
				levelButtons[levelNumber].setId(levelNumber+1);
				levelButtons[levelNumber].setBackgroundResource(R.drawable.lock);
				levelButtons[levelNumber].setText(String.valueOf(levelNumber+1));
				levelButtons[levelNumber].setTextColor(ContextCompat.getColor(levels.this, R.color.colorgreen));
				levelButtons[levelNumber].setGravity(Gravity.BOTTOM | Gravity.CENTER);
				// Integer division, so a button of 100 dp gets text size 25.
				levelButtons[levelNumber].setTextSize(pxToDp(this.buttonSize)/4);
				// Only a stored value equal to 1 counts as unlocked, and levelScores needs an
				// entry for every index below levelCount.
				if(app.levelScores.get(levelNumber).equals(1))
					levelButtons[levelNumber].setBackgroundResource(R.drawable.unlock);
				levelButtons[levelNumber].setLayoutParams(new ViewGroup.LayoutParams(this.buttonSize,this.buttonSize));
				llv[i].addView(levelButtons[levelNumber]);
				levelButtons[levelNumber].setOnClickListener(this);
				levelNumber++;
		}
		}	
	}
	
	@Override
	public void onClick(View v) {
		// Any prefix other than medium or hard falls through to the first game screen.
		Intent intent = new Intent(this,GameLevel1.class);
		if(this.app.keyPrefix.equals("medium"))
			intent = new Intent(this,GameLevel2.class);
		if(this.app.keyPrefix.equals("hard"))
			intent = new Intent(this,GameLevel3.class);
		this.app.currentLevel = v.getId();
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainMyApplication)getApplication();
        
        setContentView(R.layout.menulevels);
        this.scrollView = (ScrollView)findViewById(R.id.scrview);
        this.scrollView.setBackgroundResource(R.drawable.ract_purple);
        

        //find the screen size
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenHeight = dm.heightPixels;
		this.screenWidth = dm.widthPixels;
		
		//size of each button in the menu
		this.buttonSize = this.screenWidth/5;

		
		this.levelCount = app.levelCount;
		// Scores are loaded here too, as the grid is built before the first onResume.
		app.loadSettings(this);

		buildLevelGrid();
    }

	@Override
    protected void onPause() {
		super.onPause();
	
    }

	@Override
    protected void onRestart() {
		super.onRestart();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the scores each time the screen returns, then sets every button's background in
		// both directions, so a level can also go back to locked.
		this.app.loadSettings(this);
		// Check if level is unlocked
		for(int i = 0; i < this.levelCount; i++) {
			// Set resource based on if it is locked or unlocked
			if(app.levelScores.get(i).equals(1)){
				levelButtons[i].setBackgroundResource(R.drawable.unlock);
			} else {
				levelButtons[i].setBackgroundResource(R.drawable.lock);
			}
		}
	}
}
