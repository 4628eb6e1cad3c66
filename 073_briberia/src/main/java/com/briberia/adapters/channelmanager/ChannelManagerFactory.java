/*
 * Returns a single shared ChannelManager and creates it on first use. When the system property is
 * true the class is loaded by name through reflection; otherwise a KXSChannelManager is built.
 */
package com.briberia.adapters.channelmanager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelManagerFactory {
  private static final Log log = LogFactory.getLog(ChannelManagerFactory.class);

  public static final String XEDIT_CHANNEL_MANAGER_NAME = "com.briberia.medit.plugins.source.XEditChannelManager";
  /**
   * Boolean.getBoolean reads the system property once, when the class is initialized.
   */
  public static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");

  private static ChannelManager instance;
  
  /**
   * Being synchronized keeps concurrent first calls from creating two managers.
   */
  public static synchronized ChannelManager getInstance() {
    if (instance == null) {
      if (XEDIT_IS_RUNNING) {
        try {
          instance = (ChannelManager) Class.forName(XEDIT_CHANNEL_MANAGER_NAME).newInstance();
        } catch (Exception e) {
          // On failure instance stays null, so this call returns null and the next call tries to
          // load the class again.
          log.error("Unable to instanciate the channel manager.", e);
        }
      } else {
        instance = new KXSChannelManager();
      }
    }
    return instance;
  }
  
}
