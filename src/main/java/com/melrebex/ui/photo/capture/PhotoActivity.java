/*
 * Runs a session of numbered photo captures. onCreate works out the minimum and maximum photo
 * counts from the general settings, a matching purpose, static defaults or intent extras. It then
 * restores any photo list passed in, checks the session token and folder, and calls nextPhoto.
 * nextPhoto either ends the session or prepares a file path and footer and launches the camera
 * screen with request 5209. onActivityResult either ends the session through photosDone or adds
 * the current entry and hands the list to a review screen, then finishes this activity. photosDone
 * writes the list to photos.json and opens a metadata screen.
 */
package com.melrebex.ui.photo.capture;

import app.capture.PhotoCaptureData;
import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;
import app.video.PhotoFileList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import java.io.File;

import app.session.SessionTools;
import app.util.FileUtils;

public abstract class PhotoActivity extends Activity {

	/**
	 * Static defaults shared by every instance. They apply when the general settings have no raw
	 * JSON, and extras overwrite them when the selected purpose has a minimum of -1.
	 */
	public static int photoCountMinimum;
	public static int photoCountMaximum;

	public String sessionFolder;

	public String photoFilePath;
	/**
	 * Sequence number of the photo in progress. It is restored from the size of the passed list,
	 * and nextPhoto increments it before each capture.
	 */
	public int photoCounter = 0;

	/**
	 * Holds what is handed to the camera screen: path, footer and done-button flag.
	 * onActivityResult replaces it with the parsed camera result, or leaves it null when none
	 * arrives.
	 */
	public PhotoCaptureData captureResult = null;
	public PhotoFileList photos = new PhotoFileList();
	public PhotoFileList.PhotoFileEntry currentPhoto;

	public ServerConfig sessionConfig;

	public VideoPurposeData selectedConfig;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			final ConfigurationManager configFactory = new ConfigurationManager(this);
			this.sessionConfig = configFactory.getGeneralSettings();
			final VideoPurposeList purposes = configFactory.getPurposeSettings();
			// A stored value below zero means no purpose is chosen. The loop does not break, so
			// the last purpose with a matching id wins.
			if ((purposes != null) && (ZypeApplication.getStoredValue() > -1)) {
				for (final VideoPurposeData videoPurpose : purposes.getPurposes()) {
					if (videoPurpose.purposeId == ZypeApplication.getStoredValue()) {
						this.selectedConfig = videoPurpose;
					}
				}

				// Purpose counts replace the general ones only when both are set, since -1 marks
				// an unset count.
				if ((this.selectedConfig != null) && (this.selectedConfig.photoCountMinimum > -1) && (this.selectedConfig.photoCountMaximum > -1)) {
					this.sessionConfig.photoCountMinimum = this.selectedConfig.photoCountMinimum;
					this.sessionConfig.photoCountMaximum = this.selectedConfig.photoCountMaximum;
				}
			}

			this.captureResult = new PhotoCaptureData(null);
			// Provide default values to the session configuration, if there is no remote configuration.
			if (this.sessionConfig.rawJson == null) {
				this.sessionConfig.photoCountMinimum = PhotoActivity.photoCountMinimum;
				this.sessionConfig.photoCountMaximum = PhotoActivity.photoCountMaximum;
			}

			String.format("PhotoActivity :: onCreate :: photoCountMinimum: [%d]", this.sessionConfig.photoCountMinimum);
			String.format("PhotoActivity :: onCreate :: photoCountMaximum: [%d]", this.sessionConfig.photoCountMaximum);

			final ZypeApplication application = ((ZypeApplication) this.getApplication());

			final Bundle extras = this.getIntent().getExtras();

