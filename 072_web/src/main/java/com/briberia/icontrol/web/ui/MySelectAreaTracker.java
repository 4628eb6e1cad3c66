package com.briberia.icontrol.web.ui;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Selects the figures that lie wholly inside the rectangle dragged on the page background;
 * with shift held they are toggled instead.
 */
public class MySelectAreaTracker extends AbstractTool {

	private Rectangle fSelectGroup;

	public MySelectAreaTracker(DrawingEditor editor) {
		super(editor);
	}

	public void activate() {
		// keeps the selection; the selection tool has cleared it unless shift was held
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		super.mouseDown(e, x, y);
		rubberBand(fAnchorX, fAnchorY, fAnchorX, fAnchorY);
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		super.mouseDrag(e, x, y);
		eraseRubberBand();
		rubberBand(fAnchorX, fAnchorY, x, y);
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		super.mouseUp(e, x, y);
		eraseRubberBand();
		selectGroup(e.isShiftDown());
	}

	private void rubberBand(int x1, int y1, int x2, int y2) {
		fSelectGroup = new Rectangle(new Point(x1, y1));
		fSelectGroup.add(new Point(x2, y2));
		drawXORRect(fSelectGroup);
	}

	private void eraseRubberBand() {
		if (fSelectGroup != null) {
			drawXORRect(fSelectGroup);
		}
	}

	private void drawXORRect(Rectangle r) {
		Graphics g = view().getGraphics();
		if (g != null) {
			g.setXORMode(view().getBackground());
			g.setColor(Color.black);
			g.drawRect(r.x, r.y, r.width, r.height);
			g.dispose();
		}
	}

	private void selectGroup(boolean toggle) {
		FigureEnumeration fe = view().drawing().figures();
		while (fe.hasMoreElements()) {
			Figure figure = fe.nextFigure();
			if (fSelectGroup.contains(figure.displayBox())) {
				if (toggle) {
					view().toggleSelection(figure);
				} else {
					view().addToSelection(figure);
				}
			}
		}
	}
}
