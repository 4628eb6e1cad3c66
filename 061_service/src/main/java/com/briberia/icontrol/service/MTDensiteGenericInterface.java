/*
 * Holds string keys; interface fields are implicitly public static final, so each one acts as a
 * constant.
 */
package com.briberia.icontrol.service;

public interface MTDensiteGenericInterface {
  public String INPUT_STATUS = "avStatusIn";
  public String REAR_TYPE = "dRearType";
  public String TEXT = "dText";
  public String ESC = "dESC";
  public String UP = "dUP";
  public String DOWN = "dDOWN";
  public String SEL = "dSel";
  public String OPEN_MENU = "dOpen";
  public String CLOSE_MENU = "dClose";
  public String LOAD_FACTORY = "dLoadFactory";

}
