package app.upload;

import app.core.AnalyticsLogger;
import app.certificate.CertificateSettingsHelper;
import app.config.ConfigurationManager;
import app.config.ConfigurationRequest;
import app.config.ServerConfig;
import app.connection.HttpWebClient;
import com.melrebex.diagnostics.AppLog;

import app.info3.DeviceInfo;
import app.info3.InfoMap;
import app.info3.ReportBuilder;
import logcat.LogcatBuilder;
import logcat.LogcatReader;
import notification.NotificationStore;
import app.session.CacheDirTools;
import app.session.SessionTools;
import app.settings.ZypeSettings;
import app.util.Checksum;
import app.util.FileUtils;
import app.util.NameValue;
import app.util.UploadFile;
import app.video.BookmarkList;
import video.CameraInfoProvider;
import app.video.PhotoExtractor;

import com.melrebex.system.tools.ZypeApplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prepares, sends and tracks session uploads through the state machine in upload(); also posts
 * session and device logs. Instance fields carry the credentials for one set of requests and the
 * last response body.
 */
public class UploadManager {

	public List<NameValue> headers = null;
	public String errorMessage;
	public String token = null;
	public String deviceId = null;
	public int status = 0;

	/**
	 * A failure to read the credentials is only logged, so token and deviceId can stay null while
	 * headers is still set.
	 */
	public UploadManager(Context context)
	{
		headers = new ConfigurationRequest(context).buildAssetParams();
		try
		{
			this.token = new CacheDirTools(context).getCertificatePath();
			this.deviceId = CertificateSettingsHelper.getCertificatePassword(context);
		}
		catch (Exception ex) { AppLog.logException(ex, false); }
		catch (Error err) { AppLog.logError(err, false); }
	}


	// ---------------------------------------------- upload process ---------------------------------------------
	
