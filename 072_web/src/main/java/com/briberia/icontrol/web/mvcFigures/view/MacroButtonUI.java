/*
 * Shows a macro button as a transparent panel that follows a MacroButtonModel and can be driven
 * from JavaScript through a Button object. initialize registers a model listener, sets the tooltip
 * and, when a parent scope is given, builds the script object through initializeScripting. Model
 * property changes are handled on the Swing event thread: they refresh the image, text or tooltip,
 * and run the model's onStatusChange script. clean undoes what initialize set up. The tooltip code
 * remembers where the pointer entered the button, so that a tooltip pushed against the screen edge
 * can be moved back near the pointer.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.mvcFigures.event.MacroButtonUIListener;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.runtime.js.Button;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * Base view for macro buttons. It listens to its MacroButtonModel, updates the
 * button accordingly and exposes the button to JavaScript as a "Button" object.
 */
public abstract class MacroButtonUI extends JPanel implements GenericUI {
  
  private static final Logger log = Logger.getLogger(MacroButtonUI.class);
   
 /**
  * Created lazily by installListeners; stays null until then, which makes setMouseListenerEnabled
  * do nothing.
  */
 private MacroButtonUIListener macroButtonUIListener = null;
 
 protected MacroButtonModel model;
 
 /**
  * One listener instance per view, so clean can remove exactly the listener that initialize added.
  */
 private PropertyChangeListenerImpl modelEventListener = new PropertyChangeListenerImpl();
 
 /**
  * The script object created by initializeScripting. It stays null when initialize got no parent
  * scope, and statusChanged then logs an error instead of running the handler.
  */
 protected Button jsScope;
  
  /**
   * Dimension of the image to display in the button.
   */
  protected Dimension dImage;

 /**
  * When true, updateToolTipValue leaves the current tooltip unchanged.
  */
 private boolean suppressToolTip = false;
 public boolean scriptChangedSelection;

  public static boolean blinkWhenUnacknowledged;
 
  public MacroButtonUI() {
      super();
      setOpaque( false );
  }

 
  /**
   * Initialize a button with its model and image size, and sets up its
   * JavaScript scope when a parent scope is given.
   */
  public void initialize(MacroButtonModel model, Dimension dImage, 
      final Scriptable parentScope) {
      this.model = model;
      this.dImage = dImage;
      model.addPropertyChangeListener(modelEventListener);
      updateToolTipValue();
      try {
    	                      	
          if (parentScope != null) {
        	  // Worker.post runs the task on a worker thread and keeps the event thread pumping.
        	  // It returns only when the task is done, so jsScope is set before initialize
        	  // returns. Exceptions the task throws come out of post and are logged below.
        	  Worker.post( new Task() { 
        	    	public Object run() throws Exception {
                  	initializeScripting(parentScope);
                      return null;
        	    	}
              });
          }
      } catch (Exception e) {
          log.error("initialize - Could not initialize scripting", e);
      }
  }

 /**
  * Install listeners. The mouse listener is only added once.
  */
 public void installListeners() {
  if (macroButtonUIListener == null) {
   macroButtonUIListener = new MacroButtonUIListener();
   addMouseListener(macroButtonUIListener);
  }
 }

 /**
  * Turns the button's own mouse handling (the listener installListeners adds) off or back on.
  */
 public void setMouseListenerEnabled(boolean enabled) {
  // The listener is removed first, so enabling it never registers it twice.
  if (macroButtonUIListener != null) {
   removeMouseListener(macroButtonUIListener);
   if (enabled) {
    addMouseListener(macroButtonUIListener);
   }
  }
 }

 public abstract void setSelected(boolean s);
 public abstract boolean isSelected();

  
  public GenericModel getModel() {
      return model;
  }

