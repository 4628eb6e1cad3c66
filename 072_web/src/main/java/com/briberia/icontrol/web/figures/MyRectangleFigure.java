/*
 * Paints a rectangle figure in two passes: the background fills the display box with a shared
 * cyclic translucent gradient and then adds a fixed shaded inset, and the frame draws a dashed
 * black outline.
 */
package com.briberia.icontrol.web.figures;

import CH.ifa.draw.figures.RectangleFigure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * MyRectangleFigure is a figure having a gradient background and a dashed frame.
 *
 */
public class MyRectangleFigure extends RectangleFigure {

    
    private static Color c1 = new Color(1.0f,1.0f,1.0f,.5f);
    private static Color c2 = new Color(0f,0f,0f,.5f);
	/**
	 * The gradient is cyclic and tied to absolute coordinates (100,100)-(200,200), so its bands
	 * stay fixed on the canvas when the figure moves.
	 */
	private static GradientPaint gradient = new GradientPaint(100, 100, Color.WHITE,
                                 200,200, new Color(0.0f, 0.0f, 0.5f, 0.5f), true);
	
	/**
	 * Width 3 with a 3-on, 3-off dash pattern.
	 */
	private static BasicStroke dashed = new BasicStroke(
		 3.0f, 
		 BasicStroke.CAP_BUTT, 
		 BasicStroke.JOIN_MITER,
		 5.0f, 
		 new float[] { 3.0f }, 
		 3.0f);
	
public MyRectangleFigure() {
}

    public MyRectangleFigure(Point origin, Point corner) {
        super(origin, corner);
    }
    

    /**
     * Fills the display box with the gradient and draws a small shaded rectangle.
     */
    public void drawBackground(Graphics g) {
        Rectangle r = displayBox();
        
  	  Graphics2D g2 = (Graphics2D)g;
    	  g2.setPaint(gradient);
          g.fillRect(r.x, r.y, r.width, r.height);
          g2.setPaint(null);
          g.setPaintMode();
        g.setColor(c1); 

        // a rectangle drawn at fixed coordinates
    	int x1 = 5;
    	int y1 = 7;
    	int x2 = 90;
    	int y2 = 125;

    	// Uses fixed canvas coordinates, so this 85x118 block sits at (5,7) whatever the display
    	// box is.
    	g.fillRect(x1, y1, (x2-x1), (y2-y1));
    	g.drawLine((x2-1), y1, (x2-1), (y2-1));
    	g.drawLine(x1, (y2-1), (x2-1), (y2-1));
    	// Dark top and left edges against the light right and bottom give an inset look.
    	g.setColor(c2);
    	g.drawLine(x1, y1, x2, y1);
    	g.drawLine(x1, y1, x1, y2);
    }

    public void drawFrame(Graphics g) {
        Rectangle r = displayBox();
        	
        Graphics2D g2 = (Graphics2D) g;
		 // Restoring the stroke afterwards keeps later drawing on this Graphics from being dashed.
		 Stroke previousStroke = g2.getStroke();
          g2.setColor(Color.black);
          g2.setStroke(dashed);
    	  g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
          g2.setStroke(previousStroke);
    }

}
