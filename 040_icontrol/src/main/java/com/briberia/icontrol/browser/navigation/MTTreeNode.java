/*
 * Declares a contract whose implementers each report a single status as a string.
 */
package com.briberia.icontrol.browser.navigation;

public interface MTTreeNode
{
	public String getStatus();
}
