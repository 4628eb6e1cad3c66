/*
 * Holds the settings shared by every property model: unit, type, range, initial value, state list,
 * special values and three optional rule strings (rule, normalize and denormalize). It also
 * converts numbers through those settings. The XML format fills the settings from attributes and
 * then passes the element to the base model format. Each rule string is compiled into a
 * PropertyRuleCode lazily, on first use, with the min, max and initial current at that moment; the
 * setter for that string drops the compiled code. normalize and denormalize round and clamp
 * against min and max, and getNormalizedMin/Max normalize both bounds so that a reversing rule
 * still gives an ordered range.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.Choice;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.exception.OutOfRangeException;

import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Abstract base class for all SAM property implementations.
 */
public abstract class AbstractProperty extends AbstractModel implements Property, XMLSerializable {
    protected static final XMLFormat<AbstractProperty> PROPERTY_XML_FORMAT = new XMLFormat<AbstractProperty>(
            AbstractProperty.class) {
        // Reads the attributes in a fixed order and calls MODEL_XML_FORMAT last, so the base model
        // attributes are applied after the property-specific ones.
        public void read(InputElement xml, AbstractProperty property) throws XMLStreamException {
            property.setUnit(xml.getAttribute("unit", null));

            // Type is set only when the attribute is present, so a missing attribute keeps
            // parsedType at its SHORT_TYPE default instead of clearing it to null.
            String type = xml.getAttribute("type", (String) null);
            if (type != null)
                property.setType(type);

            // The default matches the field's initializer, so an absent attribute and a newly
            // built object agree.
            property.setXEditCategory(xml.getAttribute("XEditCategory", "1-Calibration"));
            property.setApplyAllGroup(xml.getAttribute("applyAllGroup", null));
            property.setApplyAllVisible(xml.getAttribute("applyAllVisible", true));

            property.setFormat(xml.getAttribute("format", null));

            // setStates asserts that its argument is not blank, so only a present attribute is
            // passed on.
            String states = xml.getAttribute("states", (String) null);
            if (states != null) {
                property.setStates(states);
            }

            property.setRule(xml.getAttribute("rule", null));

            // Rule strings are only stored here; compilation waits until a rule code getter runs,
            // which is after min, max and initial below have been read.
            String rule = xml.getAttribute("normalize", (String) null);
            if (rule != null) {
                property.setNormalize(rule);
            }
            rule = xml.getAttribute("denormalize", (String) null);
            if (rule != null) {
                property.setDenormalize(rule);
            }

            // min is read through the int attribute reader and max through
            // NumberUtils.createInteger (Integer.decode style, so "0x10" gives 16). The null
            // checks keep the Integer.MIN_VALUE and Integer.MAX_VALUE defaults when an attribute
            // is absent.
            String min = xml.getAttribute("min", (String) null);
            if (min != null) {
                property.setMin(xml.getAttribute("min", Integer.MIN_VALUE));
            }

            String max = xml.getAttribute("max", (String) null);
            if (max != null) {
                property.setMax(NumberUtils.createInteger(max));
            }

            String initial = xml.getAttribute("initial", (String) null);
            if (initial != null) {
                // Decoding as a long and then narrowing lets an unsigned 32-bit hex value through:
                // "0xFFFFFFFF" decodes to 4294967295 and the cast gives -1. setInitial also sets
                // hasInitial, so it runs only when the attribute exists.
                property.setInitial((int) Long.decode(xml.getAttribute("initial", "0")).longValue());
            }

            String choices = xml.getAttribute("choices", (String) null);
            if (choices != null) {
                property.setChoices(choices);
            }

            property.setConfigurable(xml.getAttribute("configurable", true));
            property.setAvailableOffline(xml.getAttribute("availableOffline", true));
            // Unlike the guarded attributes, this one is assigned even when absent, which replaces
            // any earlier value with null.
            property.setReadLengthGetter(xml.getAttribute("readLengthGetter", (String) null));

            String specialValues = xml.getAttribute("specialValues", (String) null);
            if (specialValues != null) {
                property.setSpecialValues(specialValues);
            }

            // Runs after every property attribute above has been applied.
            MODEL_XML_FORMAT.read(xml, property);
        }

        public void write(AbstractProperty property, OutputElement xml) throws XMLStreamException {

        }
    };

    private String unit; // Measurement unit.
    protected String type; // Representation type.
    private String readLengthGetter;
    private String xEditCategory = "1-Calibration";

