/*
 * Builds a small launcher panel that fetches a router configuration XML over HTTP from a remote
 * host, lists its logical routers and starts separate client processes for a chosen router or for
 * the router manager configurator. The constructor and every Connect or Refresh go through
 * reloadNewRouterConfig or initializeData, which check the URL with a HEAD request, parse the XML
 * with SAX and replace the two name arrays that feed the list model and the configurator button.
 * lastKnownRemoteIP and connectButtonClicked are shared between these steps to decide whether a
 * failure ends the application or reverts to the previous host.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.Resource;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.tools.IControlApplications;
import com.briberia.icontrol.tools.JavaProcessUtils;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RMISecurityManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class will allow specifying an IP address to get the router configuration from, list the available logical routers
 * and start the selected logical router in the Router Manager client.
 */
public class RouterStarter extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	/** Logger instance for this class. */
	private static Logger log = Logger.getLogger(RouterStarter.class);

	/** Empty string used for the initial remote IP address. */
	private static final String EMPTY_IP = "";

	/**
	 * Preferred size in pixels shared by the Connect, Cancel and Refresh buttons: 80 wide by 20
	 * high, with the height below.
	 */
	private static final int BTN_HEIGHT = 20;

	private static final int BTN_WIDTH = 80;

	/**
	 * HTTP status that the HEAD check treats as an absent configuration file; any other status
	 * lets the parse go ahead.
	 */
	private static final int NOT_FOUND = 404;

	/**
	 * Connect and read timeout in milliseconds for the HEAD check, so an unreachable host fails
	 * after about five seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 5000;

	/**
	 * System property used to indicate whether the router manager configurator button will be shown on this launcher.
	 */
	private static final String HIDE_ROUTER_MANAGER_CONFIGURATOR = "hide.router.manager.configurator";

	/**
	 * Main classes started as separate processes by startRouterConfigurator and
	 * startRouterManager.
	 */
	private static final String ROUTER_CONFIGURATOR_MAIN_CLASS = "com.briberia.icontrol.routers.configurator.client.gui.MainClient";

	private static final String ROUTER_MANAGER_MAIN_CLASS = "com.briberia.icontrol.routers.common.gui.RouterGUIManager";

	/** Class name for the matrix view in the logical router editor. */
	private static final String MATRIX_UI_CLASS = "com.briberia.icontrol.routers.common.gui.matrix.MatrixView";

	/** Class name for the single bus view in the logical router editor. */
	private static final String SINGLE_BUS_UI_CLASS = "com.briberia.icontrol.routers.common.gui.singlebus.MainFrame";

	/**
	 * The three view class names are bound to ViewType constants and passed to the launched client
	 * as its clientClass variable.
	 */
	private static final String STATUS_UI_CLASS = "com.briberia.icontrol.routers.common.gui.status.Main";
	
	/** Log4j properties resource. */
	private static final String IC_ROUTER_STARTER_LOG4J_PROPERTY = "/com/briberia/icontrol/routers/configurator/client/gui/log4j_routerStarter.properties";

	/**
	 * Frame title can be overridden by passing -Dcom.miranda.icontrol.routers.configurator.client.gui.RouterStarter.FRAME_TITLE=title
	 * on the command line
	 */
	private static final String FRAME_TITLE = System.getProperty(RouterStarter.class.getName() + ".FRAME_TITLE",
			"Example Corp iC Router Control");

	/** Directory where program logs and props can be found. */
	private static final String IC_ROUTER_DIR = ".iControlRouter";
	
	/**
	 * Label text while the IP field is editable; it is swapped with CONNECTED_TO_LABEL by the
	 * field's click handler, by Cancel and by a reload.
	 */
	private static final String CONNECT_TO_LABEL = "Connect to:";
 	
	private static final String CONNECTED_TO_LABEL = "Connected to: ";

	/**
	 * Shows the logical router names and is backed by logicalRtrlistModel, so a reload can clear
	 * and refill it in place.
	 */
	private JList logicalRouterslist;

	private DefaultListModel logicalRtrlistModel;

	/** Frame that will display the initial GUI. */
	private JFrame initialFrame;

	/** Holds the current remote IP address. */
	private JTextField remoteIPtextField;

	/** Label placed in front of the remote IP address. */
	private JLabel connectToLabel;

	/** Button used to display the router manager configurator */
	private JButton routerManagerButton;

	/** Button used to display the logical router correspondent to the selected control software. */
	private JButton logicalRouterButton;

	/** Button used to connect to a new IP address. */
	private JButton connectButton;

	/**
	 * Re-reads the configuration from the host in the text field and refills the list.
	 */
	private JButton refreshButton;

	/** Used to detect if the connect to Ip button was clicks for the new IP address. */
	private Boolean connectButtonClicked = false;

	/** Cancel button used to cancel the new IP adress edit. */
	private JButton cancelButton;

	/** Holds the current remote IP address, displayed by the text field. */
	private String remoteIP;

	/**
	 * Stays empty until the first successful parse; initializeData uses the empty value to tell a
	 * startup failure, which exits, from a failure after a host was loaded, which reverts.
	 */
	private String lastKnownRemoteIP = EMPTY_IP;

	/**
	 * Router manager names from the last successful parse; element 0 labels the configurator
	 * button and is passed to startRouterConfigurator, so the configuration must list at least
	 * one.
	 */
	private String routersMgrsList[];

	/**
	 * Logical router names from the last successful parse, copied into logicalRtrlistModel on each
	 * reload.
	 */
	private String logicalRoutersList[];

	/**
	 * Wraps the configurator button; shown or hidden by configureRouterManagerButton.
	 */
	private JPanel routerManagerButtonPanel;

	static {
		// Runs once when the class loads, which happens before main builds the panel.
		System.setSecurityManager(new RMISecurityManager());

		// load global properties, used to override defaults.
		PropertiesHelper.load();

		// load resource bundles from known classloader for the addon
		ClassLoader loader = null;
		// Bundles are registered against the loader of LogicalRouter so their lookups resolve from
		// the resources visible to that loader.
		loader = LogicalRouter.class.getClassLoader();
		Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClientSounds", loader);
		Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient", loader);
	}

	private String getCurrentRemoteIP() {
		return remoteIP;
	}

	private void setCurrentRemoteIP(String ip) {
		remoteIP = ip;
	}

	/** Creates a new instance of RouterStarter */
	public RouterStarter() {
		super();

		// The first host comes from the remoteIP system property, falling back to the local
		// machine.
		remoteIP = System.getProperty("remoteIP", "127.0.0.1");

		remoteIPtextField = new JTextField(10);
		remoteIPtextField.setEnabled(false);
		remoteIPtextField.setToolTipText("Click to specify a new router manager's IP address.");
		// A single click switches to edit mode by enabling the field and revealing Connect and
		// Cancel; Cancel and a successful load switch back.
		remoteIPtextField.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				if (evt.getClickCount() == 1) {
					remoteIPtextField.setEnabled(true);
					connectButton.setVisible(true);
					cancelButton.setVisible(true);
					connectToLabel.setText(CONNECT_TO_LABEL);
				}
			}
		});

		remoteIPtextField.addKeyListener(new java.awt.event.KeyAdapter() {
			// Enter and Escape act as the Connect and Cancel buttons; the typed character is
			// compared with the virtual key codes, whose values match these two characters.
			public void keyTyped(java.awt.event.KeyEvent e) {
				switch (e.getKeyChar()) {
				case KeyEvent.VK_ENTER:
					connectButton.doClick();
					break;
				case KeyEvent.VK_ESCAPE:
					cancelButton.doClick();
					break;
				default:
					break;
				}
			}
		});

		remoteIPtextField.setText(getCurrentRemoteIP());

		JPanel ipFieldPanel = new JPanel();

		connectToLabel = new JLabel(CONNECTED_TO_LABEL);
		// Fixing the preferred size to that of the longer "Connected to: " text keeps the row from
		// shifting when the label switches to the shorter "Connect to:".
		connectToLabel.setPreferredSize(connectToLabel.getPreferredSize());
		ipFieldPanel.add(connectToLabel);

		ipFieldPanel.add(remoteIPtextField);

		connectButton = new JButton("Connect");
		connectButton.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
		connectButton.setToolTipText("Connect");
		connectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The flag tells initializeData that a failure came from a user connect, so an
				// unreachable host shows a message and reverts instead of exiting.
				connectButtonClicked = true;
				reloadNewRouterConfig();
				// A reload refills the list with no selection, so this leaves Open disabled until
				// the user picks an entry.
				enableLogicalRouterButton();
			}
		});

		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
		cancelButton.setToolTipText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Cancel discards the typed text by restoring the current IP and returns to
				// display mode.
				connectButton.setVisible(false);
				cancelButton.setVisible(false);
				remoteIPtextField.setText(getCurrentRemoteIP());
				remoteIPtextField.setEnabled(false);
				connectToLabel.setText(CONNECTED_TO_LABEL);
			}
		});

		connectButton.setVisible(false);
		cancelButton.setVisible(false);

		// a string array with the name of the router managers on the machine with
		// the current remote IP address
		initializeData();

		// create a list for the logical routers and use a ListModel so you can easily delete the items from the list later.
		logicalRtrlistModel = new DefaultListModel();

		// Relies on initializeData above having filled logicalRoutersList; it had to run after
		// connectButton and cancelButton were created because its success path hides them.
		for (int i = 0; i < logicalRoutersList.length; i++) {
			logicalRtrlistModel.addElement(logicalRoutersList[i]);
		}

		logicalRouterslist = new JList(logicalRtrlistModel);
		logicalRouterslist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		logicalRouterslist.setToolTipText("Double click an item to start the router control software");
		JScrollPane logicalRoutersScrollPane = new JScrollPane(logicalRouterslist);

		logicalRouterslist.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				JList list = (JList) evt.getSource();

				// A single click only updates the Open button; a double click with a selection
				// opens that router at once in the matrix view, as Open does.
				if (evt.getClickCount() == 1) {
					enableLogicalRouterButton();
					
				} else if (evt.getClickCount() == 2 && list.getSelectedIndex() >= 0) {

					String routerName = logicalRtrlistModel.getElementAt(list.getSelectedIndex()).toString();

					startRouterManager(getCurrentRemoteIP(), routerName, ViewType.MATRIX);
				}
			}
		});

		// The listener reads routersMgrsList[0] at click time, so after a reload it targets the
		// same manager whose name reloadNewRouterConfig puts on the label.
		routerManagerButton = new JButton(routersMgrsList[0]);
		routerManagerButton.setToolTipText("Click to open the router configurator");
		routerManagerButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				startRouterConfigurator(getCurrentRemoteIP(), routersMgrsList[0]);
			}
		});

		logicalRouterButton = new JButton("Open");
		logicalRouterButton.setToolTipText("Click to open the selected router");
		logicalRouterButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Open is enabled only while the list has a selection, so the selected index is
				// valid here.
				String routerName = logicalRtrlistModel.getElementAt(logicalRouterslist.getSelectedIndex()).toString();
				startRouterManager(getCurrentRemoteIP(), routerName, ViewType.MATRIX);
			}
		});

		logicalRouterButton.setEnabled(false);

		refreshButton = new JButton("Refresh");
		refreshButton.setPreferredSize(new Dimension(BTN_WIDTH, BTN_HEIGHT));
		refreshButton.setToolTipText("Click to refresh");
		refreshButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Refresh reloads from whatever the text field holds, which equals the current IP
				// while the field is in display mode.
				reloadNewRouterConfig();
				enableLogicalRouterButton();
			}
		});
		
		JPanel changeConnectionPanel = new JPanel();
		changeConnectionPanel.setLayout(new BorderLayout());
		
		ipFieldPanel.add(connectButton);
		ipFieldPanel.add(cancelButton);
		
		changeConnectionPanel.add(ipFieldPanel, BorderLayout.WEST);

		JPanel managerPanel = new JPanel();
		managerPanel.setLayout(new BorderLayout());
		managerPanel.add(changeConnectionPanel, BorderLayout.NORTH);

		routerManagerButtonPanel = new JPanel(new BorderLayout());
		routerManagerButtonPanel.add(routerManagerButton);
		routerManagerButtonPanel.setBorder(BorderFactory.createTitledBorder("Router manager configuration"));
		managerPanel.add(routerManagerButtonPanel, BorderLayout.CENTER);
		// Runs only after routerManagerButtonPanel and the list exist, since it changes both.
		configureRouterManagerButton();

		JPanel logicalRoutersPanel = new JPanel(new BorderLayout());
		// The border title depends only on CLIENT_CLASS_NAME; any value not containing
		// matrix.MatrixView gives the single bus caption.
		if (System.getProperty("CLIENT_CLASS_NAME", "matrix.MatrixView").contains("matrix.MatrixView")) {
			logicalRoutersPanel.setBorder(BorderFactory.createTitledBorder("Matrix view"));
		} else {
			logicalRoutersPanel.setBorder(BorderFactory.createTitledBorder("Single Bus"));
		}
		logicalRoutersPanel.add(logicalRoutersScrollPane, BorderLayout.NORTH);

		JPanel logicalRouterButtonPanel = new JPanel(new BorderLayout());
		logicalRouterButtonPanel.add(logicalRouterButton, BorderLayout.EAST);
		logicalRouterButtonPanel.add(refreshButton, BorderLayout.WEST);
		logicalRoutersPanel.add(logicalRouterButtonPanel, BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());
		this.add(managerPanel, BorderLayout.NORTH);
		this.add(logicalRoutersPanel, BorderLayout.CENTER);
	}

	private void configureRouterManagerButton() {
		// Boolean.getBoolean is true only when the property equals "true" ignoring case, so an
		// unset or other value shows the configurator; hiding it gives its space to the list,
		// raising visible rows from 4 to 7.
		if (!Boolean.getBoolean(HIDE_ROUTER_MANAGER_CONFIGURATOR)) {
			routerManagerButtonPanel.setVisible(true);
			logicalRouterslist.setVisibleRowCount(4);
		} else {
			routerManagerButtonPanel.setVisible(false);
			logicalRouterslist.setVisibleRowCount(7);
		}
	}

	private void enableLogicalRouterButton() {
		if (!logicalRouterslist.isSelectionEmpty()) {
			logicalRouterButton.setEnabled(true);
		} else {
			logicalRouterButton.setEnabled(false);
		}
	}

	/** Basic initializations for the frame that will display the router selection UI. */
	private void init() {
		// Closing disposes this frame instead of calling System.exit.
		initialFrame = new JFrame(FRAME_TITLE);
		initialFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		initialFrame.setContentPane(this);
		initialFrame.setSize(400, 250);
		initialFrame.setResizable(false);

		URL url = ClassLoader.getSystemResource("com/briberia/icontrol/launcher/irouter-icon.png");
		Toolkit kit = Toolkit.getDefaultToolkit();
		Image img = kit.createImage(url);
		initialFrame.setIconImage(img);

		initialFrame.setLocationByPlatform(true);
		initialFrame.setVisible(true);

		log.info("RouterStarter initialized.");
	}

	/**
	 * Main method.
	 * @param args command line arguments (not used)
	 */
	public static void main(String args[]) {
		// Logging is configured and the theme set before the constructor creates any Swing
		// component.
		Log4JHelper.configureApplication(IC_ROUTER_STARTER_LOG4J_PROPERTY, IC_ROUTER_DIR);
		log.info("Starting RouterStarter...");
		setTheme();
		// The constructor already contacts the remote host and may exit before init shows the
		// frame, so startup error dialogs have no parent frame.
		new RouterStarter().init();
	}

	public static void setTheme() {
		MirandaTheme darkTheme = new MirandaTheme();
		KunststoffLookAndFeel.setCurrentTheme(darkTheme);
		KunststoffLookAndFeel.setCurrentGradientTheme(darkTheme);
	}

	/** Loads again the routers configured after changing the remote IP address. */
	private void reloadNewRouterConfig() {
		// The order matters: the IP is taken from the field, configurator visibility is read from
		// the remote host, and only then is the XML parsed and the list refilled.
		setCurrentRemoteIP(remoteIPtextField.getText());
		updateRouterManagerAvailability();
		initializeData();
		// If initializeData failed and reverted, the arrays hold the last known host's data or are
		// unchanged, and the list is refilled from them.
		logicalRtrlistModel.removeAllElements();
		for (int i = 0; i < logicalRoutersList.length; i++) {
			logicalRtrlistModel.addElement(logicalRoutersList[i]);
		}
		routerManagerButton.setText(routersMgrsList[0]);
		connectToLabel.setText(CONNECTED_TO_LABEL);
	}

	private void initializeData() {
		String addressSuffix = System.getProperty("ROUTER_CFG_ADDRESS_SUFFIX", "/routercfg/routercfg.xml_dyn");
		String cfgFileLocation = "http://" + getCurrentRemoteIP() + addressSuffix;

		try {
			HttpURLConnection httpUrlConn = (HttpURLConnection) new URL(cfgFileLocation).openConnection();
			// A HEAD request checks that the file exists without downloading it; the parse below
			// opens its own connection to the same location.
			httpUrlConn.setRequestMethod("HEAD");
			httpUrlConn.setConnectTimeout(CONNECTION_TIMEOUT);
			httpUrlConn.setReadTimeout(CONNECTION_TIMEOUT);
			// With no host loaded yet a 404 exits the application; otherwise the user is told and
			// the previous host is restored.
			if (httpUrlConn.getResponseCode() == NOT_FOUND) {
				connectButtonClicked = false;
				// router services are not started or running on a different port.
				if (!StringUtils.equals(lastKnownRemoteIP, EMPTY_IP)) {
					JOptionPane.showMessageDialog(initialFrame, getCurrentRemoteIP()
							+ "\ndoesn't allow router configuration through this interface.\nPlease provide another IP address.",
							"Router manager configuration not available", JOptionPane.ERROR_MESSAGE);
					revertToLastKnownIP();
					return;
				} else {
					JOptionPane.showMessageDialog(initialFrame, "Please make sure the router service is started on  "
							+ getCurrentRemoteIP() + "\nand try again.", "Router service not available",
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
		} catch (MalformedURLException e1) {
			log.error("MalformedURLException in Router Starter:", e1);
			return;
		} catch (IOException e1) {
			// During startup or a Refresh the flag is false and the application exits; only after
			// Connect is the user told and the previous host restored.
			if (!connectButtonClicked) {
				JOptionPane.showMessageDialog(initialFrame, "The default router manager on " + getCurrentRemoteIP()
						+ " is unreachable. \nExiting application.", "Unknown Host", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			} else {
				JOptionPane.showMessageDialog(initialFrame, getCurrentRemoteIP()
						+ " is unreachable. \nPlease provide another router manager's IP address.", "Unknown Host",
						JOptionPane.ERROR_MESSAGE);
			}
			connectButtonClicked = false;
			// revertToLastKnownIP reloads the previous host, so initializeData runs again before
			// this call returns.
			revertToLastKnownIP();
			return;
		}

		RouterManagerCfgXmlParser rtrParser = new RouterManagerCfgXmlParser();
		// create the parser and start the parse
		try {
			XMLReader xmlRead = XMLReaderFactory.createXMLReader();
			// the configuration comes from a remote host: do not resolve external entities
			xmlRead.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlRead.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlRead.setContentHandler(rtrParser);
			xmlRead.parse(new InputSource(cfgFileLocation));

			// The arrays are sized from the parser's lists and filled by toArray; they are
			// replaced only when the parse succeeds.
			routersMgrsList = new String[rtrParser.getRouterManagersList().size()];
			logicalRoutersList = new String[rtrParser.getLogicalRoutersList().size()];

			routersMgrsList = rtrParser.getRouterManagersList().toArray(routersMgrsList);
			logicalRoutersList = rtrParser.getLogicalRoutersList().toArray(logicalRoutersList);

			// Recorded only after a successful parse, so later failures revert to a host that
			// loaded.
			lastKnownRemoteIP = getCurrentRemoteIP();

			connectButton.setVisible(false);
			cancelButton.setVisible(false);
			remoteIPtextField.setEnabled(false);
		} catch (SAXException e) {
			// A parse error is logged. At startup the application ends; otherwise the previous
			// host is restored.
			log.error("Problem parsing router config file", e);
			connectButtonClicked = false;
			// When the failing host is the last known one, as on Refresh, nothing is shown or
			// reverted and the existing lists stay.
			if (StringUtils.equals(lastKnownRemoteIP, EMPTY_IP)) {
				JOptionPane.showMessageDialog(initialFrame, "The router configuration from " + getCurrentRemoteIP()
						+ " could not be read.\nExiting application.", "Invalid remote configuration",
						JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			} else if (!StringUtils.equals(lastKnownRemoteIP, getCurrentRemoteIP())) {
				JOptionPane.showMessageDialog(initialFrame, "The router configuration from " + getCurrentRemoteIP()
						+ " could not be read.\nPlease provide another IP address.", "Invalid remote configuration",
						JOptionPane.ERROR_MESSAGE);
				revertToLastKnownIP();
			}
			return;
		} catch (IOException e) {
			// An I/O failure while reading the file is reported as a warning and reverts, without
			// the startup exit used by the other branches.
			JOptionPane.showMessageDialog(initialFrame, "The router configuration isn't accessible from:  "
					+ getCurrentRemoteIP() + ".\nPlease provide another IP address.",
					"Unreachable remote configuration ", JOptionPane.WARNING_MESSAGE);
			connectButtonClicked = false;
			revertToLastKnownIP();
			return;
		} finally {
			// Runs on every exit from the parse block, including the returns above, so the next
			// attempt starts with the flag cleared.
			connectButtonClicked = false;
		}
	}

	private void updateRouterManagerAvailability() {
		// Reads the JVM arguments of the IControlApplications.IROUTER process on the same host and
		// copies the visibility setting into this JVM's system properties.
		String[] vmArguments = JavaProcessUtils.getRemoteVmArgsForApplication(
				IControlApplications.IROUTER.getMainClass(), getCurrentRemoteIP());
		if (null != vmArguments) {
			for (String argument : vmArguments) {
				// Example: "-Dhide.router.manager.configurator=true" splits into the key and
				// "true", which becomes the local value; arguments without '=' are skipped and the
				// first match wins.
				String[] tokens = StringUtils.split(argument, '=');
				if (tokens.length > 1) {
					if (StringUtils.equals("-D" + HIDE_ROUTER_MANAGER_CONFIGURATOR, tokens[0])) {
						System.setProperty(HIDE_ROUTER_MANAGER_CONFIGURATOR, tokens[1]);
						break;
					}
				}
			}
		} else {
			// With no remote arguments the configurator is shown; when arguments exist but none
			// match, the property keeps its previous value.
			System.setProperty(HIDE_ROUTER_MANAGER_CONFIGURATOR, "false");
		}
		configureRouterManagerButton();
	}

	private void revertToLastKnownIP() {
		// Restores the last good host and reloads it, which runs initializeData again, then
		// reopens edit mode so the user can type another address.
		setCurrentRemoteIP(lastKnownRemoteIP);
		remoteIPtextField.setText(getCurrentRemoteIP());
		reloadNewRouterConfig();
		remoteIPtextField.setEnabled(true);
		connectButton.setVisible(true);
		cancelButton.setVisible(true);
	}

	public static void startRouterManager(String ipAddress, String routerName, ViewType viewType) {

		// Each view type carries its client class name, passed to the launched process as
		// clientClass along with routerName.
		String uiClass = viewType.getViewClass();

		if (log.isInfoEnabled()) {
			log.info("startRouterManager - " + routerName + "@" + ipAddress + " - " + viewType + "=" + uiClass);
		}

		Map<String, String> variables = new HashMap<String, String>();
		variables.put("routerName", routerName);
		variables.put("clientClass", uiClass);

		// Starts a separate router manager client against ipAddress with no arguments; static, so
		// it is callable without a RouterStarter.
		JavaProcessUtils.launchApplication(ROUTER_MANAGER_MAIN_CLASS, IControlApplications.IROUTER_MANAGER.getId(),
				ipAddress, null, variables);
	}

	public static void startRouterConfigurator(String ipAddress, String routerName) {

		// The router manager name is the only argument and no variables are passed.
		JavaProcessUtils.launchApplication(ROUTER_CONFIGURATOR_MAIN_CLASS,
				IControlApplications.IROUTER_CONFIGURATOR.getId(), ipAddress, new String[] { routerName }, null);
	}

	/**
	 * Maps each client view to the class name that startRouterManager passes as clientClass.
	 */
	public enum ViewType {
		MATRIX(MATRIX_UI_CLASS), SINGLE_BUS(SINGLE_BUS_UI_CLASS), STATUS(STATUS_UI_CLASS);

		private final String viewClass;

		ViewType(String className) {
			viewClass = className;
		}

		public String getViewClass() {
			return viewClass;
		}
	}
}
