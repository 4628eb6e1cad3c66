/*
 * Serves Jini service UI for alarm browsing, both as embedded components and as dialogs.
 * getJComponent looks for a UIDescriptor whose role equals the role given at construction. It maps
 * the MainUI role to either the chooser role or the tree role, depending on which application is
 * running, and then builds the matching panel. Every getJDialog overload ignores the role and
 * opens an AlarmTreeDialog instead. When that dialog's construction throws RemoteException, the
 * overload returns an ErrorDialog.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class AlarmChooserFactory implements JComponentFactory, JDialogFactory {
    
    private static final long serialVersionUID = 742112629494268943L;
    private static final Logger log = Logger.getLogger(AlarmChooserFactory.class);

    /**
     * The role this factory answers for in getJComponent; a descriptor must carry exactly this
     * string to match.
     */
    String role;
    
    public AlarmChooserFactory(String role) {
        this.role = role;
    }

    public JComponent getJComponent(Object roleObj) {
        if (! (roleObj instanceof ServiceItem)) {
            return null;
        }
        ServiceItem item = (ServiceItem) roleObj;
        Entry[] entries = item.attributeSets;
        for (int i=0; i < entries.length; i++) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor) entries[i];
                if (uidesc.role.equals(role)) {
                    String realRole = role;
                    // The MainUI role is not a panel of its own: it becomes the chooser role under
                    // one named host application and the tree role everywhere else.
                    if ("net.jini.lookup.ui.MainUI".equals(role)) {
                        // Special case: running under kedit
                            // we return AlarmChooserRole
                        // Otherwise we return AlarmTreeRole
                        String appName = null;
                        // Reading a system property can throw AccessControlException under a
                        // security manager; appName then stays null and the tree role is used.
                        try {
                            appName = System.getProperty("lax.application.name");
                        } catch (AccessControlException xcpt) {
                            // Nothing to do
                        }
                        
                        // The match ignores case and accepts a substring, so any application name
                        // that contains the checked word in any case picks the chooser role.
                        if (appName != null && appName.toLowerCase().indexOf("kedit") != -1) {
                            realRole = "com.briberia.icontrol.gsm.AlarmChooserRole";
                        } else {
                            realRole = "com.briberia.icontrol.gsm.AlarmTreeRole";
                        }
                    }
                    // A RemoteException from building the tree panel is logged and shown as a
                    // label, so the caller still gets a component rather than an exception.
                    if ("com.briberia.icontrol.gsm.AlarmTreeRole".equals(realRole)) {
                        try {
                            return new AlarmTreePanel(item);
                        } catch (RemoteException xcpt) {
                            log.error("getJComponent", xcpt);
                            return new JLabel("An exception occurred: " + xcpt.getMessage());
                        }
                    } else if ("com.briberia.icontrol.gsm.AlarmChooserRole".equals(realRole)) {
                        return new AlarmChooserPanel(item);
                    }
                }
            }
        }
        
        // Reached when no descriptor has the role, or when the resolved role is neither the tree
        // role nor the chooser role.
        return null;
    }

    /**
     * The roleObject is cast directly, so a non-ServiceItem throws ClassCastException; the
     * overloads that take no modal flag always build a non-modal dialog.
     */
    public javax.swing.JDialog getJDialog(Object roleObject) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, (Frame) null, false); 
        } catch (RemoteException xcpt) {
            return AlarmChooserFactory.getErrorDialog((Frame) null, xcpt);
        }
    }
    
    public JDialog getJDialog(Object roleObject, Dialog owner) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, false); 
        } catch (RemoteException xcpt) {
            return AlarmChooserFactory.getErrorDialog(owner, xcpt);
        }
    }
    
    public JDialog getJDialog(Object roleObject, Frame owner) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, false); 
        } catch (RemoteException xcpt) {
            return AlarmChooserFactory.getErrorDialog(owner, xcpt);
        }
    }
    
    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, modal); 
        } catch (RemoteException xcpt) {
            return AlarmChooserFactory.getErrorDialog(owner, xcpt);
        }
    }
    
    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        try {
            return new AlarmTreeDialog((ServiceItem) roleObject, owner, modal); 
        } catch (RemoteException xcpt) {
            return AlarmChooserFactory.getErrorDialog(owner, xcpt);
        }
    }

    /**
     * The error dialog uses the throwable's localized message as its text and also receives the
     * throwable itself.
     */
    public static JDialog getErrorDialog(Frame owner, Throwable t) {
        return new ErrorDialog(owner, "An error occurred", t.getLocalizedMessage(), t);
    }

    public static JDialog getErrorDialog(Dialog owner, Throwable t) {
        return new ErrorDialog(owner, "An error occurred", t.getLocalizedMessage(), t);
    }
}
