/*
 * Collects shared fonts, colors, frame metrics, spinner icons and a custom bevel border for the
 * bean package as static fields. Fixed values are set as the class loads. The Metal-related colors
 * and the icons come from refreshConstants, which prefers a UIManager entry under a given key and
 * falls back to a built-in default. The first static block reads window-frame metrics from the
 * desktop. The second static block runs refreshConstants only after instance exists, because
 * loadImage needs that instance to resolve image resources.
 */
package com.briberia.icontrol.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Provide common constants for this bean package
 *
 */
public class MTBeanConstants {
   // fonts
   public static final Font fnt6 = new Font("Default", Font.PLAIN, 6);
   public static final Font fnt7 = new Font("Default", Font.PLAIN, 7);

   public static final Font fnt8 = new Font("Default", Font.PLAIN, 8);

   public static final Font fnt9 = new Font("Default", Font.PLAIN, 9);

   public static final Font fnt10 = new Font("Default", Font.PLAIN, 10);

   public static final Font fnt14 = new Font("Default", Font.PLAIN, 14);
   public static final Font fnt12 = new Font("Default", Font.PLAIN, 12);

   public static final Font fnt11 = new Font("Default", Font.PLAIN, 11);

   // colors
   public static final Color PCM_PCM_COLOR = new Color(255, 194, 105);
   public static final Color PCM_NPCM_COLOR = new Color(255, 255, 153);
   public static final Color PCM_DOLBYE_COLOR = new Color(153, 204, 255);
   public static final Color PCM_AC3_COLOR = new Color(255, 113, 255);
   public static final Color PCM_NA = Color.GRAY;

   public static final Color ALARM_GREEN = new Color(0, 125, 0);
   public static final Color ALARM_RED = new Color(200, 0, 0);
   public static final Color ALARM_YELLOW = new Color(255, 237, 0);

   public static final Color SLIDER_VAL_TEXTCOLOR = new Color(192, 192, 192); // light gray
   public static final Color SLIDER_VAL_BACKCOLOR = new Color(192, 192, 192); // light gray

   public static final Color SLIDER_LINE = new Color(192, 192, 192); // light gray
   // cores com referência ao metal
   public static Color TEXTFIELD_FORECOLOR;
   public static Color TEXTFIELD_BACKCOLOR;

   public static Color SLIDER_NOMINAL_BOXCOLOR;
   public static Color SLIDER_NOMINAL_SELECTED_BOXCOLOR;
   public static Color SLIDER_NOMINAL_TEXTCOLOR;
   public static Color SLIDER_MINMAX_TEXTCOLOR;

   public static Color BLUE_COLOR = Color.BLUE;

   // height da barra de titulo
   public static int TITLE_BAR_HEIGHT;
   // largura do frame
   public static int WIDTH_FRAME;

   // images
   public static ImageIcon spinUp;
   public static ImageIcon spinDown;

   static {
      // pega automaticamente a height do frame
      Integer value = (Integer) Toolkit.getDefaultToolkit()
            .getDesktopProperty("win.frame.captionHeight");
      // The desktop property can be absent on platforms that do not publish it, so a title bar
      // height of 23 pixels is used then.
      TITLE_BAR_HEIGHT = (value == null ? 23 : value.intValue());
      // pega automaticamente a largura do frame
      value = (Integer) Toolkit.getDefaultToolkit()
            .getDesktopProperty("win.frame.sizingBorderWidth");
      // When the property exists, 3 is added to it, so a reported 4 gives 7; when it is absent the
      // width is 4 with nothing added.
      WIDTH_FRAME = (value == null ? 4 : value.intValue() + 3);
   }

