/*
 * Builds the Swing dialog for editing a virtual alarm around a VirtualAlarmBuilderPanel bound to
 * the GSM server taken from the role object. Each public getJDialog overload only creates an empty
 * JDialog with the fixed title and the given owner and modality, non-modal when none is given. It
 * then hands that dialog to the private getJDialog, which fills and packs it. If the panel cannot
 * be built, an error dialog is returned in place of the editor.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.VirtualAlarmBuilderPanel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Creates the dialog used to build a virtual alarm from sub-alarms.
 */
public class VirtualAlarmPluginUIFactory implements JDialogFactory {
    
	private static final Logger log = Logger.getLogger(VirtualAlarmPluginUIFactory.class);
    public static final long serialVersionUID = 12345290;
    public static final String TITLE = "Build virtual alarm";
    /**
     * Passed on to the panel; stays null when the public no-argument constructor is used.
     */
    PluginHandle pluginHandle = null;    

    public VirtualAlarmPluginUIFactory() {
    }
   
    VirtualAlarmPluginUIFactory(PluginHandle h) {
        this.pluginHandle = h;
    }

    public javax.swing.JDialog getJDialog(Object roleObject) {
        // A null Frame owner gives an ownerless dialog, and a later error dialog is then also
        // built with a null Frame owner.
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }
    
    public javax.swing.JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }
    
    public javax.swing.JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }
    
    public javax.swing.JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }
    
    public javax.swing.JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }
    
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {           
        // Swing components are built here, so this must run on the event dispatch thread; the
        // assert only checks that when assertions are enabled.
        assert EventQueue.isDispatchThread();

        PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;
    	final VirtualAlarmBuilderPanel buildingVirtualAlarmPanel;
    	
    	try {
            buildingVirtualAlarmPanel = new VirtualAlarmBuilderPanel(dialogWindow, gsm, pluginHandle, uiObject.alreadySaved);            
        }
    	catch(Exception xcpt){
    		log.error("getJDialog",xcpt);
    		Window owner = dialogWindow.getOwner();
			if(owner instanceof Dialog){
	    		return new ErrorDialog((Dialog)owner, "Exception talking to remote server", 
		    			xcpt.getLocalizedMessage(), xcpt);
	    	}
			return new ErrorDialog((Frame)owner, "Exception talking to remote server", 
	    			xcpt.getLocalizedMessage(), xcpt);    		
    	}        
    
        Container dialog = dialogWindow.getContentPane();       
        dialog.add(buildingVirtualAlarmPanel);
        dialogWindow.pack();
        // clean() runs only on windowClosed, which follows dispose(); merely hiding the dialog
        // never triggers it.
        dialogWindow.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				buildingVirtualAlarmPanel.clean();								
			}        	
        });        

        return dialogWindow;
    }
    
    /**
     * Defaults are an empty name, status logic "OR", an empty sub-alarm map and no template;
     * forIncident has no initializer and starts false.
     */
    public static class Config implements Serializable {
		private static final long serialVersionUID = 35114680934824290L;
		public String name = "";
    	public String statusLogic = "OR";
    	public String textLogic = "null";
		public Map subAlarms = new HashMap();
    	
    	public boolean createTemplate = false; 
    	public String templateName = null;    	
    	public String[] path = null;    	
    	public boolean forIncident;
    	public boolean noLog = false;
    }
}
