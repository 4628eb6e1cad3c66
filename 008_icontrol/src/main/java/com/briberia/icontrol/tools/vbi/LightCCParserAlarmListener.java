/*
 * Alarm callbacks: timeout when text stops and present when it resumes, with type naming the
 * precision or full-seconds check.
 */
package com.briberia.icontrol.tools.vbi;

public interface LightCCParserAlarmListener {
	
	public static int type_WAIT_PRECISION = 0;
	public static int type_WAIT_SECONDES = 1;
	
	public void parserTextTimeout(LightCCParserAlarm source, int type);
	public void parserTextPresent(LightCCParserAlarm source, int type);

}
