package com.briberia.icontrol.densite.interfaces;

/**
 * 
 * Interface associata alle keys del modulo <b>SW Option: IAP</b>.
 * 
 */
public interface IAP_KEYS {
	
	 /**
	  * Status, key and cancel keys, the same trio as other option interfaces.
	  */
	 public static final String IAP_STATUS = "dIAPStatus";
	 public static final String IAP_KEY = "dIAPKeys";
	 public static final String IAP_CANCEL = "dIAPCancel";
}
