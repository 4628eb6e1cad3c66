/*
 * Answers one parameter query for an opened session: the frame name, a JVM system property or the
 * software version, written as one key/value pair inside kParameterInfo. The key and the optional
 * arg1 are set through setters before execute runs. keys.valueOf maps the key text to one of the
 * enum constants, and the switch writes the matching value.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.VersionInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the parameter info command.
 */
public final class GetParameterInfo extends AbstractGatewayCommand
{
	private static Log log = LogFactory.getLog(GetParameterInfo.class);
	
	/**
	 * The constant names are the exact, case-sensitive key strings that execute accepts.
	 */
	public enum keys {systemName, systemProperty, softwareVersion};

	// The requested parameter key.
	private String key = null;
	
	// Generic argument (for key=systemProperty).
	private String arg1 = null;

	@Override
	public String execute( Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{	
		// An unopened session raises GatewayException rather than answering "<nack/>".
		if (!session.isOpened())
		{
			throw new GatewayException("invalid state. Session not opened ");
		}
		
		StringBuffer buf = new StringBuffer("<kParameterInfo>");

		if (log.isInfoEnabled())
		{
			log.info(key);
		}
		
		switch(keys.valueOf(key))
		{
			case systemName:
				addKeyValue(buf, key, NativeInfo.getFrameName());
				break;
				
			case systemProperty:
				if (arg1 == null)
				{
					log.warn("usage: <kParameterInfo>key=\"systemProperty\" arg1=\"the.system.property\"</kParameterInfo>");
					return "<nack/>";	
				}
				// The pair is named after the property itself rather than the key, and an unset
				// property gives the text "null": arg1 "user.dir" yields a pair named user.dir
				// holding its value.
				addKeyValue(buf, arg1, System.getProperty(arg1, "null"));
				break;
				
			case softwareVersion:
				addKeyValue(buf, key, VersionInfo.getSoftwareVersion());
				break;
				
			default:
				break;
		}

		buf.append("</kParameterInfo>");
		return buf.toString();
	}
	
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public void setArg1(String arg1)
	{
		this.arg1 = arg1;
	}
}
