package app.mp4;

import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.a_2;
import com.googlecode.mp4parser.c_2;

import app.tracks.CencTrack;
import app.tracks.ClearTrack;
import app.tracks.TrackSet;

import app.iso.IsoFile;

import java.io.File;
import java.io.IOException;

import app.path.BoxPaths;

/**
 * This class builds a {@link TrackSet} from the tracks of a MP4.
 */

public class Mp4TrackReader
{
	/**
	 * Reads the tracks of a data source. Tracks with a "cenc" or "cbc1" scheme become
	 * {@link CencTrack}s, all others {@link ClearTrack}s.
	 *
	 * @param dataSource the data source
	 * @return A new {@link TrackSet}
	 * @throws IOException the IO exception
	 */
	public static TrackSet readTracks(a_2 dataSource) throws IOException
	{
		// The whole movie is parsed from the data source before any track is read, so a broken
		// file fails here with an IOException.
		IsoFile isoFile = new IsoFile(dataSource);
		TrackSet tracks = new TrackSet();
		for(TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class))
		{
			// A null result means the path has no protected sample entry, and the track is read as
			// clear.
			SchemeTypeBox schemeType = (SchemeTypeBox) BoxPaths.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
			// Each track name is the source's toString plus the track id in brackets, for example
			// "movie.mp4[2]". Only the "cenc" and "cbc1" schemes count as protected.
			tracks.addTrack(schemeType != null && (schemeType.getSchemeType().equals("cenc") || schemeType.getSchemeType().equals("cbc1")) ? new CencTrack(dataSource.toString()+"["+trackBox.getTrackHeaderBox().getTrackId()+"]", trackBox) : new ClearTrack(dataSource.toString()+"["+trackBox.getTrackHeaderBox().getTrackId()+"]", trackBox));
		}
		// The movie header matrix is copied onto the set after every track has been added.
		tracks.matrix = isoFile.getMovieBox().getMovieHeaderBox().getMatrix();
		return tracks;
	}

	/**
	 * Read tracks from file.
	 *
	 * @param path the file path
	 * @return the track set
	 * @throws IOException the ioexception
	 */
	public static TrackSet readTracksFromFile(String path) throws IOException
	{
		// The file is not opened or read before it is handed to the data source.
		return readTracks(new c_2(new File(path)));
	}
}
