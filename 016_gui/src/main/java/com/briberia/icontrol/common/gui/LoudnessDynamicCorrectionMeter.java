/*
 * Draws a vertical 27-block LED-style meter for a signed integer level and keeps it in step with a
 * remote integer parameter. setValue and setEnabled both go through refresh, which rebuilds the
 * per-block colour array l2dPaints from the off, idle and on palettes and asks for a repaint.
 * paint lays out the block rectangles and label positions only when the panel size changes, then
 * fills each block with its stored colour. bindTo reads the parameter once, copies its enabled
 * state and value, and registers a listener that pushes later changes through the same setters;
 * unbind removes that listener.
 */
package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Loudness dynamic correction meter.
 */
public class LoudnessDynamicCorrectionMeter extends JPanel
{
   private static final long serialVersionUID = 1L;
   private static final Logger log = Logger.getLogger(LoudnessDynamicCorrectionMeter.class);

   /**
    * Maps each positive step to a block, and entry i is lit for levels above i, so blocks 10 down
    * to 1 light two steps at a time. A level of 3 lights entries 10, 10 and 9, which is blocks 10
    * and 9. Only the first 20 entries are reached because refresh caps the level at 20.
    */
   static int l2dIndexPositive[] =
   { 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 1, 1 };

   /**
    * Same mapping for negative levels, growing downward from block 11. A level of -5 lights blocks
    * 11, 12 and 13, and at most all 32 entries (blocks 11 to 26) are used.
    */
   static int l2dIndexNegative[] =
   { 11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23, 23, 24, 24, 25, 25, 26, 26 };

   static Color clrRed_OFF = new Color(128, 0, 0);
   static Color clrRed_MIDDLE = new Color(192, 0, 0);
   static Color clrRed_ON = new Color(255, 0, 0);
   static Color clrGreen_OFF = new Color(0, 128, 0);
   static Color clrGreen_MIDDLE = new Color(0, 192, 0);
   static Color clrGreen_ON = new Color(0, 255, 0);
   static Color clrYellow_OFF = new Color(128, 128, 0);
   static Color clrYellow_MIDDLE = new Color(192, 192, 0);
   static Color clrYellow_ON = new Color(255, 255, 0);

   /**
    * Colours of unlit blocks while enabled, indexed like l2d: block 0 is black, then red, yellow,
    * green for blocks 9 to 12, then yellow and red again toward the bottom.
    */
   static Paint idlePaints[] =
   { Color.BLACK, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrYellow_OFF, clrYellow_OFF, clrYellow_OFF, clrGreen_OFF, clrGreen_OFF, clrGreen_OFF, clrGreen_OFF, clrYellow_OFF, clrYellow_OFF, clrYellow_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF,
         clrRed_OFF, clrRed_OFF, clrRed_OFF, clrRed_OFF, };

   /**
    * Lit colours with the same layout as idlePaints; refresh copies single entries from here over
    * the idle copy.
    */
   static Paint onPaints[] =
   { Color.BLACK, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrYellow_ON, clrYellow_ON, clrYellow_ON, clrGreen_ON, clrGreen_ON, clrGreen_ON, clrGreen_ON, clrYellow_ON, clrYellow_ON, clrYellow_ON, clrRed_ON, clrRed_ON, clrRed_ON,
         clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, clrRed_ON, };

   /**
    * Disabled palette: black block 0 and grey for the other 26, filled once by the static block
    * below.
    */
   static Paint offPaints[] = new Paint[27];
   static
   {
      offPaints[0] = Color.BLACK;
      for (int i = 1; i < 27; i++)
      {
         offPaints[i] = Color.GRAY;
      }
   }

   /**
    * Scale texts drawn top to bottom; paint pairs them by index with the six fontPosition entries.
    */
   static String[] labels =
   { "20", "10", "0", "-10", "-20", "-30" };

   /**
    * The height left after reserving numberOfPixBetween pixels is split evenly across the blocks;
    * a double here keeps the division from truncating.
    */
   double numberOfBlocks = 27.0;
   int numberOfPixBetween = 28;

   int w, h;
   int wBlock = 10;
   double hBlock;
   /**
    * Starts at Integer.MAX_VALUE so the first setValue with any real level is never taken as
    * unchanged. refresh may overwrite it with the capped value 20.
    */
   int value = Integer.MAX_VALUE;

   Font font;
   int[] fontPosition = new int[6];

   /**
    * Block rectangles with index 0 at the top, built by paint on the first sized paint and rebuilt
    * on each resize.
    */
   Rectangle2D.Double l2d[] = new Rectangle2D.Double[27];
   Paint[] l2dPaints = new Paint[27];
   /**
    * Defaults to false, so the meter shows the grey palette until setEnabled(true) or a bound
    * parameter reports enabled.
    */
   boolean enabled;

