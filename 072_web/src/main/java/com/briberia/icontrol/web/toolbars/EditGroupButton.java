/*
 * Creates the edit buttons for cut, copy, paste, undo and redo, plus two tool buttons: a selection
 * tool and an attribute-copying tool. Each ordinary button is wired to a command that runs through
 * UndoableCommand. checkEnabled later enables each button from the selection, the current frame
 * and the undo manager's stack sizes.
 */
package com.briberia.icontrol.web.toolbars;

import CH.ifa.draw.util.RedoCommand;
import CH.ifa.draw.util.UndoCommand;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.web.command.CopyAttCommand;
import com.briberia.icontrol.web.command.MyCopyCommand;
import com.briberia.icontrol.web.command.MyCutCommand;
import com.briberia.icontrol.web.command.MyPasteCommand;
import com.briberia.icontrol.web.control.AttributeTool;
import com.briberia.icontrol.web.control.CreatorSelectionTool;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <code>EditGroupButton</code>,此类管理Edit按钮
 */

class EditGroupButton extends GroupButton implements Properties, CreatorVariables {
	private JButton mCutButton, mCopyButton, mPasteButton, mUnDoButton, mReDoButton, mAttButton;

	private MirandaPageMaker app;

	/**
	 * Constructs the <code>EditGroupButton</code>
	 * 
	 */
	public EditGroupButton(MirandaPageMaker app) {
		super();
		this.app = app;
		MirandaPageMaker localapp = app;
		mCutButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/cut", "Cut");
		mCutButton.setToolTipText("Cut");
		mCutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyCutCommand("Cut", localapp));
				cmd.execute();
			}

		});
		mCopyButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/copy", "Copy");
		mCopyButton.setToolTipText("Copy");
		mCopyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyCopyCommand("Copy", localapp));
				cmd.execute();

			}

		});
		mPasteButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/paste", "Paste");
		mPasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new MyPasteCommand("Paste", localapp));
				cmd.execute();
			}
		});
		mUnDoButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/undo", "Undo");
		mUnDoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new UndoCommand("Undo", localapp));
				cmd.execute();
			}
		});
		mReDoButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/redo", "Redo");
		mReDoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new RedoCommand("Redo", localapp));
				cmd.execute();
			}
		});
		CreatorSelectionTool creatorTool = new CreatorSelectionTool(app);
		// The returned selection tool button is not kept. It still appears on the toolbar because
		// createToolButton stores it in the group's button list, but checkEnabled never changes
		// its state.
		createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/arrow", "Selection", creatorTool, app);
		AttributeTool attTool = new AttributeTool(app);
		mAttButton = createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/brush", "Copy attribute", attTool,
				app);
		// Besides the tool it was built with, the attribute button runs a CopyAttCommand on every
		// click.
		mAttButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				UndoableCommand cmd = new UndoableCommand(new CopyAttCommand("Copy", EditGroupButton.this.app));
				cmd.execute();
			}
		});
	}

	public void checkEnabled() {
		// Cut and copy need at least one selected figure.
		if (app.view().selectionCount() > 0) {
			mCutButton.setEnabled(true);
			mCopyButton.setEnabled(true);
		} else {
			mCutButton.setEnabled(false);
			mCopyButton.setEnabled(false);
		}
		// Paste depends only on the current frame existing and being selected, not on anything
		// held for pasting.
		mPasteButton.setEnabled(MirandaPageMaker.getCurrentFrame() != null
				&& MirandaPageMaker.getCurrentFrame().isSelected());
		// Attribute copying needs exactly one source figure, so a selection of zero, or of two or
		// more figures, disables it.
		mAttButton.setEnabled(app.view().selection().size() == 1);
		// A missing undo manager disables both buttons. Otherwise each turns on when its stack is
		// non-empty, so right after one recorded edit undo is enabled (undo size 1) and redo is
		// not (redo size 0).
		mUnDoButton.setEnabled(app.getUndoManager() != null && app.getUndoManager().getUndoSize() > 0);
		mReDoButton.setEnabled(app.getUndoManager() != null && app.getUndoManager().getRedoSize() > 0);
	}

}
