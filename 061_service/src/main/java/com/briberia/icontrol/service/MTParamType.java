/*
 * Defines int codes for parameter value types and for parameter access modes as constants of one
 * interface. The basic value types use 1 to 12, the info types start at 21, and the access modes
 * reuse 1 to 3, so a type code and an access code with the same number mean different things and
 * must not share one field.
 */
package com.briberia.icontrol.service;

/**
 * Identify the type of MetaTrio Parameter.
 * <p><b>Responsibility: </b>Offers an enumeration of the type of parameters.
 */
public interface MTParamType {
   /**
    * The basic value kinds are numbered one after another from 1 up to 12, with no gap.
    */
   public static final int MTPARAM_INTEGER = 1;
   public static final int MTPARAM_LONG = 2;
   public static final int MTPARAM_DOUBLE = 3;
 	 public static final int MTPARAM_STRING= 4;
   public static final int MTPARAM_BOOLEAN = 5;
   public static final int MTPARAM_WINDOW = 6;

   public static final int MTPARAM_RECT = 7;
   public static final int MTPARAM_COLOR = 8;
   public static final int MTPARAM_EDH_ERR= 9;
   public static final int MTPARAM_FLOAT = 10;
   public static final int MTPARAM_INT_T = 11;
   public static final int MTPARAM_HASHMAP = 12;
   
   /**
    * The info kinds start at 21, which leaves 13 to 20 unassigned.
    */
   public static final int MTPARAM_SLIDERINFO = 21;
   public static final int MTPARAM_CHOICEINFO = 22;
   public static final int MTPARAM_STATUSINFO = 23;
   public static final int MTPARAM_BUTTONINFO = 24;
   public static final int MTPARAM_LABELINFO = 24;
   public static final int MTPARAM_VANCINFO = 25;
   public static final int MTPARAM_VPROC_VBLANINFO = 26;   
   
   /**read only parameters*/
   public static final int MTPARAM_READ_ONLY = 1;
   /**read & write parameters*/
   public static final int MTPARAM_READ_WRITE = 2;
   /** write only parameters*/  
   public static final int MTPARAM_WRITE_ONLY = 3;
}
