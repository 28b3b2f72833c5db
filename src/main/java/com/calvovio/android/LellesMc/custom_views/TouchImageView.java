/*
 * ImageView that fits its image inside the view, centered, then lets the user pinch-zoom between
 * minZoom and maxZoom and pan; it also serves as a Picasso Target. onMeasure derives the fit
 * scale, centering offsets, fitted content size and pan limits from the view and image sizes, and
 * resets the zoom to 1. ScaleListener updates the zoom and the pan limits, and ImageTouchListener
 * pans. All three share imageMatrix, matrixValues and the size fields, so the image size must be
 * recorded before measuring.
 */
package com.calvovio.android.LellesMc.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.squareup.picasso.Target;

public class TouchImageView extends ImageView implements Target
{

  /**
   * Package-private so ImageTouchListener can change the matrix directly.
   */
  Matrix imageMatrix = new Matrix();

  /**
   * Switched to DRAG on touch down and to ZOOM by onScaleBegin, which stops panning until the next
   * down.
   */
  int touchMode = NONE;
  static final int NONE = 0;
  static final int DRAG = 1;
  static final int ZOOM = 2;

  PointF lastTouch = new PointF();
  PointF startTouch = new PointF();

  float minZoom = 1f;
  float maxZoom = 3f;
  float currentZoom = 1f;

  Context context;

  ScaleGestureDetector scaleDetector;

  /**
   * Holds the nine matrix entries, read through the MTRANS_X and MTRANS_Y indexes.
   */
  float[] matrixValues;

  float bitmapWidth;
  float bitmapHeight;
  float viewWidth;
  float viewHeight;
  /**
   * Half the empty space on each axis after the fit, used to center the image.
   */
  float offsetY;
  float offsetX;
  /**
   * Size of the fitted image at zoom 1.
   */
  float contentWidth;
  float contentHeight;
  /**
   * How far the image may move left or up. With view width 400, offsetX 0 and zoom 2 this is 400,
   * so the x translation stays within [-400, 0].
   */
  float maxTranslateX;
  float maxTranslateY;

  public TouchImageView(Context context)
  {
    super(context);
    init();
  }

  public TouchImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public TouchImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    // Clickable so that the performClick call from the touch listener takes effect.
    super.setClickable(true);
    this.context = getContext();
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    // A starting matrix only; onMeasure replaces it via setScale.
    imageMatrix.setTranslate(1f, 1f);
    matrixValues = new float[9];
    setImageMatrix(imageMatrix);
    // MATRIX scale type makes the view draw with imageMatrix instead of its own fitting.
    setScaleType(ImageView.ScaleType.MATRIX);

