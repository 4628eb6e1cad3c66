/*
 * Swing action labelled "Refresh" that asks a page runtime UI to refresh itself and reports any
 * failure both in the log and in an error dialog parented on the owning frame.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class RefreshPageAction extends AbstractAction
{
    private static final Logger log = Logger.getLogger(RefreshPageAction.class);
    
    /**
     * Kept only as the parent window for the error dialog.
     */
    private JFrame owner = null;
    private PageRuntimeUI ui;
    
    public RefreshPageAction( PageRuntimeUI ui, ICWFrame owner )
    {
    	super( "Refresh" );
    	this.owner = owner;
    	this.ui = ui;
    }

    public void actionPerformed(ActionEvent e)
    {
        execute();
    }
    
    /**
     * Can be called directly as well as from actionPerformed; any exception from the refresh is
     * caught here, so callers never see it.
     */
    public void execute()
    {
        try
        {
            ui.refresh();
        }
        catch( Exception exc )
        {
            log.error( "execute - Could not refresh", exc );
            ErrorDialog.showErrorDialog( owner, "iControlWeb", "Could not refresh page", exc );
        }
    }
}
