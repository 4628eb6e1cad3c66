package com.briberia.monako.map.spi;

/**
 * Provide some precalculated tables used by mappers.
 */
public class MapperHelperTables {
	/**
	 * Halve values of the 0-186 range, rounding up; values above 186 are clamped to 186 first
	 */
	public static final byte[] DECIMATE_AUDIO_MAX_186 = new byte[256];

	static {
		// For example, 5 maps to 3, 186 maps to 93, and 200 is clamped to 186 and also maps to 93.
		// No result exceeds 93, so the byte cast keeps the value positive.
		for (int i = 0; i < DECIMATE_AUDIO_MAX_186.length; i++) {
			int temp = Math.min(186, i);
			int v = (temp >>> 1) + (temp & 1);
			DECIMATE_AUDIO_MAX_186[i] = (byte) (v & 0xff);
		}
	}
}
