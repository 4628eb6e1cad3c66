package com.briberia.monako.sam;

import com.briberia.commons.lang.PrimitiveInfo;
import com.briberia.monako.data.PrimitivePropertyType;

/**
 * Standardized type used by the <i>monako</i> system to describe property types.
 *
 * <p>
 * In addition to the primitive types <i>Type</i> also provides string representation of any 
 * primitive type arrays  in the form:
 * </p>
 *
 * <p>
 *  <code>primitive type[array dimension]</code>
 * </p>
 *
 * <p>
 * For example an integer type array of four elements is represented as:
 * </p>
 *
 * <p>
 * <code>int[4]</code>
 * </p>
 *
 * <table>
 *     <tr>
 *         <td>primitive types</td>
 *         <td>byte<br/>short<br/>char<br/>int<br/>long<br/>float<br/>double<br/></td>
 *     </tr>
 *     <tr>
 *         <td>array syntax</td>
 *         <td>primitive type<code>[</code>array dimension<code>]</code></td>
 *     </tr>
 *     <tr>
 *         <td>array examples</td>
 *         <td>byte[2]<br/>short[2]<br/>char[20]<br/>int[36]<br/>long[12]<br/>float[2]<br/>double[6]<br/></td>
 *     </tr>
 * </table>
 *
 * <p>
 * An instance of the <i>Type</i> class is <i>immutable</i>, it's state can not be modified
 * after the object is constructed.
 * </p>
 *
 */
public class Type {

    /**
     * static instance of the byte <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type BYTE_TYPE = new Type(PrimitivePropertyType.BYTE);

    /**
     * static instance of the short <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type SHORT_TYPE = new Type(PrimitivePropertyType.SHORT);

    /**
     * static instance of the char <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type CHAR_TYPE = new Type(PrimitivePropertyType.CHAR);

    /**
     * static instance of the int <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type INTEGER_TYPE = new Type(PrimitivePropertyType.INTEGER);

    /**
     * static instance of the long <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type LONG_TYPE = new Type(PrimitivePropertyType.LONG);

    /**
     * static instance of the float <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type FLOAT_TYPE = new Type(PrimitivePropertyType.FLOAT);

    /**
     * static instance of the double <i>Type</i>, it is a singleton and can not be modified.
     */
    public static final Type DOUBLE_TYPE = new Type(PrimitivePropertyType.DOUBLE);

    /**
     * Markers parse searches for. A literal may hold only one opening bracket, and the first
     * closing bracket ends the length.
     */
    public static final String ARRAY_OPENING_BRACKET = "[";

    public static final String ARRAY_CLOSING_BRACKET = "]";
    
    /**
     * Full representation of what this type is.
     */
    private final String literal;

    /**
     * Primitive type of this instance.
     */
    private PrimitivePropertyType primitiveType;
    
    /**
     * If this type is an array of a primitive type the value is <i>true</i> <i>false</i>
     * if this instance represents a simple primitive type.
     */
    private boolean array = false;

    /**
     * Length of this primitive types array.
     */
    private int length = 1;
 
    /**
     * Creates an instance of <i>Type</i> using the provided primitive type.
     * 
     * @param thePrimitiveType The primitive type to be used to create this instance of <i>Type</i>.
     */
    private Type(PrimitivePropertyType thePrimitiveType) {

        // The literal is the primitive type's own name, so equals and hashCode of these singletons
        // follow that name.
        literal = thePrimitiveType.getName();

        primitiveType = thePrimitiveType;

        // Plain primitive types always report a length of 1.
        length = 1;
    }
    
    
    /**
     * Creates an instance of <i>Type</i>, this constructor is private and is only used to create
     * the <i>Type</i> objects that represents primitive arrays.
     * 
     * @param literal Literal representation of the an array of a primitive type, should have 
     * the form:
     * <p>
     * <code>primitive type[array dimension]</code>
     * </p>
     */
    private Type(String  literal, PrimitivePropertyType primitiveType, boolean array, int length) {
        // Array instances keep the literal exactly as given, untrimmed. "int[4]" and "int[ 4 ]"
        // therefore share a primitive type and length but are not equal.
        this.literal = literal;
        this.primitiveType = primitiveType;
        this.array = array;
        this.length = length;
    }
    
