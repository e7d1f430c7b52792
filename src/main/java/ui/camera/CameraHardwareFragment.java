/*
 * Shows one camera's name/value details as a list, and a long press opens any row in a dialog. The
 * constructor gets a CameraApiBase for the given id. onCreateView inflates the shared info-list
 * layout and calls setUpList, which loads the camera's name/value pairs into a PairListAdapter and
 * attaches the long-press handler. The title comes from CameraInfoFragment.formatTitle, using the
 * camera's own id.
 */
package ui.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import app.info2.InfoFragment;
import app.info2.PairListAdapter;
import app.util.NameValue;
import app.video.CameraApiBase;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.camera.R;

@SuppressLint("ValidFragment")
public class CameraHardwareFragment extends InfoFragment {
    /**
     * CameraInfoFragment uses this key twice when it starts the viewer activity: as the fragment
     * selector and as the extra that holds the camera id.
     */
    public static final String CAMERA_ID_KEY = "fragment_camera_information_camera_id";

    /**
     * Set once in the constructor and read by getTitle and getCameraInfoItems.
     */
    public CameraApiBase cameraHardware = null;
    public PairListAdapter adapter = null;

    public CameraHardwareFragment(Context context, int cameraId) {
        super();
        cameraHardware = CameraApiBase.open(context, cameraId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        setUpList(view);
        return view;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getTitle(Context c) {
        return CameraInfoFragment.formatTitle(c, cameraHardware.getCameraId());
    }

    /**
     * Copies the hardware's name/value list into an array of the same size and order for the
     * adapter. It is synchronized on this fragment instance.
     */
    public final synchronized NameValue [] getCameraInfoItems(Context context) {
        List<NameValue> items = cameraHardware.getNameValues();
        NameValue [] itemsArray = new NameValue[items.size()];
        items.toArray(itemsArray);
        return itemsArray;
    }

    public final ListView findListView(final View view) {
        return view.findViewById(R.id.info_list);
    }

    /**
     * Any exception thrown while building items or wiring the list is logged, including one from
     * the hardware query, and the list is left without an adapter.
     */
    public void setUpList(final View view) {
        try {
            adapter = new PairListAdapter(
                    view.getContext(), R.layout.pair_list_item, getCameraInfoItems(view.getContext()));
            ListView list = findListView(view);
            list.setAdapter(adapter);
            list.setClickable(true);
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on each row view carrying its PairListAdapter holder as the tag, so
                    // the dialog can reuse the row's visible title and value text.
                    PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)view.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(holder.titleView.getText());
                    builder.setMessage(holder.subtitleView.getText());
                    // The button needs no action, because pressing a dialog button dismisses the
                    // dialog by itself.
                    builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }
}
