/*
 * Drives two timing phases on the record-status view: an optional countdown before recording and
 * then a running elapsed-time display. onResume loads remainingSeconds from
 * settings.recordAcTimeout, and startCountdown either posts countdownTask, which ticks down once a
 * second through the Handler and calls the subclass's onCountdownFinished at zero, or starts the
 * elapsed timer right away and stamps recordStartTime. The elapsed display is a CountDownTimer
 * whose ticks read getElapsedMillis, which works out the time from recordStartTime.
 * cancelCountdown stops both phases and leaves the final time on screen.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.melrebex.diagnostics.AppLog;

public abstract class RecorderTimerActivity extends ShakeWarningActivity
{

    /** When true, finishing the timer shows the final elapsed time instead of 00:00. */
    public boolean timerActive = true;
    /** Time of the record start, used for displaying counter time. */
    public long recordStartTime = 0;
    /** Milliseconds elapsed from record start. */
    public long elapsedMillis = 0;
    /** Seconds remaining in the countdown before recording starts. */
    public int remainingSeconds = -1;
    /** Flag indicating that countdown is not in progress (initial state). */
    public boolean countdownIdle = true;

    /** Timer that updates the elapsed recording time display every second. */
    public CountDownTimer countdownTimer;


    /** Handler that runs the countdown task. */
    public Handler handler = new Handler();

    public Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The zero check runs before the decrement, so starting at 3 shows 00:03, 00:02 and
            // 00:01 a second apart, and the next run calls onCountdownFinished without
            // rescheduling itself.
            if ( remainingSeconds == 0 )
            {
                onCountdownFinished();
                return;
            }

            TextView cameraRecorderMessage = findViewById(RecorderResources.Id.recordStatus);
            cameraRecorderMessage.setText(formatTime(remainingSeconds));
            handler.postDelayed(this, 1000);
            remainingSeconds--;
        }
    };

    public abstract void onCountdownFinished();



    String formatTime(int totalSeconds)
    {
        // For example, 125 seconds formats as 02:05, and Locale.ENGLISH keeps the digits ASCII.
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    public long getElapsedMillis()
    {
        long currentTime = System.currentTimeMillis();
        // Elapsed time is recomputed only after recording has started and while the clock moves
        // forward; otherwise the last cached value is returned, which is 0 before any start.
        if(recordStartTime > 0 && currentTime > recordStartTime){
            this.elapsedMillis = currentTime - recordStartTime;
        }
        return elapsedMillis;
    }

    public long getElapsedSeconds()
    {
        getElapsedMillis();
        return TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
    }

    public void startTimer()
    {

        // The null check keeps a second call from starting a parallel timer.
        if (this.countdownTimer == null)
        {

            // A Long.MAX_VALUE duration means the timer never ends by itself; only cancelCountdown
            // stops it.
            this.countdownTimer = new CountDownTimer(Long.MAX_VALUE, 1000)
            {

                @Override
                @SuppressLint({"DefaultLocale", "NewApi"})
                public void onTick(long millisUntilFinished)
                {
                    // One second is added to the truncated elapsed seconds, so 61500 ms elapsed
                    // shows 01:02.
                    long timestamp = getElapsedSeconds() + 1;
                    long min = TimeUnit.SECONDS.toMinutes(timestamp);
                    long sec = timestamp - TimeUnit.MINUTES.toSeconds(min);
                    updateDisplay(String.format("%02d:%02d", min, sec));
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onFinish()
                {
                    if (RecorderTimerActivity.this.timerActive == true)
                    {

                        // With timerActive set, finishing keeps the current elapsed time on screen
                        // instead of resetting to 00:00.
                        onTick(0);
                        return;
                    }

                    updateDisplay(String.format("%02d:%02d", 0, 0));
                }

                public final void updateDisplay(String timestamp)
                {
                    TextView recordStatus = RecorderTimerActivity.this
                            .findViewById(RecorderResources.Id.recordStatus);

                    if (recordStatus != null)
                    {
                        recordStatus.setText(timestamp);
                        recordStatus.setBackground(getDrawable(RecorderResources.Drawables.recordStatusBackground));
                    }

                }


            }.start();
        }
    }

    private void cancelCountdown()
    {
        handler.removeCallbacks(countdownTask);
        if (this.countdownTimer != null)
        {
            // cancel alone doesn't call onFinish, so it is called explicitly to leave the final
            // time shown before the timer is dropped.
            this.countdownTimer.onFinish();
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    public void startCountdown()
    {
        // With a positive countdown, the first task run comes after 100 ms; otherwise the elapsed
        // timer starts at once and the start time is stamped just after it.
        if ( remainingSeconds > 0)
        {
            countdownIdle = false;
            handler.postDelayed(countdownTask, 100);
            RecorderTimerActivity.this
                    .findViewById(RecorderResources.Id.recordStatus)
                    .setBackground(getDrawable(RecorderResources.Drawables.recordStatusBackground));
        }
        else
        {
            startTimer();
            recordStartTime = System.currentTimeMillis();
        }
    }

    public void stopCountdown()
    {
        this.cancelCountdown();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            cancelCountdown();
        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
        }


    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The countdown is reloaded from settings on every resume, so it starts over from the full
        // value each time.
        remainingSeconds = settings.recordAcTimeout;
        if ( remainingSeconds > 0)
        {
            TextView recordTimeout = findViewById(RecorderResources.Id.recordStatus);

            String recordTimeoutPrompt = formatTime(remainingSeconds);

            recordTimeout.setText(recordTimeoutPrompt);
        }
    }
}
