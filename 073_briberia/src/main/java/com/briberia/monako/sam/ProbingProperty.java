package com.briberia.monako.sam;

/**
 * A property that is probed. It adds the mask, debouncing, getter, probe naming, option and offset
 * settings to the base Property.
 */
public interface ProbingProperty extends Property, Probing {

  /**
   * Returns the mask (in hexadecimal) used to determine status of the underlying value.
   * @return
   */
  String getMask();

  /**
   * Mask object for this property; getMask gives the same mask as a hexadecimal string.
   */
  Mask getMaskObject();

  /**
   * The debouncer argument can be "up" | "down" | "up down" and defines which transition has to be debounced.
   * @param theDebouncer
   */
  void setDebouncer(String theDebouncer);

  /**
   * Returns <tt>true</tt> if this instance defines a debouncing behaviour.
   * @return
   */
  boolean isDebounced();

  /**
   * The type of transition to debounce.
   * @return
   */
  DebouncerType getDebouncerType();

  /**
   * Latch flag for the debouncer; it is set independently of setDebouncer.
   */
  void setDebouncerLatch(boolean theDebouncerLatch);

  boolean isDebouncerLatch();

  String getGetter();

  /**
   * Defines the getter method to perform the probing.
   * @param theGetter
   */
  void setGetter(String theGetter);

  String getParentType();

  void setParentType(String theParentType);

  /**
   * Whether the property starts enabled. isEnableStateAllowed reports separately whether an enable
   * state may be set at all.
   */
  boolean isDefaultEnabled();

  void setDefaultEnabled(boolean theAllowCommand);

  /**
   * Returns true if this property allows enable states to be set.
   */
  boolean isEnableStateAllowed();

  String getProbeName();

  void setProbeName(String theProbeName);

  /**
   * The probe is identified by its name together with this attribute index.
   */
  int getProbeAttributeIndex();

  void setProbeAttributeIndex(int theProbeAttributeIndex);

  /**
   * Option id for this property; isOptionRequired reports whether an option applies.
   */
  void setOptionId(String theOptionId);

  String getOptionId();

  boolean isOptionRequired();

  /**
   * Returns the offset value for the specified index.
   * @param i
   * @return
   */
  int getOffset(int i);

  /**
   * Returns the offset index that can be replace with a configuration code
   * @return
   */
  String getOffsetIndexSelectionCode();

  /**
   * Indicates if this property has a variable offset index.
   * In this case, the offset must be specified using the {@link #setOffsetIndex(int)} method.
   * @return <code>true</code> if the offset should be externally supplied
   */
  boolean hasVariableOffset();

  /**
   * Returns true if the offsetIndex value for this property corresponds to a signal multiplier index.
   * @return
   */
  boolean hasSignalMultiplierOffset();

  /**
   * Returns the signal index for the multipliers offset.
   * @throws IllegalStateException Occurs if this instance does not support signal multipliers ie {@link #hasSignalMultiplierOffset()} returns <code>false</code>
   */
  int getSignalMultiplierOffset();

  /**
   * Returns true if the XAdmin client can see this property
   * @return
   */
  boolean isXAdminVisible();

}
