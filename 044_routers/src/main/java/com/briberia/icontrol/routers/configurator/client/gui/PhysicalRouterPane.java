/*
 * Shows and edits one physical router in three titled sections: general information, communication
 * parameters and the levels handled by PhysicalLevelsPane. setRouterData pushes a router into the
 * sub-panels and fields with notification switched off, then readData copies the resulting UI
 * state back into the router. User edits go through markChanged, which calls readData, marks the
 * router modified and fires MAIN_FRAME_ROUTER_CHANGED on the shared PropertyChangeSupport. The
 * listener registered in the constructor answers that same event by calling setRouterData again,
 * so each edit re-syncs the whole pane, including which port panel is shown.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.SerialPortListModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class PhysicalRouterPane extends JPanel
{
    private static final long serialVersionUID = 6075491133413583072L;
    
    // Logger
    private static final Logger log = Logger.getLogger(PhysicalRouterPane.class);

    /**
     * Display labels for the connection combo. The combo index is also the index into
     * PORT_TYPES_NATIVE: 0 serial, 1 TCP/IP, 2 UDP, 3 disconnected.
     */
    private static final String[] PORT_TYPES = {"Serial", "TCP/IP", "UDP", "Disconnected"};
    /**
     * Upper-case forms matched against the stored port type. readData stores the display label,
     * for example "Serial", and setRouterData upper-cases it to "SERIAL", which maps back to index
     * 0.
     */
    private static final String[] PORT_TYPES_NATIVE = {"SERIAL", "TCP/IP", "UDP", "DISCONNECTED"};

    // Fields
    private PhysicalRouterData m_routerData = null;
    private PropertyChangeSupport m_changer = null;
    /**
     * Cleared while setRouterData fills fields and combos, so that programmatic selection changes
     * reaching markChanged neither write the router nor fire events.
     */
    private boolean m_doNotify = true;
    private JPanel m_generalPane = new JPanel();
    private JLabel routerNameLabel = new JLabel();
    private JTextField m_routerName = new JTextField();
    private JLabel routerTypeLabel = new JLabel();
    private JComboBox m_routerType = new JComboBox();
    private JLabel labelPortType = new JLabel();
    private JComboBox m_portType = new JComboBox(PORT_TYPES);
    /**
     * Only one of the three port panels is placed in communicationPanel at a time; setRouterData
     * swaps them in.
     */
    private PortProperties m_portPanel = null;
    private TCPPortProperties m_tcpPortPanel = null;
    private UDPPortProperties m_udpPortPanel = null;
    private PhysicalLevelsPane m_levelsPane = null;

    /**
     * Holds the active port panel at grid row 0 and the defaults button at row 1.
     */
    private JPanel communicationPanel;
    /** Button to restore the defaults. */
    private JButton defaultButton = null;
    
    /**
     * Constructor.
     * @param changer <code>PropertyChangeSupport</code> needed for firing changed properties.
     * @param portListModel <code>SerialPortListModel</code> used by the serial port properties panel.
     */
    public PhysicalRouterPane(PropertyChangeSupport changer, SerialPortListModel portListModel)
    {
        m_changer = changer;
        // All sub-panels share the same PropertyChangeSupport. They must exist before jbInit,
        // which adds m_portPanel and m_levelsPane to the layout.
        m_portPanel = new PortProperties(changer, portListModel);
        m_tcpPortPanel = new TCPPortProperties(changer);
        m_udpPortPanel = new UDPPortProperties(changer);
        m_levelsPane = new PhysicalLevelsPane(changer);
        jbInit();
        
        // when router data changes in some operation, panel will be refreshed
        m_changer.addPropertyChangeListener(
            "MAIN_FRAME_ROUTER_CHANGED",
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent ev)
                {
                    // Skips events whose new value is null or of another type. This pane and
                    // PhysicalLevelsPane both fire this event after edits, so the refresh runs
                    // after every change.
                    if (ev.getNewValue() instanceof PhysicalRouterData)
                    {
                        setRouterData((PhysicalRouterData) ev.getNewValue());
                    }
                }
            }
        );
    }
    
    private void jbInit()
    {
        // Create component
        this.setLayout(new BorderLayout());

        // General
        routerNameLabel.setText("Router name");
        m_routerName.addFocusListener(new FocusAdapter()
            {
                // Commits the name when the field loses focus, but only if the text differs from
                // the stored name.
                public void focusLost(FocusEvent e)
                {
                    m_routerName_focusLost(e);
                }
            });
        // Pressing Enter in the name field commits unconditionally.
        m_routerName.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    markChanged(e);
                }
            });

        routerTypeLabel.setText("Router protocol");
        // A protocol change is written back through markChanged; while setRouterData refills this
        // combo, m_doNotify blocks it.
        m_routerType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    markChanged(e);
                }
            });

        labelPortType.setText("Connection type");
        m_portType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_portType_actionPerformed(e);
                }
            });
        
        JButton helpButton = new JButton("Help");
        helpButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showProtocolHelp();
                }
            });

        // General panel
        JPanel superGeneralPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        superGeneralPane.add(m_generalPane);
        m_generalPane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        
        m_generalPane.add(routerNameLabel, c);
        c.gridy++;
        m_generalPane.add(routerTypeLabel, c);
        c.gridy++;
        m_generalPane.add(labelPortType, c);

        // The second column holds the editors; the help button sits in a third column beside the
        // protocol combo.
        c.gridx++;
        c.gridy = 0;
        
        m_generalPane.add(m_routerName, c);
        c.gridy++;
        m_generalPane.add(m_routerType, c);
        c.gridx++;
        m_generalPane.add(helpButton, c);
        c.gridx--;
        c.gridy++;
        m_generalPane.add(m_portType, c);
       
        
        JPanel superCommunicationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        communicationPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        // The serial panel is the initial occupant of row 0; setRouterData replaces it according
        // to the stored port type.
        communicationPanel.add(m_portPanel, c);
        
        c.gridy = 1;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        defaultButton = new JButton("Use protocol defaults");

        defaultButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    restoreDefaults(e);
                }
            });
        
        communicationPanel.add(defaultButton, c);
        
        
        // The pane stacks its three bordered sections vertically, each preceded by a 10-pixel gap
        // from addCompForBorder.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        TitledBorder titled = BorderFactory.createTitledBorder("General information");
        addCompForBorder(titled, superGeneralPane, this);

        titled = BorderFactory.createTitledBorder("Communication parameters");
        superCommunicationPanel.add(communicationPanel);
        addCompForBorder(titled, superCommunicationPanel, this);

        titled = BorderFactory.createTitledBorder("Levels");
        addCompForBorder(titled, m_levelsPane, this);
    }

    /**
     * Loads the protocol's config.xml, located from the router class name, as a resource relative
     * to this class, and overwrites the router's port properties. The button is disabled whenever
     * no router is set, because setRouterData leaves generalInfoEditable false for null data.
     */
    private void restoreDefaults(ActionEvent e)
    {
        // read driver name specific configuration file
        String routerClassName = m_routerData.getRouterClassName();
        String configFile = ProtocolConfigReader.resolveFile(routerClassName, "config.xml");
        URL configFileURL = getClass().getResource(configFile);
        
        if (configFileURL != null)
        {
            // restore default values
            ProtocolConfigReader.read(configFileURL, m_routerData.getPortProperties());    
            
            // data has been changed, so signal these changes
            // to the rest of the environment
            markChanged(e);
        }
        else
        {
            // Nothing is changed and no event fires when the resource is absent.
            log.warn("restoreDefaults - No default configuration found: " + configFile);
        }
    }

    private void showProtocolHelp()
    {
        // read driver name specific help file
        if (m_routerData == null)
        {
            // Without a router there is no class name to locate a help file.
            return;
        }
        String routerClassName = m_routerData.getRouterClassName();
        String helpFile = ProtocolConfigReader.resolveFile(routerClassName, "help.html");
        URL helpFileURL = getClass().getResource(helpFile);
        
        // determine dialog content
        HelpDialog dialog = new HelpDialog((Frame) getTopLevelAncestor(), "Router Protocol Help");
        try
        {
            dialog.showURL(helpFileURL);
        }
        catch (IOException e)
        {
            // something went wrong - show user and log
            log.error("showProtocolHelp - problem with help file " + helpFile, e);
            // A read failure is shown as text inside the same dialog instead of propagating.
            dialog.showText(e.getMessage() + " - cannot find " + helpFile);
        }
    }
    
    /**
     * Adds a 10-pixel vertical spacer, then the bordered component, to the container.
     */
    private void addCompForBorder(Border border, JComponent component, Container container)
    {
        container.add(Box.createRigidArea(new Dimension(0, 10)));
        component.setBorder(border);
        container.add(component);
    }
    
    /**
     * Linear exact-match search. For example, "TCP/IP" gives 1. Returns -1 when there is no match,
     * including a null value.
     */
    private static int getIndex(String[] data, String value)
    {
        for (int i = 0; i < data.length; i++)
        {
            if (data[i].equals(value))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * This method sets router data to the pane which should show it.
     * @param data <code>PhysicalRouterData</code> to be shown.
     */
    public void setRouterData(PhysicalRouterData data)
    {
        // no notifying of registered listeners
        m_doNotify = false;
        
        // first of all, let all sub-panels know about our new data
        m_routerData = data;
        // Sub-panels receive the data first, null included, so they refresh even when the fields
        // below are left untouched.
        m_portPanel.setRouter(data);
        m_tcpPortPanel.setRouter(data);
        m_udpPortPanel.setRouter(data);
        m_levelsPane.setRouter(data);

        // second, disable going further if data is not valid
        boolean generalInfoEditable = false;
        // For null data the name and combo contents stay as they were; only the editability block
        // below still runs, making them read-only.
        if (data != null)
        {
            // now we know it is safe to continue
            generalInfoEditable = m_routerData.isGeneralInfoEditable();

            // set router name
            m_routerName.setText(m_routerData.getRouterName());
    
            // fill in the combo box with route types
            RouterManagerData manager = DataManager.getInstance().getCurrentRouterManager();
            // Cleared before refilling so protocols from a previous router manager do not remain.
            m_routerType.removeAllItems();
            boolean ignorePort = false;
            Properties drivers = null;
            
            if (manager != null)
            {
                drivers = manager.getDrivers();
            }
            if (drivers != null)
            {
	            // sort the driver names
	            Enumeration keyEnum = drivers.keys();
	            List keyList = Collections.list(keyEnum);
	            // Keys are sorted so the protocol list appears alphabetically, not in hash order.
	            Collections.sort(keyList);
	            
	            Iterator iterator = keyList.iterator();
	            String currentType = null;
	            
	            while (iterator.hasNext())
	            {
	                String key = (String) iterator.next();

	                m_routerType.addItem(key);
	                
	                String value = manager.getDrivers().getProperty(key, null);
	                // A protocol matches when its driver class equals the router's class. If
	                // several keys map to the same class, the last one in sort order wins.
	                if (value != null && value.equals(m_routerData.getRouterClassName()))
	                {
	                    currentType = key;
	                }
	            }
	            // A router class that no key matches leaves the protocol unselected. A router with no
	            // class yet (a new one) keeps the first protocol, which readData then stores.
	            String className = m_routerData.getRouterClassName();
	            if (className != null && className.length() > 0)
	                m_routerType.setSelectedIndex(-1);
	            if (currentType != null)
	            {
	                m_routerType.setSelectedItem(currentType);
	                // Redundancy drivers and the Emulator protocol have no connection settings, so
	                // the communication section is hidden for them.
	                if (manager.getRedundancyDrivers().getProperty(currentType) != null)
	                {
	                    ignorePort = true;
	                }
	                if ("Emulator".equals(currentType))
	                {
	                    ignorePort = true;
	                }
	            }
	            
            }
            
            if (ignorePort)
            {
                labelPortType.setVisible(false);
                defaultButton.setVisible(false);
                m_portType.setVisible(false);
                m_portPanel.setVisible(false);
                m_tcpPortPanel.setVisible(false);
                m_udpPortPanel.setVisible(false);
                communicationPanel.setVisible(false);
            }
            else
            {
                communicationPanel.setVisible(true);

                labelPortType.setVisible(true);
	            defaultButton.setVisible(true);
                m_portType.setVisible(true);
                
                // Same constraints as the initial serial panel, so the swapped-in panel takes grid
                // row 0 above the defaults button.
                GridBagConstraints c = new GridBagConstraints();
                c.anchor = GridBagConstraints.NORTHWEST;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
                c.gridx = 0;
                c.gridy = 0;
                
                String portType = m_routerData.getPortType();
                if (portType != null)
                {
                    // An unrecognised port type gives -1, which clears the combo selection. Index
                    // 3 (disconnected) adds no panel, and the visibility lines below hide all
                    // three.
                    int i = getIndex(PORT_TYPES_NATIVE, portType.toUpperCase());
                    m_portType.setSelectedIndex(i);
                    if (i == 0)
                    {
                        communicationPanel.add(m_portPanel, c);
                        communicationPanel.remove(m_tcpPortPanel);
                        communicationPanel.remove(m_udpPortPanel);
                    }
                    if (i == 1)
                    {
                        communicationPanel.add(m_tcpPortPanel, c);
                        communicationPanel.remove(m_portPanel);
                        communicationPanel.remove(m_udpPortPanel);
                    }
                    if (i == 2)
                    {
                        communicationPanel.add(m_udpPortPanel, c);
                        communicationPanel.remove(m_portPanel);
                        communicationPanel.remove(m_tcpPortPanel);
                    }
                    m_portPanel.setVisible(i == 0);
                    m_tcpPortPanel.setVisible(i == 1);
                    m_udpPortPanel.setVisible(i == 2);
                }
                else
                {
                    // A router without a port type is shown as serial; readData below then stores
                    // "Serial".
                    m_portType.setSelectedIndex(0);
                    communicationPanel.add(m_portPanel, c);
                    communicationPanel.remove(m_tcpPortPanel);
                    communicationPanel.remove(m_udpPortPanel);
                }
            }
            
            // Writes the displayed state back, so defaults chosen here (first protocol, serial
            // port) become the router's values. Notification is still off, so nothing fires.
            readData();
        }
        
        // set all components to have same state (editable or not)
        m_routerName.setEditable(generalInfoEditable);
        // With null data all four controls end up disabled, since generalInfoEditable stays false.
        m_routerType.setEnabled(generalInfoEditable);
        m_portType.setEnabled(generalInfoEditable);
        defaultButton.setEnabled(generalInfoEditable);

        // now allow notification propagation
        m_doNotify = true;
    }

    /**
     * Only toggles visibility here. markChanged stores the new type and fires the router event,
     * whose listener calls setRouterData, which puts the matching panel into communicationPanel.
     */
    void m_portType_actionPerformed(ActionEvent e)
    {
        int portTypeIndex = m_portType.getSelectedIndex();
        
        m_portPanel.setVisible(portTypeIndex == 0);
        m_tcpPortPanel.setVisible(portTypeIndex == 1);
        m_udpPortPanel.setVisible(portTypeIndex == 2);

        markChanged(e);
    }

    /**
     * This method reads all data from UI fields.
     */
    private void readData()
    {
        RouterManagerData manager = DataManager.getInstance().getCurrentRouterManager();
        String name = m_routerName.getText();
        // Null when no protocol is selected, for example when the router's class matched no key.
        // The known flag below then keeps the stored class name and redundancy flag.
        String type = (String) m_routerType.getSelectedItem();
        String portType = (String) m_portType.getSelectedItem();
        boolean known = manager != null && type != null;
        m_routerData.setRouterName(name);
        if (known)
            m_routerData.setRouterClassName(manager.getDrivers().getProperty(type, null));
        // Null when the connection combo has no selection (index -1), so the stored port type is
        // kept.
        if(portType != null)
        	m_routerData.setPortType(portType);
        if (known)
            m_routerData.setRedundancyController(
                manager.getRedundancyDrivers().getProperty(type) != null);
    }
    
    /**
     * Ignores calls while setRouterData is running or when no router is set. The event argument is
     * not used, so null is accepted.
     */
    private void markChanged(ActionEvent e)
    {
        // before any changed sent out, we have to synchronize local fields and stored data
        if (m_doNotify && m_routerData != null)
        {
            // read data in local fields
            readData();
            
            // mark that data has been altered and notify registered objects
            m_routerData.setModified(true);
            m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_routerData);
        }   
    }

    void m_routerName_focusLost(FocusEvent e)
    {
        // only interested in real changes
        if (m_routerData != null && !m_routerName.getText().equals(m_routerData.getRouterName()))
        {
            // No event is at hand from a focus change, so null is passed.
            markChanged(null);
        }
    }
    
}
