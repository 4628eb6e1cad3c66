/*
 * Forwards only array-valued choice parameters: updateValue passes an int[] to the listener as a
 * new value and drops anything else, including null.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

public class MultipleChoiceProxyProcessor extends ChoiceProxyProcessor {

  public MultipleChoiceProxyProcessor(String paramID, ProxyProcessorListener listener) {
    super(paramID, listener);
  }  

  @Override
  protected void updateValue(MTParameter param) {
    if (param != null) {
      Object x = param.getValue();
      if (x instanceof int[]) notifyListener(true, x);
    }
  }
}