	public static boolean prepareUpload(UploadItem item, Context context)
	{
		// Every session file below is written under this uuid's session folder, so the folder
		// listing further down picks them all up.
		String uuid = item.getUuid();
		item.toString();
		try
		{
			// save current configuration settings to files:
			
			ZypeSettings settings = new ZypeSettings(context);
			ConfigurationManager configurationManager = new ConfigurationManager(context);

			// ---------------------------------- copy settings to files ------------------------

			ReportBuilder reportBuilder = new ReportBuilder(context);
			NotificationStore notificationStore = new NotificationStore(context);
			reportBuilder.notificationInfo = notificationStore.getStateJson();

			ConfigurationRequest configurationRequest = new ConfigurationRequest(context);
			LogcatReader logcatReader = new LogcatBuilder().build();
			ServerConfig serverConfig = configurationManager.getGeneralSettings();

			// settings file
			File f_settings = new File(SessionTools.getSessionFile("settings.json", uuid));
			String s_settings = settings.toJsonString(4);
			FileUtils.writeFile(f_settings, s_settings, true);

			// configuration file
			File f_config = new File(SessionTools.getSessionFile("configuration.json", uuid));
			String s_config = configurationManager.getStoredJson();
			FileUtils.writeFile(f_config, s_config, true);

			// metadata file
			File f_metadata = new File(SessionTools.getSessionFile("metadata.json", uuid));
			String s_metadata = item.toJsonString(4);
			FileUtils.writeFile(f_metadata, s_metadata, true);

			// info file
			File f_info = new File(SessionTools.getSessionFile("info.json", uuid));
			String s_info = reportBuilder.buildReport(4);
			FileUtils.writeFile(f_info, s_info, true);

			// logcat messages
			File f_logcat = new File(SessionTools.getSessionFile("logcat.json", uuid));
			String s_logcat = logcatReader.toJsonString(4);
			FileUtils.writeFile(f_logcat, s_logcat, true);

			// Configuration info file
			File f_configinfo = new File(SessionTools.getSessionFile("configuration_info.json", uuid));
			String s_configinfo = configurationRequest.toJsonString(4);
			FileUtils.writeFile(f_configinfo, s_configinfo, true);

			// bookmarks file
			BookmarkList.exportBookmarks(uuid);

			// extract still photos
			PhotoExtractor.extractToFile(context, uuid, serverConfig.extractedPhotoCount);

			Bundle metadata = item.getMetadataBundle();
			// Lists the session folder after all JSON files, bookmarks and photos are written;
			// anything written later is missing from these maps unless added by hand, as
			// upload.json is below.
			List<UploadFile> uploadFiles = UploadFile.listFilesIn(new File(SessionTools.getSessionFile("", uuid)));
			Map<String, String> m_sizes = UploadFile.sizesByPath(uploadFiles);
			Map<String, String> m_checksums = UploadFile.checksumsByPath(uploadFiles);
			metadata.putSerializable("uploadFilesSize", (Serializable)m_sizes);
			metadata.putSerializable("uploadFilesChecksum", (Serializable)m_checksums);
			item.setMetadataBundle(metadata);
			
			// Read back through the item so the maps being extended are the stored copies, not the
			// local ones just put into the bundle.
			metadata = item.getMetadataBundle();
			m_sizes = item.getBundleMap("uploadFilesSize");
			m_checksums = item.getBundleMap("uploadFilesChecksum");

			// upload file info will be written as well :)
			File f_upload = new File(SessionTools.getSessionFile("upload.json", uuid));
			String s_upload = item.toJsonString(4);
			FileUtils.writeFile(f_upload, s_upload, true);

			// For example, with six listed files plus upload.json, the count becomes seven and the
			// total size is the sum of all seven.
			UploadFile uf = new UploadFile(f_upload);
			m_sizes.put(uf.path, String.valueOf(uf.size));
			m_checksums.put(uf.path, uf.checksum);

			metadata.putSerializable("uploadFilesSize", (Serializable)m_sizes);
			metadata.putSerializable("uploadFilesChecksum", (Serializable)m_checksums);
			item.setMetadataBundle(metadata);

			// -------------------------- init upload progress -----------------------------
			Bundle statusData = item.getStatusBundle();
			Map<String, String> uploadFilesSizeProgress;

			int totalCount = 0;
			// An int sum, so a session whose files total more than Integer.MAX_VALUE bytes
			// overflows; each size must also parse as an int.
			int totalSize = 0;
			for (String s : m_sizes.values()) totalSize += Integer.parseInt(s);
			totalCount = m_sizes.size();
			
			statusData.putInt("uploadFilesCount", totalCount);
			statusData.putInt("uploadFilesSize", totalSize);

			statusData.putInt("uploadFilesCountProgress", 0);

			// initialize size progress:
			uploadFilesSizeProgress = new HashMap<String, String>();
			// Every file starts at zero sent bytes; upload() treats a file as done only when its
			// progress equals its full size.
			for (Map.Entry<String, String> entry : m_sizes.entrySet())
			{
				String size = "0";
				uploadFilesSizeProgress.put(entry.getKey(), size);
			}
			statusData.putSerializable("uploadFilesSizeProgress", (Serializable)uploadFilesSizeProgress);

			statusData.putInt("progress", 0);
			// Status 1 means initialized: the next upload() call moves to started and waits on the
			// files.
			statusData.putInt("status", 1);
			statusData.putInt("uploadFilesStatus", 1);
			statusData.putInt("uploadMetadataStatus", 1);

			item.setStatusBundle(statusData);

			item.toString();
			UploadStore store = new UploadStore(context);
			try
			{
				store.open();
				store.updateData(item);
				store.updateStatusData(item);
			}
			catch (SQLException sqlex) {  AppLog.logException(sqlex, false); }
			finally { store.close(); }

		}
		catch (Exception ex) { AppLog.logException(ex, false); }

		// Returns true even when writing files or saving to the store failed, since both are only
		// logged; callers cannot tell the two apart.
		return true;
	}
	
	/**
	 * Writes camera_info.json into the session folder and inserts the item into the store; errors
	 * are logged and true is returned anyway.
	 */
	public static boolean uploadCameraInfo(UploadItem item, Context context)
	{
		try
		{
			ZypeApplication application = (ZypeApplication)context.getApplicationContext();
			CameraInfoProvider cameraInfo = new CameraInfoProvider(context);
			File f_camera = new File(SessionTools.getSessionFile("camera_info.json", item.getUuid()));
			String s_camera = cameraInfo.buildInfoJson(4, application.getConfigJson());
			FileUtils.writeFile(f_camera, s_camera, true);

			UploadStore store = new UploadStore(context);
			try
			{
				store.open();
				store.insertItem(item);
			}
			catch (SQLException sqlex) { AppLog.logException(sqlex, false); }
			finally { store.close(); }
		}
		catch (Exception ex) { AppLog.logException(ex, false); }

		return true;
	}
	
