package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * This interface represents a schedule specified by an administrator, allowing
 * to diable a server when this schedule returns a true state.
 */
public interface Schedule extends Serializable
{
	/**
	 * @return true if and only if scheduled time time reaches the specified
	 *         time instant given as argument
	 */
	public boolean isEnabled(long currentTimeMillis);
}
