package app.mp4;

import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;

import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Movie;

import com.coremedia.iso.IsoFile;

import java.io.File;
import java.io.IOException;

import com.googlecode.mp4parser.util.Path;

/**
 * This class builds a {@link Movie} from the tracks of a MP4.
 */

public class Mp4TrackReader
{
	/**
	 * Reads the tracks of a data source. Tracks with a "cenc" or "cbc1" scheme become
	 * {@link CencMp4TrackImplImpl}s, all others {@link Mp4TrackImpl}s.
	 *
	 * @param dataSource the data source
	 * @return A new {@link Movie}
	 * @throws IOException the IO exception
	 */
	public static Movie readTracks(DataSource dataSource) throws IOException
	{
		// The whole movie is parsed from the data source before any track is read, so a broken
		// file fails here with an IOException.
		IsoFile isoFile = new IsoFile(dataSource);
		Movie tracks = new Movie();
		for(TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class))
		{
			// A null result means the path has no protected sample entry, and the track is read as
			// clear.
			SchemeTypeBox schemeType = (SchemeTypeBox) Path.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
			// Each track name is the source's toString plus the track id in brackets, for example
			// "movie.mp4[2]". Only the "cenc" and "cbc1" schemes count as protected.
			tracks.addTrack(schemeType != null && (schemeType.getSchemeType().equals("cenc") || schemeType.getSchemeType().equals("cbc1")) ? new CencMp4TrackImplImpl(dataSource.toString()+"["+trackBox.getTrackHeaderBox().getTrackId()+"]", trackBox) : new Mp4TrackImpl(dataSource.toString()+"["+trackBox.getTrackHeaderBox().getTrackId()+"]", trackBox));
		}
		// The movie header matrix is copied onto the set after every track has been added.
		tracks.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
		return tracks;
	}

	/**
	 * Read tracks from file.
	 *
	 * @param path the file path
	 * @return the track set
	 * @throws IOException the ioexception
	 */
	public static Movie readTracksFromFile(String path) throws IOException
	{
		// The file is not opened or read before it is handed to the data source.
		FileDataSourceImpl dataSource = new FileDataSourceImpl(new File(path));
		try
		{
			return readTracks(dataSource);
		}
		catch(IOException | RuntimeException e)
		{
			dataSource.close();
			throw e;
		}
	}
}
