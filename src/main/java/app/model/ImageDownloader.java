package app.model;

import android.media.ExifInterface;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Talks to the 360 camera over its HTTP API (Open Spherical Camera commands): takes a picture,
 * downloads an image with its position and deletes it on the camera.
 */
public class ImageDownloader {

    public static final long STATUS_POLL_MS = 500L;

    public final String address;

    /**
     * @param address the camera's host, with an optional port (host:port)
     */
    public ImageDownloader(String address) {
        this.address = address;
    }

    public URL getConfig() {
        try {
            return new URL("http://" + address);
        } catch (MalformedURLException e) {
            AppLog.logException(e, false);
            return null;
        }
    }

    public String commandUrl(String command) {
        return "http://" + address + "/osc/commands/" + command;
    }

    public JSONObject imageCommand(String id) throws JSONException {
        return new JSONObject().put("name", "camera.getImage").put("parameters", new JSONObject().put("fileUri", id));
    }

    public JSONObject deleteCommand(String id) throws JSONException {
        return new JSONObject().put("name", "camera.delete").put("parameters", new JSONObject().put("fileUri", id));
    }

    public JSONObject takePictureCommand() throws JSONException {
        return new JSONObject().put("name", "camera.takePicture");
    }

    /**
     * Takes a picture and follows the command until the camera reports it done; returns the new
     * image's id (its file URI, or its file URL on the models that answer one).
     */
    public String takePicture() throws IOException, JSONException, InterruptedException {
        JSONObject state = readJson(post(commandUrl("execute"), takePictureCommand()));
        while ("inProgress".equals(state.optString("state"))) {
            Thread.sleep(STATUS_POLL_MS);
            state = readJson(post(commandUrl("status"), new JSONObject().put("id", state.getString("id"))));
        }
        if (!"done".equals(state.optString("state"))) {
            throw new IOException("camera answered " + state);
        }
        JSONObject results = state.getJSONObject("results");
        return results.has("fileUri") ? results.getString("fileUri") : results.getString("fileUrl");
    }

    /**
     * Opens the image's download: the getImage command posted to the camera.
     */
    public HttpURLConnection openImage(String id) throws IOException, JSONException {
        return post(commandUrl("execute"), imageCommand(id));
    }

    public Measurements download(String id, ProgressListener listener) throws IOException, JSONException {
        HttpURLConnection connection = openImage(id);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("camera answered " + connection.getResponseCode());
            }
            listener.onPosition(connection.getContentLength());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
                listener.onCount(count);
            }
            in.close();
            Measurements result = new Measurements();
            result.setData(data.toByteArray());
            readPosition(result);
            return result;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Takes the GPS position from the image's EXIF, when it has one.
     */
    public final void readPosition(Measurements result) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(result.getData()));
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                result.setLatitude((double) latLong[0]);
                result.setLongitude((double) latLong[1]);
                result.setAltitude(exif.getAltitude(0.0));
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Deletes the image on the camera and follows the command until the camera reports it done.
     */
    public void deleteFile(String id, StateListener listener) {
        try {
            JSONObject state = readJson(post(commandUrl("execute"), deleteCommand(id)));
            while ("inProgress".equals(state.optString("state"))) {
                listener.onStateChanged(false);
                Thread.sleep(STATUS_POLL_MS);
                state = readJson(post(commandUrl("status"), new JSONObject().put("id", state.getString("id"))));
            }
            listener.onMessage(state.optString("state"));
            if ("done".equals(state.optString("state"))) {
                listener.onStateChanged(true);
                listener.onFinished();
            } else {
                listener.onFailure(state.toString());
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
            listener.onFailure(e.toString());
        }
    }

    public final HttpURLConnection post(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return connection;
    }

    public final JSONObject readJson(HttpURLConnection connection) throws IOException, JSONException {
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            in.close();
            return new JSONObject(data.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
