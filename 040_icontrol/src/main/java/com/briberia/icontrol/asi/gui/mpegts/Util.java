/*
 * Formats an int as decimal and uppercase hex, for example 255 gives "255 [0xFF]".
 */
package com.briberia.icontrol.asi.gui.mpegts;

class Util
{
  static String decAndHex(int num)
  {
    return (new StringBuffer())
      .append(num)
      .append(" [0x")
      .append(Integer.toHexString(num).toUpperCase())
      .append("]")
      .toString();
  }
}
