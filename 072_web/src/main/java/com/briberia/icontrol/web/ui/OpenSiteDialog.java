package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import javax.swing.JDialog;

/**
 * Dialog that allows the user to open a local or remote site.
 */
public class OpenSiteDialog extends JDialog {

    public OpenSiteDialog(String title, MirandaPageMaker app) {
        // Modal here, but OpenSitePanel sets it back to non-modal.
        super(app, title, true);
        getContentPane().add(new OpenSitePanel(this, app));
    }
}
