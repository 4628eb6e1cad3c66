package com.briberia.icontrol.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The small windows of the web creator: the progress dialog of a save ticks its steps in order
 * and starts again after a reset; a toggle button keeps what the user chose. Runs under Xvfb.
 */
public class SmallWindowsTest {

	@Test
	public void progressDialogTicksTheStepsOfASave() throws Exception {
		final String[] steps = { "Step 1: Gathering information", "Step 2: Converting file to XML",
				"Step 3: Copying file", "Step 4: Cleaning up" };
		final TaskProgressDialog[] dialog = new TaskProgressDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new TaskProgressDialog((JFrame) null, "Saving", steps);
				dialog[0].pack();
			}
		});
		List boxes = find(dialog[0].getContentPane(), JCheckBox.class);
		assertEquals(4, boxes.size());

		dialog[0].setNextTaskCompleted();
		dialog[0].setNextTaskCompleted();
		assertTrue(((JCheckBox) boxes.get(0)).isSelected());
		assertTrue(((JCheckBox) boxes.get(1)).isSelected());
		assertFalse(((JCheckBox) boxes.get(2)).isSelected());

		dialog[0].reset();
		dialog[0].setTaskCompleted(4);
		assertFalse(((JCheckBox) boxes.get(0)).isSelected());
		assertTrue(((JCheckBox) boxes.get(3)).isSelected());
		dialog[0].dispose();
	}

	@Test
	public void aClickedToggleButtonStaysSelectedWhenTheMouseLeaves() throws Exception {
		final MyToggleButton button = new MyToggleButton("Link to page", null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
			}
		});
		assertTrue(button.isSelected());
	}

	private static List find(Container c, Class type) {
		List found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				found.addAll(find((Container) children[i], type));
			}
		}
		return found;
	}
}
