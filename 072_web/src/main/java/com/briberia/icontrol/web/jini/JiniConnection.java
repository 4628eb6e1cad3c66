/*
 * Declares lookups that each return a Map for one category of services or media streams.
 */
package com.briberia.icontrol.web.jini;

import java.util.Map;

public interface JiniConnection
{
  public Map getAllServices();
  public Map getAllVideoStreams();
  public Map getAllAudioStreams();
  public Map getAllScopeStreams();
  public Map getAllVBIStreams();
  public Map getAllRouterServices();
  public Map getAllVTRServices();

}
