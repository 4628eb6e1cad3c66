package com.briberia.icontrol.widget.channel.impl;

import com.briberia.icontrol.widget.channel.ChannelResolver;
import com.briberia.icontrol.widget.channel.Channelizable;

import org.mozilla.javascript.Scriptable;

/**
 * Implementation of {@link ChannelResolver} which does nothing on attach, update and detach events.
 */
public class AbstractChannelResolver implements ChannelResolver {

  /**
   * Does nothing.
   *
   * @param aItem
   * @param scope
   */
  public void attach(Channelizable aItem, Scriptable scope) {
  }

  /**
   * Does nothing.
   *
   * @param aItem
   * @param scope
   */
  public void update(Channelizable aItem, Scriptable scope) {
  }

  /**
   * Does nothing.
   *
   * @param aItem
   */
  public void detach(Channelizable aItem) {
  }
}
