package com.briberia.icontrol.routers.common.config;

import org.xml.sax.Attributes;

/**
 * A ElementHandler is responsible for a specific XML node. It has callbacks, depending
 * on the complexity. The default variant accept no data.
 * 
 */
public class ElementHandler {

    /**
     * Callback on startElement. Called on XML element start.
     * 
     * @param attributes the attributes of the XML element.
     * @throws Exception in case of complications.
     */
    public void startElement(Attributes attributes) throws Exception {
    }

    /**
     * This callback is invoked on end-tag of the XML element.
     * 
     * @throws Exception in case of complications
     */
    public void endElement() throws Exception {
    }

}
