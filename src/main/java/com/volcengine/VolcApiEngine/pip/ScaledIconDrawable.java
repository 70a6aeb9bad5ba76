/*
 * Draws a wrapped drawable as a square of a fixed pixel size, centered within whatever bounds this
 * drawable is given. Layout sees that fixed size as the intrinsic width and height. setBounds only
 * records the area, and draw places the wrapped drawable inside it each time.
 */
package com.volcengine.VolcApiEngine.pip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class ScaledIconDrawable extends Drawable {
  private Rect mBounds = new Rect();
  final Drawable originalDrawable;
  final int iconSize;
  FloatingWindowService service;

  public ScaledIconDrawable(FloatingWindowService service, int iconSize, Drawable originalDrawable) {
    this.service = service;
    this.iconSize = iconSize;
    this.originalDrawable = originalDrawable;
  }

  @Override
  public void draw(Canvas canvas) {
    int currentHeight = this.mBounds.height();
    int currentWidth = this.mBounds.width();

    // Integer halving centers the icon. For example, 40x40 bounds with iconSize 20 give a margin
    // of 10, so the icon spans 10 to 30. If the bounds are smaller than iconSize, the margin goes
    // negative and the icon extends past the bounds.
    int margin = (currentWidth - iconSize) / 2;
    int marginTop = (currentHeight - iconSize) / 2;

    int left = this.mBounds.left + margin;
    int top = this.mBounds.top + marginTop;
    int right = left + iconSize;
    int bottom = top + iconSize;

    // The wrapped drawable's bounds are reset on every draw, so changes to this drawable's bounds
    // take effect on the next draw.
    this.originalDrawable.setBounds(left, top, right, bottom);
    this.originalDrawable.draw(canvas);
  }

  @Override
  public void setAlpha(int alpha) {
    this.originalDrawable.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.originalDrawable.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return this.originalDrawable.getOpacity();
  }

  @Override
  public int getIntrinsicWidth() {
    return iconSize;
  }

  @Override
  public int getIntrinsicHeight() {
    return iconSize;
  }


  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    // The superclass setBounds is not called, so draw relies only on this stored rectangle.
    mBounds.set(left, top, right, bottom);
  }
}
