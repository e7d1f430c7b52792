package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One file of an upload session: absolute path, size and checksum, as FileUtils.FileInfo lists
 * them.
 */
public class UploadFile extends FileUtils.FileInfo {

	public UploadFile(File file) {
		super(file.getAbsolutePath(), file.getName(), file.length(), Checksum.fileChecksum(file.getAbsolutePath()));
	}

	public UploadFile(FileUtils.FileInfo info) {
		super(info.path, info.name, info.size, info.checksum);
	}

	/**
	 * The plain files directly in the folder; an unreadable folder gives an empty list.
	 */
	public static List<UploadFile> listFilesIn(File dir) {
		List<UploadFile> files = new ArrayList<UploadFile>();
		for (FileUtils.FileInfo info : FileUtils.listFileInfos(dir.getPath())) {
			files.add(new UploadFile(info));
		}
		return files;
	}

	public static Map<String, String> sizesByPath(List<UploadFile> files) {
		Map<String, String> sizes = new HashMap<String, String>();
		for (UploadFile file : files) {
			sizes.put(file.path, String.valueOf(file.size));
		}
		return sizes;
	}

	public static Map<String, String> checksumsByPath(List<UploadFile> files) {
		Map<String, String> checksums = new HashMap<String, String>();
		for (UploadFile file : files) {
			checksums.put(file.path, file.checksum);
		}
		return checksums;
	}
}
