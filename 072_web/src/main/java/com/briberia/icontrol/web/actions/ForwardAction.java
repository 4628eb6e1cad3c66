/*
 * Steps the page history forward through the script-level History object and reports load failures
 * in an error dialog on the frame.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.History;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class ForwardAction extends AbstractAction {
    private static final Logger log = Logger.getLogger(ForwardAction.class);
    private ICWFrame app = null;
    private History jsHistory;

    public ForwardAction(ICWFrame app,History jsHistory) {
        super("Forward");
        this.app = app;
        this.jsHistory = jsHistory;
        // Enabled only if a next page exists at construction; this class never updates it later.
        setEnabled(jsHistory.jsGet_next() != null);
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }
    
    public void execute() {
        try {
            jsHistory.jsFunction_foward();
        } catch (Exception ex) {
            log.error("execute - Could not load page",ex);
            ErrorDialog.showErrorDialog(app,"iControlWeb","Could not load page",ex);
        }
    }
    
}