  protected void statusChanged() {
      // With no handler script, no script context is entered at all.
      if (model.getOnStatusChange() == null || model.getOnStatusChange().equals("")) {
          return;
      }
      try {
          Context cx = Context.enter();
          // The early return still passes through the finally block, which keeps Context.enter and
          // Context.exit paired.
          Scriptable button = getJsScope();
          if (button == null) {
              log.error("statusChanged - JavaScript scope is null for button");
              return;
          }
          try {
              // Assumes the script object holds a callable onStatusChange property. A missing or
              // non-function value throws here and goes to the error dialog below.
              Function statusChangeHandler = (Function) button.get(
                      "onStatusChange", button);
              
              statusChangeHandler.call(cx,  button, button, new Object[] {});
          } catch (final Throwable t) {
              // The error dialog is parented to the frame that backs the script window object.
              ErrorDialog.showErrorDialog((JFrame) jsScope.jsGet_window()
                      .getPeer(), "JavaScript error",
                      "Error evaluating status change handler", t);
              log.error("JavaScript error", t);
              if (t instanceof WrappedException) {
                  log.error("statusChanged - Java exception",
                          ((WrappedException) t).getWrappedException());
              }
          }
      } finally {
          Context.exit();
      }
  }

  /**
   * Updates the image displayed by the button.
   */
  public abstract void updateImage();
    
    /**
     * Used to display button's image
  */
  public URL getImage2Display() {
      return null;
  }

  /**
   * @return Returns the Swing preferred size of the panel
   */
  public Dimension getSwingPreferredSize() {
      return super.getPreferredSize();
  }

  public String getJavaScriptClassName() {
      return "Button";
  }

  public void initializeScripting(Scriptable parentScope) {
      try {
          final Context cx = Context.enter();
          // The JavaScript class comes from getJavaScriptClassName, so a subclass can override it
          // and get a different script object type.
          jsScope = (Button) cx.newObject(parentScope,
                  getJavaScriptClassName());
          jsScope.put("parent", jsScope, parentScope);
          // The peer links the script object back to this Swing view.
          jsScope.setPeer(this);
          String name = model.getName();
          if (name != null && name.trim().length() > 0) {
              if (log.isDebugEnabled()) {
                  log.debug("initializeScripting - Found a button named: "+name);
              }
              // Named buttons are also reachable by name from the document
              Document doc = (Document) parentScope.get("parent", parentScope);
              doc.put( name, doc, jsScope);
          }
          // Copies the model's scriptable properties onto the new script object.
          Utils.initScriptableProperties(jsScope, getModel().getScriptableProperties());
      } catch (EvaluatorException eex) {
          log.error("initializeScripting", eex);
      } catch (JavaScriptException jex) {
          log.error("initializeScripting", jex);
      } catch (Exception ex) {
          log.error("initializeScripting", ex);
      } finally {
          Context.exit();
      }
  }

  public void cleanScripting() {
      try {
          Context.enter();
          // Clears both links from the script object, to the view and to the enclosing scope.
          jsScope.setPeer(null);
          ScriptableObject.deleteProperty(jsScope, "parent");
      } catch (Exception ex) {
          log.error("cleanScripting", ex);
      } finally {
          Context.exit();
      }
  }

  public Scriptable getJsScope() {
      return jsScope;
  }

  public void setJsScope(Scriptable jsScope) {
      this.jsScope = (Button) jsScope;
  }

  public void clean() {
      model.removePropertyChangeListener(modelEventListener);
      cleanScripting();
      // Removes only the tooltip mouse adapter. The listener added by installListeners is left in
      // place.
      removeMouseListener( ma );
  }

  protected abstract void updateTextValue();
  
  
  
  protected void updateToolTipValue() {
	  if (suppressToolTip) {
		  return;
	  }
      TextFigureModel textFigureModel = model.getTextFigureModel();
      if (textFigureModel != null) {      
          String toolTip = textFigureModel.getToolTipValue();
          // A null or empty tooltip is set as null, and the override below then also detaches the
          // tracking adapter.
          if ((toolTip != null) && (!toolTip.equals(""))) {
              setToolTipText(toolTip);
          }else {
             setToolTipText(null); 
          }
      } else {
          setToolTipText(null);
      }
  }
  
  
  public void setSuppressToolTip( boolean b ) {
	  this.suppressToolTip = b;
  }

  
 /**
  * Attaches the pointer tracker only while a tooltip exists, because createToolTip reads
  * mousePoint.
  */
 public void setToolTipText( String tip ) {
  if( tip == null ) {
   removeMouseListener( ma );
  } else {
   addMouseListener( ma );
  }
  super.setToolTipText( tip );
 }

