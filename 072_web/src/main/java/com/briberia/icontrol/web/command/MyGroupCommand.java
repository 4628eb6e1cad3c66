/*
 * Groups two or more selected figures into a GroupFigureView, unless an empty zone is among them.
 * A ZoneView whose action is null or is "empty zone" stops the command with a warning dialog, and
 * nothing changes. Otherwise the undo activity records the selection and groupFigures() does the
 * grouping. That means taking the figures out of the drawing, putting them into a new group,
 * adding the group in front and selecting it. The affected set then holds just the group.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.figures.GroupCommand;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.ZoneView;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Groups the selection and add a GroupFigure, which
 * contains all figures of the selection.
 */
public class MyGroupCommand extends GroupCommand {
	
    private static final Logger log = Logger.getLogger(MyGroupCommand.class);
    
	public MyGroupCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
	}

	/**
	 * Executes the command and adds an undo activity.
	 */
	public void execute() {
		FigureEnumeration fenum = view().selectionElements();
		while (fenum.hasMoreElements()) {
			Figure f = fenum.nextFigure();
			// The rule: an action of "on" continues to the next figure, while null or "empty zone"
			// falls through to the warning and return. One bad zone therefore blocks the whole
			// group.
			if (f instanceof ZoneView) {
				String action = ((ZoneView)f).getModel().getAction();
				if ((action != null) && (!action.equals("empty zone"))) {
					continue;
				}
				log.warn("execute - can not group an empty zone");
				// The cast means the editor has to be a MirandaPageMaker, which supplies the
				// dialog's parent and title.
				JOptionPane.showOptionDialog((MirandaPageMaker)getDrawingEditor(), "Can not add an empty zone to a group.", ((MirandaPageMaker)getDrawingEditor()).getApplicationName(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
				return;
			}
		}
		// The undo activity is created only after the zone check passes, so a blocked attempt
		// leaves no undo entry.
		setUndoActivity(createUndoActivity());
		getUndoActivity().setAffectedFigures(view().selectionElements());
		((GroupCommand.UndoActivity)getUndoActivity()).groupFigures();
		view().checkDamage();
		((JPanel)view()).requestFocus();
	}


	/**
	 * Can only group if more than one figure selected.
	 */
	public boolean isExecutable() {
		// Needs at least two selected figures, because a group of one is not allowed.
		return getDrawingEditor().view().selectionCount() > 1;
	}

	protected Undoable createUndoActivity() {
		return new MyUndoActivity(view());
	}

	/**
	 * The undo activity of the grouping command.
	 */
	public static class MyUndoActivity extends GroupCommand.UndoActivity {

		public MyUndoActivity(DrawingView newDrawingView) {
			super(newDrawingView);
		}

		/**
		 * Groups the figures. The same as redo for this command.
		 */
		public void groupFigures() {
			// The figures are taken out of the drawing and the selection is cleared before they go
			// into the group, so they do not stay both loose and grouped.
			getDrawingView().drawing().orphanAll(getAffectedFigures());
			getDrawingView().clearSelection();
			GroupFigureView group = new GroupFigureView();
			group.addAll(getAffectedFigures());
			Figure figure = getDrawingView().drawing().add(group);
			// The group is brought to the front, so it draws above the remaining figures.
			getDrawingView().drawing().bringToFront(figure);
			getDrawingView().addToSelection(figure);

			// reset affected figures
			Vector affectedFigures = new Vector();
			affectedFigures.addElement(figure);
			setAffectedFigures(new FigureEnumerator(affectedFigures));
		}

	}

}
