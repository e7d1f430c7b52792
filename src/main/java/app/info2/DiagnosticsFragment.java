/*
 * Builds a diagnostics screen as a list of tappable items, each bound to a click listener that
 * opens a viewer or starts a background check. The connection, login and storage checks follow one
 * pattern: build a cancellable AlertDialog with a running message, start an AsyncTask that holds
 * the dialog, then show the dialog. Each task's background step computes one integer result code
 * and publishes it once, and the progress callback on the UI thread maps that code to a message
 * and relabels the dialog button. A static resumed flag, set by onPause and onResume, is read by
 * each task's background step.
 */
package app.info2;

import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.settings.ZypeSettings;
import app.upload.UploadManager;
import app.melrebex.CertificateManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.information.R;

import java.util.ArrayList;

import notification.NotificationStore;

public class DiagnosticsFragment extends DebugActionsFragment
{
    /**
     * Static so the static nested tasks can read it without a fragment reference, which also means
     * all instances of the fragment share it; it starts true, so a task run before any onPause
     * sees the fragment as resumed.
     */
    public static boolean resumed = true;

    /**
     * Assigned in setupList; stays null until onCreateView has run, or if setupList throws before
     * the assignment.
     */
    public InfoAdapter adapter = null;

    /**
     * Used by the row click listener in setupList to reach the current adapter through the
     * enclosing fragment at the time of each tap.
     */
    public static InfoAdapter getAdapter(DiagnosticsFragment parent)
    {
        return parent.adapter;
    }

    public static boolean isFragmentResumed()
    {
        return resumed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The list is filled right after inflation, so the returned view already carries its
        // adapter unless setupList failed.
        View content = inflater.inflate(R.layout.fragment_diagnostics, container, false);

        setupList(content);
        return content;
    }

    /**
     * The cancel listener is empty because an AlertDialog button dismisses the dialog after
     * calling it; the task keeps running, but once the dialog is dismissed its isShowing check
     * drops the result.
     */
    public void runConnectionCheck(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.connection_check_title)
               .setMessage(R.string.task_running)
               .setCancelable(true)
               .setNegativeButton(R.string.dialog_cancel,
                                  new DialogInterface.OnClickListener()
                                  {
                                      public void onClick(DialogInterface dialog, int id)
                                      {
                                      }
                                  }
        );

