package com.briberia.adapters.script.message;

import com.briberia.adapter.vroom.message.Message;

/**
 * Asks a head to evaluate a script in its scope.
 */
public class ScriptMessage extends Message {

    private static final long serialVersionUID = 1L;

    private final String script;

    public ScriptMessage(Object source, String script) {
        super(source);
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}
