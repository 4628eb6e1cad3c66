package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.GroupFigure;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * This class is used for Grouping figures. It extends
 * CH.ifa.draw.figures.GroupFigure with the GenericView functionality
 * used by the website creator
 */
public class GroupFigureView extends GroupFigure implements Properties,
		SiteVariables, Serializable, GenericView {

	/**
	 * Creates a clone of this group and initialises its figures
	 * 
	 * @return a clone of the Figure
	 */
	public Object clone() {
		Figure f = (Figure) super.clone();
		
		CreatorUtils.initFigures(f);

		return f;
	}

	/**
	 * Returns the Vector of figures from this GroupFigureView
	 * 
	 * @return Vector of figures contained in this GroupFigureView
	 */
	public Vector getFirguresVector() {
		// Returns the group's live list, not a copy. Changes to it change the group.
		return this.fFigures;
	}

	/**
	 * Adds a figure to this GroupFigureView unless it is already contained
	 * 
	 * @param figure
	 * @return Figure that was added
	 */
	public Figure add(Figure figure) {
		// A figure already in the group is not added a second time. The argument is then returned
		// unchanged.
		if (!fFigures.contains(figure)) {
			figure = super.add(figure);
		} 
		return figure;
	}

	/**
	 * draws the figures from this GroupFigureView
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		super.draw(g);
	}

	public Dimension getDefaultSize() {
		// Default and minimum sizes are the same, 100 by 100.
		return new Dimension(100, 100);
	}

	public Dimension getMinimumSize() {
		return new Dimension(100, 100);
	}
	/**
	 * Calls remove on all figures of this GroupFigureView
	 * 
	 */
	public void remove() {
		FigureEnumeration figs = this.figures();
		while (figs.hasMoreElements()) {
			// Every child must implement GenericView, or this cast throws ClassCastException.
			GenericView generic = (GenericView)figs.nextElement();
			generic.remove();
		}
	}
	/**
	 * Bring to the front all the figures of this GroupFigureView
	 * This includes images and all other functionligty that may be part of the
	 * group figure
	 * 
	 */
	public void bringToFront() {
		//Need to ensure that we deal with grouped figures of grouped figures
		List figs = CreatorUtils.getClusteredFigure(this.decompose(),new Vector());
		// Each figure goes to index 0 of the panel in list order, so the last one ends on top.
		// [A,B,C] leaves C above B above A.
		Iterator fenum = figs.iterator();
		while (fenum.hasNext()) {
			GenericView g = (GenericView)fenum.next();
			g.bringToFront();
		}
	}
	/**
	 * send to the back all the figures of this GroupFigureView
	 * This includes images and all other functionality that may be part of the
	 * group figure
	 * 
	 */	
	public void sendToBack() {
		//Need to ensure that we deal with grouped figures of grouped figures
		List figs = CreatorUtils.getClusteredFigure(this.decompose(),new Vector());
		// Reversed so that appending to the back keeps the same layering as bringToFront. [A,B,C]
		// is sent as C, B, A, leaving A lowest.
		Collections.reverse(figs);
		Iterator fenum = figs.iterator();
		while (fenum.hasNext()) {
			GenericView g = (GenericView)fenum.next();
			// Moves the figure to the back of this group's figure list as well as moving its
			// component in the panel.
			super.sendToBack(g);
			g.sendToBack();
		}
	}

	/**
	 * Scriptable Object used in script code
	 * 
	 * @return Object[] properties used if there are none return null
	 */
	public Object[] scriptProperties() {
		return null;
	}

	/**
	 * Get properties that can be used in the ECMA script
	 * 
	 * @return Vector of exposed properties, here null
	 */
	public Vector getScriptableProperties() {
		return null;
	}

	/**
	 * set the properties this view uses in an ECMA script
	 * 
	 * @param exposedProperties
	 *            item to be set
	 */
	public void setScriptableProperties(Vector exposedProperties) {
	}

	public JDialog getPropertiesFrame(MirandaPageMaker editor) {
		return null;
	}

	/**
	 * Implements method from GenericView returning the ID used as a script
	 * variable name; this view has none
	 * 
	 * @return String unique string ID, here null
	 */
	public String getScriptID() {
		return null;
	}

	/**
	 * Implements method from GenericView; the ID is ignored by this view
	 * 
	 * @param anID
	 *            new ID
	 */
	public void setScriptID(String anID) {
	}

	private class FigureLayering implements Comparable {
		Figure localFigure;

		public FigureLayering(Figure figure) {
			this.localFigure = figure;
		}

		public int compareTo(Object o) {
			FigureLayering compFigure = (FigureLayering) o;
			if (compFigure != null && compFigure instanceof Figure && localFigure != null) {
				if (this.localFigure.getZValue() < compFigure.localFigure
						.getZValue())
					return -1;
				if (this.localFigure.getZValue() == compFigure.localFigure
						.getZValue())
					return 0;
				if (this.localFigure.getZValue() > compFigure.localFigure
						.getZValue())
					return 1;
			}
			return -1;
		}
	}
}
