/*
 * Deletes the selection with the app's extra bookkeeping. Each figure in the clustered selection
 * list first has its id released from the drawing, and GenericView figures also get remove(); then
 * the inherited delete removes the figures and records the undo activity. On redo, the clustered
 * list is rebuilt from the recorded affected figures and remove() is called on its GenericView
 * members, after which the inherited redo runs.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.DeleteCommand;
import CH.ifa.draw.standard.FigureTransferCommand;
import CH.ifa.draw.util.Undoable;

import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.GenericView;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Deletes the selection.
 *
 */
public class MyDeleteCommand extends DeleteCommand {

	public MyDeleteCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
	}

	//-- commands ----------------------------------------------------------------


	/**
	 * Executes the command.
	 */
	public void execute() {

		//Clustered sub-figures are removed too
		List v = CreatorUtils.getClusteredFigure(view().selectionElements(), new Vector());
		Figure currentFigure;

		// The list holds clustered sub-figures as well as the selected figures, so members nested
		// in a group are handled too.
		for (Iterator i = v.iterator();i.hasNext();)
		{
			currentFigure = (Figure)i.next();
			if(currentFigure instanceof GenericView)
			{
				((GenericView)currentFigure).remove();
			}
            ((MyStandardDrawing) view().drawing()).removeID(currentFigure);
		}

		// Runs last, because the loop above still needs the current selection and drawing.
		super.execute();

	}

	/**
	 * Only executable if something is selected.
	 */
	public boolean isExecutable() {
		// Uses the editor's current view; isExecutableWithView uses the command's own view().
		return getDrawingEditor().view().selectionCount() > 0;
	}

	/**
	 * Only executable if something is selected.
	 */
	public boolean isExecutableWithView() {
		return view().selectionCount() > 0;
	}

	protected Undoable createUndoActivity() {
		return new MyUndoActivity(this);
	}

	public static class MyUndoActivity extends DeleteCommand.UndoActivity {

		public MyUndoActivity(FigureTransferCommand newCommand) {
			super(newCommand);
		}

		public boolean redo() {

			//Clustered sub-figures are removed too
			FigureEnumeration fe = getAffectedFigures();
			// Unlike execute(), redo releases no ids; it only calls remove() on GenericView
			// members of the clustered list.
			List v = CreatorUtils.getClusteredFigure(fe, new Vector());
			Figure currentFigure;
			for (Iterator i = v.iterator();i.hasNext();)
			{
				currentFigure = (Figure)i.next();
				if(currentFigure instanceof GenericView)
				{
					((GenericView)currentFigure).remove();
				}
			}

			return super.redo();
		}
	}
}
