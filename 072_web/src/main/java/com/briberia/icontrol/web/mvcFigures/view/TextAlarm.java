/*
 * Extends StatusAlarm with a text value drawn in the right half of the component over a grey band,
 * beside what drawText paints. A TextListener attached in initialize repaints on "textUpdate"
 * events, and clean detaches it before the superclass cleanup runs.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextIconModelLight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import org.mozilla.javascript.Scriptable;

public class TextAlarm extends StatusAlarm
{
   private static Color TEXT_COLOR_BG = new Color(0x9d, 0x9d, 0x9d);

   private TextListener tl;

   public void clean()
   {
      getModel().removePropertyChangeListener(tl);
      tl = null;
      super.clean();
   }

   public void initialize(StatusIconModelLight model, Scriptable parentScope)
   {
      super.initialize(model, parentScope);
      tl = new TextListener(this);
      getModel().addPropertyChangeListener(tl);
   }

   protected void setHint(Graphics2D g2d)
   {
      super.setHint(g2d);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
   }

   public void paint(Graphics graphics)
   {
      Graphics2D g = (Graphics2D) graphics;
      setHint(g);
      SIModelLight sm = (SIModelLight) getModel();

      Dimension size = getPreferredSize();
      // The width comes from the component's actual size and the height from the preferred size,
      // which is one font line high.
      width = getWidth();
      height = size.height;

      drawText(g);

      g.setColor(TEXT_COLOR_BG);
      // The grey band covers the right half from y = 1 and stops one pixel short of the right
      // edge.
      g.fillRect(width / 2, 1, (width / 2) - 1, height);

      g.setColor(Color.WHITE);
      // The value gets half the width as its limit, and its baseline sits 22% of the height above
      // the bottom; for a height of 20 that is 20 - 4 = 16.
      g.drawString(getTruncatedText(((TextIconModelLight) getModel()).getTextValue(),
                                    this, width / 2, getFont()),
                   width / 2, height - (int) (height * 0.22));
   }

   /**
    * PropertyChangeListener for changing text
    * and forcing repaint
    */
   class TextListener implements PropertyChangeListener, Serializable
   {

      private StatusIconUILight ui;

      /**
       * Constructor TextListener
       *
       * @param ui The ui to repaint
       */
      TextListener(StatusIconUILight ui)
      {
         this.ui = ui;
      }

      /**
       * Repaints the ui when the text value is updated
       *
       * @param event PropertyChangeEvent
       */
      public void propertyChange(PropertyChangeEvent event)
      {
         String propertyName = event.getPropertyName();
         // Other property names are ignored; the new text itself is read from the model at paint
         // time.
         if (propertyName.equals("textUpdate"))
         {
            ui.repaint();
         }
      }
   }

   public Dimension getPreferredSize()
   {
      SIModelLight model = (SIModelLight) getModel();
      FontMetrics fm = getFontMetrics(getFont());
      int textWidth = fm.stringWidth(this.text);
      textWidth += 6;
      int valueWidth = fm.stringWidth(((TextIconModelLight) getModel()).getTextValue());
      // a + b + |b - a| is twice the larger of a and b, so each half fits the wider of the label
      // (plus 6) and the value. Example: a label of 40 gives 46, and a value of 30 gives 46 + 30 +
      // 16 = 92.
      textWidth = textWidth + valueWidth + Math.abs(valueWidth - textWidth);
      // The same reuse object is filled and returned on every call, so a caller that keeps it will
      // see the values of the next call.
      reuse.width = textWidth;
      reuse.height = getFontMetrics(getFont()).getHeight();
      return reuse;
   }
}
