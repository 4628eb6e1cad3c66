/*
 * Acts as the top-level drawing: a composite figure that holds view figures, passes their change
 * events on to drawing listeners, and keeps document-wide script settings such as the title,
 * load/unload/init handler scripts, exposed properties and background colour. Beside the figure
 * list it keeps a registry of script IDs, grouped by a prefix chosen from each figure's type.
 * addID and removeID keep that registry in step as figures are added or removed, while
 * getAvailableID and getCopyOfID produce names not yet in it. A per-thread lock gives exclusive
 * access, and lookup methods list IDs by view type or walk the figures sorted by ID.
 */
package com.briberia.icontrol.web.model;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingChangeEvent;
import CH.ifa.draw.framework.DrawingChangeListener;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.CompositeFigure;
import CH.ifa.draw.standard.NullHandle;
import CH.ifa.draw.standard.RelativeLocator;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.ui.PagePropertiesFrame;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.ScriptableProperty;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.ClockView;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.UMDView;
import com.briberia.icontrol.web.view.VTRView;
import com.briberia.icontrol.web.view.WidgetView;
import com.briberia.icontrol.web.view.ZoneView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class MyStandardDrawing extends CompositeFigure implements Drawing,GenericView
{
    private static final Logger log = Logger.getLogger(MyStandardDrawing.class);

    /**
     * Transient, so it is null after deserialization until readObject rebuilds it; the notify
     * loops and addDrawingChangeListener guard against null for that reason.
     */
    private transient Vector fListeners;
    /**
     * The thread that currently owns the lock, or null when the drawing is unlocked; only read and
     * written inside synchronized methods.
     */
    private transient Thread fDrawingLockHolder = null;
    private String myTitle;
    private String onLoadEventHandler;
    private String onUnloadEventHandler;
    private String onInitEventHandler;
    /**
     * Holds ScriptableProperty entries whose names are appended to the script aliases in
     * scriptProperties.
     */
    private Vector scriptableProperties = new Vector();
    /**
     * Registry of script IDs per prefix. It is reset only by resetIdManager, not by clear.
     */
    private IdManager aIdManager = new IdManager();

    /**
     * Default ID prefixes per view type, chosen by getPrefix; generated IDs are a prefix followed
     * by a number, for example "player3".
     */
    private static final String DEVICE_DEFAULT_ID = "deviceLink";
	private static final String STATUS_DEFAULT_ID = "statusLink";
    private static final String PLAYER_DEFAULT_ID = "player";
    private static final String VTR_DEFAULT_ID = "vtr";
    private static final String ZONE_DEFAULT_ID = "zone";
    private static final String STATUSICON_DEFAULT_ID = "statusIcon";
    private static final String UMD_DEFAULT_ID = "umd";
    private static final String WIDGET_DEFAULT_ID = "widget";
    private static final String ALARM_PANEL_ID = "alarmPanel";

    /**
     * Fixed script aliases reported by scriptProperties for every drawing.
     */
    private static ArrayList aliasStrings = new ArrayList();
    static{
        aliasStrings.add("parent");
        aliasStrings.add("background");
        aliasStrings.add("parameters");
        aliasStrings.add("window");
        aliasStrings.add("URL");

        // Natural String order puts upper case first, so the list becomes URL, background,
        // parameters, parent, window.
        Collections.sort(aliasStrings);
    }

    private Color backgroundColor;
    public MyStandardDrawing()
    {
        super();
        fListeners = new Vector(2);
        // The 2000 by 2000 area starting at (-500,-500) matches the size given by getDefaultSize
        // and getMinimumSize.
        init(new Rectangle(-500,-500,2000,2000));
    }

    public MyStandardDrawing(Drawing d)
    {
        super();
        fListeners = new Vector(2);
        //build listeners list


        Enumeration enumeration = drawingChangeListeners();
        // fListeners was created empty just above, so this loop adds nothing at this point.
        while (enumeration.hasMoreElements()){
            fListeners.add(enumeration.nextElement());
        }

        //copy figures from the original to this drawing:
        fFigures= new Vector();
        enumeration = d.figures();
        while (enumeration.hasMoreElements()){
            Figure figure =(Figure) enumeration.nextElement();
            // Groups other than widgets have the IDs of their clustered children registered
            // instead of the group's own ID. The group figure itself is still added whole below.
            if ((figure instanceof GroupFigureView)
                 && ! (figure instanceof WidgetView)){
                 //decompose group figure in its children:

                 List fv = CreatorUtils.getClusteredFigure(((GroupFigureView)figure).decompose(), new Vector());

                 for (int i=0; i< fv.size(); i++){
                     Figure subFig = (Figure)fv.get(i);
                     addID(subFig);
                 }
            }
            else
                addID(figure);
            add(figure);

        }
        myTitle=d.getTitle();
        // Handler scripts, exposed properties and background colour are copied only when the
        // source is this same class; any other Drawing gives just its figures and title.
        if(d instanceof MyStandardDrawing){
            onLoadEventHandler = ((MyStandardDrawing)d).onLoadEventHandler;
            onUnloadEventHandler = ((MyStandardDrawing)d).onUnloadEventHandler;
            onInitEventHandler = ((MyStandardDrawing)d).onInitEventHandler;
            // The getter returns a clone, so the new drawing gets its own Vector that holds the
            // same property objects.
            setScriptableProperties(((MyStandardDrawing)d).getScriptableProperties());
            backgroundColor = ((MyStandardDrawing)d).backgroundColor;
        }
    }
 	
 	public Vector getFirguresVector(){
 		return this.fFigures;
 	}

    public Vector getScriptableProperties(){
        // Returns a shallow copy, so callers can iterate or change the list without touching this
        // drawing's Vector.
        return (Vector)scriptableProperties.clone();
    }

    public void setScriptableProperties(Vector exposedProperties){
        // Keeps the passed Vector itself without copying it, so later changes by the caller show
        // up here.
        this.scriptableProperties = exposedProperties;
    }

    public Figure add(Figure figure){
        // A figure already in the list is not added a second time; in that case the argument is
        // returned unchanged.
        if (!fFigures.contains(figure))
            figure =super.add(figure);
        return figure;
    }

    public String getOnLoadEventHandler(){
        return this.onLoadEventHandler;
    }

    public String getOnUnloadEventHandler(){
        return this.onUnloadEventHandler;
    }

    public void setOnLoadEventHandler(String script){
        this.onLoadEventHandler = script;
    }

    public void setOnUnloadEventHandler(String script){
        this.onUnloadEventHandler = script;
    }

    public String getOnInitEventHandler() {
        return onInitEventHandler;
    }

    public void setOnInitEventHandler(String script) {
        this.onInitEventHandler = script;
    }


    /**
     * Adds a listener for this figure.
     */
    public void addDrawingChangeListener(DrawingChangeListener listener) {
        if (fListeners == null)
            fListeners = new Vector(2);
        fListeners.addElement(listener);
    }

    /**
     * Removes a drawing change listener from this figure.
     */
    public void removeDrawingChangeListener(DrawingChangeListener listener) {
        fListeners.removeElement(listener);
    }

    /**
     * Gets all registered listener.
     *
     * @return list of listeners.
     */
    public Enumeration drawingChangeListeners() {
        return fListeners.elements();
    }

    /**
     * Does nothing and returns null for a figure with no listener. Otherwise it drops the figure's
     * ID from the registry before the listener is asked to remove it.
     */
    public synchronized Figure remove( Figure figure){
        if (figure.listener() !=null){
            removeID(figure);
            figure.listener().figureRequestRemove(new FigureChangeEvent(figure,null));
            return super.remove(figure);
        }
        else
            return null;
    }


    public void figureRequestRemove(FigureChangeEvent e)
    {
        // Removing the figure from the Vector first, then detaching and releasing it, keeps it out
        // of any later enumeration. An unknown figure only logs a warning.
        Figure figure= e.getFigure();
        if (fFigures.contains(figure))
        {
            fFigures.removeElement(figure);
            figure.removeFromContainer(this);
            figure.release();
        }
        else
            log.warn("figureRequestRemove - Attempt to remove non-existing figure");
    }

    public void figureInvalidated(FigureChangeEvent e)
    {
        // A fresh DrawingChangeEvent carrying the figure's invalidated rectangle goes to each
        // listener in the order they were registered.
        if (fListeners != null){
            for (int i=0; i < fListeners.size(); i++){
                DrawingChangeListener l=  (DrawingChangeListener)fListeners.elementAt(i);
                l.drawingInvalidated(new DrawingChangeEvent(this, e.getInvalidatedRectangle()));

            }
        }
    }

    public void figureRequestUpdate(FigureChangeEvent e)
    {
        if (fListeners != null){
            for (int i=0; i < fListeners.size(); i++){
                DrawingChangeListener l= (DrawingChangeListener) fListeners.elementAt(i);
                // Update requests carry no rectangle, so listeners get a null area.
                l.drawingRequestUpdate(new DrawingChangeEvent(this, null));
            }
        }
    }

    /**
     * Returns the handles used to manipulate the drawing in
     * a DrawingView.
     */
    public Vector handles()
    {
        Vector handles= new Vector();
        // The four handles sit at the corners of the drawing's display box, one per
        // RelativeLocator.
        handles.addElement(new NullHandle(this, RelativeLocator.northWest()));
        handles.addElement(new NullHandle(this, RelativeLocator.northEast()));
        handles.addElement(new NullHandle(this, RelativeLocator.southWest()));
        handles.addElement(new NullHandle(this, RelativeLocator.southEast()));
        return handles;
    }

    /**
     * Gets the display box of a drawing.
     * This is the sum of all figures contained in the drawing.
     */
    public Rectangle displayBox()
    {
        // With no figures the box is an empty rectangle at the origin. Otherwise it starts from
        // the first figure's box and grows with Rectangle.add to cover every other figure, so
        // boxes at (0,0,10,10) and (20,20,5,5) give (0,0,25,25).
        if (fFigures.size() > 0)
        {
            FigureEnumeration k = figures();
            Rectangle r = k.nextFigure().displayBox();
            while (k.hasMoreElements())
                r.add(k.nextFigure().displayBox());
            return r;
        }
        else
            return new Rectangle(0,0,0,0);
    }

    /**
     * Left empty: the drawing's box is always derived from its figures, so a requested size is
     * ignored.
     */
    public void basicDisplayBox(Point p1, Point p2)
    {
    }

    /**
     * Locks the drawing and ensures exclusive access to it.
     * The same thread can lock the Drawing multiple times without
     * being blocked; a single unlock releases it.
     */
    public synchronized void lock()
    {
        Thread current = Thread.currentThread();

        // A repeated lock by the holder returns at once, and no count is kept, so one unlock frees
        // it however often it was locked.
        if (fDrawingLockHolder == current)
            return;
        while (fDrawingLockHolder != null)
        {
            try{
                // Waits on this drawing's monitor until unlock calls notifyAll. An interrupt is
                // swallowed and the loop keeps waiting.
                wait();
            }
            catch (InterruptedException ex){}
        }
        fDrawingLockHolder = current;
    }

    public synchronized void unlock()
    {
        if (fDrawingLockHolder != null)
        {
            // Clears the holder whichever thread calls, then wakes every waiting thread to compete
            // for the lock again.
            fDrawingLockHolder  = null;
            notifyAll();
        }
    }

    public void clear()
    {
        // Empties and replaces the figure list without releasing figures or notifying listeners;
        // the ID registry keeps its entries.
        fFigures.removeAllElements();
        fFigures = new Vector();
    }

    /**
     * Handles the deserialization of a drawing.
     * It also initializes the set of listeners.
     */
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        // defaultReadObject leaves the transient fields null; the listener Vector is rebuilt here,
        // while a null lock holder simply means unlocked.
        fListeners = new Vector(2);
    }

    public String getTitle(){
        return this.myTitle;
    }

    public void setTitle(String newTitle){
        this.myTitle = newTitle;
    }

    public synchronized void sendToBack(Figure figure) {
        if (fFigures.contains(figure)) {
            // After the composite reorders its list, the figure's own GenericView hook is called,
            // so every figure passed here must be a GenericView.
            super.sendToBack(figure);
            ((GenericView)figure).sendToBack();
        }
    }

    public synchronized void bringToFront(Figure figure) {
        if (fFigures.contains(figure)) {
            // Same order as sendToBack: reorder in the composite first, then call the figure's
            // GenericView hook.
            super.bringToFront(figure);
            ((GenericView)figure).bringToFront();
        }
    }

    public void draw(Graphics g)
    {
        FigureEnumeration k = figures();

        while (k.hasMoreElements())
        {
            Figure figure= k.nextFigure();
            // A figure that throws while drawing is logged and skipped, so the remaining figures
            // are still painted.
            try{
                figure.draw(g);
            }
            catch (Exception e){
                log.error("draw",e);
            }
        }
    }

    /**
     * Adjust Id if it is already present.
     *
     * @param figure
     * @return true if Id been modefied.
     */
    public boolean adjustId(Figure figure){
        // Only a figure whose current ID is already registered under some prefix gets renamed; the
        // return value tells the caller whether that happened.
        if (containsID(getID(figure))){
            // adjust to a copy of the id.
            String newId= getCopyOfID(figure);
            setID(figure, newId);
            return true;
        }
        return false;
    }

    public static void setID(Figure figure, String aID)
    {
        // Figures that are not GenericView have no script ID, so the call does nothing for them.
        if (figure instanceof GenericView)
        {
                ((GenericView)figure).setScriptID(aID);
        }
    }

    private  String getID(Figure figure)
    {
        if (figure instanceof GenericView)
            return ((GenericView)figure).getScriptID();
        return null;
    }

    /**
     * Maps a figure type to its ID prefix. Page links, cross-point sets, clocks and any type not
     * listed give null, so their IDs are never registered.
     */
    private  String getPrefix(Figure figure)
    {
        if (figure instanceof Link){
            ModelLink aModel = ((Link)figure).getModellerClass();
            if (aModel instanceof ModelDeviceLink)
                return DEVICE_DEFAULT_ID;
            if (aModel instanceof ModelStatusLink)
    			return STATUS_DEFAULT_ID;
            if (aModel instanceof ModelPageLink){}
        }
        else {
        	if (figure instanceof CrossPointSetFigure) {
        	} else {
	            if (figure instanceof PlayerView)
	                return PLAYER_DEFAULT_ID;
	            if (figure instanceof VTRView)
	                return VTR_DEFAULT_ID;
	            if (figure instanceof ClockView){}
	            else if (figure instanceof ZoneView)
	                return ZONE_DEFAULT_ID;
	            else if (figure instanceof StatusIconView)
	                return STATUSICON_DEFAULT_ID;
	            else if (figure instanceof UMDView)
	                return UMD_DEFAULT_ID;
	            else if (figure instanceof WidgetView){
                   WidgetView wid = (WidgetView)figure;
                   // A widget uses its own script prefix when that is non-empty, so widgets can
                   // keep their IDs in separate groups.
                   if (wid.getScriptPrefix() ==  null || wid.getScriptPrefix().equals("")){
                       return WIDGET_DEFAULT_ID;
                   }
                   else{
                       return wid.getScriptPrefix();
                   }
                }
                else if (figure instanceof AlarmPanelView)
	            	return ALARM_PANEL_ID;
        	}
        }
        return null;
    }

    public void removeID(Figure figure)
    {
        String prefix = getPrefix(figure);
        // getPrefix returns non-null only for GenericView types, which makes the cast below valid.
        if (prefix != null && !prefix.equals(""))
            aIdManager.removeID(prefix, ((GenericView)figure).getScriptID());
    }

    public void addID(Figure figure)
    {
        // An empty ID is never registered. A null ID goes on to the manager, which ignores it.
        if (getID(figure) != null && getID(figure).equals(""))
            return;
        String prefix = getPrefix(figure);
        if (prefix != null && !prefix.equals(""))
            aIdManager.addID(prefix, ((GenericView)figure).getScriptID());
    }

    public String getAvailableID(Figure figure)
    {
        String prefix = getPrefix(figure);

        // Figures without a prefix get an empty string instead of a generated ID.
        if (prefix != null && !prefix.equals(""))
            return aIdManager.getAvailableID(prefix);

        return "";
    }

    public String getCopyOfID(Figure figure)
    {
        String prefix = getPrefix(figure);

        if (prefix != null && !prefix.equals("")){
			// If the figure's ID is already in use, derive a copy ID from it;
			// otherwise the ID can be kept as it is.
			if(containsID(((GenericView)figure).getScriptID())){
				return aIdManager.getCopyOfID(prefix, ((GenericView)figure).getScriptID());
			} else {
				return ((GenericView)figure).getScriptID();
			}
        }
        return "";
    }

    public boolean containsID(String aID)
    {
        // Searches the sets of every prefix, so an ID counts as used whatever figure type holds
        // it.
        return aIdManager.containsId(aID);
    }

    public List getSortedIdList(){
        return aIdManager.getSortedIdList();
    }

    /**
     * Class objects are loaded by name once and cached in the static fields below, then compared
     * by identity. Each type returns its prefix's IDs sorted, and an unknown type returns null.
     */
    public Object[] getAllIdsOfType(Class aType)
    {

        // getIdSet creates an empty set when the prefix has none yet, so a known type with no
        // figures gives an empty array, not null.
        if (aType == (playerViewClass == null ? (playerViewClass = loadClass("com.briberia.icontrol.web.view.PlayerView")) : playerViewClass))
            return sortArray(aIdManager.getIdSet("player").toArray());
        if (aType == (vtrViewClass == null ? (vtrViewClass = loadClass("com.briberia.icontrol.web.view.VTRView")) : vtrViewClass))
            return sortArray(aIdManager.getIdSet("vtr").toArray());
        if (aType == (zoneViewClass == null ? (zoneViewClass = loadClass("com.briberia.icontrol.web.view.ZoneView")) : zoneViewClass))
            return sortArray(aIdManager.getIdSet("zone").toArray());
        if (aType == (statusIconViewClass == null ? (statusIconViewClass = loadClass("com.briberia.icontrol.web.view.StatusIconView")) : statusIconViewClass))
            return sortArray(aIdManager.getIdSet("statusIcon").toArray());
        if (aType == (umdViewClass == null ? (umdViewClass = loadClass("com.briberia.icontrol.web.view.UMDView")) : umdViewClass))
            return sortArray(aIdManager.getIdSet("umd").toArray());
        // Macro button views list status icon and UMD IDs together in one sorted array.
        if (aType == (macroButtonViewClass == null ? (macroButtonViewClass = loadClass("com.briberia.icontrol.web.view.MacroButtonView")) : macroButtonViewClass)){
            Vector v= new Vector();
            Object [] hold = aIdManager.getIdSet("statusIcon").toArray();
            if (hold != null && hold.length > 0){
                for (int i=0; i<hold.length;i++){
                    v.add(hold[i]);
                }
            }
            hold = aIdManager.getIdSet("umd").toArray();
             if (hold != null && hold.length > 0){
                for (int i=0; i<hold.length;i++){
                    v.add(hold[i]);
                }
            }
            return sortArray(v.toArray());
        }
        // Widgets may use custom prefixes, so their IDs are collected by scanning the figures
        // instead of reading one prefix set.
        if (aType == (widgetViewClass == null ?  (widgetViewClass = loadClass("com.briberia.icontrol.web.view.WidgetView")) : widgetViewClass)){
			Vector elems = new Vector();
			FigureEnumeration fEnum = figures();
			while (fEnum.hasMoreElements()){
				Figure f = fEnum.nextFigure();
				if (f instanceof WidgetView)
					elems.add(((WidgetView)f).getScriptID());
			}
			return sortArray(elems.toArray());

        }
        if (aType == (alarmPanelViewClass == null ?  (alarmPanelViewClass = loadClass("com.briberia.icontrol.web.view.AlarmPanelView")) : alarmPanelViewClass))
            return sortArray(aIdManager.getIdSet("alarmPanel").toArray());
        return null;

    }

    private Object[] sortArray(Object[] array){
        // Sorts in place by natural order, so all elements must be mutually Comparable, as String
        // IDs are.
        Arrays.sort(array);
        return array;
    }



    /**
     * Returns the first figure in drawing order whose script ID equals the given one; a null
     * argument or no match gives null.
     */
    public Figure findFigure(String id){
        FigureEnumeration all = figures();
        while (all.hasMoreElements()){
            Figure f = all.nextFigure();
            Object ID = getID(f);
            if (ID != null && ID.equals(id))
                return f;
        }
        return null;
    }

    /**
     * Only GenericView figures with a non-empty script ID are listed, sorted by case-sensitive
     * String order.
     */
    public Iterator figuresSortedOnId(){
        List list = new ArrayList(fFigures.size());
        FigureEnumeration anEnum = figures();
        while (anEnum.hasMoreElements()){
            Figure f = anEnum.nextFigure();
            if (f instanceof GenericView){
                if (((GenericView)f).getScriptID() != null && !((GenericView)f).getScriptID().equals("")){
                    list.add(f);
                }
            }
        }
        Collections.sort(list, new Comparator(){
            public int compare(Object figureA, Object figureB) {
                return ((GenericView)figureA).getScriptID().compareTo(((GenericView)figureB).getScriptID());
            }
        });
        return list.iterator();
    }

    public String getScriptID(){
        // The drawing always has the fixed script ID "document", and setScriptID below ignores any
        // new value.
        return "document";
    }

    public Object[] scriptProperties(){

        // With no exposed properties the aliases alone are returned. Otherwise the property names
        // follow the sorted aliases in list order and are not sorted themselves.
        if (scriptableProperties == null || scriptableProperties.size() <= 0){

            return aliasStrings.toArray();
        }
        else{

            ArrayList arr = new ArrayList(aliasStrings);
            Enumeration en = getScriptableProperties().elements();
            while (en.hasMoreElements()){
                ScriptableProperty element = (ScriptableProperty)en.nextElement();
                arr.add(element.getName());
            }
            return arr.toArray();
        }
    }

    public JDialog getPropertiesFrame(MirandaPageMaker editor){

        return new PagePropertiesFrame(editor);
    }

    public void detachRenderers(){
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()){
            // Every child is cast to GenericView and has its own remove hook called, while it
            // stays in the drawing.
            com.briberia.icontrol.web.view.GenericView f = (GenericView)fe.nextFigure();
            f.remove();
        }
    }

    public void remove(){
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()){
            // Each child is first taken out of the drawing through remove(Figure) and then has its
            // own remove hook called.
            com.briberia.icontrol.web.view.GenericView f = (GenericView)fe.nextFigure();
            this.remove((Figure)f);
            f.remove();
        }
    }
    public void setScriptID(String anID){

    }

    public Dimension getDefaultSize(){
        // Same 2000 by 2000 size as the area passed to init in the default constructor.
        return new Dimension(2000,2000);
    }

    public Dimension getMinimumSize(){
        return new Dimension(2000,2000);
    }

    public void bringToFront(){}
    public void sendToBack(){}

    /**
     * Cached Class objects for the comparisons in getAllIdsOfType, each filled on first use by
     * loadClass.
     */
    static Class playerViewClass;

    static Class vtrViewClass;

    static Class zoneViewClass;

    static Class statusIconViewClass;

    static Class umdViewClass;

    static Class macroButtonViewClass;

    static Class widgetViewClass;

    static Class alarmPanelViewClass;

    /**
     * @return Returns the backgroundColor.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param backgroundColor The backgroundColor to set.
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void resetIdManager(){
        // Drops every registered ID and counter; the figures and their current IDs are not
        // touched.
        this.aIdManager = new IdManager();
    }

    /**
     * Keeps, per prefix, a set of used IDs and a counter holding the highest number seen after
     * that prefix. Sets and counters are always created together in getIdSet.
     */
    private class IdManager{

        Hashtable ids = new Hashtable();
        Hashtable counters = new Hashtable();

        private HashSet getIdSet(String key){

            // When a prefix is new, its set and a counter of zero are created together, so
            // counters.get never returns null for a known prefix.
            HashSet v = (HashSet)ids.get(key);
            if (v == null){
                v = new HashSet();
                ids.put(key, v);
                counters.put(key, new Integer(0));
            }
            return v;
        }

        private int getCurrentIdNumber(String key){

            Integer i = (Integer)counters.get(key);
            if (i == null){
                // Creating the set also creates the counter, so the second lookup finds a value.
                getIdSet(key);
                i = (Integer)counters.get(key);
            }
            return i.intValue();
        }

        /**
         * Removes an id from the manager.
         * @param prefixName
         * @param aID
         */
         private void removeID(String prefixName, String aID){
             // Removing an ID leaves the counter unchanged, so numbers that were freed are not
             // handed out again by getAvailableID.
             HashSet allIDs = getIdSet(prefixName);
             allIDs.remove(aID);
        }

        /**
         * Adds an id to the manager if it is not already present; the counter
         * is updated when the id consists of the prefix and a number.
         * @param prefixName
         * @param aID
         */
        private void addID(String prefixName, String aID){
            HashSet allIDs = getIdSet(prefixName);
            //check if the id is being used already
            if (aID !=null && !allIDs.contains(aID)){
                allIDs.add(aID);

                //check to see if we need to update our serial
                if (aID.startsWith(prefixName)){
                    // The text after the prefix is parsed as a number: "vtr12" raises the vtr
                    // counter to 12 if it was lower, while "vtrMain" fails to parse and the
                    // counter stays as it is.
                    String s = aID.substring(prefixName.length());
                    try{
                        int largestIDNumber = ((Integer)counters.get(prefixName)).intValue();
                        int tmp = Integer.parseInt(s);
                        largestIDNumber = tmp > largestIDNumber ? tmp : largestIDNumber;
                        counters.put(prefixName, new Integer(largestIDNumber));
                    }
                    catch (NumberFormatException e){}
                }
            }

        }
        private String getAvailableID(String prefixName){
            // Uses the counter value and then increments it. With the counter at 3 because
            // "player3" exists, "player3" is found to be used, the counter becomes 4, and the
            // recursive call returns "player4".
            int largestIDNumber = getCurrentIdNumber(prefixName);
            String name = prefixName + (largestIDNumber++);
            counters.put(prefixName, new Integer(largestIDNumber));
            // Recursion stops at the first name no prefix set contains.
            if(containsId(name))
                return getAvailableID(prefixName);
            else {
                return name;
            }
        }

        private String getCopyOfID(String prefixName, String aID){
			// Repeats until the name is free under any prefix. The first step prefixes "copyOf"; a
			// name that already starts with "copyOf" gets a bracketed number added instead.
			while (containsId(aID)){
                if (aID.startsWith("copyOf"))
                {
					aID = getAvailableIDCopy(prefixName, aID);
                } else{
                    aID = getAvailableIDCopy(prefixName,"copyOf"+aID);
                }
			}
			return aID;
        }

        

        private String getAvailableIDCopy(String prefixName, String aID){

            // Only the set for this prefix is searched for earlier numbered copies, although the
            // caller checks all prefixes.
            HashSet allIDs= getIdSet(prefixName);

            int index = 0;
            for(Iterator i = allIDs.iterator();i.hasNext();){
                String id =  (String)i.next();
                if(id.startsWith(aID)){
                    String s;

                    // For an ID such as "copyOfplayer1(1)" and base "copyOfplayer1", the single
                    // character after the opening bracket is taken, here "1". An ID equal to the
                    // base gives an empty string, which fails to parse and is skipped.
                    if(id.length()>=aID.length()+3){
                        s=id.substring(aID.length()+1,aID.length()+2);
                        }
                    else{
                        s=id.substring(aID.length());
                        }
                    try{
                        int tmp= Integer.parseInt(s);
                        index = tmp>index ? tmp:index;
                        }
                    catch(NumberFormatException e){};
                }
            }
            // One more than the highest number found; with "copyOfplayer1(1)" present the result
            // is "copyOfplayer1(2)", and with none it is "copyOfplayer1(1)".
            return aID+"("+ (++index) +")";
        }

        private boolean containsId(String aID){
            Enumeration allIDs = ids.elements();
            while (allIDs.hasMoreElements()){
                HashSet set = (HashSet)allIDs.nextElement();
                if (set.contains(aID))
                    return true;
            }
            return false;
        }

        /**
         * All IDs from every prefix in one list, sorted by natural String order.
         */
        private List getSortedIdList(){
            List all = new ArrayList();
            Enumeration allIDs = ids.elements();
            while (allIDs.hasMoreElements()){
                HashSet set = (HashSet)allIDs.nextElement();
                Iterator it = set.iterator();
                while (it.hasNext()){
                    all.add(it.next());
                }
            }
            Collections.sort(all);
            return all;
        }



    }
    static Class loadClass(String className)
    {
        try{
            return Class.forName (className);
        }
        catch (ClassNotFoundException e )
        {
            // A missing class becomes an unchecked NoClassDefFoundError that carries the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
