/*
 * Serializable holder for one script string, which concrete subclasses distinguish only by type.
 */
package com.briberia.icontrol.widget.types;

import java.io.Serializable;

/**
 * Abstract base type holding a script.
 */
public abstract class ScriptType implements Serializable {
    /**
     * Starts non-null, so getScript returns a string until setScript is called with null;
     * setScript does no checking.
     */
    private String script = "";
    
    public void setScript(String aScript) {        
        script = aScript;
    } 
    
    public String getScript() {
        return script;
    }
}
