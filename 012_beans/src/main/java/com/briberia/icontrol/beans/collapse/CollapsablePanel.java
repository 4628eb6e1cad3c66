/*
 * Puts the given panels, in array order, into a CollapsableLayout with constraints built from
 * per-panel percentages or fixed lengths. The layout reports its content size back through
 * layoutSize. This panel passes the size on to the CollapsablelayoutListener as a frame-sized
 * total, but only when it has changed.
 */
package com.briberia.icontrol.beans.collapse;

import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;


public class CollapsablePanel extends JPanel implements LayoutResizeListener
{

private static final long	serialVersionUID	= 8738337036995440162L;

CollapsableLayout			l;

CollapsablelayoutListener	listener;

public static final int		HORIZONTAL			= 0;

public static final int		VERTICAL			= 1;

int							w					= -1, h = -1;

public CollapsablePanel(JComponent[] panels, double[] percentages, int orientation,
		CollapsablelayoutListener listener)
{

	l = new CollapsableLayout(orientation, panels.length, this);
	this.listener = listener;
	setLayout(l);

	for (int i = 0; i < panels.length; i++)
	{
		add(panels[i], new CollapsableConstraint(i, percentages[i]));
	}
}

public CollapsablePanel(JComponent[] panels, double[] lengths_percentages, boolean[] fixeds,
		int orientation, CollapsablelayoutListener listener)
{

	l = new CollapsableLayout(orientation, panels.length, this);
	this.listener = listener;
	setLayout(l);

	for (int i = 0; i < panels.length; i++)
	{
		if (fixeds[i])
			add(panels[i], new CollapsableConstraint(i, (int) lengths_percentages[i]));
		else
			add(panels[i], new CollapsableConstraint(i, lengths_percentages[i]));
	}
}

public void collapse(int idxPanel, boolean expand)
{
	l.collapse(idxPanel, expand);
}

public void layoutSize(int w, int h)
{

	// Repeated reports of the same size are dropped.
	if (this.w != w || this.h != h)
	{
		this.w = w;
		this.h = h;
		if (listener != null)
		{

			// add the native frame caption and border sizes to the content size
			Integer value = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty(
					"win.frame.captionHeight");

			int hAdd = value == null ? 23 : value.intValue();
			value = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty(
					"win.frame.sizingBorderWidth");
			// With no desktop properties, content of 300x200 becomes 308x231 (4 px border on each
			// side, 23 px caption).
			int wAdd = value == null ? 4 : value.intValue() + 3;
			listener.sizeChanged(w + wAdd * 2, h + hAdd + wAdd * 2);
		}
	}

}

/**
 * After this, collapse must not be called, since l is null.
 */
public void cleanUp()
{
	listener = null;
	l.listener = null;
	l = null;
}


}
