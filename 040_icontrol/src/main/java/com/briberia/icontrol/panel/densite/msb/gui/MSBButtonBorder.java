/*
 * Paints a bevelled frame GAP pixels thick using two six-point polygons. The top and left band is
 * a brighter shade of the given colour and the bottom and right band is a darker shade, and the
 * two meet diagonally at the top-right and bottom-left corners.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.border.AbstractBorder;

public class MSBButtonBorder
		extends AbstractBorder {

	int GAP = 2 ;

	Color colorTop ;
	Color colorBottom ;

	Polygon p1, p2 ;

	public MSBButtonBorder(Color cTop, int gap) {

		colorTop = cTop.brighter() ;
		colorBottom = cTop.darker() ;

		GAP = gap ;

	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

		// Top and left edges
		int xPoints[] = {0, 0, w, w - GAP, GAP, GAP} ;
		int yPoints[] = {h, 0, 0, GAP, GAP, h - GAP} ;
		Polygon p = new Polygon(xPoints, yPoints, 6) ;
		g.setColor(colorTop) ;
		g.fillPolygon(p) ;

		// Bottom and right edges
		xPoints = new int[]{0, GAP, w - GAP, w - GAP, w, w} ;
		yPoints = new int[]{h, h - GAP, h - GAP, GAP, 0, h} ;
		p = new Polygon(xPoints, yPoints, 6) ;

		g.setColor(colorBottom) ;
		g.fillPolygon(p) ;

	}

}
