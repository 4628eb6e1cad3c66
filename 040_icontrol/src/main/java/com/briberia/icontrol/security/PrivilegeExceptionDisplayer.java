/*
 * Contract for presenting a refused-permission exception to whoever handles it.
 */
package com.briberia.icontrol.security;

public interface PrivilegeExceptionDisplayer {
	public void displayException(PrivilegeDeniedException pde);
}
