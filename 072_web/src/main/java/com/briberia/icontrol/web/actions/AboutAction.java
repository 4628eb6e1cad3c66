/*
 * Shows the application's About dialog when triggered, creating it on first use with the splash
 * image and version text and reusing it afterwards.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.AboutDialog;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class AboutAction extends AbstractAction {
    private JFrame owner;
    private AboutDialog dialog;
	    
    public AboutAction(JFrame owner) {
    	this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
    	execute();
    }
    
    public void execute() {
        // Built only once per action, so later invocations just reshow the same dialog owned by
        // the given frame.
        if (dialog == null) {
            dialog = 
                    new AboutDialog(owner, 
                                    "About iControlWeb", 
                                    new ImageIcon(
                                    		getClass().
                                    		getResource("/com/briberia/icontrol/web/images/logos/icontrolweb-splashscreen.gif")),
                                    new Rectangle(15,370,150,20),
                                    "Version 3.00");
        }
        
        dialog.setVisible(true);
	}

}
