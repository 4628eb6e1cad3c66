package com.briberia.icontrol.web.figures;

import CH.ifa.draw.contrib.GraphicalCompositeFigure;
import CH.ifa.draw.framework.Figure;

/**
 * Composite figure that can be told to refresh itself.
 * @see CH.ifa.draw.contrib.GraphicalCompositeFigure
 */
public class MyGraphicalCompositeFigure extends GraphicalCompositeFigure {


	/**
	 * Constructs an empty MyGraphicalCompositeFigure.
	 */
	public MyGraphicalCompositeFigure() {
		super();
	}
		
	/**
	 * Constructs a MyGraphicalCompositeFigure containing the given presentation figure.
	 */
	public MyGraphicalCompositeFigure(Figure newPresentationFigure) {
		super(newPresentationFigure);
	}
	
	/**
	 * Notifies listeners that the figure has changed.
	 */
	public void update() {
		// This sequence lets listeners see the area invalidated before and after the change.
		willChange();
		change();
		changed();
	}	
	
	

}
