/*
 * Gives subclasses a BorderLayout panel with a LogoPanel fixed in its EAST region, leaving the
 * other regions free for content.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.gui.LogoPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PanelWithLogo extends JPanel {

	private static final long serialVersionUID = 300L;
	private LogoPanel		  m_logoPanel 		= new LogoPanel();
		
	public PanelWithLogo() 
	{
		super();
		this.setLayout(new BorderLayout());
		add(m_logoPanel, BorderLayout.EAST);
	}
}
