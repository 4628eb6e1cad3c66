/*
 * Builds the properties dialog for a crosspoint set figure. The constructor stores the figure as
 * the edited link, copies its crosspoint map and keeps a clone of it, then lays out a name panel,
 * a three-tab panel and a button panel. Each panel and tab is handed this frame, so they all work
 * from its shared state.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.ImageLink;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CPSPropertiesFrame extends PropertiesFrame implements Properties {

	private static final Logger log = Logger.getLogger(CPSPropertiesFrame.class);

	JiniConnection connection = null;

	final JTextField tfID = new JTextField();
	/**
	 * Holds this frame's own copy of the figure's crosspoint map; it stays empty when the figure
	 * returns null.
	 */
	final HashMap allCPs = new HashMap();

	public CPSPropertiesFrame(CrossPointSetFigure cps, WebSiteCreator owner, JiniConnection connection) {
		super(cps, owner);
		setLocationRelativeTo(owner);

		this.connection = connection;

		try {
			link = cps;
			if (cps.getAllCrossPoints() != null) {
				allCPs.putAll(cps.getAllCrossPoints());
			}
			// The clone is taken only after link is set, because link is what gets cloned.
			linkCloned = (ImageLink) link.clone();

			// The tabs are built after link and linkCloned are set, so they can read them when
			// constructed.
			tabbedPane = new TabbedPanel();
			NamePanel namePanel = new NamePanel(this);
			ButtonPanel buttonPanel = new ButtonPanel(this);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(namePanel, BorderLayout.NORTH);
			getContentPane().add(tabbedPane, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		} catch (Exception e) {
			log.error("<init>", e); //$NON-NLS-1$
		}
	}

	private class TabbedPanel extends JTabbedPane {

		private CPSetTab cpSetTab;
		private TextTab textTab;
		private BitmapTabCPS bitmapTab;

		public TabbedPanel() {
			cpSetTab = new CPSetTab(CPSPropertiesFrame.this);
			addTab("Crosspoint set", cpSetTab);

			textTab = new TextTab(CPSPropertiesFrame.this);
			addTab("Text", textTab);

			bitmapTab = new BitmapTabCPS(CPSPropertiesFrame.this);
			addTab("Bitmap", bitmapTab);
		}
	}
}
