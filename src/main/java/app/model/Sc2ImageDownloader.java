package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The 360 camera models whose host names "sc2": an image is fetched from its file URL and
 * deleted by a list of file URLs.
 */
public class Sc2ImageDownloader extends ImageDownloader {

    public Sc2ImageDownloader(String address) {
        super(address);
    }

    public String fileUrl(String id) {
        return id.startsWith("http") ? id : "http://" + address + "/files/" + id;
    }

    @Override
    public HttpURLConnection openImage(String id) throws IOException {
        return (HttpURLConnection) new URL(fileUrl(id)).openConnection();
    }

    @Override
    public JSONObject deleteCommand(String id) throws JSONException {
        return new JSONObject().put("name", "camera.delete").put("parameters", new JSONObject().put("fileUrls", new JSONArray().put(fileUrl(id))));
    }
}
