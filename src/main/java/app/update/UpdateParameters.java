/*
 * Stores one pending application update as key/value rows in a local SQLite database and reads it
 * back as an UpdateInfo. Each public operation opens a writable database through the helper, does
 * its reads or writes, and closes the helper in a finally block, logging rather than throwing on
 * failure. Values are URL-encoded on write and decoded on read. The setters and readUpdate use the
 * same key-to-field mapping, so a stored UpdateInfo reads back into the same fields. saveUpdate
 * runs checkUpdateItem first, which compares the candidate with the installed application and the
 * stored row and may clear the stored update on its own.
 */
package app.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;

import app.info3.AppInfo;
import com.melrebex.diagnostics.AppLog;

/**
 * @exclude 
 */
public class UpdateParameters
{
	/**
	 * Built in the constructor; openDatabase asks it for the connection and closeHelper closes it.
	 */
	public UpdateDbHelper dbHelper;
	/**
	 * Set only by openDatabase; stays null until the first open, and after closeHelper it is no
	 * longer open.
	 */
	public SQLiteDatabase database = null;
	/**
	 * checkUpdateItem needs this to read the installed application's details; if it is null, every
	 * candidate is rejected.
	 */
	public Context context = null;
	
	//
	// DB Open/close operations:
	//
	public UpdateParameters(Context context)
	{
		dbHelper = new UpdateDbHelper(context);
		this.context = context;
	}
	
	/**
	 * Must run before any getter or setter: readParameter returns null unless this connection is
	 * open, and executeQuery does nothing while it is null.
	 */
	public void openDatabase() throws SQLException
	{
	    database = dbHelper.getWritableDatabase();
	}
	
	public void closeHelper()
	{
	    dbHelper.close();
	}
	
	//
	// Values encoding/decoding:
	//
	public final String encodeValue(String orig)
	{
		// URL-encodes with UTF-8, so "a b/c" is stored as "a+b%2Fc"; null passes through
		// unchanged, and on an encoding error the original text is returned.
		String out = orig;
		try
		{
			if(orig != null)
			{
				out = URLEncoder.encode(orig, "UTF-8");
			}
		}
		catch(UnsupportedEncodingException ex)
		{
			AppLog.logException(ex, false);
		}
		return out;
	}
	
	/**
	 * Reverses encodeValue; null passes through, and on an encoding error the stored text is
	 * returned as is.
	 */
	public final String decodeValue(String orig)
	{
		String out = orig;
		try
		{
			if(orig != null)
			{
				out = URLDecoder.decode(orig, "UTF-8");
			}
		}
		catch(UnsupportedEncodingException ex)
		{
			AppLog.logException(ex, false);
		}
		return out;
	}
	
	@SuppressWarnings("deprecation")
	public final String readParameter(String sql)
	{
		// Returns null when the database is not open, the query finds no row, the "value" column
		// is SQL NULL, or the text is the literal "null"; only the first row is read.
		String param = null;
		
		if(database != null && database.isOpen())
		{
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null)
			{
				try
				{
					if(cursor.getCount()>0)
					{
						if(cursor.moveToFirst())
						{
							int idx = cursor.getColumnIndex("value");
							if(!cursor.isNull(idx))
							{
								param = cursor.getString(idx);
							}
							// A stored text of "null" is read as a real null, so callers never see
							// that string.
							if(param != null && param.equals("null"))
							{
								param = null;
							}
						}
					}
				}
				catch(Exception ex)
				{
					AppLog.logException(ex, false);
				}
				finally
				{
					cursor.close();
				}
			}
			else
			{
				AppLog.error("UpdateParameters :: getParameter :: No Cursor");
		    }
		}
		
