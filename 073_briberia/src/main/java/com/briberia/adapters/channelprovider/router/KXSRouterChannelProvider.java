/*
 * Answers the base provider's level and source queries by fetching the named logical router from
 * the shared RouterConfigurationListener. The first lookup of a new name can block while it waits
 * for discovery. An unknown router gives null levels and zero sources, which the base class turns
 * into an empty video list.
 */
package com.briberia.adapters.channelprovider.router;

import com.briberia.icontrol.routers.common.LogicalRouter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Router channel provider backed by logical routers.
 */
public class KXSRouterChannelProvider extends AbstractRouterChannelProvider {

	private final static Log log = LogFactory.getLog(KXSRouterChannelProvider.class);
	
	@Override
	public List<Integer> getLevelIds(String routerName) {
		LogicalRouter router = RouterConfigurationListener.getInstance().getRouter(routerName);
		if (router == null) {
			return null;
		}
		List<Integer> levelIds = new ArrayList<Integer>();
		for (int levelId : router.getLevelIds()) {
			levelIds.add(levelId);
		}
		return levelIds;
	}

	@Override
	public int getSourceCount(String routerName) {
		LogicalRouter router = RouterConfigurationListener.getInstance().getRouter(routerName);
		if (router == null) {
			return 0;
		}
		return router.getNumberOfSources();
	}

}
