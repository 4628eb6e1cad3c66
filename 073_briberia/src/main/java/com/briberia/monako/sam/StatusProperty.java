package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.State;
import com.briberia.monako.data.Status;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Probeable Status Property.  This is a property which has a value type that is
 * associated with a number of states.  Each state has a name so than a user
 * system can display a state name rather then a states ordinal representation.
 * <p>
 * Also included with this definition is a status representation which is similar
 * to a threshold definition in that the user can create an algorithm that can
 * aide in creating threshold.  Although the states of a status property are not
 * setup to render semantic descriptions of the status.  This status object does
 * allow a user to specify a rule that will allow the probe type to fine tune the
 * status value represented.
 * <p>
 * The purpose of a status is:
 * <ol>
 * <li>It provides the user the data interface pieces to create statuses
 * associated with data in a model.
 * <li>The user can associate meaningful state conditions with different values of a status property.
 * <li>The user can define any number of rules to repackage a status value as another value so as to
 * conserve bit levels when passing properties in various data protocols (like SNMP).
 * <li>The status definition defines the semantics or state names for the machine state value defined
 *     by the "type" for the defined number of states.
 * </ol>
 * @see ProbingProperty
 */
public class StatusProperty extends AbstractProbingProperty implements XMLSerializable
{
   /**
    * Reads invalidValue only when the attribute is present, so invalidValueSupported stays false
    * for XML that omits it. The remaining attributes are then read by the probing-property format.
    */
   protected static final XMLFormat<StatusProperty> STATUS_XML_FORMAT = new XMLFormat<StatusProperty>(StatusProperty.class)  {
      
      @Override
      public void read(InputElement xml, StatusProperty status) throws XMLStreamException  {  
         // Read as a String first because the int overload returns its default of 0 when the
         // attribute is absent, which can't be told apart from an explicit "0".
         String invalid = xml.getAttribute("invalidValue", (String) null);
         if (invalid != null)  {
            status.setInvalidValue(xml.getAttribute("invalidValue", 0));
         }
         // Runs after invalidValue so that subclass formats chaining through this one get both
         // sets of attributes from one call.
         PROBING_PROPERTY_XML_FORMAT.read(xml, status);
         
      }

      /**
       * @see javolution.xml.XMLFormat#write(java.lang.Object, javolution.xml.XMLFormat.OutputElement)
       */
      @Override
      public void write(StatusProperty status, OutputElement xmlObject) throws XMLStreamException  {  
      }
   };
   
   /** current data category implemented by this prototype */
   public static final DataCategories CATEGORY = DataCategories.STATUS;
   
   /** The value invalid when a Status Property is in an invalid state **/
   protected int invalidValue = 0;
   
   /** Is the Associated Status Properties invalid Value supported */
   protected boolean invalidValueSupported = false;

   /**
    * Default constructor: loads up a 2 state status definition,
    * The definition is [normal,not normal].
    * Also see {@link Status#DEFAULT_LOOKUP}.
    */
   public StatusProperty()  {
      super();
      // Two states keyed 0 and 1, matching the min/max range set below.
      states = "0 normal,1 error";
      statesLookup = Status.DEFAULT_LOOKUP;
      // Calls super explicitly so subclass overrides are bypassed. ThresholdStatusProperty
      // overrides setMin/setMax to write into a field that is still null while this constructor
      // runs.
      super.setMin(0);
      super.setMax(1);
   }

   public DataCategories getPropertyCategory()  {
      return DataCategories.STATUS;
   }
      
   /** 
    * @see com.briberia.monako.sam.AbstractProbingProperty#toString()
    */
   @Override
   public String toString()  {  
      return toString("    ");
   }
   
   /** 
    * @see com.briberia.monako.sam.AbstractProbingProperty#toString(java.lang.String)
    */
   @Override
   public String toString(String indent)  {  
      // Nested output: the superclass block is indented one level deeper, and states is printed at
      // the caller's indent.
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      String lvl1 = indent + "    ";
      result.append(newLine);
      result.append(indent);
      result.append(StatusProperty.class.getName());
      result.append(" {");
      result.append(newLine);
      result.append(super.toString(lvl1));
      result.append(indent);
      result.append("states: ");
      result.append(states);
      result.append(newLine);
      result.append(indent);
      result.append("} //");
      result.append(StatusProperty.class.getName());
      result.append(newLine);
      return result.toString();
   }

   /**
    * This is the non-threshold status definition, thus it always returns
    * <code>true</code>.
    * @see com.briberia.monako.sam.AbstractProbingProperty#isStatus()
    */
   @Override
   public boolean isStatus()  {  return true;   }
   
   /** @see com.briberia.monako.sam.AbstractProbingProperty#isThreshold() */
   @Override
   public boolean isThreshold()  {  return false;  }
   
   /** 
    * All {@link StatusProperty} objects return <code>false</code> to this method but 
    * it is defined as a virtual method because other lower derived objects
    * (e.g. {@link DiagnosticProperty}) override this method to return 
    * <code>true</code>.
    */
   public boolean isDiagnostic()  {  return false;  }
   
   
   /** 
    * All {@link StatusProperty} objects return <code>false</code> to this method but 
    * it is defined as a virtual method because other lower derived objects
    * (e.g. {@link DetectedProperty}) override this method to return
    * <code>true</code>
    */
   public boolean isDetected()  {  return false;  }


   /**
    * Determine if the supplied <code>theStates</code> array is non-null-able.
    * 
    * @param theStates = array of {@link State} to be analyzed for {@link State} elements
    * @return <code>true</code> if the array contains a non-null element otherwise
    *         this method returns <code>false</code>.
    */
   public static boolean containsNonNullStates(State[] theStates)  {  
      // An empty array gives false. A null array throws NullPointerException from the enhanced for
      // loop.
      boolean result = false;
      for ( State theState: theStates)  {
         if ( theState != null )  {
            result = true;
            break;
         }
      }
      return result;
   }
   
   /**
    * Any value, including 0, marks the invalid value as supported, and nothing here clears the
    * flag again.
    */
   public void setInvalidValue(int value)  { 
      this.invalidValue = value;
      invalidValueSupported = true;
   }
   
   public int getInvalidValue()  {  return invalidValue;  }
   
   public boolean isInvalidValueSupported()  {  return invalidValueSupported; }

   /**
    * Double dispatch: the property registers itself with the container as a status property.
    * Subclasses override these methods to register under their own kind instead.
    */
   public void visit(AbstractProbingDataGroup v) {  v.addStatusProperty(this);   }

   public void visit(EntityPrototype v) {  v.addStatusProperty(this);  }

   public void visit(Device v) {  v.addStatusProperty(this);   }

   public void visit(Entity v) {  v.addStatusProperty(this);   }
}
