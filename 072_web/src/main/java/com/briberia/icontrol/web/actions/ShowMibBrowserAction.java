package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.tools.MibBrowserHelper;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action that shows the MIB Browser. It uses the 
 * {@link com.briberia.icontrol.tools.MibBrowserHelper} to actually start the application.
 */
public final class ShowMibBrowserAction extends AbstractAction {
    
	/** The logger for this class */
    private static final Logger log = Logger.getLogger(ShowMibBrowserAction.class);
    
    /** The model */
    private ActionableFigure model = null;
    
    /** The parent */
    private JFrame parent = null;

    /**
     * Constructor.
     * 
     * @param model The model
     * @param parent The parent application frame
     */
    public ShowMibBrowserAction(ActionableFigure model, JFrame parent) {
    	this(model, parent, "Show in MIB Browser...");
    }
    
    /**
     * Constructor.
     * 
     * @param model The model
     * @param parent The parent application frame
     * @param label The initial menu label to set
     */
    public ShowMibBrowserAction(ActionableFigure model, JFrame parent, String label) {
        super(label);
        if (model == null) {
            throw new IllegalArgumentException("model is null");
        }
        this.model = model;
        this.parent = parent;
    }
    
    /**
     * Get the icon to use in the displayed dialog. This is derived from
     * the associated parent (if one exists), or is null otherwise.
     * 
     * @return The icon to use. May be null
     */
    protected Image getIcon() {
       Image icon = null;
       
       if (this.parent != null) {
           icon = this.parent.getIconImage();
       }       
       return icon;
    }
    
    /**
     * Action performed
     * 
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
        
        final AlarmDescriptor desc = this.model.getAlarmDescriptor();
        
        // Safety check, we really shouldn't be showing this option for non-SNMP objects.
        // Show an error if this occurs.
        if (MibBrowserHelper.checkForSnmpObject(desc)) {
            showMibBrowser(desc);
        }
        else {
            JOptionPane.showMessageDialog(
                    this.parent, 
                    "Cannot open the MIB Browser on a non-SNMP object.", 
                    "Error", 
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Show the MIB browser for the specified descriptor
     * 
     * @param desc The descriptor
     */
    private void showMibBrowser(AlarmDescriptor desc) {
        
        try {
            MibBrowserHelper helper = new MibBrowserHelper();
            boolean success = helper.showBrowser(desc, getIcon());
            if (!success) {
                throw new IllegalStateException("Unable to show MIB Browser");
            }
        }
        catch (Exception ex) {
            log.error("actionPerformed - MIB browser failed", ex);
            ErrorDialog.showErrorDialog(this.parent, "Error", "Failed to launch MIB Browser.", ex);
        }
    }
    
    /**
     * Convenience method that determines if the input model possesses
     * the required properties to launch the MIB Browser. This checks that the 
     * model is not null and that its object is an SNMP object.
     * <BR><BR>
     * Components of menus wishing to disable components based on whether
     * or not the MIB browser can be launched may control their enable 
     * status based on this method.
     * 
     * @param model The model to check
     * @return true if the model can be used to launch the MIB browser, false otherwise
     */
    public static boolean canLaunchBrowser(ActionableFigure model) {
        return (model != null && MibBrowserHelper.checkForSnmpObject(model.getAlarmDescriptor()));
    }
}
