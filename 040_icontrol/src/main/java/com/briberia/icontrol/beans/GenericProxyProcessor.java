/*
 * Forwards a parameter's value to the listener, passing false for info updates and true for value
 * updates; a null parameter sends nothing.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

public class GenericProxyProcessor extends AbstractProxyProcessor {
    
    public GenericProxyProcessor (String paramID, ProxyProcessorListener listener) {
        super(paramID, listener);
    }
    
    protected void updateInfo(MTParameter param) {		
        if (param != null) {
            notifyListener (false, param.getValue());
        }
    }
    
    protected void updateValue(MTParameter param) {
        if (param != null) {
            notifyListener (true, param.getValue());
        }
    }
    
}