	/**
	 * Removes the store record and then the session folder; the folder is cleared in finally, so
	 * it goes even when the delete fails.
	 */
	public static boolean deleteUploadFiles(UploadItem item, Context context)
	{
		try
		{
			item.getUuid();
			
			// delete upload file records:
			UploadStore store = new UploadStore(context.getApplicationContext());
			try
			{
				store.open();
				store.deleteItem(item);
			}
			catch (SQLException sqlex) { AppLog.logException(sqlex, false); }
			finally
			{
				store.close();
				SessionTools.clearSessionFolder(item.getUuid());
			}
			
			HttpWebClient.disableCache();
		}
		catch (Exception ex) { AppLog.logException(ex, false); }
		return true;
	}

	/**
	 * Uploads an item to the server.
	 * @param item the item to be uploaded
	 * @param context The context
	 * @return true if upload succeeded.
	 */
	public static boolean upload(UploadItem item, Context context) {

		item.getUuid();
		String errorStatus = null;

		int uploadFileStatus;

		boolean uploadFlag = false;
		HttpWebClient.enableCache();
		try {
			
			String quickerr;
			
			Bundle data = item.getMetadataBundle();
			UploadItem.ProgressInfo progress = item.buildProgress();
			int state = progress.status;

			switch (state) {
				case 0: // Upload not initialized
					// scan for session data and create upload item:
					if (!prepareUpload(item, context)) {
						errorStatus = "Upload initialization failed";
						deleteUploadFiles(item, context);
					}
					break;
				case 1: // Upload is initialized
					AnalyticsLogger.logUploadStarted(item.getUuid(), ((ZypeApplication)context.getApplicationContext()).store.toMap());
					// Moves straight to started with the files waiting, and saves it so the next
					// call resumes at the file step.
					progress.status = 2;
					progress.filesStatus = 2;	// waiting on upload files 
					item.setProgress(progress);
					UploadStore.saveStatusData(item, context);
					break;
				case 2:	// upload started
				{
					// request upload files
					ZypeSettings settings = new ZypeSettings(context);
					ConfigurationManager configurationManager = new ConfigurationManager(context);
					ServerConfig serverConfig = configurationManager.getGeneralSettings();
					UploadStore store = new UploadStore(context);

					switch (progress.filesStatus) {
						case 0:
							break;
						case 1: 
							break;
						case 2: // Files not uploaded yet
							{
								Map<String, String> uploadFilesSize = item.getBundleMap("uploadFilesSize");
								Map<String, String> uploadFilesChecksum = item.getBundleMap("uploadFilesChecksum");
								Map<String, String> uploadFilesSizeProgress = progress.filesSizeProgress;
								int uploadFilesCountProgress = 0;
								
								// count files with full size progress and upload partial files
								for (Map.Entry<String, String> entry : uploadFilesChecksum.entrySet())
								{
									String key = entry.getKey();		// key :: full path
									String checksum = entry.getValue();
									// Only the last path segment is sent remotely; e.g.
									// "/s/abc/info.json" becomes "info.json".
									String filename = key.substring(key.lastIndexOf(File.separatorChar)+1, key.length());
									int fileSize = Integer.parseInt(uploadFilesSize.get(key));
									String sizeProgress = uploadFilesSizeProgress.get(key);
									int fileSizeProgress = ((sizeProgress == null) || (sizeProgress.length() == 0)) ? 0 : Integer.parseInt(sizeProgress);
									if (fileSize == fileSizeProgress)	// file uploaded :)
									{
										uploadFilesCountProgress ++;
									}
									else	// file must be uploaded :)
									{
										// create upload classes:
										quickerr = buildRemotePath(serverConfig.recorderUploadFileUrl, settings.getLid(), item.getUuid(), filename, null);
										UploadManager uploadManager = new UploadManager(context);
										// The checksum is passed in the fileName slot and the full
										// path in filePath, in the order sendFile's parameters are
										// used.
										uploadFileStatus = uploadManager.sendFile(quickerr, key, checksum, item, store);
										if (uploadFileStatus != 0)	// failed
										{
											quickerr = "";
											quickerr += "file :: " + new File(key).getName() + " :: Error: " + Integer.toString(uploadFileStatus);
											errorStatus = quickerr;
											quickerr = null;
											AppLog.error("UploadManager :: upload :: error uploading file :: " + key);
											ConfigurationManager.persistConfiguration(context);
											// Stops at the first failed file; later files wait for
											// the next call, and the count check below then sees a
											// mismatch.
											break;		// quick exit
										}
										uploadFilesCountProgress ++;
										// Progress is rebuilt from the item after each file,
										// because sendFile may have updated the stored status
										// while sending.
										progress = item.buildProgress();
										progress.filesCountProgress ++;
										if (progress.filesCount == progress.filesCountProgress)	// last file uploaded
										{
											// Progress is set to 100 only when the counts meet,
											// which is the condition checked below to move on to
											// the metadata step.
											progress.progress = 100;
										}
										item.setProgress(progress);
										UploadStore.saveStatusData(item, context);
									}
								}

								// check the transmission result
								if (progress.filesCount == progress.filesCountProgress && progress.progress == 100)
								{
									// go for next step
									progress.filesStatus = 3;
									progress.metadataStatus = 2;
									item.setProgress(progress);
									UploadStore.saveStatusData(item, context);
								}
								else
								{
									// A mismatch between files counted here and the stored count
									// resets every file to zero, so the next call sends all of
									// them again.
									if (uploadFilesCountProgress != progress.filesCountProgress)
									{
										// errorStatus may still be null here, which makes the text
										// begin with "null".
										errorStatus += "uploadFilesCountProgress(" + uploadFilesCountProgress + ") != statusData.uploadFilesCountProgress(" + progress.filesCountProgress + ")";
										AppLog.error("UploadManager :: upload :: upload error :: uploadFilesCountProgress(" + uploadFilesCountProgress + ") != statusData.uploadFilesCountProgress(" + progress.filesCountProgress + ")");
										item.getData();
										item.getStatusData();
										// reset the size progress of all files
										for (Map.Entry<String, String> entry : uploadFilesChecksum.entrySet())
										{
											String key = entry.getKey();
											String v_size = "0";
											progress.filesSizeProgress.put(key, v_size);
										}
										progress.filesCountProgress = 0;
										progress.progress = 0;
										item.setProgress(progress);
										UploadStore.saveStatusData(item, context);
										item.getStatusData();
									}
								}
							}
							break;
						case 3: // Files uploaded, metadata not uploaded
							{
								if (progress.metadataStatus == 2)	// metadata upload not yet started:
								{
									List<NameValue> headerData = buildSessionParams(item, context);
									UploadManager uploadManager = new UploadManager(context);
									if (uploadManager.sendLogHeader(serverConfig.recorderUploadMetadataUrl, headerData))
									{
										quickerr = uploadManager.getErrorMessage();
										// Success requires a body of "OK " plus the session ID;
										// anything else leaves the metadata status at 2 so the
										// request is retried.
										if (quickerr.length() < 4) break;
										if (!quickerr.startsWith("OK ")) break;
										// success :
										// save SID to metadata:
										data.putString("sid", quickerr.substring(3));
										item.setMetadataBundle(data);
										// update item
										try
										{
											store.open();
											store.updateData(item);
										}
										catch (SQLException sqlex)
										{
											   AppLog.logException(sqlex, false);
										}
										finally
										{
											   store.close();
										}
										progress.status = 3;	// all uploaded
										progress.metadataStatus = 3;
										item.setProgress(progress);
										UploadStore.saveStatusData(item, context);
									}
								}
							}
							break;
					}
				}
				break;
				case 3: // File uploaded
				{
					if (progress.filesStatus == 3 && progress.metadataStatus == 3)	// Files and metadata are uploaded :)
					{
						// The sid stored by the metadata step is required; without it the session
						// log is not sent and the call returns false.
						String sid = null;
						if (!data.containsKey("sid")) errorStatus =  "NO SID detected. No key defined." ;
						else
						{
							sid = data.getString("sid");
							if (sid == null || sid.length() < 1) errorStatus = "NO SID detected. Wrong SID format." ;
						}
						if (errorStatus != null)
						{
							AppLog.error("UploadManager :: upload :: session log :: " + errorStatus);
						}
						else
						{
							// post event log :
							ServerConfig serverConfig = new ConfigurationManager(context).getGeneralSettings();
							NotificationStore notificationStore = new NotificationStore(context);
							
							// collect event info :
							Map<String, String> metadata = item.getMetadataMap();
							String upload_identifier = metadata.containsKey("identifier") ? metadata.get("identifier") : "";
							String upload_username = metadata.containsKey("video_taker") ? metadata.get("video_taker") : "";  
							List<NameValue> headerData;
							
							InfoMap infoMap = new InfoMap(context);
							headerData = infoMap.toPairList();
							headerData.add(new NameValue("sid", sid));
							headerData.add(new NameValue("lid", infoMap.getValue("cin-app-config-lid")));
							headerData.add(new NameValue("username", upload_username));
							headerData.add(new NameValue("upload_timestamp", data.getString("timestamp")));
							headerData.add(new NameValue("upload_uniqueid", item.getUuid()));
							headerData.add(new NameValue("upload_filename", "output.mp4"));
							headerData.add(new NameValue("upload_identifier", upload_identifier));
							headerData.add(new NameValue("mac", infoMap.getValue("cin-device-mac")));
							headerData.add(new NameValue("os_version", infoMap.getValue("cin-device-os")));
							headerData.add(new NameValue("app_version", infoMap.getValue("cin-app-version-number")));
							headerData.add(new NameValue("device_name", infoMap.getValue("cin-device-name")));
							headerData.add(new NameValue("ssid", infoMap.getValue("cin-device-network-wifi-ssid")));
							headerData.add(new NameValue("app_name", infoMap.getValue("cin-app-name")));
							headerData.add(new NameValue("app_build", infoMap.getValue("cin-app-build")));
							headerData.add(new NameValue("device_identifier", infoMap.getValue("cin-device-uuid")));
							headerData.add(new NameValue("device_model", infoMap.getValue("cin-device-model")));
							headerData.add(new NameValue("app_locale", infoMap.getValue("cin-app-locale")));
							headerData.add(new NameValue("device_locale", infoMap.getValue("cin-device-default-locale")));
							headerData.add(new NameValue("app_configuration_id", infoMap.getValue(serverConfig.configId)));
							headerData.add(new NameValue("last_known_location", infoMap.getValue("cin-device-location-last-known"))); 
							headerData.add(new NameValue("gps_location", infoMap.getValue("cin-device-gps-location-last-known")));
							headerData.add(new NameValue("app_last_notification_id", String.valueOf(notificationStore.getPendingId())));
							uploadFlag = uploadSessionLog(context, headerData);
						}

						// The device log is sent only after the session log succeeds; its result
						// does not affect the return value.
						if (uploadFlag)
						{
							// upload success :)
							uploadDeviceLog(context);
							uploadFlag = true;
						}
						else
						{
							uploadFlag = false;
						}
					}
					else
					{
						errorStatus = "unknown upload status state :: uploadFilesStatus";
						AppLog.error("UploadManager :: upload :: unknown upload status state :: uploadFilesStatus " + progress.filesStatus + " :: uploadMetadataStatus :: " + progress.metadataStatus);
						deleteUploadFiles(item, context);
					}
				}
				break;
				default:
					errorStatus = "unknown upload status: " + progress.status + " :: " + item.toString();
					AppLog.error("UploadManager :: upload :: unknown upload status: " + progress.status + " :: " + item.toString());
					deleteUploadFiles(item, context);
					break;
			}
		} catch (Exception ex) {
			AppLog.logException(ex, false);
			// When errorStatus was null, the text begins with "null".
			errorStatus += ex.getMessage();
			HttpWebClient.disableCache();
		}
		
		// Failure is reported to analytics only on exactly the fifth failed attempt, counted by
		// markUploadAttempt, so it is not repeated.
		if (errorStatus != null && item.getFailedUploadCount() == 5)
		{
			AnalyticsLogger.logUploadFailed(item.getUuid(), ((ZypeApplication)context.getApplicationContext()).store.toMap(), errorStatus);
		}
		return uploadFlag;
	}	
	
