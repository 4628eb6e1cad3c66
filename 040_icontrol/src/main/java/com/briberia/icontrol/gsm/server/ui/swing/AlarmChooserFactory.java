/*
 * Supplies Swing user interfaces for a remote alarm service as a Jini ServiceUI factory.
 * getJComponent looks through the ServiceItem's attribute entries for a UIDescriptor whose role
 * equals the role given at construction. It resolves the main-UI role to either a tree panel or a
 * chooser panel and builds that panel from the ServiceItem. The getJDialog variants ignore the
 * role and always build an alarm tree dialog. They turn a RemoteException during construction into
 * an error dialog made by the two static helpers, which the chooser panel also uses.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * A JiniServiceUI for selecting alarms.
 * 
 */
public class AlarmChooserFactory implements JComponentFactory, JDialogFactory {
    private static final long serialVersionUID = 742112629494268943L;

    private static final Logger log = Logger.getLogger(AlarmChooserFactory.class);

    /**
     * Role this factory answers for; getJComponent compares it with each UIDescriptor's role and,
     * for the main-UI role, maps it to a concrete panel role.
     */
    String role;

    /**
     * Constructs an instance of this class with the given role.
     * 
     * @param role
     *            The role of this UI
     */
    public AlarmChooserFactory(String role) {
        this.role = role;
    }

    /**
     * Returns a UI component with the requested role or null if the UI cannot
     * fulfill the requested role.
     * 
     * @param roleObject
     *            The ServiceItem requesting a specific role of this UI
     * 
     */
    public JComponent getJComponent(Object roleObject) {
        // check if this factory can handle the roleObject
        if (!(roleObject instanceof ServiceItem)) {
            return null;
        }
        ServiceItem item = (ServiceItem) roleObject;
        // check if UIDescriptor for requested role exists in ServiceItem
        Entry[] entries = item.attributeSets;
        // The first UIDescriptor whose role matches decides the result, and entries of other types
        // are skipped. If the matching role maps to neither panel, the scan goes on and ends with
        // null.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor) entries[i];
                if (uidesc.role.equals(role)) {
                    // Create appropriate panel - default is "alarm tree"
                    String realRole = role;
                    // The main-UI role is resolved from the "lax.application.name" system
                    // property. A name containing "kedit" in any case, e.g. "KEdit Tool"
                    // lowercased to "kedit tool", gets the chooser panel; any other name, or none,
                    // gets the alarm tree.
                    if ("net.jini.lookup.ui.MainUI".equals(role))
                    {
                    	String appName = System.getProperty("lax.application.name");
                    	if (appName != null && appName.toLowerCase().indexOf("kedit") != -1) {
                    		realRole = "com.briberia.icontrol.gsm.AlarmChooserRole";
                    	}
                    	else {
                    		realRole = "com.briberia.icontrol.gsm.AlarmTreeRole";
                    	}
                    }
                    if ("com.briberia.icontrol.gsm.AlarmTreeRole".equals(realRole)) {
                    	try
                    	{
	                        return new AlarmTreePanel(item);
                    	}
                    	catch (RemoteException xcpt) {
                    		// A remote failure while building the tree is logged and shown as a
                    		// label, so the caller still receives a component.
                    		log.error("getJComponent",xcpt);
                    		return new JLabel("An exception has occured: "+xcpt.getMessage());
                    	}
                    }
                    if ("com.briberia.icontrol.gsm.AlarmChooserRole".equals(realRole)) {
                        return new AlarmChooserPanel(item);
                    }
                }
            }
        }
        // Reached when the role object is a ServiceItem with no UIDescriptor for this role.
        return null;
    }

    /**
     * Every getJDialog variant ignores the role, casts the role object to ServiceItem and builds a
     * tree dialog. Overloads without a modal flag make it non-modal, and this one has no owner.
     */
    public JDialog getJDialog(Object roleObject) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, (Frame) null, false);
        } catch (RemoteException xcpt) {
            return (getErrorDialog((Frame) null, xcpt));
        }
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, false);
        } catch (RemoteException xcpt) {
            return (getErrorDialog(owner, xcpt));
        }
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, false);
        } catch (RemoteException xcpt) {
            return (getErrorDialog(owner, xcpt));
        }
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, modal);
        } catch (RemoteException xcpt) {
            return (getErrorDialog(owner, xcpt));
        }
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, modal);
        } catch (RemoteException xcpt) {
            return (getErrorDialog(owner, xcpt));
        }
    }

    /**
     * Error dialogs use the throwable's localized message as their text and pass the throwable
     * itself along; the two overloads differ only in owner type.
     */
    public static JDialog getErrorDialog(Frame owner, Throwable t) {
        return new ErrorDialog(owner, "An error has occured", t.getLocalizedMessage(), t);
    }

    public static JDialog getErrorDialog(Dialog owner, Throwable t) {
        return new ErrorDialog(owner, "An error has occured", t.getLocalizedMessage(), t);
    }
}
