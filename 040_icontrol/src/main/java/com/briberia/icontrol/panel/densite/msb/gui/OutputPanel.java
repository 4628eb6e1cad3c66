/*
 * Shows nine output rows on a bordered inner panel and redraws them from values pushed by an
 * OutputStatusModel; going by the event names, row 0 is the video row and rows 1 to 8 are the
 * eight audio rows. setModel registers this panel for per-row slot and status events plus a bypass
 * event. propertyChange stores each new value in slots, tileds or byPassStatus and asks lcdPanel
 * to repaint. The inner StatusPanel reads those shared arrays when it paints, drawing slot text, a
 * fixed signal label and a status dot per row inside an outline. cleanup removes the same
 * listeners and drops the model, so it must run before the panel is discarded or given another
 * model.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.swings.GenericUIConstants;
import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.model.OutputStatusModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicLabelUI;

/*
 * MSB Output Panel (9 signals/status)
 */
public class OutputPanel extends JPanel implements PropertyChangeListener
{
	/**
	 * One Insets object shared by every OutputPanel and returned as-is by getInsets, so changing
	 * its fields changes the padding of all instances.
	 */
	static Insets insets=new Insets(10,5,10,5);
    
	/**
	 * Title text attributes: a copy of UIConstants.textAttrTitle with the size forced to 10.
	 * LabelUI uses this map both to measure the title and to draw it.
	 */
	static Map mapTextTitle = new HashMap();
    /**
     * Bold, black, 10-point SansSerif attributes for the SOURCES and DESTINATIONS headers.
     */
    static Map mapTextSOURCE_DEST;
    
    /**
     * Model whose property handler feeds propertyChange; null before setModel and again after
     * cleanup.
     */
    OutputStatusModel model;
    
    /**
     * Per-row status values, indexed like signals; each stays null until that row's status event
     * arrives, and only OutputStatusModel.ABSENT changes how the row's dot is painted.
     */
    Integer[] tileds=new Integer[9];
	InsetPanel lcdPanel;
    StatusPanel insideLCD=new StatusPanel();
    Font lcdFont=GenericUIConstants.createLCDFont(10,false);
    /**
     * Fixed row labels: index 0 is SDI and indexes 1..8 take MSBLabels.AES_STR[0..7], so that
     * array needs at least eight entries.
     */
    AttributedString signals[]=new AttributedString[9];
    /**
     * Slot text per row, replaced on each slot event; a row whose entry is still null draws no
     * slot text.
     */
    AttributedString slots[]=new AttributedString[9];
    AttributedString srcAS,destAS,bypassAS;
    boolean byPassStatus;
    
    /**
     * Pixel layout for StatusPanel. Row i has its baseline at TOP + DIFF_VERTICAL*i, so the nine
     * rows run from y=45 to y=165, with slot text at x=13, the signal label at x=31 and the dot at
     * x=95. The header baselines are 15 and 31.
     */
    static int TOP=45,DIFF_VERTICAL=15,LEFT_SLOT=13,LEFT_SIGNAL=31,LEFT_STATUS=95
               ,TOP_LINE=3,LEFT_LINE=11,WIDTH_LINE=17,    
               SOURCE_BOTTOM=15,DEST_BOTTOM=SOURCE_BOTTOM+16;
    
    static String SOURCE_STR="SOURCES",DEST_STR="DESTINATIONS",BYPASS_STR="SDI BYPASS";
    
    /**
     * Runs once at class load, before any constructor, so both attribute maps are filled before
     * the first title or StatusPanel paints.
     */
    static
    {
        mapTextTitle.putAll(UIConstants.textAttrTitle);
        mapTextTitle.put(TextAttribute.SIZE,new Float(10));        
        
        mapTextSOURCE_DEST=new HashMap();
        mapTextSOURCE_DEST.put(TextAttribute.FAMILY,"SansSerif");
        mapTextSOURCE_DEST.put(TextAttribute.FOREGROUND,Color.black);
        mapTextSOURCE_DEST.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        mapTextSOURCE_DEST.put(TextAttribute.SIZE,new Float(10));
    }
    