	/**
	 * Returns 0 on success. It stays Integer.MIN_VALUE when an exception or Error is caught before
	 * the client responds.
	 */
	public final int sendFile(String url, String fileName, String filePath, UploadItem item, UploadStore store) {
		
		int response = Integer.MIN_VALUE;
		try
		{
			UploadClient client = UploadClient.createWithCredentials(
					this.headers, this.token, this.deviceId );
			
			response = client.uploadFile(url, 
									UploadEndpoint.baseUrl, UploadEndpoint.path, 
									fileName, filePath, item, store);
			if (response != 0)
			{
				HttpWebClient.disableCache();
				AppLog.error("--- UploadManager :: uploadFile :: url : " + url + " :: error status: " + client.getResponseCode() +" :: : " + client.getResponseBody());
			}
		}
		catch (OutOfMemoryError err) { AppLog.logError(err, false); }
		catch (Error err) { AppLog.logError(err, false); }
		catch (Exception ex) { AppLog.logException(ex, false); }

		return response;
	}

	/**
	 * httpMethod picks the action: PUT sends the file with a checksum, POST registers the upload
	 * using the text of fileName read from the cache dir. Any other value leaves the response at
	 * -1 and returns false.
	 */
	public static boolean uploadFile(
			String url, String host, String path, String fileName, String filePath,
			String checksum, String contentType, String method, String date,
			String httpMethod, Context context) {

		boolean uploadFlag = false;
		try
		{
			UploadManager uploadManager = new UploadManager(context);
			UploadClient client = UploadClient.createWithCredentials(
					uploadManager.headers, uploadManager.token, uploadManager.deviceId
			);

			int response = -1;

			if ("PUT".equalsIgnoreCase(httpMethod))	// upload file
			{
				response = client.uploadFileVerified(
						url, host, path, fileName, filePath,
						checksum, contentType, method, date);
			}
			else if ("POST".equalsIgnoreCase(httpMethod))	// register upload
			{
				String data = (new CacheDirTools(context)).readFileText(fileName);
				response = client.registerUpload(
						url, data, path, fileName, filePath,
						Checksum.compute(data),
						contentType, method, date);
			}

			if (response == 0) // *** success ***
			{
				uploadFlag = true;
			}
			else
			{
				// error handling ...
				AppLog.error("--- UploadManager :: uploadFile :: url : " + url + " :: error status: " + client.getResponseCode() +" :: : " + client.getResponseBody() );
			}
		}
		catch (OutOfMemoryError err) { AppLog.logError(err, false); }
		catch (Error err) { AppLog.logError(err, false); }
		catch (Exception ex) { AppLog.logException(ex, false); }

		return uploadFlag;
	}