    public String applyAllGroup = null;
    protected boolean applyAllVisible = true;

    protected String format; // Optional display or printing format.
    /**
     * The parsed form of states, indexed by state key; setStates fills it eagerly and
     * getStatesLookup fills it lazily.
     */
    protected State[] statesLookup;
    protected String states;

    // -- rule --
    protected PropertyRuleCode ruleCode;
    /**
     * Source text of the rule; ruleCode caches its compiled form and is reset to null whenever
     * this text changes.
     */
    protected String rule;
    protected RuleSet ruleSet;

    // -- normalization --
    protected Rule normalizationRule;
    /**
     * Besides being stored here, the normalize and denormalize texts are copied into
     * normalizationRule by their setters.
     */
    protected String normalize;
    protected PropertyRuleCode normalizeRuleCode;
    protected String denormalize;
    protected PropertyRuleCode denormalizeRuleCode;

    /**
     * Stays SHORT_TYPE until setType runs; setType(null) makes it null, and getPrimitiveType then
     * returns null.
     */
    protected Type parsedType = Type.SHORT_TYPE;

    /**
     * Inclusive bounds used for clamping in normalize and denormalize and passed to every compiled
     * rule; the defaults cover the whole int range.
     */
    private int min = Integer.MIN_VALUE; // Minimum value.
    private int max = Integer.MAX_VALUE; // Maximum value.
    private int initial = 0;

    /**
     * Tells an explicit initial of 0 apart from the default 0; only setInitial sets it.
     */
    private boolean hasInitial = false;

    private boolean configurable = true;

    private boolean availableOffline = true;

    /**
     * Stays null until setSpecialValues receives a non-empty string.
     */
    private Map<Integer, String> specialValues = null;

    public boolean isProperty() {
        return true;
    }

    public final void setType(String type) {
        this.type = type;
        if (type != null) {
            parsedType = Type.getType(type);
        } else {
            parsedType = null;
        }
    }

    public final String getType() {
        return type;
    }

    public final Type getParsedType() {
        return parsedType;
    }

    public String getXEditCategory() {
        return xEditCategory;
    }

    public void setXEditCategory(String aCategory) {
        xEditCategory = aCategory;
    }

    public void setApplyAllGroup(String aApplyAllGroup) {
        applyAllGroup = aApplyAllGroup;
    }

    public String getApplyAllGroup() {
        return applyAllGroup;
    }

    public boolean isApplyAllVisible() {
        return applyAllVisible;
    }

