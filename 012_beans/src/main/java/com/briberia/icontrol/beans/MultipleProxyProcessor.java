/*
 * A processor that serves several parameter IDs, mapping each ID to the bean that handles it.
 */
package com.briberia.icontrol.beans;

import java.util.Hashtable;

public interface MultipleProxyProcessor extends ProxyProcessor {
  public Hashtable getBeans();
}