	/**
	 * Joins the parts with "/"; e.g. ("u", "7", "abc", "info", "json") gives "u/7/abc/info.json".
	 * An empty or null contentType adds no extension.
	 */
	public static String buildRemotePath(String components, String lid, String uuid, String filename, String contentType)
	{
		String result = "";
		result += components;
		result += "/";
		result += lid;
		result += "/";
		result += uuid;
		result += "/";
		result += filename;
		if (contentType != null && contentType.length() > 0)
		{
			result += ".";
			result += contentType;
		}
		return result;
	}	
	
	// ----------------------------------- log and event upload ----------------------------
	
	public final int uploadLog(String url, List<NameValue> headerData, String jsonData)
	{
		int responseStatus = -101;
		try
		{
			if (headerData != null && !headerData.isEmpty())
			{
				for (NameValue nv : headerData)
				{
					String name = nv.name;
				}
				UploadClient client = UploadClient.createWithCredentials(
						this.headers, this.token, this.deviceId );
				if (jsonData != null)
				{
					headerData.add(new NameValue("data", jsonData));
				}
				responseStatus = client.postForm(url, headerData);
				if (responseStatus != 0)
				{
					AppLog.error("--- UploadManager :: uploadLog :: url : " + url + " :: error status: " + client.getResponseCode() +" :: : " + client.getResponseBody());
					// Stored only on failure, so getErrorMessage may still hold an earlier value
					// after a successful call.
					this.errorMessage = client.getResponseBody();
				}
			}
			else
			{
				AppLog.error("--- UploadManager :: uploadLog :: error : no upload log header data." );
			}
		}
		catch (OutOfMemoryError err) { AppLog.logError(err, false); }
		catch (Error err) { AppLog.logError(err, false); }
		catch (Exception ex) { AppLog.logException(ex, false); }
		return responseStatus;
	}
	
