/*
 * Contract for consuming touch events, reporting gestures to a listener, and exposing scale state.
 */
package com.fenvizo.pay.ugestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();
}
