/*
 * Models a control that carries a probe number and an event type id as single bytes on top of the
 * AbstractControl base. Its XML format fills both byte fields from attributes, then passes the
 * same element to the base control format. toString prints the class name, the id and the event
 * type id between braces.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class TR101290CalibrationProperty extends AbstractControl implements XMLSerializable
{
   /** default serial version UID */
   private static final long serialVersionUID = 1L;
   
   protected static final XMLFormat<TR101290CalibrationProperty> LEQMC_XML_FORMAT 
                                                                     = new XMLFormat<TR101290CalibrationProperty>(TR101290CalibrationProperty.class)  {
      
      @Override
      public void read(InputElement xml, TR101290CalibrationProperty tr101290Calibration) throws XMLStreamException  {  
         // An absent attribute yields 0, and the int is cast to byte, so values outside -128..127
         // wrap; for example 200 is stored as -56.
         tr101290Calibration.setProbeNb((byte)xml.getAttribute("probeNb", 0));
         tr101290Calibration.setEventTypeId((byte)xml.getAttribute("eventTypeId", 0));
         // The base control attributes are read from the same element after the two byte fields
         // are set.
         CONTROL_XML_FORMAT.read(xml, tr101290Calibration); 
      }
      
      @Override
      public void write(TR101290CalibrationProperty leqmcProperty, OutputElement xml) throws XMLStreamException  {  
      }
   };

   /**
    * Both fields stay -1 until a setter or the XML read assigns them.
    */
   private byte probeNb = -1;
   private byte eventTypeId = -1;
   

   public TR101290CalibrationProperty()  {
   }

   public byte getProbeNb()  {
      return probeNb;
   }


   public void setProbeNb(byte probeNb)  {
      this.probeNb = probeNb;
   }


   public byte getEventTypeId()  {
      return eventTypeId;
   }


   public void setEventTypeId(byte eventTypeId)  {
      this.eventTypeId = eventTypeId;
   }


   /** 
    * @see com.briberia.monako.sam.AbstractControl#toString(java.lang.String)
    */
   @Override
   public String toString(String indent)  {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      result.append(newLine);
      result.append(indent);
      result.append(TR101290CalibrationProperty.class.getName());
      result.append(" {");
      result.append(newLine);
      result.append(indent);
      result.append(" id=");
      result.append(getId());
      result.append("; eventTypeId='");
      result.append(eventTypeId);
      result.append("'");
      result.append(newLine);
      
      result.append("} //");
      result.append(TR101290CalibrationProperty.class.getName());
      result.append(newLine);
      return result.toString();
   }

}
