package com.briberia.monako.sam;

import com.briberia.commons.expression.Expression;
import com.briberia.commons.expression.ExpressionContext;
import com.briberia.commons.expression.ExpressionFactory;
import com.briberia.commons.lang.PrimitiveInfo;
import com.briberia.monako.data.rule.ExecutionException;

/**
 * An immutable representation of a registry rule code.
 */
public class PropertyRuleCode {

  // !!! WARNING WARNING IMMUTABLE DO NO CHANGES THISLEFT AND RIGHT SIDE !!!!
  private final String leftSide;
  /**
   * All fields are final. When there is no expression, every field is null together, so isEmpty is
   * the only test needed.
   */
  private final String rightSide;
  private final PrimitiveInfo resultType;
  private final Expression expression;
  private final ExpressionContext context;

  /**
   * Package-private: instances come from PropertyRuleCodeHelper. When the expression is null, the
   * other arguments are ignored.
   */
  PropertyRuleCode(Expression theExpression, PrimitiveInfo theResultType, String theLeftSide, String theRightSide) {
    expression = theExpression;
    if (expression != null) {
      resultType = theResultType;
      leftSide = theLeftSide;
      rightSide = theRightSide;
      // A single context is built per instance and reused by every evaluate call; each call
      // overwrites its "value" variable.
      context = ExpressionFactory.createExpressionContext(expression.getSyntaxId());
    } else {
      resultType = null;
      leftSide = null;
      rightSide = null;
      context = null;
    }
  }

  /**
   * An empty instance returns null without evaluating. Any failure is rethrown as
   * ExecutionException carrying only the original message.
   */
  public Object evaluate( Object value ) throws ExecutionException {
    if (!isEmpty()) {
      context.setVar("value", value);
      try {
        return expression.evaluate(context);
      } catch (Exception e) {
        e.printStackTrace();
        throw new ExecutionException("Unable to evaluate: " + e.getMessage());
      }

    }
    return null;
  }

  /**
   * Returns the unparsed source (as found in the file).
   * This instance may or may not be the code.
   * The complete source is:
   * <pre>getLeftSide() = getRightSide()</pre>
   * @return
   */
  public String getSource() {
    // Precondition: the instance is not empty, because the expression is dereferenced directly.
    // getExpressionSource returns null instead when the instance is empty.
    return expression.getSource();
  }

  /**
   * Returns the non parsed (unmodified) code as found in the configuration file.
   * @return
   */
  public String getExpressionSource () {
    if (isEmpty()) {
      return null;
    } else {
      return expression.getSource();
    }
  }

  public Expression getExpression() throws RuleDecodingException {
    return expression;
  }

  /**
   * Returns the original left side of the operation.
   * @return
   */
  public String getLeftSide() {
    return leftSide;
  }

  public PrimitiveInfo getResultType() {
    return resultType;
  }

  /**
   * Returns the original right side of the operation.
   * @return
   */
  public String getRightSide() {
    return rightSide;
  }

  /**
   * Returns <code>true</code> if this instance lacks operations.
   * Occurs whenever the rule is unparseable or the origin source string is blank.
   */
  public boolean isEmpty() {
    return expression == null;
  }

  public final int getSyntaxId() {
    // Same precondition as getSource: the instance must not be empty.
    return expression.getSyntaxId();
  }

  @Override
  public boolean equals( Object obj ) {
    if (obj != null && obj instanceof PropertyRuleCode) {
      PropertyRuleCode prc = (PropertyRuleCode)obj;
      // Equality follows toString. Two JEXL codes are equal when their right sides match, and two
      // empty instances are always equal because both print "".
      return this.toString().equals(prc.toString());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Built from toString so that it stays consistent with equals.
    return this.toString().hashCode();
  }

  /**
   * Returns THE right side only when the syntax is JEXL (syntax id 1).
   * For the Java syntax (syntax id 0), it merges both side with the '=' sign then the right side.
   */
  @Override
  public String toString() {
    // Example: Java code with left side "int result" and right side "value * 2" prints "int result
    // = value * 2". JEXL code prints only "value * 2".
    if (isEmpty()) {
      return "";
    } else if (expression.getSyntaxId() == 1) {
      return rightSide;
    } else if (expression.getSyntaxId() == 0) {
      return leftSide + " = " + rightSide;
    } else {
      return "";
    }
  }
}
