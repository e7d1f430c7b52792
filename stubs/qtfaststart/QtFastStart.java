// Stand-in for the qtfaststart library (served by no registry): moves the moov box of an MP4 in
// front of its media data, here by rebuilding the file with isoparser's DefaultMp4Builder, which
// writes ftyp, moov, mdat in that order.
package qtfaststart;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import app.mp4.Mp4TrackReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QtFastStart {

    public static class QtFastStartException extends Exception {
        public QtFastStartException(String message) {
            super(message);
        }
    }

    /**
     * Writes a fast-start copy of in to out. Returns false, writing nothing, when in already has
     * its moov box before its mdat box.
     */
    public static boolean fastStart(File in, File out) throws IOException, QtFastStartException {
        int moov = -1;
        int mdat = -1;
        IsoFile isoFile = new IsoFile(in.getAbsolutePath());
        try {
            int index = 0;
            for (Box box : isoFile.getBoxes()) {
                if (moov < 0 && "moov".equals(box.getType())) {
                    moov = index;
                }
                if (mdat < 0 && "mdat".equals(box.getType())) {
                    mdat = index;
                }
                index++;
            }
        } finally {
            isoFile.close();
        }
        if (moov < 0) {
            throw new QtFastStartException("no moov box in " + in);
        }
        if (mdat < 0 || moov < mdat) {
            return false;
        }

        Container container = new DefaultMp4Builder().build(Mp4TrackReader.readTracksFromFile(in.getAbsolutePath()));
        FileOutputStream stream = new FileOutputStream(out);
        try {
            container.writeContainer(stream.getChannel());
        } finally {
            stream.close();
        }
        return true;
    }
}
