/*
 * Cuts the selection while keeping the app's extra bookkeeping in step. Before the inherited cut
 * runs, the view records the selection's top-left element for the next paste and the z-ordered
 * selection goes to the shared clipboard. Each figure in the clustered selection list then has its
 * id dropped from the drawing, and GenericView figures also get remove(). On redo, the undo
 * activity calls remove() on the affected GenericView figures before the inherited redo.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.CutCommand;
import CH.ifa.draw.standard.FigureTransferCommand;
import CH.ifa.draw.util.Undoable;

import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Cuts the selection to the clipboard.
 *
 */
public class MyCutCommand extends CutCommand {
	
    private static final Logger log = Logger.getLogger(MyCutCommand.class);
	
	public MyCutCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
	}

	//-- commands ----------------------------------------------------------------


	/**
	 * Executes the command.
	 */
	public void execute() {


		//If element is going to cut, set this element for next paste.
		WebCreatorDrawingView view = (WebCreatorDrawingView)getDrawingEditor().view();
		// This line and the clipboard copy both read the selection, so they must run before
		// super.execute() removes the selected figures.
		view.setLastCopiedElt(CreatorUtils.getTopLeft(view().selectionElements()));

		try {
			ClipboardManager.get().setContent(view().selectionZOrdered());
		} catch (Exception e) {
			log.error("execute() - Could not cut", e);
		}

		//Clustered sub-figures are removed too
		List v = CreatorUtils.getClusteredFigure(view().selectionElements(), new Vector());
		Figure currentFigure;

		for (Iterator i = v.iterator();i.hasNext();)
		{
			currentFigure = (Figure)i.next();
			// Only GenericView figures get remove(), but every figure in the list, of any type,
			// has its id released.
			if(currentFigure instanceof GenericView)
			{
				((GenericView)currentFigure).remove();
			}
            ((MyStandardDrawing) view().drawing()).removeID(currentFigure);			
		}

		// The inherited cut now removes the figures and sets up the undo activity through
		// createUndoActivity().
		super.execute();

	}

	/**
	 * Only executable if something is selected.
	 */
	public boolean isExecutable() {
		// Reads the editor's current view, while isExecutableWithView reads the command's view();
		// both need at least one selected figure.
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

	public static class MyUndoActivity extends CutCommand.UndoActivity {

		public MyUndoActivity(FigureTransferCommand newCommand) {
			super(newCommand);
		}

		public boolean redo() {

			// Redo walks only the recorded affected figures, not their clustered sub-figures, and
			// leaves ids as they are.
			FigureEnumeration fe = getAffectedFigures();
			Figure currentFigure;
			while (fe.hasMoreElements()) {
				currentFigure = fe.nextFigure();
				if(currentFigure instanceof GenericView)
				{
					((GenericView)currentFigure).remove();
				}
			}

			return super.redo();
		}
	}


}
