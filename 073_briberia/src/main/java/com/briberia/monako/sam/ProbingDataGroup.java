package com.briberia.monako.sam;

import java.util.List;

/**
 * A data group that also probes. It holds the simple probing properties, statuses, thresholds,
 * diagnostics, detected states, controls, calibrations, measurements and texts of one group.
 */
public interface ProbingDataGroup extends DataGroup, Probing {

  /**
   * Simple probing properties are looked up by name with getSimpleProbingProperty and listed with
   * getSimpleProbingProperties.
   */
  void addSimpleProbingProperty(SimpleProbingProperty theSPP);

  SimpleProbingProperty getSimpleProbingProperty(String name);

  /**
   * Returns all {@link SimpleProbingProperty} within this instance.
   * @return
   */
  List<SimpleProbingProperty> getSimpleProbingProperties();

  /**
   * Adds the specified status property to this instance states.
   * @param theStatus
   */
  void addStatusProperty(StatusProperty theStatus);

  /**
   * Adds the specified text status property to this instance states.
   * @param theText
   */
  void addText(TextStatusProperty theText);

  /**
   * Returns the status property whose property name is the specified argument.
   * @param name
   * @return
   */
  StatusProperty getStatusProperty(String name);

  /**
   * Returns the internal list of all status property in this instance.
   * @return
   */
  List<StatusProperty> getStatusProperties();

  /**
   * Adds the specified threshold status to this instance states.
   * @param theStatus
   */
  void addThresholdStatus(ThresholdStatusProperty theStatus);

  /**
   * Adds the specified control to this instance.
   * @param theControl
   */
  void addControl(Control theControl);

  /**
   * Looks up one control by the given string among those added through addControl.
   */
  Control findControl(String controlToSearchFor);

  /**
   * Adds the given calibration to this entity.
   * @param theCalibration
   */
  void addCalibration(Calibration theCalibration);

  /**
   * Returns a mutable ref to this instance calibration references array.
   * <p>Do not use this form when an
   * immutable object is required.
   * @return
   */
  Calibration[] getCalibrationArray();

  /**
   * Returns the non-mutable reference to the internal calibration list.
   * @return
   */
  List<Calibration> getCalibrations();

  /**
   * Returns the non-mutable reference to the internal measurement list.
   * @return
   */
  List<MeasurementProperty> getMeasurements();

  /**
   * Returns the non-mutable reference to the internal controls list.
   * @return
   */
  List<Control> getControls();

  /**
   * Returns the non-mutable reference to the internal text list.
   * @return
   */
  List<TextStatusProperty> getTexts();

  /**
   * Returns a short instance identifier read from a SAM Device context attribute.
   * @return A null value means that it has not been set.
   */
  Short getDeviceId();

  /**
   * Sets a short instance identifier from a SAM Device context attribute.
   * @param newDeviceId
   */
  void setDeviceId(Short newDeviceId);

  /**
   * Adds the specified diagnostic to this instance statuses contexts.
   * @param theStatus
   */
  void addDiagnosticStatus(DiagnosticStatusProperty theStatus);

  /**
   * Returns the thresold status found in this instance.
   * @param thresoldPropertyName
   * @return
   */
  ThresholdStatusProperty getThresholdStatusProperty(String thresoldPropertyName);

  /**
   * Returns the diagnostic status property with the specified name
   * or <tt>null</tt> if not found.
   * @param diagnosticPropertyName
   * @return
   */
  DiagnosticStatusProperty getDiagnosticStatusProperty(String diagnosticPropertyName);

  /**
   * Threshold and diagnostic statuses are added one at a time through addThresholdStatus and
   * addDiagnosticStatus, and are listed here.
   */
  List<ThresholdStatusProperty> getThresholdStatuses();

  List<DiagnosticStatusProperty> getDiagnosticStatuses();


  /**
   * Detected statuses are added one at a time; hasDetected reports whether any exist, and
   * getDetecteds returns them as an array rather than a list.
   */
  void addDetected(DetectedStatusProperty detectedStatusProperty);

  boolean hasDetected();

  DetectedStatusProperty[] getDetecteds();

  /**
   * Returns a model property with the specified property name.
   * @param name
   * @return
   */
  ProbingProperty getProbingProperty(String name);

  /**
   * Compiles all group properties within this instance.
   * <p>This may include properties with the same property name.
   * @return
   */
  List<Property> getAllProbingProperties();

  /**
   * Returns the largest known probe offset held in this instance properties.
   * @return
   */
  int getProbingPropertiesMaxOffset();



  /**
   * Indicates if this Group contains an Entity characteristic.
   * @return
   */
  boolean isEntity();

  /**
   * Indicates if this Group contains a Device characteristic.
   * @return
   */
  boolean isDevice();

}
