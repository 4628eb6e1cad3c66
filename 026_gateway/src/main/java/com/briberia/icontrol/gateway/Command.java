package com.briberia.icontrol.gateway;

/**
 * A command with its type, key and value, together with the
 * names of the command types.
 */
 
public class Command {
	String 	commandType;
	String 	commandKey;
	String	value;
	/**
	 * Upper-case type names, one for each kind of command.
	 */
	public final static String get_cmd 		= "GET";
	public final static String set_cmd 		= "SET";
	public final static String get_info_cmd	= "INFO";
}