   /**
    * Overwrites each look-and-feel dependent field from UIManager, so calling it again after the
    * look and feel changes picks up the new values; it also sets the
    * Button.defaultButtonFollowsFocus default to true.
    */
   public static void refreshConstants() {
      TEXTFIELD_FORECOLOR = UIManager.getColor("TextField.foreground");
      TEXTFIELD_BACKCOLOR = loadColor("TEXTFIELD_BACKCOLOR", new Color(204,
            204, 204));
      SLIDER_NOMINAL_BOXCOLOR = loadColor("SLIDER_NOMINAL_BOXCOLOR",
            Color.BLUE);
      SLIDER_NOMINAL_SELECTED_BOXCOLOR = loadColor(
            "SLIDER_NOMINAL_SELECTED_BOXCOLOR", Color.YELLOW);
      SLIDER_NOMINAL_TEXTCOLOR = loadColor("SLIDER_NOMINAL_TEXTCOLOR",
            Color.MAGENTA);
      SLIDER_MINMAX_TEXTCOLOR = loadColor("SLIDER_MINMAX_TEXTCOLOR",
            Color.BLUE);
      spinUp = loadImage("spin.up", "/com/briberia/icontrol/images/up.gif");
      spinDown = loadImage("spin.down", "/com/briberia/icontrol/images/down.gif");
      UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
      // outras cores
      BLUE_COLOR = loadColor("browser.deviceColor", Color.BLUE);
   }

   /**
    * Takes the image path from a UIManager string key, uses normalName when the key is unset, and
    * loads the image as a class-path resource through this class.
    */
   private static ImageIcon loadImage(String mtName, String normalName) {
      String imageName = UIManager.getString(mtName);
      if (imageName == null) {
         imageName = normalName;
      }
      return new ImageIcon(instance.getClass().getResource(imageName));
   }

   /**
    * Returns the UIManager color for mtName, or normalColor when UIManager has no entry under that
    * key.
    */
   private static Color loadColor(String mtName, Color normalColor) {
      Color color = UIManager.getColor(mtName);
      if (color == null) {
         return normalColor;
      }
      return color;
   }

   /**
    * Must stay above the static block that calls refreshConstants: static initializers run in text
    * order, and loadImage dereferences this field.
    */
   static MTBeanConstants instance = new MTBeanConstants();

   static {
      refreshConstants();
   }

   ////////////////////////////////////////////
   // borders
   //
   public static final BevelBorder ALARM_BORDER = new _BevelBorder(
         new Color(204, 204, 204), new Color(153, 153, 153));

   /**
    * Raised bevel that paints its edges as antialiased Line2D shapes on half-pixel coordinates,
    * using the highlight and shadow colors given to the constructor.
    */
   static class _BevelBorder extends BevelBorder {
      _BevelBorder(Color highlight, Color shadow) {
         super(BevelBorder.RAISED, highlight, shadow);
      }

      protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
            int width, int height) {
         Color oldColor = g.getColor();
         int h = height;
         int w = width;

         Graphics2D g2D = (Graphics2D) g;
         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);

         // Translating lets every line be drawn from origin 0,0. The translation and color are
         // undone at the end, and the antialias hint is then set to its default value.
         g.translate(x, y);

         g.setColor(getHighlightOuterColor(c));
         Line2D.Double l1 = new Line2D.Double(0d, 0d, 0.5d, h - 1d), l2 = new Line2D.Double(
               0.5d, 0d, w, 0.5d);
         g2D.draw(l1);
         g2D.draw(l2);

         g.setColor(getHighlightInnerColor(c));
         l1 = new Line2D.Double(0.5d, 0.5d, 0.5d, h - 1d);
         g2D.draw(l1);

         g.setColor(getShadowOuterColor(c));
         l1 = new Line2D.Double(0d, h - 0.5d, w - 0.5d, h - 0.5d);
         l2 = new Line2D.Double(w - 0.5d, 0.5d, w - 0.5d, h - 1d);
         g2D.draw(l1);
         g2D.draw(l2);

         g.setColor(getShadowInnerColor(c));
         l1 = new Line2D.Double(0.5d, h - 1d, w - 0.5d, h - 1d);
         l2 = new Line2D.Double(w - 1d, 0.5d, w - .5d, h - 2d);
         g2D.draw(l1);
         g2D.draw(l2);

         g.translate(-x, -y);
         g.setColor(oldColor);

         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }

      /**
       * Reserves 2 pixels at the top, 1 on each side and none at the bottom.
       */
      public Insets getBorderInsets(Component c) {
         return new Insets(2, 1, 0, 1);
      }
   }
}
