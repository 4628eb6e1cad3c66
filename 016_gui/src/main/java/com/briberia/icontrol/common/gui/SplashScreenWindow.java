/*
 * Shows an undecorated window holding an image with a version string drawn over it. The
 * constructor stores the image, label bounds, text and color, then builds the components once. The
 * image fills the content pane, and the label sits above it in the top layer of the layered pane.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SplashScreenWindow extends JWindow {

	private ImageIcon splashScreen = null;

	private Rectangle dim = null;

	private String versionNumber = "";

	private Color foregroundColor = Color.WHITE;

    private javax.swing.JLabel imageLabel;
    private javax.swing.JLabel versionLabel;
    
	public SplashScreenWindow(ImageIcon splashScreen, Rectangle dim,
			String versionNumber) {
		// Defaults the version text color to white.
		this(splashScreen,dim,versionNumber,Color.WHITE);
	}

	public SplashScreenWindow(ImageIcon splashScreen, Rectangle dim,
			String versionNumber,Color foregroundColor) {
		this.foregroundColor = foregroundColor;
		this.splashScreen = splashScreen;
		this.dim = dim;
		this.versionNumber = versionNumber;
		this.initComponents();
	}

	private void initComponents() {
		// Code For Splash Screen
		versionLabel = new javax.swing.JLabel();
		imageLabel = new javax.swing.JLabel();

		versionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		versionLabel.setForeground(foregroundColor);
		versionLabel.setText(versionNumber);
		// The layered pane places its children only by their bounds, so without dim the label
		// would have no size and would not show.
		versionLabel.setBounds(dim);
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(),
						javax.swing.BoxLayout.X_AXIS));
		imageLabel.setIcon(splashScreen);
		javax.swing.JLayeredPane layeredPane = getLayeredPane();
		layeredPane.add(versionLabel, layeredPane.highestLayer());
		getContentPane().add(imageLabel);
		// Sizes the window to the image label; the version label on the layered pane does not
		// count toward that size.
		pack();
	}

	public static void main (String[] args){
		SplashScreenWindow splashScreen = new SplashScreenWindow(new ImageIcon(SplashScreenWindow.class.getResource("/com/briberia/icontrol/web/images/logos/splashscreen_WC.jpg")),new Rectangle(467, 150, 150 , 20),"VersionNumber");
		splashScreen.setVisible(true);
	}
}
