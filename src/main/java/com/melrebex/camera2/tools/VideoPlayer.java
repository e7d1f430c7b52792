package com.melrebex.camera2.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity
{
    public static final String EXTRA_VIDEO_PATH = "video_path";

    /**
     * Sets up the given {@link VideoView} to play the video specified by the URI.
     *
     * @param videoView The display for presenting the video.
     * @param videoPath Path of the file to play.
     */
    public void playVideo(VideoView videoView, String videoPath)
    {
        // Create a MediaController for pausing the video; set it to VideoView
        MediaController mediacontroller = new MediaController(this);
        videoView.setMediaController(mediacontroller);

        // Specify the Video to play from the video's Uri
        videoView.setVideoURI(Uri.parse(videoPath));

        // Start playback and set a listener to perform an action when the video completes
        videoView.start();
        // The activity closes once playback completes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // prevent window from going to sleep while playing video
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // get UI stuff
        VideoView videoView = findViewById(R.id.video_view);

        // get data from calling activity
        Intent intent = getIntent();

        // play video
        if(intent.hasExtra(EXTRA_VIDEO_PATH))
        {
            String videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
            playVideo(videoView, videoPath);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Landscape is forced on every start, and the system may recreate the activity because of
        // it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
