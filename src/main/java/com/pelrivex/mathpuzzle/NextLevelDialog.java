/*
 * Builds a non-cancelable alert dialog whose custom view holds a banner ad and a rating bar, and
 * forwards its two buttons to a LevelDialogListener. The positive button calls onNextLevel and the
 * negative button calls onMainMenu. The constructor does all of the building, including the
 * banner's ad load, so the dialog is ready when showDialog clamps the star count and shows it.
 */
package com.pelrivex.mathpuzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NextLevelDialog {
    Context context;
    LevelDialogListener listener;
    AlertDialog.Builder dialogBuilder;
    RatingBar ratingBar;
    private AdView bannerAd;
    AdRequest adRequest ;


    /**
     * Must run before setRating or showDialog, which use ratingBar and dialogBuilder.
     */
    private void buildDialog(String title,String message,String positiveText,String negativeText){
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.b(true);
        builder.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64");
        adRequest=builder.build();
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // Back presses and outside taps do not close the dialog, so the player must choose one of
        // the two buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNextLevel();
            }
        }).setNegativeButton(negativeText,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onMainMenu();
            }
        });

        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater2.inflate(R.layout.nextlevel_bannerad,null);
        // Clear a previous parent, if any
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        dialogBuilder.setView(dialogView);
        bannerAd = dialogView.findViewById(R.id.bannerAdView);
        ratingBar = dialogView.findViewById(R.id.ratingBar);
        // Five stars, matching the upper bound applied in showDialog.
        ratingBar.setNumStars(5);
        dialogBuilder.create();
        // The banner starts loading at build time, before the dialog is ever shown.
        bannerAd.loadAd(adRequest);

    }
    NextLevelDialog(Context theActivity, LevelDialogListener theListener, String title, String message, String positiveText, String negativeText) {
        this.context=theActivity;
        this.listener=theListener;
        setup(title,message,positiveText,negativeText);
    }
    public void setRating(float rating)
    {
        this.ratingBar.setRating(rating);
    }
    protected void setup(String title,String message,String positiveText,String negativeText)
    {
        buildDialog(title,message,positiveText,negativeText);

    }
    /**
     * Clamps the star count to the range 1 to 5, so 0.5 becomes 1 and 7 becomes 5. Each call to
     * the builder's show creates and displays a new dialog.
     */
    public void showDialog(float stars)
    {

        if(stars<1)
        {
            stars=1;
        }
        if(stars>5)
        {
            stars=5;
        }
        this.setRating(stars);
        dialogBuilder.show();
    }
}
