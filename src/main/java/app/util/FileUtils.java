package app.util;

import com.melrebex.diagnostics.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File utilities
 */
public class FileUtils {

	/**
	 * List file infos in directory.
	 *
	 * @param dir Directory path to list infos of.
	 * @return Collection of file infos.
	 */
	public static List<FileInfo> listFileInfos(String dir) {
		// Never null: callers get an empty list for a missing or unreadable directory.
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();

		try {

			// Read directory files
			File fileDir = new File(dir);
			// listFiles returns null when the path is not a directory or cannot be read; the loop
			// then throws and the catch below returns an empty list.
			File[] files = fileDir.listFiles();
			for (File file : files) {
				if (file != null && file.isFile()) {

					// Create FileInfo object
					FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), file.getName(), file.length(), Checksum.fileChecksum(file.getAbsolutePath()));
					// Each entry costs a full checksum read of the file, so listing time grows
					// with total directory size, not file count.
					fileInfos.add(fileInfo);
				}
			}
		} catch (Exception ex) {
			// Any failure part way leaves the infos collected so far in the returned list rather
			// than discarding them.
			AppLog.logException(ex, false);
		} catch (Error er) {
			AppLog.logError(er, false);
		}
		return fileInfos;
	}

	/**
	 * File info container.
	 */
	public static class FileInfo {

		/** Absolute file path */
		public String path;

		/** File name */
		public String name;

		/** File size */
		public long size;

		/** File checksum */
		public String checksum;

		/**
		 * Constructor.
		 *
		 * @param path     Absolute file path.
		 * @param name     File name.
		 * @param size     File size.
		 * @param checksum File checksum.
		 */
		public FileInfo(String path, String name, long size, String checksum) {
			this.path = path;
			this.name = name;
			this.size = size;
			this.checksum = checksum;
		}

		/**
		 * Get file checksum.
		 *
		 * @return File checksum.
		 */
		public String getChecksum() {
			return checksum;
		}

		/**
		 * Get file name.
		 *
		 * @return File name.
		 */
		public String getName() {
			return name;
		}

		/**
		 * Get absolute file path.
		 *
		 * @return Absolute file path.
		 */
		public String getPath() {
			return path;
		}

		/**
		 * Get file size.
		 *
		 * @return File size.
		 */
		public long getSize() {
			return size;
		}

		@Override
		public String toString() {
			return ""
				+ String.format("filePath:[%s]", path) + ", "
				+ String.format("fileName:[%s]", name) + ", "
				+ String.format("fileSize:[%d]", size) + ", "
				+ String.format("fileChecksum:[%s]", checksum)
				;
		}

		/**
		 * Format file size and checksum.
		 *
		 * @return Formatted information.
		 */
		public String formatSizeAndChecksum() {
			return ""
				+ String.format("fileSize:[%d]", size) + ", "
				+ String.format("fileChecksum:[%s]", checksum)
				;
		}
	}

	/**
	 * Read file as a string of characters.
	 *
	 * @param file   File to read characters from.
	 * @param verify Checksum verification.
	 * @return Characters read.
	 */
	public static String readFile(File file, boolean verify) {
		// Stays null when the file is null, unreadable, or any read or close fails.
		String content = null;
		if (file != null && file.canRead()) {

			try {

				// Checksum verification
				if (verify) {
					// A checksum mismatch is only logged; the content is still read and returned.
					FileRemover fileRemover = new FileRemover(file);
					if (!fileRemover.isChecksumValid()) {
						AppLog.error("File :: File checksum doesn't match: " + file.getAbsolutePath());
					}
				}

				// Bytes are read in 1024-byte chunks and decoded once with the platform charset,
				// so a multi-byte character split across two chunks decodes correctly.
				byte[] read = new byte[1024];
				FileInputStream is = new FileInputStream(file);
				try {
					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
					int i;
					while ((i = is.read(read)) != -1) {
						byteBuffer.write(read, 0, i);
					}
					content = new String(byteBuffer.toByteArray());
				} catch (Exception ex) {
					AppLog.logException(ex, false);
				} finally {
					// Closing here runs even when the read fails, so content stays null and the
					// stream is still released.
					is.close();
				}
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
		return content;
	}

	/**
	 * Read file as a string of characters.
	 *
	 * @param file File to read characters from.
	 * @return Characters read.
	 */
	public static String readFile(File file) {
		return readFile(file, true);
	}

	/**
	 * Write file from characters.
	 *
	 * @param file    File to write characters to.
	 * @param content Characters to write.
	 */
	public static void writeFile(File file, String content, boolean checksum) {
		if (file != null && content != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				boolean written = false;
				try {
					// getBytes uses the platform charset, which must match the charset readFile
					// decodes with.
					fos.write(content.getBytes());
					written = true;
				} catch (Exception ex) {
					AppLog.logException(ex, false);
				} finally {
					// The checksum is written after close and only when the write itself succeeded,
					// so it never validates a partially written file.
					fos.close();
					if (checksum && written) {
						FileRemover fileRemover = new FileRemover(file);
						fileRemover.createChecksumFile();
					}
				}
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
	}

	/**
	 * Write file from characters.
	 *
	 * @param file    File to write characters to.
	 * @param content Characters to write.
	 */
	public static void writeFile(File file, String content) {
		writeFile(file, content, true);
	}

	/**
	 * Write file from bytes.
	 *
	 * @param file  File to write bytes to.
	 * @param bytes Bytes to write.
	 */
	public static void writeBytes(File file, byte[] bytes, boolean checksum) {
		if (file != null && bytes != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				boolean written = false;
				try {
					fos.write(bytes);
					written = true;
				} catch (Exception ex) {
					AppLog.logException(ex, false);
				} finally {
					// As in writeFile, the checksum file is created in finally, after close,
					// and only when the write succeeded.
					fos.close();
					if (checksum && written) {
						FileRemover fileRemover = new FileRemover(file);
						fileRemover.createChecksumFile();
					}
				}
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
	}

	/**
	 * Verify if file exists and can be read.
	 *
	 * @param filePath File path to check.
	 * @return <code>true</code> if file exists and can be read; <code>false</code> otherwise.
	 */
	public static boolean canReadFile(String filePath) {
		try {
			File file = new File(filePath);
			// A null path makes the File constructor throw, which the empty catch turns into
			// false.
			return file.exists() && file.canRead();
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Ensures that given path is a writable file. If a writable file already exists at
	 * the given path, it will be left untouched. If not, this will attempt to first create
	 * missing directories (if needed), and then create an empty file.
	 *
	 * @param filePath File path to check.
	 * @return <code>true</code> if file exists and is writable or was successfully created;
	 * <code>false</code> otherwise.
	 */
	public static boolean ensureWritableFile(String filePath) {

		// Check given path
		try {
			File file = new File(filePath);
			boolean fileExistsAndItIsWritable = file.exists() && file.canWrite();
			boolean isHierarchyReadyAndFileWasCreated = false;
			if (!fileExistsAndItIsWritable) {

				// Create parent directories
				File parent = file.getParentFile();
				// A path that is an existing directory is rejected; parent is null for a bare file
				// name relative to the working directory.
				if ((!file.isDirectory()) && (parent == null || parent.isDirectory() || parent.mkdirs())) {
					// The return of createNewFile is ignored; the following exists and canWrite
					// check decides success, which also covers a file created concurrently.
					file.createNewFile();
					if (file.exists() && file.canWrite()) {
						isHierarchyReadyAndFileWasCreated = true;
					}
				}
			}
			return fileExistsAndItIsWritable || isHierarchyReadyAndFileWasCreated;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Rename file or move it from one path to another. Checksum is created for destination
	 * file and removed from original file.
	 *
	 * @param source Source file.
	 * @param target Destination file.
	 * @return <code>true</code> if rename succeeded.
	 */
	public static boolean renameFile(File source, File target) {
		if (source != null && source.exists()) {
			try {
				// The target's checksum is created before the source's is removed, so the renamed
				// file is covered at every step.
				if (source.renameTo(target)) {
					FileRemover fileRemover = new FileRemover(target);
					fileRemover.createChecksumFile();
					fileRemover = new FileRemover(source);
					fileRemover.removeChecksum();
					return true;
				}
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
		return false;
	}

	/**
	 * Get file size.
	 *
	 * @param path File path to check.
	 * @return Size in bytes; 0 if file does not exist or cannot be read.
	 */
	public static long getFileSize(String path) {
		try {
			File file = new File(path);
			// A missing file and an empty file both give 0; callers cannot tell them apart from
			// the result.
			return file.exists() ? file.length() : 0;
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		return 0;
	}

	/**
	 * Delete file.
	 *
	 * @param file File to delete.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFile(File file) {
		return deleteFile(file, false);
	}

	/**
	 * Delete file.
	 *
	 * @param file   File to delete.
	 * @param silent Disable logging of missing files.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFile(File file, boolean silent) {
		try {
			if (file != null && file.exists()) {
				FileRemover fileRemover = new FileRemover(file);
				// The checksum is removed before the delete, so if delete fails the file remains
				// without its checksum.
				fileRemover.removeChecksum();
				if (!file.delete()) {
					AppLog.error("DeleteFolder :: cannot delete file: " + file);
				} else {
					return true;
				}
			} else if (!silent) {
				AppLog.error("DeleteFile :: cannot delete file: " + file + ". File or directory does not exist.");
			}
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		return false;
	}

	/**
	 * Delete file.
	 *
	 * @param filePath File to delete.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFile(String filePath) {
		return deleteFile(filePath, false);
	}

	/**
	 * Delete file.
	 *
	 * @param filePath File to delete.
	 * @param silent   Disable logging of missing files.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFile(String filePath, boolean silent) {
		File file = new File(filePath);
		return deleteFile(file, silent);
	}

	/**
	 * Delete folder.
	 *
	 * @param file Folder to delete.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFolder(File file) {

		try {
			if (file != null && file.exists()) {

				// Delete child files first
				if (file.isDirectory() && file.listFiles().length > 0) {
					for (File child : file.listFiles()) {
						if (!deleteFolder(child)) {
							AppLog.error("DeleteFolder :: cannot delete child path: " + child);
							// Stops at the first child that cannot be deleted, leaving earlier
							// children already removed.
							return false;
						}
					}

					// Delete this folder
					return deleteFolder(file);
				} else if (!file.delete()) {
					AppLog.error("DeleteFolder :: cannot delete path: " + file);
				} else {
					return true;
				}
			} else {
				AppLog.error("DeleteFolder :: cannot delete path: " + file + ". File or directory does not exist.");
			}
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		return false;
	}

	/**
	 * Delete folder.
	 *
	 * @param filePath Folder to delete.
	 * @return <code>true</code> if deletion succeeded.
	 */
	public static boolean deleteFolder(String filePath) {
		File file = new File(filePath);
		return deleteFolder(file);
	}
}
