/*
 * Serializable carrier pairing an Incident with a history entry, plus untyped result and custom
 * data.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

public final class IncidentUpdate implements Serializable {

    private static final long serialVersionUID = 300L;
    
    public IncidentHistory history;
    public Incident incident;
    
    public Object result;
    public Object customData;
}
