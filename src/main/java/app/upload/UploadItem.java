/*
 * Holds one upload job as two JSON strings, data and statusData, plus Bundle views of them.
 * metadataBundle mirrors data (timestamp, session id and string maps for metadata, file sizes and
 * checksums), and statusBundle mirrors statusData (counts, per-file progress, overall progress and
 * state codes). The strings are the source of truth: the bundle getters clear a bundle and rebuild
 * it from its string, while the setters and the reset and refresh methods write a bundle back into
 * its string. An edit made to a bundle in place must be serialized (refreshData,
 * resetStatusBundle, setProgress) before the next getter call, or it is dropped.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

public class UploadItem extends JsonUtils {
    /**
     * State codes stored under STATUS_KEY, FILES_STATUS_KEY and METADATA_STATUS_KEY. STATE_NEW is
     * 0, so an absent int key reads back from a Bundle as STATE_NEW.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String SESSION_ID_KEY = "sid";
    public static final String METADATA_KEY = "metadata";
    /**
     * Used twice: in data it holds a map of strings, and in statusData it holds an int.
     */
    public static final String FILES_SIZE_KEY = "uploadFilesSize";
    public static final String CHECKSUM_KEY = "uploadFilesChecksum";
    public static final String FILES_COUNT_KEY = "uploadFilesCount";
    /**
     * Has the same text as FILES_SIZE_KEY, so in statusBundle both constants address the one int
     * entry.
     */
    public static final String UPLOAD_SIZE_KEY = "uploadFilesSize";
    public static final String FILES_COUNT_PROGRESS_KEY = "uploadFilesCountProgress";
    public static final String FILES_SIZE_PROGRESS_KEY = "uploadFilesSizeProgress";
    public static final String PROGRESS_KEY = "progress";
    public static final String STATUS_KEY = "status";
    public static final String FILES_STATUS_KEY = "uploadFilesStatus";
    public static final String METADATA_STATUS_KEY = "uploadMetadataStatus";
    public static final String FAILED_UPLOADS_COUNT_KEY = "failedUploadsCount";

    /**
     * Rebuilt from data on every getMetadataBundle call. setMetadataBundle may replace this
     * instance, so a reference kept by a caller can stop matching the field.
     */
    public Bundle metadataBundle = new Bundle();
    /**
     * Rebuilt from statusData on every getStatusBundle call, and can be replaced by
     * setStatusBundle in the same way.
     */
    public Bundle statusBundle = new Bundle();

    public String uuid;
    /**
     * JSON text written by buildDataJson. It holds the URL-encoded form only while UploadStore
     * runs a statement.
     */
    public String data;
    /**
     * JSON text written by buildStatusJson, encoded the same way during UploadStore writes.
     */
    public String statusData;
    /**
     * Row id set from the id column when UploadStore reads the item, and written out as "id" by
     * toJsonString.
     */
    public int databaseId;
    /**
     * Filled from the failed_upload_count column by UploadStore. It is not part of either JSON
     * string.
     */
    public int failedUploadCount = 0;

    /**
     * Running initDefaults means a new item already has non-null data and statusData.
     */
    public UploadItem() {
        initDefaults();
    }

    /**
     * Fills both bundles with starting values and then serializes them. resetMetadata and
     * resetStatusBundle pass null, which keeps the current bundle and only rewrites data and
     * statusData from it.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public final void initDefaults() {
        // Create metadata map
        HashMap<String, String> metadataMap = new HashMap<String, String>();
        // Default metadata entries. toUpperCase turns "customer" into "CUSTOMER".
        metadataMap.put("primary_purpose", "customer".toUpperCase());
        metadataMap.put("purpose_id", "5");
        metadataMap.put("emailAfterUpload", "yes");
        metadataBundle.putSerializable(METADATA_KEY, metadataMap);

        // Create files size map
        HashMap<String, String> filesSizeMap = new HashMap<String, String>();
        // Empty maps keep these keys present, so buildDataJson writes them as empty JSON objects.
        metadataBundle.putSerializable(FILES_SIZE_KEY, filesSizeMap);

        // Create checksum map
        HashMap<String, String> checksumMap = new HashMap<String, String>();
        metadataBundle.putSerializable(CHECKSUM_KEY, checksumMap);

        // Create time stamp
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        // Local time with a numeric zone offset, in the form yyyy-MM-dd HH:mm:ss +0100.
        metadataBundle.putString(TIMESTAMP_KEY, dateFormat.format(new Date()));

        // Create session ID
        metadataBundle.putString(SESSION_ID_KEY, "");

        // Must come after every metadata entry is in place, because it serializes metadataBundle
        // into data.
        resetMetadata();

        // Create upload files count
        statusBundle.putInt(FILES_COUNT_KEY, 0);

        // Create upload files size
        statusBundle.putInt(FILES_SIZE_KEY, 0);

        // Create progress values
        statusBundle.putInt(FILES_COUNT_PROGRESS_KEY, 0);
        // Per-file progress, keyed by file path with the value as text. UploadStore.updateProgress
        // only changes paths that are already present here.
        HashMap<String, String> filesSizeProgressMap = new HashMap<String, String>();
        statusBundle.putSerializable(FILES_SIZE_PROGRESS_KEY, filesSizeProgressMap);
        statusBundle.putInt(PROGRESS_KEY, 0);

        // Create status
        statusBundle.putInt(STATUS_KEY, STATE_NEW);

        // Files status
        statusBundle.putInt(FILES_STATUS_KEY, STATE_NEW);

        // Metadata status
        statusBundle.putInt(METADATA_STATUS_KEY, STATE_NEW);

        // Failed uploads count
        statusBundle.putBoolean(FAILED_UPLOADS_COUNT_KEY, false);

        // Serializes statusBundle into statusData. buildStatusJson does not write
        // FAILED_UPLOADS_COUNT_KEY, so that boolean never reaches statusData.
        resetStatusBundle();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Discards what the bundle holds and re-reads it from data, so unsaved in-place edits are
     * lost. When data is null the returned bundle is empty.
     */
    public Bundle getMetadataBundle() {
        metadataBundle.clear();
        try {
            readMetadataFromData();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return metadataBundle;
    }

    /**
     * Clears the old bundle, adopts the given one, then rewrites data from the current bundle.
     * Passing null or the current bundle skips the swap and only re-serializes.
     */
    public void setMetadataBundle(Bundle enclosedBundle) {
        try {
            if ((enclosedBundle != null) && (enclosedBundle != metadataBundle)) {
                metadataBundle.clear();
                metadataBundle = enclosedBundle;
            }

            updateDataJson();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Adds entries to metadataBundle without clearing it first. Unparseable data is logged and
     * leaves the bundle as it was, and a map key missing from the JSON becomes an empty map.
     */
    public final void readMetadataFromData() {
        if (data != null) {
            try {
                JSONObject dataObj = new JSONObject(data);

                metadataBundle.putString(TIMESTAMP_KEY, JsonUtils.getString(TIMESTAMP_KEY, dataObj));
                metadataBundle.putString(SESSION_ID_KEY, JsonUtils.getString(SESSION_ID_KEY, dataObj));

                metadataBundle.putSerializable(METADATA_KEY, (Serializable) parseStringMap(METADATA_KEY, dataObj));
                metadataBundle.putSerializable(FILES_SIZE_KEY, (Serializable) parseStringMap(FILES_SIZE_KEY, dataObj));
                metadataBundle.putSerializable(CHECKSUM_KEY, (Serializable) parseStringMap(CHECKSUM_KEY, dataObj));
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Counterpart of readMetadataFromData for statusData. Here FILES_SIZE_KEY is read as an int,
     * and the bundle is not cleared first.
     */
    public final void readStatusFromStatusData() {
        if (statusData != null) {
            try {
                JSONObject dataObj = new JSONObject(statusData);

                statusBundle.putInt(FILES_COUNT_KEY, JsonUtils.getInt(FILES_COUNT_KEY, dataObj));

                statusBundle.putInt(FILES_SIZE_KEY, JsonUtils.getInt(FILES_SIZE_KEY, dataObj));

                statusBundle.putInt(FILES_COUNT_PROGRESS_KEY, JsonUtils.getInt(FILES_COUNT_PROGRESS_KEY, dataObj));

                statusBundle.putSerializable(FILES_SIZE_PROGRESS_KEY, (Serializable) parseStringMap(FILES_SIZE_PROGRESS_KEY, dataObj));

                statusBundle.putInt(PROGRESS_KEY, JsonUtils.getInt(PROGRESS_KEY, dataObj));

                statusBundle.putInt(STATUS_KEY, JsonUtils.getInt(STATUS_KEY, dataObj));

                statusBundle.putInt(FILES_STATUS_KEY, JsonUtils.getInt(FILES_STATUS_KEY, dataObj));

                statusBundle.putInt(METADATA_STATUS_KEY, JsonUtils.getInt(METADATA_STATUS_KEY, dataObj));
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Clears and rebuilds statusBundle from statusData, so unsaved in-place edits are discarded. A
     * null statusData gives an empty bundle, whose ints then read as 0.
     */
    public Bundle getStatusBundle() {
        statusBundle.clear();
        try {
            readStatusFromStatusData();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return statusBundle;
    }

    /**
     * Same swap-then-serialize rule as setMetadataBundle, writing statusData from statusBundle.
     */
    public void setStatusBundle(Bundle inputBundle) {
        try {
            if ((inputBundle != null) && (inputBundle != statusBundle)) {
                statusBundle.clear();
                statusBundle = inputBundle;
            }
            updateStatusJson();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Reads obj[arrayKey] as a JSON object and copies each non-empty key with its value into a new
     * map. A missing key or non-object value throws before any copy, is logged, and yields an
     * empty map. For example, {"c":{"a.jpg":"x","":"y"}} with key "c" gives {a.jpg=x}.
     */
    public static Map<String, String> parseStringMap(String arrayKey, JSONObject obj) {
        Map<String, String> result = new HashMap<String, String>();
        if (obj != null) {
            try {
                JSONObject mapObj = obj.getJSONObject(arrayKey);
                Iterator<String> iter = mapObj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if ((key != null) && (key.length() > 0)) {
                        String value = JsonUtils.getString(key, mapObj);
                        result.put(key, value);
                    }
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
        return result;
    }

    /**
     * Writes exactly the keys that readMetadataFromData reads back, so data round-trips through
     * the bundle.
     */
    public final JSONObject buildDataJson() {
        JSONObject dataObj = new JSONObject();

        // Fill data object
        putStringFromBundle(TIMESTAMP_KEY, metadataBundle, dataObj);
        putStringFromBundle(SESSION_ID_KEY, metadataBundle, dataObj);
        putMapToJson(METADATA_KEY, metadataBundle, dataObj);
        putMapToJson(FILES_SIZE_KEY, metadataBundle, dataObj);
        putMapToJson(CHECKSUM_KEY, metadataBundle, dataObj);

        return dataObj;
    }

    /**
     * Writes FILES_SIZE_KEY as an int, while buildDataJson writes the same key as a map.
     */
    public final JSONObject buildStatusJson() {
        JSONObject dataObj = new JSONObject();

        putIntFromBundle(FILES_COUNT_KEY, statusBundle, dataObj);
        putIntFromBundle(FILES_SIZE_KEY, statusBundle, dataObj);
        putIntFromBundle(FILES_COUNT_PROGRESS_KEY, statusBundle, dataObj);
        putMapToJson(FILES_SIZE_PROGRESS_KEY, statusBundle, dataObj);
        putIntFromBundle(PROGRESS_KEY, statusBundle, dataObj);
        putIntFromBundle(STATUS_KEY, statusBundle, dataObj);
        putIntFromBundle(FILES_STATUS_KEY, statusBundle, dataObj);
        putIntFromBundle(METADATA_STATUS_KEY, statusBundle, dataObj);
        return dataObj;
    }

    /**
     * A key missing from the bundle is written as 0, since Bundle.getInt defaults to 0.
     */
    public static void putIntFromBundle(String key, Bundle bundle, JSONObject dataObj) {
        int value = bundle.getInt(key);
        try {
            dataObj.put(key, value);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * A missing string comes back as null. org.json's put with a null value removes the key, so
     * the key is then absent from dataObj.
     */
    public static void putStringFromBundle(String key, Bundle bundle, JSONObject dataObj) {
        String value = bundle.getString(key);
        try {
            dataObj.put(key, value);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Writes key every time, as an empty object when the bundle has no map under it.
     */
    public static void putMapToJson(String key, Bundle bundle, JSONObject dataObj) {
        // Fill internal JSON object with the map values
        JSONObject mapObj = new JSONObject();
        Map<String, String> map = getSerializableMap(key, bundle);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                mapObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }

        // Put internal JSON object into parent JSON object
        try {
            dataObj.put(key, mapObj);
        } catch (JSONException e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Single-line JSON with no indentation.
     */
    public String toJsonStringCompact() {
        return toJsonString(0);
    }

    /**
     * Builds both objects from the bundles rather than from data and statusData, so unsaved bundle
     * edits show up. An indent of 0 or less gives one line, and a JSON error returns the exception
     * message in place of JSON.
     */
    public String toJsonString(int indentLength) {
        String result;

        JSONObject data = new JSONObject();
        try {
            JSONObject dataObj = buildDataJson();
            JSONObject statusObj = buildStatusJson();

            data.put("id", databaseId);
            data.put("unique_id", uuid);
            data.put("data", dataObj);
            data.put("status_data", statusObj);

            if (indentLength > 0) {
                result = data.toString(indentLength);
            } else {
                result = data.toString();
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * The result is an object with the single METADATA_KEY entry, for example
     * {"metadata":{"purpose_id":"5",...}}.
     */
    public String metadataToString(int indentLength){
        String result;
        JSONObject data = new JSONObject();
        putMapToJson(METADATA_KEY, metadataBundle, data);
        try {
            if (indentLength > 0) {
                result = data.toString(indentLength);
            } else {
                result = data.toString();
            }
        } catch (JSONException e) {
            AppLog.logException(e, false);
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Shows the stored strings as they are, not the bundles.
     */
    @Override
    public String toString() {
        String result = "Upload item: ";
        result += "[ID: " + databaseId + "], ";
        result += "[UUID: " + uuid + "], ";
        result += "[Data: " + data + "], ";
        result += "[Status data: " + statusData + "].";
        return result;
    }

    public int getFailedUploadCount() {
        return failedUploadCount;
    }

    public void setFailedUploadCount(int failedUploadCount) {
        this.failedUploadCount = failedUploadCount;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * Snapshot of statusBundle's fields, passed between buildProgress and setProgress. It is an
     * inner, non-static class, so each instance belongs to an UploadItem.
     */
    public class ProgressInfo {
        public int filesCount;
        public int filesSize;
        public int filesCountProgress;
        public Map<String, String> filesSizeProgress;
        public int progress;
        public int status;
        public int filesStatus;
        public int metadataStatus;
    }

    /**
     * Calls getStatusBundle, so the values come from statusData. The local statusBundle is the
     * same object as the field.
     */
    public ProgressInfo buildProgress() {
        ProgressInfo result = new ProgressInfo();
        Bundle statusBundle = getStatusBundle();

        result.filesCount = statusBundle.getInt(FILES_COUNT_KEY);
        result.filesSize = statusBundle.getInt(FILES_SIZE_KEY);
        result.filesCountProgress = statusBundle.getInt(FILES_COUNT_PROGRESS_KEY);
        result.filesSizeProgress = getSerializableMap(FILES_SIZE_PROGRESS_KEY, statusBundle);
        result.progress = statusBundle.getInt(PROGRESS_KEY);
        // An absent status reads as STATE_NEW.
        result.status = statusBundle.getInt(STATUS_KEY, STATE_NEW);
        result.filesStatus = statusBundle.getInt(FILES_STATUS_KEY);
        result.metadataStatus = statusBundle.getInt(METADATA_STATUS_KEY);
        return result;
    }

    /**
     * Writes every field, including a null filesSizeProgress, into statusBundle and then into
     * statusData. The database copy changes only when UploadStore writes the item.
     */
    public void setProgress(ProgressInfo info) {
        statusBundle.putInt(FILES_COUNT_KEY, info.filesCount);
        statusBundle.putInt(FILES_SIZE_KEY, info.filesSize);
        statusBundle.putInt(FILES_COUNT_PROGRESS_KEY, info.filesCountProgress);
        statusBundle.putSerializable(FILES_SIZE_PROGRESS_KEY, (Serializable) info.filesSizeProgress);
        statusBundle.putInt(PROGRESS_KEY, info.progress);
        statusBundle.putInt(STATUS_KEY, info.status);
        statusBundle.putInt(FILES_STATUS_KEY, info.filesStatus);
        statusBundle.putInt(METADATA_STATUS_KEY, info.metadataStatus);
        resetStatusBundle();
    }

    /**
     * Returns a new HashMap copy, so changing the result leaves the bundle alone. A missing key or
     * a non-Map value gives an empty map, and the cast is unchecked, so non-String contents are
     * not detected here.
     */
    public static Map<String, String> getSerializableMap(String key, Bundle bundle) {
        Map<String, String> result = new HashMap<String, String>();
        Serializable field = bundle.getSerializable(key);
        if (field instanceof Map) {
            try {
                Map<String, String> map = (Map<String, String>)field;
                result.putAll(map);
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return result;
    }

    /**
     * Reads the current metadataBundle without rebuilding it from data first.
     */
    public Map<String, String> getBundleMap(String key) {
        return getSerializableMap(key, metadataBundle);
    }

    /**
     * Serializes metadataBundle into data, logging any failure rather than throwing.
     */
    public void refreshData() {
        try {
            updateDataJson();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Passing null keeps the current bundle, so the call only rewrites data from it.
     */
    public void resetMetadata() {
        setMetadataBundle(null);
    }

    /**
     * Rebuilds metadataBundle from data, dropping edits that were not serialized.
     */
    public void refreshMetadata() {
        getMetadataBundle();
    }

    /**
     * Rebuilds statusBundle from statusData, dropping edits that were not serialized.
     */
    public void refreshStatus() {
        getStatusBundle();
    }

    public void resetStatusBundle() {
        setStatusBundle(null);
    }

    /**
     * Does not catch exceptions itself. The public callers wrap it.
     */
    public final void updateDataJson() {
        data = buildDataJson().toString();
    }

    public final void updateStatusJson() {
        statusData = buildStatusJson().toString();
    }

    /**
     * Rebuilds from data first, then returns a copy of the metadata map.
     */
    public Map<String, String> getMetadataMap() {
        return getSerializableMap(METADATA_KEY, getMetadataBundle());
    }

    public String getStatusData() {
        return statusData;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    /**
     * Compares uuid, where two nulls count as equal, then progress, status, files status and
     * metadata status, stopping at the first difference. Counts, sizes and per-file progress are
     * not compared. Both status bundles are first rebuilt from statusData, and afterItem must not
     * be null.
     */
    public boolean isSameStatus(UploadItem afterItem) {
        boolean uuidEquals = false;

        if (uuid == null) {
            if (afterItem.getUuid() == null) {
                uuidEquals = true;
            }
        } else {
            uuidEquals = uuid.equals(afterItem.getUuid());
        }

        Bundle thisStatus = getStatusBundle();
        Bundle otherStatus = afterItem.getStatusBundle();

        boolean result = (thisStatus != null) && (otherStatus != null);
        if (result) {
            if (uuidEquals) {
                // uuidEquals serves as the running result, so once it is false the later
                // comparisons are skipped.
                uuidEquals = thisStatus.getInt(PROGRESS_KEY) == otherStatus.getInt(PROGRESS_KEY);
            }
            if (uuidEquals) {
                uuidEquals = thisStatus.getInt(STATUS_KEY) == otherStatus.getInt(STATUS_KEY);
            }
            if (uuidEquals) {
                uuidEquals = thisStatus.getInt(FILES_STATUS_KEY) == otherStatus.getInt(FILES_STATUS_KEY);
            }
            if (uuidEquals) {
                uuidEquals = thisStatus.getInt(METADATA_STATUS_KEY) == otherStatus.getInt(METADATA_STATUS_KEY);
            }

            result = uuidEquals;
        } else {
            result = (thisStatus == otherStatus);
        }

        return result;
    }
}
