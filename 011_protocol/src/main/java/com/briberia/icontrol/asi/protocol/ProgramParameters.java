package com.briberia.icontrol.asi.protocol;

/**
 * Bare names with no "io:" prefix, unlike the keys in Parameters.
 */
public interface ProgramParameters
{
	// Program object parameters
	//
	static public final String IOPOLLPERIOD  = "IOPollPeriod";
	
	
	// EPG object parameters
	//
	static public final String EPGPOLLPERIOD  = "EPGPollPeriod";
}
