/*
 * Lets the user pick one page of the frame's current site and loads it into the frame. execute
 * fetches the site's page list through a foxtrot worker and shows it in a single-selection list
 * dialog. The chosen entry is resolved against the site's pages path, and the resulting URL is
 * handed to the frame. Any failure on this path is logged and reported in an error dialog, so
 * execute never throws.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.site.SiteVariables;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * This action is responsible for loading a page into the application frame.<br>
 */
public class OpenPageAction extends AbstractAction implements SiteVariables {

    private static final Logger log = Logger.getLogger(OpenPageAction.class);
    
    /**
     * The frame into which the action is executed.
     */
    private ICWFrame app = null;

    /**
     * Constructor.
     * @param app the aplication frame
     */
    public OpenPageAction(ICWFrame app) {
        this.app = app;
        // Bound buttons and menu items stay inactive until setEnabled(true) is called; execute can
        // still be called directly, as OpenSiteAction does.
        setEnabled(false);
    }

    /**
     * ActionListener implementation method.
     * @param e the action event argument
     */
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    /**
     * Executes the action.
     */
    public void execute() {
        try {
            // Worker.post runs the task off the event thread while Swing keeps dispatching events,
            // then returns its result or rethrows its exception here, so a slow site query does
            // not freeze the window.
            Collection c = (Collection) Worker.post(new Task() {
                public Object run() throws Exception {
                    return app.getSite().getAllPages();
                }
            });
            // A null list means there is nothing to offer, so no dialog is shown and nothing is
            // reported.
            if (c == null) {
                return;
            }

            GetObjectFromListDialog pageDialog = new GetObjectFromListDialog(new Vector(c),
                    ListSelectionModel.SINGLE_SELECTION, "Select page ...", null, "Open", "Cancel",
                    app);
            pageDialog.setLocationRelativeTo(app);
            pageDialog.setVisible(true);
            Vector pagesTab = pageDialog.getValidatedObject();
            // A null result counts as no choice, and the current page stays loaded.
            if (pagesTab != null) {
                // The entry's string form is resolved as a relative URL against the pages path,
                // e.g. base ".../pages/" with entry "main.xml" gives ".../pages/main.xml".
                app.loadNewPage(new URL(app.getSite().getPagesPath(), pagesTab.get(0).toString())
                        .toString());
            }
        } catch (Exception ex) {
            log.error("execute - Could not load page", ex);
            ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not load page", ex);
        }
    }
}
