/*
 * Builds the toolbar buttons for stacking order, grouping, alignment and distribution of the
 * figures selected in the drawing view, each with a click handler that runs one command against
 * the application. All buttons come from the GroupButton helpers, so they are collected in
 * creation order for the toolbar to lay out. checkEnabled reads the current selection count to
 * switch the buttons on or off. One ungroup command instance is shared between the ungroup handler
 * and that enablement check.
 */
package com.briberia.icontrol.web.toolbars;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AlignCommand;
import CH.ifa.draw.standard.DecoratorFigure;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.web.command.DistributeCommand;
import com.briberia.icontrol.web.command.MyAlignCommand;
import com.briberia.icontrol.web.command.MyBringToFrontCommand;
import com.briberia.icontrol.web.command.MyGroupCommand;
import com.briberia.icontrol.web.command.MySendToBackCommand;
import com.briberia.icontrol.web.command.MyUngroupCommand;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.GroupFigureView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * <code>AlignGroupButton</code>,此面板显示并管理Shape的Align与Group部分.
 * 
 */

class AlignGroupButton extends GroupButton implements Properties {
	private JToggleButton mSnapButton;
	/**
	 * Kept as fields rather than locals so that checkEnabled can switch each one on or off after
	 * construction.
	 */
	private JButton mBackButton, mFrontButton, mGroup, mUnGroup, mAlignLeftButton, mAlignCenterButton,
			mAlignRightButton, mAlignTopButton, mAlignMiddleButton, mAlignBottomButton, mDistributeHButton,
			mDistributeVButton;

	private MirandaPageMaker app;
	/**
	 * Created once and reused on every ungroup click, because checkEnabled also asks this same
	 * object whether ungrouping is possible for the current selection.
	 */
	private MyUngroupCommand myUngroupCommand;

	/**
	 * Constructs the Align Group Buttons
	 */
	public AlignGroupButton(MirandaPageMaker app) {
		super();
		this.app = app;
		// Local copy of the parameter for the anonymous listeners to capture; it refers to the
		// same application object as the field.
		MirandaPageMaker localApp = app;
		myUngroupCommand = new MyUngroupCommand("UnGroup", localApp);
		mBackButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/back", "Send to Back");
		mBackButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Each click builds a fresh command and wraps it in JHotDraw's UndoableCommand so
				// the action is recorded for undo; the front, group and alignment buttons below
				// follow the same pattern.
				UndoableCommand cmd = new UndoableCommand(new MySendToBackCommand("Send to Back", localApp));
				cmd.execute();
			}

		});

		mFrontButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/front", "Bring to Front");
		mFrontButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyBringToFrontCommand("Bring to Front", localApp));
				cmd.execute();
			}

		});

		mGroup = createButton("/com/briberia/icontrol/web/images/toolbarIcons/group", "Group");
		mGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyGroupCommand("Group", localApp));
				cmd.execute();
			}

		});

		mUnGroup = createButton("/com/briberia/icontrol/web/images/toolbarIcons/ungroup", "UnGroup");
		mUnGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Wraps the shared instance instead of a new one, so the command whose
				// executability checkEnabled asked about is the one that runs.
				UndoableCommand cmd = new UndoableCommand(myUngroupCommand);
				cmd.execute();
			}

		});
		mAlignLeftButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/alignleft", "Align Left");
		mAlignLeftButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// The AlignCommand.Alignment constant picks which edge or centre line the selected
				// figures are lined up on.
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.LEFTS, app));
				cmd.execute();
			}

		});

		mAlignCenterButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/aligncenter", "Align Center");
		mAlignCenterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.CENTERS, app));
				cmd.execute();
			}

		});

		mAlignRightButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/alignright", "Align Right");
		mAlignRightButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.RIGHTS, app));
				cmd.execute();
			}

		});

		mAlignTopButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/aligntop", "Align Top");
		mAlignTopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.TOPS, app));
				cmd.execute();
			}

		});

		mAlignMiddleButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/alignmiddle", "Align Middle");
		mAlignMiddleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.MIDDLES, app));
				cmd.execute();
			}

		});

		mAlignBottomButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/alignbottom", "Align Bottom");
		mAlignBottomButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.BOTTOMS, app));
				cmd.execute();
			}

		});

		mDistributeHButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/distributehorizontally",
				"Distribute Horizontally");
		mDistributeHButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// 0 selects horizontal distribution
				DistributeCommand cmd = new DistributeCommand("Horizontally", 0, app);
				// Distribution runs its command directly, without the UndoableCommand wrapper used
				// by the other buttons in this group.
				cmd.execute();
			}

		});

		mDistributeVButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/distributevertically",
				"Distribute Vertically");
		mDistributeVButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// 1 selects vertical distribution
				DistributeCommand cmd = new DistributeCommand("Vertically", 1, app);
				cmd.execute();
			}
		});
	}

	/**
	 * Thresholds follow how many figures each action needs: one for stacking order and ungroup,
	 * two for align and group, three for distribute. For example, with two figures selected align
	 * and group turn on while both distribute buttons stay off. Ungroup is enabled only if the
	 * selection is non-empty and the shared ungroup command itself reports that it can run.
	 */
	public void checkEnabled() {
		if (app.view().selectionCount() > 0) {
			mBackButton.setEnabled(true);
			mFrontButton.setEnabled(true);
			mUnGroup.setEnabled(myUngroupCommand.isExecutableWithView());
		} else {
			mBackButton.setEnabled(false);
			mFrontButton.setEnabled(false);
			mUnGroup.setEnabled(false);
		}
		if (app.view().selectionCount() > 1) {
			mAlignLeftButton.setEnabled(true);
			mAlignCenterButton.setEnabled(true);
			mAlignRightButton.setEnabled(true);
			mAlignTopButton.setEnabled(true);
			mAlignMiddleButton.setEnabled(true);
			mAlignBottomButton.setEnabled(true);
			mGroup.setEnabled(true);
		} else {
			mAlignLeftButton.setEnabled(false);
			mAlignCenterButton.setEnabled(false);
			mAlignRightButton.setEnabled(false);
			mAlignTopButton.setEnabled(false);
			mAlignMiddleButton.setEnabled(false);
			mAlignBottomButton.setEnabled(false);
			mGroup.setEnabled(false);
		}
		if (app.view().selectionCount() > 2) {
			mDistributeHButton.setEnabled(true);
			mDistributeVButton.setEnabled(true);
		} else {
			mDistributeHButton.setEnabled(false);
			mDistributeVButton.setEnabled(false);
		}
	}

	public JToggleButton getSnapButton() {
		return mSnapButton;
	}

	/**
	 * Counts the selected figures that are groups, looking through one DecoratorFigure wrapper
	 * first, and returns true only when at least one group is found. For example, a decorated
	 * group plus a plain shape gives a count of 1 and returns true. Only one wrapper layer is
	 * removed, so a group that is decorated twice is not counted.
	 */
	public boolean isExecutableWithView() {
		int groupCount = 0;
		FigureEnumeration fe = app.view().selectionElements();
		while (fe.hasMoreElements()) {
			Figure currentFigure = fe.nextFigure();
			if (currentFigure instanceof DecoratorFigure) {
				currentFigure = ((DecoratorFigure) currentFigure).getDecoratedFigure();
			}
			if (currentFigure instanceof GroupFigureView) {
				groupCount++;
			}
		}
		if (groupCount == 0)
			return false;

		return (app.view().selectionCount() > 0);
	}

}
