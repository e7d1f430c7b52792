package utils;

import android.os.Environment;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A file of an upload moved from the external storage folder /mediabox/clipcast/ into the app's
 * own one. A text file (a playlist, metadata) may still name the old folder: processing rewrites
 * those paths to the folder the file is in now. Larger files are media and need nothing.
 */
public class PlaylistFile {

    public static final String FOLDER = "/mediabox/clipcast/";
    public static final long MAX_TEXT_SIZE = 1024 * 1024;

    public File file;

    public PlaylistFile(File file) {
        this.file = file;
    }

    public final String getOldFolder() {
        return Environment.getExternalStorageDirectory().getPath() + FOLDER;
    }

    public final String getNewFolder() {
        String path = file.getAbsolutePath();
        int index = path.indexOf(FOLDER);
        return index < 0 ? null : path.substring(0, index) + FOLDER;
    }

    public boolean isProcessed() {
        if (file.length() > MAX_TEXT_SIZE || getNewFolder() == null) {
            return true;
        }

        try {
            return !read().contains(getOldFolder());
        } catch (IOException e) {
            AppLog.logException(e, false);
            return true;
        }
    }

    public void process() {
        try {
            String text = read().replace(getOldFolder(), getNewFolder());
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLog.logException(e, false);
        }
    }

    public final String read() throws IOException {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < data.length) {
                int count = in.read(data, offset, data.length - offset);
                if (count < 0)
                    break;
                offset += count;
            }
        } finally {
            in.close();
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
