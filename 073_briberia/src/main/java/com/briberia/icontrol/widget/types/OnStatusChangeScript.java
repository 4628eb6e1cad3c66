/*
 * ScriptType subtype whose String constructor stores the script immediately at creation.
 */
package com.briberia.icontrol.widget.types;

public class OnStatusChangeScript extends ScriptType {
    public OnStatusChangeScript() {};
    public OnStatusChangeScript(String aScript) {
        super();
        setScript(aScript);
    }
}
