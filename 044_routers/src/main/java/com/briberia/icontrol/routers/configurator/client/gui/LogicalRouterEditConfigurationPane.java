/*
 * Stacks two titled sections vertically: general router information on top and the level list
 * below, each preceded by a 10-pixel gap. Both child panes get the same PropertyChangeSupport, and
 * setRouterData passes the router to both.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalRouterData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LogicalRouterEditConfigurationPane extends JPanel {

	private PropertyChangeSupport m_changer = null;
	private LogicalRouterEditGeneralPane m_generalPane = null;
	private LogicalRouterEditLevelListPane m_levelsPane = null;

	public LogicalRouterEditConfigurationPane(PropertyChangeSupport changer) {
		m_changer = changer;
		jbInit();
	}

	private void jbInit() {
		m_generalPane = new LogicalRouterEditGeneralPane(m_changer);
		m_levelsPane = new LogicalRouterEditLevelListPane(m_changer);
		// The margin covers left, right and bottom only. The spacer that addCompForBorder adds
		// before the first section provides the gap at the top.
		Border paneEdge = BorderFactory.createEmptyBorder(0, 10, 10, 10);
		setBorder(paneEdge);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Add the components
		TitledBorder titled = BorderFactory
				.createTitledBorder("General information");
		addCompForBorder(titled, m_generalPane);

		titled = BorderFactory.createTitledBorder("Levels");
		addCompForBorder(titled, m_levelsPane);
	}

	/**
	 * Wraps the component in a single-cell GridLayout panel so it fills the bordered area. A rigid
	 * 10-pixel vertical spacer is inserted before each wrapped section.
	 */
	private void addCompForBorder(Border border, Component component) {
		JPanel comp = new JPanel(new GridLayout(1, 1), false);
		comp.add(component);
		comp.setBorder(border);
		add(Box.createRigidArea(new Dimension(0, 10)));
		add(comp);
	}

	public void setRouterData(LogicalRouterData data) {
		m_generalPane.setRouterData(data);
		m_levelsPane.setRouterData(data);
	}
}
