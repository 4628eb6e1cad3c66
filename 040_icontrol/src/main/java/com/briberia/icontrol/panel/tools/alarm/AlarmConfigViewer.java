/*
 * Shows a dialog for editing the alarm group read from the service proxy, and ties its OK, Apply
 * and Close buttons to the outcome of each save. show builds an AlarmConfigManager over the group
 * and wires in a table listener that marks changes pending and a callback that receives each save
 * result. Saves go through configManager.saveChanges. The callback, run on the event thread, may
 * close the dialog, clears the pending flag on success and resets the OK flag. The pending flag
 * also drives whether Apply is enabled.
 */
package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.panel.ExtendedPanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceAlarmGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * Contains and orchestrates the activities for configuring the alarm group.
 * It includes the dialog that shows the configuration.
 */
public class AlarmConfigViewer
{
	private static final Logger log = Logger.getLogger(AlarmConfigViewer.class);
	
	/**
	 * Result codes passed to taskCompleted; only ANSWER_PASSED is tested, so any other value
	 * counts as not passed.
	 */
	public static final int ANSWER_PASSED = 0;
	public static final int ANSWER_FAILED = -1;
	
	private final Component parent;
	private MTGenericAccess serviceProxy;
	private AlarmConfigManager configManager;
	private JDialog configDialog;
	private JButton okButton;
	private JButton applyButton;
	private JButton closeButton;
	/**
	 * Set by edits in table columns above 0; cleared only when a save reports ANSWER_PASSED.
	 */
	private boolean changesPending = false;
	private boolean okPressed = false;
	/**
	 * Set when the user agrees to save while closing; the callback then closes the dialog whatever
	 * the answer, and doClose leaves closing to it.
	 */
	private boolean closeWhenDone = false;

	public AlarmConfigViewer(Component parent, MTGenericAccess proxy) 
	{
		this.parent = parent;
		setServiceProxy(proxy);
	}

	public MTGenericAccess getServiceProxy() 
	{
		return serviceProxy;
	}

	public void setServiceProxy(MTGenericAccess proxy) 
	{
		this.serviceProxy = proxy;
	}

	public boolean isChangesPending() 
	{
		return changesPending;
	}
	
	/**
	 * Touches applyButton only when the value changes, so any real change needs show to have
	 * created the button first.
	 */
	public void setChangesPending(boolean pending)
	{
		if (changesPending != pending)
		{
			changesPending = pending;
			applyButton.setEnabled(pending);
		}
	}

	public boolean isOkPressed() 
	{
		return okPressed;
	}
	
	public void setOkPressed(boolean okPressed) 
	{
		this.okPressed = okPressed;
	}

	public boolean isCloseWhenDone() 
	{
		return closeWhenDone;
	}
	
	public void setCloseWhenDone(boolean closeWhenDone) 
	{
		this.closeWhenDone = closeWhenDone;
	}
	
