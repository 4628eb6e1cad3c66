/*
 * A labelled check box whose shown state follows only values pushed in through updateValue, never
 * the user's clicks directly. A click is undone at once, turns the label red, goes to the
 * SelectionListener as 1 or 0 and starts a 2000 ms count on MillisCountTimer slot 0. A later
 * updateValue stops that count and shows the new value, while a timeout with no value restores the
 * last received state and the normal colour. The manualChange flag lets refresh and the undo step
 * set the box without being taken for a click.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class CheckBox2 extends JPanel implements SelectableObject, MillisCountTimerClient, ValueGetSupported
{
	private MyJCheckBox check;
	private JLabel txt;
	private JPanel contents;

	private SelectionListener listener;
	/**
	 * Last value received through updateValue, 1 meaning checked; this, not the user's click, is
	 * what getIntValue returns and refresh shows.
	 */
	private int receivedIndex;
	/**
	 * True except while refresh or the undo step sets the box; it starts false, but the
	 * constructor's updateValue runs refresh, which sets it true.
	 */
	private boolean manualChange;
	private boolean active = true;
	private BeanValueChangeListener changeListener;

	public CheckBox2(String name, int lines, int cols, int positionX, int positionY,boolean isFramed, String frameName)
	{
		removeAll();
		InsetPanel insetPanel;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		if (isFramed)
		{
			insetPanel = new InsetPanel(15, 5, 5, 5);
		}
		else
		{
			insetPanel = new InsetPanel(0, 5, 0, 0);
		}
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		add(insetPanel);
		contents = new JPanel();
		insetPanel.add(contents);
		contents.setLayout(new MTGridLayout(lines, cols));

		JPanel checkPanel = new JPanel();
		contents.add(checkPanel, new MTGridLayoutConstraint(positionX, positionY, 1, 1 ));
		checkPanel.setLayout(new BorderLayout());
		check = new MyJCheckBox();
		txt = new JLabel(name);
		txt.setFont(MTBeanConstants.fnt10);
		txt.addMouseListener(new MouseAdapter()
			{
			public void mouseClicked(MouseEvent me)
				{
				txtClick(me.getPoint());
				}
			});
		
		// adjusts size
		check.setPreferredSize(new Dimension(20, 32));
		check.setMaximumSize(new Dimension(20, 32));
		check.setMinimumSize(new Dimension(20, 32));
		
		check.addItemListener(new ItemListener()
			{
			public void itemStateChanged(ItemEvent evt)
				{
				checkItemStateChanged(evt);
				}
			});
		
		checkPanel.add(check, BorderLayout.WEST);
		checkPanel.add(txt, BorderLayout.CENTER);

		if (isFramed)
		{
			// A null title gives an empty border caption; any other is padded with one space each
			// side, so "Pump" shows as " Pump ".
			if (frameName == null)
			{
				frameName = "";
			}
			else
			{
				frameName = (new StringBuffer()).append(" ").append(frameName).append(" ").toString();
			}
			insetPanel.setBorder(BorderFactory.createTitledBorder
				(BorderFactory.createEtchedBorder(), frameName, TitledBorder.LEADING,
				TitledBorder.TOP, MTBeanConstants.fnt10,null));
		}
		MillisCountTimer.register(this, 1);
		// Starts unchecked; changeListener is still null here, so nobody is notified.
		updateValue(new int[]{0});
	}

	public void setBeanValueChangeListener(BeanValueChangeListener _l)
	{
		changeListener = _l;
	}

	public void setCheckBoxText(String label)
	{
		txt.setText(label);
	}

	public int getIntValue()
	{
		return(receivedIndex);
	}

	public String getStringValue()
	{
		return(null);
	}

	public JPanel getInsidePanel()
	{
		return(contents);
	}

	public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols)
	{
		contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
	}
	
	public void addSelectionListener(SelectionListener _listener)
	{
		listener = _listener;
	}

	/**
	 * Only isActive is used; the label and state arrays are ignored.
	 */
	public void updateGui(String[] _labels, boolean[] state, boolean isActive)
	{
		check.setEnabled(isActive);
		txt.setEnabled(isActive);
	}

	public void updateValue(int index[])
	{
		synchronized (this)
		{
			// A received value cancels the 2000 ms wait started by a click, so timeout will not
			// later overwrite it.
			MillisCountTimer.stopCount(this, 0);
		}
		receivedIndex = index[0];
		refresh();
		// Notified on every received value, even one equal to the current value.
		if (changeListener != null)
		{
			changeListener.valueChanged(this,0);
		}
	}
	public void updateIndex(int index)
	{
		updateValue(new int[]
			{
				index
			});
	}

	private void refresh()
	{
		manualChange = false;
		check.setSelected(receivedIndex == 1);
		txt.setForeground(MetalLookAndFeel.getControlTextColor());
		manualChange = true;
	}

	private void checkItemStateChanged(ItemEvent evt)
	{
		// Ignores the events fired by refresh and by the undo below, which both run with
		// manualChange false.
		if (!manualChange)
		{
			return;
		}
		// The requested state is read before the box is set back to the received value.
		boolean b = check.isSelected();
		manualChange = false;
		check.setSelected(receivedIndex == 1);
		manualChange = true;
		// Without a listener the click is simply undone and the label keeps its normal colour.
		if (listener != null)
		{
			txt.setForeground(Color.red);
			listener.select(this, b ? 1 : 0);
			synchronized (this)
			{
				// If no updateValue follows within 2000 ms, timeout runs refresh, which restores
				// the box and drops the red colour.
				MillisCountTimer.startCount(this, 0, 2000);
			}
		}
	}

	public void getInitialVal()
	{
		refresh();
	}

	public boolean isActive()
	{
		return active;
	}
	
	/**
	 * Afterwards no timeout arrives and clicks reach no listener; active lets callers see that the
	 * panel is dead.
	 */
	public void killIt()
	{
		MillisCountTimer.unregister(this);
		active = false;
		listener = null;
		changeListener=null;
	}

	public void timeout(int idx)
	{
		synchronized (this)
		{
			getInitialVal();
		}
	}

	private void txtClick(Point p)
	{
		String str = txt.getText();
		Graphics2D g = (Graphics2D)getGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		TextLayout layout = new TextLayout(str, txt.getFont(), frc);
		// Only clicks within the text width plus 3 px toggle the box; with text 40 px wide, a
		// click at x 42 counts and one at x 50 is ignored.
		if ((layout.getBounds().getWidth() + 3) >= p.x)
		{
			check.doCheckBoxClick();
		}
	}

	/**
	 * Exposes doClick so a click on the label text takes the same item-event path as a click on
	 * the box.
	 */
	class MyJCheckBox extends JCheckBox
	{
		void doCheckBoxClick()
		{
			doClick();
		}
	}
}
