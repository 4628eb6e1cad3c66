/*
 * Draws the output monitor preview: a 16:9 bezel, a caption, and a picture built in outImage from
 * the left panel's transferImage. updateGui fills everything outside the active rectangle with the
 * given colour, stretches the input band into that rectangle and lays grey masks over its edges.
 * It then draws the result into the bezel window. QUCMonitors supplies outImage, the sizes and the
 * dividers. Positions arrive already in window pixels, while mask widths arrive in output pixels
 * and are divided here.
 */
package com.briberia.icontrol.panel.imaging.panels;

import com.briberia.icontrol.tools.MTQueue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class RightMonitorPanel extends JPanel {
		
	LeftMonitorPanel leftPanel;
	/**
	 * Fractions of the output width and height that the picture covers.
	 */
	double vsize_O;
	double hsize_O;
	
	/**
	 * An hpos_O of -1 means setValues has not run, so updateGui draws nothing.
	 */
	int vpos_O = -1;
	int hpos_O = -1;
	
	int H_OUT_MAX = 1920;
	int V_OUT_MAX = 1080;
	
	ImageIcon img169;
	BufferedImage outImage;
	
    String bottomString = "OUT";
    
    MTQueue queue = new MTQueue();
	Object dymmy = new Object();
	
	boolean running= true;
	
	public static final int TOP_MASK=0;
	public static final int LEFT_MASK=1;
	public static final int RIGHT_MASK=2;
	public static final int BOTTOM_MASK=3;
			
	int maskTop;
	int maskLeft;
	int maskBottom;
	int maskRight;
	
	Color color;
	
	/**
	 * Output pixels per window pixel, used to shrink the mask widths.
	 */
	private double H_Divider;
	private double V_Divider;
	

	RightMonitorPanel() {
		Class cl = this.getClass();
		
        String imageName = UIManager.getString("qdc_frame_169");
        if (imageName == null) {
        	imageName = "/com/briberia/icontrol/images/QdcMonitor169.gif";
          }
        img169 = new ImageIcon(cl.getResource(imageName));
	}
	
	
	public void setOutputText(String t) {
		bottomString = t;	
	}
	
	void setValues(double _vsize_O, int _vpos_O, double _hsize_O, int _hpos_O, Color c) {
		vsize_O = _vsize_O;
		vpos_O = _vpos_O;
		
		hsize_O = _hsize_O;
		hpos_O = _hpos_O;
		
		color = c;
	}
	
	void setHV(int h, int v) {
		H_OUT_MAX = h;
		V_OUT_MAX = v;
		
		
	}
	
	
	public void paint(Graphics g) {
		
		paintComponent(g);
				
	    g.drawImage(img169.getImage(), 0, 0, QUCMonitors.H169+(QUCMonitors.SIDE*2), QUCMonitors.V169+(QUCMonitors.TOP2+QUCMonitors.BOTTOM), null);
		
		paintChildren(g);
		
	    g.setColor(Color.black);
	    g.drawString(bottomString, 10, QUCMonitors.V169+QUCMonitors.TOP2+QUCMonitors.BOTTOM-10);
		
	   
	    updateGui((Graphics2D)g);
	
	}
	
	
	/**
	 * Sets one edge chosen by the mask constants and repaints; an unknown side changes nothing and
	 * skips the repaint.
	 */
	public  void setMask(int side, int value) {
		
		switch (side) {
			
		case TOP_MASK : maskTop = value; break;
		case LEFT_MASK : maskLeft = value; break;
		case RIGHT_MASK: maskRight = value; break;
		case BOTTOM_MASK: maskBottom = value; break;
		default : return;
		
		}
		
		repaint();
			
	}
	
	
	
	/**
	 * Sets all four edges without repainting, so the caller must trigger a repaint for them to
	 * show.
	 */
	public  void setMasks( int _top, int _left, int _bottom , int _right) {
		
	
		maskLeft = _left;
		maskTop = _top;
		     	
		maskRight = _right;		
		maskBottom = _bottom;

		
	}
	
	
	public void setHDivider(double h) {
		H_Divider=h;
	}

	public void setVDivider(double v) {
		V_Divider=v;
	}

	
	
	public void updateGui(Graphics2D g2D) {
		
		
		if(outImage==null)return;
		
	 
		if(hpos_O==-1) {
			return;
		}
		
		// clearRect resets the whole image before the border fills, so nothing from the previous
		// frame remains.
		Graphics2D g2= (Graphics2D)outImage.getGraphics();
		g2.clearRect(0,0,H_OUT_MAX,V_OUT_MAX);
		g2.setColor(color);
			  
		g2.fillRect(0,0,hpos_O,V_OUT_MAX);
		g2.fillRect(0,0,H_OUT_MAX,vpos_O);
			
		// ceil keeps a fraction from dropping the last pixel: hsize_O 0.5 on a width of 161 gives
		// 81, so with hpos_O 20 the right border starts at 101.
		int pixelsVisible = (int)Math.ceil(hsize_O*H_OUT_MAX);
		int linesVisible = (int)Math.ceil(vsize_O*V_OUT_MAX);
		
		// Borders beyond the rectangle; when the rectangle runs past the image the width is
		// negative and fillRect draws nothing.
		g2.fillRect(hpos_O+pixelsVisible,0,H_OUT_MAX-(hpos_O+pixelsVisible),V_OUT_MAX);
		g2.fillRect(0,vpos_O+linesVisible,H_OUT_MAX,V_OUT_MAX-(vpos_O+linesVisible));
		
	    
		// The borders still show while no input band exists yet.
		if (leftPanel.transferImage==null) {
			return;
		}
		
		// Stretches the band to fill the rectangle: a 120 x 81 band into 81 columns gives sx
		// 0.675. The last two matrix entries place it at hpos_O, vpos_O.
		double sx = (double)pixelsVisible/(double)leftPanel.transferImage.getWidth();
		double sy = (double)linesVisible/(double)leftPanel.transferImage.getHeight();
		

						
		AffineTransform at2 = new AffineTransform( new double[]{ sx,0,0,sy,hpos_O,vpos_O} ) ;
		g2.drawImage(leftPanel.transferImage,at2,null);
	
		// ADD THE MASKS
		
		int T = vpos_O;
		int L = hpos_O;
		int B = vpos_O+linesVisible;
		
		g2.setColor(Color.GRAY);
		int x=0;
				
			// LEFT MASK
					
			if(maskLeft!=0) { 				
				 // Mask widths come in output pixels; maskLeft 240 / 11.93 gives 20 window pixels.
				 x = (int)(maskLeft/H_Divider);				
				 g2.fillRect( L,T,x,linesVisible);
			}
			
			// RIGHT MASK
			
			if(maskRight!=0) {		
				 x = (int)(maskRight/H_Divider);					
				g2.fillRect( L+pixelsVisible-x,T,x,linesVisible);
			}
				
			
			
			// TOP MASK
			 
			if(maskTop!=0) { 				
				 x = (int)((double)maskTop/V_Divider);				
				g2.fillRect(L,T,pixelsVisible,x);
			}

						
			// BOTTOM MASK
	        x=0;
			// The bottom mask is anchored at B, so it grows upward from the rectangle's lower
			// edge.
			if(maskBottom!=0) {		
			    x = (int)((double)maskBottom/V_Divider);
				g2.fillRect(L,B-x,pixelsVisible,x);
			}
			
		// casing
		sx = (double)QUCMonitors.H169/(double)outImage.getWidth();
	    sy = (double)QUCMonitors.V169/(double)outImage.getHeight();
		// Fits outImage into the 16:9 window; both factors are about 1 because outImage has the
		// window size.
		AffineTransform at = new AffineTransform( new double[]{ sx,0,0,sy} ) ;
					
		g2D.translate(QUCMonitors.SIDE,QUCMonitors.TOP2);
		g2D.drawImage(outImage,at,null);
			
	}
	
	/**
	 * Clears running and closes queue; any exception from close is swallowed.
	 */
	public void killIt() {
		try {
			running = false;
		    queue.close();
		}
		catch (Exception er) {
		}
	}

}
