package com.briberia.commons.expression;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables an expression is evaluated with, by name.
 */
public class ExpressionContext {

    private final int syntaxId;

    private final Map<String, Object> vars = new HashMap<String, Object>();

    public ExpressionContext(int syntaxId) {
        this.syntaxId = syntaxId;
    }

    public int getSyntaxId() {
        return syntaxId;
    }

    public void setVar(String name, Object value) {
        vars.put(name, value);
    }

    public Object getVar(String name) {
        return vars.get(name);
    }

    public Map<String, Object> getVars() {
        return vars;
    }
}
