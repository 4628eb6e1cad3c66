/*
 * Receives the current XDS value map after each change, or null when it is cleared.
 */
package com.briberia.icontrol.tools.vbi;

import java.util.Map;

public interface XDSListener {
	
	public void updateXDSData(LightCCParserAlarm source, Map data);

}
