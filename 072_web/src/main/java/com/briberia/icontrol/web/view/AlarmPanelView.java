/*
 * Shows an alarm panel as a figure in the drawing editor by wrapping a Swing AlarmPanelUI that is
 * built around an AlarmPanelModel. The figure stores its own bounds, and each draw copies those
 * bounds onto the Swing panel. The first draw with a non-empty box also inserts the panel into the
 * editor panel from MirandaPageMaker.getView(). remove detaches the panel and resets the added
 * flag, so the next draw adds it again. Items dropped onto the panel go to the model through
 * addData. Script property names combine a fixed sorted alias list with the names of the exposed
 * scriptable properties.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.standard.BoxHandleKit;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.view.AlarmPanelUI;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.AlarmPanelPropertiesFrame;
import com.briberia.icontrol.web.util.GSMDropListener;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * Represents the graphical view of an AlarmPanel in the website design tool.
 * 
 *
 */
public class AlarmPanelView extends AttributeFigure implements CreatorVariables, Properties, SiteVariables, GenericView, GSMDropListener.Droppable { 
  private static final Logger log = Logger.getLogger(AlarmPanelView.class);
  
  /**
   * Transient, so it can be null; setModel calls init to rebuild it in that case.
   */
  private transient AlarmPanelUI panelRenderer = null;
  /**
   * True only while the renderer has been inserted into the editor panel by drawPanel.
   */
  private transient boolean added = false;
  /**
   * The figure's bounds in editor coordinates; displayBox hands out copies of it.
   */
  protected Rectangle fDisplayBox;
  
  private AlarmPanelModel model;
  
  /**
   * Shared by every instance; scriptProperties copies the list before appending to it.
   */
  private static List aliasStrings = new ArrayList();
  static {
    aliasStrings.add("alarms");
    aliasStrings.add("name");
    aliasStrings.add("visible");
    aliasStrings.add("enable");
    aliasStrings.add("showCurrentColumn");
    aliasStrings.add("showLatchColumn");
    aliasStrings.add("showAcknowledgeColumn");
    aliasStrings.add("showClienLatchColumn");
    aliasStrings.add("showHeaders");
    aliasStrings.add("skipDiabledAlarms");
    // Sorting once at class load makes the order alphabetical, so alarms comes first and visible
    // comes last.
    Collections.sort(aliasStrings);
  }
  
  /**
   * Basic constructor.
   */
  public AlarmPanelView() {
    super();
    fDisplayBox = new Rectangle();
    init();
  }
  
  public void clean() {
    if ( panelRenderer != null ) {
      panelRenderer.clean();
    }
  }
  
  /**
   * Without a model, the renderer creates one, which this figure then adopts. Otherwise the
   * renderer is built around the existing model. Either way, the model field is re-read from the
   * renderer.
   */
  private void init() {
    
    if ( model == null ) {
      panelRenderer = new AlarmPanelUI(false);
      model = (AlarmPanelModel) panelRenderer.getModel();
    } else {
      this.panelRenderer = new AlarmPanelUI(model, null, false);
    }
    
    this.model = (AlarmPanelModel) panelRenderer.getModel();
    // The starting bounds use the 200x100 default size until the first draw applies displayBox.
    this.panelRenderer.setBounds(0, 0, getDefaultSize().width, getDefaultSize().height);
    
    // make the gsm widget able to accept DnD of GSM items
    new DropTarget(this.panelRenderer, DnDConstants.ACTION_COPY_OR_MOVE, new GSMDropListener(this), true);
  }

  /**
   * Re-initialises the clone's model and each StatusIconModelLight element in its data, then runs
   * them through setModel and copies the display box. Any exception is logged and null is
   * returned.
   */
  public Object clone() {
    try {
      Object o = super.clone();
      
      AlarmPanelView figure = (AlarmPanelView) o;
      
      AlarmPanelModel mod = figure.getModel();
      mod.initialize();
      Object[] mods = mod.getData();
      for ( int i = 0; i < mods.length; i++ ) {
        if ( mods[i] instanceof StatusIconModelLight ) {
          ((StatusIconModelLight) mods[i]).initialize();
        }
      }
      figure.setModel(mod);
      figure.displayBox(displayBox());
      
      return figure;
      
    } catch ( Exception e ) {
      log.error ("clone", e);
    }
    
    return null;
  }

  public Dimension getDefaultSize() {
    return new Dimension(200, 100);
  }
  
  public Dimension getMinimumSize() {
    return new Dimension(200, 100);
  }
  
  public JDialog getPropertiesFrame (MirandaPageMaker editor) {
    // The editor must be a WebSiteCreator, otherwise the cast throws ClassCastException.
    JDialog d = (JDialog) new AlarmPanelPropertiesFrame(this, (WebSiteCreator) editor);
    return d;
  }
  
  /**
   * @return the <code>AlarmPanelModel</code> representing this view.
   */
  public AlarmPanelModel getModel() {
    return model;
  }
  
