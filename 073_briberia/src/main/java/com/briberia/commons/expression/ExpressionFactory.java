package com.briberia.commons.expression;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.Map;

/**
 * Makes the expressions of the rules. Syntax 0 is Java code ("int result = value * 2"), syntax 1
 * an expression ("value * 2"); both are evaluated by the BeanShell interpreter, which reads Java
 * statements and expressions, so a JEXL source is read as far as it is Java-like.
 */
public final class ExpressionFactory {

    public static final int JAVA = 0;

    public static final int JEXL = 1;

    private ExpressionFactory() {
    }

    public static Expression createExpression(final String source, final int syntaxId) {
        if (syntaxId != JAVA && syntaxId != JEXL) {
            throw new IllegalArgumentException("Unknown expression syntax: " + syntaxId);
        }
        return new Expression() {
            public int getSyntaxId() {
                return syntaxId;
            }

            public String getSource() {
                return source;
            }

            public Object evaluate(ExpressionContext context) throws EvalError {
                Interpreter interpreter = new Interpreter();
                for (Map.Entry<String, Object> var : context.getVars().entrySet()) {
                    interpreter.set(var.getKey(), var.getValue());
                }
                return interpreter.eval(source);
            }

            @Override
            public String toString() {
                return source;
            }
        };
    }

    public static ExpressionContext createExpressionContext(int syntaxId) {
        return new ExpressionContext(syntaxId);
    }
}
