/*
 * Checked exception that carries an optional message and adds no other behavior.
 */
package com.qualelio.services.protocol.snmp.mib;

public class MultipleDefinitionException extends Exception 
{

	public MultipleDefinitionException(String message ) 
	{
		super( message );
	}

	public MultipleDefinitionException()
	{
		super();
	}
}
