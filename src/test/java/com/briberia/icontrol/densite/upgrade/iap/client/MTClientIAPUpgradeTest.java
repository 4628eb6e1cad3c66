package com.briberia.icontrol.densite.upgrade.iap.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.densite.DensiteFrameStandIn;

/**
 * The upgrade client connects to the frame stand-in, lists its cards, takes an upgrade file and
 * sends it to the matching card, page by page.
 */
public class MTClientIAPUpgradeTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DensiteFrameStandIn frame;
	private MTClientIAP client;
	private volatile File toOpen;
	private volatile boolean answering = true;

	@After
	public void tearDown() throws Exception
	{
		answering = false;
		if (client != null)
		{
			client.disconnectFromETH();
			client.gui.dispose();
		}
		if (frame != null)
			frame.close();
	}

	@Test(timeout = 60000)
	public void sendsTheUpgradeFileToTheCard() throws Exception
	{
		frame = DensiteFrameStandIn.withDefaultCards(DensiteFrameStandIn.DEFAULT_PORT, tmp.newFolder("images"));
		frame.start();

		byte[] app = new byte[1000];
		new Random(7).nextBytes(app);
		toOpen = upgradeZip("dcp1721-106.zip", "DCP-1721", "0x23", app);
		startAnswering();

		client = new MTClientIAP();
		client.gui.ipText.setText("127.0.0.1");
		client.connectButtonActionPerformed(null);
		waitFor(new Condition() { public boolean met() { return "DCP-1721".equals(client.cardsStatus.cardName[1]); } });

		client.browseButtonActionPerformed(null, client.gui.browseButton);
		assertEquals("the card matching the file can be chosen", CardsStatus.ENABLED, client.cardsStatus.cardState[1]);
		assertEquals("the other card cannot", CardsStatus.DISABLED, client.cardsStatus.cardState[4]);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { client.gui.cardsTable.setValueAt(Boolean.TRUE, 1, 3); } });

		client.upgradeButtonActionPerformed(null);
		waitFor(new Condition() { public boolean met() { return client.cardsStatus.cardState[1] >= CardsStatus.FINISHED_OK && client.cardsStatus.cardState[1] != CardsStatus.REBOOTING; } });
		assertEquals(CardsStatus.FINISHED_OK, client.cardsStatus.cardState[1]);

		byte[] image = frame.getCard(2).getImage(1);
		assertNotNull("the card received the application", image);
		assertEquals("padded to whole pages", 1024, image.length);
		assertArrayEquals(app, Arrays.copyOf(image, app.length));
		for (int i = app.length; i < image.length; i++)
			assertEquals((byte) 0xFF, image[i]);
	}

	@Test(timeout = 60000)
	public void anUnsupportedCardCannotBeChosenForItsFile() throws Exception
	{
		frame = DensiteFrameStandIn.withDefaultCards(DensiteFrameStandIn.DEFAULT_PORT, tmp.newFolder("images"));
		frame.start();

		toOpen = upgradeZip("dcp1721-106.zip", "DCP-1721", "0x23", new byte[1000]);
		startAnswering();

		client = new MTClientIAP();
		client.gui.ipText.setText("127.0.0.1");
		client.connectButtonActionPerformed(null);
		waitFor(new Condition() { public boolean met() { return "DCP-1721".equals(client.cardsStatus.cardName[1])
				&& "Disconnect".equals(client.gui.connectButton.getText()); } });
		// the list of unsupported cards holds the card IDs in decimal (0x23 is 35)
		client.unsupportedCards.add("35");

		client.browseButtonActionPerformed(null, client.gui.browseButton);
		assertEquals("the unsupported card cannot be chosen", CardsStatus.DISABLED, client.cardsStatus.cardState[1]);
	}

	private File upgradeZip(String name, String card, String id, byte[] app) throws Exception
	{
		File zip = new File(tmp.getRoot(), name);
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		z.putNextEntry(new ZipEntry("infoext.txt"));
		z.write(("CARD_NAME=" + card + "\nCARD_ID=" + id + "\nAPPLICATION_FILE=app.bin\n"
				+ "APPLICATION_RANGE=0x000000-0x00FFFF\nAPPLICATION_PROG_MODE_ID=01\n"
				+ "APPLICATION_PAGE_SIZE=256\nAPPLICATION_MSG_SIZE=32\n").getBytes("ISO-8859-1"));
		z.closeEntry();
		z.putNextEntry(new ZipEntry("app.bin"));
		z.write(app);
		z.closeEntry();
		z.close();
		return zip;
	}

	/** Answers the client's dialogs as a user would: yes to questions, the upgrade file to open. */
	private void startAnswering()
	{
		Thread t = new Thread("answer dialogs")
		{
			public void run()
			{
				while (answering)
				{
					for (Window w : Window.getWindows())
					{
						if (!(w instanceof JDialog) || !w.isShowing())
							continue;
						final JOptionPane pane = find(w, JOptionPane.class);
						final JFileChooser chooser = find(w, JFileChooser.class);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if (pane != null)
									pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
								else if (chooser != null)
								{
									chooser.setSelectedFile(toOpen);
									chooser.approveSelection();
								}
							}
						});
					}
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	interface Condition
	{
		boolean met();
	}

	private static void waitFor(Condition c) throws InterruptedException
	{
		while (!c.met())
			Thread.sleep(100);
	}
}
