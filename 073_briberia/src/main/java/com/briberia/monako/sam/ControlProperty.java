package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * ControlProperty represents a controllable parameter of an equipment.
 * <p>
 *
 */

public class ControlProperty extends AbstractControl implements XMLSerializable {
  /**
  * Holds default XML serialization for {@link ControlProperty} 
  * objects but not the traps.
  */ 
  protected static final XMLFormat<ControlProperty> CONTROL_PROP_XML_FORMAT = 
     new XMLFormat<ControlProperty>(ControlProperty.class) {

       // Ids are read as signed decimal text, so a value outside -32768..32767 such as "40000", or
       // a non-numeric one, throws NumberFormatException.
       @Override
       public void read(final InputElement theXmlData, final ControlProperty theProperty)
       throws XMLStreamException {
         // A missing attribute leaves the current value untouched rather than setting it to null.
         String id = theXmlData.getAttribute("registerId", (String) null);
         if (id != null) {
           theProperty.setRegisterId(Short.valueOf(id));
          }
                 
          id = theXmlData.getAttribute("deviceId", (String) null);
          if (id != null) {
            theProperty.setDeviceId(Short.valueOf(id));
          }
          
          // The shared control attributes are read after the two ids, through the AbstractControl
          // format.
          AbstractControl.CONTROL_XML_FORMAT.read(theXmlData, theProperty);
       }
       
       @Override
        public void write(final ControlProperty theProperty, final OutputElement theXmlData)
        throws XMLStreamException {
        }
      };


    /**
     * Holds the register id (16 bit).
     */
    private Short registerId;

    /**
     * Holds the device id.
     */
    private Short deviceId = null;

    /**
     * @return the registerId
     */
    public Short getRegisterId() {
      return registerId;
    }

    /**
     * @param theRegisterId the registerId to set
     */
    public void setRegisterId(Short theRegisterId) {
      this.registerId = theRegisterId;
    }

    /**
     * @return the deviceId
     */
    public Short getDeviceId() {
      return deviceId;
    }

    /**
     * @param theDeviceId the deviceId to set
     */
    public void setDeviceId(Short theDeviceId) {
      this.deviceId = theDeviceId;
    }

    /**
     * Returns a string representation of this property.
     * @param indent the leading characters
     * @return the string representation of this property
     */
    @Override
    public String toString(String indent) {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      result.append(newLine);
      result.append(indent);
      result.append(ControlProperty.class.getName());
      result.append(" {");
      result.append(newLine);
      result.append(indent);
      result.append(" id=");
      result.append(getId());
      result.append("; deviceId='");
      // A null id prints as empty quotes, e.g. deviceId=''.
      if (deviceId != null) {
        result.append(deviceId);
      }
      result.append("'");
      result.append(", registerId='");
      if (registerId != null) {
        result.append(registerId);
      }
      result.append("'");
      result.append(newLine);
      result.append("} //");
      result.append(ControlProperty.class.getName());
      result.append(newLine);
      return result.toString();
    }
}
