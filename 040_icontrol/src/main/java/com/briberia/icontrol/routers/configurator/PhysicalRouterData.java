package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.PhysicalRouter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * Data class for physical routers.
 */
public class PhysicalRouterData extends RouterData
    implements Serializable
{
    private static final long serialVersionUID = -5887864723085615268L;
    /** Communications port type (Serial, TCP, etc). */
    protected String m_portType;

    /** Communications port parameters. */
    protected Properties m_portProperties;

    /** The class name that determines the association to the correct router. */
    protected String m_className;

    /** A boolean indicating whether this router is a redundancy controller
     * over main and backup levels */
    protected boolean redundancyController = false;
    
    /**
     * Initialize.
     */
    public PhysicalRouterData(String routerName, String className)
    {
        // This form creates a router that can be deleted and whose general info and levels can
        // both be edited.
        this(routerName, className, true, true, true);
    }

    /**
     * Initialize.
     */
    public PhysicalRouterData(String routerName, 
                              String className, 
                              boolean deletable, 
                              boolean generalInfoEditable, 
                              boolean levelsEditable)
    {
        super(routerName, deletable, generalInfoEditable, levelsEditable);

        // Store the class name.
        m_className = className;

        // Initialize the port properties.
        m_portProperties = new Properties();
        // Every new router starts with a full set of serial settings: 19200 speed, 8 data bits and
        // 1 stop bit, with flow control and parity taken from index 2 of the PhysicalRouter
        // tables. saveConfig writes all of them, so callers only need to override what differs.
        m_portProperties.setProperty ("speed", "19200");
        m_portProperties.setProperty ("data bits", "8");
        m_portProperties.setProperty ("flow control", 
                                      PhysicalRouter.FLOW_CONTROL_NATIVE[2]);
        m_portProperties.setProperty ("stop bits", "1");
        m_portProperties.setProperty ("parity", PhysicalRouter.PARITY_NATIVE[2]);
    }

    /**
     * @return String the type of communications port
     */
    public String getPortType()
    {
        return m_portType;
    }

    /**
     * Set the communications port type.
     */
    public void setPortType(String portType)
    {
        m_portType = portType;
    }

    /**
     * Get the communications port properties.
     */
    public Properties getPortProperties()
    {
        // Returns the live object, so changes made through it are written by saveConfig.
        return m_portProperties;
    }

    /**
     * Get the requested port property.
     *
     * @param	propertyName	The name of the property.
     *
     * @return	the <code>String</code> value of the requested
     * property, or null if it is not set.
     */
    public String getPortProperty(String propertyName)
    {
        return m_portProperties.getProperty(propertyName, null);
    }

    /**
     * Set the requested port property.
     *
     * @param	propertyName	The name of the property.
     * @param	value		The property value as a <code>String</code>.
     */
    public void setPortProperty(String propertyName, String value)
    {
        m_portProperties.setProperty(propertyName, value);
    }
    
    /**
     * Returns the class name of the physical router.
     *
     * @return the class name of this physical router.
     */
    public String getRouterClassName()
    {
        return m_className;
    }

    /**
     * Set the class name for the physical router.
     */
    public void setRouterClassName(String className)
    {
        m_className = className;
    }
    
    /**
     * @param value whether this router is a redundancy controller
     */
    public void setRedundancyController(boolean value)
    {
        redundancyController = value;
    }

    /**
     * @return whether this router is a redundancy controller
     */
    public boolean isRedundancyController()
    {
        return redundancyController;
    }

    /**
     * @param frameID
     * @return the level with the given frame ID or null if not found
     */
    public PhysicalLevelData getLevelForFrameID(int frameID)
    {
        // Matches on frame ID, not level ID, and returns the first match. Every element of
        // m_levels must be a PhysicalLevelData or the cast fails.
        Iterator levelIter = m_levels.iterator();
        while (levelIter.hasNext())
        {
            PhysicalLevelData level = (PhysicalLevelData)levelIter.next();
            if (level.getFrameId() == frameID)
                return level;
        }
        return null;
    }

    /**
     * Get a string value for this instance.
     *
     * @return	a <code>String</code> representation.
     */
    public String toString()
    {
        // Only the name is shown, so two routers with the same name print identically.
        return getRouterName();
    }

    /**
     * Message formatter for the physical router string representation.
     */
    protected static MessageFormat s_format =
        new MessageFormat("<physical_router name=\"{0}\" class=\"{1}\" " +
                          "deletable=\"{2}\" generalInfoEditable=\"{3}\" " +
                          "levelsEditable=\"{4}\">");

    /**
     * Message formatter for the port parameter string representation.
     */
    protected static MessageFormat s_portFormat =
        new MessageFormat("<port_param name=\"{0}\" value=\"{1}\"/>");

    /**
     * Writes this router's configuration as XML.
     * 
     */
    public void saveConfig(PrintWriter out, int offset)
    {
        // The router element is indented by offset spaces; port lines go two spaces deeper and
        // port parameters four.
        char[] pad = new char[offset];
        String newPad = "  ";
        Arrays.fill(pad, ' ');
        out.print(pad);
        Object [] param = new Object [] //
        { //
            XmlUtil.encodeXMLAttribute(getRouterName()), //
            m_className, //
            Boolean.toString(isDeletable()), //
            Boolean.toString(isGeneralInfoEditable()), //
            Boolean.toString(isLevelsEditable()) //
        };

        out.println(s_format.format(param));

        // add port data
        Properties prop = getPortProperties();
        String type = getPortType();

        out.print(pad);
        out.print(newPad);
        out.println("<port type=\"" + type + "\">");
        String key;
        String value;
        // Parameters come out in hash-table order, not insertion or alphabetical order, and
        // include any defaults of the Properties object.
        for (Enumeration enumeration = prop.propertyNames(); enumeration.hasMoreElements();)
        {
            key = (String)enumeration.nextElement();

            // the "type" property is not written as a port parameter
            if (!key.equals("type"))
            {
                value = prop.getProperty(key);
                out.print(pad);
                out.print(newPad);
                out.print(newPad);
                Object [] port_param = new Object [] //
                { //
                    XmlUtil.encodeXMLAttribute(key), //
                    XmlUtil.encodeXMLAttribute(value)//
                };

                out.println(s_portFormat.format(port_param));
            }
        }
        out.print(pad);
        out.print(newPad);
        out.println("</port>");
        
        // Vector methods lock the vector itself, so holding its monitor keeps add and remove calls
        // on this list out while the levels are written.
        synchronized (m_levels)
        {
            for (Iterator iter = m_levels.iterator(); iter.hasNext();)
            {
                PhysicalLevelData level = (PhysicalLevelData) iter.next();

                // Each level is written two spaces deeper than the router element.
                level.saveConfig(out, offset+2);
            }
        }

        out.print(pad);
        out.println("</physical_router>");
    }
}
