/*
 * Describes one script variable by name, value and type code, and renders it as a JavaScript-style
 * statement through toString. For the array type, entries added with setIndexPairValue go into a
 * lazily created map and are emitted as element assignments after an empty array declaration.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserVariable {

    public static final byte VAR_TYPE_STRING = 0;
    public static final byte VAR_TYPE_NUMBER = 1;
    public static final byte VAR_TYPE_BOOLEAN = 2;
    public static final byte VAR_TYPE_ARRAY = 3;
    public static final byte VAR_TYPE_OBJECT = 4;
    public static final byte VAR_TYPE_DECLARATION = 5;

    private String variableName = "";
    private String variableValue = "";
    private byte type = VAR_TYPE_STRING;

    /**
     * Stays null until the first setIndexPairValue call, so getIndexValuePair can return null; a
     * repeated key replaces its earlier value.
     */
    private Map indexValuePair;

    public String getVariableName() {
        return variableName;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setVariableName(String variable) {
        this.variableName = variable;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String value) {
        this.variableValue = value;
    }

    public void setIndexPairValue(Object key, Object value) {
        if (indexValuePair == null) indexValuePair = new HashMap();

        indexValuePair.put(key, value);
    }

    public Map getIndexValuePair() {
        return indexValuePair;
    }

    public String toString() {

        StringBuilder code = new StringBuilder();
        switch (type) {
            case VAR_TYPE_STRING:
                // Only the string type wraps the value in quotes, inserted as is with no escaping:
                // name x, value abc gives var x = "abc";.
                code.append("var ").append(variableName).append(" = \"").append(variableValue).append("\";\n");
                break;

            case VAR_TYPE_NUMBER:
                // Number and boolean values are emitted unquoted, e.g. name n, value 5 gives var n
                // = 5;.
                code.append("var ").append(variableName).append(" = ").append(variableValue).append(";\n");
                break;

            case VAR_TYPE_BOOLEAN:
                code.append("var ").append(variableName).append(" = ").append(variableValue).append(";\n");
                break;

            case VAR_TYPE_ARRAY:
                code.append("var ").append(variableName).append(" = [];\n");
                if (indexValuePair != null && indexValuePair.size() > 0) {
                    // HashMap iteration gives no fixed order for the element lines; key 0 with
                    // value 7 on arr gives arr[0] = 7;. A null or empty map leaves only the
                    // declaration.
                    Iterator it = indexValuePair.keySet().iterator();
                    while (it.hasNext()) {
                        Object key = it.next();
                        code.append(variableName).append('[').append(key).append("] = ").append(indexValuePair.get(key)).append(";\n");
                    }
                }
                break;

            case VAR_TYPE_OBJECT:
                // The value is used as a constructor name: name o, value Foo gives var o = new
                // Foo();.
                code.append("var ").append(variableName).append(" = new ").append(variableValue).append("();\n");

                break;

            case VAR_TYPE_DECLARATION:
                // Unlike the other cases this ends without a newline; a type code outside 0 to 5
                // matches no case and yields an empty string.
                code.append("var ").append(variableName).append(';');
                break;
        }
        return code.toString();
    }
}
