/*
 * LinearLayout that reads and sets its horizontal position as a fraction of its own width, through
 * a getXFraction/setXFraction pair named the way an ObjectAnimator expects for a property. Its
 * constructors only log.
 */
package com.calvovio.android.LellesMc.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout
{

  public CustomLinearLayout(Context context)
  {
    super(context);
    Log.d("CustomFrameLayout", "context constructor used");
  }

  public CustomLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    Log.d("CustomFrameLayout", "context, attrs constructor used");
  }

  public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    Log.d("CustomFrameLayout", "context, attrsm defStyle constructor used");
  }

  public float getXFraction()
  {
    Log.d("CustomFrameLayout", "getX called");
    final int width = getWidth();
    // With width 400 and x 200 this returns 0.5; at width zero it returns the raw x to avoid
    // dividing by zero.
    return width == 0 ? getX() : getX() / width;
  }

  public void setXFraction(float xFraction)
  {
    final int width = getWidth();
    // Before layout (width 0) the view is pushed to -9999, far off-screen; otherwise 0.5 at width
    // 400 places it at x 200.
    setX(width > 0 ? xFraction * width : -9999);
  }

}
