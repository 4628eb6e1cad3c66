package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * Class used client-side (pc) to describe a parameter passed from the device to the GUI across the
 * network.
 * 
 */
public class MTIntArrayInfo extends MTParamInfo implements Serializable {

  private static final long serialVersionUID = -7535258090561922154L;

  /**
   * The lenght (number of items) of this array.
   */
  public int len = 0;

  /** Default Constructor * */
  public MTIntArrayInfo() {
    super();
  }

  /** Constructor * */
  public MTIntArrayInfo(String _name, int _len) {
    super();
    name = _name;
    len = _len;
  }

  /**
   * Get the RCP GUI string for this param info. It takes the param value (an object of specific type
   * to this param info) and return a string representation of it so it can be displayed in the RCP GUI.
   * 
   * @param value the value of my specific type that will be converted to string.
   * @return String in RPC client format that represent the input value.
   */
  public String getRCPString(Object value) {
    if (isActive == false)
      return "N/A";

    // Items are joined by commas with no spaces or brackets. {1, 2, 3} gives "1,2,3", and an empty
    // array gives "".
    if (value instanceof int[]) {
      int[] ar = (int[]) value;
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < ar.length; i++) {
        sb.append(String.valueOf(ar[i]));
        if (i != ar.length - 1) {
          sb.append(",");
        }
      }
      return sb.toString();
    }

    // A value that is not an int[] yields null, while an inactive parameter yields "N/A".
    return null;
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

  public String getParameterInfo() {
    // len is written out as the maxLen attribute. For example, name "gains" with len 4 gives
    // <parameterInfo name="gains" maxLen="4"/>.
    return new StringBuffer().append("<parameterInfo name=\"").append(name)
        .append("\" maxLen=\"").append(len).append("\"").append("/>").toString();
  }

  public Object getValueFromString(String valueStr) {
    // This always returns null, so no text is ever turned back into an array.
    return null;
  }

}
