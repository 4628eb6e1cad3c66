package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * a Detected Status Property.
 * 
 *
 */
public class DetectedStatusProperty extends StatusProperty implements XMLSerializable {
  /**
  * Holds default XML serialization.
  */  
  protected static final XMLFormat<DetectedStatusProperty> DETECTED_XML_FORMAT = 
      new XMLFormat<DetectedStatusProperty>(DetectedStatusProperty.class) {
      
          // Adds no attributes of its own, so all data comes from the StatusProperty format.
          @Override
          public void read(final InputElement theXmlData, final DetectedStatusProperty theProperty) throws XMLStreamException {
              // no extra attributes to be added
              StatusProperty.STATUS_XML_FORMAT.read(theXmlData, theProperty);
          }
          
          public void write(final DetectedStatusProperty theProperty, final OutputElement theXmlData)
          throws XMLStreamException {
            
          }  
};

  /**
   * Holds this data tag.
   */
  public static final String TAG = "detected";

  /**
   * Holds this {@link DataCategories} which is constant for all derived classes.
   */
  public static final DataCategories CATEGORY = DataCategories.DETECTED;

  /**
   * Returns the {@link DataCategories#DETECTED} enum.
   * @return the {@link DataCategories#DETECTED} enum
   */
  @Override
  public DataCategories getPropertyCategory() {
    // Must stay equal to CATEGORY, which callers may read without an instance.
    return DataCategories.DETECTED;
  }

  /**
   * Returns true as this is a detected status property.
   * 
   * @return true as this is a detected status property
   */
  @Override
  public boolean isDetected() {
    return true;
  }

  /**
   * Returns a string representation of this property.
   * @return the string representation of this property
   */
  @Override
  public String toString() {
      // Uses a default indent of four spaces.
      return this.toString("    ");
  }
  
  /**
   * Returns a string representation of this property.
   * @param theIndent the leading characters
   * @return the string representation of this property
   */
  @Override
  public String toString(final String theIndent) {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator"); 
    // The base-class output is nested one level, four spaces deeper than this object's header and
    // closing line.
    String level1 = theIndent + "    ";
    result.append(newLine);
    result.append(theIndent);
    result.append(DetectedStatusProperty.class.getName());
    result.append(" {");
    result.append(newLine);
    result.append(super.toString(level1));
    result.append(theIndent);
    result.append("} //");
    result.append(DetectedStatusProperty.class.getName());
    result.append(newLine);
    return result.toString();
  }

    /**
     * @see Model#visit(AbstractProbingDataGroup)
     */
    @Override
    public void visit(AbstractProbingDataGroup v) {
        // Adds this property to the visited group's detected statuses. The four overloads have
        // identical bodies, but each is needed because the overload is picked from the static type
        // of the visitor.
        v.addDetected(this);
    }

    /**
     * @see Model#visit(Device)
     */
    @Override
    public void visit(Device v) {
        v.addDetected(this);
    }

    /**
     * @see Model#visit(EntityPrototype)
     */
    @Override
    public void visit(EntityPrototype v) {
        v.addDetected(this);
    }

    /**
     * @see Model#visit(Entity)
     */
    @Override
    public void visit(Entity v) {
        v.addDetected(this);
    }

}
