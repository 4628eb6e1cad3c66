package com.briberia.icontrol.densite.interfaces;

/** Interface containing string constants for probe state keys */

public interface Probe_KEYS {
		// Probe interface
		public static final String PROBE_STATUS		= "dProbeStatus";
		/**
		 * The probe status, key and cancel keys form one group, like the reclocker group.
		 */
		public static final String PROBE_KEY    	= "dProbeKeys";
		public static final String PROBE_CANCEL     = "dProbeCancel";
}
