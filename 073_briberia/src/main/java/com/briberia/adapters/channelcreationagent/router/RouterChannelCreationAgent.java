/*
 * Tracks which routers are active and runs a background task that keeps each active router's
 * channels in step with its source count. activate and deactivate turn a router element URI into a
 * router name and add it to, or remove it from, a synchronized set; activate starts the shared
 * UpdateTask, and deactivate stops it once no router is left. Every 15 seconds the task compares
 * each router's current source count with the count it last recorded. When the two differ, it asks
 * the channel provider factory to create channels for the router's URI. The set and the count map
 * are shared between the callers' threads and the task thread.
 */
package com.briberia.adapters.channelcreationagent.router;

import com.briberia.adapters.channelcreationagent.ChannelCreationAgent;
import com.briberia.adapters.channelprovider.ChannelProviderFactory;
import com.briberia.adapters.channelprovider.router.AbstractRouterChannelProvider;
import com.briberia.adapters.channelprovider.router.RouterConfigurationListener;
import com.briberia.adapters.channelupdater.ChannelUpdaterService;
import com.briberia.adapters.channelupdater.Task;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterChannelCreationAgent extends RouterChannelCreationAgentOwner implements ChannelCreationAgent {
  private static final Log           log                    = LogFactory.getLog(RouterChannelCreationAgent.class);
  /**
   * Pause between two polling passes, in milliseconds, because it is passed to Object.wait.
   */
  private static final int           CHECK_PERIOD           = 15000;

  /**
   * Rebuilds the owned URI from an escaped router name, so it must stay in step with
   * ownedUriPattern in the owner class.
   */
  protected static final String      ROUTER_URI_FORMAT      = "agent.9000://local/%s";

  private final Set<String>          activeRouters          = Collections.synchronizedSet(new HashSet<String>());
  /**
   * Source count recorded at the last poll for each router; a router with no entry is read as
   * having 0 sources.
   */
  private final Map<String, Integer> activeRoutersSourceCount = Collections.synchronizedMap(new HashMap<String, Integer>());
  private final UpdateTask           updateTask             = new UpdateTask();

  @Override
  public void activate(String elementUri) {
    log.debug("Activated " + elementUri);
    String routerName = getRouterName(elementUri);
    activeRouters.add(routerName);

    // Called on every activation, not only the first, so the task must tolerate repeated start
    // calls.
    updateTask.start();
  }

  @Override
  public void deactivate(String elementUri) {
    log.debug("Deactivated " + elementUri);
    String routerName = getRouterName(elementUri);
    activeRouters.remove(routerName);
    // Dropping the recorded count makes a reactivated router look new, so its channels are checked
    // again on the next poll.
    activeRoutersSourceCount.remove(routerName);

    if (activeRouters.isEmpty()) updateTask.stop();
  }
  
  /**
   * Returns null when the URI does not match the owned pattern or names the excluded router, using
   * the same rules as isOwner.
   */
  private String getRouterName(String elementUri) {
    Matcher ownedUriMatcher = ownedUriPattern.matcher(elementUri);
    if (!ownedUriMatcher.matches()) return null;

    String escapedRouterName = ownedUriMatcher.group(1);
    String routerName = AbstractRouterChannelProvider.unescapeRouterName(escapedRouterName);
    if ("KX Router".equals(routerName)) return null;

    return routerName;
  }

  // This task checks the number of sources in the routers and creates missing channels if needed
  class UpdateTask extends Task {
    @Override
    public void run() {
      taskStarted();
      while (shouldRun()) {
        List<String> activeRoutersList;
        // Iterating a synchronized set needs its lock, and copying it lets the loop make slow
        // provider calls without blocking activate or deactivate.
        synchronized (activeRouters) {
          activeRoutersList = new ArrayList<String>(activeRouters);
        }
        for (String routerName : activeRoutersList) {
          LogicalRouter logicalRouter = RouterConfigurationListener.getInstance().getRouter(routerName);
          if (logicalRouter == null) {
            // No count is recorded here, so the router is retried on every pass until its
            // configuration appears.
            if (log.isDebugEnabled()) log.debug("Router not found yet: " + routerName);
            continue;
          }
          
          int routerSourceCount = logicalRouter.getNumberOfSources();
          int previousSourceCount = 0;
          // With no recorded entry, unboxing null throws NullPointerException and
          // previousSourceCount stays 0. On a first poll a router with 12 sources gives 12 != 0
          // and triggers creation, while a router with 0 sources gives no creation.
          try {
            previousSourceCount = activeRoutersSourceCount.get(routerName);
          } catch (NullPointerException e) { }
          if (routerSourceCount != previousSourceCount) {
            if (log.isDebugEnabled()) log.debug("Creating missing channels for router " + routerName + ", sourceCount=" + routerSourceCount);
            String routerUri = String.format(ROUTER_URI_FORMAT, AbstractRouterChannelProvider.escapeRouterName(routerName));
            try {
              List<ChannelBean> createdChannels = ChannelProviderFactory.getInstance().createChannels(routerUri, null);
              if (createdChannels.isEmpty()) {
                if (log.isDebugEnabled()) log.debug("No missing channel for router " + routerName);
              }
              for (ChannelBean channel : createdChannels) {
                log.info("Created channel: " + ChannelUpdaterService.getChannelDebugString(channel));
              }
            } catch (Exception e) {
              log.error("Unable to create channels for router: " + routerName, e);
            }
          } else {
            if (log.isDebugEnabled()) log.debug("No source count change for router " + routerName + ", count=" + routerSourceCount);
          }
          // The count is stored even when creation threw, so a failed attempt is repeated only
          // after the source count changes again.
          activeRoutersSourceCount.put(routerName, routerSourceCount);
        }
        
        try {
          // Waiting on the task's own monitor lets a notify on this object end the pause early.
          synchronized (this) {
            wait(CHECK_PERIOD);
          }
        } catch (Exception e) { }
      }
      taskStopped();
    }
  }
}
