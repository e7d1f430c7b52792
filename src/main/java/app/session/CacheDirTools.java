/*
 * Manages files in an app_data folder inside the app's private files directory: it builds paths,
 * reads text, writes files, deletes entries and computes checksums. Every path starts from
 * getDataDir, which is null when the constructor got no Context. saveConfigFile writes the config
 * and keeps it only when the checksum computed from disk matches the caller's.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.List;

import com.melrebex.diagnostics.AppLog;

import app.text.StringUtils;
import app.util.Checksum;
import app.util.FileUtils;

@SuppressLint("NewApi")
public class CacheDirTools {
	public static final String CONFIG_FILE_NAME = "config.json";
	public static final String CERTIFICATE_FILE_NAME = "certificate.p12";
	
	/**
	 * Null when the constructor got no Context, and getDataDir then returns null.
	 */
	public String basePath;
	
	public CacheDirTools(Context context) {
		if (null != context) {
			basePath = context.getFilesDir().getAbsolutePath();
		}
	}
	
	/**
	 * Passes requiredFile as true, unlike deleteConfig and deleteNamedFile, which pass false.
	 */
	public boolean deleteCertificate() {
		return deleteEntry(CERTIFICATE_FILE_NAME, true);
	}
	
	public boolean deleteConfig() {
		return deleteNamedFile(CONFIG_FILE_NAME);
	}
	
	/**
	 * Builds the path by concatenating getDataDir and fileName. Exceptions from
	 * FileUtils.deleteFile are logged and give false.
	 */
	public boolean deleteEntry(String fileName, boolean requiredFile) {
		boolean success = false;
		try {
			success = FileUtils.deleteFile(getDataDir() + fileName, requiredFile);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return success;
	}
	
	public boolean deleteNamedFile(String fileName) {
		return deleteEntry(fileName, false);
	}
	
	/**
	 * Returns true only when the folder was missing and mkdirs created it. An existing folder or
	 * an empty path gives false, so the result does not tell whether the folder is present.
	 */
	public static boolean ensureDirectory(String dirPath) {
		File destDir = new File(dirPath);
		if (!destDir.exists() && !(null == dirPath) && !dirPath.isEmpty()) {
			return destDir.mkdirs();
		}
		
		return false;
	}
	
	public String getCertificatePath() {
		return StringUtils.joinPath(getDataDir(), CERTIFICATE_FILE_NAME);
	}
	
	/**
	 * Joins basePath with "/app_data/"; a null or empty basePath gives null.
	 */
	public final String getDataDir() {
		String dirPath = null;
		
		if (!(null == basePath) && !basePath.isEmpty()) {
			dirPath = StringUtils.joinPath(basePath, "/app_data/");
		}
		
		return dirPath;
	}
	
	public List<FileUtils.FileInfo> listFiles() {
		return FileUtils.listFileInfos(getDataDir());
	}
	
	/**
	 * Any exception is swallowed and reported as not readable.
	 */
	public boolean isReadable(String filename) {
		boolean readable = false;
		try {
			String cfgPath = getDataDir() + filename;
			File cfgFile = new File(cfgPath);
			if (cfgFile.exists() && cfgFile.canRead()) {
				readable = true;
			}
		} catch (Exception ex) {
		}
		
		return readable;
	}
	
	/**
	 * Gives 0 when an exception is logged.
	 */
	public long getFileLength(String filename) {
		long length = 0L;
		try {
			String cfgPath = getDataDir() + filename;
			length = FileUtils.getFileSize(cfgPath);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return length;
	}
	
	/**
	 * Returns the checksum of the certificate file, not its contents.
	 */
	public String readCertificate() {
		String filePath = getDataDir() + CERTIFICATE_FILE_NAME;
		return Checksum.fileChecksum(filePath);
	}
	
	/**
	 * Returns the config file's checksum, the same kind of value saveConfigFile compares against.
	 */
	public String readConfig() {
		String filePath = getDataDir() + CONFIG_FILE_NAME;
		return Checksum.fileChecksum(filePath);
	}
	
	public String getRootPath() {
		return getDataDir();
	}
	
	public String readConfigText() {
		return readFileText(CONFIG_FILE_NAME);
	}
	
	/**
	 * Exceptions are logged and give null.
	 */
	public String readFileText(String fileName) {
		String result = null;
		try {
			String cfgPath = getDataDir() + fileName;
			File cfgFile = new File(cfgPath);
			result = FileUtils.readFile(cfgFile, true);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return result;
	}
	
	/**
	 * Creates the data folder if needed, writes fileData, then recomputes the checksum from the
	 * written file. fileData and checksum must be non-null, and the comparison ignores case, so a
	 * digest in either letter case matches.
	 */
	public void saveConfigFile(String fileData, String checksum) {
		String.format("CacheDirTools :: saveConfigFile :: json size: [%d], checksum: [%s]", fileData.length(), checksum);
		String dataDirectory = getDataDir();
		ensureDirectory(dataDirectory);
		String fullPath = StringUtils.joinPath(dataDirectory, CONFIG_FILE_NAME);
		File cfgTmpFile = new File(fullPath);
		FileUtils.writeFile(cfgTmpFile, fileData, true);
		// Written file is removed if its checksum does not match the expected one
		String outputCheckSum = Checksum.fileChecksum(fullPath);
		if (!checksum.equalsIgnoreCase(outputCheckSum)) {
			AppLog.error(String.format("CacheDirTools :: saveConfigFile :: file checksum: [%s]", outputCheckSum));
			FileUtils.deleteFile(cfgTmpFile);
		}
	}
	
	/**
	 * Returns the full path whether or not the write succeeded, and does no checksum check.
	 */
	public String saveFile(String fileName, String fileData) {
		String.format("CacheDirTools :: saveFile :: json size: [%d], fileName: [%s]", fileData.length(), fileName);
		String dataDirectory = getDataDir();
		ensureDirectory(dataDirectory);
		String fullPath = StringUtils.joinPath(dataDirectory, fileName);
		FileUtils.writeFile(new File(fullPath), fileData, true);
		return fullPath;
	}
}
