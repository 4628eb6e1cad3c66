package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

/**
 * The implementation for all dynamically allocable (a.k.a. variable length) PCode arguments.
 * 
 */
public class DynamicArgumentImpl extends AbstractArgument implements DynamicArgument
{

	/**
	 * Construction.
	 * 
	 * @param position
	 *            the position in the parent binary structure
	 * @param signature
	 *            the argument signature
	 * @param offset
	 *            The argument offset within the parent PCode binary image.
	 * @param pcode
	 *            The reference PCode
	 */
	public DynamicArgumentImpl(int position, ArgumentSignature signature, int offset, PCode pcode)
	{
		super(position, signature);
		this.offset = offset;
		// The PCode may be null here and set later through setPcode.
		this.pcode = pcode;
	}

	@Override
	public int getOffset()
	{
		return offset;
	}

	@Override
	public void setOffset(int v)
	{
		this.offset = v;
	}

	@Override
	public int getBitsSize()
	{
		// For example, a 7-byte string argument gives 56 bits.
		return getBytesSize() * 8;
	}

	@Override
	public int getBytesSize()
	{
		// A STRING is stored as a SHORT length prefix followed by its data.
		if (this.signature.getType().equals(ArgumentType.STRING))
		{
			if (pcode != null)
			{
				// The short at the offset is the data length; a length of 5 gives 5 + 2 = 7 bytes.
				return pcode.getBinary().getShort(this.offset) + ArgumentType.SHORT.getBytes();
			}
			// With no PCode attached only the 2-byte length prefix can be counted.
			return ArgumentType.SHORT.getBytes();
		}
		else
		{
			return this.signature.getBytesSize();
		}
	}

	@Override
	public void setPcode(PCode pcode)
	{
		this.pcode = pcode;
	}

	@Override
	public String toString()
	{
		return ("position: " + getPosition() + " offset: " + getOffset());
	}

	private int offset;

	private PCode pcode;

}
