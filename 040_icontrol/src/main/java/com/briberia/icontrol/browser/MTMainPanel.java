/*
 * Builds the browser's main Swing panel, with a toolbar of connection and log-viewer buttons on
 * top, the navigation pane in the center and a status bar at the bottom. The toolbar and its
 * button listeners are left out when the system property icontrol.solo is true. Connection buttons
 * hand an address, or "all", to the shared repository's reference DB manager inside a Foxtrot
 * Worker task, and this panel then registers itself for connection status changes. A client
 * operation mode listener rebuilds the mode labels on the event thread until dispose removes it.
 */
package com.briberia.icontrol.browser;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.browser.dialog.UnicastDialog;
import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.tools.MibBrowserHelper;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class MTMainPanel extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = -5001519993265269708L;
	private Frame mMainWindow;
	private BorderLayout mBorderLayout;
	private JToolBar toolBar = null;
	private JButton specificLocationLookup;
	private JButton allLocationsLookup;
	JButton logViewer;
	// This panel has no incident viewer button; the field stays null.
	JButton incidentViewer;
	private JPanel statusBar;
	
	private JLabel statusMessage;
	private JPanel  modeStatus;
	
	
	private MTNavigationPane mNavigationPane;
	private JLabel lblLogo;
	private VetoableChangeListener clientModeListener;
	/**
	 * The class is resolved once through classForName, and the ternary caches it in mainPanelClass
	 * as a side effect.
	 */
	private static final Logger log =
		Logger.getLogger(MTMainPanel.mainPanelClass == null 
				? (MTMainPanel.mainPanelClass = classForName("com.briberia.icontrol.browser.MTMainPanel"))
					: MTMainPanel.mainPanelClass);
	/**
	 * Holds "multi" while all locations are in use, otherwise the last specific address chosen. It
	 * is static, so getLastUnicast reports it for every panel.
	 */
	private static String last_unicast = "multi";
	private Color defaultBackground;
	static Class mainPanelClass;
	static Class logViewerLauncherClass;
	
	public MTMainPanel(Frame iMainFrame) {
		// The frame is published to the shared repository and also kept here as the owner for
		// dialogs and log viewers opened from this panel.
		MTInstanceRepository.getInstance().mMainWindow = iMainFrame;
		this.mMainWindow = iMainFrame;
		jbInit();
	}

	/**
	 * For a panel shown in another application's window: its frame (or Swing's shared owner
	 * frame when the window has none) stands as the main window.
	 */
	public MTMainPanel(Window iWindow) {
		this(JOptionPane.getFrameForComponent(iWindow));
	}
	
	private void jbInit() {
		mBorderLayout = new BorderLayout();
		mBorderLayout.setHgap(2);
		mBorderLayout.setVgap(2);
		setLayout(mBorderLayout);
		// Boolean.getBoolean is true only when the property's value equals "true", ignoring case.
		// In solo mode the buttons and lblLogo stay null.
		if (!Boolean.getBoolean("icontrol.solo"))
		{
			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.setLayout(new FlowLayout());

			specificLocationLookup = new JButton(MTInstanceRepository.mSearch);
			specificLocationLookup.setToolTipText("Connect to a specific location");
			specificLocationLookup.setPressedIcon(MTInstanceRepository.mSearchPressed);
			specificLocationLookup.setRolloverIcon(MTInstanceRepository.mSearchRollOver);
			specificLocationLookup.setText("Specific location");
			toolBar.add(specificLocationLookup);

			allLocationsLookup = new JButton(MTInstanceRepository.mSearchAll);
			allLocationsLookup.setToolTipText("Connect to all locations");
			allLocationsLookup.setPressedIcon(MTInstanceRepository.mSearchAllPressed);
			allLocationsLookup.setRolloverIcon(MTInstanceRepository.mSearchAllRollOver);
			allLocationsLookup.setText("All locations");
			toolBar.add(allLocationsLookup);

			logViewer = new JButton(MTInstanceRepository.mHistory);
			logViewer.setToolTipText("Event log viewer");
			logViewer.setPressedIcon(MTInstanceRepository.mHistoryPressed);
			logViewer.setRolloverIcon(MTInstanceRepository.mHistoryRollOver);
			logViewer.setText("Event log viewer");
			// This is evaluated once, so the button stays disabled if no reference DB manager
			// existed when the panel was built.
			logViewer.setEnabled(MTInstanceRepository.getInstance().mReferenceDBManager != null);
			toolBar.add(logViewer);

			JPanel toolbar_p = new JPanel();
			toolbar_p.setLayout(new BorderLayout());
			toolbar_p.add(toolBar, BorderLayout.WEST);
			toolbar_p.add(lblLogo = new JLabel(), BorderLayout.EAST);
	
			add(toolbar_p, BorderLayout.NORTH);
		}

		mNavigationPane = new MTNavigationPane();
		add(mNavigationPane, BorderLayout.CENTER);

		
		// Listeners are attached only here, because the buttons exist only when the toolbar was
		// built above.
		if (!Boolean.getBoolean("icontrol.solo"))
		{
			add(createStatusBar(), BorderLayout.SOUTH);
			
			specificLocationLookup.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						specificLocationActionPerformed(e);
					}
				});

			allLocationsLookup.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						allLocationsActionPerformed(e);
					}
				});
			logViewer.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e)
					{
						mMenuLaunchLogViewer_actionPerformed(e);
					}
				});
		}
		else
		{
			add(createSoloStatusBar(), BorderLayout.SOUTH);
		}
		
		// This listener never vetoes. It defers the refresh with invokeLater because the mode
		// change can be fired off the event thread, and Swing components must be touched on it.
		clientModeListener = new VetoableChangeListener() {
			public void vetoableChange(final PropertyChangeEvent e)
				throws PropertyVetoException {
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							refreshModeStatus();
							mNavigationPane.repaint();
						}
					}
				);
			}
		};
		AlarmHelper.addClientOpModeListener(clientModeListener);
	}
	
	/**
	 * Builds the normal status bar, dropping a bold label font to plain. It fills the mode labels
	 * at once, unlike the solo bar, whose mode panel stays empty until the first mode change.
	 */
	private JPanel createStatusBar() {
		statusMessage = new JLabel();
		Font font = statusMessage.getFont();
		if((font.getStyle() & Font.BOLD) != 0) {
			statusMessage.setFont(font.deriveFont(Font.PLAIN));
		}

		statusMessage.setBorder(BorderFactory.createEtchedBorder());

		modeStatus = new JPanel();
		statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createRaisedBevelBorder());
		statusBar.add(statusMessage, BorderLayout.CENTER);
		statusBar.add(modeStatus, BorderLayout.EAST);
		
		refreshModeStatus();
		
		return statusBar;
	}
	
	
	private JPanel createSoloStatusBar() {
		statusMessage = new JLabel();
		statusMessage.setBorder(BorderFactory.createEtchedBorder());

		modeStatus = new JPanel();
		statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createRaisedBevelBorder());
		statusBar.add(statusMessage, BorderLayout.CENTER);
		statusBar.add(modeStatus, BorderLayout.EAST);
		
		return statusBar;
	}
	
	/**
	 * nover counts cards missing from the list. For example, ncards=12 and nover=3 gives "Total
	 * number of cards detected: 12  ---- WARNING: 3 cards are not shown in list !", while nover=0
	 * shows only the count.
	 */
	public void statusErrorNumberOfCards(int ncards, int nover) {
		statusBar.setBackground(Color.RED);
		
		if (nover == 0) {
			statusMessage.setText("Total number of cards detected: "+ncards);
		} else
		if (nover == 1) {
			statusMessage.setText("Total number of cards detected: "+ncards+"  ---- WARNING: 1 card is not shown in list !");
		} else {
			statusMessage.setText("Total number of cards detected: "+ncards+"  ---- WARNING: "+nover+" cards are not shown in list !");
		}
	}
	public void statusWarningNumberOfCards(int iNbrOfCards) {
		statusBar.setBackground(Color.YELLOW);
		statusMessage.setText("Total number of cards detected: "+iNbrOfCards);
	}
	
	public void statusNormalNumberOfCards(int iNbrOfCards) {
		statusBar.setBackground(defaultBackground);
		statusMessage.setText("Total number of cards detected: "+iNbrOfCards);
	}
	
	/**
	 * Called by the reference DB manager after addConnectionListener. String.valueOf turns a null
	 * new value into the text "null".
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		setConnectionStatus(String.valueOf(evt.getNewValue()));
	}

	void setConnectionStatus(String status) {
		// The html wrapper makes the label render the status string as HTML.
		statusMessage.setText("<html> Connections: " + status + "</html>");
	}
	
	/**
	 * Replaces every mode label with one orange, etched label per text from modeToTextArray. An
	 * empty array leaves the panel empty, and revalidate lays the status bar out again.
	 */
	private void refreshModeStatus() {
		byte mode = AlarmHelper.getClientOpMode();
		String[] texts = AlarmHelper.modeToTextArray(mode);
		modeStatus.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		modeStatus.removeAll();
		JLabel m;
		for (int i=0; i<texts.length; i++) {
			m = new JLabel();
			m.setForeground(AlarmRenderer.OpModeOrange);
			m.setBorder(BorderFactory.createEtchedBorder());
			m.setText(" " + texts[i] + " ");
			modeStatus.add(m);
		}
		modeStatus.revalidate();
	}

	public void updateLogo() {
		// lblLogo is null in solo mode, so the icon is set only when a toolbar exists.
		if (lblLogo != null) {
			lblLogo.setIcon(MTInstanceRepository.mLogo);
		}
	}
	
	public void specificLocationActionPerformed(ActionEvent iEvent) {
		UnicastDialog dialog =
			new UnicastDialog(mMainWindow, IControlBrowserAppl.allVisitedAddresses);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);

		// The answer and address are read after setVisible returns. A cancelled dialog changes
		// nothing.
		if (dialog.getAnswer() == JOptionPane.OK_OPTION) {
			final String result = dialog.getSelectedIP();
			boolean disconnect = dialog.disconnect();
			// A null or empty address is ignored, as are the history list and the connection.
			if (result != null && !result.equals("")) {
				/* 
				 *  Move the address to the front of allVisitedAddresses
				 *  and keep at most 10 addresses in the list
				 */
				IControlBrowserAppl.allVisitedAddresses.remove(result);
				// Removing the address first drops any earlier copy, so it appears once and at the
				// front.
				IControlBrowserAppl.allVisitedAddresses.add(0, result);
				// The list grows by at most one per call, so checking for exactly 11 keeps it at
				// 10. For example, 10 entries plus a new address makes 11, and index 10, the
				// oldest, is dropped.
				if (IControlBrowserAppl.allVisitedAddresses.size() == 11) {
					IControlBrowserAppl.allVisitedAddresses.remove(10);
				}

				// Very important save context class loader
				final ClassLoader cll = getClass().getClassLoader();
				// This is recorded before the connection attempt, so it stays set even if the task
				// fails.
				last_unicast = result;

				try {
					// Worker.post blocks this handler while the task runs on another thread, and
					// it keeps dispatching events meanwhile. Exceptions thrown by the task come
					// back here and are logged.
					Worker.post(new Task() {
						public Object run() {

							System.setProperty("icontrol.navigator.connection", result);

							// Very important reset context classloader here (because of Foxtrot worker thread)
							Thread.currentThread().setContextClassLoader(cll);

							MTInstanceRepository repository =
								MTInstanceRepository.getInstance();
							if (repository == null) {
								log.error("specificLocationActionPerformed - MTInstanceRepository is null");
							}
							log.info("specificLocationActionPerformed - referenceDBManager=" +
											 repository.mReferenceDBManager);
							// With disconnect, the locator for this address replaces the current
							// ones and status updates are subscribed. Otherwise the address is
							// added as an extra locator, without a status listener.
							if (disconnect) {
								repository.mReferenceDBManager.
									createBrowserLocator(result);
								setConnectionStatus(repository.mReferenceDBManager.getConnectionStatus());
								repository.mReferenceDBManager.addConnectionListener(MTMainPanel.this);
							} else {
								repository.mReferenceDBManager.addBrowserLocator(result);
							}
							return "OK";
						}
					});
				} catch (Exception e) {
					log.error("specificLocationActionPerformed", e);
				}
			}
		}
	}
	
	public void allLocationsActionPerformed(ActionEvent iEvent) {
		log.debug("allLocationsActionPerformed");
		last_unicast = "multi";
		
		final ClassLoader cll = getClass().getClassLoader();
		
		try
		{
			Worker.post(new Task() {
					public Object run() {
						// Removing the property records that no single address is selected.
						System.getProperties().remove("icontrol.navigator.connection");
						Thread.currentThread().setContextClassLoader(cll);
						MTInstanceRepository repository =
							MTInstanceRepository.getInstance();
						// "all" asks the reference DB manager for a locator covering every
						// location, replacing any single-address locator.
						MTInstanceRepository.getInstance().mReferenceDBManager.
							createBrowserLocator("all");
						setConnectionStatus(repository.mReferenceDBManager.getConnectionStatus());
						repository.mReferenceDBManager.addConnectionListener(MTMainPanel.this);
						return "OK";
					}
				});
		}
		catch(Exception e)
		{
			log.error("allLocationsActionPerformed", e);
		}
	}

	public void mMenuLaunchLogViewer_actionPerformed(ActionEvent iEvent)
	{
		log.debug("mMenuLaunchLogViewer_actionPerformed");
		// The viewer opens on a pool thread, and the role class name selects which server UI it
		// shows.
		ThreadPool.start(
			new LogViewerLauncher("com.briberia.icontrol.gsm.server.ui.GlobalUI", mMainWindow, this),
			"mMenuLaunchLogViewer_actionPerformed");
	}

	/**
	 * No button in this panel calls this handler. It uses the same launcher with the incident UI
	 * role.
	 */
	public void mMenuLaunchIncidentLog_actionPerformed(ActionEvent iEvent)
	{
		log.debug("mMenuLaunchIncidentLog_actionPerformed");
		ThreadPool.start(
			new LogViewerLauncher("com.briberia.icontrol.gsm.server.ui.IncidentUI", mMainWindow, this),
			"mMenuLaunchIncidentLog_actionPerformed");
	}
	
	/**
	 * A failure is logged and shown in an error dialog owned by the main window.
	 */
	void mMenuLaunchMibBrowser_actionPerformed(ActionEvent e)
	{
		try
		{
			MibBrowserHelper helper = new MibBrowserHelper(false);
			helper.showBrowser(MibBrowserHelper.getUnicastHost(), MTInstanceRepository.mFrameIcon);
		}
		catch(Exception x)
		{
			log.error("mMenuLaunchMibBrowser_actionPerformed - failed", x);
			ErrorDialog.showErrorDialog(mMainWindow, "Error", "Failed to launch MIB Browser.", x);
		}
	}
	
	public static String getLastUnicast()
	{
		return last_unicast;
	}
	
	/**
	 * Removing the listener stops AlarmHelper from scheduling refreshes on a panel whose
	 * components were removed. The navigation pane is disposed as well.
	 */
	public void dispose() {
		if (toolBar != null) toolBar.removeAll();
		removeAll();
		mNavigationPane.dispose();
		AlarmHelper.removeClientOpModeListener(clientModeListener);
	}
	
	public MTNavigationPane getNavigationPane() {
		return mNavigationPane;
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original as
	 * cause, so static field initializers can call this without a try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnf)
		{
			throw (NoClassDefFoundError)
				new NoClassDefFoundError().initCause(cnf);
		}
	}

	/**
	 * Gathers the service item of each directory node known to the reference DB manager and opens
	 * the log viewer for the given role with them.
	 */
	private static class LogViewerLauncher implements Runnable
	{
		private static final Logger log =
			Logger.getLogger(logViewerLauncherClass == null
				? (logViewerLauncherClass =
					classForName("com.briberia.icontrol.browser.MTMainPanel$LogViewerLauncher"))
				: logViewerLauncherClass);
		private String role;
		private Frame window;
		private Component panel;

		public LogViewerLauncher(String role, Frame window, Component panel)
		{
			this.role = role;
			this.window = window;
			this.panel = panel;
		}

		public void run()
		{
			log.debug("run");
			// The wait cursor is shown on the panel while nodes are collected and the viewer is
			// opened.
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Vector serviceItemVector = new Vector();
			// The Vector constructor copies gsmTable's values, so the loop walks a snapshot rather
			// than the live table.
			Vector directoryNodeVector = new Vector(MTInstanceRepository.getInstance().mReferenceDBManager.gsmTable.values());
			Iterator iterator = directoryNodeVector.iterator();
			while(iterator.hasNext())
			{
				DirectoryNode directoryNode = (DirectoryNode)iterator.next();
				serviceItemVector.add(directoryNode.si);
			}
			LogViewer.showLogViewer(role, window, serviceItemVector);
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
