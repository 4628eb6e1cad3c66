package com.briberia.commons.expression;

/**
 * An expression of a rule, in one of the syntaxes ExpressionFactory reads, evaluated against the
 * variables of a context.
 */
public interface Expression {

    /** The syntax of the source: ExpressionFactory.JAVA or ExpressionFactory.JEXL. */
    int getSyntaxId();

    String getSource();

    /** The value of the expression with the context's variables. */
    Object evaluate(ExpressionContext context) throws Exception;
}
