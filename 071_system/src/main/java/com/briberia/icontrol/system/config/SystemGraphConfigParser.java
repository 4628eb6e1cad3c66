/*
 * Builds a SystemGraphData from graph XML using element handlers registered in the inherited
 * m_handlers map. The graph handler creates the SystemGraphData when its element starts; the
 * equipment and connection handlers then append to that same object, and the param handler fills
 * the map held by the equipment handler it is bound to. So a graph element must start before any
 * equipment or connection, and each param must come inside an equipment, or the shared field they
 * write to is still null.
 */
package com.briberia.icontrol.system.config;

import com.briberia.icontrol.routers.common.config.AbstractConfigParser;
import com.briberia.icontrol.routers.common.config.ElementHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Configuration parser for the system graph.
 */
public class SystemGraphConfigParser extends AbstractConfigParser {

    private SystemGraphData m_systemGraphData;
    
    public SystemGraphConfigParser() {
        
        SystemConfigParser systemConfigParser = new SystemConfigParser();

        m_handlers.put("GRAPH", systemConfigParser);

        // Created through the outer instances, so the nested handlers read and write those
        // objects' fields instead of holding their own.
        SystemConfigParser.EquipmentConfigParser equipmentParser = systemConfigParser.new EquipmentConfigParser();

        m_handlers.put("EQUIPMENT", equipmentParser);

        m_handlers.put("PARAM", equipmentParser.new ParamConfigParser());

        m_handlers.put("CONNECTION", systemConfigParser.new ConnectionConfigParser());
    }

    /**
     * Null until a graph element has started; a second graph element replaces it with a new empty
     * object.
     */
    public SystemGraphData getSystemGraphData() {
        return m_systemGraphData;
    }
    
    /** Parser for the <graph></graph> element. */
    private class SystemConfigParser extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            m_systemGraphData = new SystemGraphData();
        }

        /** Parser for the <equipment></equipment> element. */
        private class EquipmentConfigParser extends ElementHandler {
            private String type;
            private Map parameters;

            public void startElement(Attributes attributes) throws Exception {
                type = attributes.getValue("type");
                // A fresh map for each equipment element, so params from one equipment never carry
                // into the next; this same map becomes the EquipmentData's parameters.
                parameters = new HashMap();
            }

            public void endElement() throws Exception {
                EquipmentData equipment = new EquipmentData(
                    type,
                    parameters
                );
                m_systemGraphData.addEquipment(equipment);
            }

            /** Parser for the <param></param> element. */
            private class ParamConfigParser extends ElementHandler {

                public void startElement(Attributes attributes) throws Exception {
                    String key =attributes.getValue("key");
                    String value =attributes.getValue("value");
                    // A repeated key within one equipment overwrites the earlier value; an absent
                    // attribute yields null, as SAX defines.
                    parameters.put(key, value);
                }
            }
        }

        /** Parser for the <connection></connection> element. */
        private class ConnectionConfigParser extends ElementHandler {

            public void startElement(Attributes attributes) throws Exception {
                String outputEquipmentUUID = attributes.getValue("outputEquipmentUUID");
                String outputPortID = attributes.getValue("outputPortID");
                String inputEquipmentUUID = attributes.getValue("inputEquipmentUUID");
                String inputPortID = attributes.getValue("inputPortID");
                String internalString = attributes.getValue("internal");
                // A missing internal attribute means false; otherwise the result is true only for
                // "true" in any letter case.
                boolean internal = false;
                if (internalString != null) {
                    internal = new Boolean(internalString).booleanValue();
                }

                ConnectionData connection = new ConnectionData(
                    outputEquipmentUUID,
                    outputPortID,
                    inputEquipmentUUID,
                    inputPortID,
                    internal
                );

                m_systemGraphData.addConnection(connection);
            }
        }
    }
}
