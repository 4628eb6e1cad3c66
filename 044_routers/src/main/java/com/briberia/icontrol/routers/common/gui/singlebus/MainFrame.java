/*
 * Single-bus router window: the constructor only sizes the frame, adds the logo and shows a
 * progress glass pane, and the real content is built in handleInit once a router is known.
 * handleInit creates the input, destination, level and monitor panels; they share m_changer for
 * internal events, while the router client's handler m_rpcs carries monitor attach requests and
 * replies. "RESIZEWINDOW" events on m_changer resize the frame and add or remove the logo. A later
 * handleInit first tears the panels down in prepareForReInit but keeps the menu, and closeWindow
 * saves the preset preference, notifies the router client and releases everything.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import net.java.swingfx.waitwithstyle.PerformanceInfiniteProgressPanel;

import org.apache.log4j.Logger;

public class MainFrame extends WindowPropertyListener
{
	private static final long serialVersionUID = 300L;

	private static final Logger log = Logger.getLogger(MainFrame.class);

	private static final PerformanceInfiniteProgressPanel progressPane = new PerformanceInfiniteProgressPanel(true);

	public static final String PRESET_ON = "preset_on";

	public static final String OUR_NODE_NAME = "/com/briberia/icontrol/routers/common/gui/singlebus";

	public static final Preferences PREFERENCES = Preferences.userRoot().node(OUR_NODE_NAME);

	/**
	 * Reads the user preference saved by closeWindow; if it was never stored the result is false.
	 */
	public static boolean GET_PRESET_PREFERENCE()
	{
		return PREFERENCES.getBoolean(PRESET_ON, false);
	}

	private MainFrameMenu m_menu;
	private InputPanel m_inputPanel;
	private LevelPanel m_levelPanel;
	private PanelWithLogo m_logoPanel;
	private DestPietroPanel m_destPanel;

	private PropertyChangeSupport m_rpcs;
	private PropertyChangeSupport m_changer;

	private MonitorPanel m_monitorPanel = null;

	private Map m_map; // need to save for re-init

	private Box m_box;

	private JPanel m_contentPane;
	private JPanel m_centerPanel;
	private JPanel m_internalPanel;

	private boolean m_firstInit = true;

	/**
	 * Forwards resizes of the internal panel to the input panel's own listener, so that panel lays
	 * itself out again when the frame changes size.
	 */
	private ComponentAdapter m_componentListener = new ComponentAdapter()
	{
		public void componentResized(ComponentEvent e)
		{
			m_inputPanel.m_componentListener.componentResized(e);
		}
	};

	private PropertyChangeListener m_propertyChangeListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// A "RESIZEWINDOW" event carries the resize mode as an Integer in the old value and a
			// {width, height} array in the new value. Mode 0 applies both exactly; mode 1 puts the
			// logo back and narrows the frame by 174; mode 2 removes it and widens the frame by
			// 174, so a 682-wide frame becomes 856. Other modes are ignored.
			int[] newSize = (int[]) event.getNewValue();
			int resize = ((Integer) event.getOldValue()).intValue();
			switch (resize)
			{
				case 0:
					resizeMainFrame(newSize[0], newSize[1]);
					break;
				case 1:
					m_contentPane.add(m_logoPanel, BorderLayout.SOUTH);
					resizeMainFrame(getMainFrameWidth() - 174, newSize[1]);
					break;
				case 2:
					m_contentPane.remove(m_logoPanel);
					resizeMainFrame(getMainFrameWidth() + 174, newSize[1]);
					break;
			}
		}
	};

	public MainFrame()
	{
		jbInit();
	}

	private void jbInit()
	{
		m_contentPane = (JPanel) getContentPane();
		m_contentPane.setLayout(new BorderLayout());
		m_contentPane.setOpaque(false);
		m_changer = new PropertyChangeSupport(this);
		m_logoPanel = new PanelWithLogo();

		this.setSize(new Dimension(682, 335));
		m_contentPane.add(m_logoPanel, BorderLayout.SOUTH);
		setResizeMask(3);
		setMinHorizontalSize(650);
		setMinVerticalSize(305);
		setLocation(50, 300);
		// The progress glass pane stays visible until handleInit finishes building the content.
		setGlassPane(progressPane);
		progressPane.setVisible(true);
		setVisible(true);
	}

	public int[] getSelectedLevels()
	{
		return m_levelPanel.getSelectedLevels();
	}

	public void closeWindow(ActionEvent event)
	{
		// A null menu means handleInit never built the content, so there is no preset state to
		// save; a failed save is only logged, so closing goes on.
		if (m_menu != null)
		{
			boolean presetOn = m_menu.isPresetOn();
			try
			{
				PREFERENCES.putBoolean(PRESET_ON, presetOn);
			} 
			catch (Exception xcpt)
			{
				log.warn("closeWindow - could not save state of PRESET button", xcpt);
			}
		}
		// m_rpcs is set only by handleInit; the router client is told to unregister this window
		// and close media before the panels and listeners are released.
		if (m_rpcs != null)
		{
			m_rpcs.firePropertyChange("ROUTER_CLIENT_UNREGISTER_WINDOW", null, this);
			m_rpcs.firePropertyChange("CLOSE_MEDIA_EVENT", null, this);
			removeAllComponents();
		}

		super.closeWindow(event);
	}

	public void handleInit(Map table)
	{
		// Nothing is built until m_router is set.
		if (m_router == null)
		{
			return;
		}
		this.setSize(new Dimension(682, 335));

		RouterClient routerClient = (RouterClient) table.get("PROPERTIES_SUPPORT");
		m_rpcs = routerClient.getPropertyHandler();
		// The table is stored before prepareForReInit, so a "RE_INIT_EVENT" fired there carries
		// this new table.
		m_map = table;
		if (!m_firstInit)
		{
			prepareForReInit();
		}
		m_changer.addPropertyChangeListener("RESIZEWINDOW", m_propertyChangeListener);

		m_rpcs.addPropertyChangeListener("ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT", m_monitorRequestListener);

		// Puts a one-element destination array into the table before the panels read it: an
		// Integer 5 under ROUTER_CLIENT_SET_DESTINATION gives {5}, and a missing value gives {0}.
		int[] dest = new int[1];
		Integer setDest = (Integer) table.get("ROUTER_CLIENT_SET_DESTINATION");
		dest[0] = setDest != null ? setDest.intValue() : 0;
		table.put("SelectedDestinations", dest);

		// The status bar is taken off the content pane and handed to the input panel.
		getContentPane().remove(m_statusBar); // hack
		m_inputPanel = new InputPanel(table, m_changer, this);
		m_inputPanel.setStatusBar(m_statusBar);

		m_destPanel = new DestPietroPanel(table, m_changer);
		m_levelPanel = new LevelPanel(table, m_changer);
		// The menu is made only once and survives re-initialisation; prepareForReInit does not
		// touch it.
		if (m_menu == null)
		{
			m_menu = new MainFrameMenu(table, m_changer);
			JMenuBar menuBar = getJMenuBar();
			if (menuBar == null)
			{
				menuBar = new JMenuBar();
				setJMenuBar(menuBar);
			}
			m_menu.setAdditionalItems(menuBar);
			menuBar.remove(m_statusMenu);
		}

		m_internalPanel = new JPanel();
		m_internalPanel.setLayout(new BorderLayout());
		m_centerPanel = new JPanel();
		m_centerPanel.setLayout(new BorderLayout());
		m_box = Box.createHorizontalBox();

		
		m_centerPanel.add(m_destPanel, BorderLayout.NORTH);
		m_centerPanel.add(m_levelPanel, BorderLayout.CENTER);

		m_box.add(m_inputPanel, null);
		m_box.add(m_centerPanel, null);

		m_centerPanel.setBackground(Color.PINK);
		m_centerPanel.setOpaque(true);
		
		m_internalPanel.add(m_box, BorderLayout.CENTER);

		m_contentPane.add(m_internalPanel, BorderLayout.CENTER);
		m_internalPanel.addComponentListener(m_componentListener);

		// The monitor panel is created after all other panels, and the attach reply below is fired
		// only once it exists.
		m_firstInit = false;
		//monitor is the last thing that is created
		m_monitorPanel = new MonitorPanel(this, table, m_changer);
		m_contentPane.add(m_monitorPanel, BorderLayout.EAST);

		m_rpcs.firePropertyChange("ROUTER_CLIENT_MONITOR_REPLY_ATTACH_EVENT", null, this);
		
		m_contentPane.revalidate();
		progressPane.setVisible(false);
	}

	private void resizeMainFrame(int w, int h)
	{
		setSize(w, h);
		Dimension dim = getToolkit().getScreenSize();
		Point p = getLocationOnScreen();
		p.x = Math.min(p.x, dim.width - w);
		if (p.x < 0)
		{
			p.x = 5;
		}
		if (p.y + h > dim.height)
		{
			p.y = dim.height - (h + 5);
		}
		if (p.y < 0)
		{
			p.y = 5;
		}
		setLocation(p);
		validate();
	}

	private int getMainFrameWidth()
	{
		return getWidth();
	}

	private void removeAllComponents()
	{
		m_menu.removeAllComponents();
		m_destPanel.removeAllComponents();
		m_inputPanel.removeAllComponents();
		m_levelPanel.removeAllComponents();
		if (m_monitorPanel != null)
		{
			m_monitorPanel.removeAllComponents();
		}

		m_levelPanel.removeAll();
		m_centerPanel.removeAll();
		m_box.removeAll();
		m_internalPanel.removeComponentListener(m_componentListener);
		m_internalPanel.removeAll();
		m_contentPane.removeAll();

		m_internalPanel = null;
		m_centerPanel = null;
		m_inputPanel = null;

		if (m_monitorPanel != null)
		{
			m_monitorPanel.setDropTarget(null);
		}
		m_monitorPanel = null;
		m_destPanel = null;
		m_levelPanel = null;
		m_box = null;
		m_internalPanel = null;
		m_menu = null;
		m_componentListener = null;
		m_contentPane = null;

		m_logoPanel.removeAll();
		m_logoPanel = null;
		m_changer.removePropertyChangeListener("RESIZEWINDOW", m_propertyChangeListener);

		m_rpcs.removePropertyChangeListener("ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT", m_monitorRequestListener);
		m_monitorRequestListener = null;

		m_propertyChangeListener = null;

		m_changer = null;
		m_rpcs = null;
	}

	private void prepareForReInit()
	{
		log.debug("prepareForReInit");
		m_destPanel.removeAllComponents();
		m_inputPanel.removeAllComponents();
		m_levelPanel.removeAllComponents();

		m_levelPanel.removeAll();
		m_centerPanel.removeAll();
		m_box.removeAll();
		m_internalPanel.removeComponentListener(m_componentListener);
		m_internalPanel.removeAll();
		m_contentPane.removeAll();
		m_contentPane.add(m_logoPanel, BorderLayout.SOUTH);

		// "RE_INIT_EVENT" is sent to the router client only when no SingleMonitorWindow exists for
		// the same router name and this frame's monitor panel reports itself as owner.
		if (!isSingleMonitorExist(SingleMonitorWindow.getInstances()) && m_monitorPanel.isMonitorOwner())
		{
			m_rpcs.firePropertyChange("RE_INIT_EVENT", null, m_map);
		}

		if (m_monitorPanel != null)
		{
			m_monitorPanel.setDropTarget(null);
		}
		m_monitorPanel.removeAllComponents();
		m_changer.removePropertyChangeListener("RESIZEWINDOW", m_propertyChangeListener);

		m_rpcs.removePropertyChangeListener("ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT", m_monitorRequestListener);
	}

	/**
	 * Compares routers by name only; a null list counts as no match.
	 */
	private boolean isSingleMonitorExist(Vector instance) {
		if (instance == null) return false;
		for (int i = 0; i < instance.size(); i++) {
			SingleMonitorWindow window = (SingleMonitorWindow)instance.get(i);
			if (m_router.getRouterName().equals(window.m_router.getRouterName())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Answers every monitor attach request from the router client with this frame; handleInit
	 * registers it and both teardown paths unregister it.
	 */
	private PropertyChangeListener m_monitorRequestListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			m_rpcs.firePropertyChange("ROUTER_CLIENT_MONITOR_REPLY_ATTACH_EVENT", null, MainFrame.this);
		}
	};
}
