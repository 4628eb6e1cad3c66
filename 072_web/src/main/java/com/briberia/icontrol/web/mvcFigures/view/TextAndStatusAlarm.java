/*
 * Extends the status alarm figure with a text value drawn in a grey band on the right half.
 * initialize registers a listener that repaints on a textUpdate model change, and clean removes
 * it. paint lets the base class draw first, then adds the band and the value on top, while
 * getPreferredSize makes each half wide enough for the wider of the label or the value plus its
 * icon columns.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextAndStatusIconModelLight;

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

public class TextAndStatusAlarm extends StatusAlarm {
	  
    private static Color TEXT_COLOR_BG = new Color(157, 157, 157);
    /**
     * Pixel gap after the value; it narrows the truncation width in paint and widens the value in
     * getPreferredSize.
     */
    private static int TEXT_PADDING=2;
    private TextStatusListener tl;
	public TextAndStatusAlarm() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.view.StatusAlarm#clean()
	 */
	public void clean() {
		getModel().removePropertyChangeListener(tl);
		tl = null;
		super.clean();
	}

	public void initialize(StatusIconModelLight model,
   			Scriptable parentScope) {
        super.initialize(model, parentScope);
        // The listener is created after the base initialize so getModel returns the model it
        // attaches to, and it is kept in tl so clean removes that same instance.
        tl = new TextStatusListener(this);
        getModel().addPropertyChangeListener(tl);
	}
	
    protected void setHint(Graphics2D g) {
        super.setHint(g);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.view.StatusAlarm#paint(java.awt.Graphics)
	 */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		Graphics2D g = (Graphics2D) graphics;
		setHint(g);
		drawText(g);
		g.setColor(TEXT_COLOR_BG);		
		// The band covers the right half minus offSetX. For example, width 200 and offSetX 10 give
		// a band from 100 that is 90 wide. Text is drawn afterwards so it stays on top.
		g.fillRect(width / 2, 1, (width / 2) - offSetX, height);
	 
                
		g.setColor(Color.WHITE);
         // The value is cut to the band width minus padding and drawn from the middle; the
         // baseline sits 22% of the height above the bottom, e.g. height 20 gives y = 20 - 4 = 16.
         g.drawString(getTruncatedText(((TextAndStatusIconModelLight)getModel()).getTextValue(), this, 
                 (width / 2) - offSetX-TEXT_PADDING, getFont()), 
                	 width / 2, 
                	 height-(int)(height*0.22));
	}
	    class TextStatusListener implements PropertyChangeListener, Serializable{
	    	private StatusIconUILight ui;
	    	TextStatusListener(StatusIconUILight ui) {
				this.ui = ui;	
			}
	    	
		    public void propertyChange(PropertyChangeEvent event) {
		        String propertyName = event.getPropertyName();
		        if (propertyName.equals("textUpdate"))
		            ui.repaint();
		    }
    }
    
	public Dimension getPreferredSize() {
		//TODO: this can be optimized a lot by using a static 
		// FontMetric object
		TextAndStatusIconModelLight model=(TextAndStatusIconModelLight)getModel();
    	FontMetrics fm = getFontMetrics(getFont());
    	int textWidth=0;
    	if (text!=null) textWidth=fm.stringWidth(text);
    	textWidth=textWidth+6;  //padding
		String val= model.getTextValue();
		int valWidth=0;
		if (val!=null ) valWidth=fm.stringWidth(val)+TEXT_PADDING;
		int iconWidth=0;
		// Each enabled column reserves 19 pixels for its icon.
		if (model.isClientLatchColumn())iconWidth+=19;
		if (model.isAckowledgeColumn())iconWidth+=19;
		if (model.isLatchedColumn())iconWidth+=19;
		if (model.isCurrentColumn())iconWidth+=19;
    	// Width is doubled because the label fills one half and the value with icons the other,
    	// e.g. label 40 becomes 46, value 30 becomes 32, two columns add 38, and 70 beats 46, so
    	// the width is 140.
    	if (textWidth>(iconWidth+valWidth) ) reuse.width=textWidth*2;
    	else reuse.width=(iconWidth+valWidth)*2;
    	reuse.height = getFontMetrics(getFont()).getHeight();
    	return reuse;
	}

}
