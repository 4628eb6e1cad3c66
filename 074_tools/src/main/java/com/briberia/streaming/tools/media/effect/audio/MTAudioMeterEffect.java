/*
 * Passes linear audio through unchanged while feeding each buffer to a level calculator whose
 * results are drawn by a meter renderer. process hands the input data array to the output buffer
 * instead of copying it. Unless paused, it then sends the output buffer to AlmDataConnector, which
 * gives it to an AlmCalculator. The calculator calls back updateData, which wraps the result in a
 * reused Buffer and passes it to the renderer. The renderer and the paused flag are shared between
 * the effect and its control adapter, which chooses the renderer and pauses or resumes metering.
 */
package com.briberia.streaming.tools.media.effect.audio;

import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;
import com.briberia.streaming.tools.media.util.AlmCalculator;

import java.awt.Component;

import javax.media.Buffer;
import javax.media.Control;
import javax.media.Effect;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.renderer.VideoRenderer;

import org.apache.log4j.Logger;

public class MTAudioMeterEffect implements Effect
{
	private final static Logger log = Logger.getLogger(MTAudioMeterEffect.class);
	static String PLUGIN_NAME = "Miranda AudioMeter Effect";
	private Format [] supportedInputFormats;
	private Format [] supportedOutputFormats;
	private AudioFormat inFormat;
	private AudioFormat outFormat;

	private AlmDataConnector myAlmDataConnector;

	private boolean paused = false;
	private VideoRenderer myAlmRenderer;

	public MTAudioMeterEffect()
	{
		supportedInputFormats = new AudioFormat[]
		{ new AudioFormat(AudioFormat.LINEAR) };

		supportedOutputFormats = new AudioFormat[]
		{ new AudioFormat(AudioFormat.LINEAR) };

		myAlmDataConnector = new AlmDataConnector();
	}

	public Object getControl(String controlType)
	{
		try
		{
			// The name is resolved to a class and matched against a fresh set of controls; an
			// unknown class name throws and ends up returning null.
			Class cls = Class.forName(controlType);
			Object cs[] = getControls();
			for (int i = 0; i < cs.length; i++)
			{
				if (cls.isInstance(cs[i]))
					return cs[i];
			}
			return null;
		}
		catch (Exception e)
		{ // no such controlType or such control
			return null;
		}
	}

	public Object[] getControls()
	{
		// Each call builds a new adapter, but every adapter works on the same renderer and paused
		// flag of this effect.
		return new Control[]
		{ new AudioMeterEffectAdapter() };
	}

	public String getName()
	{
		return PLUGIN_NAME;
	}

	public Format[] getSupportedInputFormats()
	{
		return supportedInputFormats;
	}

	public Format[] getSupportedOutputFormats(Format input)
	{
		// A null input asks for every output format the effect can produce.
		if (input == null || matches(input, supportedInputFormats))
			return supportedOutputFormats;
		else
			return new Format[0];
	}

	public void open() throws ResourceUnavailableException
	{
		// Opening resumes metering even if a control stopped it earlier.
		paused = false;
	}

	public void close()
	{
		// Unregisters the connector from its calculator so no further meter data is delivered.
		myAlmDataConnector.close();
	}

	public void reset()
	{
	}

	public int process(Buffer inBuf, Buffer outBuf)
	{
		if (inBuf.isEOM())
		{
			outBuf.setLength(0); // important: zero output length
			outBuf.setFormat(outFormat);
			outBuf.setEOM(true);
			return BUFFER_PROCESSED_OK;

		}
		else if (inBuf.isDiscard())
		{
			outBuf.setLength(0); // important: zero output length
			outBuf.setFormat(outFormat);
			outBuf.setDiscard(true);
			return OUTPUT_BUFFER_NOT_FILLED;
		}

		// swap data with input, but we do not copy input to output

		Object data = outBuf.getData();

		// Only references move: the output takes the input's array and the input gets the output's
		// old array back, so no samples are copied.
		outBuf.setData(inBuf.getData());
		outBuf.setFormat(inBuf.getFormat());
		outBuf.setFlags(inBuf.getFlags());
		outBuf.setLength(inBuf.getLength());
		outBuf.setOffset(inBuf.getOffset());

		inBuf.setData(data);

		// The meter sees the same audio that goes out, taken from the output buffer after the
		// swap.
		if (!paused)
			myAlmDataConnector.processData(outBuf);

		return BUFFER_PROCESSED_OK;
	}

