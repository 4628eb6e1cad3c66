package com.briberia.adapters.script.message;

import com.briberia.adapter.vroom.message.Result;

/**
 * What a head's script evaluated to, as a string.
 */
public class ScriptResult extends Result {

    private static final long serialVersionUID = 1L;

    private final String scriptResult;

    public ScriptResult(String scriptResult) {
        this.scriptResult = scriptResult;
    }

    public String getScriptResult() {
        return scriptResult;
    }
}
