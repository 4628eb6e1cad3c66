/*
 * Extends UAP1781_42 with an Audio Type tab of 32 small status labels in four groups of eight, and
 * places its alarm control through addAlarmPanel. processPcmStatus takes one code per label and
 * sets that label's text and background from two index-aligned tables. Each label is an MJLabel
 * that carries a channel number. A single shared MMetalLabelUI paints that number in small type
 * over the label's normal rendering. setupPCMPanel must run before processPcmStatus, because
 * processPcmStatus reads lblPcm.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLabelUI;

public class UAP1781_42_2 extends UAP1781_42
{
    /**
     * Shared text attributes for every channel number: 9-point black SansSerif.
     */
    protected static HashMap mapText = new HashMap();
    static
    {
	mapText.put(TextAttribute.FAMILY,"SansSerif"); 
	mapText.put(TextAttribute.FOREGROUND,Color.BLACK);
	mapText.put(TextAttribute.SIZE,new Float(9)); 
    }
    /**
     * Index-aligned with PCM_STR, so a code from 0 to 4 picks both the text and the background.
     * For example, code 3 gives "AC3" on PCM_AC3_COLOR.
     */
    protected static final Color[] PCM_COLOR = 
    { 
	MTBeanConstants.PCM_PCM_COLOR,
	MTBeanConstants.PCM_NPCM_COLOR,
	MTBeanConstants.PCM_DOLBYE_COLOR,
	MTBeanConstants.PCM_AC3_COLOR, 
	MTBeanConstants.PCM_NA 
    };
    protected static final String[] PCM_STR =
    {
	"PCM",
	"NPCM",
	"DolbyE",
	"AC3",
	"N/A"
    };

    MJLabel[] lblPcm;
    protected MMetalLabelUI lblUI;

    protected void addAlarmPanel()
    {
	addAlarmControl(tabsPanel,13,0,1,1,"UAP1781_42_2");
    }

    protected void setupPCMPanel()
    {
	lblUI = new MMetalLabelUI();
	JPanel pnlPcm = insertTab(3,"Audio Type",10,4);

	// The four loops below fill these 32 slots in order: 0-7 Video Bus Out, 8-15 A1, 16-23 A1 ( V
	// ), 24-31 A2.
	lblPcm = new MJLabel[32];

	// "Video Bus Out"
	JPanel pcmPanel_V = createGroupPane(pnlPcm,"Video Bus Out",10,81,0,0,1,4);

	// Runs on through all four loops without being reset, so every label gets its own index.
	int idxPcm = 0;
	for(int i = 0; i < 8; i++)
	{
	    lblPcm[idxPcm] = new MJLabel("PCM",String.valueOf(i+1));
	    lblPcm[idxPcm].setFont(MTBeanConstants.fnt10);
	    lblPcm[idxPcm].setHorizontalAlignment(SwingConstants.CENTER);
            // A JLabel is not opaque by default, so without this line the background colour set in
            // processPcmStatus would not be painted.
            lblPcm[idxPcm].setOpaque(true);
	    // All labels share the one lblUI, which keeps no per-label state. Its paint casts the
	    // component to MJLabel, so it must only be set on MJLabel instances.
	    lblPcm[idxPcm].setUI(lblUI);
            // Labels step by 10 along the second coordinate, each spanning 9: i = 0 starts at 1
            // and i = 7 starts at 71.
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));

	    idxPcm++;
	}

	// "A1 Bus Out"
	JPanel pcmPanel_A1 = createGroupPane(pnlPcm,"A1 Bus Out",10,81,1,0,1,4);
	for(int i = 0; i < 8; i++)
	{
	    lblPcm[idxPcm] = new MJLabel("PCM",String.valueOf(i+1));
	    lblPcm[idxPcm].setFont(MTBeanConstants.fnt10);
	    lblPcm[idxPcm].setHorizontalAlignment(SwingConstants.CENTER);
            lblPcm[idxPcm].setOpaque(true);
	    lblPcm[idxPcm].setUI(lblUI);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
	}

	// "A1 ( V ) Bus Out"
	JPanel pcmPanel_A1_V = createGroupPane(pnlPcm,"A1 ( V ) Bus Out",10,81,2,0,1,4);
	for(int i = 0; i < 8; i++)
	{
	    lblPcm[idxPcm] = new MJLabel("PCM",String.valueOf(i+1));
	    lblPcm[idxPcm].setFont(MTBeanConstants.fnt10);
	    lblPcm[idxPcm].setHorizontalAlignment(SwingConstants.CENTER);
            lblPcm[idxPcm].setOpaque(true);
	    lblPcm[idxPcm].setUI(lblUI);
            pcmPanel_A1_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));

	    idxPcm++;
	}

	// "A2 Bus Out"
	JPanel pcmPanel_A2 = createGroupPane(pnlPcm,"A2 Bus Out",10,81,3,0,1,4);
	for(int i = 0; i < 8; i++)
	{
	    lblPcm[idxPcm] = new MJLabel("PCM",String.valueOf(i+1));
	    lblPcm[idxPcm].setFont(MTBeanConstants.fnt10);
	    lblPcm[idxPcm].setHorizontalAlignment(SwingConstants.CENTER);
            lblPcm[idxPcm].setOpaque(true);
	    lblPcm[idxPcm].setUI(lblUI);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
	    
	    idxPcm++;
	}
    }

    protected void processPcmStatus(int[] val)
    {
	// val needs at least 32 entries, one per label in the order above, or an
	// ArrayIndexOutOfBoundsException is thrown. A code outside 0 to 4 leaves that label's text and
	// colour unchanged.
	for(int i = 0; i < lblPcm.length; i++) 
	{
	    if (val[i] >= 0 && val[i] <= 4)
	    {
		lblPcm[i].setText(PCM_STR[val[i]]);
		lblPcm[i].setBackground(PCM_COLOR[val[i]]);
	    }
	}
    }

    class MJLabel extends JLabel
    {
	AttributedString chNumber;

	MJLabel(String lbl,String ch)
	{
	    super(lbl);
	    setForeground(java.awt.Color.black);
	    // The channel number, "1" to "8", is stored as attributed text so the UI can draw it with
	    // mapText's font and colour, apart from the "PCM" label text.
	    chNumber = new AttributedString(ch,mapText);
	}
    }

    class MMetalLabelUI extends MetalLabelUI
    {
	public void paint(Graphics g, JComponent c)
	{
	    // The standard label is painted first, then the channel number is drawn over it at x 0
	    // with baseline y 8, near the top-left corner.
	    super.paint(g,c);
	    Graphics2D g2D = (Graphics2D)g;
            // Antialiasing is enabled only for the channel number and is reset to the default
            // afterwards, so the Graphics does not keep the setting.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    g.drawString(((MJLabel)c).chNumber.getIterator(),0,8);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
    }


}
