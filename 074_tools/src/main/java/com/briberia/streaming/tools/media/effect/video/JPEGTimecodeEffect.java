/*
 * Passes RTP JPEG video through unchanged and, when a listener is set, reports an eight-byte
 * timecode pulled from each buffer. process scans the valid part of the buffer for the first two
 * FF D9 byte pairs and gives the listener the bytes between them. When the pairs are not found or
 * are not exactly eight bytes apart, the listener gets null instead. The data arrays are then
 * swapped between input and output rather than copied. close drops the listener, so later buffers
 * are passed on without scanning.
 */
package com.briberia.streaming.tools.media.effect.video;

import javax.media.Buffer;
import javax.media.Effect;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;

public class JPEGTimecodeEffect implements Effect
{
	static String PLUGIN_NAME = "Miranda Timecode-JPEG Extrator";
	private Format [] supportedInputFormats;
	private Format [] supportedOutputFormats;
	private VideoFormat inFormat;
	private VideoFormat outFormat;
	private Listener listener;

	public JPEGTimecodeEffect()
	{
		supportedInputFormats = new VideoFormat[]
		{ new VideoFormat(VideoFormat.JPEG_RTP) };
		supportedOutputFormats = new VideoFormat[]
		{ new VideoFormat(VideoFormat.JPEG_RTP) };

	}
	
	public void setTimecodeListener(Listener l)
	{
		listener=l;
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
		else
			if (inBuf.isDiscard())
			{
				outBuf.setLength(0); // important: zero output length
				outBuf.setFormat(outFormat);
				outBuf.setDiscard(true);
				return OUTPUT_BUFFER_NOT_FILLED;
			}

		if (listener!=null)
		{
			// A value of -1 marks a marker not yet found.
			int idxStart=-1;
			int idxEnd=-1;
			
			// the timecode lies between the first and the second EOI marker (0xFF 0xD9)
			byte [] inData = ((byte[])inBuf.getData());
			// Stops one byte early so inData[i+1] stays in range. Only the valid region given by
			// the buffer's offset and length is scanned.
			int scanStart=inBuf.getOffset();
			int scanEnd=scanStart+inBuf.getLength();
			for(int i=scanStart; i<(scanEnd-1); i++)
			{
				if (((inData[i] & 0xFF)==0xFF) && ((inData[i+1] & 0xFF)==0xD9))
				{
					// The timecode starts just after the two marker bytes; the scan stops at the
					// second marker, so later pairs are ignored.
					if (idxStart==-1)
						idxStart=i+2;
					else
						if (idxEnd==-1)
						{
							idxEnd=i;
							break;
						}
				}
			}
			// Example: markers at offsets 100 and 110 give idxStart 102 and idxEnd 110, a span of
			// 8, so bytes 102 to 109 are copied; a span of any other length reports null.
			if ((idxStart!=-1) && (idxEnd!=-1) && ((idxEnd-idxStart)==8))
			{
				byte [] data=new byte[idxEnd-idxStart];
				System.arraycopy(inData, idxStart, data, 0, idxEnd-idxStart);
				listener.timecode(data);
			}
			else
				listener.timecode(null);
		}
		// swap data with input, but we do not copy input to output

		Object data = outBuf.getData();

		// Only array references move; the input buffer receives the output's previous array.
		outBuf.setData(inBuf.getData());
		outBuf.setFormat(inBuf.getFormat());
		outBuf.setFlags(inBuf.getFlags());
		outBuf.setLength(inBuf.getLength());
		outBuf.setOffset(inBuf.getOffset());
		inBuf.setData(data);
		return BUFFER_PROCESSED_OK;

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
		// The output equals the input since nothing is converted; a null input yields an array
		// holding one null element.
		if (input != null && !matches(input, supportedInputFormats))
			return new Format[0];
		else
			return new Format[]
			{ input }; // we don't do any conversion
	}

	public Object getControl(String controlType)
	{
		return null;
	}

	public Object[] getControls()
	{
		return null;
	}

	public Format setInputFormat(Format format)
	{
		if (!matches(format, supportedInputFormats))
			return null;
		inFormat = (VideoFormat) format;
		outFormat = inFormat;
		return format;
	}

	public Format setOutputFormat(Format format)
	{
		// Before an input format is set, any supported output passes; afterwards the output must
		// match the input, and the input format is what is returned.
		if (inFormat == null)
		{
			if (!matches(format, supportedOutputFormats))
				return null;
		}
		else
			if (!inFormat.matches(format))
				return null;
		// we don't change outFormat, since it equals inFormat
		return inFormat;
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

	public void open() throws ResourceUnavailableException
	{
	}

	public void close()
	{
		listener=null;
	}

	public void reset()
	{
	}
	
	public static interface Listener
	{
		public void timecode(byte [] raw);
	}
}
