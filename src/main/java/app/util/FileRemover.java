package app.util;

import java.io.File;

/**
 * Keeps a file's checksum in a side-file beside it (name + ".md5"), written right after the file
 * is, checked before the file is read or sent, and removed with it.
 */
public class FileRemover {
    public static final String SUFFIX = ".md5";

    public final File file;
    public final File checksumFile;

    public FileRemover(File file) {
        this.file = file;
        this.checksumFile = new File(file.getPath() + SUFFIX);
    }

    public void createChecksumFile() {
        String checksum = Checksum.fileChecksum(file.getPath());
        if (checksum != null)
            FileUtils.writeFile(checksumFile, checksum, false);
    }

    /**
     * True when the file's bytes match the recorded checksum, or when none was recorded.
     */
    public boolean isChecksumValid() {
        if (!checksumFile.exists())
            return file.exists();

        String recorded = FileUtils.readFile(checksumFile, false);
        return recorded != null && recorded.trim().equalsIgnoreCase(Checksum.fileChecksum(file.getPath()));
    }

    public boolean removeChecksum() {
        return !checksumFile.exists() || checksumFile.delete();
    }

    /**
     * Deletes the file and its checksum.
     */
    public boolean removeAll() {
        removeChecksum();
        return !file.exists() || file.delete();
    }
}
