package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * DTVCCStatusProperty represents a DTVCC textPresence feature status of an equipment.
 *
 */
public class DTVCCStatusProperty extends StatusProperty implements XMLSerializable {
  /**
  * Holds default XML serialization.
  */   
  protected static final XMLFormat<DTVCCStatusProperty> DTVCC_XML_FORMAT = new XMLFormat<DTVCCStatusProperty>(
      DTVCCStatusProperty.class) {        

            // A missing service becomes the empty string and a missing textPresenceStatus becomes
            // false, the same as the field defaults. The shared status attributes are then read
            // through the StatusProperty format.
            @Override
            public void read(final InputElement theXmlData, final DTVCCStatusProperty theProperty) throws XMLStreamException {
              theProperty.setService(theXmlData.getAttribute("service", ""));
              theProperty.setTextPresenceStatus(theXmlData.getAttribute("textPresenceStatus", false));
              StatusProperty.STATUS_XML_FORMAT.read(theXmlData, theProperty);            
              
            }
          
            public void write(final DTVCCStatusProperty theProperty, final OutputElement theXmlData)
            throws XMLStreamException {
              
            }            
      };
  
    /**
     * Holds the DTVCC service number.
     */
    protected String service="";

    /**
     * Holds true if textPresence is detected.
     */
    protected boolean textPresenceStatus = false;

    /**
     * Returns the DTVCC service number.
     * 
     * @return the DTVCC service number
     */
    public String getService() {
      return service;
    }

    /**
     * @return the textPresenceStatus
     */
    public boolean isTextPresenceStatus() {
      return textPresenceStatus;
    }

    /**
     * Sets the DTVCC service number.
     * 
     * @param serviceNumber the DTVCC service number
     */
    public void setService(String serviceNumber) {
      // The service number is kept as text and is not checked.
      this.service = serviceNumber;
    }

    /**
     * @param textPresenceStatus the textPresenceStatus to set
     */
    public void setTextPresenceStatus(boolean textPresenceStatus) {
      this.textPresenceStatus = textPresenceStatus;
    }

    /**
     * Always true. 
     * 
     * @see com.briberia.monako.sam.Property#isDataDriven()
     */
    @Override
    public boolean isDataDriven() {
      // Returns true regardless of the service or text presence values.
      return true;
  }
}
