/*
 * Serializable VirtualControl that simply holds a CompositeControl array, set at construction or
 * later through setControls.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.Map;

public class VirtualControlUtilproxy implements VirtualControl, Serializable {
    
    private CompositeControl controls[];

    public VirtualControlUtilproxy() {
        super();
    }
    
    public VirtualControlUtilproxy(CompositeControl controls[]) {
        this();
        setControls(controls);
    }
    
    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getControls.
     */
    public void setControls(CompositeControl controls[]) {
        this.controls = controls;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.VirtualControl#getControls()
     */
    public CompositeControl[] getControls() {
        return this.controls;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.VirtualControl#getAllParameters()
     */
    public Map getAllParameters() {
        // This class keeps no parameters and returns null rather than an empty map.
        return null;
    }
}
