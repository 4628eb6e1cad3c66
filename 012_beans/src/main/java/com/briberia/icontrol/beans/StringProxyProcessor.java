package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

/**
 * <p>Description: strings and range values are handles in a specific way
 * - in addition to values they have a Info object 
 * - separate processor is needed to validate parameters
 *  </p>
 *
 */
public class StringProxyProcessor extends AbstractProxyProcessor {

  private MTParamInfo pInfo;

  public StringProxyProcessor(String paramId,ValidatableProxyProcessorListener listener) {
    super(paramId,listener);
  }

  protected void updateInfo(MTParameter param) {
    if (param != null ) {
      pInfo = (MTParamInfo) param.getValue();
      notifyListener(false,pInfo);
    }
  }
    
  protected void updateValue(MTParameter param) {
    if (param != null) {
      notifyListener(true,param.getValue());
    }
  }
  
  public void setServiceParam(String type, Object val) {
    if ( listener instanceof ValidatableProxyProcessorListener ) {
      Object x = ((ValidatableProxyProcessorListener)listener).validate(val);
      if ( x != null) {
        super.setServiceParam(type,x);
      }
    }
  }
  
}
