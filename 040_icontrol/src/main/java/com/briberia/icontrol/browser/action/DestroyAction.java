/*
 * Swing action labelled "Destroy" that calls destroy on the Jini DestroyAdmin given at
 * construction.
 */
package com.briberia.icontrol.browser.action;

import com.sun.jini.admin.DestroyAdmin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class DestroyAction extends AbstractAction {
	
	private static final long serialVersionUID = 350L;

	private static final Logger log = Logger.getLogger(DestroyAction.class);
    
    /**
     * May be null, in which case firing the action does nothing.
     */
    DestroyAdmin destroyable;
    
    /**
     * Creates a new instance of DestroyAction
     */
    public DestroyAction(DestroyAdmin da) {
        super("Destroy");
        destroyable = da;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {

        if (destroyable != null) {
            try {
                destroyable.destroy();
            } catch (Exception exc) {
                // Failures are logged and swallowed, so the exception never reaches the Swing
                // event thread.
                log.error("actionPerformed - destroying target", exc);
            }
        }
    }
}