   private JiniServiceItem	serviceItem;
	private MTGenericAccess	proxy;
	private String	parameterID;
	private MTParameter parameter;

	private PropertyChangeListener pcl;

   /**
    * Create new control.
    */
   public LoudnessDynamicCorrectionMeter()
   {
      super();
      setBackground(Color.BLACK);
   }

   /**
    * Set new value.
    * 
    * @param val
    *           value to set
    */
   public void setValue(int val)
   {
      // Skips the rebuild and repaint when the level is unchanged.
      if (value == val)
         return;

      value = val;
      refresh();
   }

   private void refresh()
   {
      if (!enabled)
      {
         // When disabled, every block takes offPaints whatever the level.
         System.arraycopy(offPaints, 0, l2dPaints, 0, l2dPaints.length);
      } else
      {
         // Starts from the idle palette each time, so blocks lit by an earlier, larger level go
         // dark again.
         System.arraycopy(idlePaints, 0, l2dPaints, 0, l2dPaints.length);
         if (value > 0)
         {
            // The clamp writes back into the field; levels above 20 display the same as 20.
            if (value > 20)
               value = 20;

            for (int i = 0; i < value; i++)
            {
               l2dPaints[l2dIndexPositive[i]] = onPaints[l2dIndexPositive[i]];
            }
         } else if (value < 0)
         {
            // Caps the count at 32, so very negative levels light all lower blocks without running
            // past the table.
            int count = Math.min(-value, l2dIndexNegative.length);
            for (int i = 0; i < count; i++)
            {
               l2dPaints[l2dIndexNegative[i]] = onPaints[l2dIndexNegative[i]];
            }
         }
      }

      // paint only reads l2dPaints, so every colour decision is made here before the repaint.
      repaint();
   }

   /**
    * Set the enabled property.
    * 
    * @param b
    *           true if enabled, otherwise false
    */
   public void setEnabled(boolean b)
   {
      enabled = b;
      refresh();
   }

