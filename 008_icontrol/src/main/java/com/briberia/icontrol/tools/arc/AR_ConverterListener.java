/*
 * Receives a converter along with a map of changed values under the inherited keys.
 */
package com.briberia.icontrol.tools.arc;

import java.util.Map;

public interface AR_ConverterListener extends AR_ConverterConstants{
	public void updateParameters(AR_Converter c,Map map);
}
