package com.briberia.icontrol.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.view.PlayerView;

/**
 * The small windows of the web creator: the progress dialog of a save ticks its steps in order
 * and starts again after a reset; a toggle button, the player dialog and a VTR service field keep
 * what the user chose. Runs under Xvfb.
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

	@Test
	public void thePlayerDialogKeepsTheZonesOfThePlayersOwnScale() throws Exception {
		final PlayerModel model = new PlayerModel();
		model.setAlmType(2);
		model.setVideoBounds(new Dimension(320, 240));
		final WebSiteCreator creator = creator();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new PlayerPropertiesFrame(new PlayerView(), model, null, null) {
					public Window getOwner() {
						return creator;
					}
				}.dispose();
			}
		});
		assertEquals(16, model.getAudioScale().getZoneValue(2)[0]);
	}

	@Test
	public void aBrowsedVtrServiceFillsItsServiceId() throws Exception {
		final PropertyPanels.GenericServiceField field = new PropertyPanels.GenericServiceField(PropertyPanels.VTR, creator(), null);
		field.selector = new GenericServiceSelector(null, new HashMap(), "", field.type) {
			public void setVisible(boolean b) {
				ok = true;
			}

			public MirandaLongID getServiceID() {
				return new MirandaLongID("vtr-1");
			}

			public String getRtspURL_Audio() {
				return "rtsp://127.0.0.1/audio";
			}
		};
		((JButton) find(field, JButton.class).get(0)).doClick();
		assertEquals("vtr-1", field.getValue());
	}

	/** The creator's service tables without its window and its Jini discovery. */
	private static WebSiteCreator creator() throws Exception {
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		return (WebSiteCreator) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(WebSiteCreator.class);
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
