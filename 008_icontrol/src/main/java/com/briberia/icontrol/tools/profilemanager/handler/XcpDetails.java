package com.briberia.icontrol.tools.profilemanager.handler;

/**
   see {@link ProbePresetHandler} for how the values are used
*/


public final class XcpDetails
   {

   /** Save the info in USER_? depending on the value of the preset index */
   public static final String SAVE_IN_USER   = "dsave_USER";

   public static final String LOAD_STUDIO          = "dloadStudio";
   public static final String LOAD_USER1           = "dload_USER1";
   public static final String LOAD_USER2           = "dload_USER2";
   public static final String LOAD_USER3           = "dload_USER3";
   public static final String LOAD_USER4           = "dload_USER4";
   public static final String LOAD_USER5           = "dload_USER5";
   /**
    * The array position is the user preset index: 0 selects LOAD_USER1 and 4 selects LOAD_USER5.
    * LOAD_STUDIO is not in it, so no index reaches it.
    */
   public static final String USER_LOAD_PARAMS[]   =
      {
      LOAD_USER1,
      LOAD_USER2,
      LOAD_USER3,
      LOAD_USER4,
      LOAD_USER5
      };
   }
