package com.briberia.monako.sam;

import com.briberia.commons.expression.Expression;
import com.briberia.commons.expression.ExpressionContext;
import com.briberia.commons.expression.ExpressionFactory;
import com.briberia.commons.lang.PrimitiveInfo;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.mutable.Mutable;
import org.apache.commons.lang.mutable.MutableByte;
import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.lang.mutable.MutableFloat;
import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang.mutable.MutableLong;
import org.apache.commons.lang.mutable.MutableShort;

/**
 * Provides helper methods to extract properties infos.
 *
 */
public abstract class PropertyRuleCodeHelper {

  public static final String EQUAL = "=";
  public static final String SPACE = " ";
  /** EL like expression with the property value as the argument. */
  public static final String VALUE_PARAMETER_KEYWORD = "(value)";
  /** Variable name for the property initial value in a given (excerpt from a) Java rule code too. */
  public static final String INTIAL_KEYWORD = "initial";
  /** Mandatory variable name for the property maximum value in a given (excerpt from a) Java rule code too. */
  public static final String MAX_KEYWORD = "max";
  /** Mandatory variable name for the property minimum value in a given (excerpt from a) Java rule code too. */
  public static final String MIN_KEYWORD = "min";
  /**
   * MessageFormat argument slots: {0} becomes "(value)", {1} the initial value, {2} the minimum
   * and {3} the maximum.
   */
  public static final int VALUE_INDEX = 0;
  /** Initial key for message format. */
  public static final int INITIAL_INDEX = 1;
  /** The minimum key for message format. */
  public static final int MIN_INDEX = 2;
  /** The maximum key for message format. */
  public static final int MAX_INDEX = 3;
  public static final String OPEN_TOKEN = "{";
  public static final String CLOSE_TOKEN = "}";
  /**
   * These evaluate to "{1}", "{3}" and "{2}"; they must stay in step with the indexes above.
   */
  public static final String INITIAL_PARAMETER_TOKEN = OPEN_TOKEN + INITIAL_INDEX + CLOSE_TOKEN;
  public static final String MAX_PARAMETER_TOKEN = OPEN_TOKEN + MAX_INDEX + CLOSE_TOKEN;
  public static final String MIN_PARAMETER_TOKEN = OPEN_TOKEN + MIN_INDEX + CLOSE_TOKEN;

  private PropertyRuleCodeHelper() {

  }

  /**
   * Returns a mutable instance.
   * <pre>
   *  Mutable mutable = PropertyRuleCodeHelper.newMutable(PrimitiveInfo.INT);
   * </pre>
   * @throws IllegalArgumentException Unsupported primitive type info.
   * @param aType
   * @return
   */
  public static Mutable newMutable(PrimitiveInfo aType) {
    // Value 4 has no case, so it fails like any other unlisted value.
    Mutable r = null;
    // Primitive type values: 0 byte, 1 short, 2 int, 3 long, 5 float, 6 double
    switch (aType.getValue()) {
      case 0:
        r = new MutableByte();
        break;
      case 1:
        r = new MutableShort();
        break;
      case 2:
        r = new MutableInt();
        break;
      case 3:
        r = new MutableLong();
        break;
      case 5:
        r = new MutableFloat();
        break;
      case 6:
        r = new MutableDouble();
        break;
      default:
        throw new IllegalArgumentException("Can not create mutable from property type " + aType.getName());
    }
    return r;
  }



  public static PropertyRuleCode buildRuleCode( String theRuleSource, int theMin, int theMax, int theInitial )
      throws RuleDecodingException {
    if (StringUtils.isBlank(theRuleSource)) {
      return null;
    }
    PropertyRuleCode rule = null;
    final int syntaxId = getSyntaxId(theRuleSource);
    if (syntaxId == 1) {
      rule = parseJEXLCode(theRuleSource, theMin, theMax, theInitial);
    } else if (syntaxId == 0) {
      rule = parseJavaCode(theRuleSource, theMin, theMax, theInitial);
    } else {
      throw new RuleDecodingException("Unknown syntax id " + syntaxId );
    }
    return rule;
  }


  /**
   * Returns the syntax id of the rule source: 1 for JEXL, 0 for Java.
   * @param sourceLine
   * @return
   * @see #getSyntaxTag(String)
   */
  private static int getSyntaxId(String sourceLine) {
    int result = 0;
    // Case-sensitive, and the tag must be followed by a space. "@jexl" alone or "@JEXL x" is
    // treated as Java.
    if (sourceLine.trim().startsWith("@jexl ")) {
      result = 1;
    }
    return result;
  }

  /**
   * Returns the expression label for the specified source rule code.
   * @param sourceLine
   * @return
   * @see #getSyntaxId(String)
   */
  private static String getSyntaxTag(String sourceLine) {
    String result = "@java ";
    if (getSyntaxId(sourceLine) == 1) {
      result = "@jexl ";
    }
    return result;
  }

  /**
   * Returns the clean source only, removing all command and special code when applicable.
   * @param aSourceLine
   * @return
   */
  private static String cleanSource(String aSourceLine) {
    String result = aSourceLine.trim();
    // Example: "@jexl value * 2" becomes "value * 2;". The "@java " tag is removed without adding
    // a semicolon, and untagged text is only trimmed.
    if (StringUtils.isNotBlank(result) && result.startsWith("@")) {
      if (result.startsWith("@jexl ")) {
        result = result.substring("@jexl ".length()).trim();
        if (result.length() > 0 && !result.endsWith(";")) {
          result += ";"; // Insurance to (almost) insure the result form a statement
        }
      } else if (result.startsWith("@java ")) {
        result = result.substring("@java ".length()).trim();
      }
    }
    return result;
  }


