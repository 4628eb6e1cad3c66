/*
 * Wraps a GSM server plugin handle as a JavaScript object. The constructor creates a plugin of the
 * given type through the local GSM server and registers the wrapper as a slave, so that destroy
 * releases the plugin. Reads of properties that the object does not define fall back to the
 * plugin's configuration. Writes to new names go into that configuration.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class GSMPlugin extends ScriptableObject implements Destroyable {
  private static final long serialVersionUID = 5734702890162146569L;
  private static final Logger log = Logger.getLogger(GSMPlugin.class);

  private PluginHandle plugin;

  public GSMPlugin() {
    log.info("<init>");
  }

  @Override
  public String getClassName() {
    return "GSMPlugin";
  }

  public PluginHandle getPlugin() {
    return plugin;
  }

  public void setPlugin(PluginHandle plugin) {
    this.plugin = plugin;
  }

  /**
   * Releases the handle through the local GSM server; it runs as a slave once jsConstructor has
   * registered it.
   */
  public void destroy() {
    GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
    gsm.destroyPlugin(plugin);
  }

  public void jsConstructor(String type) {
    log.info(new StringBuffer().
             append("jsConstructor - ").
             append(type).toString());

    GSMServer gsm =((GSM)GSMServer.gsmScope).getLocalGSM();
    // Without a current master script the plugin is a regular one; under a master it is made
    // transient.
    if (JSUtils.getCurrentMaster() == null)
      plugin = gsm.instantiatePlugin(new PluginDescriptor(type, "Initialized by GSM scripting (GSMPlugin)"));
    else
      plugin = gsm.instantiateTransientPlugin(new PluginDescriptor(type, "Initialized (as transient) by GSM scripting (GSMPlugin)"));

    JSUtils.addSlave(this);
  }

  @Override
  public Object get(String name, Scriptable start) {
    // Properties defined on the object take precedence; configuration is read only when super
    // finds nothing.
    Object x = super.get(name, start);
    if (x != Scriptable.NOT_FOUND)
      return x;

    GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
    x = gsm.getPluginConfiguration(plugin, name);
    // Scriptables, numbers and booleans are returned as they are, other values are wrapped by
    // Context.javaToJS, and a null value reads as NOT_FOUND.
    if (x != null)
      return (  (x instanceof Scriptable)
              ||(x instanceof Number)
              ||(x instanceof Boolean)
             ) ? x : Context.javaToJS(x, this);
    else
      return Scriptable.NOT_FOUND;
  }

  @Override
  public void put(String name, Scriptable start, Object x) {
    if (log.isDebugEnabled())
      log.debug("put - " + name + "=" + x);

    // A name that is already present, or "constructor", is stored as an ordinary property. If
    // setPluginConfiguration throws, the value is logged and stored that way too.
    if (!has(name, start) && !"constructor".equals(name)) {
      try {
        GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
        gsm.setPluginConfiguration(plugin, name, x);
        return;
      }
      catch (Exception xcpt) {
        log.warn("put - " + start + "." + name + " = " + x, xcpt);
      }
    }

    super.put(name, start, x);
  }
}