			if (extras != null) {

				if (extras.containsKey("capture_photo_session_data")) {
					final String data = extras.getString("capture_photo_session_data");

					// The counter resumes from the list size. For example, 3 saved entries give a
					// counter of 3, so nextPhoto starts photo 4.
					this.photos = new PhotoFileList(data);
					this.photoCounter = this.photos.size();
				}

				if (extras.containsKey("photo_result")) {
					final int res = extras.getInt("photo_result");
					// A result of 0 drops the last entry and lowers the counter, so nextPhoto
					// reuses that sequence number. For example, 3 entries become 2 and photo 3 is
					// taken again; the old file is also deleted.
					if (res == 0) {
						// Delete last photo info from photos array.
						this.photos.removeLast();
						this.photoCounter = this.photos.size();
						// Delete retaken photo.
						if (extras.containsKey("photo_file_path")) {
							this.photoFilePath = extras.getString("photo_file_path");

							if (FileUtils.deleteFile(this.photoFilePath, false)) {
								String.format("PhotoActivity :: onCreate :: photo deleted :: %s", this.photoFilePath);
							} else {
								String.format("PhotoActivity :: onCreate :: photo cannot be deleted :: %s", this.photoFilePath);
							}
						}
					}
				}

				if (extras.containsKey("capture_photo_file")) {
					this.photoFilePath = extras.getString("capture_photo_file");
				}

				if (extras.containsKey("capture_photo_info")) {
					final String info = extras.getString("capture_photo_info");
					// nextPhoto overwrites this footer with buildPhotoInfo unless the maximum is
					// already reached.
					this.captureResult.viewFooter = info;
				}

				// Extras set the counts only when a purpose was chosen with an unset minimum. They
				// also overwrite the static defaults for later instances.
				if ((this.selectedConfig != null) && (this.selectedConfig.photoCountMinimum == -1)) {
					if (extras.containsKey("capture_photo_configuration_count_minimum")) {
						PhotoActivity.photoCountMinimum = extras.getInt("capture_photo_configuration_count_minimum");
						this.sessionConfig.photoCountMinimum = PhotoActivity.photoCountMinimum;
						String.format("PhotoActivity :: onCreate :: override photoCountMinimum: [%d]", this.sessionConfig.photoCountMinimum);
					}
					if (extras.containsKey("capture_photo_configuration_count_maximum")) {
						PhotoActivity.photoCountMaximum = extras.getInt("capture_photo_configuration_count_maximum");
						this.sessionConfig.photoCountMaximum = PhotoActivity.photoCountMaximum;
						String.format("PhotoActivity :: onCreate :: override photoCountMaximum: [%d]", this.sessionConfig.photoCountMaximum);
					}
				}
			}

			// An empty request token ends the activity before any capture, because no session
			// folder can be used.
			if (application.getRequestToken().isEmpty()) {
				AppLog.error("PhotoActivity :: onCreate :: empty session id.");
				this.finish();

			} else {
				this.sessionFolder = application.getSessionFolder();

				final File folder = new File(this.sessionFolder);
				if (!folder.exists() || !folder.canWrite()) {
					AppLog.error("PhotoActivity :: onCreate :: session folder does not exist or cannot write to it.");
					this.finish();
				} else {
					// Photo paths are built inside this folder, so capture starts only once it
					// exists and is writable.
					this.nextPhoto();
				}
			}

