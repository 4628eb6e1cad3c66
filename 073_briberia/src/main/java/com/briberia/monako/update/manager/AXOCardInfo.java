/*
 * Card info for the local board. It reports localhost as its hostname, deploys the update client
 * by calling USBUpdateClient.main directly, and does nothing to undeploy it.
 */
package com.briberia.monako.update.manager;

import com.briberia.monako.update.logging.UpdateLogger;

public class AXOCardInfo extends KXOCardInfo {

  public AXOCardInfo(int slot, String rootPath, UpdateLogger logger) {
    super(slot, rootPath, logger);
  }

  public String getHostname() { return "localhost"; }

  public void deployUpdateClient() throws CardInfo.OperationFailed {
    USBUpdateClient.main(null);
  }

  public void undeployUpdateClient() throws CardInfo.OperationFailed {
  }

}
