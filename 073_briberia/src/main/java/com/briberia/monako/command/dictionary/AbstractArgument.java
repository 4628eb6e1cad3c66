package com.briberia.monako.command.dictionary;

/**
 * The abstract implementation for argument information.
 * 
 *
 */
public abstract class AbstractArgument implements Argument
{
	
	/**
	 * 
	 * Construction.
	 *
	 * @param position			The argument position in the parent binary structure
	 * @param theSignature		The argument signature
	 */
	public AbstractArgument(int position,
			ArgumentSignature theSignature)
	{
		this.position = position;
		this.signature = theSignature;
	}

	/**
	 * Offset and sizes are left to subclasses because a variable-length argument works them out
	 * from its PCode image.
	 */
	@Override
	public abstract int getOffset();

	@Override
	public ArgumentSignature getSignature()
	{
		return this.signature;
	}

	@Override
	public abstract int getBitsSize();

	@Override
	public abstract int getBytesSize();

	/**
	 * Literal, type and description all come from the shared signature, so arguments built from
	 * one signature differ only in position and offset.
	 */
	@Override
	public String getLiteral()
	{
		return signature.getLiteral();
	}

	@Override
	public ArgumentType getType()
	{
		return signature.getType();
	}

	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public String getDescription()
	{
		return this.signature.getDescription();
	}

	private final int position;
	
	/**
	 * The argument signature
	 */
	protected final ArgumentSignature signature;
}
