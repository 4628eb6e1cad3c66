/*
 * Stand-in for the serial port of an imaging frame: the fake port that connects the serial link to
 * ImagingFrameStandIn. It is no part of the product.
 */
package standin.imaging;

import com.briberia.common.comm.FakeReaderCommPort;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the serial port of an imaging frame: what the link writes goes to an
 * ImagingFrameStandIn, and its answer comes back as received data a few milliseconds later, as
 * from a frame on the line. The default frame (address 0) holds an SDA-721i (card 42) in slot 0,
 * a SEL-402i (card 10) in slot 1 and an XVP-801i (card 127, 32 pages) in slot 2.
 */
public class ImagingCardPort extends FakeReaderCommPort
{
	/** Delay of an answer, so it arrives after the link starts waiting for it. */
	private static final int ANSWER_DELAY = 10;

	private final ImagingFrameStandIn frame;

	/** The port created last, so that a test can reach the frame behind the link's port. */
	private static ImagingCardPort lastCreated;

	public ImagingCardPort()
	{
		this(defaultFrame());
	}

	public ImagingCardPort(ImagingFrameStandIn frame)
	{
		this.frame = frame;
		synchronized (ImagingCardPort.class)
		{
			lastCreated = this;
		}
		m_OutputStream = new ByteArrayOutputStream(256)
		{
			public synchronized void write(byte[] b, int off, int len)
			{
				super.write(b, off, len);
				requestWritten();
			}
		};
	}

	public static ImagingFrameStandIn defaultFrame()
	{
		ImagingFrameStandIn frame = new ImagingFrameStandIn(0);
		frame.insert(0, new ImagingFrameStandIn.Card(42, 1, 37, new int[] { 16 }));
		frame.insert(1, new ImagingFrameStandIn.Card(10, 1, 19, new int[] { 14 }));
		frame.insert(2, new ImagingFrameStandIn.Card(127, 32, 80, new int[] { 21, 25, 26, 27, 31, 37, 43, 46, 47, 48,
			50, 55, 59, 70, 72, 74 }));
		return frame;
	}

	public static synchronized ImagingCardPort lastCreated()
	{
		return lastCreated;
	}

	public ImagingFrameStandIn getFrame()
	{
		return frame;
	}

	private void requestWritten()
	{
		final byte[] request = m_OutputStream.toByteArray();
		m_OutputStream.reset();
		final byte[] answer = frame.answer(request);
		if (answer == null)
		{
			return;
		}
		Thread t = new Thread("ImagingCardPort answer")
		{
			public void run()
			{
				try
				{
					Thread.sleep(ANSWER_DELAY);
				}
				catch (InterruptedException e)
				{
					return;
				}
				dataReady(answer);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	protected void processReader(BufferedReader bufReader)
	{
	}

	protected void generateFakeData()
	{
	}
}