			final int purpose = this.sessionConfig.photoCountMinimum;
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
			this.finish();
		}
	}

	/**
	 * Static entry point used by the confirm dialog's done button.
	 */
	public static void triggerPhotosDone(PhotoActivity instance) {
		instance.photosDone();
	}

	/**
	 * The list is saved with indent 4 under the current token. finally always finishes this
	 * activity, even when the write or the launch fails.
	 */
	public final void photosDone() {

		String.format("PhotoActivity :: photosDone :: number of photos: [%d]", this.photos.size());

		try {
			final ZypeApplication application = (ZypeApplication) this.getApplicationContext();

			final File file = new File(SessionTools.getSessionFile("photos.json", application.getRequestToken()));
			final String photosJsonData = this.photos.toJsonString(4);
			FileUtils.writeFile(file, photosJsonData, true);

			Intent productIntent = new Intent();
			productIntent.setClassName(this, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
			// A configured application goes to the shotlist screen and marks the session as
			// completed; otherwise the entry screen is used.
			if(ZypeApplication.isConfigured()) {
				productIntent.setClassName(this, "com.melrebex.ui.activity.CitNowMetadataShotlistActivity");
				productIntent.putExtra("session_completed", true);
			}
			startActivity(productIntent);
		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		} finally {
			this.finish();
		}
	}

	public final void showConfirmDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The negative button ends the session through photosDone. The positive button only
		// dismisses the dialog.
		builder.setTitle(StringResources.Messages.confirmDialogTitle).setMessage(StringResources.Messages.confirmDialogMessage).setCancelable(false).setNegativeButton(StringResources.Messages.confirmDialogDoneButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				try {
					PhotoActivity.triggerPhotosDone(PhotoActivity.this);
				} catch (final Exception ex) {
					AppLog.logException(ex, false);
				}
			}
		}).setPositiveButton(StringResources.Messages.confirmDialogCancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog dialog = builder.create();

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@SuppressLint({"InlinedApi", "NewApi"})
			@Override
			public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {

				String.format("PhotoActivity :: showConfirmDialog :: onKey :: event: [%s]", event.toString());

				// On key down, volume up, camera and enter press the positive button and close the
				// dialog. Back, volume down and focus are consumed so they do nothing; other keys
				// get default handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA) || (keyCode == KeyEvent.KEYCODE_ENTER))) {

					final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
					button.callOnClick();
					return true;
				}
				return ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_FOCUS));
			}
		});

		dialog.show();
	}

	public final String buildPhotoInfo() {
		String photoInfo;
		final String captureNumberTemplate = this.getResources().getString(StringResources.Messages.photoCountTemplate);
		// A minimum of zero picks the optional template. Both templates receive counter, maximum
		// and minimum in that order, for example 2, 5, 3.
		if (this.sessionConfig.photoCountMinimum == 0) {
			final String minZeroText = this.getResources().getString(StringResources.Messages.photoCountOptionalTemplate);
			photoInfo = minZeroText;
		} else {
			photoInfo = captureNumberTemplate;
		}
		return String.format(photoInfo, this.photoCounter, this.sessionConfig.photoCountMaximum, this.sessionConfig.photoCountMinimum);
	}

	public void nextPhoto() {

		try {
			String.format("PhotoActivity :: nextPhoto :: init :: photoCounter: [%d] :: photoCountMinimum: [%d] :: photoCountMaximum: [%d]", this.photoCounter, this.sessionConfig.photoCountMinimum, this.sessionConfig.photoCountMaximum);
			// The counter rises before the maximum check, so the check compares against the number
			// of the photo about to be taken.
			this.photoCounter++;

			// With maximum 5, the sixth call ends the session. photosDone finishes the activity,
			// and no further capture is started.
			if (this.sessionConfig.photoCountMaximum < this.photoCounter) {
				this.photosDone();
				return;
			}

			// The done button appears once the counter passes the minimum. With a minimum of 3, it
			// shows from photo 4, after three photos are taken.
			this.captureResult.doneButtonVisible = (this.photoCounter > this.sessionConfig.photoCountMinimum);

			this.captureResult.viewFooter = this.buildPhotoInfo();

			this.currentPhoto = new PhotoFileList.PhotoFileEntry();
			this.currentPhoto.sequenceNumber = this.photoCounter;
			this.currentPhoto.generateFileName();

			// The folder and file name are joined without a separator, so the file lands inside
			// the folder only when sessionFolder ends with one.
			this.photoFilePath = String.format("%s%s", this.sessionFolder, this.currentPhoto.fileName);
			this.captureResult.filePath = this.photoFilePath;

			String.format("PhotoActivity :: nextPhoto :: end :: photoCounter: [%d]", this.photoCounter);
			this.startPhotoTaking();

		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
	}

	public void startPhotoTaking() {

		try {
			final Intent intent = new Intent();

			intent.putExtra("capture_photo_file_path", this.captureResult.filePath);

			intent.putExtra("capture_photo_view_header", this.captureResult.viewHeader);

			intent.putExtra("capture_photo_view_footer", this.captureResult.viewFooter);

			intent.putExtra("capture_photo_view_button_done_visible_flag", this.captureResult.doneButtonVisible);

			intent.setClassName(this, "com.melrebex.camera2.photo.PhotoTakingActivity");

			// onActivityResult recognises the camera's reply by this request code.
			this.startActivityForResult(intent, 5209);

		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

			try {
				String.format("PhotoActivity :: onActivityResult :: requestCode: [0x%X][%d]", requestCode, requestCode);
				String.format("PhotoActivity :: onActivityResult :: resultCode: [%d]", resultCode);
				if (requestCode == 5209) {

					// Cleared so that a missing or empty result leaves it null and skips the save
					// branch.
					this.captureResult = null;

					final Bundle extras = (data != null) ? data.getExtras() : null;
					if (extras != null) {
						if (extras.containsKey("CITNOW_PHOTO_CAPTURE_RESULT")) {
							final String activityResultData = extras.getString("CITNOW_PHOTO_CAPTURE_RESULT");
							if ((activityResultData != null) && !activityResultData.isEmpty()) {
								String.format("PhotoActivity :: onActivityResult :: CaptureActivityResult: [%s]", activityResultData);
								this.captureResult = new PhotoCaptureData(activityResultData);
							}
						}
					}

					if ((this.captureResult != null) && (resultCode == RESULT_OK)) {

						String.format("PhotoActivity :: onActivityResult :: capturePhotoDoneFlag: [%b]", this.captureResult.doneFlag);
						final boolean done = this.captureResult.doneFlag;
						if (done) {
							this.photosDone();
							return;
						} else {
							String.format("PhotoActivity :: onActivityResult :: photo :: %s", this.photoFilePath);
							String.format("PhotoActivity :: onActivityResult :: photo saved :: %s", this.photoFilePath);
							
							// add photo
							String.format("PhotoActivity :: onActivityResult :: photoData :: %s", this.currentPhoto.toJsonObject());
							// Moving the entry into the list and nulling it means a later result
							// cannot add the same entry twice.
							if (this.currentPhoto != null) {
								this.photos.add(this.currentPhoto);
								this.currentPhoto = null;
							}

							final Intent intent = new Intent();
							intent.setClassName(this, "com.melrebex.ui.activity.CitNowDeprecatedPickerCaptureViewActivity");
							intent.putExtra("capture_photo_session_data", this.photos.toJsonString());
							intent.putExtra("photo_file_path", this.photoFilePath);
							intent.putExtra("photo_info_text", this.buildPhotoInfo());
							// Tells the review screen whether the next nextPhoto would end the
							// session. With a maximum of 5 and a counter of 5, 5 < 6 gives true.
							final boolean photoLast = (this.sessionConfig.photoCountMaximum < (this.photoCounter + 1));
							String.format("PhotoActivity :: onActivityResult :: photoCountMaximum: [%d] :: photoCounter: [%d] :: photoLast: [%b]", this.sessionConfig.photoCountMaximum, (this.photoCounter + 1), photoLast);
							intent.putExtra("photo_last", photoLast);
							this.startActivity(intent);
						}
					} else if (resultCode == RESULT_CANCELED) {
						this.finish();
				}
				
			}
			// This finishes the activity after every branch except the done branch, which returns
			// early because photosDone has already finished it. The review screen gets the list,
			// path and counts through extras, so no state is kept in this instance.
			this.finish();

		} catch (final Exception ex) {
			AppLog.logException(ex, false);
		}
	}

}
