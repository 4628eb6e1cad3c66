package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.OptionBlock;

/**
 * Class LocalOptionBlock implements a local property block object for media option block definition,
 * based on the 'Option' model.
 * 
 * @see Option
 * @see Block
 */
public class LocalOptionBlock extends AbstractBlockProperty implements OptionBlock
{
	/**
	 * Constructor, simply chain it to the AbstractBlockProperty constructor.
	 */
	public LocalOptionBlock(Descriptor theDescriptor, Block theParent, Option theProp) 
	{
		super(theDescriptor, theParent, theProp);
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);	
	}

	public Option getOption() {
		// The constructor only accepts an Option as its property, so this cast holds.
		return (Option)getProperty();
	}

}