  /**
   * @param model the <code>AlarmPanelModel</code> representing this view.
   */
  public void setModel(AlarmPanelModel model) {
    this.model = model;
    // A null renderer means none exists yet, so init builds one around the new model.
    if ( panelRenderer == null ) {
      init();
    } else {
      panelRenderer.setModel(model);
    }
    // Revalidating and repainting makes the Swing panel show the new model immediately.
    panelRenderer.revalidate();
    panelRenderer.repaint();
  }
  
  /**
   * The Graphics argument is unused. The Swing panel paints itself, and draw only places it and
   * keeps it up to date.
   */
  public void draw(Graphics g) {
    drawPanel();
  }

  public Vector handles() {
    Vector handles = new Vector();
      BoxHandleKit.addHandles(this, handles);
    return handles;
  }

  /**
   * Detaches the panel from any parent it has. Clearing added lets a later draw insert it again.
   */
  public void remove() {
    if ( panelRenderer != null ) {
      if ( panelRenderer.getParent() != null ) {
        panelRenderer.getParent().remove( panelRenderer );
      }
    }
    added = false;
  }
  
  private void drawPanel() {
    final JPanel panel = MirandaPageMaker.getView();
    
    try {
      if ( getModel() != null ) {
        // Width or height 0 skips the insertion, so the panel is not placed at zero size.
        if ( !added ) {
          // the figure view has not been added to the design tool editor screen
  
          // the first draw may happen with a size of 0
          if (displayBox().height != 0 && displayBox().width != 0) {
            
            panelRenderer.setBounds( displayBox() );
            // Index 0 puts the panel on top of the Swing z-order in the editor panel.
            panel.add( panelRenderer, 0 );
            
            // need to revalidate to display the panel
            panelRenderer.revalidate();
            added = true;
              
          }
        } else {
          // the figure view has already been added to the design tool edit window, but
          // repaint it in case it needs updating
          panelRenderer.setBounds(displayBox());
          // The preferred size also follows the box, so layout revalidation keeps the size that
          // was drawn.
          panelRenderer.setPreferredSize(displayBox().getSize());
          // need to revalidate to make sure everything is displayed!
          panelRenderer.revalidate();
        }
      }
    } catch ( Exception e ) {
      log.error( "drawPanel - Could not draw alarm panel", e );
    }
  }

  
  /**
   * A Rectangle built from a point has size 0, and add stretches it to the corner. Origin (10,20)
   * with corner (110,70) gives x 10, y 20, width 100, height 50.
   */
  public void basicDisplayBox(Point origin, Point corner) {
    fDisplayBox = new Rectangle(origin);
    fDisplayBox.add(corner);
  }

  public Rectangle displayBox() {
    // A copy is returned, so callers cannot move the figure by changing the result.
    return new Rectangle(fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
  }

  protected void basicMoveBy(int x, int y) {
    fDisplayBox.translate(x, y);
  }
  
  public String getScriptID () {
    // The script id is the model's name; setScriptID renames the model.
    return getModel().getName();
  }
  
  public void setScriptID (String aID) {
    getModel().setName(aID);
  }
  
  public void bringToFront () {
    if ( this.panelRenderer != null ) {
      final JPanel panel = MirandaPageMaker.getView();
      // Re-adding at index 0 moves the panel to the top. sendToBack appends it at the end instead,
      // which puts it at the bottom.
      panel.add(this.panelRenderer, 0);
    }
  }

  public void sendToBack () {
    if ( this.panelRenderer != null ) {
      final JPanel panel = MirandaPageMaker.getView();
      panel.add(this.panelRenderer);
    }
  }
  
  /**
   * With one scriptable property named x, the result is the 10 sorted aliases followed by x.
   */
  public Object[] scriptProperties() {
    if ( getScriptableProperties() != null && getScriptableProperties().size() > 0 ) {
      ArrayList arr = new ArrayList(aliasStrings);
      Enumeration en = getScriptableProperties().elements();
      while ( en.hasMoreElements() ) {
        arr.add(((ScriptableProperty) en.nextElement()).getName());
      }
      
      return arr.toArray();
    }
    
    return aliasStrings.toArray();
  }
  
  private Vector scriptableProperties = new Vector();

  
  /**
   * @return Returns the scriptable Objects.
   */
  public Vector getScriptableProperties() {
    return scriptableProperties;
  }

  
  /**
   * @param exposedProperties the scriptable properties to sets
   */
  public void setScriptableProperties(Vector exposedProperties) {
    // The given Vector is stored as it is, so later changes to it are seen here.
    this.scriptableProperties = exposedProperties;
  }
  
  /**
   * @return the panelRenderer
   */
  public JPanel getRenderer() {
    return panelRenderer;
  }

  /* (non-Javadoc)
   * @see com.briberia.icontrol.web.util.GSMDropListener.Droppable#addData(java.lang.Object[])
   */
  public void addData( Object[] data ) {
    // Items dropped through GSMDropListener are added to the model currently held by the renderer.
    AlarmPanelModel mod = ((AlarmPanelModel)panelRenderer.getModel());
    mod.addData(data);
  }


}
