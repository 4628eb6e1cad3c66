/*
 * Decodes one masked bit field of a raw device buffer into a property value, and decides first
 * whether that field may be decoded at all. read marks the data valid and then asks isReadable.
 * isReadable checks, in order, the optional "enabled" state calibration, an optional card option
 * (re-read from the buffer when it is stale) and the readability of the parent mapper, climbing
 * through entity mappers up to a card mapper's plug state. Depending on the answer, subclasses
 * either map the buffer or reset. toValue extracts the field according to the primitive type,
 * applyRule passes an analog value through the model's rule code, and the typed getters convert
 * the stored data value. The parent and option mappers are looked up in the mapper registry on
 * first use and then kept.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.StateCalibration;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.rule.ExecutionException;
import com.briberia.monako.konnector.fifo.EntityType;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.PropertyRuleCode;
import com.briberia.monako.sam.PropertyRuleCodeHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.lang.mutable.Mutable;
import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractPropertyMapper extends AbstractMapper implements PropertyMapper {
     
     /**
      * Resolves the buffer offset for one signal of a multi-signal entity. Data-driven properties
      * always get 0. Properties with a signal multiplier offset under an Entity parent move by one
      * offset for each signal after the first. All others keep index. For example, offset 4,
      * signal number 3 and index 2 give 4 * (3 - 1) + 2 = 10, while signal number 1 leaves index
      * unchanged.
      */
     protected static int getResolvedIndex(ProbingProperty property, Data data, int index) {
          int result = 0;
          Data parentData = data.getParent();
          
          if (property.isDataDriven()) {
               result = 0;               
          } else {
               if (property.hasSignalMultiplierOffset() && (parentData instanceof Entity)) {
                    result = (property.getSignalMultiplierOffset() * (((Entity)parentData).getSignalNumber() - 1) + index);
                    
               } else {
                    result = index;
               }
          }          
          
          return result;
     }
     private static Log log  = LogFactory.getLog(AbstractPropertyMapper.class);
     /* **************************************************************
      * Model data.
      ************************************************************** */     
     protected final ProbingProperty modelProperty;
     /** Primitive property type. */
     protected final PrimitivePropertyType primitiveType;
     /** Primitive property type value (ordinal value). */
     protected final int primitiveTypeOrdinalValue;
     
     /** The entity property type. */
     protected final Class propertyClassType;     
     /** The underlying mask used for reading and decoding the raw data mapped to the bits specified by the mask. */
     protected final Mask mask;
     /**
      * Applied in toValue after the raw word has been shifted right by firstBitIndex. With
      * firstBitIndex 4 and shiftedMask 0x7, the byte 0x5A gives (0x5A >>> 4) & 0x7 = 5.
      */
     protected final long shiftedMask;      
     
     protected final byte lastBitIndex;
     
     protected final byte firstBitIndex;
     /** The field name of the main property. */
     public static final String VALUE_PARAMETER_NAME = "value";
     /** The name of the minimum calibration. */
     public static final String MIN_NAME = "min";
     /** The name of the maximum calibration. */
     public static final String MAX_NAME = "max";
     /** The name of the initial calibration. */
     public static final String INIT_NAME = "initial";

     /** The initial value used also during reset to specify the NULL value of the property, it is used by 
      * rules and other system mechanisms to specify the N/A value of the property. */
     protected final long rawInitialValue;

     /* **************************************************************
      * Rules data.
      ************************************************************** */
     /** The rule code, if exists. */
     private PropertyRuleCode ruleCode = null;
     
     /** The value in analog format, used as input parameter for the rule code evaluator. */
     private MutableDouble value;
     /** A mutable object used by rules. */
     private Mutable resultValue;
     
     /**
      * The current value in raw masked value.
      */
     protected int maskedValue;     
     
     /** The data property. */
     protected final EntityPropertyData propertyData;

     /**
      * Mapper of this property's parent data, fetched from the mapper registry on the first
      * isReadable call and reused afterwards; getParent fills it the same way when it is asked
      * before any read.
      */
     protected BufferReader parent = null;
     
     /**
      * Set together with optionData by initOptionMapper. Both stay null while no matching option
      * with a registered mapper has been found, and in that case the search and its error log
      * repeat on every isOptionEnabled call.
      */
     private BufferReader optionMapper = null;
     
     private Option optionData = null;

     /**
      * Present only when the data property is a data-layer ProbingProperty; isEnabled reads its
      * current state on every check.
      */
     private StateCalibration enabledCalibration;
     
     /**
      * Entity property mapper
      *
      * @param theOID
      * @param aModelProperty
      * @param index
      * @param aDataProperty
      */
     public AbstractPropertyMapper(String theOID, ProbingProperty aModelProperty, 
                                   int index, EntityPropertyData aDataProperty) 
          throws DataException {
          super(theOID, aDataProperty.getURI(), index, aDataProperty, aModelProperty, aDataProperty.getDataCategory());
          this.modelProperty = aModelProperty;
          this.propertyData = aDataProperty;
          
          // Only probing data properties are asked for a calibration here. For any other kind,
          // enabledCalibration stays null and isEnabled always answers true.
          if (aDataProperty instanceof com.briberia.monako.data.ProbingProperty) {
               enabledCalibration = (StateCalibration) ((com.briberia.monako.data.ProbingProperty)aDataProperty).getCalibration("enabled");
          }
          
          // The mask data.
          this.mask = this.modelProperty.getMaskObject();
          // The bit index that identifies the first bit of the "masked" field starting from the right side of the field.
          firstBitIndex = (byte)mask.getFirstBitIndex();
          // The bit index that identifies the last bit of the "masked" field starting from the right side of the field.
          lastBitIndex = (byte)mask.getLastBitIndex();
          // The value of the masked value, aligned to the last bit.
          shiftedMask = mask.getShiftedMask();
                     
          this.primitiveType = this.modelProperty.getPrimitiveType();
          // toValue and the typed getters depend on the primitive type's ordinal, so construction
          // fails with IllegalArgumentException when the model gives none.
          if (this.primitiveType == null) {
               throw new IllegalArgumentException("AbstractPropertyMapper.<cinit> - The model property "
                                                  + "primitive type is undefined for entityPropertyData with "
                                                  + "URI: " + aDataProperty.getURI());
          }
          this.propertyClassType = primitiveType.getClassType();
          this.primitiveTypeOrdinalValue = primitiveType.getValue();
          
          // The initial value used also during reset to specify the NULL value of the property.
          this.rawInitialValue = this.modelProperty.getInitial();
          // maskedValue starts from the model's initial value, narrowed to int like the values
          // returned by toMaskedValue.
          this.maskedValue = (int) this.rawInitialValue;
          // value is created only when ruleCode is set, so applyRule can use it without a null
          // check whenever a rule exists.
          if (modelProperty.hasRule()) {
               this.ruleCode = aModelProperty.getRuleCode();
               this.value = new MutableDouble(this.rawInitialValue);
          }
          // reset runs for every non-status property and for textual status properties, but not
          // for other status properties. It runs before any subclass constructor body, so a
          // subclass reset can rely only on state set by this constructor and its superclasses.
          if (!this.isStatus() || this.isTextual()) {
               this.reset(System.currentTimeMillis());
          }
     }

     /**
      * Called by read whenever isReadable answers false, and by the constructor for the properties
      * it selects.
      */
     public abstract void reset(long timestamp) throws DataException;     
          
     public boolean hasRule() {
          if (this.ruleCode == null) {
               return false;
          }
          return true;
     }
     
     public final DataCategories getPropertyCategory() {
          return propertyData.getDataCategory();
     }
     
     public boolean isDataMapper() {
          return false;
     }
     
     public boolean isPropertyMapper() {
          return true;
     }
     
     /**
      * Returns the property mask used during read operations. 
      *
      * @return The property mask used during read operations. 
      */
     public Mask getMask() {
          return mask;
     }     
     
     /**
      * Returns the EntityPropertyData bound to the model.
      *
      * @return the EntityPropertyData bound to the model.
      */
     public EntityPropertyData getEntityPropertyData() {
          return this.propertyData;
     }          
     
     /**
      * Returns the Property data associated to the data model.
      *
      * @return the Property data associated to the data model.
      */
     public Property getModelProperty() {
          return this.modelProperty;
     }
     
     /**
      * @see com.briberia.monako.map.BufferReader#read(java.nio.ByteBuffer, long)
      */

     public void read(ByteBuffer aBuffer, long timestamp) throws DataException {
          boolean readable;          
          // Validity is set before the readability check, so both the map path and the reset path
          // start from valid data.
          data.setValid(true);
          readable = isReadable(aBuffer, timestamp);
          if (readable){
               map(aBuffer, timestamp);
          } else {
               reset(timestamp);
          }
     }

     /**
      * Reads at the absolute offset index, ignoring the buffer's position, and uses the buffer's
      * byte order for multi-byte reads. Ordinal 10 reads a byte, 20 a short, 50 a char and 30 an
      * int. Ordinal 40 (long) is rejected with IllegalArgumentException, and any other value with
      * IllegalStateException.
      */
     public long toValue(ByteBuffer aBuffer) {
          long newValue = 0;
          switch (primitiveTypeOrdinalValue) {               
               case 10: {
                    byte rawData = aBuffer.get(index);
                    // Byte, short and int are sign-extended before the shift, and the masked
                    // result is cast back to the narrow type. A field that covers the full width
                    // therefore comes back negative when its top bit is set: byte 0xF0 with
                    // firstBitIndex 0 and shiftedMask 0xFF gives -16, while firstBitIndex 4 and
                    // shiftedMask 0xF give 15. The char case is unsigned and never negative.
                    byte maskedData = (byte) ((rawData >>> firstBitIndex) & shiftedMask);
                    newValue =(long) maskedData;
                    break;
               } 
               case 20: {
                    short rawData = aBuffer.getShort(index);
                    short maskedData = (short) ((rawData >>> firstBitIndex) & shiftedMask);
                    newValue = (long) maskedData;
                    break;
               }
               case 50: {
                    char rawData = aBuffer.getChar(index);
                    char maskedData = (char) ((rawData >>> firstBitIndex) & shiftedMask);
                    newValue = (long) maskedData;
                    break;
               }          
               case 30: {
                    int rawData = aBuffer.getInt(index);
                    int maskedData = (int) ((rawData >>> firstBitIndex) & shiftedMask);
                    newValue = (long) maskedData;
                    break;
               }          
               case 40: {
                    throw new IllegalArgumentException("Long primitive data decoding is not "
                                                       + "supported in interpreded mapper");
               }
               default: {
                    throw new IllegalStateException("toValue - This is a bug in the switch case statement: Unkonwn primitive property type value: " + primitiveTypeOrdinalValue);
               }
          }
          return newValue;
     }
     
     /**
      * Narrowing to int keeps the value unchanged, because only the byte, short, char and int
      * cases return from toValue without an exception.
      */
     protected int toMaskedValue(final ByteBuffer aBuffer) {
          return (int)toValue(aBuffer);           
     }
     
     /**
      * Applies the rule code to the current analog value (double primitive property type).
      *
      */
     protected Mutable applyRule(double newValue) {
          if (this.ruleCode != null) {
               try {
                    this.value.setValue(newValue);
                    Object result = this.ruleCode.evaluate(this.value);
                    if (this.resultValue == null) {
                         this.resultValue = PropertyRuleCodeHelper.newMutable(this.ruleCode.getResultType());
                    }
                    this.resultValue.setValue(result);                    
               } catch (ExecutionException e) {
                    // An evaluation failure becomes an unchecked IllegalStateException that
                    // carries only the rule's message.
                    throw new IllegalStateException("applyRule - Failed to apply the post-processing function: " + e.getMessage());               
               }
          } else {
               if (this.resultValue == null) {
                    this.resultValue = new MutableDouble(newValue);
               } else {
                    ((MutableDouble)this.resultValue).setValue(newValue); 
               }
          }
          return this.resultValue;
     }
     
     /**
      * Returns the masked raw value.
      *
      * @return the raw masked value
      */
     public long getMaskedValue() {
          return maskedValue;
     }
     
     /* ************************************************
      * Data Interface - START
      ************************************************** */
     public Object getDataValue() {
          // Status properties yield the status state of their StatusData. Other properties yield
          // the value of their PrimitivePropertyData, or null when there is no data.
          Object result = null;
          if (this.isStatus()) {
               result = ((StatusData)getData()).getStatusState();
          } else {
               // This local hides the propertyData field and holds getData(), the data object this
               // mapper fills.
               PrimitivePropertyData propertyData = (PrimitivePropertyData) getData(); 
               if (propertyData != null) {
                    result = propertyData.getValue();
               }                    
          }
          return result;
     }
     
     public PrimitivePropertyType getDataType() {
          PrimitivePropertyType result = null;
          final Object value = getDataValue();
          if (value != null) {
               result =  PrimitivePropertyType.getEnum(value);
          }
          return result;
     }
          
     /**
      * Like the other numeric getters below, returns 0 when there is no value and otherwise uses
      * the standard Number narrowing, so an Integer 300 gives the byte 44.
      */
     public byte getByteValue() {
          byte result = 0;
          final Number value = getNumberValue();
          if (value == null) { return result; }
          result = value.byteValue();
          return result;
     }

     public char getCharValue() {
          char result = 0;
          final Object value = getDataValue();
          if (value == null) { return result; }
          // Size conversions.
          switch (this.getDataType().getValue()) {               
               case 10: {
                    result = (char)((Byte)value).byteValue();
                    break;
               }
               case 20: {
                    result = (char)((Short)value).shortValue();
                    break;
               }
               case 50: {
                    result = ((Character)value).charValue();
                    break;
               }          
               case 30: {
                    result = (char)((Integer)value).intValue();
                    break;
               }          
               case 40: {
                    result = (char)((Long)value).longValue();
                    break;
               }
               case 60: {
                    result = (char)((Float)value).floatValue();
                    break;
               }
               default: {
                    break;
               }
          }          
          return result;
     }
     private Number getNumberValue() {
          return (Number) getDataValue();
     }
     
     public float getFloatValue() {
          float result = 0;
          final Number value = getNumberValue();
          if (value == null) { return result; }
          result = value.floatValue();
          return result;
     }
     
     public int getIntValue() {
          int result = 0;
          final Number value = getNumberValue();
          if (value == null) { return result; }
          result = value.intValue();
          return result;
     }
     
     public long getLongValue() {
          long result = 0;
          final Number value = getNumberValue();
          if (value == null) { return result; }
          result = value.longValue();
          return result;
     }
     
     public short getShortValue() {
          short result = 0;
          final Number value = getNumberValue();
          if (value == null) { return result; }
          result = value.shortValue();
          return result;
     }     

     /**
      * Decodes the buffer into the property's data; read calls it only after isReadable has
      * answered true.
      */
     protected abstract void map(ByteBuffer aBuffer, long timestamp) throws DataException;
     
     public boolean isControl() {
          return propertyData.getDataCategory().equals(DataCategories.CONTROL);
     }
     
     public boolean isMeasurement() {
          return propertyData.getDataCategory().equals(DataCategories.MEASUREMENT);
     }
     
     public boolean isSimple() {
          return propertyData.getDataCategory().equals(DataCategories.PROPERTY);
     }
     
     public boolean isStatus() {
          return propertyData.getDataCategory().equals(DataCategories.STATUS);
     }     

     public boolean isTextual() {
          if (isStatus()) {
               Status status = (Status) this.propertyData;
               return status.isTextual();
          }
          return false;
     }

     public int getMaxPropertiesIdx() {
          return this.index;
     } 
     
     /**
      * Disabled only when an enabled calibration exists and its current state is FALSE. A missing
      * calibration, or any other state, counts as enabled.
      */
     protected boolean isEnabled() {
          if ((enabledCalibration != null) && enabledCalibration.getCurrentState() == StateValue.FALSE ) {
               return false;
          }
          return true;
     }
     
     /**
      * Answers true when the property needs no option, when no matching option mapper can be
      * found, or when the option's state name differs from the name of the disabled level.
      */
     protected boolean isOptionEnabled(ByteBuffer aBuffer, long timestamp) throws DataException {
          if (isOptionRequired()) {
               if (optionMapper == null) {
                    initOptionMapper();
               }
               if (optionMapper != null) {
                    // The option is re-read from this buffer only when its data is more than 10000
                    // timestamp units older than the current read. Option timestamp 1000 with
                    // current 12000 gives 1000 < 2000 and a re-read, while current 10500 gives
                    // 1000 < 500, so the stored state is reused.
                    if (optionData.getTimestamp() < timestamp - 10000) {
                         boolean lowPriority = optionData.isLowPriority();
                         // A low-priority option is raised to high priority only for the length of
                         // this read and then switched back; an option already at high priority is
                         // left as it is.
                         if (lowPriority) {
                              optionData.forceHighPriority(true);
                         }
                         optionMapper.read(aBuffer, timestamp);
                         if (lowPriority) {
                              optionData.forceHighPriority(false);
                         }
                    }
                    return !optionData.getStateName().equals(StatusState.LEVEL_DISABLED.getName());
               }
          }
          return true;
     }          
     
     private boolean isOptionRequired() {
          return modelProperty.isOptionRequired();
     }
     
     /**
      * Walks up from this property's parent data and searches the option array of every CardData
      * ancestor for the model's option id. The first match that has a mapper in the registry
      * supplies both optionMapper and optionData. Matches without a registered mapper are skipped,
      * and a failed search is only logged.
      */
     private void initOptionMapper() {
          Data parentData = getData().getParent();
          boolean found = false;
          while (!found && (parentData != null)) {
               if (parentData instanceof CardData) {
                    Option[] options = ((CardData)parentData).getOptionsArray();
                    for (Option option : options) {
                         if (option.getId().equals(modelProperty.getOptionId())) {
                              optionMapper = getMapperRegistry().get(option.getURI());
                              if (optionMapper != null) {
                                   optionData = option;
                                   found = true;
                                   break;
                              }
                         }
                    }
               }
               parentData = parentData.getParent();
          }
          if (!found) {
               log.error("Could not find option with id: " + modelProperty.getOptionId() + " for " + getURI().toString());
          }
     }
     
     /**
      * The checks run in order and stop at the first false one: the enabled calibration, then the
      * card option, then the parent mapper. An EntityMapper parent is asked recursively, a
      * CardMapper parent answers with its plug state, and any other parent mapper, or none at all,
      * counts as readable.
      */
     public boolean isReadable(final ByteBuffer aBuffer, long timestamp) throws DataException {
          boolean result = isEnabled();
          if (!result) { return false; }
          result = isOptionEnabled(aBuffer, timestamp);
          if (!result) { return false; }
          boolean parentDetected = true;
          if (parent == null) {
               // This local hides the parent field and holds the parent data, whose URI is the
               // registry key.
               Data parent = getData().getParent();
               this.parent = getMapperRegistry().get(parent.getURI());
          }
          if (parent instanceof EntityMapper) {               
               parentDetected = ((EntityMapper)parent).isReadable(aBuffer, timestamp);
          } else if (parent instanceof CardMapper) {
               CardMapper cm = (CardMapper)parent;
               parentDetected = cm.isPlugged();
          }
          return parentDetected;
     }
     
     /* ************************************************
      * Data Interface - END
      * ************************************************** */     

     public String toString() {
          return this.toString("    ");
     }
     
     /**
      * Nests the superclass dump, the model property, the data property and the mask, each
      * indented one four-space tab deeper than the opening line.
      */
     public String toString(final String indent) {
          final StringBuffer result = new StringBuffer();
          final String newLine = System.getProperty("line.separator");
          final String tab = "    ";
          final String level1 = indent + tab;
          final String level2 = level1 + tab;
          result.append(indent);
          result.append(AbstractPropertyMapper.class.getName());
          result.append(" {");
          result.append(newLine);               
          result.append(super.toString(level1));          
          result.append(level1);
          result.append("modelProperty: ");
          result.append(modelProperty.toString(level2));           
          result.append(newLine);
          result.append(level1);
          result.append("entityPropertyData: ");
          result.append(propertyData.toString(level2));           
          result.append(newLine);
          result.append(level1);
          result.append("mask: ");
          result.append(mask.toString(level2));           
          result.append(newLine);
          result.append(indent);
          result.append("} // ");
          result.append(AbstractPropertyMapper.class.getName());               
          result.append(newLine);
          return result.toString();
     }     

     public final PropertyRuleCode getRuleCode() {
          return this.ruleCode;
     }

     /**
      * Only AbstractProbingPropertyData takes a timecode source; for any other data property the
      * call does nothing.
      */
     public void setTimecodeDataMapper(TimecodeDataMapper timecodeMapper) {
          if (propertyData instanceof AbstractProbingPropertyData) {
               ((AbstractProbingPropertyData)propertyData).setTimecodeSource(timecodeMapper);
          }
     }     
     /**
      * When the parent mapper is not cached yet, runs the full isReadable check to resolve it and
      * discards the answer. The call can therefore also set up the option mapper and re-read the
      * option from the given buffer.
      */
     public BufferReader getParent(ByteBuffer aByteBuffer, long timestamp) throws DataException {
          if (parent == null) {
               this.isReadable(aByteBuffer, timestamp);
          }
          return parent;
     }     
     public boolean isDataDrivenMapper() {
          return false;
     }
     /**
      * This query and the FIFO, slot, signal and entity queries below look up the parent mapper in
      * the registry on every call, rather than using the cached parent field, and return its
      * answer.
      */
     public boolean isFifoBasedMapper() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = getMapperRegistry().get(parent.getURI());
          return parentReader.isFifoBasedMapper();
     }
     public ByteOrder getFifoEndianness() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = this.getMapperRegistry().get(parent.getURI());
          return parentReader.getFifoEndianness();
     }
     public FifoType getFifoType() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = this.getMapperRegistry().get(parent.getURI());
          return parentReader.getFifoType();
     }     
     public Integer getHardSlotId() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = this.getMapperRegistry().get(parent.getURI());
          return parentReader.getHardSlotId();
     }
     public int getSignalNumber() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = this.getMapperRegistry().get(parent.getURI());
          return parentReader.getSignalNumber();
     }
     
     public EntityType getEntityType() {
          Data parent = this.getData().getParent();
          BufferReader parentReader = this.getMapperRegistry().get(parent.getURI());
          return parentReader.getEntityType();
     }

}
