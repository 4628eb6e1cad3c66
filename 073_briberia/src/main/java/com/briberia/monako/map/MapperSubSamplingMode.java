/*
 * Lists the three mapper sub-sampling modes.
 */
package com.briberia.monako.map;

public enum MapperSubSamplingMode {

	Standard, LongTerm, Infinite;

}
