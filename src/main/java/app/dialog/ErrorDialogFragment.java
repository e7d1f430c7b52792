package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    public static ErrorDialogFragment newInstance(Dialog dialog) {
        return newInstance(dialog, null);
    }

    public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // A null dialog fails here with the given message instead of failing later when the
        // fragment shows it.
        Dialog nonNullDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Removing the dialog's existing listeners leaves the fragment as the only route for
        // cancel and dismiss callbacks.
        nonNullDialog.setOnCancelListener(null);
        nonNullDialog.setOnDismissListener(null);
        dialogFragment.dialog = nonNullDialog;
        if (onCancelListener != null) {
            dialogFragment.cancelListener = onCancelListener;
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog lives only in a field, so a fragment created without newInstance has none;
        // turning off showsDialog stops the fragment from trying to display null.
        if (this.dialog == null) {
            this.setShowsDialog(false);
        }

        return this.dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reading the field once means the null check and the call use the same listener.
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }

    }
}