   /**
    * Repaint component.
    * 
    * @param g
    *           graphical object
    */
   public void paint(Graphics g)
   {
      // Clears to the black background set in the constructor before drawing.
      super.paint(g);
      int _w = getWidth();
      int _h = getHeight();
      if ((_w == 0) || (_h == 0))
         return;

      // Puts the column's right edge at the horizontal midpoint using integer division: width 101
      // gives startW 40.
      double startW = _w / 2 - wBlock;
      double startH = 1;

      // Layout is cached in w, h, l2d and fontPosition and redone only when the size differs from
      // the last paint.
      if ((w != _w) || (h != _h))
      {
         w = _w;
         h = _h;

         // Example: height 298 gives hBlock (298 - 28) / 27 = 10, and with the 1-pixel spacing the
         // 27 blocks span 297 pixels.
         hBlock = (h - numberOfPixBetween) / numberOfBlocks;
         // A panel too small for the blocks returns before any rectangles are built. w and h are
         // already stored, so the same size will not retry the layout.
         if (hBlock <= 0.0)
            return;
         for (int i = 0; i < l2d.length; i++)
         {
            l2d[i] = new Rectangle2D.Double(startW, startH, wBlock, hBlock);
            startH = startH + hBlock + 1;
         }

         // Label spacing is a twelfth of the height, at least 9, plus 1. Height 298 gives 25.83,
         // so the labels sit at y 25, 76, 127, 178, 229 and 280.
         double tmp = h / 12.0;

         if (tmp < 9.0)
            tmp = 9.0;

         font = new Font("Default", Font.PLAIN, 10);
         tmp = tmp + 1;
         fontPosition[0] = (int) tmp;
         for (int i = 1; i < fontPosition.length; i++)
         {
            fontPosition[i] = (int) (2.0 * tmp + fontPosition[i - 1]);
         }
      }

      // draw lines
      Graphics2D g2D = (Graphics2D) g;

      // Marker lines sit on the 1-pixel gaps, the first just below block 0 at 1 + hBlock.
      startH = 1 + hBlock;
      g2D.setPaint(clrRed_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      // Each step covers five blocks plus their five 1-pixel gaps, so later lines fall below
      // blocks 5, 10, 15, 20 and 25. The 20-pixel lines overhang the 10-pixel column by 5 on each
      // side.
      double gap = 5 * hBlock + 5;

      startH += gap;
      g2D.setPaint(clrYellow_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      startH += gap;
      g2D.setPaint(clrGreen_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      startH += gap;
      g2D.setPaint(clrYellow_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      startH += gap;
      g2D.setPaint(clrRed_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      startH += gap;
      g2D.setPaint(clrRed_MIDDLE);
      g2D.drawLine((int) startW - 5, (int) startH, (int) startW - 5 + 20, (int) startH);

      // draw meter
      for (int i = 0; i < l2d.length; i++)
      {
         g2D.setPaint(l2dPaints[i]);
         g2D.fill(l2d[i]);
      }

      // draw labels
      g.setFont(font);
      g.setColor(Color.WHITE);
      // Labels start 25 pixels right of the column's left edge, clear of the marker lines.
      int xLabel = (int) startW - 5 + 30;
      for (int i = 0; i < fontPosition.length; i++)
      {
         g.drawString(labels[i], xLabel, fontPosition[i]);
      }
   }
   
   /**
	 * Binds the <code>this</code> element to a service inside a mediator.
	 * 
	 * @param jsi -
	 *            the JiniServiceItem that contains the jini lookup service
	 * @param param -
	 *            the name of the UIProperty property (parameter) for this
	 *            element
	 * @exception RemoteException -
	 *                if cannot access the business service
	 */
	public void bindTo(Object jsi, String param) throws RemoteException,
	      InterruptedException
	{
		try {
			log.debug("bindTo - serviceItem:" + jsi + " parameter:" + param);
			// Anything other than a JiniServiceItem fails this cast with ClassCastException, which
			// the RuntimeException handler logs and rethrows.
			serviceItem = (JiniServiceItem) jsi;

			// Must run before parameterID is replaced, so the old listener is removed under the
			// key it was registered with.
			unbind();
			parameterID = param;

			proxy = (MTGenericAccess) serviceItem.getService();
			parameter = (MTParameter) proxy.getParameter(parameterID);

			if (parameter != null)
			{
				// The parameter value must be an Integer. The enabled state is copied first so
				// that the refresh done by setValue uses the right palette.
				int val = ((Integer) parameter.getValue()).intValue();
				if (enabled != parameter.isEnabled())
				{
					setEnabled(parameter.isEnabled());
				}
				setValue(val);
			}

			// Registered even when no parameter was found, so later changes for this key still
			// reach the meter.
			registerHandler(parameterID);
		} catch (InterruptedException e) {
			log.error("bindTo - Error occurred while binding to the service", e);
			// Each failure is logged and rethrown unchanged; fields assigned before the failure
			// keep their new values.
			throw e;
		} catch (RemoteException e) {
			log.error("bindTo - Error occurred while binding to the service", e);
			throw e;
		} catch (RuntimeException e) {
			log.error("bindTo - Error occurred while binding to the service", e);
			throw e;
		}
		log.debug("bindTo - done");
	}

	/**
	 * Unbinds the <code>this</code> element from a service inside a mediator.
	 * 
	 * @exception RemoteException -
	 *                if cannot access the business service
	 */
	public void unbind() throws RemoteException, InterruptedException
	{
		log.debug("unbind - parameterID:" + parameterID);
		// pcl is null when nothing is registered, and clearing it afterwards makes a second unbind
		// do nothing.
		if (pcl != null) {
			serviceItem.jsFunction_removeServiceStateListener(pcl,
			      parameterID);
		}
		pcl = null;
	}
	
	/**
	 * Registers a listener for changes to the bound parameter in the remote server.
	 * The listener will update the GUI if the parameter changed.
	 * @throws RemoteException
	 */
	protected void registerHandler(String paramKey) throws RemoteException, InterruptedException
	{
		log.debug("Registering event handler on param '" + paramKey + "'");
		// Stored in pcl so that unbind can remove this same instance later.
		pcl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce)
			{
				Object value = pce.getNewValue();
				// New values that are not Integer are ignored.
				if (value instanceof Integer)
				{
					int val = ((Integer) value).intValue();
					// The level is applied before the remote lookup, so it still shows if the
					// lookup fails; a RemoteException there is only logged.
					setValue(val);
					try {
						// Re-reads the parameter named by the event to pick up its enabled flag.
						MTParameter p = (MTParameter) proxy.getParameter(pce.getPropertyName());
						if (p != null) {
							log.debug("Property changed for '"+pce.getPropertyName()+"', value='"+value+"' isEnabled ="+p.isEnabled());
							if (enabled != p.isEnabled())
							{
								setEnabled(p.isEnabled());
							}
						}
					}
					catch (RemoteException e) {
						log.error("registerHandler,propertyChange - ", e);
					}
				}
			}
		};
		serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
	}  
   
}
