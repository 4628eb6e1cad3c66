/*
 * Reloads the layout the frame currently shows by turning its current layout into a string,
 * stripping the extension and handing it to loadNewPage; failures are logged and shown to the
 * user.
 */
package com.briberia.kaleido.app.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.kaleido.app.HeadFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A wall action able to refresh the latest loaded layout.
 */
public class RefreshLayoutAction extends AbstractAction {
	
    //----------------------------------------------------------
    // Constants and enumerated types
    //----------------------------------------------------------
			
    private static final Log log = LogFactory.getLog(RefreshLayoutAction.class);
    
	//----------------------------------------------------------
	// Data members
	//---------------------------------------------------------- 
	
    private HeadFrame frame;
	
	//----------------------------------------------------------
	// Constructors
	//----------------------------------------------------------
    
    public RefreshLayoutAction(HeadFrame frame)  {
        super("Refresh");
        
        this.frame = frame;
    } 
    
	//----------------------------------------------------------
	// Methods
	//----------------------------------------------------------
	    
    public void actionPerformed(ActionEvent e) {
        execute();
    }
    
    public void execute() {
        try {
            
            String url = frame.getCurrentLayout().toString();
            // replaceAll takes a regex and removes every ".mpf" anywhere in the string, not only a
            // trailing one: "walls/a.mpf" becomes "walls/a", and "x.mpf/b.mpf" becomes "x/b".
            url = url.replaceAll("\\.mpf", "");
            frame.loadNewPage(url);
            
        }
        catch(Exception ex) {
            // A null current layout makes toString throw, which lands here like any other failure.
            log.error("execute - Could not load page",ex);
            ErrorDialog.showErrorDialog(frame, "KaleidoWall", "Could not load layout: "+ ex.getMessage(), ex);
        }
    }
}
