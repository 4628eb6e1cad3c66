/*
 * A MainUIPanel subclass that adds nothing; its constructor only forwards the service item.
 */
package com.briberia.icontrol.routers.common.proxy;

import net.jini.core.lookup.ServiceItem;

public class KxMainUIPanel extends MainUIPanel
{
	private static final long serialVersionUID = 604L;

	public KxMainUIPanel(ServiceItem item) {
		super(item);
	}

}
