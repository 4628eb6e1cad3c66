package com.briberia.monako.sam;

import com.briberia.monako.data.Choice;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.exception.OutOfRangeException;

import java.util.Map;

/**
 * Base contract for every model property: range, rules, states, choices and display settings.
 */
public interface Property extends Model {

  /**
   * Shared by every implementation, so all properties report the same data category.
   */
  public static final DataCategories CATEGORY = DataCategories.PROPERTY;

  void setType(String string);

  String getType();

  Type getParsedType();

  void setXEditCategory(String ceditCategory);

  String getXEditCategory();

  void setApplyAllGroup(String name);

  String getApplyAllGroup();

  boolean isApplyAllVisible();

  /**
   * Allows the property value to be applied to all property of the same applyall key.
   * @param applyAllVisible
   */
  void setApplyAllVisible(boolean applyAllVisible);

  /**
   * Raw integer bounds. The normalized counterparts come from getNormalizedMax and
   * getNormalizedMin.
   */
  void setMax(int max);

  void setMin(int min);

  int getMax();

  int getMin();

  /**
   * Bounds of the state keys, as opposed to the value bounds from getMin and getMax.
   */
  int getStateMaxKey();

  int getStateMinKey();

  /**
   * Sets the method code to apply on a value.
   * @param theRule
   */
  void setNormalizationRule(Rule theRule);

  Rule getNormalizationRule();

  /**
   * Executes the normalization rule if any on the specified value.
   * @param aValue Can not be <code>null</null>.
   * @throws RuleExecutionException Unable to properly execute the rule.
   * @return The value processed by the rule. May return <code>null</code> if something went wrong.
   */
  Number denormalize(int aValue);

  /**
   * Executes the denormalization rule if any on the specified entity value.
   * @param aValue Can be <code>null</null>.
   * @throws RuleExecutionException Unable to properly execute the rule.
   * @return The value processed by the rule. May return <code>null</code> if something went wrong.
   */
  Number normalize(Number aValue);
  /**
   * Overloads of the two methods above. Java picks the overload from the static argument type: an
   * Integer object goes to the Number form, while a plain int goes to the int form.
   */
  Number denormalize(Number deviceValue);
  Number normalize(int entityValue);
  /**
   * Like normalize and denormalize, but the result is always an int.
   */
  int rule(Number deviceValue);
  int rule(int entityValue);

  /**
   * Returns the normalized property max boundary. May return <code>null</code> if
   * the underlying result type of the normalization rule is unknown.
   * <p>The returned value must be considered as an immutable.
   * @return
   */
  Number getNormalizedMax();

  /**
   * Counterparts of getNormalizedMax for the minimum and the initial value.
   */
  Number getNormalizedMin();

  Number getNormalizedInitial();

  String toString(String indent);

  /**
   * hasInitial reports whether an initial value is present; getInitial returns a plain int either
   * way.
   */
  void setInitial(int initial);

  int getInitial();

  boolean hasInitial();


  PrimitivePropertyType getPrimitiveType();

  boolean isEntityProperty();

  /**
   * Indicates if this property is Probing state.
   * @return
   */
  boolean isProbingProperty();

  boolean isStatus();

  boolean isOption();

  boolean isTextual();

  boolean isCalibration();

  boolean isControl();

  boolean isMeasurement();

  boolean isThreshold();

  boolean isDataDriven();

  boolean isSimple();

  /** @deprecated Use the direction rule code objects to get direction rules code (denormalize rule code or normalized rule code), this
   * method is being phased out. */
  String getRule();

  /** @deprecated Use the direction rule code objects to set direction rules code (denormalize rule code or normalized rule code), this
   * method is being phased out. */
  void setRule(String theRule);

  /**
   * Sets the rule code set that will be register within this instance.
   * @param theRuleSet
   */
  void setRuleSet(RuleSet theRuleSet);

  /**
   * Rule set registered through setRuleSet.
   */
  RuleSet getRuleSet();

  boolean hasRule();

  PropertyRuleCode getRuleCode();

  String getDenormalize();

  /**
   * Sets the code for the direction rule code denormalization (registry to machine).
   * @param source The source, can be <code>null</code>
   */
  void setDenormalize(String source);

  boolean hasDenormalize();

  /**
   * Returns the direction rule code denormalization (registry to machine).
   * @return An non-null instance, may have either an null or empty source argument or non-empty code source.
   */
  PropertyRuleCode getDenormalizeRuleCode();

  /**
   * Returns the source code for the normalization rule code (machine to registry).
   * @return
   */
  String getNormalize();

  void setNormalize(String source);

  boolean hasNormalize();

  /**
   * Returns the normalization rule code that deals with a machine to registry values.
   * @return An non-null instance, may have either a null or empty argument or a non-empty source code.
   */
  PropertyRuleCode getNormalizeRuleCode();

  DataCategories getPropertyCategory();

  /**
   * Sets the expression of states key=value.
   * @param theStates
   */
  void setStates(String theStates);

  boolean hasStates();

  /**
   * Returns (if any) all state properties for this property.
   * @return
   */
  String getStates();

  /**
   * Parsed form of the states string given to setStates.
   */
  State[] getStatesLookup();

  /**
   * Returns the key of the specified state.
   * @param state
   * @return
   */
  int getStateKey(String state);

  /**
   * The value is a short, and values outside the defined states raise OutOfRangeException.
   */
  State getStateProperty(short value) throws OutOfRangeException;








  // _____________________________________ CHOICES
  void setChoices(String choices);

  boolean hasChoices();

  /**
   * Returns (if any) all choice properties for this property.
   * @return
   */
  String getChoices();

  /**
   * Parsed form of the choices string given to setChoices.
   */
  Choice[] getChoicesLookup();

  int getChoiceKey(String choice);

  /**
   * Index is a short; an index with no matching choice raises OutOfRangeException.
   */
  Choice getChoiceProperty(short index) throws OutOfRangeException;

  String getUnit();

  void setUnit(String theUnit);

  String getFormat();

  void setFormat(String theFormat);

  /**
   * Indicates if the CManager client can change this property value.
   * @return
   */
  boolean isConfigurable();

  void setConfigurable(boolean theConfigurable);

  //-----------------------------------------------------------------------------
  /**
   * Defines and set if the property can be read while the device is not available.
   * @param availableOffline
   */
  void setAvailableOffline(boolean availableOffline);

  boolean isAvailableOffline();

  /**
   * Returns the name of the getter method to be used to establish the
   * length of a multiple-value property.
   * <p>Warning This only applies to (public) attribute and is not relevant for (internal) property.
   * @return A non-null reference or an empty string.
   */
  String getReadLengthGetter();

  void setReadLengthGetter(String theReadLengthGetter);

  //-----------------------------------------------------------------------------

  Map<Integer, String> getSpecialValues();

}
