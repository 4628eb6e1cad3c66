package com.briberia.adapters.channelcreationagent.router;

import com.briberia.adapters.channelcreationagent.ChannelCreationAgentOwner;
import com.briberia.adapters.channelprovider.router.AbstractRouterChannelProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterChannelCreationAgentOwner implements ChannelCreationAgentOwner {
  protected static final Pattern ownedUriPattern = Pattern.compile("agent.9000://local/([^/#]+)");
  
  @Override
  public boolean isOwner(String elementUri) {
    if (elementUri == null) return false;
    Matcher ownedUriMatcher = ownedUriPattern.matcher(elementUri);
    if (!ownedUriMatcher.matches()) return false;
    String escapedRouterName = ownedUriMatcher.group(1);
    // The escaped name is unescaped before comparing against the excluded router name.
    String routerName = AbstractRouterChannelProvider.unescapeRouterName(escapedRouterName);
    if ("KX Router".equals(routerName)) return false;
    return true;
  }
}
