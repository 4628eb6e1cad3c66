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
 * <code>PhysicalRouterData</code> object represent internal data structure
 * for Physical Routers
 */
public class PhysicalRouterData extends RouterData<PhysicalLevelData> implements Serializable {

        private static final long serialVersionUID = -5887864723085615268L;

    /** type of port (e.g. serial) */
    protected String m_portType;
    
    /** 
     * port properties. serialized into XML as follows :
     * <pre>
     * &lt;port_param name=&quot;?&quot; value=&quot;?&quot;/&gt;
     * </pre>
     */
    protected Properties m_portProperties;
    
    /** class name of physical router implementation */
    protected String m_className;
    
    protected boolean redundancyController  = false;
    
    public PhysicalRouterData(String routerName, String className)
    {
        // All three permission flags default to true.
        this(routerName, className, true, true, true);
    }
    
    /**
     * Creates a new instance of physical(protocol) router data
     * @param routerName name of the physical router
     * @param className classname of the physical router
     * @param deletable <code>true</code> if this router is deletable
     * @param generalInfoEditable <code>true</code> if this router's
     * general info is editable
     * @param levelsEditable <code>true</code> if its levels might be
     * edited
     */
    public PhysicalRouterData(String routerName, String className,
            boolean deletable,boolean generalInfoEditable, boolean levelsEditable)
    {
        super(routerName, deletable, generalInfoEditable, levelsEditable);
        
        m_className = className;
        // Default serial settings are speed 19200, 8 data bits and 1 stop bit. Flow control and
        // parity use entry 2 of the PhysicalRouter native value arrays. The port type stays null
        // until setPortType is called.
        m_portProperties = new Properties();
        m_portProperties.setProperty("speed", "19200");
        m_portProperties.setProperty("data bits", "8");
        m_portProperties.setProperty("flow control",
                PhysicalRouter.FLOW_CONTROL_NATIVE[2]);
        m_portProperties.setProperty("stop bits", "1");
        m_portProperties.setProperty("parity",
                PhysicalRouter.PARITY_NATIVE[2]);
    }
    
    /**
     * @return the port type (e.g. serial)
     */
    public String getPortType() {
        return m_portType;
    }

    /**
     * Sets port type
     * @param portType port type (e.g. serial)
     */
    public void setPortType(String portType) {
        m_portType = portType;
    }
    
    /**
     * @return a properties vector
     */
    public Properties getPortProperties() {
        return m_portProperties;
    }
    
    /**
     * @param propertyName property name
     * @return port property with the specified <code>name</code>
     */
    public String getPortProperty(String propertyName) {
        // Returns null when the property is not set.
        return m_portProperties.getProperty(propertyName, null);
    }
    
    /**
     * Sets port property
     * @param propertyName property name
     * @param value property value
     */
    public void setPortProperty(String propertyName, String value) {
        m_portProperties.setProperty(propertyName, value);
    }
    
    /**
     * @return router class name
     */
    public String getRouterClassName() {
        return m_className;
    }
    
    /**
     * Sets physical router class name
     * @param className class name of a physical router to set
     */
    public void setRouterClassName(String className) {
        m_className = className;
    }
    
    public void setRedundancyController(boolean value){
    	redundancyController = value;
    }
    
    public boolean isRedundancyController(){
    	return redundancyController;
    }
    /**
     * @param frameID the frame ID used to look up.
     * 
     * @return the corresponding Level
     */
    public PhysicalLevelData getLevelForFrameID(int frameID){
        // Returns the first level whose frame ID matches, or null if none does.
        for (Iterator<PhysicalLevelData> levelIter = m_levels.iterator(); levelIter.hasNext();) {
            PhysicalLevelData level = levelIter.next();
            if (level.getFrameId() == frameID) {
                return level;
            }
        }
        return null;
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        
        return getRouterName();
    }
    
//////////////////////////////////////////////////////////////////
//  CONFIGURATION FILE READ / WRITE
//////////////////////////////////////////////////////////////////
    
    /** message format used to print physical router information */
    protected static MessageFormat s_format =
            new MessageFormat("<"
                    + "physical_router "
                    + "name=\"{0}\" "
                    + "class=\"{1}\" "
                    + "deletable=\"{2}\" "
                    + "generalInfoEditable=\"{3}\" "
                    + "levelsEditable=\"{4}\""
                    + ">");
    
    protected static MessageFormat s_portFormat =
        new MessageFormat("<"
                + "port_param "
                + "name=\"{0}\" "
                + "value=\"{1}\"/>");
    
    /**
     * Saves router object into XML file
     * @param out file to write to
     * @param offset line tab
     */
    @Override
    public void saveConfig(PrintWriter out, int offset)
    {
        // Layout: physical_router at offset; port at offset + 2; each port_param at offset + 4;
        // levels at offset + 2; the closing tag back at offset.
        char[] pad = new char[offset];
        String newPad = "  ";
        Arrays.fill(pad, ' ');
        out.print(pad);

        // Order must match placeholders {0} to {4} of s_format.
        Object[] param =
        {
            XmlUtil.encodeXMLAttribute(getRouterName()),
            m_className,
            Boolean.toString(isDeletable()),
            Boolean.toString(isGeneralInfoEditable()),
            Boolean.toString(isLevelsEditable())
        };
        out.println(s_format.format(param));
        
        Properties prop = getPortProperties();
        String type = getPortType();
        
        out.print(pad);
        out.print(newPad);
        // The port type is written without encoding; a null type appears as the text null.
        out.println("<port type=\"" + type + "\">");
        
        // propertyNames also lists default properties, and Properties gives no fixed order, so
        // port_param lines may come out in any order.
        Enumeration<?> enumeration = prop.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            if (key.equals("type")) {
                //type is already written as an attribute of the port element
                continue;
            }
            String value = prop.getProperty(key);
            out.print(pad);
            out.print(newPad);
            out.print(newPad);

            Object[] port_param =
            {
                XmlUtil.encodeXMLAttribute(key),
                XmlUtil.encodeXMLAttribute(value)
            }; 

            out.println(s_portFormat.format(port_param));
        }
        out.print(pad);
        out.print(newPad);
        out.println("</port>");

        // Holds the m_levels lock while writing the levels, so code changing the list under the
        // same lock cannot interleave.
        synchronized (m_levels) {
            Iterator<PhysicalLevelData> iter = m_levels.iterator();
            while (iter.hasNext()) {
                PhysicalLevelData level = iter.next();
                level.saveConfig(out, offset+2);
            }
        }
        
        out.print(pad);
        out.println("</physical_router>");

    }
}
