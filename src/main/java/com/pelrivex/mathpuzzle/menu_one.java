/*
 * Main menu where picking one of three difficulty images stores that difficulty and its level
 * count in the shared application object, loads its settings and opens the level grid. When
 * online, a back press may detour through a more-apps screen, and that screen's return closes this
 * menu. A floating button opens the app's store page.
 */
package com.pelrivex.mathpuzzle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.ActivityMoreApps;
import com.pelrivex.mathpuzzle.FloatingButton.FloatingButtonBuilder;

public class menu_one extends AppCompatActivity implements View.OnClickListener {
    ImageView easyView;
    ImageView mediumView;
    ImageView hardView;

    public void chooselevel(View v) {
        // Expects each clickable view to carry a tag naming the difficulty, because a missing tag
        // makes toString throw.
        String level = v.getTag().toString();
        MainMyApplication app = ((MainMyApplication) getApplication());
        String[] values = getResources().getStringArray(R.array.levelCounter);
        app.keyPrefix = level;
        // Each array entry is split on commas and its second field parsed, so an entry like "x,40"
        // gives 40. Unknown tags fall back to the first entry.
        app.levelCount = Integer.parseInt(level.equals("easy") ? values[0].split(",")[1]
                : (level.equals("medium") ? values[1].split(",")[1]
                : (level.equals("hard") ? values[2].split(",")[1] : values[0].split(",")[1])));
        // Called only after keyPrefix and levelCount are set, so any use of them during the load
        // sees the new choice.
        app.loadSettings(this);
        // change activity
        Intent intent = new Intent(this, levels.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == RESULT_OK) {
            return;
        }
        // Request code 0 is the more-apps screen started from onBackPressed, and whatever it
        // returns, this menu then closes.
        if(requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        MainMyApplication app = ((MainMyApplication) getApplication());
        if(!app.isOnline(this)){
            super.onBackPressed();
            return;
        }
        // When online and toggleMoreApps returns true, back shows the more-apps screen instead of
        // leaving; otherwise the default back runs.
        if(app.toggleMoreApps()){
            startActivityForResult(new Intent(this,ActivityMoreApps.class), 0);
            return;
        }
        // call finish() for default behaviour
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        chooselevel(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        this.easyView = (ImageView)findViewById(R.id.leasy);
        this.mediumView = (ImageView)findViewById(R.id.lmedium);
        this.hardView = (ImageView)findViewById(R.id.lhard);
        this.easyView.setOnClickListener(this);
        this.mediumView.setOnClickListener(this);
        this.hardView.setOnClickListener(this);
        FloatingButtonBuilder fb = new FloatingButtonBuilder(this);
        fb.setIcon(getResources().getDrawable(R.mipmap.rateus));
        fb.setColor(getResources().getColor(R.color.colorlightpurple));
        fb.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        fb.setMargins(5,5,0,0);
        (fb.build()).setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View paramView)
            {
            // Opens the store listing for this package through whatever app handles the view
            // intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
            + "com.pelrivex.mathpuzzle"));
            startActivity(intent);
            }
	    	});
    }
}