  /**
   *
   * @param source
   * @param minValue
   * @param maxValue
   * @param initialValue
   * @return
   */
  private static String substituteParameters(String source, int minValue, int maxValue, int initialValue) {
    if (source == null) {
      return null;
    }
    // The numbers are passed as plain decimal strings, so a max of 1000 stays "1000" whatever the
    // default locale. In the source, single quotes act as escapes and
    // braces must hold valid argument indexes, or format throws IllegalArgumentException.
    final Object[] parameters = new Object[4];
    parameters[VALUE_INDEX] = VALUE_PARAMETER_KEYWORD;
    parameters[INITIAL_INDEX] = String.valueOf(initialValue);
    parameters[MIN_INDEX] = String.valueOf(minValue);
    parameters[MAX_INDEX] = String.valueOf(maxValue);
    // Example: "{0} * 2 + {2}" with min 5 gives "(value) * 2 + 5".
    return MessageFormat.format(source, parameters);
  }



  /**
   *
   * @param theRule
   * @param theMin
   * @param theMax
   * @param theInitial
   * @return
   * @throws RuleDecodingException
   */
  private static PropertyRuleCode parseJEXLCode(String theRule, int theMin, int theMax, int theInitial)
      throws RuleDecodingException {
    assert getSyntaxId(theRule.trim()) == 1 : "Invalid builder for syntaxId tag " + getSyntaxTag(theRule.trim());
    String source = cleanSource(theRule);
    String leftSide = "";
    // For JEXL the whole cleaned source is the right side and the left side stays empty.
    // Parameters are substituted before the expression is built.
    String rightSide = substituteParameters(source, theMin, theMax, theInitial);
    final Expression exp =
        ExpressionFactory.createExpression(rightSide, 1);
    PrimitiveInfo resultType = PrimitiveInfo.INT;

    // A trial run with value set to the initial value determines the result type. A non-Number
    // result keeps INT. Any failure, including an unsupported Number class, becomes a
    // RuleDecodingException without the original exception attached.
    try {
      // Evaluate exp
      ExpressionContext ctx = ExpressionFactory.createExpressionContext(1);
      Integer i = new Integer(theInitial);
      ctx.setVar("value", i);
      Object r = exp.evaluate(ctx);
      // Destroy for g.c.
      ctx = null;
      i = null;

      if (r instanceof Number) {
        if (r instanceof Short) {
          resultType = PrimitiveInfo.SHORT;
        } else if (r instanceof Byte) {
          resultType = PrimitiveInfo.BYTE;
        } else if (r instanceof Float) {
          resultType = PrimitiveInfo.FLOAT;
        } else if (r instanceof Double) {
          resultType = PrimitiveInfo.DOUBLE;
        } else if (r instanceof Long) {
          resultType = PrimitiveInfo.LONG;
        } else if (r instanceof Integer) {
          resultType = PrimitiveInfo.INT;
        } else {
          throw new RuleDecodingException("Unsupported return type class: " + r.getClass().getName() );
        }
      }
    } catch (Exception e) {
      throw new RuleDecodingException("Unable to evaluate rule '" + source + "' with initial value " + theInitial + " as an argument");
    }
    PropertyRuleCode rule =
        new PropertyRuleCode(exp, resultType, leftSide, rightSide);
    return rule;
  }

  /**
   *
   * @param theRule
   * @param theMin
   * @param theMax
   * @param theInitial
   * @return
   * @throws RuleDecodingException
   */
  private static PropertyRuleCode parseJavaCode(String theRule, int theMin, int theMax, int theInitial)
      throws RuleDecodingException {
    assert getSyntaxId(theRule.trim()) == 0 : "Invalid builder for syntaxId tag " + getSyntaxTag(theRule.trim());
    String source = cleanSource(theRule);
    // First into two parts
    String[] sideTokens = StringUtils.split(source, EQUAL, 2);
    if (sideTokens.length != 2) {
      throw new RuleDecodingException("decode - The rule code does not contains two sides (or an equal sign)");
    }
    String leftSide = sideTokens[0].trim();
    // Second, verify that the first token is composed of a primitive type and the 'result' keyword
    String[] leftSideTokens = leftSide.split(SPACE);
    if (leftSideTokens.length == 2) {
      // Verify the first primitive token
      PrimitiveInfo resultType = PrimitiveInfo.getEnum(leftSideTokens[0]);
      if (resultType == null) {
        throw new RuleDecodingException("buildRuleCode() - The left side primitive is invalid; found: " + leftSideTokens[0]);
      }

      // Also that teh name of variable the right side is assign to is the 'result'
      if (!leftSideTokens[1].trim().equals("result")) {
        throw new RuleDecodingException("buildRuleCode() - The left side variable name is not equals to the mandatory 'result' keyword value. Found: " + leftSideTokens[1]);
      }

      // Only the right side gets parameter substitution; the left side is used as written.
      String rightSide = substituteParameters(sideTokens[1].trim(), theMin, theMax, theInitial);

      // Create the rule source
      final String code =
          new StringBuilder(leftSide).append(SPACE).append(EQUAL).append(SPACE).append(rightSide).toString();

      // Java code is not trial-evaluated; its result type is the primitive declared on the left
      // side.
      final Expression exp =
          ExpressionFactory.createExpression(code, 0);

      final PropertyRuleCode rule =
          new PropertyRuleCode(exp, resultType, leftSide, rightSide);
      return rule;

    } else {
      throw new RuleDecodingException("buildRuleCode() - The left side requires a minimum of two tokens: primitive type and the 'result' keyword. Left side=" + leftSide);
    }
  }
}
