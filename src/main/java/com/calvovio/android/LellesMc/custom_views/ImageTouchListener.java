/*
 * Touch handler that pans a TouchImageView by reading and writing its package-private fields
 * directly. Each event first goes to the scale detector; in DRAG mode a move shifts the shared
 * imageMatrix, keeping its translation between 0 and minus maxTranslateX or maxTranslateY, bounds
 * set by TouchImageView.onMeasure and ScaleListener.onScale. A release within 3 pixels of the
 * press counts as a click.
 */
package com.calvovio.android.LellesMc.custom_views;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener
{
  final TouchImageView touchImageView;

  ImageTouchListener(TouchImageView touchImageView)
  {
    this.touchImageView = touchImageView;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Runs first so that onScaleBegin can switch the mode to ZOOM, which stops the move handling
    // below from panning during a pinch.
    touchImageView.scaleDetector.onTouchEvent(event);

    // Matrix.MTRANS_X and Matrix.MTRANS_Y index the matrix's x and y translation.
    touchImageView.imageMatrix.getValues(touchImageView.matrixValues);
    // The current translation, checked against the pan limits before applying this move.
    float x = touchImageView.matrixValues[Matrix.MTRANS_X];
    float y = touchImageView.matrixValues[Matrix.MTRANS_Y];

    PointF curr = new PointF(event.getX(), event.getY());

    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        touchImageView.lastTouch.set(event.getX(), event.getY());
        touchImageView.startTouch.set(touchImageView.lastTouch);
        touchImageView.touchMode = touchImageView.DRAG;
        break;

      case MotionEvent.ACTION_MOVE:
        if (touchImageView.touchMode == touchImageView.DRAG)
        {
          float deltaX = curr.x - touchImageView.lastTouch.x;
          float deltaY = curr.y - touchImageView.lastTouch.y;
          float scaleWidth =
              Math.round(touchImageView.contentWidth * touchImageView.currentZoom);
          float scaleHeight =
              Math.round(touchImageView.contentHeight * touchImageView.currentZoom);
          // When the zoomed image is narrower than the view, horizontal panning is locked and only
          // vertical movement is clamped. For example, y = -50 with deltaY = 80 would reach 30,
          // above 0, so deltaY becomes 50 and the top edge stops at 0.
          if (scaleWidth < touchImageView.viewWidth)
          {
            deltaX = 0;
            if (y + deltaY > 0)
              deltaY = -y;
            else if (y + deltaY < -touchImageView.maxTranslateY)
              deltaY = -(y + touchImageView.maxTranslateY);
          }
          else if (scaleHeight < touchImageView.viewHeight)
          {
            deltaY = 0;
            if (x + deltaX > 0)
              deltaX = -x;
            else if (x + deltaX < -touchImageView.maxTranslateX)
              deltaX = -(x + touchImageView.maxTranslateX);
          }
          else
          {
            if (x + deltaX > 0)
              deltaX = -x;
            else if (x + deltaX < -touchImageView.maxTranslateX)
              deltaX = -(x + touchImageView.maxTranslateX);

            if (y + deltaY > 0)
              deltaY = -y;
            else if (y + deltaY < -touchImageView.maxTranslateY)
              deltaY = -(y + touchImageView.maxTranslateY);
          }
          touchImageView.imageMatrix.postTranslate(deltaX, deltaY);
          // Deltas are taken from the previous move event, not from the press point.
          touchImageView.lastTouch.set(curr.x, curr.y);
        }
        break;

      case MotionEvent.ACTION_UP:
        touchImageView.touchMode = touchImageView.NONE;
        // The press point stays in startTouch, so the click test measures total travel; a move of
        // 2 pixels on each axis still counts as a tap.
        int xDiff = (int) Math.abs(curr.x - touchImageView.startTouch.x);
        int yDiff = (int) Math.abs(curr.y - touchImageView.startTouch.y);
        if (xDiff < 3 && yDiff < 3)
          touchImageView.performClick();
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // A lifted second finger ends panning until the next ACTION_DOWN, so the remaining finger
        // does not make the image jump.
        touchImageView.touchMode = touchImageView.NONE;
        break;

    }

    // Reapplied on every event, so zoom changes made by the detector are shown too.
    touchImageView.setImageMatrix(touchImageView.imageMatrix);

    touchImageView.invalidate();

    // Consuming every event keeps the rest of the gesture coming to this listener.
    return true;
  }
}
