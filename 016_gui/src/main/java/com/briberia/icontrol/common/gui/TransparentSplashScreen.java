/*
 * Shows an undecorated window with a panel built from a resource path, optionally with a version
 * label. The constructor stores its arguments and builds the components once. It adds the label,
 * when there is one, and then the panel to the content pane, and pack sizes the window.
 */
package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.common.gui.swings.TransparentJPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JWindow;

public class TransparentSplashScreen extends JWindow {
	
	private static final long serialVersionUID = 1L;
	private String resourcePath;
	private JLabel versionLabel;
	private Color foregroundColor = Color.WHITE;
	private String versionNumber;
	private Rectangle versionBound;
	
	public TransparentSplashScreen(String resourcePath,Rectangle versionBound,String versionNumber){
		// Defaults the version text color to white.
		this(resourcePath,versionBound, versionNumber, Color.WHITE);
	}
	
	public TransparentSplashScreen(String resourcePath,Rectangle versionBound,String versionNumber, Color foregroundColor){
		this.resourcePath = resourcePath;
		this.versionNumber = versionNumber;
		this.versionBound = versionBound;
		this.foregroundColor = foregroundColor;
		initComponent();
	}

	
	private void initComponent(){
		// A null version number skips the label entirely, so versionBound and foregroundColor go
		// unused and may be null.
		if(versionNumber!=null){
		versionLabel = new JLabel();
	    versionLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
	    versionLabel.setForeground(foregroundColor);
	    versionLabel.setText(versionNumber);
	    versionLabel.setOpaque(false);
	    versionLabel.setBounds(versionBound);
	    getContentPane().add(versionLabel);
		}
		TransparentJPanel panel = new TransparentJPanel(resourcePath);
		getContentPane().add(panel);
		pack();
	}
	
}
