/*
 * Base recorder screen that owns two MediaPlayers, one for a start sound and one for a record
 * sound, both created in onCreate and released in onDestroy. When the start sound completes, its
 * player is released and the subclass hook onStartSoundCompleted runs. The record player is
 * rebuilt after each completion so it can be played again. This class creates and releases the
 * players but never starts them.
 */
package com.melrebex.ui.video.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.melrebex.diagnostics.AppLog;

public abstract class MediaPlayerActivity extends RecorderTorchActivity
{
    /**
     * Null once released or when creation failed; both release methods check for null first.
     */
    public MediaPlayer startPlayer;
    public MediaPlayer recordPlayer;

    public final void releaseStartPlayer()
    {
        try
        {
            if(startPlayer != null)
            {
                // Detached first so that no completion callback, which would call
                // onStartSoundCompleted, can reach a player that is being released.
                startPlayer.setOnCompletionListener(null);

                if(startPlayer.isPlaying())
                    startPlayer.stop();
                startPlayer.release();
                startPlayer = null;
            }
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public final void releaseRecordPlayer()
    {
        try
        {
            if(recordPlayer != null)
            {
                if(recordPlayer.isPlaying())
                    recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
            }
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public final void initStartPlayer()
    {
        try
        {
            // MediaPlayer.create returns null when the sound cannot be prepared; the next call
            // then throws, the catch logs it, and the field is left null or unusable for the
            // release methods to handle.
            startPlayer = MediaPlayer.create(this, R.raw.startSound);
            startPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayer.OnErrorListener mediaPlayerError = new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    AppLog.error("MediaPlayerActivity :: initMediaPlayer :: mediaPlayer.setOnErrorListener :: what: " + String.valueOf(what) + " :: extra: " + String.valueOf(extra));
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so the player is still released and onStartSoundCompleted still runs.
                    return false;
                }
            };
            startPlayer.setOnErrorListener(mediaPlayerError);
            MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // Released before the hook runs, so the hook sees startPlayer as null.
                    releaseStartPlayer();
                    onStartSoundCompleted();
                }
            };
            startPlayer.setOnCompletionListener(listener);
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public final void initRecordPlayer()
    {
        try
        {
            recordPlayer = MediaPlayer.create(this, R.raw.recordSound);
            recordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayer.OnErrorListener mediaPlayerError = new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    AppLog.error("MediaPlayerActivity :: recordStart :: mediaPlayerError :: what: " + String.valueOf(what) + " :: extra: " + String.valueOf(extra));
                    // As with the start player, returning false routes errors to the completion
                    // listener, which rebuilds this player.
                    return false;
                }
            };
            recordPlayer.setOnErrorListener(mediaPlayerError);
            MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // recreate the player so the sound is ready for the next recording
                    releaseRecordPlayer();
                    initRecordPlayer();
                }
            };
            recordPlayer.setOnCompletionListener(listener);
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    /**
     * Called from the start player's completion listener, which also runs after a playback error.
     */
    public abstract void onStartSoundCompleted();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            initStartPlayer();
            initRecordPlayer();
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Each release method catches its own errors, so the record player is released even if
            // releasing the start player fails.
            releaseStartPlayer();
            releaseRecordPlayer();
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }
}
