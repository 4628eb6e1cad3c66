/*
 * Reloads the drawing shown in the current frame from its stored XML and swaps the new drawing
 * into the editor view, with undo and redo that swap back and forth. execute finds the source URL
 * and site, loads a new drawing, releases the old one, then records both drawings, old first, as
 * the affected figures of a ReloadUndoActivity. Undo and redo read them back in that order. The
 * activity lives in this command's own field through the overridden setter and getter, and any
 * exception while reloading is logged and not rethrown.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.CreatorUtils;

import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RefreshPage extends AbstractCommand {
	private static final Logger log = Logger.getLogger(RefreshPage.class);

	private Undoable myUndoableActivity;

	public RefreshPage(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);
	}

	public void execute() {
		// Cleared first, so a reload that fails leaves no undo activity from an earlier run.
		setUndoActivity(null);
		try {
			MyMDI_InternalFrame frame = MirandaPageMaker.getCurrentFrame();

			//reload this drawing from its source and put it in place of the current one
			Drawing oldDrawing = frame.getDrawing();
			URL path = null;
			Site newSite = null;
			// A widget drawing reloads from its extracted file with a site from the factory; any
			// other drawing reloads as a page of the current site.
			if (oldDrawing instanceof MyWidgetDrawing) {
				path = ((MyWidgetDrawing) oldDrawing).getWidgetExtractedFileLocation();
				newSite = SiteManager.getSiteFactory().getSite(path);
			} else {
				// The frame title is resolved against the pages path: a base of file:/site/pages/
				// with title home.xml gives file:/site/pages/home.xml. Without the trailing slash
				// the last segment is replaced, giving file:/site/home.xml.
				path = new URL(MirandaPageMaker.getSite().getPagesPath(),frame.getTitle());
				newSite = MirandaPageMaker.getSite();
			}
			Drawing newDrawing = CreatorUtils.loadFromXML(path, newSite);
			swapFigures(oldDrawing, newDrawing);

			// The activity is created only after the swap has worked, so a load failure leaves it
			// null.
			setUndoActivity(createUndoActivity(frame.getDrawingView()));
			Vector v = new Vector();

			v.add(oldDrawing);
			v.add(newDrawing);

			// Vector order matters: index 0 is the old drawing and index 1 the new one, as undo
			// and redo expect.
			getUndoActivity().setAffectedFigures(new FigureEnumerator(v));

			// Revalidate and repaint are queued on the Swing event thread, after the current event
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					MirandaPageMaker.getCurrentFrame().revalidate();
					MirandaPageMaker.getCurrentFrame().repaint();
				}

			});

		} catch (Exception e) {
			// Logged only; a reload that fails partway leaves the view with whichever drawing it
			// had at that point.
			log.error("failed to refresh page", e);
		}
	}

	public boolean isExecutable() {
		return (MirandaPageMaker.getCurrentFrame() != null);
	}

	/**
	 * Detaches the outgoing drawing's renderers and releases it before the editor's view takes the
	 * incoming one. The cast means only MyStandardDrawing instances can be swapped out.
	 */
	private void swapFigures(Drawing oldDrawing, Drawing newDrawing) {
		((MyStandardDrawing) oldDrawing).detachRenderers();
		oldDrawing.release();
		
		getDrawingEditor().view().setDrawing(newDrawing);
	}

	protected Undoable createUndoActivity(DrawingView newDrawingView) {
		return new ReloadUndoActivity(newDrawingView);
	}

	/**
	 * Stores the activity in this class's own field; getUndoActivity reads the same field.
	 */
	public void setUndoActivity(Undoable newUndoableActivity) {
		myUndoableActivity = newUndoableActivity;
	}

	public Undoable getUndoActivity() {
		return myUndoableActivity;
	}

	public class ReloadUndoActivity extends UndoableAdapter {

		public ReloadUndoActivity(DrawingView newDrawingView) {
			super(newDrawingView);
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			FigureEnumeration fe = getAffectedFigures();

			// Reads the two drawings in the order execute added them.
			MyStandardDrawing oldDrawing = (MyStandardDrawing) fe.nextFigure();
			MyStandardDrawing newDrawing = (MyStandardDrawing) fe.nextFigure();

			// Swaps the reloaded drawing out and the earlier one back in.
			swapFigures(newDrawing, oldDrawing);

			return true;
		}

		public boolean redo() {
			if (!isRedoable()) {
				return false;
			}
			FigureEnumeration fe = getAffectedFigures();

			MyStandardDrawing oldDrawing = (MyStandardDrawing) fe.nextFigure();
			MyStandardDrawing newDrawing = (MyStandardDrawing) fe.nextFigure();

			// Same order as execute: the earlier drawing out, the reloaded one in.
			swapFigures(oldDrawing, newDrawing);

			return true;
		}
	}
}
