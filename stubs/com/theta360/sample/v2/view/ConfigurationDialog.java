// Stand-in for the RICOH THETA SDK sample's ConfigurationDialog (served by no registry): only its
// listener, which receives the chosen rotation inertia.
package com.theta360.sample.v2.view;

import app.imaging.InertiaLevel;

public class ConfigurationDialog {

    public interface DialogBtnListener {
        void onDialogCommitClick(InertiaLevel inertia);
    }
}
