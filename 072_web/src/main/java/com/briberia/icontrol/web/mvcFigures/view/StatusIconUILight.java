/*
 * Paints an alarm status as a small LED-style box filled with AlarmColor's colour for the model's
 * selected status, and darkens it during blinking through the shared BlinkerThread. initialize
 * stores the model, sets up a ButtonLight script object through foxtrot when a parent scope is
 * given, and listens for "status" changes. Those changes are handed to the Swing event thread,
 * which updates the blinker registration and repaints. clean reverses each of these registrations
 * and expects initialize to have run, since it uses the model and listener that initialize set.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.beans.view.BlinkerThread;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.web.mvcFigures.event.MacroButtonUIListenerLight;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.runtime.js.ButtonLight;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class StatusIconUILight extends JComponent implements GenericUI, BlinkerThread.Blinkable
{
   private static final Logger log = Logger.getLogger(StatusIconUILight.class);

   /**
    * Outline shades for the LED: PLACE_HOLDER3 on the top and left edges, PLACE_HOLDER2 on the
    * right edge and PLACE_HOLDER1 on the bottom edge.
    */
   private static final Color PLACE_HOLDER1 = new Color(99, 99, 99);
   private static final Color PLACE_HOLDER2 = new Color(105, 105, 105);
   private static final Color PLACE_HOLDER3 = new Color(42, 42, 42);

   /**
    * Model associated with this component
    */
   private StatusIconModelLight model;

   /**
    * Property Change Listener
    */
   private PCListenerImpl pcl;

   /**
    * The MacroButtonUIListenerLight
    */
   private MacroButtonUIListenerLight macroButtonUIListenerLight;

   /**
    * JS scope
    */
   private ButtonLight jsScope;
   private boolean suppressToolTip = false;

   public void initialize(StatusIconModelLight model, final Scriptable parentScope)
   {
      this.model = model;
      try
      {
         if (parentScope != null)
         {
            // Scripting setup goes through foxtrot's Worker.post, which returns only after the
            // task has run; any exception is logged and the listener below is still added.
            Worker.post(new Task()
            {
               public Object run() throws Exception
               {
                  initializeScripting(parentScope);
                  return null;
               }
            });
         }
      }
      catch (Exception e)
      {
         log.error("initialize - Could not initialize scripting", e);
      }
      // The status listener is attached whether or not scripting was set up.
      pcl = new PCListenerImpl();
      model.addPropertyChangeListener(pcl);
   }

   public GenericModel getModel()
   {
      return model;
   }

   public void setModel(StatusIconModelLight model)
   {
      this.model = model;
   }

   /**
    * Initializes the scripting
    *
    * @param parentScope The parent scope i.e. the view
    */
   public void initializeScripting(Scriptable parentScope)
   {
      try
      {
         // Paired with Context.exit in the finally block, so the thread's Rhino context is
         // released even when object creation fails.
         Context cx = Context.enter();

         //add button to scope
         jsScope = (com.briberia.icontrol.web.runtime.js.ButtonLight) cx.newObject(parentScope, "ButtonLight");
         // The script object gets the parent scope as its parent property, this component as its
         // Java peer, and the parent's window in its own scope.
         jsScope.put("parent", jsScope, parentScope);


         //.. set java peer
         jsScope.setPeer(this);

         //expose the parent's window in this figure's own scope
         Scriptable window = (Scriptable) parentScope.get("window", parentScope);
         jsScope.put("window", jsScope, window);
      }
      catch (EvaluatorException e)
      {
         log.error("initializeScripting", e);
      }
      catch (JavaScriptException e)
      {
         log.error("initializeScripting", e);
      }
      catch (Exception e)
      {
         log.error("initializeScripting", e);
      }
      finally
      {
         Context.exit();
      }
   }

   /**
    * Deletes references to the parent to avoid circular reference
    */
   public void cleanScripting()
   {
      //-- delete js peer
      if (jsScope != null)
      {
         try
         {
            // Clearing the peer and deleting parent break the links from the script object to this
            // component and to the parent scope; jsScope itself is kept.
            Context.enter();
            jsScope.setPeer(null);

            ScriptableObject.deleteProperty(jsScope, "parent");
         }
         catch (Exception e)
         {
            log.error("cleanScripting", e);
         }
         finally
         {
            Context.exit();
         }
      }
   }


   /**
    * Returns the JS scope for this button
    */
   public Scriptable getJsScope()
   {
      return jsScope;
   }

   /**
    * Set the JS scope for this button
    */
   public void setJsScope(Scriptable scriptable)
   {
   }

   public void clean()
   {
      // Detaches from the model before cleaning it, then leaves the blinker, drops the mouse
      // listener and finally clears the script links.
      model.removePropertyChangeListener(pcl);
      pcl = null;
      model.clean();

      BlinkerThread.getInstance().removeBlinker(this);
      if (macroButtonUIListenerLight != null) removeMouseListener(macroButtonUIListenerLight);
      cleanScripting();
   }

   /**
    * Custom get color
    *
    * @return the color
    */
   public synchronized Color getColor()
   {
      // The colour depends only on the status; blink darkening is applied later in paintLED.
      return AlarmColor.getColorForStatus(model.getSelectedStatus());
   }

   public void paint(final Graphics graphics)
   {
      final Graphics2D g = (Graphics2D) graphics;
      // Example: a 40x30 component gives an outline from (1,2) to (39,24) and a fill at (2,3) of
      // 37x21 pixels.
      paintLED(g, getColor(), 1, 2, getWidth() - 2, getHeight() - 8);
   }

   protected void paintLED(Graphics2D g, Color color, int x, int y, int width, int height)
   {
      g.setColor(PLACE_HOLDER3);
      g.drawLine(x, y, x + width, y);
      g.setColor(PLACE_HOLDER2);
      g.drawLine(x + width, y, x + width, y + height);
      g.setColor(PLACE_HOLDER1);
      g.drawLine(x, y + height, x + width, y + height);
      g.setColor(PLACE_HOLDER3);
      g.drawLine(x, y, x, y + height);
      // The fill turns dark grey only while this component is registered with the blinker, is not
      // in its blink-off phase and the blink rule still holds; otherwise it keeps the status
      // colour.
      if (isBlinking() && !isBlinkOff() && shouldBlink()) color = Color.DARK_GRAY;
      g.setColor(color);
      g.fill3DRect(x + 1, y + 1, width - 1, height - 1, true);
   }


   /**
    * prepares itself to handle status changes
    * and repaints the ICON
    *
    * @see #iconChanged
    */
   protected void statusChanged()
   {
      // The registration changes only when blinking on unacknowledged alarms is enabled and the
      // model is not latched; otherwise a registered blinker stays registered.
      if (MacroButtonUI.blinkWhenUnacknowledged && model.getLatched() == 0)
      {
         boolean blink = model.requiresAcknowledgement();
         if (blink)
         {
            BlinkerThread.getInstance().addBlinker(this);
         }
         else
         {
            boolean wasBlinking = BlinkerThread.getInstance().removeBlinker(this);
            // Repaints only if the component was registered, so a frame left dark grey is redrawn
            // in the status colour.
            if (wasBlinking) iconChanged();
         }
      }
   }

   public void iconChanged()
   {
      repaint();
   }

   public boolean isBlinking()
   {
      return BlinkerThread.getInstance().isBlinking(this);
   }

   public boolean isBlinkOff()
   {
      return BlinkerThread.getInstance().isBlinkOff(this);
   }

   private boolean shouldBlink()
   {
      // Same rule statusChanged applies, checked again at paint time so a model change takes
      // effect before the blinker registration is updated.
      return MacroButtonUI.blinkWhenUnacknowledged
             && model.getLatched() == 0
             && model.requiresAcknowledgement();
   }

   /**
    * Install the component listeners
    */
   public void installListeners()
   {
      //instantiates the listener to catch mouse events
      if (macroButtonUIListenerLight == null)
      {
         macroButtonUIListenerLight = new MacroButtonUIListenerLight();
      }

      //adds the listener
      addMouseListener(macroButtonUIListenerLight);
   }

   class PCListenerImpl implements PropertyChangeListener, Serializable
   {

      public void propertyChange(PropertyChangeEvent event)
      {
         final String propertyName = event.getPropertyName();
         // Only status changes are handled, and they run on the Swing event thread.
         if ("status".equals(propertyName))
         {
            SwingUtilities.invokeLater(new Runnable()
            {

               public void run()
               {
                  statusChanged();
                  repaint();
               }
            });
         }
      }
   }
}
