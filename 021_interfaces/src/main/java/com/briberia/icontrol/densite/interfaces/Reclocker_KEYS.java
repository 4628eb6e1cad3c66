package com.briberia.icontrol.densite.interfaces;

/** Interface containing string constants for reclocker state keys */

public interface Reclocker_KEYS {
		// Reclocker interface
		public static final String RECLOCKER_STATUS		= "dReclockerStatus";
		/**
		 * Keeps the same status, key and cancel layout as the probe and SPG option keys.
		 */
		public static final String RECLOCKER_KEY    	= "dReclockerKeys";
		public static final String RECLOCKER_CANCEL     = "dReclockerCancel";
}
