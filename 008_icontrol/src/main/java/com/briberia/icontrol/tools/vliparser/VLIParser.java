/*
 * Decodes the first byte of a VLI block into three indices (video format, field frequency, aspect
 * ratio), keeps them as state, and tells an optional listener whether all three are known.
 * parseData stores the array and decodes it at once. The getters then map the stored indices to
 * labels in the parallel tables, or return null while an index is -1.
 */
package com.briberia.icontrol.tools.vliparser;

/**
 * Parses VLI data. <br>
 * The first byte selects the video standard: 1 and 5 = 525, 2 and 6 = 625; <br>
 * 1 and 2 use the first aspect ratio entry, 5 and 6 the second one. <br>
 * Any other value means that no information is available.
 */
public class VLIParser
{
	/**
	 * formats and frequencies share an index: 0 pairs 525 with 59.94 Hz, and 1 pairs 625 with 50
	 * Hz.
	 */
	private static final String [] formats = { "525", "625" };
	private static final String [] frequencies = { "59.94 Hz", "50 Hz" }; 
	private static final String [] asRatios = { "16:9",  "4:3" }; 
	
	private VLIParserListener listener;
	private int format = -1;
	private int frequency = -1;
	private int aspectRatio = -1;
	private byte[] data;
	
	public VLIParser()
	{
	}
	
	public void setVLIParserListener( VLIParserListener listener )
	{
		this.listener = listener;
	}
	
	
	public void parseData( byte[] newData )
	{
		this.data = newData;
		parseIt();
	}
	
	private void parseIt()
	{
		// Null or empty input leaves the indices from the previous call unchanged, but the
		// listener is still notified below.
		if( data != null && data.length >= 1 )
		{
			// Example: byte 0x06 sets all three indices to 1, so the getters return 625, 50 Hz and
			// 4:3.
			switch( data[0])
			{
			case 0x1:
				format = 0;
				frequency = 0;
				aspectRatio = 0;
				break;
			case 0x2:
				format = 1;
				frequency = 1;
				aspectRatio = 0;
				break;
			case 0x5:
				format = 0;
				frequency = 0;
				aspectRatio = 1;
				break;
			case 0x6:
				format = 1;
				frequency = 1;
				aspectRatio = 1;
				break;
			default:
				format = -1;
				frequency = -1;
				aspectRatio = -1;
				break;
			}
		}
		notifyListener();
	}
	
	private void notifyListener()
	{
		if( listener != null )
		{
			// Each switch branch sets all three indices together, so they are either all -1 or all
			// valid.
			if( format != -1 
				&& frequency != -1 
				&& aspectRatio != -1 )
				listener.informationsReady();
			else
				listener.noInformations();
		}
	}
		
	public String getFormat()
	{
		if( format == -1 )
			return null;
		return formats[ format ]; 
	}
	
	public String getFrequency()
	{
		if( frequency == -1 )
			return null;
		return frequencies[ frequency ];
	}
	
	public String getAspectRatio()
	{
		if( aspectRatio == -1 )
			return null;
		return asRatios[ aspectRatio ];
	}
}
