package com.briberia.adapters.inputmanager.js;

import org.mozilla.javascript.ScriptableObject;

import com.briberia.adapters.inputmanager.remote.InputManagerClient;

/**
 * The input manager as scripts see it (the "inputManager" object): whether a source already shows
 * on a wall input.
 */
public class JsInputManager extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    public boolean jsFunction_isInputAssigned(String uri) {
        return InputManagerClient.getInstance().isInputAssigned(uri);
    }

    public String getClassName() {
        return "InputManager";
    }
}
