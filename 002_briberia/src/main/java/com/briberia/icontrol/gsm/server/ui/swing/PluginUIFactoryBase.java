/*
 * Implements every JDialogFactory overload by creating a JDialog titled with getWindowTitle and
 * handing it to the abstract two-argument getJDialog, which subclasses fill and return. Overloads
 * without a modal flag create non-modal dialogs, and the single-argument form has no owner. A
 * PluginHandle can be stored for subclasses and stays null until setHandle is called.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

import net.jini.lookup.ui.factory.JDialogFactory;

/**
 * Abstract base class for a plugin's client UI factory.
 */
public abstract class PluginUIFactoryBase implements JDialogFactory {

    protected static final String TITLE = "Plug-in Configuration";
    
    private PluginHandle handle; 

    /**
     * Receives the dialog already built by the public overloads; subclasses add content to it and
     * return it.
     */
    protected abstract JDialog getJDialog(Object roleObject, JDialog dialog);

    /**
     * Overriding this changes the title of every dialog this factory creates.
     */
    protected String getWindowTitle() {
        return TITLE;
    }

    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, getWindowTitle(), false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, getWindowTitle(), false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, getWindowTitle(), false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, getWindowTitle(), modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, getWindowTitle(), modal));
    }

    /**
     * @return the handle
     */
    public PluginHandle getHandle() {
        return handle;
    }

    /**
     * @param handle the handle to set
     */
    public void setHandle(PluginHandle handle) {
        this.handle = handle;
    }
}