    /**
     * Adds the title label and the status area to the grid, then prebuilds the fixed attributed
     * strings; no model is attached until setModel is called.
     */
    public OutputPanel()
	{
		setLayout(new MTGridLayout(20,1));
        setOpaque(true);
        
        JLabel lblTitle=new JLabel();
        // LabelUI replaces the default text painting so the title uses mapTextTitle and is centred
        // by its measured width.
        lblTitle.setUI(new LabelUI());
        lblTitle.setText("MSB SDI OUTPUT");
        add(lblTitle,new MTGridLayoutConstraint(0,0,2,1));
        lblTitle.setHorizontalAlignment(JLabel.CENTER);
        
		lcdPanel=new InsetPanel(5,3,3,5);
        lcdPanel.setOpaque(false);        
		lcdPanel.setUI(new GenericLCDUI_Panel(7,3,4));
        lcdPanel.setLayout(new BoxLayout(lcdPanel,BoxLayout.X_AXIS));
		// insideLCD is the only child of lcdPanel and is the component that paints the rows.
		lcdPanel.add(insideLCD);
		
        add(lcdPanel,new MTGridLayoutConstraint(2,0,17,1));
        
        signals[0]=new AttributedString("SDI",lcdFont.getAttributes());
        for (int i=1;i<9;i++)
            signals[i]=new AttributedString(MSBLabels.AES_STR[i-1],lcdFont.getAttributes());
        
        srcAS=new AttributedString(SOURCE_STR,mapTextSOURCE_DEST);
        destAS=new AttributedString(DEST_STR,mapTextSOURCE_DEST);
        bypassAS=new AttributedString(BYPASS_STR,lcdFont.getAttributes());
	}
    
    public Insets getInsets()
    {
        return insets;
    }
    
    /**
     * Undoes setModel by removing each named listener and the general registration of this panel,
     * then clears model. A second call does nothing because model is already null.
     */
    public void cleanup()
    {
        if (model!=null)
        {
            PropertyChangeSupport support=model.getPropertyHandler();
            support.removePropertyChangeListener("VIDEO_SLOT_EVENT",this);
            support.removePropertyChangeListener("VIDEO_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_1_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_2_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_3_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_4_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_5_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_6_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_7_SLOT_EVENT",this);
            support.removePropertyChangeListener("AUDIO_8_SLOT_EVENT",this);
            
            support.removePropertyChangeListener("AUDIO_1_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_2_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_3_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_4_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_5_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_6_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_7_STATUS_EVENT",this);
            support.removePropertyChangeListener("AUDIO_8_STATUS_EVENT",this);
            
            support.removePropertyChangeListener("BYPASS_EVENT",this);
            support.removePropertyChangeListener(this);  
            
            model=null;
        }
    }
    
    /**
     * Registers this panel for nineteen named events on the model's handler: video slot and
     * status, eight audio slot events, eight audio status events, and bypass. The model must be
     * non-null. A previously set model is not detached here, so call cleanup before switching
     * models.
     */
    public void setModel(OutputStatusModel model)
    {
        this.model=model;
        
        PropertyChangeSupport support=model.getPropertyHandler();
        
		support.addPropertyChangeListener("VIDEO_SLOT_EVENT",this);
		support.addPropertyChangeListener("VIDEO_STATUS_EVENT",this);
        
        support.addPropertyChangeListener("AUDIO_1_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_2_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_3_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_4_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_5_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_6_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_7_SLOT_EVENT",this);
        support.addPropertyChangeListener("AUDIO_8_SLOT_EVENT",this);
        
        support.addPropertyChangeListener("AUDIO_1_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_2_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_3_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_4_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_5_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_6_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_7_STATUS_EVENT",this);
        support.addPropertyChangeListener("AUDIO_8_STATUS_EVENT",this);
        
        support.addPropertyChangeListener("BYPASS_EVENT",this);
        
    }
    
    /**
     * Maps each event name to one field. Slot events turn the new value's toString into an
     * attributed string in slots. Status events store the value in tileds and must carry an
     * Integer. BYPASS_EVENT unboxes a Boolean into byPassStatus. For example, AUDIO_3_STATUS_EVENT
     * with value v sets tileds[3] to v.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        String name=propertyChangeEvent.getPropertyName();
        
        if (name.equals("VIDEO_SLOT_EVENT"))
            slots[0]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("VIDEO_STATUS_EVENT"))
			tileds[0]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_1_SLOT_EVENT"))
            slots[1]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_1_STATUS_EVENT"))
			tileds[1]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_2_SLOT_EVENT"))
            slots[2]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_2_STATUS_EVENT"))
			tileds[2]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_3_SLOT_EVENT"))
            slots[3]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_3_STATUS_EVENT"))
			tileds[3]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_4_SLOT_EVENT"))
            slots[4]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_4_STATUS_EVENT"))
			tileds[4]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_5_SLOT_EVENT"))
            slots[5]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
            
		else if (name.equals("AUDIO_5_STATUS_EVENT"))
			tileds[5]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_6_SLOT_EVENT"))
            slots[6]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_6_STATUS_EVENT"))
			tileds[6]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_7_SLOT_EVENT"))
            slots[7]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_7_STATUS_EVENT"))
			tileds[7]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("AUDIO_8_SLOT_EVENT"))
            slots[8]=new AttributedString(propertyChangeEvent.getNewValue().toString(),lcdFont.getAttributes());
		
		else if (name.equals("AUDIO_8_STATUS_EVENT"))
			tileds[8]=(Integer)propertyChangeEvent.getNewValue();
        
        else if (name.equals("BYPASS_EVENT"))
			byPassStatus=(Boolean)propertyChangeEvent.getNewValue();
        
        // Repaints the container of the status area so StatusPanel rereads slots and tileds; this
        // runs for every event, including a name that matched no branch.
        lcdPanel.repaint(); 
    }
	
    /**
     * Drawing the 8-pixel dot at top - DESCENT puts its lower edge on the row's text baseline.
     */
    int DESCENT=8;
    
