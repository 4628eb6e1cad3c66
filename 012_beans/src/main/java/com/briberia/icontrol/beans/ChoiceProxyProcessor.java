/*
 * Turns a choice parameter into listener events. A choice-info parameter is kept in chInfo and
 * sent as info, while an Integer value is sent as the new selection; values of any other type are
 * ignored.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

public class ChoiceProxyProcessor extends AbstractProxyProcessor {

    protected MTChoiceInfo chInfo;

    public ChoiceProxyProcessor(String paramID, ProxyProcessorListener listener) {
        super(paramID, listener);
    }


    protected void updateInfo(MTParameter param) {
        // type 22: choice info
        if (param != null && param.getType() == 22) {
            chInfo = (MTChoiceInfo)param.getValue();
            notifyListener(false, chInfo);
        }
    }

    protected void updateValue(MTParameter param) {
        if (param == null) {
            return;
        }
        Object x = param.getValue();
        if (x instanceof Integer) {
            notifyListener(true, x);
        }
    }
}
