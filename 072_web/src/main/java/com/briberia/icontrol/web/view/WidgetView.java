/*
 * A group figure that reports its display box relative to the group's first-seen origin and puts a
 * WidgetRenderer panel on the editor view to fill the widget area with a background colour. The
 * first displayBox call records originalDisplaybox, and clone and clean drop that cache so it is
 * computed again. Scriptable properties live in a hashtable keyed by name, and the getters hand
 * back copies made by CreatorUtils. draw adds the panel once the box has a nonzero size and then
 * keeps its bounds in step; remove detaches it.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.FigureEnumeration;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.model.WidgetModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.WidgetPropertiesFrame;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class WidgetView extends GroupFigureView implements Properties, SiteVariables, Serializable {

	private Rectangle fDisplaybox;
	private Rectangle originalDisplaybox;
	private Rectangle fakeBackground;
	private boolean bgFound;
	private String dirLocation;
	private URL widgetFileLocation;
	private Hashtable backing = new Hashtable();
	private WidgetModel model;
	private String userReadableName = "";
	private String scriptPrefix = "";
	private Color backgroundColor;
	private transient WidgetRenderer wid;
	private transient boolean added = false;
	private long timeCreated=0;
	
	public WidgetView(){
		model = new WidgetModel();
	}
	
	public Object clone(){
		// Resets the copy's cached boxes so its next displayBox recomputes them. The copy gets
		// a fresh empty model.
		Object o = super.clone();
		((WidgetView) o).fDisplaybox = null;
		((WidgetView) o).originalDisplaybox = null;
		((WidgetView) o).fakeBackground = null;
		((WidgetView) o).bgFound = false;
		((WidgetView) o).model = new WidgetModel();
		return o;
	}
	
	/**
	 * Clears the cached boxes on this instance, as clone does for its copy, so the next displayBox
	 * records a new original box.
	 */
	public void clean(){
		this.fDisplaybox = null;
		this.originalDisplaybox = null;
		this.fakeBackground = null;
		this.bgFound = false;
	}
	
	/**
	 * Only ever sets bgFound to true; clean and clone are what set it back to false.
	 */
	private void findBackground(){
		FigureEnumeration figs = figures();
		while (figs.hasMoreElements()){
			if(figs.nextElement() instanceof BackgroundFigure){
				this.bgFound = true;
				break;
			}
		}
	}
	
    public JDialog getPropertiesFrame(MirandaPageMaker editor){
    	return new WidgetPropertiesFrame((WebSiteCreator)editor, this);		
	}

	public String getScriptID(){
		return model.getName();
	}
	/**
	 * sets the script id.
	 * @param jsScriptName
	 */
	public void setScriptID(String jsScriptName){ 
		model.setName(jsScriptName);
	}
	
	/**
	 * Only origin matters: end is ignored and the size never changes. A box at (10,0) given origin
	 * (30,5) moves by (20,5); an equal origin moves nothing.
	 */
	public void basicDisplayBox(Point origin, Point end) {
		Rectangle r = displayBox();
		int dx = origin.x - r.x;
		int dy = origin.y - r.y;
		boolean changed = false;
		if(origin.x != r.x) {
			r.x = origin.x;
			changed = true;
		}
		if (origin.y != r.y){
			r.y = origin.y;
			changed = true;
		}
		if (changed){
			basicMoveBy(dx,dy);
		}
		
	}
	
	/**
	 * Moves back to 0,0 first and then by x,y, so the figure lands at x,y wherever it started.
	 */
	public void moveTo(int x, int y){
	    	Rectangle rect = displayBox();
	    	basicMoveBy (-rect.x, -rect.y);
	    	basicMoveBy(x,y);
	}
   	
   	protected void basicMoveBy(int x, int y) {
   		// Fills the cache before the move, so originalDisplaybox records the position before the
   		// move.
   		if (fDisplaybox == null) displayBox();
   		super.basicMoveBy(x,y);
   		// Moves the empty background rectangle with the children so later displayBox unions stay
   		// lined up.
   		if (fakeBackground != null) fakeBackground.translate(x,y);
   	}
   	/**
   	 * Width and height are stretched by the original origin and x,y are shifted back by it. With a
   	 * background figure, a group first at (100,50,200,80) gives (0,0,300,130), and after a move 10
   	 * to the right it gives (10,0,300,130). Without one, an empty rectangle, moved along with the
   	 * figure, is unioned in first.
   	 */
   	public Rectangle displayBox(){
    	if (fDisplaybox==null) {
	    	fDisplaybox=super.displayBox();
    		findBackground();
    		if (!bgFound){
    			fakeBackground = new Rectangle();
    			fDisplaybox.add(fakeBackground);
    		}
    		originalDisplaybox = (Rectangle)fDisplaybox.clone();
    		fDisplaybox.x = fDisplaybox.x - originalDisplaybox.x;
    		fDisplaybox.width = fDisplaybox.width + originalDisplaybox.x;
    		fDisplaybox.y = fDisplaybox.y - originalDisplaybox.y;
    		fDisplaybox.height = fDisplaybox.height + originalDisplaybox.y;
    	} else {
    		fDisplaybox=super.displayBox();
    		if (!bgFound){
    			fDisplaybox.add(fakeBackground);
    		}
    		fDisplaybox.x = fDisplaybox.x - originalDisplaybox.x;
    		fDisplaybox.width = fDisplaybox.width + originalDisplaybox.x;
    		fDisplaybox.y = fDisplaybox.y - originalDisplaybox.y;
    		fDisplaybox.height = fDisplaybox.height + originalDisplaybox.y;
    	}
    	return fDisplaybox;
    }

	public String getDirLocation(){
		return dirLocation;
	}
	public void setDirLocation(String directory) {
		this.dirLocation = directory;
	}
    
   	/**
   	 * Collects the values in the hashtable's own order, not the order they were set in, and
   	 * returns a copy.
   	 */
   	public Vector getScriptableProperties(){
   	   	Vector v = new Vector();
   		Enumeration anEnum = backing.elements();
   		while (anEnum.hasMoreElements()){
   	   	   	v.add(anEnum.nextElement());
   		}
   		return (Vector) CreatorUtils.clone(v);
   	}
	public Hashtable getScriptablePropertiesTable() {
		return (Hashtable) CreatorUtils.clone(backing);
	}

   	/**
   	 * A null vector only clears the table. For duplicate names the last property wins.
   	 */
   	public void setScriptableProperties(Vector exposedProperties){
   		backing.clear();
   		if (exposedProperties == null){
			return;
   		}
   		Enumeration anEnum = exposedProperties.elements();
   		while (anEnum.hasMoreElements()){
   			ScriptableProperty prop = (ScriptableProperty) anEnum.nextElement();
   			backing.put(prop.getName(), prop);
   		}
   	}
   	
	/**
	 * Returns null when no property has that name.
	 */
	public String getPropertyValue(String aName){
		return backing.get(aName) == null ? null :((ScriptableProperty) backing.get(aName)).getValue();
	}

	public String getPropertyDefaultValue(String aName){
		return backing.get(aName) == null ?  null : ((ScriptableProperty) backing.get(aName)).getDefaultValue();
	}
	
   	public void setModel(WidgetModel model) {
   		this.model = model;
   	}

   	public WidgetModel getModel() {
   		return model;
   	}	
	
	public URL getWidgetFileLocation() {
		return widgetFileLocation;
	}
	
	public void setWidgetFileLocation(URL fileLocation) {
		this.widgetFileLocation = fileLocation;
	}
	
	public String getUserReadableName(){
		return userReadableName;
	}
	
	public void setUserReadableName(String name){
		this.userReadableName = name;
	}
	
	public String getScriptPrefix(){
		return scriptPrefix;
	}
	
	public void setScriptPrefix(String prefix){
		this.scriptPrefix = prefix;
	}
	
	/**
	 * Puts the child figure objects themselves first, then the property names as strings.
	 */
	public Object[] scriptProperties(){
		ArrayList arr = new ArrayList();
		Enumeration anEnum = figures();
		while (anEnum.hasMoreElements()){
			arr.add(anEnum.nextElement());
		}
		anEnum = backing.elements();
		while (anEnum.hasMoreElements()){
			arr.add(((ScriptableProperty) anEnum.nextElement()).getName());
		}
		return arr.toArray();
	}
	
	public void draw(Graphics g){
			// The panel is created only once the box has both width and height, and index 0 places
			// it on top of the panel's other children.
			if (!added){
				if (!(displayBox().height == 0 || displayBox().width == 0)){
					wid = new WidgetRenderer();
					MirandaPageMaker.getView().add(wid, 0);
					wid.setBounds(displayBox());
					wid.setOpaque(true);
					added = true;
				}
			} else if (wid != null){
				wid.setBounds(displayBox());
			}
	    	
	    	super.draw(g);
	   }
	public void remove() {
		super.remove();
		if (wid != null){
			wid.removeAll();
			if (wid.getParent() != null) wid.getParent().remove(wid);
		}
		wid = null;
		added = false;
	}
	
	/**
	 * The panel moves before the figures do here, and after them in sendToBack.
	 */
	public void bringToFront() {
		if (wid != null) MirandaPageMaker.getView().add(wid,0);
		super.bringToFront();
	}

	public void sendToBack() {
		super.sendToBack();
		if (wid != null) MirandaPageMaker.getView().add(wid);
	}
	
	public Color getBackgroundColor(){
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColour){
		this.backgroundColor = backgroundColour;
	}
	
	public class WidgetRenderer extends JPanel {
		/**
		 * Paints nothing when no colour is set, and restores the previous Graphics colour after
		 * filling.
		 */
		protected void paintComponent(Graphics g) {
	    	if (backgroundColor != null) {
    	    	Color c = g.getColor();
    	    	Rectangle fDisplayBox = displayBox();
    	    	// fill from the panel's top left corner, not the figure's position
    	    	int x = 0;
    	    	int y = 0;
    	    	int width = fDisplayBox.width;
    	    	int height = fDisplayBox.height;
	    		g.setColor(backgroundColor);
	    		g.fillRect(x, y, width, height);
	    		g.setColor(c);
	    	}	
		}
	}
	public long getTimeCreated(){
		return timeCreated;
	}
	public void setTimeCreated(long ms){
		this.timeCreated = ms;
	}
}
