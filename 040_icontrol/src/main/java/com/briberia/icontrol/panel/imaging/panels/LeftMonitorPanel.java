/*
 * Draws the input monitor preview: a bezel picture, a caption, and a test pattern whose top and
 * bottom are greyed out to show the input's vertical position and crop. On each paint the pattern
 * is redrawn into inImage, and the visible band is cut out as transferImage. The paired right
 * panel is then repainted and builds its own picture from that band. QUCMonitors sets type,
 * inImage, the sizes and rightPanel; until inImage is set and vPos_I is not -1, only the bezel and
 * caption appear.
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

public class LeftMonitorPanel extends JPanel {
	
	RightMonitorPanel rightPanel;
	
	/**
	 * 0 picks the 4:3 bezel and scale, 1 the 16:9 ones; any other value shows the 16:9 bezel with
	 * no picture.
	 */
	int type=0;
	
	/**
	 * Size of inImage in pixels; QUCMonitors replaces these defaults through setHV with the window
	 * size, e.g. 120 x 90 for 4:3.
	 */
	int V_IN_MAX = 484;
	int H_IN_MAX = 720;
	
    /**
     * A vPos_I of -1 means no values have arrived yet, and updateGui draws nothing until setValues
     * replaces it.
     */
    double vcrop_I = -1;
	int vPos_I = -1;
	
	ImageIcon img43;
	ImageIcon img169;
	
	BufferedImage inImage;
	/**
	 * Band of inImage from vPos_I downward; RightMonitorPanel reads it and scales it into the
	 * output picture.
	 */
	BufferedImage transferImage;
	
	MTQueue queue = new MTQueue();
	Object dymmy = new Object();
	String bottomString = "IN:";
	
	boolean running= true;
	
	LeftMonitorPanel() {
		Class cl = this.getClass();
		        
        String imageName = UIManager.getString("qdc_frame_43");
        if (imageName == null) {
          imageName = "/com/briberia/icontrol/images/QdcMonitor43.gif";
        }
        img43 = new ImageIcon(cl.getResource(imageName));
        
        imageName = UIManager.getString("qdc_frame_169");
        if (imageName == null) {
        	imageName = "/com/briberia/icontrol/images/QdcMonitor169.gif";
          }
        img169 = new ImageIcon(cl.getResource(imageName));
        
        
	}

	
	public void setInputText(String t) {
		bottomString = t;	
	}
	
	
	void setValues(double _vcrop_I, int _vPos_I) {
		vcrop_I = _vcrop_I;
		vPos_I = _vPos_I;		
	}
	
	/**
	 * Paints in layers, with the picture last so it lands inside the bezel window.
	 */
	public void paint(Graphics g) {
		
		paintComponent(g);
		
		if(type==0) {
			g.drawImage(img43.getImage(), 0, 0, QUCMonitors.H43+(QUCMonitors.SIDE*2), QUCMonitors.V43+(QUCMonitors.TOP+QUCMonitors.BOTTOM), null);
			
		}
		else {
			g.drawImage(img169.getImage(), 0, 0, QUCMonitors.H169+(QUCMonitors.SIDE*2), QUCMonitors.V169+(QUCMonitors.TOP2+QUCMonitors.BOTTOM), null);		
		}
		
		paintChildren(g);
		
	    g.setColor(Color.black);
	    g.drawString(bottomString, 10, QUCMonitors.V43+QUCMonitors.TOP+QUCMonitors.BOTTOM-10);
		
	    updateGui((Graphics2D)g);
	   
	}
	
	
	void setHV(int h, int v) {
		H_IN_MAX = h;
		V_IN_MAX = v;
	}
	
	
	public void updateGui(Graphics2D g2D) {
				
		int visibleV2 ;
		int linesVcrop; 
		
		int t ; 
		int h;
	  
		if(type==0) { 
			  
			  if(inImage==null)return;
				
			  if(vPos_I==-1)return;
					
			  Graphics2D g2= (Graphics2D)inImage.getGraphics();
			  g2.clearRect(0,0,H_IN_MAX,V_IN_MAX);
			  g2.setColor(Color.white);
			  g2.fillRect(0,0,H_IN_MAX,V_IN_MAX);
				
			  g2.setColor(Color.green);
			  g2.fillOval((H_IN_MAX-V_IN_MAX)/2,0,V_IN_MAX,V_IN_MAX);
			  g2.setColor(Color.gray);
			  g2.fillRect(0,0,H_IN_MAX,vPos_I);
				
			    // With V_IN_MAX 90, vcrop_I 0.1 and vPos_I 5, linesVcrop is 9, visibleV2 is 81 and
			    // t is 86. Rows 0..4 and 86..89 are then grey, and rows 5..85 show the pattern.
			    linesVcrop = (int)(vcrop_I*V_IN_MAX);
				visibleV2 = V_IN_MAX-linesVcrop;	
				t = vPos_I+visibleV2;
		
				g2.fillRect(0,t,H_IN_MAX,V_IN_MAX-t);
		 
			   h = vPos_I+visibleV2;
			  	
			  	
			  // With vPos_I 15 and visibleV2 81, h is 96 > 90, so visibleV2 drops to 75 and the
			  // band ends on the last row.
			  if 	(h >V_IN_MAX)visibleV2 = V_IN_MAX-vPos_I;
			  
			    transferImage = inImage.getSubimage(0,vPos_I,H_IN_MAX,visibleV2);
			    // Scales inImage onto the 4:3 window; because setHV gave the image the window
			    // size, both factors are close to 1.
			    double sx = (double)QUCMonitors.H43/(double)H_IN_MAX;
				double sy = (double)QUCMonitors.V43/(double)V_IN_MAX;
				AffineTransform at = new AffineTransform( new double[]{ sx,0,0,sy} ) ;
						
				// Translate moves the panel's own Graphics into the window, which is why this
				// drawing comes after the bezel and caption.
				g2D.translate(QUCMonitors.SIDE,QUCMonitors.TOP);
				g2D.drawImage(inImage,at,null);
				
	    }
		else if(type==1) {
			  if(inImage==null)return;
				
			  if(vPos_I==-1)return;
					
			  Graphics2D g2= (Graphics2D)inImage.getGraphics();
			  g2.clearRect(0,0,H_IN_MAX,V_IN_MAX);
			  g2.setColor(Color.white);
			  g2.fillRect(0,0,H_IN_MAX,V_IN_MAX);
				
			  g2.setColor(Color.green);
			  g2.fillOval((H_IN_MAX-V_IN_MAX)/2,0,V_IN_MAX,V_IN_MAX);
			  g2.setColor(Color.gray);
			  g2.fillRect(0,0,H_IN_MAX,vPos_I);
				
			    linesVcrop = (int)(vcrop_I*V_IN_MAX);
				visibleV2 = V_IN_MAX-linesVcrop;	
				 t = vPos_I+visibleV2;
		
				g2.fillRect(0,t,H_IN_MAX,V_IN_MAX-t);
		    
			   h = vPos_I+visibleV2;
			  
			  // keep the sub-image inside the input image
			  if 	(h >V_IN_MAX)visibleV2 = V_IN_MAX-vPos_I;
			  
			    transferImage = inImage.getSubimage(0,vPos_I,H_IN_MAX,visibleV2);
			    double sx = (double)QUCMonitors.H169/(double)H_IN_MAX;
				double sy = (double)QUCMonitors.V169/(double)V_IN_MAX;
				AffineTransform at = new AffineTransform( new double[]{ sx,0,0,sy} ) ;
						
				g2D.translate(QUCMonitors.SIDE,QUCMonitors.TOP2);
				g2D.drawImage(inImage,at,null);
			
			}
		
		// Reached after either branch draws, or for any other type, so the right panel rebuilds
		// from the current transferImage.
		rightPanel.repaint();
		
}

	/**
	 * Clears running and closes queue, ignoring any exception from close.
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
