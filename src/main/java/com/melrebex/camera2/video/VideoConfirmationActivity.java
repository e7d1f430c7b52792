/*
 * Shows a just-recorded video and lets the user play it, delete it or acknowledge the save. The
 * file's path comes from the "absoluteFilePath" intent extra. On devices whose manufacturer equals
 * a configured constant, it first repairs the MP4 in place: mp4parser reads the file, and the
 * first time-to-sample delta of each track is clamped from above 10000 to 3000. If any delta
 * changed, the movie is rebuilt and written back over the same path. Button listeners are attached
 * in onResume, and both delete and back lead to VideoSettingsActivity.
 */
package com.melrebex.camera2.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.melrebex.system.tools.ZypeApplication;

import app.core.AnalyticsLogger;
import camera.CameraConstants;

import com.coremedia.iso.IsoFile;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.List;

public class VideoConfirmationActivity extends Activity {

    public ImageButton openButton;
    public ImageButton deleteButton;
    public ImageButton saveButton;

    /**
     * Absolute path of the recorded file, set from the intent in onCreate before the repair and
     * before any button is bound.
     */
    public String videoPath;
    
    /**
     * Must run after videoPath is set; if the file cannot be opened or parsed, the message is
     * logged with the application session map and the method returns without changing the file.
     */
    public void fixSamsungVideo()
    {
    	FileDataSourceImpl dataSource = null;
        try 
        {
            dataSource = new FileDataSourceImpl(this.videoPath);
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
            AnalyticsLogger.logLongFrameError(e.getMessage(), ((ZypeApplication)this.getApplicationContext()).session.toMap());
            return;
        }		
    	
    	
		IsoFile isoFile = null;
		
		try 
		{
			Log.d("SAMSUNG BUG", "before");
			// Parsing reads from dataSource, which stays open through the rebuild and write below;
			// it is closed only on this failure path or at the very end.
			isoFile = new IsoFile(dataSource);
			Log.d("SAMSUNG BUG", "after");
		} 
		catch (IOException e3) 
		{
			e3.printStackTrace();
            AnalyticsLogger.logLongFrameError(e3.getMessage(), ((ZypeApplication)this.getApplicationContext()).session.toMap());
            try { dataSource.close(); } catch (IOException e4) { e4.printStackTrace(); }
            return;
		}

		Container movieBox = isoFile.getMovieBox();
		boolean durationSpoiled = false;
		List<TrackBox> trackBoxes = movieBox.getBoxes(TrackBox.class);
		for (TrackBox trackBox : trackBoxes) 
		{
    		// Only entry 0 of each track's time-to-sample table is looked at, so every track needs
    		// at least one entry.
    		TimeToSampleBox.Entry ent = trackBox.getMediaBox().getMediaInformationBox()
        			.getSampleTableBox().getTimeToSampleBox().getEntries().get(0);
    		// Example: a delta of 12000 becomes 3000 and marks the file as spoiled, while exactly
    		// 10000 is left alone. The edit changes only the in-memory box, and it reaches disk
    		// only through the rebuild below.
    		if (ent.getDelta() > 10000)
    		{
    			durationSpoiled = true;
    			ent.setDelta(3000);
    		}
		}
		
		if (durationSpoiled)
		{
			Log.d("gpinterviewandroid", "Sample error! correcting...");
			Movie ts = new Movie();
			for (TrackBox trackBox : trackBoxes) 
			{
				// Tracks are built from the edited boxes, so the corrected delta carries into the
				// new movie; each is named from the source string plus its track id, such as
				// "...[1]".
				ts.addTrack(new Mp4TrackImpl(dataSource.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
			}
			
			// Copies the movie header's display matrix so the rebuilt file keeps the original
			// orientation.
			ts.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
			
			DefaultMp4Builder dmb = new DefaultMp4Builder();

	        // The output is built while the source is still open, and only then is the original
	        // deleted and the same path reopened for writing.
	        Container out = dmb.build(ts);
	        new File(this.videoPath).delete();
	        FileChannel fc = null;
	        
	        try 
	        {
				fc = new RandomAccessFile(this.videoPath, "rw").getChannel();
			} 
	        catch (FileNotFoundException e2) 
	        {
	        	e2.printStackTrace();
	        	AnalyticsLogger.logLongFrameError(e2.getMessage(), ((ZypeApplication)this.getApplicationContext()).session.toMap());
			}
	        
	        try 
	        {
				try {
					// The finally block closes the channel whether or not the write succeeds;
					// success is reported through the same logger with a fixed message.
					out.writeContainer(fc);
				} finally {
					fc.close();
				}
				AnalyticsLogger.logLongFrameError("no errors while fixing", ((ZypeApplication)this.getApplicationContext()).session.toMap());
			} 
	        catch (IOException e1) 
	        {
				e1.printStackTrace();
				AnalyticsLogger.logLongFrameError(e1.getMessage(), ((ZypeApplication)this.getApplicationContext()).session.toMap());
			}
	        
	        Log.d("gpinterviewandroid", "Finished correcting raw video");
		}
		// Reached on both the repaired and the unchanged path, so the source is closed in either
		// case.
		try { dataSource.close(); } catch (IOException e4) { e4.printStackTrace(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_confirmation);
        this.videoPath = getIntent().getStringExtra("absoluteFilePath");
        
        // Exact, case-sensitive match; the repair runs synchronously on the UI thread before the
        // screen's buttons are bound.
        if (Build.MANUFACTURER.equals(CameraConstants.manufacturer))
        {
        	fixSamsungVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are rebuilt on every resume, so they always use the current videoPath.
        bindButtons();
    }

    public final void bindButtons() {
        openButton = findViewById(R.id.open_video_button);
        openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // The app's own player takes the plain path, as the upload list's play button does.
	            Intent intent = new Intent();
	            intent.putExtra("video_path", videoPath);
	            intent.setClassName(VideoConfirmationActivity.this, "com.melrebex.camera2.tools.VideoPlayer");
	            // Checking that the explicit class resolves first avoids the
	            // ActivityNotFoundException that startActivity would throw.
	            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {

	                startActivity(intent);
	            }
	            else
	            {
	    		    Toast toast = Toast.makeText(VideoConfirmationActivity.this, "No video player found", Toast.LENGTH_SHORT);
	    		    toast.show();
	            }
			}
		});

        deleteButton = findViewById(R.id.delete_video_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen opens only when File.delete returns true; on false, for
				// example when the file is already gone, the user stays here.
				boolean successful = tryDeleteVideo();
				if (successful) openSettings();
			}
		});
        
        saveButton = findViewById(R.id.save_video_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a message is shown; the file stays where the recorder wrote it.
				Toast.makeText(VideoConfirmationActivity.this, "Video saved: " + getVideoPath(), Toast.LENGTH_LONG).show();
			}
		});

    }

    private String getVideoPath() {
        return videoPath;
    }

    private boolean tryDeleteVideo() {
        return deleteVideo();
    }

    public final boolean deleteVideo() {
        File videoFile = new File(videoPath);
        return videoFile.delete();
    }

    public final void openSettings() {
        // Starts a new settings instance with no flags, unlike onBackPressed.
        Intent intent = new Intent(this, VideoSettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent settingsIntent = new Intent(getApplicationContext(), VideoSettingsActivity.class);
        // CLEAR_TOP returns to an existing settings instance in the task and closes the activities
        // above it, this one included.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsIntent);
    }
}