	/**
	 * The response body is kept even on success, because the caller reads the "OK <sid>" reply
	 * from getErrorMessage.
	 */
	public final boolean sendLogHeader(String url, List<NameValue> headerData)
	{
		boolean responseFlag = false;
		int responseCode = -101;
		try
		{
			for (NameValue nv : headerData)
			{
				String name = nv.name;
			}
			UploadClient client = UploadClient.createWithCredentials(
					this.headers, this.token, this.deviceId );
			responseCode = client.requestSignature(url, headerData);
			this.errorMessage = client.getResponseBody();
			if (responseCode == 0)
			{
				responseFlag = true;
			}
		}
		catch (OutOfMemoryError err) { AppLog.logError(err, false); }
		catch (Error err) { AppLog.logError(err, false); }
		catch (Exception ex) { AppLog.logException(ex, false); }
		return responseFlag;
	}

	public String getErrorMessage()
	{
		return this.errorMessage;
	}
	
	/**
	 * Counts the attempt before saving; when updateItem throws, close is skipped but the count in
	 * memory is already raised.
	 */
	public static void markUploadAttempt(UploadItem item, Context context)
	{
		UploadStore store = new UploadStore(context);
		item.setFailedUploadCount(item.getFailedUploadCount() + 1);
		item.getFailedUploadCount();
		try
		{
			// update upload item info:
			store.open();
			store.updateItem(item);
			store.close();			
		}
		catch (SQLException sqlex)
		{
			AppLog.logException(sqlex, false);
		}
	}
	
