package com.briberia.icontrol.densite.apps.hmp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.hmp.MediaCardStandIn;

/**
 * The HMP utility, started as its README command starts it against the media card stand-in,
 * plays a clip over the card's DENSITE connection: a new clip is cued, played and stopped, and
 * the playback buttons show each state the card reports.
 */
public class HMPUtilityPlaybackTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MediaCardStandIn card;
	private HMPUtility app;

	@After
	public void tearDown() throws Exception
	{
		// closing the window would end the process (HMPUtility.dispose calls System.exit)
		if (app != null)
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.setVisible(false); } });
		if (card != null)
			card.stop();
	}

	@Test(timeout = 120000)
	public void cuesPlaysAndStopsAClipOnTheCard() throws Exception
	{
		card = new MediaCardStandIn(MediaCardStandIn.DEFAULT_PORT, tmp.newFolder("card"));
		card.start();

		HMPUtility.main(new String[] {"127.0.0.1"});
		for (Window w : Window.getWindows())
			if (w instanceof HMPUtility && w.isShowing())
				app = (HMPUtility) w;
		while (app.card.getVDCPConnected() != Color.GREEN)
			Thread.sleep(100);
		waitForButton("Stopped");

		perform(app.newClipAction);
		while (card.getRoot().list((d, n) -> n.endsWith(".clip")).length == 0)
			Thread.sleep(100);
		Thread.sleep(1000);

		perform(app.cueClipAction);
		waitForButton("Cued");
		perform(app.playAction);
		waitForButton("Playing...");
		perform(app.stopAction);
		waitForButton("Stopped");
	}

	private void perform(final Action action) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { action.actionPerformed(null); } });
	}

	private void waitForButton(String text) throws InterruptedException
	{
		while (button(app, text) == null)
			Thread.sleep(100);
	}

	private static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container)
			{
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
