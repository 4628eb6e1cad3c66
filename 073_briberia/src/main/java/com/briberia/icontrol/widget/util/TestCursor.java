/*
 * Opens a 1280×1024 Swing window showing the hand cursor from CustomCursorFactory, after setting
 * the cursor class system property.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.common.cursor.CustomCursorFactory;

import java.awt.Cursor;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class TestCursor {

	public static void main(String[] args) {
		JFrame frame = new JFrame("HelloWorldSwing");
		
		// Set before the factory is first used below.
		System.setProperty("com.briberia.common.cursor.cursorClass", "com.briberia.icontrol.widget.util.KxCustomCursor");

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		
		frame.pack();
		frame.setBounds(new Rectangle(0, 0, 1280, 1024));
		frame.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.HAND_CURSOR));
		frame.setVisible(true);
	}

}
