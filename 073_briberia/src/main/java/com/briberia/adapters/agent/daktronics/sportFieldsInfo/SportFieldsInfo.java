/*
 * Per-sport packet layout lookup by revision: field URI to length, plus a checksum flag.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import java.util.Map;

public interface SportFieldsInfo {

	boolean isChecksumAvailable(int sportRevision);
	Map<String, Integer> getSportFieldsInfo(int sportRevision);
}
