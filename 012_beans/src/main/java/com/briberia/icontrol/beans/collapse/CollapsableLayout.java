/*
 * Places panels in a single row or column and lets single panels be hidden. Sizes are computed
 * once from each panel's CollapsableConstraint, against the container size captured at the first
 * invalidateLayout call with a nonzero size. Each later invalidation stacks the expanded panels
 * from offset 0, gives collapsed panels zero bounds and reports the summed extent to the
 * LayoutResizeListener. Components and constraints are kept in add order, which must match the
 * panel indices that collapse uses.
 */
package com.briberia.icontrol.beans.collapse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Vector;

public class CollapsableLayout implements LayoutManager2, Serializable
{

private static final long	serialVersionUID	= 712730207010969378L;

static final int			HORIZONTAL			= 0;

static final int			VERTICAL			= 1;

/**
 * Container size captured at the first invalidation with a nonzero size; it stays -1 until then
 * and is reset to -1 when either side is zero.
 */
private int					w					= -1, h = -1;

private Vector				comps				= new Vector();

private Vector				consts				= new Vector();

/**
 * Per-panel arrays, all sized to numberOfPanels and indexed in add order; panels start expanded
 * with -1 geometry.
 */
private boolean[]			expanded;

private int					lay;

LayoutResizeListener		listener;

private int[]				x, y;

private int[]				widths;

private int[]				heights;

private boolean				collapsing;

/**
 * Set while the listener is notified, so a resize it triggers does not re-enter invalidateLayout.
 */
private boolean				listenerResizing;

private int					initialW			= -1, initialHeight = -1;

/**
 * Panel sizes are computed only once, so later container resizes do not rescale panels.
 */
private boolean				calculationFinished	= false;

public CollapsableLayout(int lay, int numberOfPanels,
		LayoutResizeListener listener)
{
	this.lay = lay;
	this.listener = listener;
	expanded = new boolean[numberOfPanels];
	widths = new int[numberOfPanels];
	heights = new int[numberOfPanels];

	x = new int[numberOfPanels];
	y = new int[numberOfPanels];
	for (int i = 0; i < numberOfPanels; i++)
	{
		expanded[i] = true;
		widths[i] = -1;
		heights[i] = -1;
		x[i] = -1;
		y[i] = -1;
	}
	this.listener = listener;
}

public void collapse(int idxPanel, boolean expand)
{
	// Indices past the panel count are ignored; a negative index would throw.
	if (idxPanel < expanded.length)
	{
		if (expanded[idxPanel] != expand)
		{
			collapsing = true;
			expanded[idxPanel] = expand;
			
			
			// The listener must also be the Container being laid out, as CollapsablePanel is.
			invalidateLayout((Container) listener);
			collapsing = false;
		}
		
	}
}

public synchronized void invalidateLayout(Container target)
{

	// ignore re-entrant calls caused by the listener resizing the container
	if (listenerResizing)
		return;

	if (h == -1)
	{
		w = target.getWidth();
		h = target.getHeight();

	}
	if (w == 0 || h == 0)
	{
		h = -1;
		w = -1;
	}
	else
	{
		if (!calculationFinished)
		{
			calculateSizes();
			calculationFinished = true;
		}
		int acc = 0;
		if (lay == HORIZONTAL)
		{
			for (int i = 0; i < comps.size(); i++)
			{
				Component comp = (Component) comps.get(i);
				if (expanded[i])
				{
					int wPanel = widths[i];
					x[i] = acc;
					y[i] = 0;
					comp.setBounds(x[i], y[i], widths[i], heights[i]);
					acc += wPanel;
				}
				else
					comp.setBounds(0, 0, 0, 0);
			}

			listenerResizing = true;
			if (listener != null)
				listener.layoutSize(acc, h);
		}
		else
		{
			for (int i = 0; i < comps.size(); i++)
			{
				Component comp = (Component) comps.get(i);

				if (expanded[i])
				{
					x[i] = 0;
					y[i] = acc;
					comp.setBounds(x[i], y[i], widths[i], heights[i]);
					acc += heights[i];
				}
				else
					comp.setBounds(0, 0, 0, 0);
			}

			listenerResizing = true;
			if (listener != null)
				listener.layoutSize(w, acc);

		}
		listenerResizing = false;
		// doLayout reaches layoutContainer, which is empty, so the bounds set above stand.
		target.doLayout();

	}
}

private void calculateSizes()
{
	if (lay == HORIZONTAL)
	{
		int hPanel = h;
		int accW = 0;
		// Every panel but the last takes its constraint width; with w=500 and a 30% first panel of
		// two, the first gets 150 and the last gets 500-150=350.
		for (int i = 0; i < comps.size() - 1; i++)
		{
			CollapsableConstraint cons = (CollapsableConstraint) consts.get(i);
			int wPanel;
			if (cons.length != -1)
				wPanel = cons.length;
			else
				wPanel = (int) (w * (cons.percentage / 100));
			widths[i] = wPanel;
			heights[i] = hPanel;
			accW += wPanel;
		}
		widths[comps.size() - 1] = w - accW;
		heights[comps.size() - 1] = hPanel;
	}
	else
	{

		// Vertical panels each take their own constraint height with no remainder, so the heights
		// need not sum to h.
		int wPanel = w;
		for (int i = 0; i < comps.size(); i++)
		{
			CollapsableConstraint cons = (CollapsableConstraint) consts.get(i);
			int hPanel;
			if (cons.length != -1)
				hPanel = cons.length;
			else
				hPanel = (int) (h * (cons.percentage / 100));
			widths[i] = wPanel;
			heights[i] = hPanel;
		}
	}
}

/**
 * All placement happens in invalidateLayout.
 */
public void layoutContainer(Container target)
{


}

public void addLayoutComponent(Component comp, Object constraints)
{
	comps.add(comp);
	// Constraints must be CollapsableConstraint objects added in panel index order, because
	// calculateSizes casts them by position.
	consts.add(constraints);
}

public Dimension maximumLayoutSize(Container target)
{
	return new Dimension(1000000, 1000000);
}

public float getLayoutAlignmentY(Container target)
{
	return 0;
}

public void addLayoutComponent(String name, Component comp)
{

}

public float getLayoutAlignmentX(Container target)
{
	return 0;
}

public Dimension preferredLayoutSize(Container target)
{
	// Reports the captured size, which is -1 by -1 before the first invalidation with a nonzero
	// size.
	return new Dimension(w, h);
}

public void removeLayoutComponent(Component comp)
{
	int idx = comps.indexOf(comp);
	if (idx != -1)
	{
		comps.remove(idx);
		consts.remove(idx);
	}
}

public Dimension minimumLayoutSize(Container target)
{

	return new Dimension(0, 0);
}

}
