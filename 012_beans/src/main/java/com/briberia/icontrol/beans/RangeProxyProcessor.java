package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

/**
 * <p>Description: strings and range values are handles in a specific way
 * - in addition to values they have a Info object </p>
 *
 */
public class RangeProxyProcessor extends AbstractProxyProcessor {

  protected MTSliderInfo slInfo;

  public RangeProxyProcessor(String paramID,ProxyProcessorListener listener) {
    super(paramID,listener);
  }

  protected void updateInfo(MTParameter param) {
    if ( param != null && param.getType() == 21) {
      slInfo = (MTSliderInfo) param.getValue();
      notifyListener(false,slInfo);
    }
  }
  
  protected void updateValue(MTParameter param) {
    if ( param != null ) {
      Object x = param.getValue();
      if ( x instanceof java.lang.Integer ) {
        notifyListener(true,x);
      }
    }
  }
  
}
