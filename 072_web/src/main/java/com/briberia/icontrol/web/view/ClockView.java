package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.ClockPropertiesFrame;
import com.briberia.icontrol.web.ui.SoftLargeBevelBorder;
import com.briberia.icontrol.web.util.Properties;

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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderListener;
import org.apache.log4j.Logger;
import org.w3c.dom.svg.SVGDocument;

/**
 * A clock figure rendered with a Batik SVG canvas.
 */
public class ClockView extends AttributeFigure implements CreatorVariables,Properties,SiteVariables,java.io.Serializable,GenericView,SVGDocumentLoaderListener {
	
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ClockView.class);
	/**
	 * Shared by all instances. The first completed load sets it, and every canvas created
	 * afterwards reuses it. Canvases created before that load completes each start their own load.
	 */
	private static org.w3c.dom.svg.SVGDocument svgDocInstance = null;
	private ClockModel model;
	/**
	 * Transient, like added and anchor. A deserialized view starts with no canvas, so drawClock
	 * builds and adds a fresh one.
	 */
	private transient JSVGCanvas clockRenderer = null;
	protected java.awt.Rectangle fDisplayBox;
	private transient boolean added = false;
	/**
	 * Display box origin captured on mouse press. Release and drag translate by it instead of the
	 * current box, so their points stay in one frame while the figure moves under the drag.
	 */
	private transient java.awt.Point anchor;
	
    public ClockView() {
		fDisplayBox = new java.awt.Rectangle();
	}

	/**
	 * Creates a clone of this figure and its model
	 *
	 * @return a clone of the Figure, or null if cloning failed
	 */
	public Object clone() {
		try
		{
			// super.clone() copies fields shallowly, so the clone starts out sharing fDisplayBox
			// and the model with this figure.
			Object o = super.clone();
			ClockView figure = (ClockView)o;
			// Gives the clone its own model, so editing one figure does not change the other.
			figure.setModel((ClockModel)this.getModel().clone());
			// displayBox(Rectangle) ends in basicDisplayBox, which allocates a new rectangle, so
			// the clone stops sharing fDisplayBox.
			figure.displayBox(displayBox());
			return figure;
		}
		catch (Exception e)
		{
			ClockView.log.error("clone",e);
			// Callers get null instead of an exception, including when this figure has no model.
			return null;
		}
	}

	/**
	 * Creates a SVG Canvas for the Clock 
	 */
	public void createSVGCanvas() {
		clockRenderer = new JSVGCanvas(null,false,false);
		clockRenderer.setBackground(new Color(71,71,71));
		clockRenderer.setBorder(new SoftLargeBevelBorder(8,0.9d));
		// Initial size only. drawClock resets the bounds to the display box once the canvas is
		// added to the panel.
		clockRenderer.setBounds(0,0,getDefaultSize().width,getDefaultSize().height);
		// Registers this view so the first successful load can be stored in svgDocInstance.
		clockRenderer.addSVGDocumentLoaderListener(this);
		clockRenderer.addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// Canvas events arrive in canvas coordinates. Offsetting by the display box origin
				// maps them into the drawing view, where the canvas sits at displayBox().
				e.translatePoint(ClockView.this.displayBox().x,ClockView.this.displayBox().y);
				WebSiteCreator.getView().mouseClicked(e);
			}
			public void mousePressed(java.awt.event.MouseEvent e) {
				anchor = new Point(ClockView.this.displayBox().x,ClockView.this.displayBox().y); //Retranslate Mouse Clicks
				e.translatePoint(anchor.x,anchor.y);
				WebSiteCreator.getView().mousePressed(e);
			}
			public void mouseReleased(java.awt.event.MouseEvent e) {
				e.translatePoint(anchor.x,anchor.y);
				WebSiteCreator.getView().mouseReleased(e);
				WebSiteCreator.getView().checkDamage();
        		WebSiteCreator.getView().repaint();
			}
			public void mouseEntered(java.awt.event.MouseEvent e) {
				e.translatePoint(ClockView.this.displayBox().x,ClockView.this.displayBox().y);
				WebSiteCreator.getView().mouseEntered(e);
			}
			public void mouseExited(java.awt.event.MouseEvent e) {
				e.translatePoint(ClockView.this.displayBox().x,ClockView.this.displayBox().y);
				WebSiteCreator.getView().mouseExited(e);
			}
		});
		clockRenderer.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			public void mouseDragged(java.awt.event.MouseEvent e) {
				e.translatePoint(anchor.x,anchor.y);
				WebSiteCreator.getView().mouseDragged(e);
			}
			public void mouseMoved(java.awt.event.MouseEvent e) {
				e.translatePoint(ClockView.this.displayBox().x,ClockView.this.displayBox().y);
				WebSiteCreator.getView().mouseMoved(e);
			}
		});
		// Key events have no position and are passed on unchanged.
		clockRenderer.addKeyListener(new java.awt.event.KeyListener() {
		public void keyTyped(java.awt.event.KeyEvent e) {
				WebSiteCreator.getView().keyTyped(e);
			}
			public void keyPressed(java.awt.event.KeyEvent e) {
				WebSiteCreator.getView().keyPressed(e);
			}
			public void keyReleased(java.awt.event.KeyEvent e) {
				WebSiteCreator.getView().keyReleased(e);
			}
		});
		clockRenderer.setDocumentState(2);
		if (svgDocInstance == null) { //The loaded document is static, so one instance is shared across all ClockViews
			String uri = ClockView.class.getResource(ClockModel.SVG_LOCATION).toString();
			clockRenderer.loadSVGDocument(uri);
		}
		else 
			clockRenderer.setSVGDocument(svgDocInstance);
	}

	public Dimension getDefaultSize() {
    	return new Dimension(244,110);
    }
	/**
	 * Exactly half the default size in each dimension.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(122,55);
	}

	public JDialog getPropertiesFrame(MirandaPageMaker editor) {
	    return new ClockPropertiesFrame(this,editor);
	}

	/**
	 * return the ClockModel class
	 *
	 * @return ClockModel return model
	 */
	public ClockModel getModel() {
		return model;
	}

	/**
	 * sets the model
	 *
	 * @param   model    ClockModel
	 */
	public void setModel(ClockModel model) {
		this.model = model;
	}

	/**
	 * Draws the ClockView
	 *
	 * @param   g    graphics
	 */
	public void draw(Graphics g) {
		// The Graphics argument is unused. The clock is a Swing component in the editor panel that
		// paints itself, so drawing means adding or resizing that component.
		drawClock();
	}

	/**
	 * Adds a single south-east box handle to the view.
	 *
	 * @return    vector of handles
	 */
	public Vector handles() {
    	Vector handles = new Vector();
    	// Only the south-east handle is offered, so the clock is resized from its bottom-right
    	// corner while the top-left stays fixed.
    	handles.add(BoxHandleKit.southEast(this));
    	return handles;
    } 

	/**
	 * Clock view removes itself from view
	 *
	 */
	public void remove() {
		if (clockRenderer != null ) {
			clockRenderer.removeAll();
			if (clockRenderer.getParent() != null ) {
				clockRenderer.getParent().remove( clockRenderer );
			}	
			
		}
		// Clearing both makes the next draw build a new canvas and add it to the panel again.
		added = false;
		clockRenderer = null;
	}

	/**
	 * Draws the Clock using Batik
	 *
	 */
	private void drawClock() {
		JPanel panel = MirandaPageMaker.getView();
		try {
			if (clockRenderer == null) {
				createSVGCanvas();
			}
			//Code for adding the view to the panel 
			if (getModel() != null && added == false) {
				// added stays false, so the next draw tries again once the box has a nonzero width
				// and height.
				if (displayBox().height == 0 || displayBox().width == 0) {
					return; //Nothing to add while the display box is empty
				}
				// Index 0 puts the canvas in front of the panel's other components.
				panel.add(clockRenderer, 0);
				clockRenderer.setBounds(displayBox());
				added = true;
			}
			else if (getModel() != null && added == true){	
				clockRenderer.setBounds(displayBox());
				//Update our own bounds in case the display handles changed the size of the display box
				displayBox( clockRenderer.getBounds());
			}
		}
		catch (Exception e) {
			// The draw is skipped after logging; while added is still false, the next draw tries
			// again.
			ClockView.log.error("drawClock - Could not draw Clock",e);
		}		
	}

	/**
	 * Sets the display box based on two points
	 *
	 * @param   origin   one corner point
	 * @param   corner   opposite corner point
	 */
	public void basicDisplayBox(java.awt.Point origin, java.awt.Point corner) {
		// new Rectangle(Point) has zero size at origin, and add(corner) grows it to cover both
		// points in any order. For example, origin (50,40) and corner (10,20) give x=10, y=20,
		// width 40, height 20.
		fDisplayBox = new java.awt.Rectangle(origin);
		fDisplayBox.add(corner);
	}

	/**
	 * @return    The display box is a rectangle which corners
	 *	      correspond to the view's extrem points.
	 * @see basicDisplayBox
	 */
	public java.awt.Rectangle displayBox() {
		// Returns a copy, so callers cannot move or resize the figure by changing the result.
		return new java.awt.Rectangle(fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
	}

	/**
	 * Moves the view
	 *
	 * @param   x   int for x co-ordinate
	 * @param   y   int for y co-ordinate
	 */
	protected void basicMoveBy(int x, int y) {
		fDisplayBox.translate(x, y);
	}

	/**
	 * Read object stream
	 * 
	 * @param s stream to read.
	 * @exception ClassNotFoundException.
	 * @exception IOException.
	 **/	
	public void readObject(java.io.ObjectInputStream s) throws ClassNotFoundException,IOException {
            s.defaultReadObject();
	}

	/**
	 * Write object stream
	 * 
	 * @param s stream to write.
	 * @exception ClassNotFoundException.
	 * @exception IOException.
	 **/	
	public void writeObject(java.io.ObjectOutputStream s) throws ClassNotFoundException,IOException {
            s.defaultWriteObject();
	}

	/**
	 * writes the contents of the class to a storable file
	 *
	 * @param   dw   Storable output file
	 * @see CH.ifa.draw.util.Storable
	 */
	public void write(StorableOutput dw) {
		super.write(dw);
		// Four ints in the order x, y, width, height. read must consume them in the same order.
		dw.writeInt(fDisplayBox.x);
		dw.writeInt(fDisplayBox.y);
		dw.writeInt(fDisplayBox.width);
		dw.writeInt(fDisplayBox.height);
	}

	/**
	 * reads contents from an input stream and feeds them into this class
	 *
	 * @param   dr   Storable input stream to read
	 * @throws IOException
	 * @see CH.ifa.draw.util.Storable
	 */
	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		// The model is not written out, so a read view always starts with a new default
		// ClockModel.
		setModel(new ClockModel());
		// Java evaluates arguments left to right, so the four reads match the x, y, width, height
		// order of write.
		fDisplayBox = new java.awt.Rectangle(dr.readInt(), dr.readInt(), dr.readInt(), dr.readInt());
		this.displayBox(fDisplayBox);
	}

	//------------------------------ helper -----------------------------------------------

	protected AttributeFigure getFigure() {
		return null;
	}
	/**
	 * Implements method from GenericView returning the ID used as a script variable name;
	 * this view has none
	 *
	 * @return String unique string ID, here null
	 */
	public String getScriptID() { 
		return null;
	}
	/**
	 * Implements method from GenericView; the ID is ignored by this view
	 *
	 * @param zoneID new ID
	 */
	public void setScriptID(String zoneID) {
	}
	//----------------------svg document listeners --------------
	  /**
	   * Called when the loading of a document was started. 
	   *
	   * @param e the event
	   */
	    public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
	    }

	   /**
	   * Called when the loading of a document was successfully finished. 
	   *
	   * @param e the event
	   */
	   public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
		   // Keeps the loaded document so later ClockViews reuse it instead of loading the
		   // resource again.
		   svgDocInstance = clockRenderer.getSVGDocument();
	   }

	   /**
	   * Called when the loading of a document was cancelled. 
	   *
	   * @param e the event
	   */
	  public void documentLoadingCancelled(SVGDocumentLoaderEvent e) {
	  }
	  
	   /**
	   * Called when the loading of a document has failed.
	   *
	   * @param e the event
	   */
	  public void documentLoadingFailed(SVGDocumentLoaderEvent e) {
	  }



	/**
	 * Implements method from GenericView brings object to the front of the drawn
	 * objects
	 *
	 */
	public void bringToFront() {
		if (clockRenderer != null) {
			// Container.add first removes a component already in the panel, so this moves the
			// canvas to index 0, in front.
			MirandaPageMaker.getView().add(clockRenderer, 0);
		}
	}

	/**
	 * Implements method from GenericView sends object to the back of the drawn
	 * objects
	 *
	 */	
	public void sendToBack() {
		if (clockRenderer != null) {
			// Without an index the canvas is appended, placing it behind the panel's other
			// components.
			MirandaPageMaker.getView().add(clockRenderer);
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
	 * @param exposedProperties item to be set
	 */
	public void setScriptableProperties(Vector exposedProperties) {
	}
}
