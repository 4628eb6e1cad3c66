package com.briberia.icontrol.web.creator.outlookbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A stack of tabs, one button each: the buttons of the tabs up to the open one sit at the top,
 * the open tab's component fills the middle, and the other buttons sit at the bottom. A click
 * on a button opens its tab. Tabs are counted from 1; index -1 means no tab is open.
 */
public class ContextPanel extends JPanel {

	/** The tab buttons, in order. */
	protected Vector buttons = new Vector();
	private Vector components = new Vector();
	private int index = -1;

	public ContextPanel() {
		setLayout(new StackLayout());
	}

	public void addTab(String name, Component comp) {
		final JButton button = new JButton(name);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setIndex(buttons.indexOf(button) + 1);
			}
		});
		buttons.add(button);
		components.add(comp);
		add(button);
		add(comp);
		if (index < 0) {
			index = 1;
		}
		revalidate();
		repaint();
	}

	/** Removes a tab, given its button. */
	public void removeTab(JButton button) {
		int i = buttons.indexOf(button);
		if (i < 0) {
			return;
		}
		remove(button);
		remove((Component) components.get(i));
		buttons.remove(i);
		components.remove(i);
		if (index > buttons.size()) {
			index = buttons.isEmpty() ? -1 : buttons.size();
		}
		revalidate();
		repaint();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int newIndex) {
		index = newIndex;
		revalidate();
		repaint();
	}

	/** Lays the buttons and the open tab's component out as a column. */
	private class StackLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension d = new Dimension(0, 0);
			for (int i = 0; i < buttons.size(); i++) {
				Dimension b = ((Component) buttons.get(i)).getPreferredSize();
				d.width = Math.max(d.width, b.width);
				d.height += b.height;
				if (i + 1 == index) {
					Dimension c = ((Component) components.get(i)).getPreferredSize();
					d.width = Math.max(d.width, c.width);
					d.height += c.height;
				}
			}
			Insets in = parent.getInsets();
			return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			int buttonsHeight = 0;
			for (int i = 0; i < buttons.size(); i++) {
				buttonsHeight += ((Component) buttons.get(i)).getPreferredSize().height;
			}
			int rest = Math.max(0, parent.getHeight() - in.top - in.bottom - buttonsHeight);
			int y = in.top;
			for (int i = 0; i < buttons.size(); i++) {
				Component b = (Component) buttons.get(i);
				int h = b.getPreferredSize().height;
				b.setBounds(in.left, y, width, h);
				y += h;
				Component c = (Component) components.get(i);
				if (i + 1 == index) {
					c.setBounds(in.left, y, width, rest);
					c.setVisible(true);
					y += rest;
				} else {
					c.setVisible(false);
				}
			}
		}
	}
}
