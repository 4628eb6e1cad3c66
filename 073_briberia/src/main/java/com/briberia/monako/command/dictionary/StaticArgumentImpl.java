/*
 * An argument whose byte offset is fixed at construction, with position and signature handed to
 * AbstractArgument. Its bit and byte sizes are read from the inherited signature on each call.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

public class StaticArgumentImpl extends AbstractArgument
{
	private final int offset; 

	public StaticArgumentImpl( int position, ArgumentSignature signature,  int offset)
	{
		super(position,signature);
		this.offset=offset;
	}

	@Override
	public int getOffset()
	{
		return this.offset;
	}

	@Override
	public int getBitsSize()
	{
		return this.signature.getBitsSize();
	}

	@Override
	public int getBytesSize()
	{
		return this.signature.getBytesSize();
	}

	public void setPcode( PCode p )
	{
	}

}
