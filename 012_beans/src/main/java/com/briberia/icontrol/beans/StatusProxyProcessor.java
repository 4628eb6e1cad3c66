package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

/**
 * <p>Description: strings and range values are handles in a specific way
 * - in addition to values they have a Info object </p>
 *
 */
public class StatusProxyProcessor extends AbstractProxyProcessor {

  private MTStatusInfo stInfo;

  public StatusProxyProcessor(String paramID, ProxyProcessorListener listener) {
    super(paramID,listener);
  }

  protected void updateInfo(MTParameter param) {
    if (param != null && param.getType() == 23 ) {
      stInfo = (MTStatusInfo) param.getValue();
      notifyListener(false,stInfo);
    }
  }
  
  protected void updateValue(MTParameter param) {
    if (param != null && param.getType() == 1 ) {
      notifyListener(true,param.getValue());
    }
  }
  
  // intentionally empty: status values are not written
  public void setServiceParam(String type, Object val) {}

  
}
