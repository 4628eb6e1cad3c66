/*
 * Builds the Swing frame that router client windows share: a status bar at the top, hidden at
 * first, plus menus for new views and editors, sound and status-bar toggles under a Settings menu,
 * a list of open windows, help bound to F1, and an Open menu of monitors. The constructor calls
 * jbInit, which wires shared listeners that dispatch on the event source. propertyChange takes
 * router client events: the router's init event calls routerChanged to store the router, set the
 * title and rebuild the Open menu, and window added/removed events keep m_windows and the Windows
 * menu in step. Every invoke method refuses to act until a router is set, and closeWindow detaches
 * and nulls the fields, so the window cannot be used afterwards.
 */
package com.briberia.icontrol.routers.common.gui;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaFrame;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.common.gui.MirandaWindow;
import com.briberia.icontrol.common.gui.GlobalHotkeyManager;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.groups.GroupsView;
import com.briberia.icontrol.routers.common.gui.matrix.ExclusionsView;
import com.briberia.icontrol.routers.common.gui.matrix.SalvoView;
import com.briberia.icontrol.routers.configurator.client.gui.HelpAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Base window for Router clients. It provides a status bar, a menubar
 * with menus for new views, configuration editors, settings, windows
 * and help, and tracks the router the client is attached to.</p>
 *
 */
