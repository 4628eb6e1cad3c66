package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.dictionary.impl.AbstractDevicePCode;

/**
 * The abstract implementation for all "setMeasurementCalibration" PCodes' arguments.
 *
 */
public abstract class AbstractSetMeasurementCalibration extends AbstractDevicePCode implements SetMeasurementCalibration
{
	
	/**
	 * Construction.
	 *
	 * @param opcodeLiteral			the opcode literal
	 * @param opcodeDesc			the opcode description
	 * @param opcodeId				the opcode Id
	 * @param arguments				the list of all arguments
	 */
	public AbstractSetMeasurementCalibration(String opcodeLiteral, String opcodeDesc, byte opcodeId, Argument[] arguments)
	{
		super(opcodeLiteral, opcodeDesc, opcodeId, arguments);
	}

	public String getValue(ArgumentSignature argument)
	{
		// The offset comes from the argument registered under the signature's literal, while the
		// switch below uses the signature's own type.
		int offset = getArgument(argument.getLiteral()).getOffset();
		String toReturn = null;
		switch(argument.getType())
		{
			case BYTE: 
			{
				toReturn = String.valueOf(binary.get(offset));
				break;
			}
			case INT:
			{
				toReturn = String.valueOf(binary.getInt(offset));
				break;
			}
			// Only BYTE and INT are handled; SHORT, STRING and every other type throw
			// IllegalArgumentException.
			default:
			{
				throw new IllegalArgumentException("Unsupported type.");
			}
		}
		return toReturn;
	}
	
	public void setValue(ArgumentSignature argument, String value)
	{
		int offset = getArgument(argument.getLiteral()).getOffset();
		switch(argument.getType())
		{
			case BYTE: 
			{
				// Byte.valueOf throws NumberFormatException for text outside -128..127, e.g.
				// "200", so nothing is written on a bad value.
				binary.put(offset, Byte.valueOf(value));
				break;
			}
			case INT:
			{
				binary.putInt(offset, Integer.valueOf(value));
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Unsupported type.");
			}
		}
	}
	
}