        AlertDialog dialog = builder.create();
        // The task starts before show, but its published result is delivered through the main
        // thread's message queue, so it cannot be handled until this method has returned and the
        // dialog is already showing.
        new ServerCheckTask(dialog).execute();
        dialog.show();
    }

    public void runLoginCheck(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.login_check_title)
                .setMessage(R.string.task_running)
                .setCancelable(true)
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        }
                );

        AlertDialog dialog = builder.create();
        new LoginCheckTask(dialog).execute();
        dialog.show();
    }

    /**
     * Both the login check item and the login dialog item end up here, so they run the same
     * LoginCheckTask.
     */
    public void runLoginCheckDialog(Context context)
    {
        runLoginCheck(context);
    }

    public void runStorageCheck(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.storage_check_title)
                .setMessage(R.string.task_running)
                .setCancelable(true)
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        }
                );

        // Same order as the connection check: the task is started first and the dialog is shown
        // before any result can arrive.
        AlertDialog dialog = builder.create();
        new StorageCheckTask(dialog).execute();
        dialog.show();
    }

    /**
     * Appends items in a fixed order, eight always and a ninth only when stored requests exist,
     * then copies them to an array; for example, three stored requests give nine items and none
     * gives eight. Row positions in the list match this order.
     */
    public final synchronized InfoAdapter.Item[] createMenuItems(Context context)
    {
        // Used only to supply the update data that the stored requests lookup needs.
        ConfigurationManager configurationManager = new ConfigurationManager(context);

        ArrayList<InfoAdapter.Item> result = new ArrayList<InfoAdapter.Item>();

        // This item is built without a drawable argument, unlike every later item.
        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.connectivity_item_title),
                context.getResources().getString(R.string.connectivity_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openConnectivityChecker(v.getContext());
                    }
                }));

        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.storage_check_item_title),
                                        context.getResources().getString(R.string.storage_check_item_description),
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                runStorageCheck(v.getContext());
                                            }
                                        },
                                        android.R.drawable.ic_menu_upload));

        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.login_check_item_title),
                context.getResources().getString(R.string.login_check_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        runLoginCheck(v.getContext());
                    }
                },
                R.drawable.ic_diagnostics_item));

        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.connection_check_item_title),
                context.getResources().getString(R.string.connection_check_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        runConnectionCheck(v.getContext());
                    }
                },
                android.R.drawable.ic_menu_search));

        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.prompt_item_title),
                context.getResources().getString(R.string.prompt_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showPrompt(v.getContext(), false);
                    }
                },
                android.R.drawable.ic_menu_rotate));

        // Reuses the connection check description string for the login dialog item.
        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.login_dialog_item_title),
                                        context.getResources().getString(R.string.connection_check_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        runLoginCheckDialog(v.getContext());
                    }
                },
                android.R.drawable.sym_action_chat));

        result.add(new InfoAdapter.Item(context.getResources().getString(R.string.video_purposes_item_title),
                context.getResources().getString(R.string.viewer_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openVideoPurposesViewer(v.getContext());
                    }
                },
                android.R.drawable.ic_menu_view));

        // The title is computed once, when the list is built, and is not refreshed while the view
        // lives.
        result.add(new InfoAdapter.Item(buildTitle(context),
                context.getResources().getString(R.string.requests_item_description),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startTask(v);
                    }
                },
                                        R.drawable.ic_diagnostics_item));

        // Built here only to count stored requests for the current update data; the count decides
        // whether the last item is added.
        NotificationStore store = new NotificationStore(context);

        // Only offer the stored requests viewer when there is something to show
        if (store.getRequests(configurationManager.getUpdateData()).size() > 0)
        {
            result.add(new InfoAdapter.Item(context.getResources().getString(R.string.stored_requests_item_title),
                    context.getResources().getString(R.string.viewer_item_description),
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openRequestsViewer(v.getContext());
                        }
                    },
                    android.R.drawable.ic_menu_view));
        }

        // An array sized exactly to the list is filled in place by toArray, so no second array is
        // allocated.
        InfoAdapter.Item[] output = new InfoAdapter.Item[result.size()];

        result.toArray(output);

        return output;
    }

    public final ListView findListView(View content)
    {
        return content.findViewById(R.id.diagnostics_list);
    }

    public void setupList(View content)
    {
        try
        {
            // The menu is built only when the view is created, so the conditional stored requests
            // item reflects the store at that moment and is not rechecked on resume.
            adapter = new InfoAdapter(content.getContext(),
                    R.layout.diagnostics_list_item,
                    createMenuItems(content.getContext()));
            ListView listView = findListView(content);
            listView.setAdapter(adapter);
            listView.setClickable(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Passes the inflated root view, not the tapped row, to the item listener, so
                    // every listener's v.getContext() is the root view's context; the position
                    // indexes the array in the order createMenuItems built it.
                    getAdapter(DiagnosticsFragment.this).getItem(position).listener.onClick(content);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception while building leaves the list without an adapter; it is logged and
            // swallowed so onCreateView still returns the inflated view.
            AppLog.logException(e, false);
        }
    }

    @Override
    public String getTitle(Context context)
    {
        return context.getResources().getString(R.string.diagnostics_title);
    }

    @Override
    public void onPause()
    {
        // Cleared before the superclass call; a task whose background step checks the flag after
        // this point takes its paused branch.
        resumed = false;

        String.format("DiagnosticsFragment :: onPause :: runningDiagnosticsFragmentTasks:[%b]", resumed);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Set again on resume, so checks started after returning to the fragment do their work.
        resumed = true;

        String.format("DiagnosticsFragment :: onResume :: runningDiagnosticsFragmentTasks:[%b]", resumed);
        super.onResume();
    }

    // Result codes: 0 success, -1 check failed, -100 error, -201 fragment no longer resumed
    @SuppressLint("NewApi")
    public static class ServerCheckTask extends AsyncTask<Void,
                                                           Integer,
                                                           Void>
    {
        /**
         * Held so the result callback can update the message and button of the dialog that started
         * the task.
         */
        public final AlertDialog dialog;

        public final Context context;

        public ServerCheckTask(AlertDialog dialog)
        {
            this.dialog = dialog;

            // Taken from the dialog in the constructor, which runs on the caller's thread before
            // execute, and reused by the background step.
            this.context = dialog.getContext();
        }

        @Override
        public void onProgressUpdate(Integer... values)
        {
            int result = values[0];

            String.valueOf(result);

            // A dismissed dialog, by Cancel, back or a touch outside since it is cancellable,
            // makes the result be dropped silently.
            if (dialog.isShowing())
            {
                String message = null;

                // Codes without a case fall to default; for example -100, left when the background
                // step throws, shows the generic task failed message.
                switch (result)
                {
                    case 0:
                        message = dialog.getContext().getResources().getString(R.string.connection_check_succeeded);
                        break;
                    case -1:
                        message = dialog.getContext().getResources().getString(R.string.connection_check_failed);
                        break;
                    case -201:
                        message = dialog.getContext().getResources().getString(R.string.task_cancelled);
                        break;
                    default:
                        message = dialog.getContext().getResources().getString(R.string.task_failed);
                        break;
                }

                dialog.setMessage(message);
                // getButton is called after the dialog was shown, so the negative button exists
                // and its label changes from cancel to close once a result is in.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.dialog_close);
            }
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // Stays -100 when an exception is thrown before any assignment, and the finally block
            // still publishes it.
            int result = -100;

            try
            {
                if (DiagnosticsFragment.isFragmentResumed())
                {
                    // Configuration is persisted before the certificate check, and only when the
                    // fragment is resumed.
                    ConfigurationManager.persistConfiguration(context);

                    CertificateManager certificateChecker = new CertificateManager(context);

                    // A true local certificate check gives 0 and a false one gives -1; each maps
                    // to its own connection message.
                    if (certificateChecker.checkLocalCertificate())
                    {
                        result = 0;
                    }
                    else
                    {
                        result = -1;
                    }
                }
                else
                {
                    result = -201;
                }
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                // Runs on success, failure and exception alike, so each run publishes exactly one
                // code to onProgressUpdate.
                publishProgress(result);
            }

            return null;
        }
    }

    @SuppressLint("NewApi")
    public static class LoginCheckTask extends AsyncTask<Void,
                                                          Integer,
                                                          Void>
    {
        public final AlertDialog dialog;

        public final ConfigurationManager helper;

        public LoginCheckTask(AlertDialog dialog)
        {
            this.dialog = dialog;

            // Created on the calling thread from the dialog context and then used from the
            // background step.
            this.helper = new ConfigurationManager(dialog.getContext());
        }

        @Override
        public void onProgressUpdate(Integer... values)
        {
            int result = values[0];

            String.valueOf(result);

            if (dialog.isShowing())
            {
                String message = null;

                switch (result)
                {
                    case 0:
                        message = dialog.getContext().getResources().getString(R.string.task_succeeded);
                        break;
                    case -201:
                        message = dialog.getContext().getResources().getString(R.string.task_cancelled);
                        break;
                    default:
                        message = dialog.getContext().getResources().getString(R.string.task_failed);
                        break;
                }

                dialog.setMessage(message);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.dialog_close);

                // On any non-zero code a short toast shows the configuration server from settings,
                // next to the failure message.
                if (result != 0)
                {
                    ZypeSettings settings = new ZypeSettings(dialog.getContext());

                    Toast.makeText(dialog.getContext(), settings.getConfigurationServer(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public Void doInBackground(Void... params)
        {
            int result = -100;

            try
            {
                // The database is recreated and the configuration persisted before the resumed
                // check, so both steps run even when the fragment is paused.
                helper.recreateDatabase();

                helper.persistCurrentConfiguration();

                // The && short-circuits, so runUpdate is called only while resumed; a paused
                // fragment and a false runUpdate both give -201 and show the cancelled message.
                if (DiagnosticsFragment.isFragmentResumed() && helper.runUpdate(false, true, false, false))
                {
                    ServerConfig config = helper.getGeneralSettings();

                    // An exception here leaves result at -100, reported by the default branch as
                    // failed.
                    helper.checkConfigurationSettings(config);

                    result = 0;
                }
                else
                {
                    result = -201;
                }
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                publishProgress(result);
            }

            return null;
        }
    }

    @SuppressLint("NewApi")
    public static class StorageCheckTask extends AsyncTask<Void,
                                                            Integer,
                                                            Void>
    {
        public final AlertDialog dialog;

        public StorageCheckTask(AlertDialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onProgressUpdate(Integer... values)
        {
            // Maps codes like the login task: 0 succeeded, -201 cancelled, anything else failed.
            int result = values[0];

            String.valueOf(result);
            // This callback updates the dialog without an isShowing check, unlike the other two
            // tasks.
            String message = null;

            switch (result)
            {
                case 0:
                    {
                        message = dialog.getContext().getResources().getString(R.string.task_succeeded);
                    }
                    break;
                case -201:
                    {
                        message = dialog.getContext().getResources().getString(R.string.task_cancelled);
                    }
                    break;
                default:
                    {
                        message = dialog.getContext().getResources().getString(R.string.task_failed);
                    }
                    break;
            }

            dialog.setMessage(message);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.dialog_close);

            // On any non-zero code a toast shows the upload log URL and the app value from the
            // general settings, joined by a colon.
            if (result != 0)
            {
                ConfigurationManager helper = new ConfigurationManager(dialog.getContext());

                ServerConfig settings = helper.getGeneralSettings();

                Toast.makeText(dialog.getContext(), settings.uploadSyslogUrl + ":" + settings.wowzaApp, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // When the fragment is paused the upload is skipped and this -100 stays, so the dialog
            // shows failed rather than cancelled.
            int result = -100;

            try
            {
                if (DiagnosticsFragment.isFragmentResumed())
                {
                    // The code returned by the upload is published as is: 0 shows success, -201
                    // shows cancelled and any other value shows failed.
                    result = UploadManager.uploadDeviceLog(dialog.getContext());
                }
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
            finally
            {
                // Publishing from finally makes sure the dialog gets one code even when the upload
                // throws.
                publishProgress(result);
            }

            return null;
        }
    }
}
