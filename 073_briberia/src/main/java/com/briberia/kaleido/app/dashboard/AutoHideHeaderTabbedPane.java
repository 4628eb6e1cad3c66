/*
 * Shows one page at a time through a CardLayout and places a row of toggle buttons, one per page,
 * along the top only while the row holds more than one button. Each button keeps the card name it
 * was given when created, which is its position at that moment as text, and clicking it shows that
 * card. A ButtonGroup keeps a single button selected. removeTab, setTitle, setTitleEnabled and
 * setSelectedIndex address buttons by their current position and do nothing for a position past
 * the end.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.TransparencyHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class AutoHideHeaderTabbedPane extends JPanel {
	/** Tabbed pane tab panel */
	private final JPanel tabPanel;
	private final CardLayout cardLayout;
	private final JPanel contentPanel;
	private final ButtonGroup buttonGroup;

	public AutoHideHeaderTabbedPane() {
		tabPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 2));
		cardLayout = new CardLayout();
		contentPanel = new JPanel(cardLayout);
		buttonGroup = new ButtonGroup();
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
		customizeUI(this);
		customizeUI(tabPanel);
		customizeUI(contentPanel);
	}

	/**
	 * Applied to this pane, both inner panels, each added page and each tab button, so they share
	 * the scaled font and background.
	 */
	private void customizeUI(JComponent component) {
		component.setFont(ScalerManager.getProvider().getUIScaledFont(
				component.getFont()));
		component.setBackground(TransparencyHelper.computeTransparency(
				Color.BLACK, 0));
	}

	public JComponent getComponentAt(int index) {
		// The index is a child position in contentPanel rather than a card name; an index past the
		// end returns null.
		if (contentPanel.getComponentCount() <= index) {
			return null;
		}
		return (JComponent) contentPanel.getComponent(index);
	}

	public void add(final int index, JComponent panel) {
		customizeUI(panel);

		contentPanel.add(String.valueOf(index), panel);

		// Buttons are created until there are index + 1 of them, so adding at index 2 to an empty
		// pane creates buttons 0, 1 and 2.
		while (tabPanel.getComponentCount() < index + 1) {
			final String cardName = String.valueOf(tabPanel.getComponentCount());
			JToggleButton button = new JToggleButton();
			button.setMargin(new Insets(1, 1, 1, 1));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cardLayout.show(contentPanel, cardName);
				}
			});

			customizeUI(button);

			tabPanel.add(button);
			buttonGroup.add(button);
			// Buttons are selected only when adding at index 0, so the first page starts as the
			// selected tab.
			if (index == 0) {
				button.setSelected(true);
			}
		}

		// Before the header is attached this pane holds only contentPanel, so a count of 2 means
		// it is already attached and is not added twice.
		if (tabPanel.getComponentCount() > 1 && getComponentCount() != 2) {
			add(tabPanel, BorderLayout.NORTH);
		}
	}

	public void removeTab(int index) {
		if (contentPanel.getComponentCount() > index) {
			contentPanel.remove(contentPanel.getComponent(index));
		}

		if (tabPanel.getComponentCount() > index) {
			JToggleButton button = (JToggleButton) tabPanel.getComponent(index);
			buttonGroup.remove(button);
			tabPanel.remove(button);

			// If the removed button was selected and more than one remains, clicking the first
			// button moves both the selection and the shown card to it.
			if (button.isSelected() && tabPanel.getComponentCount() > 1) {
				JToggleButton selectedButton = (JToggleButton) tabPanel
						.getComponent(0);
				selectedButton.doClick();
			}
		}

		if (tabPanel.getComponentCount() <= 1) {
			remove(tabPanel);
		}
	}

	public void setTitle(int index, String title) {
		if (tabPanel.getComponentCount() > index) {
			JToggleButton button = (JToggleButton) tabPanel.getComponent(index);
			button.setText(title);
		}
	}

	public void setTitleEnabled(int index, boolean enabled) {
		if (tabPanel.getComponentCount() > index) {
			JToggleButton button = (JToggleButton) tabPanel.getComponent(index);
			// Only the text color changes, and the button stays clickable.
			Color color = enabled ? Color.WHITE : Color.GRAY;
			button.setForeground(TransparencyHelper.computeTransparency(color,
					0));
		}
	}

	public void setSelectedIndex(int index) {
		if (tabPanel.getComponentCount() > index) {
			JToggleButton button = (JToggleButton) tabPanel.getComponent(index);
			// doClick fires the action listener, so the shown card and the group selection change
			// together.
			button.doClick();
		}
	}
}
