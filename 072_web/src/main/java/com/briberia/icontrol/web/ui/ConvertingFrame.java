/*
 * Frame that shows a fixed message above a progress bar while a site conversion runs. The progress
 * bar is public so the code running the conversion can move it. initComponents builds the layout,
 * and the constructor then adjusts the message font.
 */
package com.briberia.icontrol.web.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * ConvertingFrame shows the progress of the 1.7 site conversion
 */

public class ConvertingFrame extends JFrame{
	private JPanel jPanel1;
	/**
	 * Public so outside code can set this bar's range and value while it is on screen.
	 */
	public JProgressBar jProgressBar1;
	private JTextArea jTextArea1;

	/** Creates new form ConvertingFrame */
	public ConvertingFrame() {
		initComponents();

		//tweak the font
		jTextArea1.setFont(new Font("Default",Font.PLAIN, 12));
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jProgressBar1 = new JProgressBar();
		jTextArea1 = new JTextArea();

		setTitle("1.7 website to 3.00 conversion");
		// The closing handler goes to exitForm, which is empty, so the frame's own default close
		// operation decides what happens.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanel1.setLayout(new BorderLayout());

		jPanel1.add(jProgressBar1, BorderLayout.SOUTH);

		// The grey background and the read-only setting make the text area look like a label
		// rather than an input field.
		jTextArea1.setBackground(new Color(204, 204, 204));
		jTextArea1.setEditable(false);
		jTextArea1.setText("Thank you for having upgraded to iControlWeb 3.00.\nPlease wait for 1.7 site conversion.");
		jTextArea1.setMargin(new Insets(25, 25, 25, 25));
		jPanel1.add(jTextArea1, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		// Sizes the frame to the preferred size of the message and the bar.
		pack();
	}

  /** Nothing is done when the window is closing */
  private void exitForm(WindowEvent evt) {
  }

	public static void main(String args[]) throws Exception {
		// Standalone launcher; index 2 requires at least three installed look-and-feels.
		UIManager.setLookAndFeel(UIManager.getInstalledLookAndFeels()[2].getClassName());
		new ConvertingFrame().setVisible(true);
	}
}