	/**
	 * Metadata entries are added after the device info pairs; a duplicate name is sent twice and
	 * not replaced.
	 */
	public static List<NameValue> buildSessionParams(UploadItem item, Context context)
	{
		List<NameValue> params = new InfoMap(context).toPairList();
		try
		{
			Map<String, String> metadata = item.getMetadataMap();
			for (Map.Entry<String, String> entry : metadata.entrySet())
			{
				params.add(new NameValue(entry.getKey(), entry.getValue()));			
			}
		} catch (Exception ex) { AppLog.logException(ex, false); }
		return params;
	}	
	
	public static boolean uploadSessionLog(Context context, List<NameValue> headerData)
	{
		boolean signatureSent = false;

		try
		{

			// -------------------------------- build session upload ----------------------------
			if (context != null)
			{
				UploadManager uploadManager = new UploadManager(context);
				
				String url = new ConfigurationManager(context).getGeneralSettings().recorderUploadLogUrl;
				
				int responseStatus = uploadManager.uploadLog(url, headerData, null);
				signatureSent = responseStatus == 0;
			}

		}

		catch (Exception ex) { AppLog.logException(ex, false); }
		return signatureSent;
	}

	@SuppressLint("SimpleDateFormat")
	public static int uploadDeviceLog(Context context)
	{
		int status = -101;
		if (context != null)
		{
			try
			{
				DeviceInfo deviceInfo = new DeviceInfo(context);

				ConfigurationManager configManager = new ConfigurationManager(context);
				
				ServerConfig serverConfig = configManager.getGeneralSettings();

				String url = serverConfig.uploadSyslogUrl;
				String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
				LogcatReader logcat = new LogcatBuilder().build();
				JSONArray logcatJson = logcat.toJsonArray();
				JSONObject deviceLog = new JSONObject();
				deviceLog.put("mac", deviceInfo.getMacAddress());
				deviceLog.put("device_name", deviceInfo.getDeviceName());
				deviceLog.put("device_id", deviceInfo.getAndroidId());
				deviceLog.put("device_uuid", deviceInfo.getUuid());
				deviceLog.put("timestamp", timestamp);
				deviceLog.put("logcat", logcatJson);

				UploadStore store = new UploadStore(context.getApplicationContext());
				// The store is opened here but never closed in this method.
				store.open();
				deviceLog.put("video_upload_queue", store.getStatusJson());

				String data = deviceLog.toString(4);
				
				// Nothing is sent when the syslog URL is empty; the call then returns -101.
				if (url != null && url.length() > 0 && data != null && data.length() > 0)
				{
					UploadManager uploadManager = new UploadManager(context);
					List<NameValue> headerData = new ArrayList<NameValue>();
					// add: data,  mac address,  time 
					headerData.add(new NameValue("wowza", serverConfig.wowzaApp));
					headerData.add(new NameValue("mac", deviceInfo.getMacAddress()));
					headerData.add(new NameValue("device_name", deviceInfo.getDeviceName()));
					headerData.add(new NameValue("device_id", deviceInfo.getAndroidId()));
					headerData.add(new NameValue("device_uuid", deviceInfo.getUuid()));
					headerData.add(new NameValue("timestamp", timestamp));
					status = uploadManager.uploadLog(url, headerData, data);
				}
			}
			catch (Exception ex) { AppLog.logException(ex, false); }
		}
		return status;
	}
	
}
