/*
 * Checked exception that carries only a message, which it passes straight to Exception.
 */
package com.briberia.icontrol.service;

public class ComponentException extends Exception
{
	private static final long serialVersionUID = 4349947204514199982L;

	public ComponentException(String errorMsg)
	{
		super(errorMsg);
	}
};
