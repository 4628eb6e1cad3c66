/*
 * Panel that draws its text turned a quarter turn, running top to bottom. It installs its own
 * panel UI whose paint rotates the graphics and draws an attributed string carrying only the font
 * size attribute. Colour and size come from the constructor; the no-argument form uses the Metal
 * control text colour, size 10 and the text "default".
 */
package com.briberia.icontrol.beans;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class VerticalLabel extends JPanel  {
    private AttributedString as;
    private Map map=new Hashtable();
    private Color color=MetalLookAndFeel.getControlTextColor(); 
    private String text="default";

    public VerticalLabel() {
      super();
      setUI(new UIL());
      map.put(TextAttribute.SIZE,new Float(10.0f));

    }

    public VerticalLabel(String text,float fontSize,Color c) {
      super();
      this.text=text;
      setUI(new UIL());
      map.put(TextAttribute.SIZE,new Float(fontSize));
      color=c;
    }
    
    class UIL extends BasicPanelUI {
	public void paint(Graphics g,JComponent c) {
	    Graphics2D g2 = (Graphics2D) g;
	    g2.setColor(color);
	    // After the rotation the x axis points down, so the string runs down the panel. Drawing at
	    // y -5 puts the baseline 5 pixels in from the left edge.
	    g2.rotate(Math.PI/2);
	    as=new AttributedString(text,map);
	    g2.drawString(as.getIterator(),0,-5);
	}
    }

}
