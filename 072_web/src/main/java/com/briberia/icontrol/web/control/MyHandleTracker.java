/*
 * Resizes the selected figure by dragging one handle: mouseDown starts the handle and records the
 * press point and the figure, mouseDrag builds a rectangle from that point toward the cursor and
 * steps the handle to its far corner, and mouseUp ends the handle at the release point. Player
 * views showing video, VTR views and clock views keep their default aspect ratio, so their height
 * follows the dragged width; other figures follow the cursor freely.
 */
package com.briberia.icontrol.web.control;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.standard.AbstractTool;

import com.briberia.icontrol.web.view.ClockView;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.VTRView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Interactively tracks a handle on a figure. It invokes
 * <code>invokeStart()</code> on mouseDown, <code>invokeStep()</code>
 * on each mouseDrag, and <code>invokeEnd()</code> on mouseUp.
 *
 * @see Handle
 */
public class MyHandleTracker extends AbstractTool {
	private Handle fAnchorHandle;
	/**
	 * Last figure of the view's selection at the most recent mouseDown; it is left unchanged when
	 * the selection is empty, and is null before any press.
	 */
	private Figure fFigure;
	private Point fAnchorPoint;
	private Rectangle figureRect = null;


	public MyHandleTracker(DrawingEditor newDrawingEditor, Handle anchorHandle) {
		super(newDrawingEditor);
		fAnchorHandle = anchorHandle;
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		super.mouseDown(e, x, y);
		fAnchorHandle.invokeStart(x, y, view());
		fAnchorPoint = new Point(x,y);
		FigureEnumeration allFigures = view().selectionElements();
		while (allFigures.hasMoreElements()) {
			fFigure = allFigures.nextFigure();
		}
	}

	public void activate() {
		// Note: this is a modal tool which needs no activation
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		super.mouseDrag(e, x, y);
		if(fFigure instanceof PlayerView && !((PlayerView)fFigure).getModel().isDisplayingAudioOnly()){
		    GenericView il = (GenericView)fFigure;
	        Dimension d = il.getDefaultSize();
	        // Height is scaled from the dragged width by the default size, using integer division:
	        // a default size of 320x240, anchor x 10 and cursor x 110 give width 100 and height
	        // 240*100/320 = 75. Dragging left of the anchor gives negative width and height.
	        figureRect = new Rectangle(fAnchorPoint.x, fAnchorPoint.y, x-fAnchorPoint.x,d.height*(x-fAnchorPoint.x)/d.width);
	        ((PlayerView)fFigure).getModel().setPresetSelected(false);
		    }
		else if(fFigure instanceof VTRView || fFigure instanceof ClockView){
	            GenericView il = (GenericView)fFigure;
	            Dimension d = il.getDefaultSize();
	            figureRect = new Rectangle(fAnchorPoint.x, fAnchorPoint.y, x-fAnchorPoint.x,d.height*(x-fAnchorPoint.x)/d.width);
            }
		else
	        figureRect = new Rectangle(fAnchorPoint.x, fAnchorPoint.y, x-fAnchorPoint.x, y-fAnchorPoint.y);
		float dash1[] = { 3.0f };
		BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,3, dash1, 0);
		Graphics2D g2 = (Graphics2D)view().getGraphics();
		g2.setXORMode(view().getBackground());
		g2.setColor(Color.black);
		g2.setStroke(dashed);
		// The rectangle's far corner is passed rather than the cursor, so for aspect-locked views
		// the mouse y is ignored; fAnchorX and fAnchorY are not declared here and come from the
		// superclass.
		fAnchorHandle.invokeStep(figureRect.x+figureRect.width, figureRect.y+figureRect.height, fAnchorX, fAnchorY, view());
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		super.mouseUp(e, x, y);
		fAnchorHandle.invokeEnd(x, y, fAnchorX, fAnchorY, view());
	}
}