public class RouterClientWindow extends MirandaFrame implements PropertyChangeListener,
RouterChangeInterface
{

	private static final long serialVersionUID = 300;
	
	private static final Logger log = Logger.getLogger(RouterClientWindow.class);

    /**
     * Build number for the currently running iControl
     */
    public static String ICONTROL_VERSION = System.getProperty("icontrol.version", "*unknown*");
    
    /**
     * Prefixes every title set in jbInit and routerChanged, so a subclass gets its own label
     * without overriding anything.
     */
    protected String m_windowType = "Generic";		//Value set in jbInit based on the class name
    /**
     * Null until routerChanged receives a router; each invoke method checks it and shows a warning
     * dialog while it is null.
     */
    protected LogicalRouter m_router = null;
    /**
     * Refreshed from the latest RouterClient that fires an event; propertyChange prefixes it to
     * "ROUTER_CLIENT_INIT_EVENT" to build the property name it reacts to.
     */
    protected String m_routerName = "";

    
    /**
     * Hidden in jbInit and shown or hidden through the Status Bar radio items; its visibility
     * events flow back into those items through m_visibilityListener.
     */
    protected RouterStatusBar m_statusBar =new RouterStatusBar(this);
    protected JMenu m_soundMenu = new JMenu(Resource.getString("SoundMenu"));
    /**
     * The starting selection mirrors the sound factory's enabled flag at construction, so exactly
     * one item of the On/Off pair is selected.
     */
    protected JRadioButtonMenuItem m_soundOff = new JRadioButtonMenuItem(Resource.getString("SoundMenuOff"),!MirandaSoundFactory.isEnabled());
    protected JRadioButtonMenuItem m_soundOn = new JRadioButtonMenuItem(Resource.getString("SoundMenuOn"),MirandaSoundFactory.isEnabled());
    
    

    /**
     * All three items, and the three Configure items, share m_newViewListener.
     */
    protected JMenu m_newMenu = new JMenu(Resource.getString("NewMenu"));
    protected JMenuItem m_newSingleBus = new JMenuItem(Resource.getString("NewSingleBusMenu"));
    protected JMenuItem m_newMatrix = new JMenuItem(Resource.getString("NewMatrixMenu"));
    protected JMenuItem m_newStatus = new JMenuItem(Resource.getString("NewStatusMenu"));


    /**
     * Null whenever no Open menu is on the bar: buildOpenMonitorMenu creates it only when the
     * router has monitors, and cleanOpenMenu removes it and resets this to null.
     */
    protected JMenu m_openMenu = null;
    protected JMenu m_configureMenu = new JMenu(Resource.getString("ConfigureMenu"));
    protected JMenuItem m_newSalvoEditor = new JMenuItem(Resource.getString("NewSalvoEditorMenu"));
    protected JMenuItem m_newExclusionEditor = new JMenuItem(Resource.getString("NewExclusionEditorMenu"));
    protected JMenuItem m_newGroupEditor = new JMenuItem(Resource.getString("NewGroupEditorMenu"));

    protected JMenu m_statusMenu = new JMenu(Resource.getString("StatusBarMenu"));
    /**
     * Off starts selected to match jbInit hiding the status bar.
     */
    protected JRadioButtonMenuItem m_statusOn = new JRadioButtonMenuItem(Resource.getString("StatusBarMenuOn"),false);
    protected JRadioButtonMenuItem m_statusOff = new JRadioButtonMenuItem(Resource.getString("StatusBarMenuOff"),true);


    protected JMenu m_helpMenu = new JMenu(Resource.getString("HelpMenu"));
    protected JMenuItem m_aboutItem = new JMenuItem(Resource.getString("AboutMenu"));
    /**
     * jbInit sets m_helpAction on this item, so the action, not a listener, handles its clicks.
     */
    protected JMenuItem m_helpItem = new JMenuItem("Help");
    
    // the RouterClient's property change support
    protected PropertyChangeSupport m_clientPCS = null;    
    // the initialization properties received along with the RouterClient
    protected Map m_envMap = null;
    
    /**
     * Scratch value shared by propertyChange and m_clientSelectListener: the ID of the window last
     * added, removed or chosen from the Windows menu.
     */
    private String m_winID = "";
    /**
     * Replaced through setID; it keys m_windows and labels the Windows menu items of the windows
     * that receive this window in an added event.
     */
    protected String m_id = "Sample Vendor Group";
    
    protected JMenu m_windowsMenu = new JMenu(Resource.getString("WindowsMenu"));    
    /**
     * Maps window ID to RouterClientWindow; each key matches the text of one Windows menu item,
     * which is how m_clientSelectListener and the removal branch find entries.
     */
    protected Hashtable m_windows = new Hashtable();
    	
    /**
     * Keeps the radio items in step when the status bar changes visibility by other means, such as
     * its close button. Selecting an item then fires m_statusBarListener, which sets the same
     * visibility again.
     */
    protected PropertyChangeListener m_visibilityListener = 
        new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // The event's new value must be a non-null Boolean; unboxing a null would throw.
                Boolean val = (Boolean)e.getNewValue();
                if (val.booleanValue() == true)
                {
                    m_statusOn.setSelected(true);
                }
                else
                {
                    m_statusOff.setSelected(true);
                }
            }
        };    

    
    
    /**
     * Registered on both sound items. A switch fires a DESELECTED event for the old item and then
     * a SELECTED event for the new one; since only the source is checked, the last call comes from
     * the new item and the sound setting ends up matching the selection.
     */
    protected ItemListener m_soundListener =
        new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getID() != ItemEvent.ITEM_STATE_CHANGED)
                {
                    return;
                }
                if (e.getSource() == m_soundOn)
                {
                    MirandaSoundFactory.setEnabled(true);
                }
                else
                {
                    MirandaSoundFactory.setEnabled(false);                    
                }
            }            
        };
    
    /**
     * One listener for all six New and Configure items, matched by object identity; an unmatched
     * source does nothing.
     */
    protected ActionListener m_newViewListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == m_newMatrix)
            {
                invokeMatrix();
            }
            else
            if (e.getSource() == m_newStatus)
            {
                invokeStatus();
            }
            else
            if (e.getSource() == m_newSingleBus)
            {
                invokeSingleBus();           
            }
            else
            if (e.getSource() == m_newSalvoEditor)
            {
                invokeSalvoEditor();                
            }
            else
            if (e.getSource() == m_newExclusionEditor)
            {
                invokeExclusionEditor();
            }
            else
            if (e.getSource() == m_newGroupEditor)
            {
                invokeGroupEditor();
            }
        }
    };
    
    protected ActionListener m_openMonitorListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only items built in buildOpenMonitorMenu register this listener, so the source is
            // always a JMenuItem.
            JMenuItem item = (JMenuItem)e.getSource();
            // The close entry is recognised by its localized text and opens the monitor GUI with a
            // null monitor.
            if (Resource.getString("CloseActiveMonitor").equals(item.getText()))
            {
                invokeMonitor(null);
                return;
            }
            // Other items are matched back to a monitor by comparing its comment with the item
            // text; the first match wins, so two monitors with the same comment both open the
            // first one.
            Iterator it = m_router.getMonitors();
            while (it.hasNext())
            {
                MonitoringOutput mon = (MonitoringOutput)it.next();
                
                if (mon.getComment().equals(item.getText()))
                {
                    invokeMonitor(mon);
                    return;
                }
            }
        }
    }; 
    
    /**
     * The clicked item's text is the window ID, which is used to look up the window in m_windows
     * and bring it to the front.
     */
    protected ActionListener m_clientSelectListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            m_winID = ((JMenuItem)e.getSource()).getText();
            RouterClientWindow utilityFrame = 
                (RouterClientWindow)m_windows.get(m_winID);
            utilityFrame.toFront();
        }
    };      
    
    
    /**
     * Registered on both status items; visibility is set to whether the source is the On item, and
     * the last event of a switch comes from the newly selected item.
     */
    protected ItemListener m_statusBarListener =
        new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getID() != ItemEvent.ITEM_STATE_CHANGED)
                {
                    return;
                }
                m_statusBar.setVisible(e.getSource() == m_statusOn);
            }            
        };
        
    /**
     * Selecting Off lets m_statusBarListener hide the bar, and the menu's radio state stays
     * consistent with it.
     */
    protected ActionListener m_hideStatusListener = 
        new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                m_statusOff.setSelected(true);                
            }
        };    
        /**
         * About listener that pops up the about dialog box
         * */
    protected ActionListener m_aboutItemListener = 
    	new ActionListener()
        {
        	public void actionPerformed(ActionEvent ev)
        	{
				// The dialog is only constructed here with this frame as owner; no show call is
				// made on it in this method.
				new AboutDialog(RouterClientWindow.this);
        	}
        };


    /**
     * Create a new RouterClientWindow.
     */
    public RouterClientWindow()
    {
        // Any exception is only logged and the constructor still returns. A failure while loading
        // the icon skips jbInit entirely and leaves a window without menus or status bar.
        try
        {
            setIconImage(new ImageIcon(getClass().getResource("/com/briberia/icontrol/routers/common/gui/icons/splash.jpg")).getImage());

            jbInit();
        }
        catch (Exception e)
        {
        	log.error("RouterClientWindow", e);
        }
        
    }
    
    /**
     * Used by jbInit; the new value appears in the title only when jbInit or routerChanged next
     * sets it.
     */
    protected void setWindowType(String type)
    {
        m_windowType = type;
    }

    /**
     * Gets the type of window opened/launched 
     * @return The string describing the type of window
     */
    public String getWindowType()
    {
        return m_windowType;
    }
    
    /**
     * Set the ID of this window - this is used to identify the client
     * 
     * @param id the ID - should be unique
     */    
    public void setID(String id)
    {
        m_id = id;
    }
    
    /**
     * Get the ID of this window - used to identify the client
     * 
     * @return  the ID for this client. 
     */    
    public String getID()
    {
        return m_id ;
    }
        
    public void showLogo(boolean val)
    {
    }
    
    /**
     * The order matters: the help action and hotkey must exist before the help item uses them, and
     * menus are inserted at index 0, so later insertions end up further left.
     */
    private void jbInit()
    {
		GlobalHotkeyManager hotkeyManager = GlobalHotkeyManager.getInstance();
		// The F1 stroke and the action go into the maps of a process-wide hotkey manager; each new
		// window replaces the action under HELP_KEY, so F1 runs the action of the window built
		// last.
		hotkeyManager.getInputMap().put(helpHotkey, HELP_KEY);
		hotkeyManager.getActionMap().put(HELP_KEY, m_helpAction);
		// The key is the runtime class's full name plus "Name"; a subclass com.x.FooWindow looks
		// up "com.x.FooWindowName".
		setWindowType(Resource.getString(this.getClass().getName() + "Name"));
        // the status bar!
        m_statusBar.addPropertyChangeListener(
            "RouterStatusBar_VISIBILITY_CHANGED",m_visibilityListener);
        
        
        // Hidden to match the preselected Off item.
        m_statusBar.setVisible(false);
        m_statusBar.getCloseButton().addActionListener(m_hideStatusListener);
	// window title shows the window type and the router
       	String pattern = Resource.getString("RouterClientWindow_DefaultTitle");
        // Read from a system property and possibly null; MessageFormat writes a null argument as
        // "null".
        String routerName = System.getProperty("ROUTER_CLIENT_ROUTER_NAME");
		Object [] arguments = {routerName};
        
        // With type "Matrix", pattern "Router {0}" and name "R1", the title is "Matrix - Router
        // R1".
        String title = getWindowType() + " - " + MessageFormat.format(pattern, arguments);        
        
        setTitle(title);
        ((JPanel)getContentPane()).setOpaque(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_statusBar,BorderLayout.NORTH);
        
        // the sound menu
        ButtonGroup soundGroup = new ButtonGroup();
        soundGroup.add(m_soundOn);
        soundGroup.add(m_soundOff);
        m_soundMenu.add(m_soundOn);
        m_soundMenu.add(m_soundOff);
        m_soundOn.addItemListener(m_soundListener);
        m_soundOff.addItemListener(m_soundListener);

        
       // the new views menu
        m_newMenu.add(m_newSingleBus);
        m_newMenu.add(m_newMatrix);
        m_newMenu.add(m_newStatus);
        m_newSingleBus.addActionListener(m_newViewListener);
        m_newMatrix.addActionListener(m_newViewListener);
        m_newStatus.addActionListener(m_newViewListener);
        
        // the configure menu
        m_configureMenu.add(m_newSalvoEditor);
        m_configureMenu.add(m_newExclusionEditor);
        m_configureMenu.add(m_newGroupEditor);
        m_newSalvoEditor.addActionListener(m_newViewListener);
        m_newExclusionEditor.addActionListener(m_newViewListener);
        m_newGroupEditor.addActionListener(m_newViewListener);        

        ButtonGroup statusGroup = new ButtonGroup();
        statusGroup.add(m_statusOn);
        statusGroup.add(m_statusOff);
        m_statusMenu.add(m_statusOn);
        m_statusMenu.add(m_statusOff);
        m_statusOn.addItemListener(m_statusBarListener);
        m_statusOff.addItemListener(m_statusBarListener);
       
        // the help menu
        m_helpItem.setAction(m_helpAction);
        m_helpItem.setAccelerator(helpHotkey);
        m_aboutItem.addActionListener(m_aboutItemListener);
        m_helpMenu.add(m_helpItem);
        m_helpMenu.add(m_aboutItem);
        
        // A menu bar already installed by a superclass is reused, so its menus survive and these
        // are added in front of them.
        JMenuBar menuBar = getJMenuBar();
        if (menuBar == null)
        {
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);
        }
        
        
        // Trace with existing menus E: Help gives [Help, E], Windows gives [Windows, Help, E], a
        // new Settings gives [Settings, Windows, Help, E], then Configure and New give [New,
        // Configure, Settings, Windows, Help, E].
        menuBar.add(m_helpMenu,0);
        menuBar.add(m_windowsMenu,0);
        
        JMenu m=null;
        
        // Scans from last to first for a menu titled exactly "Settings"; getMenu returns null for
        // components that are not JMenus. m is reset after each miss, so it is null after the loop
        // when nothing matched.
        for(int i=menuBar.getComponentCount()-1;i>=0;i--)
        {
        	m = menuBar.getMenu(i);
        	
        	if(m!=null && m.getText().equals("Settings"))
        	{
        		break;
        	}
        	
        	m = null;
        }
        
        //the sound and status menus go under the Settings menu, created if missing
        if(m==null)
        	m=(JMenu)menuBar.add(new JMenu("Settings"),0);
        
        // Both go in at index 0, so the status menu ends up above the sound menu at the top of
        // Settings.
        m.add(m_soundMenu,0);
        m.add(m_statusMenu,0);
        menuBar.add(m_configureMenu,0);
        menuBar.add(m_newMenu,0);
        setSize(400,300);
    }


    /**
     * Create a new Single Bus client for the current router.
     */
    public void invokeSingleBus()
    {
        // The map carries the router and its name to the GUI manager; Hashtable rejects null
        // values, so a null router name would throw here.
        Map map = new Hashtable();
        
        if (m_router == null)
        {
            JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
            	"You cannot switch to single bus until the router has been discovered.",
                "Router not Found", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        map.put("LOGICAL_ROUTER", m_router);
        map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
        RouterGUIManager.getInstance().launchSingleBus(map);
        
       
    }

    /**
     * Create a new Matrix client for the current router.
     */
    public void invokeMatrix()
    {
        Map map = new Hashtable();
        
        if (m_router == null)
        {
            JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
            	"You cannot switch to matrix until the router has been discovered.",
                "Router not Found", JOptionPane.WARNING_MESSAGE);
            return;
        }

        map.put("LOGICAL_ROUTER", m_router);
        map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
        RouterGUIManager.getInstance().launchMatrix(map);
        
    }

   /**
    * Create a new Status client for the current router.
    */
   public void invokeStatus()
   {
       Map map = new Hashtable();
       if (m_router == null)
       {
           JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
               "You cannot show router status until the router has been discovered.",
               "Router not Found", JOptionPane.WARNING_MESSAGE);
           return;
       }

       map.put("LOGICAL_ROUTER", m_router);
       map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
       RouterGUIManager.getInstance().launchStatusWindow(map);
   }

   /**
    * Launch the monitor GUI for the given monitoring output.
    */
   public void invokeMonitor(MonitoringOutput mon)
   {
       // A HashMap is used because mon is null for the close-active-monitor entry, and a Hashtable
       // would reject that value.
       HashMap map = new HashMap();
       map.put("MONITOR_STARTUP_ID",mon);
       
       if (m_router == null)
       {
           JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
               "You cannot show the single monitor until the router has been discovered.",
               "Router not Found", JOptionPane.WARNING_MESSAGE);
           return;
       }
       
       map.put("ROUTER_CLIENT_ROUTER_NAME", m_router.getRouterName());
       map.put("LOGICAL_ROUTER", m_router);
       
       RouterGUIManager.getInstance().launchMonitor( map );
       
   }

   /**
    * Create a new Salvo Editor GUI for the current router.
    */
   public void invokeSalvoEditor()
   {
       Map map = new Hashtable();
       map.put("CLIENT_CLASS_NAME", Resource.getString("SalvoEditor_ClassName"));
       if (m_router == null)
       {
           JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
                   "You cannot show the salvo editor until the router has been discovered.",
               "Router not Found", JOptionPane.WARNING_MESSAGE);
           return;
       }
       map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
       
       // The editor is created directly rather than through the GUI manager, and gets
       // getLogicalRouter(), which is m_router, already checked for null.
       SalvoView salvoView = new SalvoView();
       salvoView.setRouter(getLogicalRouter());
       salvoView.setVisible(true);      
       return;
   }
   /**
    * Create a new Exclusion Editor GUI for the current router.
    */
   public void invokeExclusionEditor()
   {
       Map map = new Hashtable();
       map.put("CLIENT_CLASS_NAME", Resource.getString("ExclusionEditor_ClassName"));
       if (m_router == null)
       {
           JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
               "You cannot show the exclusion editor until the router has been discovered.",
                 "Router not Found", JOptionPane.WARNING_MESSAGE);
           return;
       }
       map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
       
       // Same pattern as the salvo editor: a direct view given the non-null router.
       ExclusionsView exclusions = new ExclusionsView();
       exclusions.setRouter(getLogicalRouter());
       exclusions.setVisible(true);
       
       return;
   }

   /**
    * Create a new Group Editor GUI for the current router.
    */
  public void invokeGroupEditor()
  {
      Map map = new Hashtable();
      map.put("CLIENT_CLASS_NAME", Resource.getString("GroupEditor_ClassName"));
      if (m_router == null)
      {
          JOptionPane.showMessageDialog(this, "The router has not been discovered yet.\n" +
              "You cannot show the group editor until the router has been discovered.",
                "Router not Found", JOptionPane.WARNING_MESSAGE);
          return;
      }
      map.put("ROUTER_CLIENT_ROUTER_NAME",m_router.getRouterName());
      
	GroupsView groupsView = new GroupsView();
       groupsView.setRouter(getLogicalRouter());
       groupsView.setVisible(true);
       // The editor is shown first and then centred over this window.
       groupsView.setLocationRelativeTo(this);
       return;
  }

  /**
    * Play the close sound.
    */
  public void playCloseSound()
  {
      // The calling thread pauses 300 ms after the sound starts; an interrupt ends the pause early
      // and is ignored.
      MirandaSoundFactory.play("CloseSound");

      try { Thread.sleep(300); } catch (InterruptedException ex){;}

  }

  /**
    * Play the minimize sound.
    */
  public void playMinimizeSound()
  {
      MirandaSoundFactory.play("MinimizeSound");
  }

  /**
    * Play the maximize sound.
    */
  public void playMaximizeSound()
  {
      MirandaSoundFactory.play("MaximizeSound");

  }

    
  /**
    * Processes property changes from the router client and its windows.
    */
  public void propertyChange(PropertyChangeEvent ev)
  {
      // The status bar sees every event first; the null check matters because closeWindow sets
      // m_statusBar to null.
      if (m_statusBar != null)
      {
          m_statusBar.processPropertyChangeEvent(ev);
      }
      
      // check the source to see if it was a RouterClient we were interested in
      Object eventSource = ev.getSource();

      // Any RouterClient source updates the router name and property handler, so the init-event
      // check below uses the latest client's name.
      if ( eventSource instanceof RouterClient )
      {
          RouterClient routerClient = (RouterClient) eventSource;
    	
          m_routerName = routerClient.getRouterName(); 
          m_clientPCS = routerClient.getPropertyHandler();
      }
      Object newValue = ev.getNewValue();
      String propertyName = ev.getPropertyName();

      // For a router named "R1" the expected name is "R1ROUTER_CLIENT_INIT_EVENT". A null value
      // means the router is gone: the unavailable sound plays, and routerChanged(null) sets the
      // no-router title and removes the Open menu.
      if (propertyName.equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT"))
      {            
    	  if(newValue == null)
    		  MirandaSoundFactory.play("RouterUnavailableSound");
    	  else
              MirandaSoundFactory.play("RouterAvailableSound");

          routerChanged((LogicalRouter)newValue);
      }
      
      //Setting the initialization properties obtained alongwith RouterClient
      if("ROUTER_CLIENT_INIT_PROPERTIES_EVENT".equals(propertyName))
      	m_envMap = (Map)newValue;

      else if ("ROUTER_CLIENT_WINDOW_ADDED".equals(propertyName))
      {
      	// The ID keys the map and labels a new item at the top of the Windows menu; a repeated ID
      	// overwrites the map entry but adds a second menu item.
      	if (newValue instanceof RouterClientWindow)
      	{
      		m_winID =  ((RouterClientWindow)newValue).getID();
      		m_windows.put(m_winID,newValue);
      		JMenuItem openItem = new JMenuItem(m_winID);
      		openItem.addActionListener(m_clientSelectListener);
      		m_windowsMenu.insert(openItem, 0);
      	}
          
      }
      else if ("ROUTER_CLIENT_WINDOW_REMOVED".equals(propertyName) && m_windows != null)
      {
      	// The first menu item whose text equals the window's ID is detached and removed along with
      	// its map entry, and the method returns; if no item matches, nothing is removed.
      	if (newValue instanceof MirandaWindow)
      	{
      		JMenuItem item = null;
      		m_winID =  ((RouterClientWindow)newValue).getID();
      		for (int i = 0; i < m_windowsMenu.getItemCount(); i++) 
      		{
      			item = m_windowsMenu.getItem(i);
      			if (item.getText().equals(m_winID))
      		    {
      		    	item.removeActionListener(m_clientSelectListener);
      		    	m_windowsMenu.remove(i);
      		        m_windows.remove(m_windows.get(m_winID));
      		        m_windows.remove(m_winID);
      		        return;
      		    }
      		}
      	}
      }
  }

    
    /**
     * Clearing first means each map key ends up as exactly one item.
     */
    protected void rebuildWindowMenu()
    {
	   	clearWindowsMenu();
	   	buildWindowsMenu();
    }

//windows menu
  protected void buildWindowsMenu()
  {
    	// Inserting at index 0 reverses the iteration order, and Hashtable iteration order itself
    	// is unspecified, so the menu order is not predictable.
    	Iterator it = m_windows.keySet().iterator();

      while (it.hasNext())
      {
          String mon = (String) it.next();
          JMenuItem openItem = new JMenuItem(mon);
          openItem.addActionListener(m_clientSelectListener);
          m_windowsMenu.insert(openItem, 0);
      }
      
  }
//windows menu
  protected void clearWindowsMenu()
  {
  	// Walks from the last index down so removing item i never shifts items still to be visited.
  	for (int i = m_windowsMenu.getItemCount() - 1; i >= 0; i--) 
  	{
      m_windowsMenu.getItem(i).removeActionListener(m_clientSelectListener);
      m_windowsMenu.remove(i);
    }
  }
  
    /**
     * Does nothing when there is no Open menu. Exceptions in the detach loop are swallowed, and
     * the menu is still taken off the bar and the field reset, so the next build creates a fresh
     * menu.
     */
    protected void cleanOpenMenu()
    {
    	
        if (m_openMenu == null)
        {
            return;
        }
		
        try
        {
		JMenuItem comp[] = (JMenuItem[]) m_openMenu.getComponents();	
        
        for (int i = 0; i < comp.length; i++) 
        {
            comp[i].removeActionListener(m_openMonitorListener);
	    	m_openMenu.remove(comp[i]);
        }
		
        } catch(Exception ex) {}
        
        getJMenuBar().remove(m_openMenu);
        m_openMenu = null;

       
    }

    /**
     * The parameter is only checked for null; monitors are read from m_router, which routerChanged
     * sets to the same object before calling here.
     */
    protected void buildOpenMonitorMenu(LogicalRouter router)
    {
        if (router == null)
        {
            return;
        }
        try 
		{
			// the monitor menu is only built when the media classes are available
			Class.forName("javax.media.rtp.event.ReceiveStreamEvent");
        
        
        cleanOpenMenu();
        
        boolean monitors = false;
        Iterator it = m_router.getMonitors();
        // The Open menu is created only when at least one monitor exists, and goes in at index 1,
        // right after the first menu on the bar.
        if (it.hasNext() && (m_openMenu == null))
        {
            m_openMenu = new JMenu(Resource.getString("OpenMenu"));
            getJMenuBar().add(m_openMenu,1);
        }
        while (it.hasNext())
        {
            monitors = true;
            MonitoringOutput mon = (MonitoringOutput) it.next();
            JMenuItem monMenuItem = new JMenuItem(mon.getComment());
            monMenuItem.addActionListener(m_openMonitorListener);
            m_openMenu.add(monMenuItem);
        }
        // The close entry is appended last, and only when at least one monitor item was added.
        if (monitors)
        {
            JMenuItem monMenuItem = new JMenuItem(
                Resource.getString("CloseActiveMonitor"));
            monMenuItem.addActionListener(m_openMonitorListener);
            m_openMenu.add(monMenuItem);
        }
		} catch (ClassNotFoundException cnf) {}
    }
    
    /**
     * The title uses the router name from the system property, not the router's own name; only the
     * pattern changes between the router and no-router cases.
     */
    public void routerChanged(LogicalRouter r)
    {
        m_router = r;
        String routerName = System.getProperty("ROUTER_CLIENT_ROUTER_NAME");
		Object [] arguments = {routerName};
        
    	getID();

        String pattern;
        // With a null router, an Open menu built for an earlier router is removed.
        if (m_router == null)
        {
            pattern = Resource.getString("RouterClientWindow_NoRouterTitle");
            cleanOpenMenu();
        }
        else
        {
            pattern = Resource.getString("RouterClientWindow_RouterTitle");
        	buildOpenMonitorMenu(m_router);
        }
        String title = getWindowType() + " - " + MessageFormat.format(pattern, arguments);
         	
        setTitle(title);

    }    

    /**
     * Returns null until a router has been received through routerChanged.
     */
    public LogicalRouter getLogicalRouter()
    {
        return m_router;
    }
    
    /**
     * Listeners are removed from their components before the listener fields are nulled, because
     * removal needs the same references; after this the window cannot be used again.
     */
    public void closeWindow(ActionEvent ev)
    {
        log.debug("closeWindow");
        
        getContentPane().remove(m_statusBar);
        m_statusBar.removePropertyChangeListener(
            "RouterStatusBar_VISIBILITY_CHANGED",m_visibilityListener);
        m_statusBar.getCloseButton().removeActionListener(m_hideStatusListener);
        m_statusBar.removeAllComponents();
        m_statusBar = null;
        m_visibilityListener = null;
        m_hideStatusListener = null;

        m_statusMenu.remove(m_statusOn);
        m_statusMenu.remove(m_statusOff);
        m_statusOn.removeItemListener(m_statusBarListener);
        m_statusOff.removeItemListener(m_statusBarListener);
        
        m_soundMenu.remove(m_soundOn);
        m_soundMenu.remove(m_soundOff);
        m_soundOn.removeItemListener(m_soundListener);
        m_soundOff.removeItemListener(m_soundListener);
        
        
        m_newMenu.remove(m_newSingleBus);
        m_newMenu.remove(m_newMatrix);
        m_newMenu.remove(m_newStatus);
        m_newSingleBus.removeActionListener(m_newViewListener);
        m_newMatrix.removeActionListener(m_newViewListener);
        m_newStatus.removeActionListener(m_newViewListener);
        // Must run before m_openMenu is nulled further down; otherwise cleanOpenMenu would return
        // early and leave the Open menu on the bar.
        cleanOpenMenu();
        
        m_helpItem.setAction(null);
        m_aboutItem.removeActionListener(m_aboutItemListener);
        m_helpMenu.remove(m_helpItem);
        m_helpMenu.remove(m_aboutItem);
        
        getJMenuBar().remove(m_helpMenu);
        getJMenuBar().remove(m_windowsMenu);
        getJMenuBar().remove(m_soundMenu);
        getJMenuBar().remove(m_newMenu);
        getJMenuBar().remove(m_statusMenu);

        m_soundListener = null;
        m_newViewListener = null;
        // Each Windows item drops m_clientSelectListener while the reference is still set, just
        // before it is nulled.
        for (int i = 0; i < m_windowsMenu.getItemCount(); i++) 
        {
        	m_windowsMenu.getItem(i).removeActionListener(m_clientSelectListener);
        }
        m_clientSelectListener = null;
        m_statusMenu = null;
        m_statusOn = null;
        m_statusOff = null;
        m_soundMenu = null;
        m_soundOn = null;
        m_soundOff = null;
        
        m_windowsMenu = null;
        m_newMenu = null;
        m_newSingleBus = null;
        m_newMatrix = null;
        m_newStatus = null;
        m_openMenu = null;
        // Cleared before being dropped, so the window references it held are released along with
        // the map.
        m_windows.clear();
        m_windows = null;
        m_openMonitorListener = null;
        
        m_helpAction = null;
        m_aboutItemListener = null;
        m_helpItem = null;
        m_aboutItem = null;
        m_helpMenu = null;
        m_statusBar = null;
        super.closeWindow(ev);
    }
     
	/**
	 * Links the global input map entry to the action map entry made in jbInit.
	 */
	private static final String HELP_KEY = "Help";
	/**
	 * F1 with no modifiers, triggered on press; used both for the global binding and as the help
	 * item's accelerator. Instance initializers run before the constructor body, so this is set
	 * before jbInit uses it despite appearing last.
	 */
	private final KeyStroke helpHotkey =
		KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
	/**
	 * One help action per window; jbInit installs it in the global action map and on the help
	 * item, and closeWindow nulls it.
	 */
	private HelpAction m_helpAction = new HelpAction();
}
