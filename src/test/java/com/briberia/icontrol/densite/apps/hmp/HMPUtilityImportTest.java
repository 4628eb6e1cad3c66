package com.briberia.icontrol.densite.apps.hmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.hmp.MediaCardStandIn;

/**
 * The HMP utility, started as its README command starts it against the media card stand-in:
 * an audio file and an image imported from its window end up on the card over FTP, each as its
 * essence file and its attributes.
 */
public class HMPUtilityImportTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MediaCardStandIn card;
	private HMPUtility app;
	private volatile File toOpen;
	private volatile boolean answering = true;

	@After
	public void tearDown() throws Exception
	{
		answering = false;
		// closing the window would end the process (HMPUtility.dispose calls System.exit)
		if (app != null)
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.setVisible(false); } });
		if (card != null)
			card.stop();
	}

	@Test(timeout = 120000)
	public void importsAnAudioFileAndAnImageToTheCard() throws Exception
	{
		card = new MediaCardStandIn(MediaCardStandIn.DEFAULT_PORT, tmp.newFolder("card"));
		card.start();
		final File audio = new File(card.getRoot(), "audio");
		final File video = new File(card.getRoot(), "video");
		startAnswering();

		HMPUtility.main(new String[] {"127.0.0.1"});
		for (Window w : Window.getWindows())
			if (w instanceof HMPUtility)
				app = (HMPUtility) w;

		// audio: a stereo tone of half a second at 48 kHz, imported as a single multi-channel file
		File wav = tmp.newFile("tone.wav");
		byte[] pcm = new byte[48000 * 2 * 2 / 2];
		for (int i = 0; i < pcm.length / 2; i++)
			pcm[2 * i + 1] = (byte) (Math.sin(i / 8.0) * 60);
		AudioFormat format = new AudioFormat(48000, 16, 2, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 4),
				AudioFileFormat.Type.WAVE, wav);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.importAudioMediaAction.actionPerformed(null); } });
		final AudioFileImport importer = find(AudioFileImport.class);
		final String path = wav.getPath();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				find(importer, JTextField.class).setText(path);
				button(importer, "Import").doClick();
			}
		});
		waitFor(audio, ".aat");
		List<String> audioFiles = Arrays.asList(audio.list());
		String uid = audioFiles.get(0).substring(0, audioFiles.get(0).indexOf('.'));
		assertTrue(audioFiles.toString(), audioFiles.contains(uid + ".wav"));

		// video: one image, encoded to JPEG 2000 with its thumbnail
		File jpg = tmp.newFile("frame.jpg");
		BufferedImage image = new BufferedImage(720, 486, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, (x * 255 / 720) << 16 | (y * 255 / 486) << 8);
		ImageIO.write(image, "jpg", jpg);
		toOpen = jpg;
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.importVideoMediaAction.actionPerformed(null); } });
		waitFor(video, ".vat");
		List<String> videoFiles = Arrays.asList(video.list());
		uid = videoFiles.get(0).substring(0, videoFiles.get(0).indexOf('.'));
		assertTrue(videoFiles.toString(), videoFiles.contains(uid + ".mj2"));
		assertTrue(videoFiles.toString(), videoFiles.contains(uid + ".jpg"));
		assertEquals(3, videoFiles.size());
		// a 720x486 frame is NTSC: format code 0 in the first record's header
		byte[] mj2 = Files.readAllBytes(new File(video, uid + ".mj2").toPath());
		assertEquals(0, mj2[9]);
	}

	@Test(timeout = 120000)
	public void importsAFloatWavWhoseDataFollowsALongChunk() throws Exception
	{
		card = new MediaCardStandIn(MediaCardStandIn.DEFAULT_PORT, tmp.newFolder("card"));
		card.start();
		startAnswering();
		List<Window> before = Arrays.asList(Window.getWindows());
		HMPUtility.main(new String[] {"127.0.0.1"});
		for (Window w : Window.getWindows())
			if (w instanceof HMPUtility && !before.contains(w))
				app = (HMPUtility) w;

		// stereo 32-bit float at 48 kHz, every sample 0.5, with a 2000-byte LIST chunk before the data
		ByteBuffer b = ByteBuffer.allocate(44 + 2008 + 4800 * 8).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 3).putShort((short) 2).putInt(48000).putInt(48000 * 8).putShort((short) 8).putShort((short) 32);
		b.put("LIST".getBytes()).putInt(2000).position(b.position() + 2000);
		b.put("data".getBytes()).putInt(4800 * 8);
		while (b.hasRemaining())
			b.putFloat(0.5f);
		File wav = tmp.newFile("float.wav");
		Files.write(wav.toPath(), b.array());

		before = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.importAudioMediaAction.actionPerformed(null); } });
		AudioFileImport importer = null;
		while (importer == null)
			for (Window w : Window.getWindows())
				if (w instanceof AudioFileImport && w.isShowing() && !before.contains(w))
					importer = (AudioFileImport) w;
		final AudioFileImport finalImporter = importer;
		final String path = wav.getPath();
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					find(finalImporter, JTextField.class).setText(path);
					button(finalImporter, "Import").doClick();
				}
			});
			File audio = new File(card.getRoot(), "audio");
			waitFor(audio, ".aat");
			String aat = audio.list(new java.io.FilenameFilter() { public boolean accept(File d, String n) { return n.endsWith(".aat"); } })[0];
			byte[] out = Files.readAllBytes(new File(audio, aat.replace(".aat", ".wav")).toPath());
			int data = new String(out, "ISO-8859-1").indexOf("data") + 8;
			// 0.5 is 0x400000 in 24 bits, little-endian
			assertArrayEquals(new byte[] {0, 0, 0x40}, Arrays.copyOfRange(out, data, data + 3));
		}
		finally
		{
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { finalImporter.setVisible(false); } });
		}
	}

	/** Answers the utility's dialogs as a user would: yes to questions, the file to open, no file to save. */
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
								else if (chooser != null && chooser.getDialogType() == JFileChooser.OPEN_DIALOG)
								{
									chooser.setSelectedFile(toOpen);
									chooser.approveSelection();
								}
								else if (chooser != null)
									chooser.cancelSelection();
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

	/** Waits until the card's folder holds a file of that extension (and a transfer in it is done). */
	private static void waitFor(File folder, String extension) throws InterruptedException
	{
		while (true)
		{
			String[] names = folder.list();
			if (names != null)
				for (String n : names)
					if (n.endsWith(extension))
					{
						Thread.sleep(1000);
						return;
					}
			Thread.sleep(200);
		}
	}

	private static <T> T find(Class<T> type) throws InterruptedException
	{
		while (true)
		{
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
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
}
