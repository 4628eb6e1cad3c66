/*
 * Menu action labelled "General status managers..." that builds a new MultiGSMServiceUIDialog over
 * the application's main frame on each invocation, sizes it with pack and shows it.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.IControlBrowserAppl;
import com.briberia.icontrol.gsm.client.MultiGSMServiceUIDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowGSMAdminAction extends AbstractAction {

    private static final long serialVersionUID = 2785086443470963325L;

    public ShowGSMAdminAction() {
        super("General status managers...");
    }


    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        MultiGSMServiceUIDialog dialog = new MultiGSMServiceUIDialog(IControlBrowserAppl.frame);
        dialog.pack();
        dialog.setVisible(true);        
    }
      
    


}
