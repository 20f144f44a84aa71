/*
 * Receives drag deltas, fling start points and velocities, and scale factors with their focal
 * point.
 */
package com.torvero.yiku.commonUtil.zoomImage;

public interface OnGestureListener {
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
