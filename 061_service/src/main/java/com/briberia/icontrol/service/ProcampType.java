/*
 * Jini entry giving a processing type and repetition factor; it implements ServiceControlled,
 * marking it as an attribute that the service itself maintains.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

public class ProcampType extends AbstractEntry implements ServiceControlled{
		public String procampType;
		public Integer repetFactor;

		/**
		 * Constructs an empty entry.
		 */
		public ProcampType() {
			super();
		}

		public ProcampType(String _type, int _rep) {
			procampType = _type;
			repetFactor = new Integer(_rep);
		}

		/**
		 * These names are static, so they are not entry fields; they are the type strings
		 * available for procampType.
		 */
		public static String audioDelay = "AUDIO_DELAY";
		public static String audioProcamp = "AUDIO_PROCAMP";
		public static String videoProcamp = "VIDEO_PROCAMP";
}