    public void setApplyAllVisible(boolean applyAllVisible) {
        this.applyAllVisible = applyAllVisible;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    // --------------------------------------------------------------------------------------------
    // -- CONVENIENCE METHODS --
    // --------------------------------------------------------------------------------------------

    public int getStateMaxKey() {
        // State keys share the property's numeric range, so the largest allowed key is max itself.
        return max;
    }

    public int getStateMinKey() {
        return min;
    }

    public Number getNormalizedMax() {
        // use min if normalize reverses the order
        Number result = normalize(max);
        // With a negating normalize rule and min 0, max 100, normalize(max) is -100 and
        // normalize(min) is 0, so 0 is returned as the normalized maximum.
        Number other = normalize(min);
        if (other.doubleValue() > result.doubleValue()) {
            result = other;
        }
        return result;
    }

    public Number getNormalizedMin() {
        // use max if normalize reverses the order
        Number result = normalize(min);
        // Mirror of getNormalizedMax; with the same negating rule and range the result is -100.
        Number other = normalize(max);
        if (other.doubleValue() < result.doubleValue()) {
            result = other;
        }
        return result;
    }

    /**
     * denormalize the value
     * 
     * @param theValue
     *            the value to denormalize
     */
    public Number denormalize(Number theValue) {

        if (this.hasDenormalize()) {
            try {
                int x = 0;

                if (theValue != null) {
                    // round the value
                    x = (int) Math.floor(theValue.doubleValue() + 0.5);

                    // denormalize using the rounded value
                    x = (int) Math.floor(((Number) this.getDenormalizeRuleCode().evaluate(new Double(x))).doubleValue()
                            + 0.5);

                } else {
                    // A null value skips the pre-rounding and reaches the rule unchanged.
                    x = (int) Math
                            .floor(((Number) this.getDenormalizeRuleCode().evaluate(theValue)).doubleValue() + 0.5);
                }

                // return Number obj for future conversion
                return new Double(Math.max(Math.min(x, max), min));
            } catch (Exception e) {
                // Any failure, including a parse error from getDenormalizeRuleCode or a rule
                // result that is not a Number, is rethrown as IllegalArgumentException.
                throw new IllegalArgumentException("Unable to denormalize value " + theValue + ": " + e.getMessage());
            }

        }
        // Without a denormalize rule the input is returned unchanged, and null becomes Integer 0.
        return theValue == null ? NumberUtils.INTEGER_ZERO : theValue;
    }

    /**
     * normalize the value
     * 
     * @param theValue
     *            the value to normalize
     */
    public Number normalize(Number theValue) {
        if (this.hasNormalize()) {
            try {
                int x;
                if (theValue != null) {
                    // Unlike denormalize, this rounds with an int cast that truncates toward zero,
                    // so 2.5 becomes 3 but -2.7 becomes -2.
                    x = (int) (theValue.doubleValue() + 0.5);
                    // Clamping happens before the rule here, so with a range of 0..100 an input of
                    // 130 is evaluated as 100.
                    x = Math.max(Math.min(x, max), min);

                    // The rule's result is rounded half up but not clamped, and is returned as a
                    // Double.
                    return new Double(Math.floor(((Number) this.getNormalizeRuleCode().evaluate(new Double(x)))
                            .doubleValue() + 0.5));
                }

                return new Double(Math.floor(((Number) this.getNormalizeRuleCode().evaluate(theValue)).doubleValue()
                        + 0.5));

            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Unable to normalize value " + theValue + ": " + e.getMessage());
            }
        }

        return theValue == null ? NumberUtils.INTEGER_ZERO : theValue;
    }

    /**
     * denormalize the argument.
     * 
     * @param theValue
     *            the value to denormalize
     */
    public Number denormalize(final int theValue) {
        Integer boxed = new Integer(theValue);

        return this.denormalize(boxed);
    }

    /**
     * normalize the argument.
     * 
     * @param theValue
     *            the value to normalize
     */
    public Number normalize(final int theValue) {
        Integer boxed = new Integer(theValue);

        return this.normalize(boxed);
    }

    /**
     * Execute the rule with the value as an argument and returns the result of
     * the rule calculation.
     * 
     * @param theValue
     *            the value to pass as an argument to the rule
     * @return the result of the rule, or the value if the rule is null
     * @see #rule(Number)
     */
    public int rule(final int theValue) {
        Integer boxed = new Integer(theValue);

        return this.rule(boxed);
    }

    /**
     * Execute the rule with the value as an argument and returns the result of
     * the rule calculation.
     * 
     * @param theValue
     *            the value to pass as an argument to the rule
     * @return the result of the rule, or the value if the rule is null
     * @throws IllegalArgumentException
     */
    public int rule(final Number theValue) {

        if (this.hasRule()) {
            try {
                // The result is truncated by intValue, so 7.9 becomes 7; unlike normalize, there
                // is no rounding and no clamping.
                Number number = (Number) this.getRuleCode().evaluate(theValue);
                return number.intValue();
            } catch (Exception e) {
                throw new IllegalArgumentException("Unable to rule value " + theValue + ": " + e.getMessage());
            }
        }

        // Without a rule, null maps to 0 and any other value is truncated by intValue.
        return theValue == null ? 0 : theValue.intValue();

    }

    public Number getNormalizedInitial() {
        // Goes through normalize, so when a normalize rule exists the initial value is clamped to
        // min..max before the rule runs.
        return normalize(initial);
    }

    public void setInitial(int initial) {
        this.initial = initial;
        this.hasInitial = true;
    }

    public int getInitial() {
        return initial;
    }

    public boolean hasInitial() {
        return hasInitial;
    }

    public final PrimitivePropertyType getPrimitiveType() {
        return (this.parsedType != null) ? this.parsedType.getPrimitiveType() : null;
    }

    // --------------------------------------------------------------------------------------------
    // -- UTILITY METHODS --
    // --------------------------------------------------------------------------------------------

    public boolean isEntityProperty() {
        // Default answer for each of the kind tests below; at this level every one of them returns
        // false.
        return false;
    }

    public boolean isProbingProperty() {
        return false;
    }

    public boolean isStatus() {
        return false;
    }

    public boolean isTextual() {
        return false;
    }

    public boolean isControl() {
        return false;
    }

    public boolean isCalibration() {
        return false;
    }

    public boolean isThreshold() {
        return false;
    }

    public boolean isDataDriven() {
        return false;
    }

    public boolean isMeasurement() {
        return false;
    }

    public boolean isSimple() {
        return false;
    }

    public boolean isOption() {
        return false;
    }

    public void setRule(String theRule) {
        this.rule = theRule;
        this.ruleCode = null; // cleared rule must be rebuilt
    }

    public String getRule() {
        return this.rule;
    }

    /**
     * Returns whether this property has a rule set
     * 
     * @return Whether this property has a rule set
     */
    public boolean hasRule() {
        // Checks only for null, while hasNormalize and hasDenormalize also treat blank text as
        // absent, so an empty rule string counts as a rule here.
        return this.rule != null;
    }

    public PropertyRuleCode getRuleCode() {
        if (this.ruleCode == null) {
            try {
                // Compiled on the first call with the min, max and initial current at that time.
                // Later setMin, setMax or setInitial calls leave the cached code as it is until
                // setRule resets it; the normalize and denormalize getters below cache in the same
                // way.
                this.ruleCode = PropertyRuleCodeHelper.buildRuleCode(rule, min, max, initial);
            } catch (RuleDecodingException e) {
                // Parse failures become IllegalArgumentException, which rule(Number) catches and
                // wraps again with the value in the message.
                throw new IllegalArgumentException("Unable to parse the rule: " + e.getMessage());
            }
        }

        return this.ruleCode;
    }

    public PropertyRuleCode getDenormalizeRuleCode() {
        if (this.denormalizeRuleCode == null) {
            try {
                this.denormalizeRuleCode = PropertyRuleCodeHelper.buildRuleCode(denormalize, min, max, initial);
            } catch (RuleDecodingException e) {
                throw new IllegalArgumentException("Unable to parse the rule: " + e.getMessage());
            }
        }
        return this.denormalizeRuleCode;
    }

    public DataCategories getPropertyCategory() {
        return Property.CATEGORY;
    }

    public void setStates(String aStates) {
        // Checked only when assertions are enabled; otherwise a blank or null string goes on to
        // StateValue.parseStates.
        assert StringUtils.isNotBlank(aStates) : "The states argument can not be blank";

        // --- states
        states = aStates;
        // The lookup is rebuilt right away, so getStateKey, which reads the field directly, sees
        // the new states at once.
        statesLookup = StateValue.parseStates(states);

        assert StatusProperty.containsNonNullStates(statesLookup) : "setStates - Was not able to create a state array for states '"
                + aStates + "'. This can cause improper operation of the runtime application.";
    }

    public final boolean hasStates() {
        if (states == null)
            return false;
        return true;
    }

    public final String getStates() {
        return states;
    }

    public final State[] getStatesLookup() {
        // Parses on demand when states is set but the lookup is still null, then keeps the result.
        if (statesLookup == null && states != null) {
            statesLookup = StateValue.parseStates(states);
            assert StatusProperty.containsNonNullStates(statesLookup) : "setStates - Was not able to create a state array for states '"
                    + states + "'. This can cause improper operation of the runtime application.";
        }

        return statesLookup;
    }

    public final int getStateKey(String theStateTag) {
        int key = -1;

        // Returns the index of the first state whose name equals the tag, skipping null slots. It
        // returns -1 when the tag is null, no lookup exists or no name matches. For a lookup
        // holding null, "A", "B", the tag "B" gives 2.
        if (theStateTag != null && statesLookup != null) {
            for (int i = 0; i < statesLookup.length; i++) {
                if (statesLookup[i] != null && statesLookup[i].getName().equals(theStateTag)) {
                    key = i;
                    break;
                }
            }
        }
        return key;
    }

    public final State getStateProperty(short aKey) throws OutOfRangeException {
        // check statesLookup
        if (statesLookup == null) {
            return null;
        }

        // valid range?
        if (aKey >= 0 && aKey < 55) {
            return statesLookup[aKey];
        } else {
            String msg = "A state key must be >= zero and < 55 for id '" + getId() + "'; got " + aKey;

            throw new OutOfRangeException(msg);
        }
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String aUnit) {
        unit = aUnit;
    }

    public final String getFormat() {
        return format;
    }

    public final void setFormat(String aFormat) {
        format = aFormat;
    }

    public String getNormalize() {
        return this.normalize;
    }

    public PropertyRuleCode getNormalizeRuleCode() {
        if (this.normalizeRuleCode == null) {
            try {
                this.normalizeRuleCode = PropertyRuleCodeHelper.buildRuleCode(normalize, min, max, initial);
            } catch (RuleDecodingException e) {
                throw new IllegalArgumentException("Unable to parse the rule: " + e.getMessage());
            }
        }

        return this.normalizeRuleCode;
    }

    /**
     * Blank or null text counts as no rule, so normalize passes values through unchanged;
     * hasDenormalize works the same way.
     */
    public boolean hasNormalize() {
        return StringUtils.isNotBlank(normalize);
    }

    public void setNormalize(String rule) {
        this.normalize = rule;
        this.normalizeRuleCode = null; // cleared rule must be rebuilt

        // The Rule object is created on demand so the normalize text is also kept in
        // normalizationRule; setDenormalize writes into the same object.
        if (this.normalizationRule == null) {
            this.normalizationRule = new Rule();
        }
        this.normalizationRule.setNormalize(this.normalize);
    }

    public String getDenormalize() {
        return this.denormalize;
    }

    public void setDenormalize(String rule) {
        this.denormalize = rule;
        this.denormalizeRuleCode = null; // cleared rule must be rebuilt

        if (this.normalizationRule == null) {
            this.normalizationRule = new Rule();
        }
        this.normalizationRule.setDenormalize(this.denormalize);

    }

    public boolean hasDenormalize() {
        return StringUtils.isNotBlank(denormalize);
    }

    public void setNormalizationRule(Rule theRule) {
        this.normalizationRule = theRule;
        // use the set methods
        this.setNormalize(theRule.getNormalize());
        this.setDenormalize(theRule.getDenormalize());
    }

    public Rule getNormalizationRule() {
        return this.normalizationRule;
    }

    public int getChoiceKey(String theChoiceTag) {
        // Choice support is empty at this level: no keys, no entries and no choices, and
        // setChoices ignores its input.
        return -1; // default choices are not defined
    }

    public Choice getChoiceProperty(short aKey) {
        return null; // default choices are not defined
    }

    public String getChoices() {
        return "";
    }

    public Choice[] getChoicesLookup() {
        return new Choice[0]; // default choices are not defined
    }

    public boolean hasChoices() {
        return false; // default choices are not defined
    }

    public void setChoices(String aChoices) {
        // default choices are not defined
    }

    public final RuleSet getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(RuleSet ruleSet) {
        this.ruleSet = ruleSet;
    }

    /**
     * @return the configurable
     */
    public boolean isConfigurable() {
        return this.configurable;
    }

    /**
     * @param configurable
     *            the configurable to set
     */
    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    /**
     * @return the availableOffline
     */
    public boolean isAvailableOffline() {
        return this.availableOffline;
    }

    /**
     * @param availableOffline
     *            the availableOffline to set
     */
    public void setAvailableOffline(boolean availableOffline) {
        this.availableOffline = availableOffline;
    }

    /**
     * @return the readLengthGetter
     */
    public String getReadLengthGetter() {
        return readLengthGetter;
    }

    /**
     * @param readLengthGetter
     *            the readLengthGetter to set
     */
    public void setReadLengthGetter(String readLengthGetter) {
        this.readLengthGetter = readLengthGetter;
    }

    public void setSpecialValues(String specialValuesStr) {
        // Null or empty input leaves the current map untouched.
        if (StringUtils.isNotEmpty(specialValuesStr)) {
            // A new map replaces any earlier one, so values from separate calls are not merged.
            specialValues = new HashMap<Integer, String>();
            String[] stringValues = specialValuesStr.split(",");
            for (String keyValue : stringValues) {
                // Pairs are separated by commas, and the parts of each pair by exactly one space.
                // "1 Off,2 On" gives {1=Off, 2=On}, while "1 Off, 2 On" throws because " 2 On"
                // splits into three parts.
                String[] keyValueArray = keyValue.split(" ");
                if (keyValueArray.length != 2) {
                    throw new IllegalArgumentException("Invalid key value pair for specialValues, pair: " + keyValue
                            + " specialValues: " + specialValuesStr);
                }
                try {
                    // A repeated key keeps the last label, since put overwrites the earlier entry.
                    specialValues.put(Integer.valueOf(keyValueArray[0]), keyValueArray[1]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid key value pair for specialValues, key must be an int, pair: " + keyValue, e);
                }
            }
        }
    }
    
    public Map<Integer, String> getSpecialValues() {
        // Returns the live map, not a copy; it is null when no special values were ever set.
        return specialValues;
    }
}
