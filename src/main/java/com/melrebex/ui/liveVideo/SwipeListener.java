/*
 * Turns touches on the picker view into gestures. A confirmed single tap toggles the controls view
 * and cameraDefaultOn. A fling along its main axis that is longer than 100 pixels and faster than
 * 100 pixels per second shows or hides mainMediaControls and sets micDefaultOn to match. The
 * constructor registers this object on picker, and onTouch forwards each event to the
 * GestureDetector.
 */
package com.melrebex.ui.liveVideo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeListener extends LiveVideoActivity implements View.OnTouchListener {
    public GestureDetector gestureDetector;

    public SwipeListener(View picker, View controls, View mainMediaControls) {

        GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {

                // Returning true on the down event claims the gesture through onTouch. Without it,
                // picker would get no later events and taps and flings would never be detected.
                return true;
            }

            // show / hide controls on tap
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {

                // cameraDefaultOn tracks the controls' visibility: true while shown, false while
                // hidden.
                if (controls.getVisibility() == View.GONE) {

                    controls.setVisibility(View.VISIBLE);

                    cameraDefaultOn = true;
                }
                else {

                    controls.setVisibility(View.GONE);

                    cameraDefaultOn = false;
                }

                return true;
            }

            // swipe right or down hides the media controls, swipe left or up shows them
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

                float diff_y = event2.getY() - event1.getY();
                float diff_x = event2.getX() - event1.getX();

                try {
                    // The larger of the two distances picks the axis. For example, dx = -150 and
                    // dy = 40 is horizontal. Since |dx| and |velocityX| both exceed 100 and dx is
                    // negative (leftward), mainMediaControls becomes visible and micDefaultOn
                    // becomes true.
                    if (Math.abs(diff_x) > Math.abs(diff_y)) {
                        if (Math.abs(diff_x) > 100 && Math.abs(velocityX) > 100) {

                            if (diff_x > 0) {

                                mainMediaControls.setVisibility(View.GONE);

                                micDefaultOn = false;
                            }
                            else {

                                mainMediaControls.setVisibility(View.VISIBLE);

                                micDefaultOn = true;
                            }

                            return true;
                        }
                    }
                    else {

                        if (Math.abs(diff_y) > 100 && Math.abs(velocityY) > 100) {

                            // Positive y means the finger moved down the screen, so a downward
                            // fling hides the controls.
                            if (diff_y > 0) {

                                mainMediaControls.setVisibility(View.GONE);

                                micDefaultOn = false;
                            }
                            else {

                                mainMediaControls.setVisibility(View.VISIBLE);

                                micDefaultOn = true;
                            }

                            return true;
                        }
                    }
                }
                catch (Exception ex) {

                    ex.printStackTrace();
                }

                // Flings below either threshold fall through to here and return false, leaving the
                // event unconsumed.
                return false;
            }
        };

        gestureDetector = new GestureDetector( listener );
        picker.setOnTouchListener( this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        return gestureDetector.onTouchEvent( e );
    }
}
