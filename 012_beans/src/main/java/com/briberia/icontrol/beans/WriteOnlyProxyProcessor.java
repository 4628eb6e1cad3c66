package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

import org.apache.log4j.Logger;

/**
 * <p>Description: Mainly for command parameters. Service can receive a command
 * without getting info or value back  </p>
 *
 */
public class WriteOnlyProxyProcessor extends AbstractProxyProcessor {

  private static final Logger log = Logger.getLogger(WriteOnlyProxyProcessor.class);

  public WriteOnlyProxyProcessor(String ID) {
    paramID = ID; 
  }
  
  /**
   * Sends a value for the given parameter to the service.
   *
   * @param _paramID String
   * @param type String
   * @param val Object
   */
  public void setServiceParam(String _paramID,String type, Object val) {
    try {
      proxy.setParameter(_paramID,type,val);
    }
    catch (Exception ex) {
      log.error("setServiceParam",ex);
    }
  }
  
  protected void updateInfo(MTParameter param) {
  }
  protected void updateValue(MTParameter param){
  }
  
}
