package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Token;

/**
 * Reads back the pieces of a driver script that the SNMP driver creator wrote: the arguments of a
 * call ("createStaticAlarm(...)") and the variables that "var" statements declare. A value's type
 * is Rhino's token type: Token.STRING (41) for a string, Token.NUMBER for a number,
 * Token.NAME for a name, Token.NULL, Token.TRUE, Token.FALSE, and Token.EXPR_RESULT for any other
 * expression, whose value is then its source text.
 */
public class CodeParser {

    /** A value of the code. */
    public static class Variable {
        public int type;
        public String value;
        public double number;

        Variable(int type, String value, double number) {
            this.type = type;
            this.value = value;
            this.number = number;
        }

        @Override
        public String toString() {
            return Token.name(type) + ":" + value;
        }
    }

    /** The name and arguments of a call. */
    public static class CallData {
        public String name;
        public final List<Variable> arguments = new ArrayList<Variable>();

        /** The argument at this index; an argument that the call lacks is an empty one. */
        public Variable getArgument(int index) {
            if (index < arguments.size()) {
                return arguments.get(index);
            }
            return new Variable(Token.EMPTY, null, 0);
        }

        public int getArgumentCount() {
            return arguments.size();
        }
    }

    /** The variables declared with "var", by name, in order. */
    public static class DeclarationData {
        public final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();
    }

    private CodeParser() {
    }

    /**
     * Reads the first call of the code. Throws IllegalArgumentException (naming the source and
     * line) when the code holds none.
     */
    public static CallData parseCall(String code, String sourceName, int lineno) {
        int open = code.indexOf('(');
        if (open < 0) {
            throw new IllegalArgumentException(sourceName + ":" + lineno + ": no call in " + code);
        }
        CallData data = new CallData();
        data.name = code.substring(0, open).trim();
        int close = matching(code, open);
        if (close < 0) {
            throw new IllegalArgumentException(sourceName + ":" + lineno + ": unclosed call in " + code);
        }
        for (String arg : split(code.substring(open + 1, close), ',')) {
            if (arg.trim().length() > 0 || data.arguments.size() > 0) {
                data.arguments.add(value(arg.trim()));
            }
        }
        return data;
    }

    /** Reads the "var name = value" declarations of the code, at its top level. */
    public static DeclarationData parseDeclarations(String code, String sourceName, int lineno) {
        DeclarationData data = new DeclarationData();
        for (String statement : split(stripComments(code), ';')) {
            String s = statement.trim();
            if (!s.startsWith("var ") && !s.startsWith("var\t")) {
                continue;
            }
            for (String decl : split(s.substring(4), ',')) {
                int eq = topLevelIndex(decl, '=');
                String name = (eq < 0 ? decl : decl.substring(0, eq)).trim();
                if (name.length() > 0) {
                    data.variables.put(name, eq < 0 ? new Variable(Token.EMPTY, null, 0) : value(decl.substring(eq + 1).trim()));
                }
            }
        }
        return data;
    }

    /** The SNMP.addPoller(name, {property: value, ...}) calls of a poller section. */
    public static class PollerData {
        public final List<PollerInfo> pollers = new ArrayList<PollerInfo>();

        public static class PollerInfo {
            /** The name as a string; "null" for the default poller. */
            public String pollerName;
            public final Map<String, Variable> properties = new LinkedHashMap<String, Variable>();

            /** The property's value; an empty variable when the call does not set it. */
            public Variable getProperty(String name) {
                Variable v = properties.get(name);
                return v != null ? v : new Variable(Token.EMPTY, null, 0);
            }
        }
    }

