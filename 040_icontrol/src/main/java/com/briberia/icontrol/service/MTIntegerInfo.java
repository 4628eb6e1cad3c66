package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTIntegerInfo extends MTParamInfo implements Serializable {

  private static final long serialVersionUID = -4561402060143002966L;

  /** Default Constructor * */
  public MTIntegerInfo() {
    super();
  }

  /** Constructor * */
  public MTIntegerInfo(String _name) {
    super();
    name = _name;
  }

  /**
   * Get the RCP GUI string for this param info. It takes the param value (an object of specific type to
   * this param info) and return a string representation of it so it can be displayed in the RCP GUI.
   * 
   * @param value the value of my specific type that will be converted to string.
   * @return String in RPC client format that represent the input value.
   */
  public String getRCPString(Object value) {
    // Inactive parameters and non-Integer values both give "N/A", so the string alone cannot tell
    // them apart.
    if (isActive == false)
      return "N/A";

    if (value instanceof Integer) {
      Integer val = (Integer) value;
      return String.valueOf(val.intValue());
    }

    return "N/A";
  }

  /**
   * Get the String representing my parameter that will be sent to the web gui.
   * 
   * @return String in XML format that represents my param info.
   */
  public String getParameterInfo() {
    // For example, name "level" when active gives <parameterInfo name="level" type="integer"
    // isActive="true"></parameterInfo>.
    return new StringBuffer().append("<parameterInfo name=\"").append(name)
        .append("\" type=\"integer\"").append(" isActive=\"").append(isActive).append("\">")
        .append("</parameterInfo>").toString();
  }

  /**
   * Get the String to be display in row table (properties list) in the web gui.
   * 
   * @param value the value of my specific type that will be converted to string.
   * @return String representing object value.
   */
  public String getShortString(Object value) {

    return getRCPString(value);
  }

  public Object getValueFromString(String valueStr) {
    int x;

    // An inactive parameter rejects all input before any parsing.
    if (isActive == false)
      return null;

    // "42" gives 42. Text such as "4.2", " 42", null, or a number outside the int range fails to
    // parse, and the result is null.
    try {
      x = Integer.parseInt(valueStr);
      return new Integer(x);
    } catch (Exception e) {
      return null;
    }

  }

}
