/*
 * Duplicates the z-ordered selection and inserts the copies 10 pixels right and 10 down from the
 * originals. Widgets are rebuilt from their template rather than cloned, and every other figure is
 * cloned. Every figure in the clustered list of the copies gets a fresh id registered in the
 * drawing before the copies are inserted. The undo activity removes the inserted figures from the
 * drawing, calling remove() on GenericView figures and, for groups, on their members, whose ids
 * are also released. Redo inserts the same figures again.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.WidgetModel;
import com.briberia.icontrol.web.util.CreatorTemplates;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.WidgetView;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Duplicate the selection and select the duplicates.
 */
public class MyDuplicateCommand extends AbstractCommand {

	public MyDuplicateCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
	}

	/**
	 * Duplicate the figures and select the duplicates.
	 */
	public void execute() {

		
		//Widgets are rebuilt from their templates
		Vector figures = view().selectionZOrdered();
		Vector clonedFigs = new Vector();

		for(int i=0;i<figures.size();i++){
			Figure figOrig = (Figure)figures.elementAt(i);
			//Treat WidgetView case
			if(figOrig instanceof WidgetView){
				WidgetView widOrig = (WidgetView)figOrig;
				Point loc = widOrig.displayBox().getLocation();

				WidgetView toBePut = CreatorTemplates.getInstance().getWidgetTemplate(widOrig.getWidgetFileLocation());
				toBePut.addAll(toBePut.figures());
				toBePut.setDirLocation(widOrig.getDirLocation());
				toBePut.setWidgetFileLocation(widOrig.getWidgetFileLocation());
				toBePut.setUserReadableName(widOrig.getUserReadableName());
				toBePut.setScriptableProperties(widOrig.getScriptableProperties());
				// Taking the model through clone() keeps the copy from holding the original's
				// model reference.
				toBePut.setModel((WidgetModel)widOrig.getModel().clone());
				
				toBePut.moveTo(loc.x,loc.y);
				
				Figure figClone = (Figure)toBePut;
				clonedFigs.add(figClone);
			}	
			else{
				// Every non-widget figure, groups included, is copied with its own clone().
				Figure figClone = (Figure)figOrig.clone();
				clonedFigs.add(figClone);
			}
		}
		
		//Generate new ids for the clones
		List fv = CreatorUtils.getClusteredFigure(new FigureEnumerator(clonedFigs), new Vector());
		MyStandardDrawing drawing=(MyStandardDrawing)view().drawing();
		String id;
		Figure subFig;
		// Ids are assigned before insertion, so getAvailableID sees the drawing with the
		// originals' ids only. addID registers each new id at once, so later figures in the loop
		// take it into account.
		for (int i=0;i<fv.size();i++) {	
			subFig=(Figure)fv.get(i);
			id=drawing.getAvailableID(subFig);
			MyStandardDrawing.setID(subFig,id);
			drawing.addID(subFig);	
		}
		
		// The activity first records the copies before they are placed; insertFigures then returns
		// the inserted figures, and these become the affected set.
		setUndoActivity(createUndoActivity());
		getUndoActivity().setAffectedFigures(new FigureEnumerator(clonedFigs));
		view().clearSelection();
		
		// An offset of 10,10 puts a copy of a figure at 50,50 at 60,60.
		getUndoActivity().setAffectedFigures(insertFigures(getUndoActivity().getAffectedFigures(), 10, 10));
		
		view().checkDamage();
	}

	protected boolean isExecutableWithView() {
		return view().selectionCount() > 0;
	}

	protected Undoable createUndoActivity() {
		return new UndoActivity(view());
	}

	FigureEnumeration insertFigures(FigureEnumeration fe, int dx, int dy) {
		return view().insertFigures(fe, dx, dy, false);
	}

	public static class UndoActivity extends UndoableAdapter {

		public UndoActivity(DrawingView newDrawingView) {
			super(newDrawingView);
			// Both flags start true, so undo and redo are open right after execute.
			setUndoable(true);
			setRedoable(true);
		}


		/**
		 * Undo the activity.
		 */
		public boolean undo() {
			// If the inherited undo refuses, nothing is removed and false is returned.
			if (!super.undo()) {
				return false;
			}
			else {
				FigureEnumeration fe = getAffectedFigures();
				while (fe.hasMoreElements()) {
					Figure f = fe.nextFigure();
					// The figure leaves the drawing first, then its extra cleanup follows.
					getDrawingView().drawing().orphan(f);

					if(f instanceof GenericView)
					{
						((GenericView)f).remove();
					}

					//Groups: remove the clustered sub-figures and their ids
					else if (f instanceof GroupFigureView){
						// Only group figures go through the clustered list here, so their members
						// get remove() and lose their ids.
						List v = CreatorUtils.getClusteredFigure(f.figures(), new Vector());
						Figure currentFigure;
						for (Iterator i = v.iterator();i.hasNext();)
						{
							currentFigure = (Figure)i.next();
							if(currentFigure instanceof GenericView)
							{
								((GenericView)currentFigure).remove();
							}
							((MyStandardDrawing)getDrawingView().drawing()).removeID(currentFigure);
						}
					}
				}
				getDrawingView().clearSelection();
			}
			return true;
		}


		/**
		 * Redo activity of operation, i.e. reinsert the duplicated figures.
		 */
		public boolean redo() {
			if (!isRedoable()) {
				return false;
			}
			getDrawingView().clearSelection();
			// Redo uses an offset of 0,0, because the affected figures still carry the 10,10 shift
			// from execute.
			setAffectedFigures(getDrawingView().insertFigures(getAffectedFigures(), 0, 0, false));
			return true;
		}

	}

}
