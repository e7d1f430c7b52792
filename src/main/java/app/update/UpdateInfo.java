/*
 * Holds one update's description and package details, along with text renderings for logs and an
 * equality test. describeFull, describeShort and toString give progressively less detail.
 * isSameUpdate compares the fields that identify a release and its download token.
 */
package app.update;

import com.melrebex.diagnostics.AppLog;

public class UpdateInfo {
    public int id = -1;
    public String title = null;
    public String description = null;
    public boolean mandatory = false;
    public String token = null;
    public String message = null;

    // Update resource
    public String version = null;
    public String build = null;
    public String flavor = null;
    public String apk = null;
    public String apkChecksum = null;
    public String apkLocal = null;
    public boolean apkReady = false;

    public String describeFull() {
		// Optional parts appear only when set. Build and flavor must both be present, so build 15
		// with a null flavor adds nothing.
		String result = "" + id + ": " + version;       // mandatory
		if (message != null)
        		result += " - " + message;              // optional
		if (build != null && flavor != null)
        		result += " (" + build + "." + flavor + ")";        // optional
		if (apk != null)
        		result += " - [" + apk + "]";           // optional
		if (apkChecksum != null)
        		result += " - [" + apkChecksum + "]";   // optional
		if (apkLocal != null)
        		result += " - [" + apkLocal + "]";      // optional
		// The ready flag is appended unconditionally, so this rendering always ends with it, for
		// example [false].
		result += " - [" + apkReady + "]";             // mandatory

        return result;
    }
    
    public void log() {
        AppLog.logInfo(describeFull());
    }

    public String describeShort() {
        String result = "" + version;            // mandatory
        if (message != null)
                result += " - " + message;       // optional
        if (build != null && flavor != null)
                result += " (" + build + "." + flavor + ")";     // optional
        if (apk != null)
                result += " - [" + apk + "]";    // optional
        if (apkChecksum != null)
                result += " - [" + apkChecksum + "]";    // optional

        return result;
    }

    @Override
    public String toString() {
        String result = "" + version;      // mandatory
        	if (message != null) result += " - " + message;    // optional
        	if (build != null && flavor != null) result += " (" + build + "." + flavor + ")";   // optional
        return result;
    }

    /**
     * Returns true only when other's message, version, build, flavor, apk, apkChecksum and token
     * are all non-null and equal to this object's. A field that is null on both sides makes the
     * result false. id, title, description, mandatory, apkLocal and apkReady are ignored.
     */
    public boolean isSameUpdate(UpdateInfo other) {
    	boolean result = false;
    	
    	try {
	    	if(other != null
	    			&& other.message != null
	    			&& other.message.equals(this.message)
	    			&& other.version != null
	    			&& other.version.equals(this.version)
	    			&& other.build != null
	    			&& other.build.equals(this.build)
	    			&& other.flavor != null
	    			&& other.flavor.equals(this.flavor)
	    			&& other.apk != null
	    			&& other.apk.equals(this.apk)
	    			&& other.apkChecksum != null
	    			&& other.apkChecksum.equals(this.apkChecksum)
	    			&& other.token != null
	    			&& other.token.equals(this.token)) {
	    		result = true;
	    	}
    	}
    	catch (Exception e) {
    		AppLog.logException(e, false);
    	}
    	
    	return result;
    }
    
    
    
}
