/*
 * Shows an SVG canvas as a live Swing component on the editor's panel, kept over this figure's
 * display box, and saves the figure with a VTRModel. draw calls drawVTR, which builds the canvas
 * through createSVGCanvas when there is none, adds it to the panel once the box has a nonzero
 * size, and after that keeps the canvas bounds and the box in step. The canvas passes mouse and
 * key events on to the editor view, shifting mouse events by the box origin so the editor gets its
 * own coordinates. The first SVG document to finish loading is kept in a static field and given to
 * every canvas created later. write and read must keep the same field order: service id, the four
 * box integers, then the model name.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.SoftLargeBevelBorder;
import com.briberia.icontrol.web.ui.VTRPropertiesFrame;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.gvt.GVTTreeRendererListener;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderListener;
import org.apache.batik.swing.svg.JSVGComponent;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderListener;
import org.apache.log4j.Logger;
import org.w3c.dom.svg.SVGDocument;

public class VTRView extends AttributeFigure implements CreatorVariables, Properties, SiteVariables, Serializable, GenericView, SVGDocumentLoaderListener, GVTTreeBuilderListener, GVTTreeRendererListener {
	private static final Logger log = Logger.getLogger(VTRView.class);
	private VTRModel model;
	/**
	 * Not serialized, so after deserialization or remove it is null and the next draw builds a new
	 * canvas.
	 */
	private transient JSVGComponent vtrRenderer = null;
	protected Rectangle fDisplayBox;
	/**
	 * True once the canvas sits in the editor panel; remove clears it so the next draw adds the
	 * canvas again.
	 */
	private transient boolean added = false;
	/**
	 * Box origin captured on mouse press and reused for release and drag, so one drag is shifted
	 * by a single offset even if the figure moves while it runs.
	 */
	private Point anchor;
	/**
	 * Shared by all instances and set in documentLoadingCompleted; while it is null each new
	 * canvas loads the document from the resource itself.
	 */
	private static SVGDocument svgDoc_instance = null;
	
	/**
	 * Names that scriptProperties always lists first.
	 */
	private static ArrayList aliasStrings = new ArrayList();
	static {
		aliasStrings.add("longID");
	}
	
	private Vector scriptableProperties = new Vector();
	
	
	public VTRView() {
		fDisplayBox = new Rectangle();
	}
	
	
	/**
	 * Gives the copy its own cloned model and a copy of the box. Any exception, including one from
	 * a null model, is logged and the method returns null.
	 */
	public Object clone() {
		try {
			Object o = super.clone();
			VTRView figure = (VTRView)o;
			figure.setModel((VTRModel)getModel().clone());
			figure.displayBox(this.displayBox());
			return figure;
		} catch (Exception e) {log.error("clone",e);}
		return null;
	}
	
	
	/**
	 * The canvas starts at the default size at 0,0; drawVTR later sets the real bounds.
	 */
	public void createSVGCanvas(){
		
		vtrRenderer = new JSVGCanvas(null, false, false);
		vtrRenderer.setBackground(new Color(71, 71, 71));
		vtrRenderer.setBorder(new SoftLargeBevelBorder(5));
		vtrRenderer.setBounds(0, 
				0, 
				getDefaultSize().width, 
				getDefaultSize().height);
		vtrRenderer.addSVGDocumentLoaderListener(this);
		vtrRenderer.addGVTTreeBuilderListener(this);
		vtrRenderer.addGVTTreeRendererListener(this);
		// forward mouse and key events to the editor view, translated into view coordinates
		vtrRenderer.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				e.translatePoint(displayBox().x, displayBox().y);
				WebSiteCreator.getView().mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
				anchor = new Point(displayBox().x, displayBox().y);
				e.translatePoint(anchor.x, anchor.y);
				WebSiteCreator.getView().mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				e.translatePoint(anchor.x, anchor.y);
				WebSiteCreator.getView().mouseReleased(e);
				WebSiteCreator.getView().checkDamage();
				WebSiteCreator.getView().repaint();
			}

			public void mouseEntered(MouseEvent e) {
				e.translatePoint(displayBox().x, displayBox().y);
				WebSiteCreator.getView().mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				e.translatePoint(displayBox().x, displayBox().y);
				WebSiteCreator.getView().mouseExited(e);
			}
		});
		vtrRenderer.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				e.translatePoint(anchor.x, anchor.y);
				WebSiteCreator.getView().mouseDragged(e);
			}
			public void mouseMoved(MouseEvent e) {
				e.translatePoint(displayBox().x, displayBox().y);
				WebSiteCreator.getView().mouseMoved(e);
			}
		});
		vtrRenderer.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				WebSiteCreator.getView().keyTyped(e);
			}

			public void keyPressed(KeyEvent e) {
				WebSiteCreator.getView().keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				WebSiteCreator.getView().keyReleased(e);
			}
		});
		vtrRenderer.setDocumentState(2);
		
		// the SVG document is loaded once and shared by all later canvases
		if (svgDoc_instance == null){
			// The SVG resource is resolved against this class's location, not against the working
			// directory.
			String uri = VTRView.class.getResource(VTRModel.SVG_LOCATION).toString();
			vtrRenderer.loadSVGDocument(uri);
		}
		else {
			vtrRenderer.setSVGDocument(svgDoc_instance);
		}
	}
	
	public Dimension getDefaultSize() {
		return new Dimension(397,223);
	}
	
	public Dimension getMinimumSize() {
		return new Dimension(198,111);
	}   
	
	public JDialog getPropertiesFrame(MirandaPageMaker editor) {
		return new VTRPropertiesFrame(this, editor, (WebSiteCreator)editor);
	}
	
  	public VTRModel getModel() {
  		return this.model;
  	}
  	
  	public void setModel(VTRModel vtrModel) {
  		this.model = vtrModel;
  	}
  	
   
 	/**
 	 * The Graphics argument is not used, because the Swing canvas paints itself; draw only
 	 * creates, places and resizes that canvas.
 	 */
 	public void draw(Graphics g){
 		drawVTR(); 		
    }
    
 
 	/**
 	 * The only handle is the south-east corner, so a resize keeps the top-left corner fixed.
 	 */
 	public Vector handles() {
		Vector handles = new Vector();
		handles.add(BoxHandleKit.southEast(this));
		return handles;
  	}
 	
 	
 	/**
 	 * Clears the canvas, detaches it from its parent and drops it, so the next draw starts over
 	 * with a new canvas.
 	 */
 	public void remove() {
		if (vtrRenderer != null){
			vtrRenderer.removeAll();
			if (vtrRenderer.getParent() != null) vtrRenderer.getParent().remove(vtrRenderer);
		}
		added = false;
		vtrRenderer = null;
 	}
 	
 	/**
 	 * With a model set and the canvas not yet added, the canvas is added only when the box has
 	 * both width and height. A zero-sized box waits for a later draw. Once added, the canvas
 	 * bounds are set from the box and then copied back into the box. Without a model nothing is
 	 * placed.
 	 */
 	private void drawVTR(){
 		JPanel panel = MirandaPageMaker.getView();
	
		try {
			if (vtrRenderer == null){
				createSVGCanvas();
			}
			if (getModel() != null && (!added)){
				if (!(displayBox().height == 0 || displayBox().width == 0)){
					// Index 0 puts the canvas in front of the panel's other children.
					panel.add(vtrRenderer, 0);
					vtrRenderer.setBounds(displayBox());
					added = true;	
				}
			} else if (getModel() != null && added){
				vtrRenderer.setBounds(displayBox());
				displayBox(vtrRenderer.getBounds());					
			}
		} catch (Exception e) {
			log.error("Could not draw VTR", e);
		}
 	}
	  
	/**
	 * A rectangle built from origin has zero size and add(corner) stretches it to reach the
	 * corner, so the corners can come in either order: origin (50,40) with corner (10,20) gives x
	 * 10, y 20, width 40, height 20.
	 */
	public void basicDisplayBox(Point origin, Point corner) {
	  fDisplayBox = new Rectangle(origin);
	  fDisplayBox.add(corner);
 	}

	  
	/**
	 * Returns a copy, so callers cannot change fDisplayBox through it.
	 */
	public Rectangle displayBox() {
	  return new Rectangle(fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
	}

	protected void basicMoveBy(int x, int y) {
	  fDisplayBox.translate(x, y);
	}


	/**
	 * Deserialize this object from the given stream.
	 *
	 * @exception ClassNotFoundException  Thrown if a serialized object's class
	 *                                    cannot be found.
	 * @exception IOException  Thrown if an I/O error occurs while reading the
	 *                         object.
	 */
	public void readObject(java.io.ObjectInputStream in)
		throws ClassNotFoundException, IOException {
		in.defaultReadObject();
}
  
	/**
	 * Serialize this object to the given stream.
	 *
	 * @exception IOException  Thrown if an I/O error occurs while writing the
	 *                         object.
	 */
	public void writeObject(java.io.ObjectOutputStream out)
		throws ClassNotFoundException, IOException {
		out.defaultWriteObject();
	}

	/**
	 * A null model writes the token "null" twice, once for the id and once for the name. A missing
	 * service id or longId writes an empty string instead.
	 */
	public void write(StorableOutput dw) {
		
		super.write (dw);
		if(getModel() == null)
			dw.writeString("null");
		else{
			if (getModel().getVtrServiceID()!=null){
				if (getModel().getVtrServiceID().longId !=null)
					dw.writeString(getModel().getVtrServiceID().longId);
				else
					dw.writeString("");
			} else	
				dw.writeString("");
		}
		
		dw.writeInt(fDisplayBox.x);
		dw.writeInt(fDisplayBox.y);
		dw.writeInt(fDisplayBox.width);
		dw.writeInt(fDisplayBox.height);
	  
		if(getModel() == null)
		dw.writeString("null");
		else
			if (getModel().getName()!=null)
				dw.writeString(getModel().getName());
			else
				dw.writeString("");
	}
  
	
	
  	/**
  	 * Always builds a new model. The token "null" becomes an id holding null, and any other
  	 * string, including an empty one, becomes the id text.
  	 */
  	public void read(StorableInput dr) throws IOException {
    	super.read(dr);
		VTRModel model = new VTRModel();
		String name = dr.readString();
		if("null".equals(name)){
			 model.setVtrServiceID(new MirandaLongID(null));
		}
		else{
		    model.setVtrServiceID(new MirandaLongID(name));
		}
		
		setModel(model);
		// Java evaluates arguments left to right, so the four reads come back as x, y, width and
		// height, in the order write stored them.
		fDisplayBox = new Rectangle(dr.readInt(), dr.readInt(), dr.readInt(), dr.readInt());
		displayBox(fDisplayBox);		
		model.setName(dr.readString());	 
  	}
  
  	protected AttributeFigure getFigure() {
  		return null;
  	}

	/**
	 * Needs a model to be set, because the script id is the model's name.
	 */
	public String getScriptID() {
		return getModel().getName();
	}
	/**
	 * sets the script id.
	 * @param aID
	 */
	public void setScriptID(String aID) {
		getModel().setName(aID);
	}
	
	
	// event logging is disabled
	private void logEvent(String str){
	}

	public void documentLoadingStarted(SVGDocumentLoaderEvent e){
		logEvent("Loading...");
	}

	public void documentLoadingCompleted(SVGDocumentLoaderEvent e){
		logEvent("Loaded.");
		// Later canvases reuse this document instead of loading it again.
		svgDoc_instance = vtrRenderer.getSVGDocument();
		
	}

	public void documentLoadingCancelled(SVGDocumentLoaderEvent e){
		logEvent("Loading Cancelled.");
	}

	public void documentLoadingFailed(SVGDocumentLoaderEvent e){
		logEvent("Loading Failed.");
	}

	public void gvtBuildStarted(GVTTreeBuilderEvent e){
		logEvent("Build Started...");
	}

	public void gvtBuildCompleted(GVTTreeBuilderEvent e){
		logEvent("Build Completed.");
	}

	public void gvtBuildCancelled(GVTTreeBuilderEvent e){
		logEvent("Build Cancelled");
	}

	public void gvtBuildFailed(GVTTreeBuilderEvent e){
		logEvent("Build Failed");
	}

	public void gvtRenderingPrepare(GVTTreeRendererEvent e){
		logEvent("Preparing to Render...");
	}

	public void gvtRenderingStarted(GVTTreeRendererEvent e){
		logEvent("Rendering Started...");
	}

	public void gvtRenderingCompleted(GVTTreeRendererEvent e){
		logEvent("Rendering Completed.");
	}

	public void gvtRenderingCancelled(GVTTreeRendererEvent e){
		logEvent("Rendering Cancelled.");
	}

	public void gvtRenderingFailed(GVTTreeRendererEvent e){
		logEvent("Rendering Failed.");
	}

	/**
	 * Adding a component that is already in the container moves it, so index 0 brings the canvas
	 * to the top of the panel.
	 */
	public void bringToFront() {
		if (vtrRenderer != null) MirandaPageMaker.getView().add(vtrRenderer,0);
	}
	

	public void sendToBack() {
		// Without an index the canvas goes to the end of the child list, the bottom of the panel's
		// paint order.
		if (vtrRenderer != null) MirandaPageMaker.getView().add(vtrRenderer);
	}
	
	/**
	 * The alias names come first and then the property names: with properties "speed" and "mode"
	 * the result is longID, speed, mode. An empty or null vector gives just longID.
	 */
	public Object[] scriptProperties() {
		if ((getScriptableProperties() != null) && (getScriptableProperties().size() > 0)) {
			ArrayList arr = new ArrayList(aliasStrings);
			Enumeration en = getScriptableProperties().elements();
			while (en.hasMoreElements()) {
				arr.add(((ScriptableProperty)en.nextElement()).getName());
			}
			return arr.toArray();
		}
		return aliasStrings.toArray();
	}
	public Vector getScriptableProperties() {
		return this.scriptableProperties;
	}
	public void setScriptableProperties(Vector exposedProperties) {
		this.scriptableProperties = exposedProperties;
	}
}
