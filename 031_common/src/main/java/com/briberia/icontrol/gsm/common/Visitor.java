package com.briberia.icontrol.gsm.common;

/**
 * Interface which be must implemented to navigate through all routers
 *
 *
 */
public interface Visitor
{
	/**
	 * Method called during navigation for one router
	 *
	 * @param router
     * @return <code>true</code> will continue the browse, <code>false</code> stops it
	 */
	boolean visit(RouterInterface router);
}