    class StatusPanel extends JPanel
    {
        /**
         * Grey used for a row's dot when its status equals OutputStatusModel.ABSENT.
         */
        Color cAbs=new Color(132,138,132);
		 
        /**
         * Draws the two headers, then for each of the nine rows the slot text if set, the signal
         * label and a status dot, then an outline. Antialiasing is on for the whole pass and is
         * set back to default at the end.
         */
        public void paint(Graphics g)
        {
            int top=0;
            Graphics2D g2D=(Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);            
            g2D.drawString(srcAS.getIterator(),LEFT_SIGNAL,SOURCE_BOTTOM);
            g2D.drawString(destAS.getIterator(),LEFT_SIGNAL,DEST_BOTTOM);
            for (int i=0;i<9;i++)
            {
                top=TOP+DIFF_VERTICAL*i;
                g2D.setColor(Color.black);
                if (slots[i]!=null)
                    g2D.drawString(slots[i].getIterator(),LEFT_SLOT,top);
                g2D.drawString(signals[i].getIterator(),LEFT_SIGNAL,top);
                
                // A row with no status yet (null), or with any value other than ABSENT, gets a
                // black dot.
                if (tileds[i]!=null && tileds[i].equals(OutputStatusModel.ABSENT))
                    g2D.setColor(cAbs);
				else
                    g2D.setColor(Color.black);
				        
                g2D.fillOval(LEFT_STATUS,top-DESCENT,8,8);                
            }
            
            // Outline vertices, starting at (11,3): across the top to width-5, down to y=20, back
            // left to x=28, down past the last row, left to x=11, then closed back up. This frames
            // the header strip and the slot column.
            int[] xPoints=new int[]{LEFT_LINE,getWidth()-LEFT_LINE+6
            ,getWidth()-LEFT_LINE+6,LEFT_LINE+WIDTH_LINE,LEFT_LINE+WIDTH_LINE,LEFT_LINE};
            
            // top still holds the last row's baseline (165) here, so the bottom edge of the
            // outline sits at 167, just under that row.
            top+=2;
            int[] yPoints=new int[]{TOP_LINE-0,TOP_LINE-0,TOP_LINE+WIDTH_LINE,
                                     TOP_LINE+WIDTH_LINE,top,top};
            g2D.setColor(Color.darkGray);
            g2D.drawPolygon(xPoints,yPoints,6);
            top=top+DIFF_VERTICAL-3;
            g2D.setColor(Color.black);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }  
	}
    
	/**
	 * Paints the title with mapTextTitle instead of the label's font, ignoring the textX and textY
	 * that BasicLabelUI computes.
	 */
	class LabelUI extends BasicLabelUI
	{
		protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
		{
			String txt=l.getText();
			
			AttributedString as=new AttributedString(txt,mapTextTitle);
			
			// TextLayout measures the text with the same attributes it is drawn with, so an x of
			// (label width minus text width)/2 centres it; a 200-pixel label with 120-pixel text
			// starts at x=40.
			FontRenderContext frc=new FontRenderContext(null,true,true);
			TextLayout tl=new TextLayout(txt,mapTextTitle,frc);
			Rectangle2D bounds=tl.getBounds();
			
			Graphics2D g2D=(Graphics2D)g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					
			// The baseline always sits 3 pixels above the label's bottom edge, whatever the
			// label's height.
			g2D.drawString(as.getIterator(),(int)((l.getWidth()-bounds.getWidth())/2),l.getHeight()-3);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			
		}
	}
}
