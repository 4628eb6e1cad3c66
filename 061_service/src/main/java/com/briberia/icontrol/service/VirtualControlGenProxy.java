/*
 * Implements VirtualControl on top of MTGenProxy. Controls come from a separately set
 * VirtualControl, while parameters come from the inherited myParameters.
 */
package com.briberia.icontrol.service;

import java.util.Map;

public class VirtualControlGenProxy extends MTGenProxy implements VirtualControl {
    
    private static final long serialVersionUID = 1L;
    private VirtualControl vproxyControls;

    public VirtualControlGenProxy(MTGenericService_RI _backend, Map _nameList) {
        super(_backend, _nameList);
    }

    public void setVirtualproxy(VirtualControl vc) {
        this.vproxyControls = vc;
    }

    /**
     * vproxyControls stays null until setVirtualproxy is called, so calling this earlier throws
     * NullPointerException.
     */
    public CompositeControl[] getControls() {
        return vproxyControls.getControls();
    }

    public Map getAllParameters() {
        return myParameters;
    }
}
