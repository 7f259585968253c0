package com.pelrivex.mathpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Round button drawn by hand: a filled circle with a drop shadow and a centred bitmap icon. It is
 * created and attached through FloatingButtonBuilder.
 */
public class FloatingButton extends View {
  static {
    new OvershootInterpolator();
    new AccelerateInterpolator();
  }

  // Paint for drawing on the surface of the FloatingActionButton
  Paint fillPaint;
  // Button icon
  Bitmap icon;
  // Paint for drawing on the surface of the icon
  Paint iconPaint;

  public FloatingButton(Context context) {
    super(context);
    initPaints(Color.WHITE);
  }

  public void initPaints(int color) {
    setWillNotDraw(false);
    // The paint's shadow layer is drawn only under software rendering.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setColor(color);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setShadowLayer(10.0f, 0.0f, 3.5f, Color.argb(100, 0, 0, 0));

    iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Example for the radius below: 72 dp at density 2 is 144 px, giving a radius of about 55.4
    // px. This leaves room for the shadow.
    this.setClickable(true);
    // Draw the filled circle at the center of the FloatingActionButton
    // with a radius of width / 2.6
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), fillPaint);
    // Draw the icon inside the FloatingActionButton
    // An icon must be set before the first draw, or this throws. Integer division rounds the
    // centring down.
    int left = (getWidth() - icon.getWidth()) / 2;
    int top = (getHeight() - icon.getHeight()) / 2;
    canvas.drawBitmap(icon, left, top, iconPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Dims to 60% on press and restores full opacity on release or cancel.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      setAlpha(1.0f);
    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
      setAlpha(0.6f);
    }
    return super.onTouchEvent(event);
  }

  public void setFloatingActionButtonColor(int color) {
    initPaints(color);
  }

  public void setFloatingActionButtonDrawable(Drawable re) {
    // Only a BitmapDrawable works here; any other Drawable throws ClassCastException.
    icon = ((BitmapDrawable) re).getBitmap();
    invalidate();
  }

  public static class FloatingButtonBuilder {

    Drawable icon;
    final AppCompatActivity activity;
    private FrameLayout.LayoutParams params;

    int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    int color = Color.WHITE;//#FFFFFF
    // Screen density scale, only used for converting dp values to pixels
    float density = 0;
    int sizePx = 0;

    /**
     * The button is a fixed 72 dp square. Example: density 3 gives 216 px.
     */
    public FloatingButtonBuilder(AppCompatActivity activity) {

      density = activity.getResources().getDisplayMetrics().density;
      sizePx = dpToPx(72, density);
      params = new FrameLayout.LayoutParams(sizePx, sizePx);
      params.gravity = gravity;
      this.activity = activity;
    }


    /**
     * Convert a dp value to its pixel equivalence using the Density value passed as an argument
     */
    private int dpToPx(int dp, float density) {
      // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 72 ×
      // 1.5 = 108.
      return (int) ((dp * density) + 0.5f);
    }

    // Set the fillPainted color
    public FloatingButtonBuilder setColor(int color) {
      this.color = color;
      return this;
    }

    // Set the gravity of the button
    public FloatingButtonBuilder setGravity(int gravity) {

      this.gravity = gravity;
      return this;
    }

    // Set the margins of the button
    public FloatingButtonBuilder setMargins(int left, int top, int right, int bottom) {
      params.setMargins(dpToPx(left, density), dpToPx(top, density), dpToPx(right, density), dpToPx(bottom, density));
      return this;
    }

    // Give an icon to the builder to be displayed in the button
    public FloatingButtonBuilder setIcon(Drawable icon) {
      this.icon = icon;
      return this;
    }

    // Create the button
    public FloatingButton build() {
      FloatingButton button = new FloatingButton(activity);
      // Set the theme colors
      button.setFloatingActionButtonColor(color);
      // Set the icon image
      button.setFloatingActionButtonDrawable(icon);

      // Gravity is reapplied because setGravity changes only the field, after params were already
      // built.
      params.gravity = gravity;

      // Get the root view (android.R.id.content) from the activity. Each build adds another button
      // to it.
      ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
      root.addView(button, params);
      return button;
    }
  }
}
