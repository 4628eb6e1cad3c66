package com.briberia.icontrol.panel;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.tools.tolerance.ToleranceConfigManager;
import com.briberia.icontrol.panel.tools.tolerance.ToleranceTransferManager;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Shown in a non-modal ToleranceConfigDialog. OK waits for the service to confirm the write
 * through setDone() before closing, and uses a millisecond timer to detect when that confirmation
 * does not come.
 */
public class ToleranceConfigPanel extends JPanel implements ActionListener,
		MillisCountTimerClient {
	private static final long serialVersionUID = 1L;
	
	private final static Logger log = Logger.getLogger(ToleranceConfigPanel.class);
	
	private final static String FRAME_TITLE = "User Defaults Configuration";
	
	/**
	 * PASSED equals JOptionPane.YES_OPTION (0), so a confirmChanges() answer can be compared
	 * against it directly.
	 */
	public final static int PASSED = 0;
	public final static int FAILED = -1;
	
	/**
	 * Time in milliseconds allowed for setDone() to arrive after OK (or "Yes" on close) before
	 * timeout() warns the user.
	 */
	final static int WRITE_TIMEOUT = 2000;
	final static String WRITE_ERROR = "Tolerance modification were not applied by the service. "
			+ "Please redo you change and try again";
	final static String RESTORE_MSG = "<html>This action will reset all User Defaults and tolerances.<br>"
			+ "This action will not change card parameter values.<br>Are you sure you want to proceed?<html>";
	
	final static String SET_TARGET_MSG = "<html>This action will set card parameters to Target values<br>"
		+ "Are you sure you want to proceed?</html>";
	
	private int frameWidth;
	private int frameHeight;

	private ToleranceConfigManager toleranceManager;

	private JButton btnClose;

	private DirectoryNode directoryNode;
	private ServiceParameterToleranceGroup toleranceGroup;
	private JButton btnOK;
	private JButton btnApply;
	private JButton btnCopy;
	private JButton btnRestore;

	private ToleranceConfigPanelListener listener;
	private String title;
	private ToleranceConfigDialog dialog;
	private boolean changesPending = false;
	private boolean waitSetDoneToClose = false;
	private ToleranceTransferManager pnlProfiles;

	
	public ToleranceConfigPanel(boolean modal, DirectoryNode dn,
			ExtendedPanelInterface parent, String cardName) {
		 
		title = FRAME_TITLE +" for "+dn.name;
		if (dn.slot != null)
			title += " [ slot: "+dn.slot+" ]";
			
		// directoryNode must be assigned before createToleranceConfigManager(), which reads its
		// proxy, and toleranceGroup must exist before pnlProfiles is built from it.
		this.directoryNode = dn;
		this.toleranceGroup = createToleranceConfigManager(parent);
		this.pnlProfiles = new ToleranceTransferManager( cardName, this.toleranceGroup, this.directoryNode );
		setLayout(new BorderLayout());
		if (toleranceManager != null)
			add(toleranceManager, BorderLayout.CENTER);
		add(createBottomPanel(), BorderLayout.SOUTH);
		
		// startCount() below always uses counter index 0.
		MillisCountTimer.register(this, 1);
	}

	public void dataUpdated(boolean value) {
		btnApply.setEnabled(value);
	}

	public void showDialog(Component parent) {
		dialog = new ToleranceConfigDialog(parent, title, false, this);
		dialog.pack();
		
		// The packed size is capped at 650 x 800 so a long tolerance list cannot make the dialog
		// larger than that.
		Dimension d = dialog.getSize();
		if ( d.height > 800 )
			d.height = 800;
		if ( d.width > 650 )
			d.width = 650;
		
		dialog.setSize( d );
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * Display a dialog that will allow the user to copy the tolerance config values
	 * for this card into other cards.
	 * 
	 * @param parent - the Component from which this method is called (after some button usually).
	 */
	public void showCopyDialog(Component parent)
	{
		int response;
		
		// if there are unsaved changes in the tolerance config for this card
		if (changesPending)
		{
			// prompt the user to save changes
			String message = "There are currently changes pending that have not been saved.\n" +
							 "You should save before calling this function.\n" +
							 "Would you like to save them now?";
			// Only "Yes" continues. "No", "Cancel" or closing the prompt all return here. After
			// "Yes" the copy dialog opens right after saveChanges() is issued, without waiting for
			// setDone().
			response = confirmChanges(message, false, true);
			
			// if the user did not choose to save, we terminate this method also.
			// Otherwise we continue to the copy dialog.
			if (response != PASSED)
				return;
		}
		
		// put our profile transfer panel to work
		pnlProfiles.init();
		
		// create the dialog to hold the panel and button
		final JDialog copy = new JDialog(dialog, "Copy to Other Cards", true);
		copy.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		copy.getContentPane().setLayout(new BorderLayout());

		// create the button to dismiss the dialog
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { copy.dispose(); } });

		// create the button holder
		JPanel lower = new JPanel();
		lower.setBorder(BorderFactory.createEtchedBorder());
		lower.add(close);
		
		// add the contents to the dialog
		copy.getContentPane().add(pnlProfiles, BorderLayout.CENTER);
		copy.getContentPane().add(lower, BorderLayout.SOUTH);
		
		// display the dialog
		copy.pack();
		// The copy dialog is modal, so this call blocks until it is disposed.
		copy.setVisible(true);
	}
	
	private void formWindowClosed(WindowEvent evt) {
		if ( changesPending )
		{
			// prompt the user to see if they'd like to save
			confirmChanges("There are currently changes pending that have not been saved.\n" +
									  "Not saving will simply close the dialog and discard the changes.\n\n" +
									  "Would you like to save them now?", true, false);
		}
		else
			// changes aren't pending, so close up shop
			close();
	}

	private ServiceParameterToleranceGroup createToleranceConfigManager(
			ExtendedPanelInterface parent) {
		// Returns null and leaves toleranceManager null when the service has no "TOLERANCE_CONFIG"
		// parameter or the proxy call throws. The error is only logged.
		ServiceParameterToleranceGroup toleranceGroup = null;
		try {
			MTGenericAccess proxy = (MTGenericAccess) directoryNode.getProxy();

			toleranceGroup = (ServiceParameterToleranceGroup) proxy.getParameter(
					"TOLERANCE_CONFIG");
			if (toleranceGroup != null) {
				toleranceManager = new ToleranceConfigManager(parent, toleranceGroup, this);
			}
			return toleranceGroup;
		} catch (Exception e) {
			log.error("createAlarmConfigManager", e);
		}

		return toleranceGroup;
	}

	private JPanel createBottomPanel() {
		JPanel panel = new JPanel();
		btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		panel.add(btnOK);

		btnApply = new JButton("Apply");
		btnApply.addActionListener(this);
		panel.add(btnApply);
		btnApply.setEnabled( false );

		btnClose = new JButton("Cancel");
		btnClose.addActionListener(this);
		panel.add(btnClose);

		btnCopy = new JButton("Copy to other cards...");
		btnCopy.addActionListener(this);
		panel.add(btnCopy);

		btnRestore = new JButton("Reset All...");
		btnRestore.addActionListener(this);
		panel.add(btnRestore);
		return panel;
	}
	
	/**
	 * Method used by our Parent component to notify of size change and pass
	 * along our new size. We store this size and resize ourselves to it.
	 * 
	 * @param w
	 *            the new width of our parent
	 * @param h
	 *            the new height of our parent
	 */
	public void sizeChanged(int w, int h) {
		// The panel is resized only when the size actually changes, so repeated notifications with
		// the same size do nothing.
		if (frameWidth != w || frameHeight != h) {
			setSize(w, h);
			frameWidth = w;
			frameHeight = h;
			validate();
			invalidate();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnClose) {
			if ( changesPending )
				// prompt the user to see if they'd like to save
				confirmChanges("There are currently changes pending that have not been saved.\n" +
										  "Not saving will simply close the dialog and discard the changes.\n\n" +
										  "Would you like to save them now?", true, false);
			else
				// changes aren't pending, just close up shop
				close();
		} else if (e.getSource() == btnOK) {
			if ( changesPending )
			{
				// set this so we know later in setDone() to close
				waitSetDoneToClose = true;
				// The dialog stays open until setDone() sees waitSetDoneToClose. If the timer
				// fires first, timeout() only warns and leaves the flag set, so a late setDone()
				// still closes the dialog.
				MillisCountTimer.startCount(this, 0, WRITE_TIMEOUT);
				toleranceManager.saveChanges((MTGenericAccess) directoryNode.getProxy());
			}
			else
				// changes don't need saving, so close up shop
				close();
		} else if ( e.getSource() == btnApply )
		{
			// no need to set "waitSetDoneToClose" and start a timer if its just an "Apply", you aren't closing anyway
			toleranceManager.saveChanges((MTGenericAccess) directoryNode.getProxy());
		}
		else if (e.getSource() == btnCopy)
		{
			showCopyDialog(this);
		}
		
		else if ( e.getSource() == btnRestore )
			restore();
	}

	void restore()
	{
		if (JOptionPane.showConfirmDialog(this, RESTORE_MSG, "Confirmation",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			// The remote reset runs on a pool thread rather than the calling thread. Failures are
			// only logged and the user sees no message.
			ThreadPool.start( new Runnable(){
				
				public void run() {
					try {
						((MTGenericAccess) directoryNode.getProxy())
								.setParameter("TOLERANCE-CONFIG-RESTORE",
										"SET", null);
					} catch (Exception ex) {
						log.error("restore", ex);
					}	
				}
	
			}, "restore" );
		}

	}
	
	void setTarget()
	{
		if (JOptionPane.showConfirmDialog(this, SET_TARGET_MSG, "Confirmation",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			ThreadPool.start( new Runnable(){
				
				public void run() {
					try {
						((MTGenericAccess) directoryNode.getProxy())
								.setParameter("TOLERANCE-SET-TARGET",
										"SET", null);
					} catch (Exception ex) {
						log.error("restore", ex);
					}	
				}
	
			}, "restore" );
		}

	}

	public void close() {
		// cleanUp() runs before the dialog is disposed, so the managers are released and the
		// listener is notified even when no dialog was shown.
		cleanUp();
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
		
	}

	public void cleanUp() {
		if (toleranceManager != null) {
			toleranceManager.cleanUp();
		}
		
		if ( pnlProfiles != null )
			pnlProfiles.cleanUp();
		
		if (btnOK != null) {
			btnOK.removeActionListener(this);
		}
		if (btnApply != null) {
			btnApply.removeActionListener(this);
		}
		if (btnClose != null) {
			btnClose.removeActionListener(this);
		}
		
		if (btnCopy != null) {
			btnCopy.removeActionListener(this);
		}
		
		if (btnRestore != null) {
			btnRestore.removeActionListener(this);
		}
		
		if (listener != null) {
			// The listener is cleared after it is notified, so a second cleanUp() does not notify
			// it again.
			listener.toleranceConfigPanelWindowClosed(this);
			listener = null;
		}
	}

	public void setToleranceConfigPanelListener(
			ToleranceConfigPanelListener listener) {
		this.listener = listener;
	}
	
	public void setDone()
	{
		if ( waitSetDoneToClose )
		{
			waitSetDoneToClose = false;
			close();
		}
	}
	
	public void timeout( int idx )
	{
		// This warns only while an OK-triggered save is still unconfirmed. Once setDone() clears
		// the flag, a late timeout is silent.
		if ( waitSetDoneToClose )
		{
			JOptionPane.showMessageDialog( this, WRITE_ERROR);
		}
	}
	
	public ToleranceConfigDialog  getDialog()
	{
		return dialog;
	}
	
	public void setChangesPending( boolean pending )
	{
		// Apply is toggled only when the state changes. dataUpdated() can still set it
		// independently.
		if ( changesPending != pending )
		{
			changesPending = pending;
			btnApply.setEnabled(pending);
		}
	}
	
	/**
	 * Returns the raw JOptionPane answer. "Cancel" does nothing. "No" closes only when callClose
	 * is set, which discards the changes. "Yes" with callClose closes later through setDone(), and
	 * "Yes" with callSave only saves.
	 */
	private int confirmChanges(String message, boolean callClose, boolean callSave)
	{
			// prompt the user to see if they'd like to save
			int ans = JOptionPane.showConfirmDialog(dialog, 
										   message, 
										   "Save Changes", 
										   JOptionPane.YES_NO_CANCEL_OPTION);
		
			// if the user hit cancel or closed the prompt, return it and do nothing
			if (ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION)
				return ans;
			
			// if its yes, save and close
			if (ans == JOptionPane.YES_OPTION)
			{
				if ( callClose )
				{
					// set this so we know later in setDone() to close
					waitSetDoneToClose = true;
					MillisCountTimer.startCount(this, 0, WRITE_TIMEOUT);
					toleranceManager.saveChanges((MTGenericAccess) directoryNode.getProxy());
				}
				// otherwise, if we're just back to save, do it
				else if (callSave)
				{
					toleranceManager.saveChanges((MTGenericAccess) directoryNode.getProxy());
				}
			}
			
			// if the user hit "NO" and we need to close, close it
			else if (callClose)
				close();
			
			return ans;
	}
	
	
	
	class ToleranceConfigDialog extends JDialog {

		private static final long serialVersionUID = 310L;

		public ToleranceConfigDialog(Component c, String title, boolean modal, JPanel pnl) {
			super(JOptionPane.getFrameForComponent(c), title, modal);

			Container contentPane = getContentPane();

			contentPane.setLayout(new BorderLayout());
			contentPane.add(pnl, BorderLayout.CENTER);

			setLocationRelativeTo(c);
			// Closing from the title bar does nothing by itself. windowClosing routes the request
			// through formWindowClosed() so pending changes are offered for saving before the
			// dialog goes away.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					formWindowClosed(evt);
				}
			});

		}
	}
	
	
	public static interface ToleranceConfigPanelListener {
		void toleranceConfigPanelWindowClosed(ToleranceConfigPanel toleranceConfigPanel);
	}
}
