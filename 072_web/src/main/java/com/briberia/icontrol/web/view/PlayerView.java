/*
 * A drawing-editor figure that puts a live player component, built from a PlayerModel, onto the
 * page maker's view and keeps that component's bounds in step with the figure's display box. A
 * model arrives through initialize (directly or from read), through init from an XML node, or
 * through clone, which gives the copy its own cloned model. The renderer is created on the first
 * draw once a model exists, and the added flag records whether it is already on the view;
 * initialize and remove clear that flag so the next draw builds a fresh renderer. Moves and
 * resizes go to the renderer and its bounds are read back. Script editors get a sorted list of
 * fixed assignment aliases plus any exposed scriptable property names.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.standard.AbstractFigure;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.PlayerPropertiesFrame;
import com.briberia.icontrol.web.ui.PlayerRenderer;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class PlayerView extends AbstractFigure
  implements GenericView, CreatorVariables, Properties, SiteVariables, Serializable
{
  private static final Logger log = Logger.getLogger(PlayerView.class);
  /**
   * Both renderer fields are transient, so after Java deserialization the renderer is null and
   * added is false, and the next draw builds and adds a new renderer.
   */
  private transient PlayerRenderer playerRenderer = null;
  private transient boolean added = false;
  private PlayerModel model = null; // model in memory
  /**
   * Figure bounds in view coordinates; empty until init, basicDisplayBox or read sets them.
   */
  private Rectangle fDisplayBox = new Rectangle(0,0,0,0);
  /**
   * Set only by initialize and handed to each renderer when draw creates it.
   */
  private boolean isEditMode;
  /**
   * Shared by every instance; it is filled once in the static block and never changed afterwards,
   * since scriptProperties copies it before adding names.
   */
  private static ArrayList aliasStrings = new ArrayList();

  static {
    aliasStrings.add("assignment");
    
    aliasStrings.add("assignment[\"video1.url\"]");
    aliasStrings.add("assignment[\"video1.label\"]");
    aliasStrings.add("assignment[\"video1.serviceID\"]");
    aliasStrings.add("assignment[\"video1.vbi\"]");
    aliasStrings.add("assignment[\"ralm1.url\"]");
    aliasStrings.add("assignment[\"audio1.url\"]");
    aliasStrings.add("assignment[\"ralm2.url\"]");
    aliasStrings.add("assignment[\"audio2.url\"]");
    aliasStrings.add("assignment[\"ralm3.url\"]");
    aliasStrings.add("assignment[\"audio3.url\"]");
    aliasStrings.add("assignment[\"ralm4.url\"]");
    aliasStrings.add("assignment[\"audio4.url\"]");
    aliasStrings.add("assignment[\"ralm5.url\"]");
    aliasStrings.add("assignment[\"audio5.url\"]");
    aliasStrings.add("assignment[\"ralm6.url\"]");
    aliasStrings.add("assignment[\"audio6.url\"]");
    aliasStrings.add("assignment[\"ralm7.url\"]");
    aliasStrings.add("assignment[\"audio7.url\"]");
    aliasStrings.add("assignment[\"ralm8.url\"]");
    aliasStrings.add("assignment[\"audio8.url\"]");
    aliasStrings.add("assignment[\"audio1.label\"]");

    aliasStrings.add("assignment[\"vector1.url\"]");
    aliasStrings.add("assignment[\"vector1.label\"]");
    aliasStrings.add("assignment[\"scope1.type\"]");
    
    aliasStrings.add("assignment[\"waveform1.url\"]");
    aliasStrings.add("assignment[\"waveform1.label\"]");
    
    aliasStrings.add("assignment[\"control1.url\"]");
    
    // Sorting here puts the aliases in String natural order whatever order they were added in
    // above.
    Collections.sort(aliasStrings);
  }

  private Vector scriptableProperties = new Vector();

  /**
   * Second way of initial configuration
   */
  public void init(Node rootNode, Site site, Rectangle figureBox) {
    // The model must already be set through initialize or setModel; if it is not, getModel returns
    // null and this line throws NullPointerException.
    getModel().initFromXML(rootNode);
		// Turns the x/y/width/height box into two corners; for example, box (10,20,128,96) gives
		// corners (10,20) and (138,116).
		displayBox(new Point(figureBox.x, figureBox.y),
							 new Point(figureBox.x + figureBox.width,
												 figureBox.y + figureBox.height));
  }

  /**
   * Returns a copy of this figure with its own copy of the model.
   */
  public Object clone() {
    try {
      Object result = super.clone();
      PlayerView figure = (PlayerView)result;
      // initialize gives the copy its own clone of this model and resets added, so the copy's next
      // draw creates its own renderer.
      figure.initialize((PlayerModel)model.clone());
      return figure;
    }
    catch(Exception e) {
      // Any failure, including a null model, is only logged, and clone then returns null, so
      // callers get no copy.
      log.error("", e);
    }
    return null;
  }

  /**
   * Initialize the model in each figure
   * and Configure the model in web creator mode  
   */
  public void initialize(PlayerModel model) {
    initialize(model, false);
  }
  public void initialize(PlayerModel model, boolean editMode) {
    isEditMode = editMode;
    this.model = model;
    // The model must not be null, since vbiURL is read from it right away.
    String vbiURL = model.vbiURL();
    // if url != null, use it, but if null create one to be edited
    if(vbiURL == null || vbiURL.equals("")) {
      model.vbiURL("rtsp://");
    }
    // Clearing added and dropping any current renderer makes the next draw build a renderer for
    // the new model instead of keeping one tied to the old model.
    added = false;
    if(playerRenderer != null) {
      remove();
    }
  }
  /**
   * Setter method to set the PlayerModel to be played
   */
  public void setModel(PlayerModel model) {
    this.model = model;
  }

  /**
   * Getter method for the PlayerModel to be played
   */
  public PlayerModel getModel() {
    return model;
  }  

  /**
   * Create the options UI and return it
   */
  public JDialog getPropertiesFrame(MirandaPageMaker editor) {
    // The editor is cast to WebSiteCreator, so passing any other page maker throws
    // ClassCastException.
    return new PlayerPropertiesFrame(this, getModel(), editor, (WebSiteCreator)editor);
  }

  /**
   * CH.ifa.draw.standard.AbstractFigure override.
   */
  public void draw(Graphics g) {
      // The Graphics is not used, because the player is a Swing component on the view that paints
      // itself; draw only creates or repositions it.
      drawPlayer();
  }

  /**
   * CH.ifa.draw.standard.AbstractFigure override.
   */
  public Vector handles() {
  	// Offers a single south-east handle, so the figure can be resized only by dragging its
  	// bottom-right corner.
  	Vector handles = new Vector();
		handles.add(BoxHandleKit.southEast(this));
		return handles;
	}

  /**
  * Draw a UI representation of the player
  */
  private void drawPlayer() {
    try {
      // if attaching to the creator and not added yet
      if(getModel() != null && !added) { 
        playerRenderer = new PlayerRenderer(getModel());
        // Index 0 puts the renderer first among the view's children, which paints it in front;
        // bringToFront uses the same call.
        MirandaPageMaker.getView().add(playerRenderer, 0);
        playerRenderer.setEditMode(isEditMode);
        playerRenderer.setBounds(fDisplayBox);
        playerRenderer.repaint();
        // Set only after every step above succeeds; if one throws, added stays false and the next
        // draw tries again with a new renderer.
        added = true;
      }
      // if already created and previously added, move to new location on creator
      else if(model != null && added) {
        playerRenderer.setBounds(fDisplayBox);
        playerRenderer.validate();
      }
    }
    catch(Exception e) {
      log.error("drawPlayer - Could not draw player", e);
    }
  }

  /**
   * Removes the player renderer from the drawing.
   */
  public void remove() {
    if(playerRenderer != null) {
      // The parent check lets remove run on a renderer that was never added to a container.
      playerRenderer.removeAll();
      if (playerRenderer.getParent() != null)
        playerRenderer.getParent().remove(playerRenderer);
      playerRenderer = null;
    }
    added = false;
  }

  public void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
    s.defaultReadObject();
  }
  public void writeObject(ObjectOutputStream s)
    throws ClassNotFoundException, IOException {
    s.defaultWriteObject();
  }

  // access the drawn model
  public void write(StorableOutput dw) {
    // The write order must match read: superclass data, then the model, then box x, y, width,
    // height.
    super.write(dw);
    if(getModel() == null)
      dw.writeString("null");
    else
      getModel().write(dw);
    dw.writeInt(fDisplayBox.x);
    dw.writeInt(fDisplayBox.y);
    dw.writeInt(fDisplayBox.width);
    dw.writeInt(fDisplayBox.height);
  }
  public void read(StorableInput dr) throws IOException {
    super.read(dr);
    PlayerModel model = new PlayerModel();
    model.read(dr);
    initialize(model);
    // Java evaluates the arguments left to right, so the four ints come back as x, y, width and
    // height in the order write stored them.
    fDisplayBox = new Rectangle(dr.readInt(), dr.readInt(),
                                dr.readInt(), dr.readInt());

  }

  public Dimension getDefaultSize() {
    int width = 128;
    int height = 96;
    return new Dimension(width, height);
  }
  public Dimension getMinimumSize() {
    return new Dimension(160,120);
  }
  /**
   * Reports the renderer's actual size rather than the stored box, and 0x0 before the first draw
   * creates a renderer.
   */
  public Dimension getSize() {
    if (playerRenderer == null)
      return new Dimension(0,0);

    return playerRenderer.getSize();
  }

  /**
   * CH.ifa.draw.standard.AbstractFigure override.
   */
  protected void basicMoveBy(int dx, int dy) {
    // The box is moved first and then handed to the renderer and read back, so when a renderer
    // exists the stored box matches the component.
    fDisplayBox.translate(dx,dy);
    if(playerRenderer != null) {
      playerRenderer.setBounds(fDisplayBox);
      fDisplayBox = playerRenderer.getBounds();
    }
  }

  /**
   * CH.ifa.draw.standard.AbstractFigure override.
   */
  public void basicDisplayBox(Point origin, Point corner) {
    // Rectangle(origin) has zero size and add(corner) grows it, so corners in either order give
    // the same box; for example, (50,40) and (10,20) give x=10, y=20, w=40, h=20.
    fDisplayBox = new Rectangle(origin);
    fDisplayBox.add(corner);
    if(playerRenderer != null) {
      playerRenderer.setBounds(fDisplayBox);
      fDisplayBox = playerRenderer.getBounds();
    }
  }

  public Rectangle displayBox() {
    // Returns a copy, so callers cannot change the figure's bounds without going through
    // basicDisplayBox or basicMoveBy.
    return (Rectangle)fDisplayBox.clone();
  }

  public void clean() {
    if(playerRenderer != null) {
      // Detaches the renderer, then drops the renderer, model and box references, while added is
      // left as it was.
      playerRenderer.getParent().remove(playerRenderer);
    }
    playerRenderer = null;
    model = null;
    fDisplayBox = null;
  }

  public String getScriptID() {
    // The script ID is the model's name, so setting either one changes both.
    return getModel().getName();
  }
  public void setScriptID(String aID) {
    getModel().setName(aID);
  }

  public void bringToFront() {
    if (playerRenderer != null) {
      // Adding a component that is already a child moves it, and index 0 brings it to the front.
      MirandaPageMaker.getView().add(playerRenderer, 0);
    }
  }

  public void sendToBack() {
    if (playerRenderer != null) {
      // Adding without an index appends the renderer last, which paints it behind the other
      // children.
      MirandaPageMaker.getView().add(playerRenderer);
    }
  }
  
  public Object[] scriptProperties() {
    if (getScriptableProperties() != null && getScriptableProperties().size() > 0) {
      // Copies the shared aliases before appending, and the property names follow the sorted
      // aliases without being sorted themselves.
      ArrayList arr = new ArrayList (aliasStrings);
      Enumeration en = getScriptableProperties().elements();
      while (en.hasMoreElements())
        arr.add (((ScriptableProperty)en.nextElement()).getName());
      return arr.toArray();
    } else
      return aliasStrings.toArray();
  }

  /**
   * This function returns a Vector of ScriptableProperty objects contained
   * in the figure
   * @return scriptableProperties
   */
  public Vector getScriptableProperties() {
    return scriptableProperties;
  }

  /**
   * This function sets the scriptableProperties in the figure
   * @param exposedProperties
   */
  public void setScriptableProperties(Vector exposedProperties) {
    // Keeps the caller's Vector itself, so later changes to it show up in scriptProperties; a null
    // Vector makes scriptProperties return only the aliases.
    this.scriptableProperties = exposedProperties;
  }

}