		return param;
	}
	
	//
	// Checks for valid values in the DB which mean that update is ready for installation:
	//
	public boolean isUpdateReady()
	{
		// False on any error or when no row says "true", because readUpdate maps a missing
		// apk_ready to false.
		boolean ready = false;
		
		try
		{
			openDatabase();
			ready = readUpdate().apkReady;
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
		
		return ready;
	}
	
	/**
	 * Drops the local file path and writes "false", so isApkReady returns false afterwards.
	 */
	public void markNotReady()
	{
		try
		{
			openDatabase();
			setApkLocal(null);
			setApkReady(Boolean.toString(false));
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
	}
	
	/**
	 * Writes the downloaded file path first, then "true", so a failure between the two steps
	 * leaves the update still marked not ready.
	 */
	public void markReady(String downloadedPath)
	{
		try
		{
			openDatabase();
			setApkLocal(downloadedPath);
			setApkReady(Boolean.toString(true));
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
	}
	
	public boolean saveUpdate(UpdateInfo info)
	{
		boolean save = false;
		if(info != null)
		{
			try
			{
				// The check runs before this method opens the database because checkUpdateItem
				// opens and closes the helper itself and may call clearUpdate.
				if(checkUpdateItem(info))
				{
					// Each setter writes one key, and UpdateInfo fields go to keys named
					// differently: token to update_url, message to name, version to package, build
					// to version, flavor to build.
					openDatabase();
					setId(String.valueOf(info.id));
					setTitle(info.title);
					setMessage(info.description);
					setMandatory(String.valueOf(info.mandatory));
					setUpdateUrl(info.token);
					setName(info.message);
					setPackage(info.version);
					setVersion(info.build);
					setBuild(info.flavor);
					setApk(info.apk);
					setApkChecksum(info.apkChecksum);
					setApkLocal(info.apkLocal);
					setApkReady(String.valueOf(info.apkReady));
					save = true;
					info.log();
				}
				else
				{
					// On rejection nothing is written; the candidate and the stored row are only
					// logged for comparison.
					info.log();
					openDatabase();
					UpdateInfo dbInfo = readUpdate();
					dbInfo.log();
				}
			}
			catch(SQLException ex)
			{
				AppLog.logException(ex, false);
			}
			catch(Exception ex)
			{
				AppLog.logException(ex, false);
			}
			finally
			{
				closeHelper();
			}
		}
		return save;
	}
	
	/**
	 * Writes a null value for every key through clearFields; hasUpdate is then false because the
	 * package, version and build keys are gone.
	 */
	public void clearUpdate()
	{
		try
		{
			openDatabase();
			clearFields();
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
	}
	
	/**
	 * Returns true only when the candidate should replace the stored row. Example: the stored row
	 * is empty, the app is at version 1.0 build 40, and the candidate has the same package with
	 * version 1.1 build 41, so the second half of the condition below is false and the candidate
	 * passes on to the build-number check.
	 */
	public final boolean checkUpdateItem(UpdateInfo info)
	{
		boolean save = true;
		
		// The candidate's version field is compared with the application's package name, and its
		// build and flavor fields with the application's version name and build.
		if(context != null)
		{
			AppInfo appInfo = new AppInfo(context);
			
			String appPack = appInfo.getPackageName();
			String appVers = appInfo.getVersionName();
			String appBuil = appInfo.getBuild();

			String updId = String.valueOf(info.id);
			String updPack = info.version;
			String updVers = info.build;
			String updBuil = info.flavor;
			String updApkChx = info.apkChecksum;
			String updApk = info.apk;
			
			String dbId = null;
			String dbPack = null;
			String dbVers = null;
			String dbBuil = null;
			String dbApkChx = null;
			String dbApk = null;
			
			try
			{
				// The stored row is read in its own open/close cycle, and any field that fails to
				// read stays null, which later counts as a mismatch.
				openDatabase();
				
				dbId = getId();
				dbPack = getPackage();
				dbVers = getVersion();
				dbBuil = getBuild();
				dbApkChx = getApkChecksum();
				dbApk = getApk();
			}
			catch(SQLException ex)
			{
				AppLog.logException(ex, false);
			}
			catch(Exception ex)
			{
				AppLog.logException(ex, false);
			}
			finally
			{
				closeHelper();
			}
			
			// The update is kept only when a different update is already downloaded and installation is not happened,
			// or when the DB holds no update and the application differs from the update:
			if((appPack == null || updPack == null || dbPack == null ||
			    appVers == null || updVers == null || dbVers == null ||
			    appBuil == null || updBuil == null || dbBuil == null ||
			    dbApkChx == null || dbApk == null || updApkChx == null || updApk == null ||
			    updId == null || dbId == null ||
			    appPack.equals(updPack) == false ||
			    (updVers.equals(dbVers) && updBuil.equals(dbBuil) &&
				updId.equals(dbId) && updApkChx.equals(dbApkChx) && updApk.equals(dbApk))) &&
			   (appPack == null || updPack == null || dbPack != null ||
			    appVers == null || updVers == null || dbVers != null ||
			    appBuil == null || updBuil == null || dbBuil != null ||
			    appPack.equals(updPack) == false ||
			    (appVers.equals(updVers) && appBuil.equals(updBuil))))
			{
				// This is clean-up operation in case when there is successfully installed update but DB has old data:
				if(appPack != null && updPack != null && appPack.equals(updPack))
				{
					if(appVers != null && updVers != null && appVers.equals(updVers))
					{
						if(appBuil != null && updBuil != null && appBuil.equals(updBuil))
						{
							// The running application already matches the candidate, so a leftover
							// row describing it is removed.
							clearUpdate();
							info.toString();
						}
					}
				}
				// Reached when the candidate is incomplete, names another package, or matches the
				// stored row exactly, and the database is not empty, or the candidate matches the
				// running application.
				save = false;
			}
			
			try
			{
				// Equal build numbers pass this step; only a candidate older than the application
				// is rejected here.
				if(save && appBuil != null && updBuil != null)
				{
					// Example: application build "41" and candidate "40" gives 41 > 40, so the
					// stored row is cleared and the result is false; builds that do not parse as
					// integers leave the result unchanged.
					int ibu = Integer.parseInt(appBuil);
					int ibd = Integer.parseInt(updBuil);
					if(ibu > ibd)
					{
						clearUpdate();
						save = false;
						AppLog.error("UpdateParameters :: checkUpdateItem :: application build number > update build number :: Cancel update :: " + info.toString());
					}
				}
			}
			catch(NumberFormatException ex)
			{
				AppLog.error("UpdateParameters :: checkUpdateItem :: build number is not Integer !!!");
				AppLog.logException(ex, false);
			}
			catch(Exception ex)
			{
				AppLog.logException(ex, false);
			}
		}
		else
		{
			save = false;
		}
		
		return save;
	}
	
	//
	// Info storage/retrieval operations:
	//
	public UpdateInfo getUpdate()
	{
		// Returns null if opening the database or reading throws; otherwise a fully populated
		// object, with missing keys as null, -1 or false.
		UpdateInfo upd = null;
		
		try
		{
			openDatabase();
			upd = readUpdate();
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
		
		return upd;
	}
	
	public boolean hasUpdate()
	{
		boolean hasUpdate = false;
		
		try
		{
			openDatabase();
			UpdateInfo upd = readUpdate();
			// A row counts as present only when the package, version, build, apk and checksum keys
			// all hold values; title, message and readiness are not checked.
			if(upd.version != null && upd.build != null && upd.flavor != null &&
			   upd.apk != null && upd.apkChecksum != null)
			{
				hasUpdate = true;
			}
		}
		catch(SQLException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		finally
		{
			closeHelper();
		}
		
		return hasUpdate;
	}
	
	public final UpdateInfo readUpdate()
	{
		// Issues one query per key on the already open connection, so openDatabase must have been
		// called.
		UpdateInfo info = new UpdateInfo();
		info.id = getUpdateId();
		info.title = getTitle();
		info.description = getMessage();
		info.mandatory = isMandatory();
		info.token = getUpdateUrl();
		info.message = getName();
		info.version = getPackage();
		info.build = getVersion();
		info.flavor = getBuild();
		info.apk = getApk();
		info.apkChecksum = getApkChecksum();
		info.apkLocal = getApkLocal();
		info.apkReady = isApkReady();
		return info;
	}
	
	public String describeUpdate()
	{
		// Returns an empty string when the read fails, never null.
		String descr = "";
		
		UpdateInfo upd = getUpdate();
		if(upd != null)
		{
			descr = upd.toString();
		}
		
		return descr;
	}

	public final void executeQuery(String query)
	{
		if(database != null)
		{
			// rawQuery is used for write statements too; getCount makes the cursor run the
			// statement before it is closed.
			Cursor cursor = database.rawQuery(query, null);
			if(cursor != null)
			{
				@SuppressWarnings(value = { "unused", "deprecation" } )
				int c = cursor.getCount();
				cursor.close();
			}
			else
			{
				AppLog.error("UpdateParameters :: setParameter :: No Cursor");
			}
		}
	}
	
	public final void clearFields()
	{
		// Clears the same keys that readUpdate reads, so afterwards every text field reads as
		// null, the id as -1 and both flags as false.
		setId(null);
		setTitle(null);
		setMessage(null);
		setMandatory(null);
		setUpdateUrl(null);
		setName(null);
		setPackage(null);
		setVersion(null);
		setBuild(null);
		setApk(null);
		setApkChecksum(null);
		setApkLocal(null);
		setApkReady(null);
	}
	
	public final void setId(String id)
	{
		// Each setter builds its statement from the key name and the encoded value, so the stored
		// text is always the URL-encoded form.
		String query = UpdateDbSchema.insertParameterQuery("id", encodeValue(id));
		executeQuery(query);
	}
	
	public final void setTitle(String title)
	{
		String query = UpdateDbSchema.insertParameterQuery("title", encodeValue(title));
		executeQuery(query);
	}
	
	public final void setMessage(String message)
	{
		String query = UpdateDbSchema.insertParameterQuery("message", encodeValue(message));
		executeQuery(query);
	}
	
	public final void setMandatory(String mandatory)
	{
		String query = UpdateDbSchema.insertParameterQuery("mandatory", encodeValue(mandatory));
		executeQuery(query);
	}
	
	public final void setUpdateUrl(String updateUrl)
	{
		String query = UpdateDbSchema.insertParameterQuery("update_url", encodeValue(updateUrl));
		executeQuery(query);
	}
	
	public final void setName(String name)
	{
		String query = UpdateDbSchema.insertParameterQuery("name", encodeValue(name));
		executeQuery(query);
	}
	
	public final void setPackage(String packg)
	{
		String query = UpdateDbSchema.insertParameterQuery("package", encodeValue(packg));
		executeQuery(query);
	}
	
	public final void setVersion(String version)
	{
		String query = UpdateDbSchema.insertParameterQuery("version", encodeValue(version));
		executeQuery(query);
	}
	
	public final void setBuild(String build)
	{
		String query = UpdateDbSchema.insertParameterQuery("build", encodeValue(build));
		executeQuery(query);
	}
	
	public final void setApk(String apk)
	{
		String query = UpdateDbSchema.insertParameterQuery("apk", encodeValue(apk));
		executeQuery(query);
	}
	
	public final void setApkChecksum(String apkChecksum)
	{
		String query = UpdateDbSchema.insertParameterQuery("apk_checksum", encodeValue(apkChecksum));
		executeQuery(query);
	}
	
	public final void setApkLocal(String apkLocal)
	{
		String query = UpdateDbSchema.insertParameterQuery("apk_local", encodeValue(apkLocal));
		executeQuery(query);
	}
	
	public final void setApkReady(String apkReady)
	{
		String query = UpdateDbSchema.insertParameterQuery("apk_ready", encodeValue(apkReady));
		executeQuery(query);
	}

	public final int getUpdateId()
	{
		// -1 marks a missing or non-numeric id.
		int param = -1;
		try
		{
			String gp = getId();
			if(gp != null)
			{
				param = Integer.parseInt(gp);
			}
		}
		catch(NumberFormatException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		return param;
	}
	
	public final String getId()
	{
		String sql = UpdateDbSchema.selectParameterQuery("id");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getTitle()
	{
		String sql = UpdateDbSchema.selectParameterQuery("title");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getMessage()
	{
		String sql = UpdateDbSchema.selectParameterQuery("message");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case; any other text, or a missing
	 * value, gives false.
	 */
	public final boolean isMandatory()
	{
		boolean param = false;
		try
		{
			String gp = getMandatory();
			if(gp != null)
			{
				param = Boolean.valueOf(gp);
			}
		}
		catch(NumberFormatException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		return param;
	}
	
	public final String getMandatory()
	{
		String sql = UpdateDbSchema.selectParameterQuery("mandatory");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getUpdateUrl()
	{
		String sql = UpdateDbSchema.selectParameterQuery("update_url");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getName()
	{
		String sql = UpdateDbSchema.selectParameterQuery("name");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getPackage()
	{
		String sql = UpdateDbSchema.selectParameterQuery("package");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getVersion()
	{
		String sql = UpdateDbSchema.selectParameterQuery("version");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getBuild()
	{
		String sql = UpdateDbSchema.selectParameterQuery("build");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getApk()
	{
		String sql = UpdateDbSchema.selectParameterQuery("apk");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getApkChecksum()
	{
		String sql = UpdateDbSchema.selectParameterQuery("apk_checksum");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getApkLocal()
	{
		String sql = UpdateDbSchema.selectParameterQuery("apk_local");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	public final String getApkReady()
	{
		String sql = UpdateDbSchema.selectParameterQuery("apk_ready");
		String param = readParameter(sql);
		return decodeValue(param);
	}
	
	/**
	 * Same rule as isMandatory: only the text "true", in any case, makes the stored APK count as
	 * ready.
	 */
	public final boolean isApkReady()
	{
		boolean param = false;
		try
		{
			String gp = getApkReady();
			if(gp != null)
			{
				param = Boolean.valueOf(gp);
			}
		}
		catch(NumberFormatException ex)
		{
			AppLog.logException(ex, false);
		}
		catch(Exception ex)
		{
			AppLog.logException(ex, false);
		}
		return param;
	}
}
