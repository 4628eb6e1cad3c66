/*
 * Converts shapes to and from a bracketed text form with one segment per bracket, such as [m:x y]
 * or [close], and offers small geometry helpers: rectangle and shape insets, trapezoid polygons
 * and a component's shape. toString(Shape) walks a PathIterator through getCurrentSegment, and
 * getShape(String) reverses it with splitCoord into a GeneralPath. The private getRectangles and
 * displayArea methods are used only by main, which parses sample data and paints it in Swing
 * windows.
 */
package com.briberia.riverdance.geom;

import com.briberia.riverdance.widget.Widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ShapeUtils {
	/**
	 * These are angle codes for getTrapezoid. Only NARROW_ANGLE and WIDE_ANGLE move a corner, and
	 * any other value, VERTICAL_ANGLE included, leaves that side upright.
	 */
	public static final int VERTICAL_ANGLE = 90;
	public static final int NARROW_ANGLE = 45;
	public static final int WIDE_ANGLE = 135;
	
	
	/**
	 * Fills coordinates, which must hold six entries, and formats only the points that the segment
	 * type uses. A type outside the five PathIterator constants gives null.
	 */
	private static String getCurrentSegment(double[] coordinates, PathIterator pi) {
		String segment = null;
		int type = pi.currentSegment(coordinates);
		switch (type) {
			case PathIterator.SEG_MOVETO:
				segment = "m:" + coordinates[0] + " " + coordinates[1];
				break;
			case PathIterator.SEG_LINETO:
				segment = "l:" + coordinates[0] + " " + coordinates[1];
				break;
			case PathIterator.SEG_QUADTO:
				segment = "q:" + coordinates[0] + " " + coordinates[1] + " " + coordinates[2] + " " + coordinates[3];
				break;
			case PathIterator.SEG_CUBICTO:
				segment = "c:" + coordinates[0] + " " + coordinates[1] + " " + coordinates[2] + " " + coordinates[3] + " " + coordinates[4] + " " + coordinates[5];
				break;
			case PathIterator.SEG_CLOSE:
				segment = "close";
				break;
			default:
				break;
		}
		return segment;
	}
	
	/**
	 * Joins one bracketed token per segment with commas, as in [m:0.0 0.0],[close]. A shape with
	 * no segments gives an empty string. No transform is passed, so the coordinates are the
	 * shape's own.
	 */
	public static String toString(Shape aShape) {
		if (aShape == null) {
			return "empty shape";
		}
		StringBuffer buffer = new StringBuffer();

		PathIterator pi = aShape.getPathIterator(null);
		double[] coordinates = new double[6];
		while (!pi.isDone()) {
			buffer.append("[");
			buffer.append(getCurrentSegment(coordinates,pi));
			buffer.append("]");
			pi.next();
			if (!pi.isDone()) {
				buffer.append(",");
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Parses the segment list format produced by {@link #toString(Shape)}.
	 */
	public static Shape getShape(String s) {
		GeneralPath shape = new GeneralPath();
		// These separators cut "[m:1.0 2.0],[close]" into "", "m:1.0 2.0" and "close". The leading
		// empty piece is skipped below, and String.split drops the trailing one.
		String[] shapes = s.split("\\[|\\],\\[|\\]");
		for (String element : shapes) {
			if (element.trim().length() == 0) {
				continue;
			}
			String[] parts = element.split(",");
			for (String part : parts) {
				// Coordinates are parsed as floats, so doubles lose precision on the round trip. A
				// first segment other than m: makes GeneralPath throw IllegalPathStateException,
				// and a piece with an unknown prefix is ignored.
				if (part.startsWith("m:")) {
					float[] coords = splitCoord(part.substring(2));
					shape.moveTo(coords[0], coords[1]);
				} else if (part.startsWith("l:")) {
					float[] coords = splitCoord(part.substring(2));
					shape.lineTo(coords[0], coords[1]);
				} else if (part.startsWith("q:")) {
					float[] coords = splitCoord(part.substring(2));
					shape.quadTo(coords[0], coords[1], coords[2], coords[3]);
				} else if (part.startsWith("c:")) {
					float[] coords = splitCoord(part.substring(2));
					shape.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
				} else if (part.startsWith("close")) {
					shape.closePath();
				}
			}
		}
		return shape;
	}

	/**
	 * Splits on single spaces, so "1.0 2.0" gives {1.0, 2.0}. A doubled space yields an empty
	 * token and a NumberFormatException, and too few tokens make getShape's fixed indexes fail.
	 */
	public static float[] splitCoord(String coord) {
		String[] scoords = coord.split(" ");
		float[] coords = new float[scoords.length];
		for (int x = 0; x < scoords.length; x++) {
			coords[x] = Float.parseFloat(scoords[x]);
		}
		return coords;
	}

	/**
	 * Any component that is not a Widget falls back to its bounds rectangle, which Component
	 * reports in its parent's coordinates.
	 */
	public static Shape getShape(Component aComp) {
		Shape shape = null;
		if (aComp instanceof Widget) {
			shape = ((Widget)aComp).getOpaqueShape();
		} else {
			shape = aComp.getBounds();
		}
		return shape;
	}

	/**
	 * Moves each side in separately, so (10, 10, 100, 50) with insets 5, 2, 5, 3 becomes (15, 12,
	 * 90, 45). Insets larger than the size give a negative width or height, which is not clamped.
	 */
	public static Rectangle insets(Rectangle aRectangle, int aLeft, int aTop, int aRight, int aBottom) {
		return new Rectangle(aRectangle.x + aLeft, aRectangle.y + aTop, aRectangle.width - (aLeft + aRight), aRectangle.height - (aTop + aBottom));
	}
	
	/**
	 * Scales a copy of the shape about the origin by the ratio of the reduced size to the
	 * original. For example, a 100x50 bounds with left 5, right 5, top 0 and bottom 10 gives 0.9
	 * and 0.8. Only the sums left+right and top+bottom enter the result.
	 */
	public static Shape insets(Shape aShape, final int left, final int top, final int right, final int bottom) {
		Area result = new Area(aShape);
	    final Rectangle2D bounds = aShape.getBounds2D();
	    
	    double width = bounds.getWidth();
	    double height = bounds.getHeight();
	    
	    double newWidth = width - (left + right);
	    double newHeight = height - (top + bottom);
	    
	    double sx = newWidth / width;
	    double sy = newHeight / height;
	    
	    result.transform(AffineTransform.getScaleInstance(sx, sy));
	    return result;   
	}
	
	/**
	 * Builds the corners clockwise from top-left, and a slanted side is offset by the height,
	 * giving 45-degree edges. WIDE_ANGLE moves that side's top corner inward and NARROW_ANGLE its
	 * bottom corner. Bounds (0, 0, 100, 20) with left WIDE and right NARROW give (20,0), (100,0),
	 * (80,20), (0,20).
	 */
	public static Shape getTrapezoid(Rectangle aBounds, int aLeftAngle, int aRightAngle) {
		
		int[] xPoints = new int[4];
		int[] yPoints = new int[4];
		
		int bottom = aBounds.height + aBounds.y;
		int right = aBounds.width + aBounds.x;
		
		int xAngle = aBounds.height;
		
		xPoints[0] = aBounds.x + (aLeftAngle == WIDE_ANGLE ? xAngle : 0);
		yPoints[0] = aBounds.y;
		
		xPoints[1] = aRightAngle == WIDE_ANGLE ? right - xAngle : right;
		yPoints[1] = aBounds.y;
		
		xPoints[2] = aRightAngle == NARROW_ANGLE ? right - xAngle : right;
		yPoints[2] = bottom;
		
		xPoints[3] = aBounds.x + (aLeftAngle == NARROW_ANGLE ? xAngle : 0);
		yPoints[3] = bottom;
		
		return new Polygon(xPoints, yPoints, xPoints.length);
	}

	/**
	 * Puts width and height first, as in "10x23 at (0, 0)", so getRectangles cannot read this
	 * format back.
	 */
	public static String toString(Rectangle r) {
		StringBuffer buf = new StringBuffer();
		buf.append(r.width).append("x").append(r.height).append(" at (").append(r.x).append(", ").append(r.y).append(")");
		return buf.toString();
	}

	/**
	 * Reads the text of a List<Rectangle>.toString(). The three separators strip the list brackets
	 * and class prefixes, leaving one key=value piece per rectangle. A missing key stays 0, and
	 * Integer.parseInt throws on a value that is not a whole number.
	 */
	private static List<Rectangle> getRectangles(String string) {
		List<Rectangle> rectangles = new ArrayList<Rectangle>();
		String[] rects = string.split("\\[java.awt.Rectangle\\[|\\], java.awt.Rectangle\\[|\\]]");
		for (String element : rects) {
			if (element.trim().length() == 0) {
				continue;
			}
			String[] parts = element.split(",");
			// x=0,y=0,width=10,height=23
			Rectangle rect = new Rectangle();
			for (String part : parts) {
				if (part.startsWith("x=")) {
					String x = part.split("=")[1];
					rect.x = Integer.parseInt(x);
				} else if (part.startsWith("y=")) {
					String y = part.split("=")[1];
					rect.y = Integer.parseInt(y);
				} else if (part.startsWith("width=")) {
					String width = part.split("=")[1];
					rect.width = Integer.parseInt(width);
				} else if (part.startsWith("height=")) {
					String height = part.split("=")[1];
					rect.height = Integer.parseInt(height);
				}
			}
			rectangles.add(rect);
		}
		
		return rectangles;
	}

	/**
	 * Opens an 800x600 window and paints it black, then white inside the area's clip. The area
	 * shows as white in panel coordinates, and anything beyond the panel is cut off. Closing the
	 * window ends the program.
	 */
	private static void displayArea(final Area area) {
		JFrame frame = new JFrame();
		frame.setSize(800, 600);
		frame.setLocation(0, 0);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel() {
			@Override
			public void paint(Graphics g) {
				g.setColor(Color.BLACK);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				g.setClip(area);
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}
		};
		frame.getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Fills each rectangle with the next of eleven colours, wrapping back to red after yellow, so
	 * later rectangles paint over earlier ones where they overlap.
	 */
	private static void displayArea(final List<Rectangle> rectangles) {
		JFrame frame = new JFrame();
		frame.setSize(800, 600);
		frame.setLocation(0, 0);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		Color[] availableColors = new Color[] { Color.RED, Color.BLUE, Color.CYAN, Color.GRAY, Color.GREEN, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE, Color.PINK,
				Color.WHITE, Color.YELLOW };
		JPanel panel = new JPanel() {
			@Override
			public void paint(Graphics g) {
				g.setColor(Color.BLACK);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				int colorIndex = 0;
				for (Rectangle rectangle : rectangles) {
					// setClip replaces the previous clip instead of intersecting with it, so each
					// rectangle is filled on its own.
					g.setClip(rectangle);
					g.setColor(availableColors[colorIndex]);
					g.fillRect(0, 0, this.getWidth(), this.getHeight());
					colorIndex++;
					if (colorIndex >= availableColors.length)
						colorIndex = 0;
				}
			}
		};
		frame.getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Parses a sample path into an Area and a sample rectangle list, then opens a window for each
	 * at the same screen position with the second on top. Closing either window ends the program.
	 */
	public static void main(String[] args) {
		String shapeString = "[m:474.0 623.0],[l:474.0 656.0],[l:482.0 656.0],[l:482.0 623.0],[close],[m:593.0 623.0],[l:593.0 656.0],[l:600.0 656.0],[l:600.0 623.0],[close],[m:720.0 416.0],"
				+ "[l:720.0 581.0],[l:724.0 581.0],[l:724.0 617.0],[l:720.0 617.0],[l:720.0 620.0],[l:724.0 620.0],[l:724.0 656.0],[l:723.0 656.0],[l:723.0 683.0],[l:684.0 683.0],"
				+ "[l:684.0 656.0],[l:677.0 656.0],[l:677.0 683.0],[l:392.0 683.0],[l:392.0 656.0],[l:385.0 656.0],[l:385.0 683.0],[l:347.0 683.0],[l:347.0 620.0],[l:352.0 620.0],"
				+ "[l:352.0 617.0],[l:348.0 617.0],[l:348.0 581.0],[l:352.0 581.0],[l:352.0 416.0],[close],[m:0.0 0.0],[l:0.0 116.0],[l:688.0 116.0],[l:688.0 310.0],[l:343.0 310.0],"
				+ "[l:343.0 117.0],[l:0.0 117.0],[l:0.0 1080.0],[l:1920.0 1080.0],[l:1920.0 0.0],[close]";

		Area shape = new Area(ShapeUtils.getShape(shapeString));
		ShapeUtils.displayArea(shape);

		String rectangleList = "[java.awt.Rectangle[x=474,y=623,width=8,height=33], java.awt.Rectangle[x=593,y=623,width=7,height=33], java.awt.Rectangle[x=352,y=416,width=368,height=165], java.awt.Rectangle[x=348,y=581,width=4,height=36], java.awt.Rectangle[x=352,y=581,width=372,height=36], java.awt.Rectangle[x=352,y=617,width=368,height=3], java.awt.Rectangle[x=347,y=656,width=38,height=27], java.awt.Rectangle[x=347,y=620,width=45,height=36], java.awt.Rectangle[x=392,y=656,width=285,height=27], java.awt.Rectangle[x=392,y=620,width=292,height=36], java.awt.Rectangle[x=684,y=656,width=39,height=27], java.awt.Rectangle[x=684,y=620,width=40,height=36], java.awt.Rectangle[x=0,y=0,width=688,height=116], java.awt.Rectangle[x=688,y=0,width=1232,height=310], java.awt.Rectangle[x=343,y=310,width=1577,height=770], java.awt.Rectangle[x=0,y=117,width=343,height=963], java.awt.Rectangle[x=0,y=116,width=343,height=1]]";
		List<Rectangle> rectangles = ShapeUtils.getRectangles(rectangleList);
		ShapeUtils.displayArea(rectangles);
	}
}
