/*
 * Holds the input and output monitor previews, links them, and turns video-format codes into their
 * small on-screen scale. The params methods pick a resolution and derive dividers as resolution
 * over window size. They then give each panel a fresh image of window size. setLeftValues and
 * setRightValues divide positions given in video lines or pixels by those dividers before passing
 * them on. The matching params call must come first, because the dividers are zero until then.
 * Both panels read the static window sizes and margins.
 */
package com.briberia.icontrol.panel.imaging.panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class QUCMonitors extends JPanel {
	
	static final int  FORMAT_525 = 0;
	static final int  FORMAT_625 = 1;	
	
	
	static final int  RATIO_34 = 0;
	static final int  RATIO_169 = 1;
	
	static final int vMax_IN_525 = 484;
	static final int vMax_IN_625 = 576;
	
	static final int hMax_OUT_525_0 = 1920;
	static final int hMax_OUT_525_1 = 1280;
	static final int hMax_OUT_525_2 = 720;
	static final int vMax_OUT_525_0 = 1080;
	static final int vMax_OUT_525_1 = 720;
	static final int vMax_OUT_525_2 = 480;
		
	static final int hMax_OUT_625_0 = 1920;
	static final int hMax_OUT_625_1 = 1280;
	static final int hMax_OUT_625_2 = 720;
	static final int vMax_OUT_625_0 = 1080;
	static final int vMax_OUT_625_1 = 720;
	static final int vMax_OUT_625_2 = 576;
	
	static final int Image_V_IN_525 = 484;
	static final int Image_V_IN_625 = 576;
	
	static final int Image_H_IN_525 = 720;
	static final int Image_H_IN_625 = 720;	
	
	int leftRatio=RATIO_34;
	int rightRatio=RATIO_169;
	
	int V_IN_MAX = vMax_IN_525;
	int H_IN_MAX = Image_H_IN_525;
	
	int H_OUT_MAX = 1920;
	int V_OUT_MAX = 1080;
			
	public LeftMonitorPanel leftPanel =  new LeftMonitorPanel();
	public RightMonitorPanel rightPanel = new RightMonitorPanel();
	
	BufferedImage inImage;
	BufferedImage outImage;
	
	
	/**
	 * Bezel margins around the picture window; TOP2 is the top margin used for the 16:9 bezel.
	 */
	static int SIDE = 9;
	static int TOP = 24;
	static int TOP2=23;
	static int BOTTOM = 24;
    
	/**
	 * Picture window sizes of the 4:3 and 16:9 bezels in screen pixels.
	 */
	static int H43 = 120;
	static int V43 = 90;
	
	static int H169 = 161;
	static int V169 = 90;
	
 
	private double  div_H_in;
    private double div_V_in;
    private double  div_H_out;
    private double div_V_out;
    
    
	public QUCMonitors() {
		
		// Each panel reads the other: the left repaints the right, and the right reads the left's
		// transferImage.
		rightPanel.leftPanel = leftPanel;
		leftPanel.rightPanel = rightPanel;
		
	}
		
	
	public void setLeftMonitorParams(int inFormat, int ratio) {
			
	    if(inFormat==FORMAT_525) {
	    	
	    	H_IN_MAX = Image_H_IN_525;
	    	V_IN_MAX = vMax_IN_525;
	    	
	    	
		}
	    
	    else {
	    	
	    	H_IN_MAX = Image_H_IN_525;
	    	V_IN_MAX = vMax_IN_625;
	    	
		}
	    
	    
	    if(ratio==RATIO_34) {
	    	
	    	// For 525 at 4:3 the dividers are 720/120 = 6 and 484/90 ≈ 5.38. Dividing the size
	    	// back gives a 120 x 90 image, the window size up to rounding.
	    	div_H_in = H_IN_MAX/(double)H43;
	    	div_V_in = V_IN_MAX/(double)V43;
	    }
	    
	    else { 
	    	
	    	div_H_in = H_IN_MAX/(double)H169;
	    	div_V_in = V_IN_MAX/(double)V169;
	    	
	    }
	    
	    
	    inImage = new BufferedImage((int)(H_IN_MAX/div_H_in),  (int)(V_IN_MAX/div_V_in) ,BufferedImage.TYPE_INT_RGB);
	    // ratio doubles as the left panel's type, so RATIO_34 and RATIO_169 have to stay 0 and 1.
	    leftPanel.type=ratio;
	    
	    leftPanel.setHV((int)(H_IN_MAX/div_H_in),   (int)(V_IN_MAX/div_V_in));	    
	    leftPanel.inImage = inImage;
		}	
	 
	
	 public void setRightMonitorParams(int inFormat, int outFormat) {
		    
		    if(inFormat==FORMAT_525) {
		    	
		    	// outFormat 0, 1 and 2 pick 1920x1080, 1280x720 and 720x480, or 720x576 for 625.
		    	// Any other value keeps the previous output size.
		    	if(outFormat==0) { 
		    		H_OUT_MAX = hMax_OUT_525_0;
			    	V_OUT_MAX = vMax_OUT_525_0;
		    	}
		    	
		    	else if(outFormat==1) {
		    		H_OUT_MAX = hMax_OUT_525_1;
			    	V_OUT_MAX = vMax_OUT_525_1;
		    	}
		    	
		    	else if(outFormat==2) {
		    		H_OUT_MAX = hMax_OUT_525_2;
			    	V_OUT_MAX = vMax_OUT_525_2;
		    	}
		    	
	    	}
		    else {
		    	if(outFormat==0) { 
		    		H_OUT_MAX = hMax_OUT_625_0;
			    	V_OUT_MAX = vMax_OUT_625_0;
		    	}
		    	else if(outFormat==1) {
		    		H_OUT_MAX = hMax_OUT_625_1;
			    	V_OUT_MAX = vMax_OUT_625_1;
		    	}
		    	else if(outFormat==2) {
		    		H_OUT_MAX = hMax_OUT_625_2;
			    	V_OUT_MAX = vMax_OUT_625_2;
		    	}
		    	
			}
		   	    
		    // Both axes use the 16:9 window: 1920/161 ≈ 11.93 and 1080/90 = 12, which gives an
		    // output image of about 161 x 90.
		    div_H_out = (double)H_OUT_MAX/(double)H169;
	    	div_V_out = (double)V_OUT_MAX/(double)V169;
	    	
		    outImage = new BufferedImage((int)( H_OUT_MAX /div_H_out), (int)( V_OUT_MAX / div_V_out)  ,BufferedImage.TYPE_INT_RGB);
		    
		    rightPanel.outImage = outImage;
		    rightPanel.setHV( (int)( H_OUT_MAX /div_H_out), (int)( V_OUT_MAX / div_V_out));
		    
		    rightPanel.setHDivider(div_H_out);
		    rightPanel.setVDivider(div_V_out);
	 }
	 
	 
	 public void setLeftValues(double _vcrop_I, int _vPos_I) {
		 // Converts a position in input lines into window pixels; with 525 at 4:3, 54 lines / 5.38
		 // gives 10.
		 leftPanel.setValues(_vcrop_I, (int)((double)_vPos_I/div_V_in) );
	 }
	 
	 
	 public void setRightValues(double _vsize_O, int _vpos_O, double _hsize_O, int _hpos_O, Color c) {
		 // Positions are divided by the output dividers, while the size fractions pass through
		 // unchanged; e.g. hpos 240 / 11.93 gives 20.
		 rightPanel.setValues(_vsize_O, (int)((double)_vpos_O/div_V_out)  , _hsize_O, (int)((double)_hpos_O/div_H_out) , c);
	 }
	 
	 
	 
	 public void paint(Graphics g) {
	    super.paint(g);
			    	
		 
	 }
	 
	 

}
