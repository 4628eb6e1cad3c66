/*
 * Turns a device serial number into bytes and checks an activation key against it for a chosen
 * option. The serial is reduced to digits and left-padded to 14, then sliced into eight byte
 * values. The key is reduced to hex digits, padded to 8, and split into four bytes. The private
 * checkOptionKey packs these into 16-bit words and runs 32 rounds of 16-bit mixing. The final pair
 * must equal the two halves of the option value taken from the OPTION table. The rest are string
 * helpers for hex, binary and padded output.
 */
package com.briberia.icontrol.beans.activation;

import com.briberia.icontrol.beans.view.FrameList;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class Activation {

  private static final long serialVersionUID = 201115191230001L;
  private static final Logger log = Logger.getLogger(FrameList.class);

  private static final String ZEROS = "00000000000000000000000000000000";
  private static final int OPTIONS = 8;

  private static long[] OPTION = new long[OPTIONS];

  /**
   * Uses the same slicing as checkOptionKey and returns each byte as two hex digits. For example,
   * "12-34" strips to "1234" and pads to "00000000001234". Digits 0-3 and 4-5 give 0, digits 6-10
   * "00001" give bytes 0,0,1, and digits 11-13 "234" give 0,0xEA. The result is
   * "00000000000100ea".
   */
  public String toSerialHex(String serialNumber) {
    int[] serial = new int[8];
    int missing = 0;
    String sn = null;
    String ak = null;
    int x = 0;

      // Strip serial number
      log.debug("Checking option key...");
      log.debug(" >> Serial number  : "+serialNumber);
      sn = serialNumber.replaceAll("[^0-9]","");
      log.debug(" >>    (stripped)  : "+sn);
      // Check whether we need to pad sn
      missing = 14 - sn.length();
      // Padding only ever adds zeros; a serial longer than 14 digits is not trimmed, and only its
      // first 14 digits are sliced.
      if (missing>0)
        sn = ZEROS.substring(0,missing)+sn;
      log.debug(" >>    (padded)    : "+sn);
      
      // Explode sn
      x = toInt(sn,  0,4);  serial[0] = x >> 8; serial[1] = x & 0xFF;
                            serial[2] =   toInt(sn, 4,2);
      x = toInt(sn,  6,5);  serial[3] = x >> 16;
                            serial[4] = (x >> 8) & 0xFF;
                            serial[5] =  x       & 0xFF;
      x = toInt(sn, 11,3);  serial[6] = x >>  8; serial[7] = x & 0xFF;
    
    
    
    return toString(serial);
  }
  
  public boolean checkOptionKey(String serialNumber, String activationKey, int optionNumber) {
    int[] serial = new int[8];
    int[] key    = new int[4];
    int missing = 0;
    String sn = null;
    String ak = null;
    int x = 0;

      // Strip serial number
      log.debug("Checking option key...");
      log.debug(" >> Serial number  : "+serialNumber);
      sn = serialNumber.replaceAll("[^0-9]","");
      log.debug(" >>    (stripped)  : "+sn);
      // Check whether we need to pad sn
      missing = 14 - sn.length();
      if (missing>0)
        sn = ZEROS.substring(0,missing)+sn;
      log.debug(" >>    (padded)    : "+sn);
      
      // Explode sn
      x = toInt(sn,  0,4);  serial[0] = x >> 8; serial[1] = x & 0xFF;
                            serial[2] =   toInt(sn, 4,2);
      x = toInt(sn,  6,5);  serial[3] = x >> 16;
                            serial[4] = (x >> 8) & 0xFF;
                            serial[5] =  x       & 0xFF;
      x = toInt(sn, 11,3);  serial[6] = x >>  8; serial[7] = x & 0xFF;
      log.debug(" >>    (array)     : "+printArray(serial,true));
      log.debug("");

    log.debug(" >> Activation key : "+activationKey);
      // Only hex characters are kept; anything past the eighth is ignored by the slicing below.
      ak = activationKey.replaceAll("[^0-9a-fA-F]","");
      log.debug(" >>     (stripped) : "+ak);
      // Check whether we need to pad ak
      missing = 8 - ak.length();
      if (missing>0)
        ak = ZEROS.substring(0,missing)+ak;
      log.debug(" >>     (padded)   : "+ak);

      key[0] = toInt(ak,0,2,16);
      key[1] = toInt(ak,2,2,16);
      key[2] = toInt(ak,4,2,16);
      key[3] = toInt(ak,6,2,16);
      log.debug(" >>     (array)    : "+printArray(key,true));

    // optionNumber is 1-based here, and index optionNumber-1 is looked up in OPTION.
    return checkOptionKey(serial,key,getOption(optionNumber-1));
  }

  /**
   * Keeps the low 16 bits, e.g. op(0x12345) = 0x2345.
   */
  private int op(int v) {
    return v & 0xFFFF;
  }
  /**
   * Integer power with every product reduced to 16 bits, e.g. pow(4,4) = 0x0100. An exponent of 1
   * or less returns v masked.
   */
  private int pow(int v,int exp) {
    int vv = v & 0xFFFF;
    int sum = vv;
    for (int i=0; i<exp-1; i++) {
      sum *= vv;
      sum &= 0xFFFF;
    }
    return sum&0xFFFF;
  }

  /**
   * Bytes 2-7 of the serial form b, c and d, and key bytes form y and z. Serial bytes 0 and 1 are
   * not used.
   */
  private boolean checkOptionKey(int[] serial,int[] key,long option) {
    boolean valid = false;
    int sum = 0xC6E0;
    int delta = 0x9E37;

      log.debug("");
      log.debug("Checking option key...");
      log.debug(" >> Using serial : "+printArray(serial,true));
      log.debug(" >> Using key    : "+printArray(key,true));
      log.debug(" >> Option       : 0x"+toHex(option,8)+" -> ["+option+"]");

      // From serials
      int b = (serial[2]<<8) | serial[3];
      int c = (serial[4]<<8) | serial[5];
      int d = (serial[6]<<8) | serial[7];
      
      // From key
      int y = (key[0]<<8) | key[1];
      int z = (key[2]<<8) | key[3];
    
      log.debug("");
      log.debug(" >> y = "+toHex(y,4));
      log.debug(" >> z = "+toHex(z,4));
      
      log.debug("");
      log.debug(" >> b = "+toHex(b,4));
      log.debug(" >> c = "+toHex(c,4));
      log.debug(" >> d = "+toHex(d,4));

      log.debug("");
      log.debug(" >> sum   = "+toHex(sum,4));
      log.debug(" >> delta = "+toHex(delta,4));
      log.debug("");

      int v1 = op(op(y<<4)+c);
      int v2 = op(y+sum);
      int v3 = op(op(y>>5)+d);

      log.debug("V1 = "+toHex(v1,4));
      log.debug("V2 = "+toHex(v2,4));
      log.debug("V3 = "+toHex(v3,4));
      
      log.debug("");
      log.debug("V33= "+toHex(pow(3,3),4));
      log.debug("V34= "+toHex(pow(3,4),4));
      log.debug("V44= "+toHex(pow(4,4),4));
      log.debug("V99= "+toHex(pow(9,9),4));
      log.debug("");
      log.debug("3^3 = "+toHex((int) Math.pow(3,3),4));
      log.debug("3^4 = "+toHex((int) Math.pow(3,4),4));
      log.debug("4^4 = "+toHex((int) Math.pow(4,4),4));
      log.debug("9^9 = "+toHex((int) Math.pow(9,9),4));

      log.debug("");
      log.debug("V12  = "+toHex((int) Math.pow(v1,v2),4));
      log.debug("v23  = "+toHex((int) Math.pow(v2,v3),4));
      log.debug("v123 = "+toHex((int) Math.pow(Math.pow(v1,v2),v3),4));
      log.debug("v123 = "+toHex((int) Math.pow(v1,Math.pow(v2,v3)),4));
      log.debug("");
      // Each round updates z from y using c and d, then updates y from the new z using b, then
      // lowers sum by delta modulo 0x10000.
      for (int i=0; i<32; i++) {

        // 3 ops on y
        int x1 = op(op(y<<4)+c);
        int x2 = op(y+sum);
        int x3 = op(op(y>>5)+d);
        // Math.pow works in doubles. A result above Integer.MAX_VALUE, such as 3^40, clamps there
        // when cast, so op gives 0xFFFF. A small one like 3^3 keeps its value, 27.
        x1 = op((int) Math.pow(x1,x2));
        x1 = op((int) Math.pow(x1,x3));
        
        z = op(z-x1);
        
        // 3 ops on z
        x1 = op(z<<4);
        x2 = op(z+sum);
        x3 = op(op(z>>5)+b);
        x1 = op((int) Math.pow(x1,x2));
        x1 = op((int) Math.pow(x1,x3));

        y = op(y-x1);
        
        sum = op(sum-delta);
        
                  log.debug("z="+toHex(z,4)+", y="+toHex(y,4)+", sum="+toHex(sum,4)+", delta="+toHex(delta,4));
      }
      log.debug("");
      log.debug(" >> y = "+toHex(y,4));
      log.debug(" >> z = "+toHex(z,4));
      
      log.debug("");
      log.debug(" >> b = "+toHex(b,4));
      log.debug(" >> c = "+toHex(c,4));
      log.debug(" >> d = "+toHex(d,4));

      log.debug("");
      log.debug(" >> sum   = "+toHex(sum,4));
      log.debug(" >> delta = "+toHex(delta,4));

    // Valid only when z equals the option's upper bits and y its low 16 bits; option 0x12345678
    // needs z 0x1234 and y 0x5678.
    if ((z == (option>>16))
    && (y == (option & 0xFFFF)))
      valid = true;
    else
      valid = false;
    return valid;
  }

  private int[] reverseArray(int[] array) {
    int[] n = new int[array.length];
    for (int i=0; i<array.length; i++)
      n[i] = array[array.length-i-1];
    return n;
  }

  /**
   * Out-of-range indexes, including negative ones, give 0 rather than an exception.
   */
  public long getOption(int num) {
    long option = 0;
    if ((num>=0) && (num<OPTION.length))
      option = OPTION[num];
    return option;
  }

  public String printOption(int num) {
    return "0x"+toHex(getOption(num),8)+" -> ["+getOption(num)+"]";
  }
  
  private String printArray(short[] array,boolean hex) {
    int[] values = new int[array.length];
    for (int i=0; i<array.length; i++)
      values[i] = array[i];
    return printArray(values,hex);
  }

  /**
   * Hex entries are padded to two digits and decimal ones to three, each in brackets followed by a
   * space; 5 gives "[05] " or "[005] ".
   */
  private String printArray(int[] array,boolean hex) {
    StringBuilder buf = new StringBuilder();
    String hh = null;
    for (int i=0; i<array.length; i++) {
      if (hex) {
        hh = Integer.toHexString(array[i]);
        if (hh.length()==1)
          hh = "0"+hh;
      }
      else {// Decimal
        if (array[i]<10)
          hh = "00"+array[i];
        else if (array[i]<100)
          hh = "0"+array[i];
        else
          hh = ""+array[i];
      }
      buf.append("["+hh+"] ");
    }
    return buf.toString();
  }

  /**
   * Joins two-digit hex values with no separator; a value above 0xFF adds extra digits and shifts
   * every later byte.
   */
  private String toString(int[] array) {
    StringBuilder buf = new StringBuilder();
    String hh = null;
    for (int i=0; i<array.length; i++) {
      hh = Integer.toHexString(array[i]);
      if (hh.length()==1)
        hh = "0"+hh;
      buf.append(hh);
    }
    return buf.toString();
  }

  private  String toHex(int value,int pad) {
    return toHex((long) value,pad);
  }

  /**
   * Left-pads the lowercase hex digits to pad and adds "0x", so toHex(27,4) is "0x001b". The pad
   * is limited by the 32 zeros in ZEROS.
   */
  private  String toHex(long value,int pad) {
    String s = Long.toHexString(value);
    int missing = pad - s.length();
    if (missing>0)
      s = ZEROS.substring(0,missing)+s;
    return "0x"+s;
  }
  
  private  int toInt(String s,int start,int length) {
    return toInt(s,start,length,10);
  }
  /**
   * Returns -1 when the string is too short for the slice or the slice does not parse in the
   * radix; toInt("00ff12",2,2,16) is 255.
   */
  private  int toInt(String s,int start,int length,int radix) {
    int v = -1;
    if ((s != null) && (s.length()>=start+length))
      try {
        v = Integer.valueOf(s.substring(start,start+length),radix);
      }
      catch (Exception e) {
        v = -1;
      }
    return v;
  }

  /**
   * Runs every serial and key against each index of the OPTION table and logs the serial, key and
   * index of every match it finds.
   */
  public boolean tryAll(String[] serials,String[] keys) {
    boolean b = false;
    log.debug("--------------------------------------------------------------");
    for (int s=0; s<serials.length; s++)
      for (int k=0; k<keys.length; k++)
        for (int x=0; x<OPTION.length; x++) {
          b = checkOptionKey(serials[s],keys[k],x);
          if (b) {
            log.debug("#### FOUND IT ####");
            log.debug(" >> Serial = "+serials[s]);
            log.debug(" >> Key    = "+keys[k]);
            log.debug(" >> Option = "+x);
            break;
          }
        }
    log.debug("--------------------------------------------------------------");
    return b;
  }

  /**
   * Left-pads the binary form to pad digits, at most 32.
   */
  private static String toBin(int val,int pad) {
    String bin = Integer.toBinaryString(val);
    int missing = pad - bin.length();
    return (missing>0)?ZEROS.substring(0,missing)+bin:bin;
    
  }
  private static String toBin(short val,int pad) {
    log.debug("Value = "+val);
    log.debug("Value = "+val);
    String bin = Integer.toBinaryString(val);
    int missing = pad - bin.length();
    return (missing>0)?ZEROS.substring(0,missing)+bin:bin;
    
  }
  
  private static void testStuff() {
    int val = 0x000000001;
    log.debug("Value before = "+val+" ("+toBin(val,32)+")");

    val = 0x040000000; // 1 bit set (30)
    log.debug("Value (30)   = "+val+" ("+toBin(val,32)+")");

    val = 0x080000000; // 1 bit set (31)
    log.debug("Value (31)   = "+val+" ("+toBin(val,32)+")");

    val = 1;
    log.debug("Value (32)   = "+val+" ("+toBin(val,32)+")");

    val = 2;
    log.debug("Value (33)   = "+val+" ("+toBin(val,32)+")");

    // Shorts
    short s = -0xFF;
    log.debug("Short = "+s+" ("+toBin(s,16)+")");

    int x = 0xFFFF & s;
    log.debug("Cast  = "+x+" ("+toBin(x,16)+")");

  }
  
  
  
  private static void test() {
    int counter = 100000000;
    long start = 0;
    long end   = 0;
    long x     = 0;

      log.debug("Starting loop test:");
      log.debug("");

      start = System.nanoTime();
      while (counter-->0)
        for (int i=0; i<10; i++);
      end = System.nanoTime();
      log.debug("Loop one...");
      log.debug(">> Start : "+start+" ns");
      log.debug(">> End   : "+end+" ns");
      log.debug(">> Total : "+(end-start)+" ns");

      start = System.nanoTime();
      while (counter-->0)
        for (int i=10; i==0; i--);
      end = System.nanoTime();
      log.debug("Loop two...");
      log.debug(">> Start : "+start+" ns");
      log.debug(">> End   : "+end+" ns");
      log.debug(">> Total : "+(end-start)+" ns");
    
  }
  
  
  

  /**
   * Sets up console logging with log4j's basic configuration, then logs the hex serial of one
   * sample and the result of checking a fixed key against a fixed serial array and option.
   */
  public static void main(String[] args) {
    BasicConfigurator.configure();
    boolean b = false;
    String HMP_1801  = "864-01-00001-060";
    String HMP_1801x = "836-01-00001-060";
    String RCP_200   = "087699-47283006";
    String[] SERIALS = { HMP_1801,HMP_1801x,RCP_200 };
    String[] keys    = { "C5F4FE41", "208E954F", "BF546586", "6F0A855F" };
    int optionNumber = 1;

    Activation activation = new Activation();

    log.debug("To serial HEX = '"+activation.toSerialHex(RCP_200)+"'");

    //                  y  z
    int[] key = { 0x01, 0x4B,    // y
                  0x78, 0x51 }; // z
    //              b     c   d
    int[] ser = { 0x3, 0xA9, 0x01,0x00, 0,0,1,0x01 };

    int OpNum = 822656954;
    b = activation.checkOptionKey(ser,key,OpNum);
    log.debug("Option is '"+(b?"":"in")+"valid'");
  }

}