	public static boolean matches(Format input, Format[] supported)
	{
		for (int i = 0; i < supported.length; i++)
		{
			if (input.matches(supported[i]))
				return true;
		}
		return false;
	}

	public Format setInputFormat(Format format)
	{
		log.debug("setInputFormat - " + format);
		if (!matches(format, supportedInputFormats))
			return null;
		inFormat = (AudioFormat) format;
		outFormat = inFormat;
		return format;
	}

	public Format setOutputFormat(Format format)
	{
		log.debug("setOutputFormat - " + format);
		// Before an input format is set, any supported output is accepted; after it, the output
		// must match the input because no conversion is done.
		if (inFormat == null)
		{
			if (!matches(format, supportedOutputFormats))
				return null;
		}
		else
			if (!inFormat.matches(format))
				return null;
		// we don't change outFormat, since it equals inFormat
		return outFormat;
	}

	class AlmDataConnector implements MTRawDataConsumer
	{
		Buffer buffer = new Buffer();
		AlmCalculator almCalculator;

		public AlmDataConnector()
		{

			almCalculator = new AlmCalculator();

			// Registering here lets the calculator call updateData as soon as it has results.
			almCalculator.addConsumer(this);
		}

		public void close()
		{
			almCalculator.removeConsumer(this);
		}

		public void processData(Buffer buffer)
		{
			almCalculator.processData(buffer);
		}

		public void updateData(byte[] data, int offset, int length)
		{
			// Meter data is dropped while no renderer is attached.
			if (myAlmRenderer == null)
				return;
			// One Buffer is reused for every update, so its contents change on each call.
			buffer.setData(data);
			buffer.setOffset(offset);
			buffer.setLength(length);
			myAlmRenderer.process(buffer);
		}
	}

	class AudioMeterEffectAdapter implements MTAudioMeterEffectControl
	{
		VideoFormat almDataFormat;

		public AudioMeterEffectAdapter()
		{
			almDataFormat = new VideoFormat("mtralm");
		}

		public Format getAudioMeterDataFormat()
		{
			return almDataFormat;
		}

		public VideoRenderer getAudioMeterRenderer()
		{
			if (myAlmRenderer == null)
			{
				// The default renderer is created once and set up through its control to hide the
				// overload counter and labels and to use meter size 2; if it offers no such
				// control it is used as created.
				myAlmRenderer = new MTAudioMeterDataRenderer();

				MTAudioMeterRendererControl ctrl = (MTAudioMeterRendererControl) myAlmRenderer.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
				if (ctrl != null)
				{
					ctrl.setEnableOverloadCounter(false);
					ctrl.setEnableLabels(false);
					ctrl.setMeterSize(2);
				}

			}
			return myAlmRenderer;
		}

		public Component getControlComponent()
		{
			MTAudioMeterRendererControl ctrl = (MTAudioMeterRendererControl) getAudioMeterRenderer().getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
			return ctrl.getControlComponent();
		}

		public void setAudioMeterRenderer(VideoRenderer renderer)
		{
			// A renderer that rejects the meter data format is not kept, and metering then pauses;
			// an accepted renderer resumes it.
			if (renderer.setInputFormat(getAudioMeterDataFormat()) == null)
				myAlmRenderer = null;
			else
				myAlmRenderer = renderer;

			if (myAlmRenderer == null)
				stop();
			else
				start();
		}

		public void start()
		{
			paused = false;
		}

		public void stop()
		{
			paused = true;
		}
	}
}
