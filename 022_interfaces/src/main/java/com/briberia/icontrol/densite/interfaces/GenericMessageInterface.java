/*
 * Constants shared across card types: card status, device ID and user preset opcodes as
 * request/reply pairs, common parameter keys with _INFO variants, and user-configuration choice
 * lists drawn from LEX key tables.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

public interface GenericMessageInterface {
	
 /*
 * Definition of card System Command 
 * 
 */
   public static final int GET_CARD_STATUS 		= 0x08;
   public static final int CARD_STATUS				= 0x09;
   
   /**
    * As with card status, each reply is one above its request: 0x12 is answered by 0x13, and
    * 0x1135 by 0x1136.
    */
   public static final int GET_DEV_ID 				= 0x12;
   public static final int DEV_ID				= 0x13;

   public static final int GET_USER_PRESET 				= 0x1135;
   public static final int USER_PRESET				= 0x1136;
   
   /**
    * INFO is declared before the keys that append it, so no qualified forward reference is needed
    * here.
    */
   public static final String INFO ="_INFO";
   
   public static final String LOCAL_CONFIG 	= "dLocalConfig";
   public static final String LOCAL_CONFIG_INFO = LOCAL_CONFIG+INFO;
   public static final String LOAD_FACTORY  	= "dLoadFactory";
   public static final String LOAD_FACTORY_INFO  	= LOAD_FACTORY+INFO;
   public static final String REAR_TYPE		= "dRearType";
   public static final String REAR_TYPE_INFO		= REAR_TYPE+INFO;
   
   //User Configuration
   public static final String[] USER_CONFIG_SEL_I = {LEX.GenericKeys[84], LEX.GenericKeys[85], LEX.GenericKeys[86], LEX.GenericKeys[87], LEX.GenericKeys[115]};
   /**
    * Both arrays read LEX tables when this interface is initialised, since they are not
    * compile-time constants. Each table needs at least 116 entries, or first use fails with
    * ExceptionInInitializerError. Both pick indices 84 to 87 and 115, so position i names the same
    * choice in the plain and RCP lists.
    */
   public static final String[] USER_CONFIG_SEL_RCP_I = {LEX.GenericKeys_RCP[84], LEX.GenericKeys_RCP[85], LEX.GenericKeys_RCP[86], LEX.GenericKeys_RCP[87], LEX.GenericKeys_RCP[115]};
   
   // Rear alarm name
   public static final String ALARMNAME_REAR = "Rear";
}
