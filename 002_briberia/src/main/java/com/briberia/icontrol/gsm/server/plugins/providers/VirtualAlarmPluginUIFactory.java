/*
 * Supplies the dialog for building a virtual alarm, whose serializable Config holds a name, status
 * and text logic strings, a map of sub-alarms, template, path and incident settings. Each public
 * getJDialog overload creates a JDialog with the requested owner and modality and passes it to the
 * private builder, which expects the event dispatch thread. All editing is delegated to
 * VirtualAlarmBuilderPanel, which receives the dialog, the GSM server, the plugin handle and the
 * saved flag. The factory only mounts that panel and calls its clean method once the window is
 * closed.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.VirtualAlarmBuilderPanel;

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

public class VirtualAlarmPluginUIFactory implements JDialogFactory {
	private final static Logger log = Logger.getLogger(VirtualAlarmPluginUIFactory.class);

	/**
	 * This class is needed to store the user-selected values in the JDialog.
	 */
	public static class Config implements Serializable {
		private final static long serialVersionUID = 35114680934824290L;

		/** Alarm name. */
		public String name = "";

		/** Alarm status logic. */
		public String statusLogic = "OR";

		/** Alarm text logic (when AND -> String) */
		public String textLogic = "null";

		/** Alarm that we want to group. */
		public Map<AlarmDescriptor, Integer> subAlarms = new HashMap<AlarmDescriptor, Integer>();

		/** Create template for incidents. */
		public boolean createTemplate = false;

		/** Template name for incidents. */
		public String templateName = null;

		/** Alarm path. */
		public String[] path = null;
		
		/** Alarm is for Incident creation */
		public boolean forIncident;

		/*Needed for Incident use only*/
		public MetaDataValues metaDataValues;
		/*Incident*/
		public boolean noLog = false;
		
		/** Logic builder UUID */
		public String uuid = ""; 
	}

	public static final long serialVersionUID = 12345290L;
	public static final String TITLE = "Build Virtual Alarm";

	PluginHandle pluginHandle = null;

	public VirtualAlarmPluginUIFactory() {
		super();
	}

	VirtualAlarmPluginUIFactory(PluginHandle handle) {
		pluginHandle = handle;
	}

	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner, final boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));

	}

	public JDialog getJDialog(Object roleObject, final Frame owner, final boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
		// Checked only when assertions are enabled; the panel is created on this thread.
		assert EventQueue.isDispatchThread();

		// Get objects for GSM server interaction
		final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

		// build the panel
		final VirtualAlarmBuilderPanel buildingVirtualAlarmPanel;
		// If building the panel fails, an ErrorDialog is returned in place of the requested
		// dialog. A JDialog owner is cast to Dialog and any other owner to Frame. For the no-owner
		// overload Swing supplies a hidden shared Frame, so the Frame branch applies there.
		try {
			buildingVirtualAlarmPanel = new VirtualAlarmBuilderPanel(dialogWindow, gsm, pluginHandle, uiObject.alreadySaved);
		} catch (Exception xcpt) {
			log.error("getJDialog", xcpt);
			final Window owner = dialogWindow.getOwner();
			if (owner instanceof JDialog) {
				return new ErrorDialog((Dialog)owner, "Exception talking to remote server", xcpt.getLocalizedMessage(), xcpt);
			}
			return new ErrorDialog((Frame)owner, "Exception talking to remote server", xcpt.getLocalizedMessage(), xcpt);
		}
		
		dialogWindow.getContentPane().add(buildingVirtualAlarmPanel);
		dialogWindow.pack();

		// windowClosed fires after the dialog is disposed, not when it is merely hidden, so clean
		// runs once per disposal.
		dialogWindow.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				buildingVirtualAlarmPanel.clean();
			}

		});

		return dialogWindow;
	}
}
