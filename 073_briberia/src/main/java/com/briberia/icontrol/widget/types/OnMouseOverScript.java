/*
 * ScriptType subtype whose String constructor stores the script at creation.
 */
package com.briberia.icontrol.widget.types;

public class OnMouseOverScript extends ScriptType {
    public OnMouseOverScript() {};
    public OnMouseOverScript(String aScript) {
        super();
        setScript(aScript);
    }
}
