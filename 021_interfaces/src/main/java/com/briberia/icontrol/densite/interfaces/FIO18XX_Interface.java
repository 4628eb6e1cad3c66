/*
 * Lists string keys for another device type, each paired with an _INFO partner made by appending
 * that suffix to the base value, as "vInput1" and "vInput1_INFO"; there are no superinterfaces and
 * no behaviour.
 */
package com.briberia.icontrol.densite.interfaces;

public interface FIO18XX_Interface {
  /**
   * REAR_TYPE, LOAD_FACTORY and LOCAL_CONFIG carry the same names and values as in
   * ENC1101_0043Interface, so a class implementing both interfaces must qualify these names to
   * avoid an ambiguous-reference compile error.
   */
  public final static String REAR_TYPE = "dRearType";
  public final static String REAR_TYPE_INFO = "dRearType_INFO";
  
  public final static String LOAD_FACTORY="dLoadFactory";
  public final static String LOAD_FACTORY_INFO="dLoadFactory_INFO";
  
  public final static String LOCAL_CONFIG="dLocalConfig";
  public final static String LOCAL_CONFIG_INFO="dLocalConfig_INFO";
  
  public final static String VID_INPUT1 = "vInput1";
  public final static String VID_INPUT1_INFO = "vInput1_INFO";
  
  public final static String VID_INPUT2 = "vInput2";
  public final static String VID_INPUT2_INFO = "vInput2_INFO";
  
  public final static String VID_OUTPUT1 = "vOutput1";
  public final static String VID_OUTPUT2 = "vOutput2";
  public final static String VID_OUTPUT1_INFO = "vOutput1_INFO";
  public final static String VID_OUTPUT2_INFO = "vOutput2_INFO";
  
  public final static String VID_CONFIG_OUTPUT1 = "vConfigOutput1";
  public final static String VID_CONFIG_OUTPUT1_INFO = "vConfigOutput1_INFO";
  public final static String VID_CONFIG_OUTPUT2 = "vConfigOutput2";
  public final static String VID_CONFIG_OUTPUT2_INFO = "vConfigOutput2_INFO";
  
  public final static String VID_SEL_MONITORING = "vSelectTypeIn";
  public final static String VID_SEL_MONITORING_INFO = "vSelectTypeIn_INFO";


}
