/*
 * A row filter for the jdesktop decorator pipeline, where subclasses supply the acceptance test
 * and the disabled switch. filter records accepted input rows in toPrevious (output row to input
 * row), then inverts that into fromPrevious (input row to output row). reset has to run before
 * filter, because it empties toPrevious and sizes fromPrevious to the input. While disabled,
 * getSize and both translations pass rows straight through.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdesktop.swing.decorator.Filter;

public abstract class TableFilter extends Filter
{
	private List<Integer> toPrevious;
	private List<Integer> fromPrevious;

	public TableFilter()
	{
		this(0);
	}

	/**
	 * @param col
	 */
	public TableFilter(int col)
	{
		super(col);
	}

	/**
	 * @return true if this filter lets every row through unchanged.
	 */
	protected abstract boolean isDisabled();

	protected abstract boolean isRowAccepted(int row);

	/**
	 *
	 * @see org.jdesktop.swing.decorator.Filter#init()
	 */
	@Override
	protected void init()
	{
		this.toPrevious = new ArrayList<Integer>();
		this.fromPrevious = new ArrayList<Integer>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void reset()
	{
		this.toPrevious.clear();
		// -1 marks input rows that were not accepted, so translateFromPreviousFilter returns -1
		// for them.
		Integer none = new Integer(-1);
		int inputSize = getInputSize();
		fromPrevious = new ArrayList<Integer>(inputSize);
		for (int i = 0; i < inputSize; i++)
		{
			fromPrevious.add(i, none);
		}
	}

	/**
	 * For example, with 5 input rows of which rows 1 and 3 are accepted, toPrevious [1,3] becomes
	 * fromPrevious [-1,0,-1,1,-1].
	 */
	protected void generateMappingFromPrevious()
	{
		int outputSize = toPrevious.size();
		for (int i = 0; i < outputSize; i++)
		{
			Integer index = toPrevious.get(i);
			fromPrevious.set(index, new Integer(i));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void filter()
	{
		if (isDisabled())
		{
			return;
		}
		int inputSize = getInputSize();
		for (int i = 0; i < inputSize; i++)
		{
			if (isRowAccepted(i))
			{
				// Rows are appended in ascending input order, so the output keeps the input's row
				// order.
				toPrevious.add(new Integer(i));
			}
		}
		generateMappingFromPrevious();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSize()
	{
		if (isDisabled())
		{
			return getInputSize();
		}
		return toPrevious.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int translateFromPreviousFilter(int row)
	{
		// Rows outside the mapping, and every row while disabled, pass through unchanged.
		if (isDisabled() || !hasIndex(fromPrevious, row))
		{
			return row;
		}
		return fromPrevious.get(row).intValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int translateToPreviousFilter(int row)
	{
		// There is no isDisabled check here because a disabled filter adds nothing after reset,
		// which leaves toPrevious empty so that every row passes through.
		if (!hasIndex(toPrevious, row))
		{
			return row;
		}
		return toPrevious.get(row).intValue();
	}

	protected static boolean hasIndex(Collection<?> list, int row)
	{
		return row >= 0 && row < list.size();
	}
}