 Point mousePoint = null;
 MouseListener ma;
 {
  // Remembers where the mouse entered the button, for tooltip positioning
  ma = new MouseAdapter() {

   public void mouseEntered( MouseEvent e ) {
    // Only the first entry point is kept until the pointer leaves.
    if( mousePoint==null ) {
     mousePoint = e.getPoint();
    }

   }


   public void mouseExited( MouseEvent e ) {
    mousePoint = null;
   }
  };
 }


 public JToolTip createToolTip() {
  final JToolTip tip = super.createToolTip();


  // Adjusts the tooltip position once it has been added to the component tree.
  final AncestorListener anc = new AncestorListener() {
   public void ancestorAdded( AncestorEvent event ) {
    Window componentWindow = SwingUtilities.windowForComponent(MacroButtonUI.this);
                        Window window = SwingUtilities.windowForComponent(tip);
                        Component parent = null; 
                        // If the tooltip has its own window, move that window
                        if ((window != null) && (window != componentWindow)) {
                            // A heavyweight tooltip sits in its own window, so that window is the
                            // component to move.
                            parent = window;
                        } else {
                            parent = tip.getParent();
                        }
                        Rectangle parentBounds = parent.getBounds();
                        // The bounds of the button's graphics device.
                        Rectangle screenBounds = getGraphicsConfiguration().getBounds();
                        // If the tooltip ends exactly at the screen width
                        if (parentBounds.x + parentBounds.width == 
                            screenBounds.width) {
    // Example with a screen width of 1920, the button at screen x 1800, the pointer at x 50 and a
    // tip 200 wide: x is 2050, which is not above 3840, so x becomes 1850 and the tip starts at
    // the pointer. With the button at x 3700 instead, x is 3950, so it is clamped to 3640.
    int x = getLocationOnScreen().x + mousePoint.x + (int) parentBounds.getWidth();
    if (x>screenBounds.width*2)
     x = (screenBounds.width * 2) - (int) parentBounds.getWidth();
    else
     x -= (int) parentBounds.getWidth();
    
    
                            parent.setLocation(x, parentBounds.y);
                        } else if (parentBounds.x == screenBounds.width) {
    // Place it at the pointer
    parent.setLocation(getLocationOnScreen().x + mousePoint.x, parentBounds.y);
   }
  }

  public void ancestorMoved( AncestorEvent event ) {

  }

  public void ancestorRemoved( AncestorEvent event ) {
   // The listener unregisters itself, so a reused tooltip does not collect repositioning
   // listeners.
   tip.removeAncestorListener( this );

  }
 };
 tip.addAncestorListener( anc );

 return tip;
  }


 

 /**
   * This class implements the PropertyChangeListener as well as Serializable
   * interfaces
   */
 private class PropertyChangeListenerImpl implements PropertyChangeListener,
   Serializable {
   /**
    * If any property of the model is changing, we have to update the component
    * accordingly this class delegates the request from the model, to the respective
    * component
    */
   public void propertyChange(final PropertyChangeEvent pe) {
    // Model changes may come from any thread, so Swing updates are queued onto the event thread.
    SwingUtilities.invokeLater(new Runnable() {
     public void run() {
      final String property = pe.getPropertyName();
      if (log.isDebugEnabled())             		
        log.debug("propertyChange - " + property + '='
          + pe.getNewValue());
      // A status change runs the script handler before the image is redrawn. Property names not
      // listed here are ignored.
      if (property.equals("status")) {
       statusChanged();
       updateImage();
      } else if (property.equals("textValue")) {
    	  statusChanged();
          // Update the text on the button         
          updateTextValue();         
      } else if (property.equals("alignment")) {
          updateTextValue();
      } else if (property.equals("warningColor")
       || property.equals("errorColor")
       || property.equals("normalColor")
       || property.equals("unknownColor")
       || property.equals("disabledColor")
       || property.equals("nonExistentColor")
       || property.equals("pendingColor")) {	
          updateImage();          
      } else if (property.equals("toolTipValue")) {
          updateToolTipValue();
      }
     }
    });
   }
  }

}
