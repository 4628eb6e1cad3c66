/*
 * Integer keys for the value maps the converters send to listeners; the converters' setLock also
 * takes H_CROP_P, V_CROP_P, H_SIZE_P, V_SIZE_P or ANA_P to choose which value is locked.
 */
package com.briberia.icontrol.tools.arc;

public interface AR_ConverterConstants {

   /**
    * Where setLock fills them, keys ending in _P carry Double fractions, and their _INT twins
    * carry Integer values equal to the step count times the step size.
    */
   public static final Integer H_CROP_P = new Integer(0);

   public static final Integer H_CROP_P_INT = new Integer(1);

   public static final Integer H_POS_P = new Integer(2);

   public static final Integer V_CROP_P = new Integer(3);

   public static final Integer V_CROP_P_INT = new Integer(4);

   public static final Integer V_POS_P = new Integer(5);

   public static final Integer H_SIZE_P = new Integer(7);

   public static final Integer H_SIZE_P_INT = new Integer(8);

   public static final Integer V_SIZE_P = new Integer(9);

   public static final Integer V_SIZE_P_INT = new Integer(10);

   public static final Integer H_CENTER_P = new Integer(11);

   public static final Integer V_CENTER_P = new Integer(12);

   public static final Integer ANA_P = new Integer(13);

   public static final Integer SIDE_LBOX_P = new Integer(14);

   /**
    * The LOCK keys each carry a Boolean for one lock flag.
    */
   public static final Integer VCROP_LOCK = new Integer(15);

   public static final Integer HCROP_LOCK = new Integer(16);

   public static final Integer ANA_LOCK = new Integer(17);

   public static final Integer SIDE_LBOX_LOCK = new Integer(18);
}