    setOnTouchListener(new ImageTouchListener(this));

  }

  @Override
  public void setImageBitmap(Bitmap bmp)
  {
    // The bitmap size is recorded for onMeasure's fit; setting a drawable does not update it, so the
    // placeholder and error callbacks record their drawable's size themselves.
    super.setImageBitmap(bmp);
    if (bmp != null)
    {
      bitmapWidth = bmp.getWidth();
      bitmapHeight = bmp.getHeight();
    }
  }

  public void setMaxZoom(float max)
  {
    maxZoom = max;
  }

  public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
  {

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
      touchMode = ZOOM;
      return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
      float scale = detector.getScaleFactor();
      // Each event's factor is held to [0.95, 1.05], so one event changes the zoom by at most 5%.
      scale = Math.max(0.95f, scale);
      scale = (float) Math.min(scale, 1.05);
      float lastZoom = currentZoom;
      currentZoom *= scale;
      // At the limit the step is recomputed so the matrix lands on the limit exactly, e.g. zoom
      // 2.9 times 1.05 gives 3.045, above 3, so scale becomes 3 / 2.9, about 1.034.
      if (currentZoom > maxZoom)
      {
        currentZoom = maxZoom;
        scale = maxZoom / lastZoom;
      }
      else if (currentZoom < minZoom)
      {
        currentZoom = minZoom;
        scale = minZoom / lastZoom;
      }

      maxTranslateX =
          viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
      maxTranslateY =
          viewHeight * currentZoom - viewHeight - 2 * offsetY
              * currentZoom;

      // While the scaled image fits within the view on either axis it is scaled about the view
      // center; once it overflows both axes it scales about the pinch focus.
      if (contentWidth * currentZoom <= viewWidth
          || contentHeight * currentZoom <= viewHeight)
      {

        imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);

        // Only shrinking can pull an edge inside the view, so translation is corrected just then.
        if (scale < 1)
        {
          imageMatrix.getValues(matrixValues);
          float x = matrixValues[Matrix.MTRANS_X];
          float y = matrixValues[Matrix.MTRANS_Y];

          if (scale < 1)
          {

            // If the image is narrower than the view, only the vertical position is pulled back
            // within bounds; otherwise only the horizontal one is.
            if (Math.round(contentWidth * currentZoom) < viewWidth)
            {
              if (y < -maxTranslateY)
              {
                imageMatrix.postTranslate(0, -(y + maxTranslateY));
              }
              else if (y > 0)
              {
                imageMatrix.postTranslate(0, -y);
              }
            }
            else
            {

              if (x < -maxTranslateX)
                imageMatrix.postTranslate(-(x + maxTranslateX), 0);
              else if (x > 0)
              {
                imageMatrix.postTranslate(-x, 0);
              }
            }
          }

        }
      }
      else
      {
        imageMatrix.postScale(scale, scale, detector.getFocusX(),
            detector.getFocusY());
        imageMatrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        float y = matrixValues[Matrix.MTRANS_Y];

        // Shrinking about the focus point can expose empty space on either axis, so both are
        // clamped.
        if (scale < 1)
        {
          if (x < -maxTranslateX)
          {
            imageMatrix.postTranslate(-(x + maxTranslateX), 0);
          }
          else if (x > 0)
          {
            imageMatrix.postTranslate(-x, 0);
          }
          if (y < -maxTranslateY)
          {
            imageMatrix.postTranslate(0, -(y + maxTranslateY));
          }
          else if (y > 0)
          {
            imageMatrix.postTranslate(0, -y);
          }
        }
      }
      return true;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Taken from the measure specs rather than from the measured result.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    // For example, a 400x800 view and a 200x200 bitmap give scaleX 2 and scaleY 4; the smaller, 2,
    // fits the image, leaving offsetY (800 - 400) / 2 = 200 and offsetX 0, so the content is
    // 400x400.
    float scaleX = viewWidth / bitmapWidth;
    float scaleY = viewHeight / bitmapHeight;

    float scale = Math.min(scaleX, scaleY);
    imageMatrix.setScale(scale, scale);
    setImageMatrix(imageMatrix);
    // Any pinch zoom is discarded on every measure pass.
    currentZoom = 1f;


    offsetY = viewHeight - scale * bitmapHeight;
    offsetX = viewWidth - scale * bitmapWidth;

    offsetY /= 2;
    offsetX /= 2;
    imageMatrix.postTranslate(offsetX, offsetY);

    contentWidth = viewWidth - 2 * offsetX;
    contentHeight = viewHeight - 2 * offsetY;

    // Pan limits at zoom 1 before any pinch; with offsetX 0 this gives 0, meaning no horizontal
    // pan.
    maxTranslateX =
        viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
    maxTranslateY =
        viewHeight * currentZoom - viewHeight - 2 * offsetY
            * currentZoom;

    setImageMatrix(imageMatrix);
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap)
  {
    Log.d("touch image view", "bitmap loaded" + bitmap.toString());
    // Goes through the override so the bitmap size is recorded for the next measure.
    setImageBitmap(bitmap);
  }

  @Override
  public final void onPrepareLoad(Drawable placeholder)
  {
    // Picasso may pass no placeholder, in which case the current image is kept.
    if (placeholder != null)
    {
      Log.d("touch image view",
          "preparing load, setting placeholder: " + placeholder.toString());
      setImageDrawable(placeholder);
      bitmapWidth = placeholder.getIntrinsicWidth();
      bitmapHeight = placeholder.getIntrinsicHeight();
    }
  }

  @Override
  public final void onBitmapFailed(Drawable errorDrawable)
  {
    Log.d("touch image view", "load failed, setting placeholder: "
        + errorDrawable.toString());
    setImageDrawable(errorDrawable);
    // onMeasure fits the error image by its own size, as it does a bitmap.
    bitmapWidth = errorDrawable.getIntrinsicWidth();
    bitmapHeight = errorDrawable.getIntrinsicHeight();
  }

}
