/*
 * ScriptType subtype whose String constructor stores the script at creation.
 */
package com.briberia.icontrol.widget.types;

public class OnMouseOutScript extends ScriptType {
    public OnMouseOutScript() {};
    public OnMouseOutScript(String aScript) {
        super();
        setScript(aScript);
    }
}