    /** Reads each SNMP.addPoller call of the code, in order. */
    public static PollerData parsePoller(String code, String sourceName, int lineno) {
        PollerData data = new PollerData();
        String s = stripComments(code);
        String call = "SNMP.addPoller";
        for (int at = s.indexOf(call); at >= 0; at = s.indexOf(call, at + call.length())) {
            int open = s.indexOf('(', at);
            int close = open < 0 ? -1 : matching(s, open);
            if (close < 0) {
                throw new IllegalArgumentException(sourceName + ":" + lineno + ": unclosed call in " + s.substring(at));
            }
            List<String> args = split(s.substring(open + 1, close), ',');
            PollerData.PollerInfo info = new PollerData.PollerInfo();
            Variable name = value(args.get(0).trim());
            info.pollerName = name.value != null ? name.value : "null";
            if (args.size() > 1) {
                String props = args.get(1).trim();
                if (props.startsWith("{") && props.endsWith("}")) {
                    for (String prop : split(props.substring(1, props.length() - 1), ',')) {
                        int colon = topLevelIndex(prop, ':');
                        if (colon > 0) {
                            info.properties.put(prop.substring(0, colon).trim(), value(prop.substring(colon + 1).trim()));
                        }
                    }
                }
            }
            data.pollers.add(info);
        }
        return data;
    }

    private static Variable value(String s) {
        if (s.length() >= 2 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0)
                && matchingQuote(s, 0) == s.length() - 1) {
            return new Variable(Token.STRING, unescape(s.substring(1, s.length() - 1)), 0);
        }
        if ("null".equals(s)) {
            return new Variable(Token.NULL, null, 0);
        }
        if ("true".equals(s) || "false".equals(s)) {
            return new Variable("true".equals(s) ? Token.TRUE : Token.FALSE, s, "true".equals(s) ? 1 : 0);
        }
        try {
            double d = s.startsWith("0x") || s.startsWith("0X") ? Long.parseLong(s.substring(2), 16) : Double.parseDouble(s);
            return new Variable(Token.NUMBER, s, d);
        } catch (NumberFormatException e) {
            // not a number
        }
        if (s.matches("[A-Za-z_$][\\w$]*")) {
            return new Variable(Token.NAME, s, 0);
        }
        return new Variable(Token.EXPR_RESULT, s, 0);
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                default: b.append(n); break;
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static int matchingQuote(String s, int i) {
        char q = s.charAt(i);
        for (int j = i + 1; j < s.length(); j++) {
            if (s.charAt(j) == '\\') {
                j++;
            } else if (s.charAt(j) == q) {
                return j;
            }
        }
        return -1;
    }

    /** The index of the bracket that closes the one at open, or -1. */
    private static int matching(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'') {
                i = matchingQuote(s, i);
                if (i < 0) {
                    return -1;
                }
            } else if (c == '(' || c == '[' || c == '{') {
                depth++;
            } else if (c == ')' || c == ']' || c == '}') {
                if (--depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static int topLevelIndex(String s, char sep) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'') {
                int j = matchingQuote(s, i);
                i = j < 0 ? s.length() : j;
            } else if (c == '(' || c == '[' || c == '{') {
                depth++;
            } else if (c == ')' || c == ']' || c == '}') {
                depth--;
            } else if (c == sep && depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Splits at the separators that stand outside strings and brackets. */
    private static List<String> split(String s, char sep) {
        List<String> parts = new ArrayList<String>();
        int i;
        while ((i = topLevelIndex(s, sep)) >= 0) {
            parts.add(s.substring(0, i));
            s = s.substring(i + 1);
        }
        parts.add(s);
        return parts;
    }

    private static String stripComments(String code) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if ((c == '"' || c == '\'')) {
                int j = matchingQuote(code, i);
                j = j < 0 ? code.length() - 1 : j;
                b.append(code, i, j + 1);
                i = j;
            } else if (code.startsWith("//", i)) {
                int j = code.indexOf('\n', i);
                i = j < 0 ? code.length() : j - 1;
            } else if (code.startsWith("/*", i)) {
                int j = code.indexOf("*/", i + 2);
                i = j < 0 ? code.length() : j + 1;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
