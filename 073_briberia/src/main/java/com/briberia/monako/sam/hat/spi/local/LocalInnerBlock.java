/*
 * Keeps an ordered list of child inner blocks, filled through insertSubBlock and read either as an
 * array copy or by a linear lookup on each child's model id.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class LocalInnerBlock implements an inner block that may hold
 * sub-blocks.
 * 
 * @see InnerBlock
 */
public class LocalInnerBlock extends AbstractBlock implements InnerBlock 
{
	/**
	 * List of sub-blocks held by this block.
	 */
	private List<InnerBlock>	subBlocks = new ArrayList<InnerBlock>();

	/**
	 * Constructor, simply chain it to the AbstractBlock constructor.
	 */
	public LocalInnerBlock(int theIndex, URINode theURI, DataGroup theModelDataGroup, Block theParent
			, Registry theRegistry) 
	{
		super(theIndex, theURI, theModelDataGroup, theParent, theRegistry);
	}

	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);		
	}

	public InnerBlock[] getSubBlockArray()
	{
		// Builds a new array sized to the list, so a caller changing the array leaves the list
		// unchanged.
		return subBlocks.toArray(new InnerBlock[subBlocks.size()]);
	}

	public void insertSubBlock(InnerBlock aBlock)
	{
		// Null is ignored, but duplicates are not checked, so the same block can be added twice.
		if (aBlock != null)
			subBlocks.add(aBlock);

	}

	public boolean isInnerBlock() {
		return true;
	}

	/**
	 * Scans in insertion order and returns the first child whose model id equals id, or null when
	 * none match or the list is empty.
	 */
	public InnerBlock getSubBlock (String id) {
		Iterator<InnerBlock> iter = subBlocks.iterator();
	    while(iter.hasNext()) {
	    	InnerBlock innerBlock = iter.next();
	        if (innerBlock.getModel().getId().equals(id)) {
	            return innerBlock;
	        }
	    }
	    return null;
	}
}
