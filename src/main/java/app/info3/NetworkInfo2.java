/*
 * Collects the configured server and lid values from ZypeSettings and reports how the server name
 * resolves through DNS. The constructor builds the settings reader, then lifts StrictMode checks
 * for the calling thread so later lookups on that thread are not stopped by the main-thread
 * network rule. addNetworkInfo writes the settings and both lookup results into an InfoMap under
 * fixed keys. getSettingsInfo and getUrl return the same settings as a JSON object or its string
 * form.
 */
package app.info3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;

import java.net.InetAddress;
import java.net.UnknownHostException;

import app.settings.ZypeSettings;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONObject;

public class NetworkInfo2 {
    public ZypeSettings appConfig;


    public NetworkInfo2(Context context){
        appConfig = new ZypeSettings(context);
        // Runs after appConfig is set. The policy covers only the thread running the constructor,
        // so lookups made from another thread fall under that thread's own policy.
        allowNetworkOnMainThread();
    }

    /**
     * allow network on main thread
     */

    @SuppressLint("NewApi")
    public  static void allowNetworkOnMainThread(){
        // permitAll lifts every thread check, not only the network one.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public String getServer(){
        return appConfig.getConfigurationServer();
    }

    /**
     * Returns, as text, the single address that getByName finds. Any exception makes it return the
     * server name unchanged, so callers get either an address or the name itself.
     */
    public  String resolveServerAddress(){
        String server = getServer();
        try
        {
            // Resolve dns to ip address:
            InetAddress ipAddress;
            ipAddress = InetAddress.getByName(server);
            return ipAddress.getHostAddress();
        }
        catch (UnknownHostException | NetworkOnMainThreadException ex)
        {
            AppLog.logException(ex,false);
            return server;
        }
        catch (Exception e) {
            AppLog.logException(e,false);
            return server;
        }
    }


    public  String resolveAllServerAddresses(){

        String server = getServer();
        try
        {
            InetAddress[] ipAddress;
            // Resolve dns to ip addresses:
            ipAddress = InetAddress.getAllByName(server);
            String addresses = server + " - [";
            // Skips the separator before the first address, then flips so each later address is
            // preceded by ", ".
            boolean comma = false;
            for (InetAddress address : ipAddress) {
                if(comma) {
                    addresses += ", " ;
                }
                else
                    comma = true;

                addresses += address.getHostAddress();
            }
            addresses += "]";
            return addresses;
        }
        catch (UnknownHostException | NetworkOnMainThreadException ex)
        {
            AppLog.logException(ex,false);
            return server;
        }
        catch (Exception e) {
            AppLog.logException(e,false);
            return server;
        }
    }

    public String getLid(){
        return appConfig.getLid();

    }

    public String getLidAsEntered(){
        return appConfig.getLidAsEntered();
    }

    public void addNetworkInfo(InfoMap infoMap){
        infoMap.putValue("cin-app-config-lid", this.getLid() );
        infoMap.putValue("cin-app-config-lid-as-entered", this.getLidAsEntered());
        infoMap.putValue("cin-app-config-server",getServer());
        // The settings values are written before the lookups, so they are present even when DNS
        // fails. The two calls below each query DNS on their own.
        try {
            infoMap.putValue("cin-app-config-url-dns-resolved", this.resolveAllServerAddresses());
            infoMap.putValue("cin-app-config-url-dns-lookup", this.resolveServerAddress());
        }
        catch (NetworkOnMainThreadException e)
        {
            AppLog.logException(e,false);
        }
        catch (Exception e) {
            AppLog.logException(e,false);
        }
    }

    public String getUrl(){
        return appConfig.toJsonString();
    }

    public JSONObject getSettingsInfo(){
        return appConfig.toJson();
    }
}
