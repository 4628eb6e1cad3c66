package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * DiagnosticStatusProperty represents the health status of an entity such as card, fan, power supply or removable parts.
 * 
 *
 */
public class DiagnosticStatusProperty extends StatusProperty implements XMLSerializable {
  /**
  * Holds default XML serialization.
  */ 
  protected static final XMLFormat<DiagnosticStatusProperty> DIAGNOSTIC_XML_FORMAT = 
      new XMLFormat<DiagnosticStatusProperty>(DiagnosticStatusProperty.class) {
  
          // Adds no attributes of its own, so all data comes from the StatusProperty format.
          @Override
          public void read(final InputElement theXmlData, final DiagnosticStatusProperty theProperty) throws XMLStreamException {
              // no extra attributes to be added
              StatusProperty.STATUS_XML_FORMAT.read(theXmlData, theProperty);
          }
          
          public void write(final DiagnosticStatusProperty theProperty, final OutputElement theXmlData)
          throws XMLStreamException {
            
          }        
  };

    /**
     * Holds this data tag.
     */
    public static final String TAG = "diagnostic";

    /**
     * Holds this {@link DataCategories#DIAGNOSTIC} which is constant for all derived classes.
     */
    public static final DataCategories CATEGORY = DataCategories.DIAGNOSTIC;

    /**
     *  Returns the {@link DataCategories#DIAGNOSTIC} enum.
     * @return the {@link DataCategories#DIAGNOSTIC} enum
     */
    @Override
    public DataCategories getPropertyCategory() {
      // Must stay equal to CATEGORY, which callers may read without an instance.
      return DataCategories.DIAGNOSTIC;
    }

    /**
     * Returns true as this is a diagnostic status property.
     *
     * @return true as this is a diagnostic status property
     */
    @Override
    public boolean isDiagnostic() {
      return true;
    }

    /**
     * @see Model#visit(AbstractProbingDataGroup)
     */
    @Override
    public void visit(AbstractProbingDataGroup v) {
        // Adds this property to the visited group's diagnostic statuses. The four overloads have
        // identical bodies, but each is needed because the overload is picked from the static type
        // of the visitor.
        v.addDiagnosticStatus(this);
    }

    /**
     * @see Model#visit(Device)
     */
    @Override
    public void visit(Device v) {
        v.addDiagnosticStatus(this);
    }

    /**
     * @see Model#visit(EntityPrototype)
     */
    @Override
    public void visit(EntityPrototype v) {
        v.addDiagnosticStatus(this);
    }

    /**
     * @see Model#visit(Entity)
     */
    @Override
    public void visit(Entity v) {
        v.addDiagnosticStatus(this);
    }

}
