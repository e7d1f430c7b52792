/*
 * Puts a torch toggle button on top of the subclass's torchOn, torchOff and isTorchSupported.
 * initTorchButton checks support once, sets up the button, applies the requested starting state,
 * and shows the button only if the camera supports a torch. updateTorch is the single place where
 * the torch and its icon change, and it records the result in torchState, which click handling and
 * restoreTorch read to decide what to apply. onDestroy turns the torch off through the same
 * method.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;

import com.melrebex.diagnostics.AppLog;

public abstract class RecorderTorchActivity extends RecorderTimerActivity
{

    /** Flag turned on if camera supports torch. */
    public volatile boolean torchSupported = false;
    /** Current state of torch: 0 when off, 1 when on. */
    public int torchState = 0;


    public abstract void torchOn();
    public abstract void torchOff();


    @SuppressLint("NewApi")
    public void initTorchButton()
    {

        // Support is checked only here, and until it is true updateTorch does nothing.
        this.torchSupported = this.isTorchSupported();

        String logKey = "initCameraRecorderTorchButton :: isTorchSupported: [" + String.valueOf(this.torchSupported) + "]";

        final ImageButton button = findViewById(RecorderResources.Id.torchButton);
        // The button is drawn at half opacity in both torch states.
        button.setAlpha(0.5f);
        button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                try
                {
                    // A click flips the state: with the torch off (0), updateTorch(false) turns it
                    // on.
                    if (torchState != 1)
                    {
                        updateTorch(false, view);
                    } else
                    {
                        updateTorch(true, view);
                    }

                } catch (Exception ex)
                {
                    AppLog.logException(ex,false);
                }
            }
        });
        // The requested start state is inverted into the current state, so true turns the torch on
        // and false leaves it off.
        updateTorch(!settings.torchEnabled, button);

        if (this.torchSupported == true)
        {
            button.setVisibility(View.VISIBLE);
        } else
        {
            button.setVisibility(View.GONE);
        }
    }


    public abstract boolean isTorchSupported();

    @SuppressLint("InlinedApi")
    public final void updateTorch(boolean isChecked, View view)
    {
        // When the torch is unsupported, no torch call is made, the icon stays unchanged and
        // torchState keeps its value.
        if (this.torchSupported == false)
        {
            return;
        }

        // A true argument means "switch it off"; the icon and torchState are updated only after
        // the torch call returns.
        if (isChecked == true)
        {
            torchOff();

            ((ImageButton)view).setImageResource(RecorderResources.Drawables.torchOff);
            torchState = 0;
        } else
        {
            torchOn();

            ((ImageButton)view).setImageResource(RecorderResources.Drawables.torchOn);
            torchState = 1;
        }
    }

    public void restoreTorch()
    {
        // The last recorded state is applied again without touching the button icon.
        if (this.torchSupported == true)
        {
            if (torchState == 0)
            {
                torchOff();
            } else
            {
                torchOn();
            }
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        ImageButton button = findViewById(RecorderResources.Id.torchButton);
        // Passing true switches the torch off on exit; nothing happens if it was never supported.
        updateTorch(true, button);
    }
}
