package com.briberia.monako.sam;

import com.briberia.monako.data.Choice;
import com.briberia.monako.data.ChoiceValue;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Threshold algorithm.  This contains the definition necessary to process a
 * threshold algorithm on a system.  By default, each of the threshold states
 * is defined as the set {"normal","error"} (see {@link Status#DEFAULT_LOOKUP}).
 * For an instance of this, or any derived class, the <code>states</code>
 * and <code>statesLookup</code> have been redefined so that they will not allow
 * setting states via the superclass methods; {@link ThresholdStatusProperty#setStates(String)}.
 *
 * TODO: Flush out the assignment of properties linked to a threshold;
 *       Assignment relates to ques from a designer pertaining to how 
 *       to query all objects instantiated from an implementation of
 *       this Threshold definition.
 */
public class ThresholdStatusProperty extends StatusProperty implements XMLSerializable
{
   /**
    * Reads input, comparator and limit before the status attributes. A comparator tag unknown to
    * Compare makes setComparator throw and aborts the read.
    */
   protected static final XMLFormat<ThresholdStatusProperty> THRESHOLD_XML_FORMAT = new XMLFormat<ThresholdStatusProperty>(ThresholdStatusProperty.class)  {
      
      @Override
      public void read(InputElement xml, ThresholdStatusProperty threshold) throws XMLStreamException  {  
         threshold.setInput(xml.getAttribute("input", null));
         threshold.setComparator(xml.getAttribute("comparator", null));
         // Presence check: when limit is absent the calibration keeps its initial of
         // INITIAL_STATE_KEY (0).
         String initial = xml.getAttribute("limit", (String) null);
         if (initial != null) {
            threshold.setLimit(xml.getAttribute("limit", 0));
         }
         // Status and probing-property attributes are read last.
         STATUS_XML_FORMAT.read(xml, threshold);
      }
      
      @Override
      public void write(ThresholdStatusProperty threshold, OutputElement xmlObject) throws XMLStreamException  {

      }
   };

   
   /** Log used to log messages. */
   private static Log log = LogFactory.getLog(ThresholdStatusProperty.class);
   
   
   /**
    * threshold applications for data categories will bind to a 
    * data category {@link DataCategories#THRESHOLD}.
    */
   public static final String TAG = "threshold";

   /**
    * threshold implementation understands how to deal with
    * the data category definition: {@link DataCategories#THRESHOLD}.
    */
   public static final DataCategories CATEGORY = DataCategories.THRESHOLD;

   /** = {@value} */
   public static final String STATES = "0 normal, 1 error";
   /**
    * Keys match STATES: 0 is normal, 1 is error, and the range runs from 0 to 1.
    */
   public static final int INITIAL_STATE_KEY = 0;
   public static final int MIN_STATE_KEY = 0;
   public static final int MAX_STATE_KEY = 1;
   
   /** Property that the threshold definition acts on */
   private String input = null;
   
   /** Calibration property representing the threshold limit. */
   private final CalibrationProperty thresholdCalibration;
   
   /** String comparator representing the comparator semantics */
   private String comparator = null;
   
   /** Object binding to the input property */
   private ProbingProperty inputProperty = null;
   
   /** Compare object representing the {@link Compare} action */
   private Compare comparatorObject = null;

   /** The threshold choices array */
   protected Choice[] choicesLookup;
   
   /** the threshold choices attribute (i.e. "0 normal, 1 error") */
   protected String choices;

   /**
    * Default constructor: Allocates a creates a two state threshold state array
    * as follows:
    * <ul>
    * <li><code>0  normal</code></li>
    * <li><code>1 error</code></li>
    * </ul>
    *
    * @see #STATES
    */
   public ThresholdStatusProperty()  {
      // While super() runs, thresholdCalibration is still null. Overrides here that touch it must
      // not be reached from the superclass constructor.
      super();
      // Calls super.setStates because this class's own setStates always throws.
      super.setStates(STATES);
      // The calibration holds this threshold's min, max and limit; the limit is stored as the
      // calibration's initial. Since setMin/setMax are redirected to it, the base range stays at
      // the 0..1 set by StatusProperty.
      thresholdCalibration = new CalibrationProperty(this);
      thresholdCalibration.setId(TAG);
      thresholdCalibration.setName(TAG);
      thresholdCalibration.setDescription(TAG);
      thresholdCalibration.setMin(0);
      thresholdCalibration.setMax(1);
      thresholdCalibration.setInitial(INITIAL_STATE_KEY);

   }

   /**
    * Each of these setters also updates the calibration, keeping unit, description, group, name
    * and visibility the same on both objects.
    */
   public void setUnit(String unit)  {
      super.setUnit(unit);
      thresholdCalibration.setUnit(unit);
   }

   public void setDescription(String description)  {
      super.setDescription(description);
      thresholdCalibration.setDescription(description);
   }

   public void setGroup(String group)  {
      super.setGroup(group);
      thresholdCalibration.setGroup(group);
   }

   public void setName(String name)  {
      super.setName(name);
      thresholdCalibration.setName(name);
   }

   public void setVisible(boolean visible)  {
      super.setVisible(visible);
      thresholdCalibration.setVisible(visible);
   }

   /**
    * Determine if the string value contained as <code>aTag</code> is a 
    * valid {@link Compare} comparator tag.
    * @param aTag is a comparator tag
    * @return <code>true</code> if the string contains a valid tag
    *         otherwise <code>false</code> if the object is not a valid comparator.
    * @see Compare
    */
   public static boolean isValidComparatorTag(final String aTag)  {
      // Valid exactly when Compare knows the tag.
      if ( Compare.getComparator(aTag) == null )  {
         return false;
     }
     return true;
   }
   
   /** 
    * This action is not allowed on the Threshold Status attribute because states
    * are defined as {initial threshold, tripped threshold}.
    */
   public void setStates(String aStates)  {  
      // States are fixed to STATES by the constructor, and this override stops them from being
      // replaced.
      throw new IllegalStateException("setStates - Not applicable for tag " + ThresholdStatusProperty.TAG);
   }
   
   /**
    * Setup the choices for this threshold status property.
    * @param aChoices  = the choices names listing (example "0 normal, 1 error")
    * @see com.briberia.monako.sam.Identifiable#setChoices(java.lang.String)
    */
   public void setChoices(String aChoices) {
      // Checked only when assertions are enabled; otherwise a blank string is passed on to the
      // parser.
      assert StringUtils.isNotBlank(aChoices) : "The choices argument can not be blanck";
      choices = aChoices;
      // The lookup is rebuilt on every call, so it always matches the choices string.
      choicesLookup = ChoiceValue.parseChoice(choices);
      // TODO: This may be a bug situation so this will need to be supervised.
      assert (StatusProperty.containsNonNullStates(choicesLookup)) 
             : "setChoices - Was not able to create a choice array for choises '" + 
                aChoices + "'. This can cause improper operation of the runtime application.";
      return;
   }
   
   /** @see com.briberia.monako.sam.Identifiable#hasChoices() */
   @Override
   public final boolean hasChoices() {
      // Tests only for null; an empty choices string still counts as having choices.
      if (choices == null) {
         return false;
      }
      return true;
   }
   
   /** @see com.briberia.monako.sam.Identifiable#getChoices() */
   @Override
   public final String getChoices() {
      return choices;
   }
   
   /**
    * @see com.briberia.monako.sam.Identifiable#getChoicesLookup()
    */
   @Override
   public final Choice[] getChoicesLookup() {
      // TODO: There is a categorical bug. This getChoicesLookup 
      //       method should have never lazy initialized anything into
      //       private choicesLookup state!  The bug above has received
      //       a code assertion.
      if (choicesLookup == null && choices != null) {
         // Builds the lookup lazily when choices was assigned without going through setChoices.
         choicesLookup = ChoiceValue.parseChoice(choices);
         // TODO: This me be a bug situation so this will need to be supervised.
         assert (StatusProperty.containsNonNullStates(choicesLookup)) 
                : "setChoices - Was not able to create a choice array for choices '" + 
                   choices + "'. This can cause improper operation of the runtime application.";
      }
      return choicesLookup;
   }
   
   /** 
    * This needs to deal with the fact that the actual data type
    * will be an {@link Integer}.
    * @see com.briberia.monako.sam.Identifiable#getChoiceKey(java.lang.String)
    */
   public final int getChoiceKey(String theChoiceTag)  {
      // Returns the array index of the first choice with an exactly matching name. It returns -1
      // for a null tag, no match, or a lookup that hasn't been built. It reads choicesLookup
      // directly, so the lazy parse in getChoicesLookup is not triggered.
      int key = -1;
      if ( ( theChoiceTag != null ) && ( choicesLookup != null ) ) {
         for(int i = 0; i < choicesLookup.length ; i++)  {
            if ( ( choicesLookup[i] != null )  && ( choicesLookup[i].getName().equals(theChoiceTag) ) )  {
               key = i;
               break;
            }
         }
      }
      return key;
   }
   
   /** @see com.briberia.monako.sam.StatusProperty#setMax(int) */
   @Override
   public void setMax(int max)  {  thresholdCalibration.setMax(max); }
   
   /** @see com.briberia.monako.sam.StatusProperty#setMin(int) */
   @Override
   public void setMin(int min)  {  thresholdCalibration.setMin(min); }
   
   /**
    * Adds a line of the form "condition (input comparator limit)" after the status block.
    */
   public String toString(String indent)  {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      String lvl1 = indent + "    ";
      result.append(newLine);
      result.append(indent);
      result.append(ThresholdStatusProperty.class.getName());
      result.append(" {");
      result.append(newLine);
      result.append(super.toString(lvl1));
      result.append(newLine);
      
      result.append(indent);
      result.append("condition (");
      result.append(input);
      result.append(" ");
      result.append(comparator);
      result.append(" ");
      result.append(getLimit());
      result.append(")");
      
      result.append(newLine);
      result.append(indent);
      result.append("} //");
      result.append(ThresholdStatusProperty.class.getName());
      result.append(newLine);
      return result.toString();
   }

   /**
    * The return value from this threshold implementation will
    * always return <code>true</code> for this threshold 
    * implementation object.
    * @see com.briberia.monako.sam.ProbingProperty#isThreshold()
    */
   public boolean isThreshold()  {  return true;   }

   /**
    * This is {@link DataCategories#THRESHOLD}
    * @see #CATEGORY
    */
   public DataCategories getPropertyCategory()  {
      return DataCategories.THRESHOLD;
   }
   
   /**
    * Returns the tag which defines the threshold's comparison rule to be applied
    * when analyzed against the threshold's limit value.
    * @see #getInput().
    * @see #setComparator(String)
    * @see #getLimit() 
    */
   public String getComparator() {  return comparator; }
   
   /**
    * Set the {@link #comparator} to be applied in executing this threshold.
    */
   public void setComparator(String comparator) {
      // verify that the comparator is valid for this condition.
      Compare c = Compare.getComparator(comparator);
      // Tag and Compare object are set together, so getComparatorValue agrees with getComparator.
      // An invalid tag leaves both unchanged.
      if (c != null) {
         this.comparator = comparator;
         comparatorObject = c;
         return;
      }
      throw new IllegalArgumentException("setComparator - Invalid comparator tag: " + comparator);
   }
   
   /**
    * Returns the {@link ProbingProperty#getId()} of the input property that
    * this threshold is evaluating.
    */
   public String getInput() {  return input; }
   
   /** 
    * Return the unit and if this is not configured at this threshold level it 
    * will return the unit of the input property.
    */
   @Override
   public String getUnit()  {
      // A unit set on this threshold wins. Otherwise the input property's unit is used, and the
      // result is null when neither exists.
      String result = super.getUnit();
      if (result == null)  {
         if (inputProperty != null)  {
            result = inputProperty.getUnit();
         }
      }
      return result;
   }
   
   /**
    * Set the id of the input property that this threshold evaluates.
    */
   public void setInput(String theProperty) {  input = theProperty; }
   
   /**
    * Returns the threshold's limit value associated for this threshold.  Read it
    * as <code>(arithmetic condition-value: {@link #getComparator()} {@link #getLimit()})</code>.
    * Where <code>arithmetic condition-value</code> is an arithmetic value of a
    * {@link ProbingProperty} that this threshold applies to; the property's id is
    * given by the call to {@link #getInput()}.
    */
   public int getLimit() {  return thresholdCalibration.getInitial(); }
   
   /** 
    * This method is illegal for a {@link ThresholdStatusProperty}.
    * @see com.briberia.monako.sam.AbstractCalibrationDefinition#setInitial(int)
    */
   @Override
   public void setInitial(int initial)  {  
      // The calibration's initial value is the threshold limit and can only be changed through
      // setLimit.
      final String msg = "The 'initial' parameter is illegal for a threshold status property";
      log.fatal(msg);
      throw new IllegalStateException(msg);
   }
   
   /**
    * Set the threshold's limit value.
    */
   public void setLimit(int theLimit) { thresholdCalibration.setInitial(theLimit);  }
   
   /** return the numeric property associated with this threshold */
   public ProbingProperty getInputProperty()  {  return inputProperty; }
   
   /** set the input property to a specific numeric property definition */
   public void setInputProperty(ProbingProperty inputProperty)  {
      // setInput must be called first; a property whose id differs from input is rejected. Offset,
      // type and unit are always copied from the input, overwriting earlier values. The mask is
      // copied only when none is set. setUnit also updates the calibration.
      if (inputProperty.getId().equals(input)) {
         this.inputProperty = inputProperty;
         setOffset(inputProperty.getOffset());
         // When the mask is empty, well set it to the input property mask.
         if (mask == null) {
            setMask(inputProperty.getMask());
         }
         setType(inputProperty.getType());
         setUnit(inputProperty.getUnit());
         return;
      }
      throw new IllegalArgumentException("setInputProperty - The input property id is different then the current model attribute - This is a bug in the model resolution; not a user error");
   }
   
   /**
    * Returns the value of the comparator mapped value as a byte
    * @return byte representing the comparator (see {@link Compare#getValue()}
    */
   public byte getComparatorValue()  {
      // Null until setComparator succeeds. There is no fallback value, so this throws instead.
      if ( comparatorObject != null ) {
         return comparatorObject.getValue();
      }
      throw new IllegalStateException("getComparatorValue - The comparator tag is 'null' - The comparator value is undefined");
   }

   
   /** return the comparator associated as an object */
   public Compare getComparatorObject()  {  return comparatorObject;  }


   /** return the calibration definition object associated with this threshold definition */
   public CalibrationProperty getThresholdCalibration()  {  return thresholdCalibration; }
   
   //////////////////////////////////////////
   // Interface Method Implementation Methods
   //////////////////////////////////////////
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#denormalize(int)
    */
   @Override
   public Number denormalize(int theValue) {  return thresholdCalibration.denormalize(theValue); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#denormalize(java.lang.Number)
    */
   @Override
   public Number denormalize(Number theValue) {  return thresholdCalibration.denormalize(theValue); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getDenormalize()
    */
   @Override
   public String getDenormalize() {  return thresholdCalibration.getDenormalize(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getDenormalizeRuleCode()
    */
   @Override
   public PropertyRuleCode getDenormalizeRuleCode() {  return thresholdCalibration.getDenormalizeRuleCode(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getMax()
    */
   @Override
   public int getMax() {  return thresholdCalibration.getMax(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getMin()
    */
   @Override
   public int getMin() {  return thresholdCalibration.getMin(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getNormalize()
    */
   @Override
   public String getNormalize() {  return thresholdCalibration.getNormalize(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getNormalizedInitial()
    */
   @Override
   public Number getNormalizedInitial() {  return thresholdCalibration.getNormalizedInitial(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getNormalizedMax()
    */
   @Override
   public Number getNormalizedMax() {  return thresholdCalibration.getNormalizedMax(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getNormalizedMin()
    */
   @Override
   public Number getNormalizedMin() {  return thresholdCalibration.getNormalizedMin(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getNormalizeRuleCode()
    */
   @Override
   public PropertyRuleCode getNormalizeRuleCode() {  return thresholdCalibration.getNormalizeRuleCode(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getRule()
    */
   @Override
   public String getRule() {  return thresholdCalibration.getRule(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#getRuleCode()
    */
   @Override
   public PropertyRuleCode getRuleCode() {  return thresholdCalibration.getRuleCode(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#hasDenormalize()
    */
   @Override
   public boolean hasDenormalize() {  return thresholdCalibration.hasDenormalize(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#hasNormalize()
    */
   @Override
   public boolean hasNormalize() {  return thresholdCalibration.hasNormalize(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#hasRule()
    */
   @Override
   public boolean hasRule() {  return thresholdCalibration.hasRule(); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#normalize(int)
    */
   @Override
   public Number normalize(int theValue) {  return thresholdCalibration.normalize(theValue); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#normalize(java.lang.Number)
    */
   @Override
   public Number normalize(Number theValue) {  return thresholdCalibration.normalize(theValue); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#rule(int)
    */
   @Override
   public int rule(int theValue) {  return thresholdCalibration.rule(theValue); }
   
   
   /**
    * @see com.briberia.monako.sam.Calibratable#rule(java.lang.Number)
    */
   @Override
   public int rule(Number theValue) {  return thresholdCalibration.rule(theValue); }
   
   
   // overrides of the normalization and rule objects
   @Override
   public void setDenormalize(String rule)  {
      // Rules go to both this property and the calibration; the rule getters above read from the
      // calibration.
      super.setDenormalize(rule); 
      thresholdCalibration.setDenormalize(rule);
   }
   
   @Override
   public void setNormalize(String rule)  {
      super.setNormalize(rule); 
      thresholdCalibration.setNormalize(rule);
   }

   @Override
   public void setRule(String theRule)  {
      super.setRule(theRule); 
      thresholdCalibration.setRule(theRule);
   }

   @Override
   public void setRuleSet(RuleSet theRule)  {
      super.setRuleSet(theRule);
      this.thresholdCalibration.setRuleSet(theRule);
   }
   
   
   //////////////////////////
   // Visitor Implementations
   //////////////////////////
   
   public void visit(AbstractProbingDataGroup v) {  v.addThresholdStatus(this); }
   
   /**
    * Registers as a threshold status, not through StatusProperty's plain status registration.
    */
   public void visit(Device v) {  v.addThresholdStatus(this);  }
   
   public void visit(Entity v) {  v.addThresholdStatus(this);  }
   
   public void visit(EntityPrototype v) {  v.addThresholdStatus(this); }   
}
