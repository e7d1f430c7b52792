package app.info2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.information.R;

import java.util.ArrayList;

/**
 * Debug-tools tab: a list of actions grouped into a tools section and a viewers section, each row
 * opening a prompt, dialog or viewer.
 */
public class InformationFragment2 extends DebugActionsFragment {

    public InfoAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_info_actions, container, false);
        setupList(root);
        return root;
    }

    /**
     * Builds a fresh array on every call, in the order shown, so list position maps straight to
     * the adapter index used by the click handler. Strings are resolved from the given context, so
     * they follow its locale.
     */
    public final synchronized InfoAdapter.Item[] buildMenuItems(final Context context) {
        ArrayList<InfoAdapter.Item> list = new ArrayList<>();

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_password), context.getResources().getString(R.string.info_section_tools), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordPrompt(v.getContext());
            }
        }, android.R.drawable.ic_menu_rotate));


        // The second argument true is passed on to the crash test dialog.
        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_crash_test), context.getResources().getString(R.string.info_section_tools), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCrashTestDialog(v.getContext(), true);
            }
        }, android.R.drawable.ic_menu_close_clear_cancel));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_settings), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_configuration), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfigurationViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_certificates), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCertificateViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_cache_dir), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCacheDirViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_camera_settings), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraSettingsPrompt(v.getContext());
            }
        }, android.R.drawable.ic_menu_camera));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_video_purposes), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPurposesViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_requests), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRequestsViewer(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));

        list.add(new InfoAdapter.Item(context.getResources().getString(R.string.info_action_network_check), context.getResources().getString(R.string.info_section_viewers), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runNetworkHealthCheck(v.getContext());
            }
        }, android.R.drawable.ic_menu_view));


        // Sized to the list so toArray fills it in place and returns exactly ten items.
        InfoAdapter.Item[] array = new InfoAdapter.Item[list.size()];
        list.toArray(array);
        return array;
    }

    public final ListView findListView(View root) {
        return root.findViewById(R.id.info_action_list);
    }

    /**
     * Any failure while building the list is logged and swallowed, leaving the tab empty and
     * adapter possibly null rather than crashing the host screen.
     */
    public void setupList(final View root) {
        try {
            adapter = new InfoAdapter(root.getContext(), R.layout.item_info_action, buildMenuItems(root.getContext()));
            ListView listView = findListView(root);
            listView.setAdapter(adapter);
            listView.setClickable(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the item back from the adapter by position, so the order from
                    // buildMenuItems decides which action runs.
                    InfoAdapter.Item item = adapter.getItem(position);
                    // Passes the fragment root, not the tapped row, so every action gets its
                    // context from the same view.
                    item.listener.onClick(root);

                }
            });
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.info_debug_title);
    }


}
