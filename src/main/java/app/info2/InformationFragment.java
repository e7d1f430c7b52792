/*
 * Shows device details as a list of name/value rows. onCreateView inflates the layout and passes
 * it to setupList, which fills a PairListAdapter from buildInfoItems and attaches a row click
 * handler. Clicks are matched by comparing the tapped row's title text, ignoring case, against
 * strings from a DeviceInfo created in setupList. A matching row either opens a licences activity
 * or has its subtitle replaced by the result of a toggle method on that DeviceInfo.
 */
package app.info2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrebex.diagnostics.AppLog;

import app.session.AppStatus;
import app.util.NameValue;

import com.melrebex.ui.information.R;

import java.util.ArrayList;

public class InformationFragment extends InfoFragment {
   /**
    * Stays null until setupList runs, and each setupList call replaces it with a new adapter.
    */
   public PairListAdapter adapter = null;
   
   public InformationFragment() {
      /* ignored */
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Retrieve the layout ...
      View layout = inflater.inflate(R.layout.fragment_information, container, false);
      // setupList looks the list up by id inside this freshly inflated layout. It logs its own
      // exceptions, so the layout is returned even if list setup fails.
      setupList(layout);
      return(layout);
   }
   
   /**
    * Retrieve the page's title.
    * 
    * @param context The Context object.
    * @return The localized title.
    */
   @Override
   public String getTitle(Context context) {
      // Obtain the String resources object and return the localized title ...
      return(context.getResources().getString(R.string.information_title));
   }
   
   /**
    * Synchronized on the fragment, so concurrent calls run one at a time. Each call builds a new
    * DeviceInfo, so the values reflect the moment of the call. Rows appear in the order they are
    * added here.
    */
   public final synchronized NameValue[] buildInfoItems(Context context) {
      // A list container ...
      ArrayList<NameValue> list = new ArrayList<NameValue>();
      // Retrieve information ...
      DeviceInfo deviceInfo = new DeviceInfo(context);
      list.add(new NameValue(deviceInfo.getLocale(),              deviceInfo.getDeviceName()));
      list.add(new NameValue(deviceInfo.getScreenLabel(),         deviceInfo.getScreenSize()));
      list.add(new NameValue("VersionCode",                       deviceInfo.getScreenDensity()));
      list.add(new NameValue(deviceInfo.getBrand(),               deviceInfo.getCpuInfo()));
      list.add(new NameValue(deviceInfo.getHardwareName(),        deviceInfo.getDeviceInfo()));
      list.add(new NameValue(deviceInfo.getDeviceUptime(),        deviceInfo.getStorageInfo()));
      list.add(new NameValue(deviceInfo.getBootTime(),            deviceInfo.getRamInfo()));
      list.add(new NameValue(deviceInfo.getUptimeLabel(),         deviceInfo.getCarrier()));
      list.add(new NameValue(deviceInfo.getTimeZone(),            deviceInfo.getCellularInfo()));
      list.add(new NameValue(deviceInfo.getBatteryStatus(),       deviceInfo.getSerialNumber()));
      list.add(new NameValue(deviceInfo.getBuildType(),           deviceInfo.getHostName()));
      list.add(new NameValue(deviceInfo.getModelName(),           deviceInfo.getDeviceSummary()));
      list.add(new NameValue(deviceInfo.getLoadAverage(),         deviceInfo.getAppVersionLabel()));
      list.add(new NameValue(deviceInfo.getCpuAbi(),              deviceInfo.getDeviceId()));
      list.add(new NameValue(deviceInfo.getManufacturer(),        deviceInfo.getNetworkStatus()));
      list.add(new NameValue(deviceInfo.getBuildLabel(),          deviceInfo.getRootStatus()));
      list.add(new NameValue(deviceInfo.getSecurityPatch(),       deviceInfo.getDeveloperStatus()));
      list.add(new NameValue(deviceInfo.getDataUsage(),           deviceInfo.getUsbStatus()));
      // Add the extra entry in debug mode only ...
      if(AppStatus.isDebuggable(context)) {
         // The 18 pairs above are always added, so the list has 18 rows normally and 19 when the
         // app is debuggable.
         list.add(new NameValue(deviceInfo.getSecurityStatus(), deviceInfo.getVersionCode()));
      }
      // Copy everything to array ...
      NameValue[] items = new NameValue[list.size()];
      // The target array is sized exactly to the list, so toArray fills it in place instead of
      // allocating another.
      list.toArray(items);
      // Finally, return it ...
      return(items);
   }
   
   /**
    * Retrieve the information list.
    * 
    * @param view The layout view.
    * @return The ListView.
    */
   public final ListView findListView(View view) {
      // If the layout has no view with this id, this returns null and setupList fails at
      // setAdapter; that failure is caught and logged there.
      return(view.findViewById(R.id.information_list));
   }
   
   public void setupList(View layout) {
      // One try covers the whole setup, so any failure, such as a missing list view, is logged
      // instead of propagating out of onCreateView.
      try {
         // Retrieve the information source ...
         DeviceInfo deviceInfo = new DeviceInfo(layout.getContext());
         // set up the <ListView> adapter
         adapter = new PairListAdapter(layout.getContext(), R.layout.information_list_item, buildInfoItems(layout.getContext()));
         // Associate the list adapter with the custom ListView ...
         ListView listView = findListView(layout);
         // The deviceInfo captured by both listeners is the one created above, not the instance
         // used inside buildInfoItems, so the toggles act on this one.
         listView.setAdapter(adapter);
         listView.setClickable(true);
         // The licences row's handler, run by the list's clicker below ...
         final AdapterView.OnItemClickListener licencesListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Relies on the adapter having stored a ViewHolder as each row view's tag; any
               // other tag makes this cast throw.
               PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)view.getTag();
               // Handle 'open source licenses' ...
               if(deviceInfo.getLoadAverage().equalsIgnoreCase(holder.titleView.getText().toString())) {
                  // Create the intent ...
                  Intent intent = new Intent();
                  // Point to the licenses activity ...
                  intent.setClassName(requireContext(), "com.melrebex.ui.activity.CitNowThirdPartyLicenseActivity");
                  // Open the intent ...
                  startActivity(intent);
               }
            }
         };
         // ListView's clicker ...
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
               // The licences check runs first on every click, then the four title checks below.
               // They are independent ifs, so a title matching several getters has its subtitle
               // set several times, and the last match wins.
               licencesListener.onItemClick(adapterView, view, position, id);
               PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)view.getTag();
               if (deviceInfo.getManufacturer().equalsIgnoreCase(holder.titleView.getText().toString())) {
                  // Only the tapped row's view text changes here; the array built by
                  // buildInfoItems is left as it was.
                  holder.subtitleView.setText(deviceInfo.toggleOptionL());
               }
               if (deviceInfo.getLanguage().equalsIgnoreCase(holder.titleView.getText().toString())) {
                  holder.subtitleView.setText(deviceInfo.toggleFeatureV6());
               }
               if (deviceInfo.getBuildLabel().equalsIgnoreCase(holder.titleView.getText().toString())) {
                  holder.subtitleView.setText(deviceInfo.toggleOptionM());
               }
               if (deviceInfo.getSecurityPatch().equalsIgnoreCase(holder.titleView.getText().toString())) {
                  holder.subtitleView.setText(deviceInfo.toggleOptionN());
               }
            }
         });
      } catch(Exception exception) {
         AppLog.logException(exception, false);
      }
   }
   
}