    /**
     * Returns the instance of the <i>Type</i> that matches the specified literal.
     *
     * <p>
     * For a list of the valid literals see the class level documentation.
     * </p>
     *
     * @return The <i>Type</i> instance that matches the specified literal.
     */
    public static Type getType(String theLiteral) {
        
        // Plain primitive literals yield the shared constants, so == works for them. Each array
        // literal yields a new instance, which must be compared with equals.
        return parse(theLiteral);
    }

    /**
     * Creates an <i>Type</i> objects value representation of the string literal.
     *
     * <p>
     * For a list of the valid literals see the class level documentation.
     * </p>
     *
     * @param theLiteral Literal representation of the <i>Type</i> object instance the method
     * will return.
     *
     * @return <i>Type</i> object that matches the specified literal.
     *
     * @throws IllegalArgumentException Is thrown if the array notation of the literal is malformed,
     */
    private static Type parse(String theLiteral) {
        
        // Whether the literal describes an array of a primitive type.
        boolean array = false;

        // If the literal is an array then the value is the array size as specified in between
        // the opening and closing bracket. If the literal is not an array then this value is set
        // to one and the array attribute set to false.
        int length = 1;
        
        // A null literal throws NullPointerException here. For "int[4]" the opening bracket is at
        // 3 and the closing one at 5, giving the left token "int" and the length token "4".
        int openBracketIndex = theLiteral.indexOf(ARRAY_OPENING_BRACKET);

        PrimitivePropertyType primitiveType;
         // A leading bracket, as in "[4]", leaves no room for the primitive type.
         if (openBracketIndex == 0) {
            
            throw new IllegalArgumentException("parse - The primitive type is missing at the "
                    + "begining of the literal: " + theLiteral);
        } else if (openBracketIndex > 0) {
            
            // The literal can contain only one opening bracket.
            if (theLiteral.indexOf(ARRAY_OPENING_BRACKET, openBracketIndex + 1) >= 0) {

                throw new IllegalArgumentException("parse - The literal contains more then one "
                        + "open bracket: " + theLiteral);
            }
        
            // Get the position on the closing bracket for array literals. 
            int closeBracketIndex = theLiteral.indexOf(ARRAY_CLOSING_BRACKET);

            if (closeBracketIndex < 0) {
            
                throw new IllegalArgumentException("parse - The closing bracket is missing in "
                        + "literal: " + theLiteral);
            }
        
            // Rejects literals such as "int]4[", where the first closing bracket comes before the
            // opening one.
            if (openBracketIndex > closeBracketIndex) {
            
                throw new IllegalArgumentException("parser - The literal opening and closing "
                        + "brackets are in wrong order: " + theLiteral);
            }

            String leftToken = theLiteral.substring(0, openBracketIndex).trim();
            primitiveType = PrimitivePropertyType.getEnum(leftToken);
            if (primitiveType == null) {

                throw new IllegalArgumentException("parse - The literal is not a known valid "
                        + "primitive type: " + theLiteral);
            }
            String lengthToken = theLiteral.substring(openBracketIndex + 1, closeBracketIndex).trim();
            // A non-numeric length throws NumberFormatException, which is itself an
            // IllegalArgumentException.
            length = Integer.parseInt(lengthToken);
            array = true;
        } else {

            // With no opening bracket, a lone closing bracket, as in "int]", is rejected.
            int closeBracketIndex = theLiteral.indexOf(ARRAY_CLOSING_BRACKET);

            if (closeBracketIndex >= 0) {

                throw new IllegalArgumentException("parse - Invalid format; found a type literal with "
                        + "a close braket and no opening braket" + theLiteral);
            }

            array = false;
            // Unlike the array branch, the literal is not trimmed before the lookup.
            primitiveType = PrimitivePropertyType.getEnum(theLiteral);
            if (primitiveType == null) {

                throw new IllegalArgumentException("parse - The literal is not a known valid "
                        + "primitive type: " + theLiteral);
            }
        }

        if (!array) {

            // Returns the shared singleton rather than building a new object.
            if (primitiveType == PrimitivePropertyType.BYTE) {

                return BYTE_TYPE;
            } else if (primitiveType == PrimitivePropertyType.SHORT) {

                return SHORT_TYPE;
            } else if (primitiveType == PrimitivePropertyType.CHAR) {

                return CHAR_TYPE;
            } else if (primitiveType == PrimitivePropertyType.INTEGER) {

                return INTEGER_TYPE;
            } else if (primitiveType == PrimitivePropertyType.LONG) {

                return LONG_TYPE;
            } else if (primitiveType == PrimitivePropertyType.FLOAT) {

                return FLOAT_TYPE;
            } else {

                // Any primitive type not matched above maps to DOUBLE_TYPE.
                return DOUBLE_TYPE;
            }
        } else {

            return new Type(theLiteral, primitiveType, array, length);
        }
    }

