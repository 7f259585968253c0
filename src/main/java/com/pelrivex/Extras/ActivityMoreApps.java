/*
 * Shows the moreapps layout and, when its moreapps view is tapped, hands a Play Store search URL
 * to whichever app handles ACTION_VIEW links, usually the store app or a browser.
 */
package com.pelrivex.Extras;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.mathpuzzle.R;

/**
 * Offers the maker's other apps through one store link. menu_one opens it for request 0 on back,
 * and finishes when it returns.
 */
public class ActivityMoreApps extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
        findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen never calls finish or setResult, so it stays open under the store
                // page until the user presses back.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/search?q=com.pelrivex&c=apps"));
                startActivity(intent);
            }
        });
    }
}
