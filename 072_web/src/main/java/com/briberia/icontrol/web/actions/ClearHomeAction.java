/*
 * Clears the frame's home page, then disables itself and the paired open-home action because no
 * home page remains.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.StandardModeFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ClearHomeAction extends AbstractAction {
    ICWFrame app = null;
    OpenHomeAction oha;

    public ClearHomeAction(ICWFrame app, OpenHomeAction oha) {
        this.app = app;
        setEnabled(false);
        this.oha = oha;
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }
    
    public void execute() {
        app.removeHomePage();
        setEnabled(false);
        oha.setEnabled(false);
        // In standard mode the home-page menu item stays usable only while a page is shown.
        if (app instanceof StandardModeFrame) {
            ((StandardModeFrame)app).enableHomePageItem(app.getPage() != null);
        }
    }

}