    /**
     * Return whether or not this type represents a primitive type or a primitive type array.
     *
     * @return If this type represents an array of primitive types it returns  the value is <i>true</i> <i>false</i>
     * if this instance represents a simple primitive type.
     */
    public boolean isArray() {
        
        return array;
    }
    
    /**
     * Returns the length of the primitive arrays.
     *
     * @return Always returns <i>1</i> if the type is not an array, otherwise returns the
     * length of the array as specified in the nototation when the instance of the <i>Type</i>
     * object was created.
     */
    public int getLength() {

        return length;
    }
    
    /**
     * Returns the literal representation of the kind of type represented by this instance.
     *
     * @return The literal representation of the kind of type represented by this instance.
     */
    public String getLiteral() {

        return literal;
    }

    /**
     * Returns the integer value associated to this type.
     * 
     * @return The integer value associated to this type.
     */
    public int getValue() {

        // Delegates to the primitive type, so an array type reports the same value as its element
        // type.
        return primitiveType.getValue();
    }

    /**
     * Get the primitive type associated with this type.
     * 
     * @return Primitive type associated with this type.
     */
    public PrimitivePropertyType getPrimitiveType() {
        return primitiveType;
    }

    /**
     * Returns a hash code value for this primitive type.
     *
     * @return A hash code value for this primitive type.
     */
    public int hashCode() {
        
        // Built from toString, which wraps the literal. Types with equal literals therefore hash
        // alike, keeping hashCode consistent with equals.
        return toString().hashCode();
    }
    
    /**
     * Indicates whether some other object is "equal to" this instance of <i>Type</i>.
     *
     * @return <i>true</i> if only if Object is a non-null object reference, is also a <i>Type</i>
     * and has the same <i>literal</i>.
     */
    public boolean equals(Object o) {
        
        // A null argument fails instanceof and yields false.
        if (o instanceof Type) {

            return literal.equals(((Type)o).literal);
        } else {

            return false;
        }
    }
    
    /**
     * Returns a string representation of this <i>Type</i> object.
     *
     * @return A (short) string description of this <i>Type</i> object.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Type [");
        buffer.append(literal);
        buffer.append("]");
        
        return buffer.toString();
    }

    /**
     * Maps each supported PrimitiveInfo constant to the shared singleton of the same primitive. A
     * null argument reaches the else branch, where calling getName on it throws
     * NullPointerException.
     */
    public static Type convertPrimitiveInfoToType(PrimitiveInfo primitiveInfo) throws InvalidTypeException {

        if (primitiveInfo == PrimitiveInfo.BYTE) {
        
            return Type.BYTE_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.SHORT) {
        
            return Type.SHORT_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.CHAR) {
        
            return Type.CHAR_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.INT) {
        
            return Type.INTEGER_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.LONG) {
        
            return Type.LONG_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.FLOAT) {
        
            return Type.FLOAT_TYPE;
        } else if (primitiveInfo == PrimitiveInfo.DOUBLE) {
        
            return Type.DOUBLE_TYPE;
        } else {
            
            throw new InvalidTypeException("PrimitiveInfo is not a suported type: "
                    + primitiveInfo.getName());
        }
    }

    
    /**
     * Thrown when an unsupported property type is presented.
     * 
     */
    static public class InvalidTypeException extends Exception {
        
        /**
         * Create the exception instance.
         *
         * @param msg Explictive message describing the actual exception cause.
         */
        public InvalidTypeException(String msg) {
            
            super(msg);
        }
    }
}