	public synchronized void show(String title)
	{
		MTGenericAccess proxy = getServiceProxy();
		ServiceAlarmGroup alarmGroup = null;
		
		try
		{
			// A RemoteException is logged and then handled like a missing group, so show returns
			// without opening a dialog.
			alarmGroup = (ServiceAlarmGroup)proxy.getParameter("dServiceAlarmGroup");
		}
		catch (RemoteException x)
		{
			log.error("showPanel - failed to retrieve alarm config", x);
		}
		
		if (alarmGroup == null)
		{
			log.warn("show - no alarm group");
			return;
		}
		
		MyCallbackHandler panelHandler = new MyCallbackHandler(parent);
		MyTableHandler tableHandler = new MyTableHandler();
		ExtendedPanelInterface proxyAdapter = null;
		configManager = new AlarmConfigManager(proxyAdapter, alarmGroup, false, panelHandler, tableHandler);
		configManager.setImmediateUpdateMode(true);
		configManager.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		okButton = new JButton(new OkAction());
		applyButton = new JButton(new ApplyAction());
		closeButton = new JButton(new CloseAction());
		
		JPanel buttonGrid = 
			DialogUtils.createButtonGrid(new JButton[]
			{
				okButton, applyButton, closeButton
			});
		// setChangesPending updates the button only on a change of value, so the starting state
		// has to be set here.
		applyButton.setEnabled(isChangesPending());
		
		JComponent panel = new JPanel(new BorderLayout());
		panel.add(configManager, BorderLayout.CENTER);
		panel.add(buttonGrid, BorderLayout.SOUTH);
		
		configDialog = DialogUtils.createDialog(parent, title, true);
		configDialog.setContentPane(panel);
		configDialog.pack();
		configDialog.setLocationRelativeTo(parent);
		
		// Closing the window goes through doClose, so pending edits get the same save prompt as
		// the Close button.
		configDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				doClose();
			}
		});

		configDialog.setVisible(true);
	}
	
	/**
	 * With no edits, pending stays false after doApply and the dialog closes at once; with edits
	 * it stays open until taskCompleted sees ANSWER_PASSED with okPressed still set.
	 */
	public synchronized void doOk()
	{
		setOkPressed(true);
		
		try
		{
			doApply();
			if (!isChangesPending())
			{
				doClose();
			}
		}
		catch (Exception x)
		{
			log.error("doOk - failed", x);
		}
	}
	
	public synchronized void doApply()
	{
		configManager.saveChanges(getServiceProxy());
	}
	
	/**
	 * Answering Yes saves and sets closeWhenDone, so the callback closes the dialog after the
	 * save; answering No, or having nothing pending, closes now and discards edits.
	 */
	public synchronized void doClose()
	{
		if (isChangesPending())
		{
			confirmChanges("There are currently changes pending that have not been saved." +
				"\nNot saving will simply close the dialog and discard the changes." +
				"\n\nWould you like to save them now?", true);
		}
		
		if (!isCloseWhenDone())
		{
			close();
		}
	}
	
	protected void confirmChanges(String message, boolean forceComplete)
	{
		int ans = JOptionPane.showConfirmDialog(configDialog, message, "Save Changes", JOptionPane.YES_NO_OPTION);
		if (ans == JOptionPane.YES_OPTION)
		{
			setCloseWhenDone(forceComplete);
			configManager.saveChanges(getServiceProxy());
		}
	}
	
	/**
	 * Cleans up the manager before disposing the dialog; each step skips a manager or dialog that
	 * was never created.
	 */
	protected void close()
	{
		AlarmConfigManager mgr = configManager;
		if (mgr != null)
		{
			mgr.cleanUp();
		}
		final JDialog dlg = configDialog;
		if (dlg != null)
		{
			dlg.dispose();
		}
	}

	private class MyCallbackHandler implements AlarmConfigCaller
	{
		private final Component parent;
		
		MyCallbackHandler(Component parent)
		{
			this.parent = parent;
		}
		
		public Component getParentComponent()
		{
			return parent;
		}
		
		public Action getExtraAction()
		{
			return null;
		}

		/**
		 * Example: ANSWER_PASSED after OK closes the dialog, clears pending and resets okPressed;
		 * a failed save after OK keeps the dialog open with edits still pending, and the cleared
		 * OK flag stops a later Apply from closing it.
		 */
		public void taskCompleted(final int answer)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if ((answer == ANSWER_PASSED && isOkPressed()) || isCloseWhenDone())
					{
						close();
					}
					
					if (answer == ANSWER_PASSED)
					{
						setChangesPending(false);
					}
					
					setOkPressed(false);
				}
			});
		}
	}
	
	private class MyTableHandler implements TableModelListener
	{
		public void tableChanged(TableModelEvent e) 
		{
			int col = e.getColumn();
			// Events for column 0 or for all columns (column -1) do not mark changes pending.
			if (col > 0)
			{
				setChangesPending(true);
			}
		}
	}
	
	private class OkAction extends AbstractAction
	{
		OkAction()
		{
			super("OK");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			doOk();
		}
	}

	private class ApplyAction extends AbstractAction
	{
		ApplyAction()
		{
			super("Apply");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			doApply();
		}
	}
	
	private class CloseAction extends AbstractAction
	{
		CloseAction()
		{
			super("Close");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			doClose();
		}
	}
}
