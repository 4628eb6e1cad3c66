package com.briberia.icontrol.web.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * 
 * This class makes coordinate translations between windows.
 * 
 */
public class CoordinateUtils {

	/**
	 * Shared by every call; setToScale at the start of each stretch replaces its whole state, so
	 * no scale from an earlier call carries over.
	 */
	private static AffineTransform transform = new AffineTransform();
	
	private CoordinateUtils() {}
	
	/**
	 * Stretches an initial rectangle to a fit a new rectangle
	 * @param aInitialSize The original size of a rectangle
	 * @param aToSize The size of the rectangle to fit
	 * @param aRect The original absolute coordinates in the aInitialSize rectangle
	 * @return The new rectangle, containing the new absolute coordinates in the resized referential.
	 */
	public static Rectangle stretch(Dimension aInitialSize, Dimension aToSize, Rectangle aRect) {
		// A new Rectangle per call, so the caller owns the result.
		Rectangle result = new Rectangle();
		stretch(aInitialSize, aToSize, aRect, result);
		return result;
	}
	

	/**
	 * Stretches an initial Rectangle to a fit a new Rectangle
	 * @param aInitialSize The original size of a Rectangle
	 * @param aToSize The size of the Rectangle to fit
	 * @param aSourceRect The original rectangle, containing the original absolute 
	 * coordinates in the initial rectangle referential.
	 * @param aDestRect The new rectangle, containing the new absolute coordinates in the resized referential.
	 */
	public static void stretch(Dimension aInitialSize, Dimension aToSize, Rectangle aSourceRect, Rectangle aDestRect) {
		// These checks run only with assertions enabled; otherwise a null argument fails as a
		// NullPointerException further down.
		assert aInitialSize != null: "Must provide valid aInitialSize argument";
		assert aToSize != null: "Must provide valid aToSize argument";
		assert aSourceRect != null: "Must provide valid aSourceRect argument";
		assert aDestRect != null: "Must provide valid aDestRect argument";
		
		// Example: 800x600 to 200x200 gives xFactor 0.25 and yFactor 0.333. Division is in double,
		// so a zero initial size gives Infinity or NaN, not an exception.
		double xFactor = aToSize.getWidth() / aInitialSize.getWidth();
		double yFactor = aToSize.getHeight() / aInitialSize.getHeight();
		
		synchronized (transform) {
			transform.setToScale(xFactor, yFactor);
			// getBounds rounds outward to whole pixels: x=1, width=3 at factor 0.5 becomes x=0,
			// width=2. The shape is built before setBounds, so source and destination may be the same
			// Rectangle.
			aDestRect.setBounds(transform.createTransformedShape(aSourceRect).getBounds());
		}
	}
	
	
	/**
	 * Stretches an initial dimension. Output will be of same form as <code>aToSize</code> 
	 * and <code>aInitialSize</code> parameters, as long as <code>aDimension</code> and the
	 * output are meant to represent the same physical length.
	 * Example: we'd like to transpose the 200*200 pixels picture of a house to another screen
	 * of which the parameters are 800*600 and it is the original comes from.
	 * <code>stretch</code> must be called as such:
	 * stretch(new Dimension(800, 600), new Dimension(200, 200), new Dimension(200, 200))
	 * @param aInitialSize Screen initial size (800 * 600)
	 * @param aToSize Interested section of the destination screen (200 * 200)
	 * @param aDimension Original section (from the original screen) of which we want to 
	 * obtain the dimension on the destination screen (200 * 200, at the same place)
	 * @return The new dimension.
	 */
	public static Dimension stretch(Dimension aInitialSize, Dimension aToSize, Dimension aDimension) {
		Dimension result = new Dimension();
		// Integer math, multiplying before dividing: 200*200/800 = 50 wide, 200*200/600 = 66 high
		// (66.67 truncated). A zero initial width or height throws ArithmeticException.
		result.width = (aDimension.width * aToSize.width) / aInitialSize.width;
		result.height = (aDimension.height * aToSize.height) / aInitialSize.height;
		return result;
	}

}
