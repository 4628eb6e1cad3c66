/*
 * Assembles the main toolbar from the file, edit and align button groups, laying all their buttons
 * left to right in one panel on the left, with a logo on the right. checkEnabled passes through to
 * each group. Nothing else in these files changes button states, so they only refresh when it runs
 * after the selection or the open page changes.
 */
package com.briberia.icontrol.web.toolbars;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class StandardToolbar extends JToolBar implements Properties {
	private FileGroupButton mFileGroupButton;
	private EditGroupButton mEditGroupButton;
	private AlignGroupButton mAlignGroupButton;

	public StandardToolbar(MirandaPageMaker app) {
		super();
		mFileGroupButton = new FileGroupButton(app);
		mEditGroupButton = new EditGroupButton(app);
		mAlignGroupButton = new AlignGroupButton(app);

		JPanel centeredPanel = new JPanel();
		// Zero gaps keep the buttons packed edge to edge.
		centeredPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(centeredPanel, mFileGroupButton);
		addSeparator();
		add(centeredPanel, mEditGroupButton);
		addSeparator();
		add(centeredPanel, mAlignGroupButton);
		// set up layout for the toolbar
		setLayout(new BorderLayout(0, 0));
		setFloatable(false);
		// The String constraint selects Container.add(Component, Object) here, not the private
		// panel-filling add overload.
		add(centeredPanel, BorderLayout.WEST);
		add(new JLabel(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/logos/Miranda_logo.png"))),
				BorderLayout.EAST);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Adds the buttons of a button group to the given panel
	 * 
	 * @param panel
	 *            panel receiving the buttons
	 * @param lGroupButton
	 *            GroupButton whose buttons are added
	 */
	private void add(JPanel panel, GroupButton lGroupButton) {
		Iterator lButtonList = lGroupButton.getAllButton().iterator();
		while (lButtonList.hasNext()) {
			panel.add((Component) lButtonList.next());
		}
	}

	public void checkEnabled() {
		mFileGroupButton.checkEnabled();
		mEditGroupButton.checkEnabled();
		mAlignGroupButton.checkEnabled();

	}

	public AlignGroupButton getAlignGroupButton() {
		return mAlignGroupButton;
	}

}
