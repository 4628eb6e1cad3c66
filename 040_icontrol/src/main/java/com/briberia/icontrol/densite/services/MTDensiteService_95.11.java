package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card service that builds the raw command messages for this card type. Each message starts with a
 * two byte prefix that matches the opcode passed to setCommand.
 */
public class MTDensiteService_95 extends MTDensiteCardService2
implements HMP1801_0095Interface, 
		   MSBRelationInterface,
		   MSBAdapterParent,
		   MTRawDataProducer,
	       RALMClass.RALMClassOwner, 
		   ThumbnailClass.ThumbnailClassOwner
{

	private final static Pattern invalidFilenameCharacter = 
			Pattern.compile("\\*|\\||\\\\|/|:|\"|<|>|\\?");


	/**
	 * Maps from thumbnail and alarm saves are merged in here and saved together. Nothing in this
	 * class removes entries.
	 */
	private Map dataToSave = new HashMap();
	
	/** Stored Array for various GPI configurations. <br>
	 * 0 = Playback Command Byte<br>
	 * 1 = Clip ID */
	private int[][] mGPIConfig = new int [6][2];
	/** configurable afd line selections */
	private byte[] mAFDLineInsert = new byte[6];
	/** configurable video metadata options */
	private byte[] mVideoMetadataBytes = new byte[19];

	private ThumbnailClass thClass = new ThumbnailClass(this);

	private SDI_MSBAdapter msbAdapter;
	
	private int mAFDVidResSel = 0;
	private int mDMVidResSel = 0;
	private int mTCVidResSel = 0;
	/**
	 * -1 means no output format known yet. The frame timing and key offset setters send nothing
	 * until it is 0 to 5.
	 */
	private int mOutFormat = -1;
	private int refMode = -1;
	private int mRefSource = -1;
	private int mServiceVersion;
	private int speed = -1;
	/** configurable key offsets per output format */
	private byte[][] mKeyOffsetOutBytes = new byte[6][4];
	/** configurable delays */
	private byte[][] mFrameTimingBytes = new byte[6][6];
	private int ursFormat_val = -1;
	
	/** stored audio source and record channel selection bytes */
	private byte[] mAudioSrcSelByte;
	private int mCardMode = -1;
	private int mAudioCapture = -1;
	private byte[] mRecordAudioSrcByte = new byte[8];
	/** maps the panel GPI command index to the native Densite index, per card mode */
	private int[][] GPI_PANEL_IDX_TO_DENSITE_IDX = {{4, 0, 1, 2, 3}};
	
	// =================================================    funcs

	/** sends the AFD line of the selected resolution, offset by the range minimum,
	 * together with the stored AFD line selections */
	public void setAFDLine(String key, String type, Object val)
	{
		byte[] msg = new byte[9];
		msg[ 0 ] = SET_VIDEO_METADATA_BYTE[ 0 ];
		msg[ 1 ] = SET_VIDEO_METADATA_BYTE[ 1 ];
		msg[ 2 ] = 0;

		System.arraycopy(mAFDLineInsert, 0, msg, 3, 6);
		// Replaces the stored line for the current resolution only, so mAFDVidResSel must be 0 to
		// 5. With a panel value of 5 and a range minimum of 9, the byte sent is 14.
		msg[ mAFDVidResSel + 3 ] = 
			(byte) (((Integer) val).intValue() + 
					(AFD_LINE_RANGE[mAFDVidResSel]).mMin );
		setCommand(4438, msg, key, false);
	}

	/** stores the AFD line, offset by the range minimum, and sends the video metadata */
	public void setAFDLine( String key, Object val )
	{
		// Layout of mVideoMetadataBytes: 2-7 AFD line and 8-13 DM line per resolution, 14 DM SDID,
		// 15-17 TC line, 18 TC duplicate line.
		mVideoMetadataBytes[ 2  + mAFDVidResSel ] = 
			(byte) (((Integer) val).intValue() + (AFD_LINE_RANGE[mAFDVidResSel]).mMin );
		setVideoMetadata(key);
	}

	/** stores the DM line, offset by the range minimum, and sends the video metadata */
	public void setDMLine( String key, Object val )
	{
		mVideoMetadataBytes[ 8  + mDMVidResSel ] = 
			(byte) (((Integer) val).intValue() + (DM_LINE_RANGE[mDMVidResSel]).mMin );
		setVideoMetadata(key);
	}

	/** stores the DM packet SDID, offset by the range minimum, and sends the video metadata */
	public void setDMPacketSDIDLine(String key, Object val)
	{
		mVideoMetadataBytes[ 14 ] = 
			(byte) (((Integer) val).intValue() + DM_PACKETSDID_RANGE.mMin );
		setVideoMetadata(key);
	}

	/** stores the TC line, offset by the range minimum, and sends the video metadata */
	public void setTCLine(String key, Object val)
	{
		// Resolutions 0 and 1 each have their own TC slot (15, 16). Every higher selection shares
		// slot 17.
		if ( mTCVidResSel < 2 )
			mVideoMetadataBytes [  15 + mTCVidResSel  ] =
				(byte) (((Integer) val).intValue() + 
						(TC_LINE_RANGE[ mTCVidResSel ]).mMin );
		else
			mVideoMetadataBytes [ 17 ] = 
				(byte) (((Integer) val).intValue() +
						(TC_LINE_RANGE[ mTCVidResSel ]).mMin );
		setVideoMetadata(key);
	}

	/** stores the TC duplicate line and sends the video metadata */
	public void setTCDuplicateLine(String key, Object val)
	{
		mVideoMetadataBytes [ 18 ] = (byte) ((Integer) val).intValue();
		setVideoMetadata(key);
	}

	/** sends all stored video metadata bytes */
	public void setVideoMetadata(String key)
	{
		byte[] msg = new byte[21];
		msg[ 0 ] = SET_VIDEO_METADATA_V2_BYTE[ 0 ];
		msg[ 1 ] = SET_VIDEO_METADATA_V2_BYTE[ 1 ];
		// All 19 stored bytes are resent after the prefix, so each setter changes one field and
		// keeps the others.
		System.arraycopy(mVideoMetadataBytes, 0, msg, 2, 19);
		setCommand(4498, msg, key, false);
	}


	public void setChannel(String key, String type, Object val )
	{
		int value = ((Integer) val).intValue();
		// Keys have the form "name-index", and the index must fall inside the stored source bytes.
		// The source bytes must be set before this is called.
		int index = Integer.parseInt(key.split("-")[1]);

		byte[] msg = new byte[2 + mAudioSrcSelByte.length];
		msg[ 0 ] = SET_AUDIO_SOURCES_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_SOURCES_BYTE[ 1 ];
		System.arraycopy(mAudioSrcSelByte, 0, msg, 2, mAudioSrcSelByte.length);

		// -1 here because we want to map the 0 value from iControl to disable the 
		// audio on the device.
		msg[ index + 2 ] = value == 0 ? (byte) -1 : (byte) ( value - 1 );
		setCommand(4426, msg, key, false);
	}

	public void setFileChannel( String key, String type, Object val )
	{
		int value = ((Integer) val).intValue();
		int index = Integer.parseInt(key.split("-")[1]);

		byte[] msg = new byte[ 3 + mRecordAudioSrcByte.length ];
		msg[ 0 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 1 ];
		msg[ 2 ] = (byte) mAudioCapture;
		System.arraycopy(mRecordAudioSrcByte, 0, msg, 3, mRecordAudioSrcByte.length);
		// A panel value of 1 is sent as channel 0.
		msg[ index + 3 ] = (byte) ( value - 1 );

		setCommand(4468, msg, key, false);
	}


	public void setRecordAudioCapture( String key, Object val )
	{
		int value = ((Integer) val).intValue();
		byte[] msg = new byte[3 + mRecordAudioSrcByte.length];
		msg[ 0 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 1 ];
		msg[ 2 ] = (byte) value;
		// Resends the stored record channel bytes so that changing the capture mode keeps the
		// channel selection.
		System.arraycopy(mRecordAudioSrcByte, 0, msg, 3, mRecordAudioSrcByte.length);
		setCommand(4468, msg, key, false);
	}


	public void setDefaultClip( String type, Object val )
	{
		// Takes the number between the first '[' and the first ']', so "Intro [12]" gives clip 12.
		// A value without brackets or without a number throws.
		String cmbStr = ((String) val).split("\\]")[0].split("\\[")[1];
		int clipID = Integer.parseInt(cmbStr);
		byte[] m = new byte[4];
		m[ 0 ] = SET_DEFAULT_CLIP_ID_BYTE[ 0 ];
		m[ 1 ] = SET_DEFAULT_CLIP_ID_BYTE[ 1 ];
		// clip id is a 16 bit value, need to be shifted into position
		m[ 2 ] = (byte) (clipID >> 8);
		m[ 3 ] = (byte) clipID;
		setCommand(4375, m, "dDefaultClip", false);
	}


	public void setEthSpeed( String type, Object val )
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				this.speed, 0, 4);

		// Integer.MAX_VALUE from getNewIntVal means there is no value to send, so nothing is sent.
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x10;
			msg[ 1 ] = 0x4f;
			msg[ 2 ] = (byte) v;
			// speed setting
			setCommand(4175, msg, "dEthSpeed", false);
		}
	}


	public void setGPIClip(String key, String type, Object val)
	{
		int index = Integer.parseInt(key.split("-")[1]);
		String cmbStr = ((String) val).split("\\]")[0].split("\\[")[1];
		int clipID = Integer.parseInt(cmbStr);
		byte[] m = new byte[7];
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];
		m[ 2 ] = (byte) index;
		m[ 3 ] = (byte) 0;
		m[ 4 ] = (byte) mGPIConfig[index][0];
		// clip id is a 16 bit value, need to be shifted into position
		m[ 5 ] = (byte) (clipID >> 8);
		m[ 6 ] = (byte) clipID;
		setCommand(4116, m, key, false);
	}

	public void setGPIPlayCMD(String key, String type, Object val)
	{
		int index = Integer.parseInt(key.split("-")[1]);
		// mCardMode indexes the mapping table, which only has a row for mode 0. Panel choice 0
		// maps to native 4, and choices 1-4 map to 0-3.
		int tmp = GPI_PANEL_IDX_TO_DENSITE_IDX[ mCardMode ][ ((Integer) val).intValue()];

		byte[] m;
		// Native commands 0 and 6 carry a clip id and need the 7 byte form. All other commands use
		// 5 bytes.
		if (tmp ==  0 || tmp == 6)
		{
			m = new byte[7];
			m[ 2 ] = (byte) index;
			m[ 3 ] = (byte) 0;
			int clipID = 0;

			// -1 means no clip selected
			if ( mGPIConfig[index][1] != -1 )
				clipID = mGPIConfig[index][1];

			m[ 5 ] = (byte) (clipID >> 8);
			m[ 6 ] = (byte) clipID;
		}
		else
		{
			m = new byte[5];
			m[ 2 ] = (byte) index;
			m[ 3 ] = (byte) 0;
		}

		// Set after the branch so that both message lengths get the command byte.
		m[ 4 ] = (byte) tmp;
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];

		showMessage("0x1014 SET_GPI_IO_CONFIG (PLAY)",m);

		setCommand(4116, m, key, false);
	}

	public void setGPIRecCMD(String key, String type, Object val)
	{
		int index = Integer.parseInt(key.split("-")[1]);
		int tmp = GPI_PANEL_IDX_TO_DENSITE_IDX[ mCardMode ][ ((Integer) val).intValue()];

		byte[] m = new byte[6];
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];
		m[ 2 ] = (byte) index;
		m[ 3 ] = (byte) 0;
		m[ 4 ] = (byte) tmp;
		m[ 5 ] = (byte) 0;

		showMessage("0x1014 SET_GPI_IO_CONFIG (REC)",m);

		setCommand(4116, m, key, false);
	}

	public void setHostName( String type, Object val )
	{
		String txt = (String) val;
		if ( txt != null )
		{
			// Encoded with the platform default charset and followed by one zero terminator.
			// "cam1" becomes a 7 byte message.
			byte[] host = txt.getBytes();
			byte[] msg = new byte[ host.length + 3];
			msg[ 0 ] = SET_HOSTNAME_BYTE[ 0 ];
			msg[ 1 ] = SET_HOSTNAME_BYTE[ 1 ];
			System.arraycopy(host, 0, msg, 2, host.length);
			msg[ host.length + 2 ] = 0;
			setCommand(4418, msg, "dHostName", false);
		}
	}


	// =================================================    frame timing
	
	
	private void setFrameTimingVert(String key, String type, Object val )
	{
		// Timing is sent only in card mode 0 and for an output format of 0 to 5, the rows of the
		// stored arrays.
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// The panel value counts from the range minimum. A value of 0 with a minimum of -10 sends
		// a delay of -10.
		int vertDelay = ((((Integer) val).intValue() - Math.abs( VERT_FRAMEDELAY_MINMAX[ format ][0])));

		byte[] msg = new byte[8];
		msg[ 0 ] = SET_FS_TIMING_BYTE[ 0 ];
		msg[ 1 ] = SET_FS_TIMING_BYTE[ 1 ];
		msg[ 2 ] = (byte) 0;
		// Output format
		msg[ 3 ] = (byte) format;
		// Vertical Delay
		msg[ 4 ] = (byte) (DensiteByteParser.set2BytesVal(vertDelay)[ 0 ]);
		msg[ 5 ] = (byte) (DensiteByteParser.set2BytesVal(vertDelay)[ 1 ]);
		// stored horizontal delay
		msg[ 6 ] = (byte) (mFrameTimingBytes[ format ][ 4 ]);
		msg[ 7 ] = (byte) (mFrameTimingBytes[ format ][ 5 ]);

		setCommand(4378, msg, key, false);
	}


	private void setFrameTimingHori(String key, String type, Object val )
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// The horizontal delay is sent as given, with no offset.
		int horiDelay = ((((Integer) val).intValue()));

		byte[] msg = new byte[8];
		msg[ 0 ] = SET_FS_TIMING_BYTE[ 0 ];
		msg[ 1 ] = SET_FS_TIMING_BYTE[ 1 ];
		msg[ 2 ] = (byte) 0;
		// Output format
		msg[ 3 ] = (byte) format;
		// stored vertical delay
		msg[ 4 ] = (byte) mFrameTimingBytes[ format ][ 2 ];
		msg[ 5 ] = (byte) mFrameTimingBytes[ format ][ 3 ];
		// Horizontal delay
		msg[ 6 ] = (byte)(DensiteByteParser.set2BytesVal( horiDelay )[ 0 ]);
		msg[ 7 ] = (byte)(DensiteByteParser.set2BytesVal( horiDelay )[ 1 ]);

		setCommand(4378, msg, key, false);
	}


	// ====================================================== keyoffset tab ====================================================

	private void setKeyOffsetHori(String key, String type, Object val)
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		int horiDelay = ((Integer) val).intValue();

		byte[] msg = new byte[7];
		msg[ 0 ] = SET_OUTPUT_2_CONFIG_BYTE[ 0 ];
		msg[ 1 ] = SET_OUTPUT_2_CONFIG_BYTE[ 1 ];
		// Output format
		msg[ 2 ] = (byte) format;
		// stored vertical offset
		msg[ 3 ] = mKeyOffsetOutBytes[format][0];
		msg[ 4 ] = mKeyOffsetOutBytes[format][1];
		// Horizontal delay
		msg[ 5 ] = (byte) (DensiteByteParser.set2BytesVal(horiDelay)[ 0 ]);
		msg[ 6 ] = (byte) (DensiteByteParser.set2BytesVal(horiDelay)[ 1 ]);

		setCommand(4442, msg, key, false);
	}

	private void setKeyOffsetVert(String key, String type, Object val)
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// Same offset as the vertical frame delay: the panel value counts from the range minimum.
		int vertDelay = ((Integer) val).intValue() - Math.abs(VERT_KEYOFFSET_MINMAX[format][0]);

		byte[] msg = new byte[7];
		msg[ 0 ] = SET_OUTPUT_2_CONFIG_BYTE[ 0 ];
		msg[ 1 ] = SET_OUTPUT_2_CONFIG_BYTE[ 1 ];
		// Output format
		msg[ 2 ] = (byte) format;
		// Vertical Delay
		msg[ 3 ] = (byte) (DensiteByteParser.set2BytesVal(vertDelay)[ 0 ]);
		msg[ 4 ] = (byte) (DensiteByteParser.set2BytesVal(vertDelay)[ 1 ]);
		// stored horizontal offset
		msg[ 5 ] = (byte) mKeyOffsetOutBytes[format][2];
		msg[ 6 ] = (byte) mKeyOffsetOutBytes[format][3];

		setCommand(4442, msg, key, false);
	}


	private void setRecordNameTag( String type, Object val )
	{
		// 2 prefix bytes, up to 32 name bytes and a zero terminator.
		byte[] msg = new byte[35];
		msg[ 0 ] = SET_RECORD_NAME_TAG_BYTE[ 0 ];
		msg[ 1 ] = SET_RECORD_NAME_TAG_BYTE[ 1 ];

		String name = (String) val;

		// Names longer than 32 encoded bytes are dropped without any message.
		if (name.getBytes().length > 32)
			return;

		// Names containing any of * | \ / : " < > ? are also dropped without any message.
		Matcher matcher = invalidFilenameCharacter.matcher(name);
		if (matcher.find())
			return;

		System.arraycopy(name.getBytes(), 0, msg, 2, name.getBytes().length);
		msg[ name.getBytes().length + 2 ] = 0;
		setCommand(4502, msg, "fnamelbl", false);
	}


	public HashMap setMSBRelationCommand( MSBRelationCommand command )
	{
		return msbAdapter.setMSBRelationCommand( command );
	}

	public void setOutputConfig( String type, Object val)
	{
		setCommand(4457, new byte[]{0x11,0x69, ((Integer) val).byteValue() }, "vOutputConfig", true);
	}

	public void setRefMode( String type, Object val )
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.refMode, 0, 1);
		
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x2c;
			msg[ 2 ] = (byte) v;
			setCommand(4396, msg, "avRefOrigin", false);
		}
	}

	public void setRefSource( String type, Object val )
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), 
				mRefSource, 0, 3);
		
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x26;
			msg[ 2 ] = (byte) v;
			setCommand(4390, msg, "avRefOrigin", false);
		}
	}

	public void setRelationListener( MSBRelationListener rtl )
	{
		msbAdapter.setRelationListener( rtl );
	}

	/** sends an 8 hex digit key as 4 bytes */
	public void setSPGKey( String key, Object val )
	{
		String v = (String) val;

		// Only exactly 8 characters are sent, as 4 hex byte pairs: "0A1B2C3D" gives 0x0A, 0x1B,
		// 0x2C, 0x3D. Other lengths are ignored. Non-hex text throws from Integer.decode.
		if (v.length() ==  8)
		{
			byte[] msg = new byte[7];
			msg[ 0 ] = 0x01;
			msg[ 1 ] = 0x08;
			msg[ 2 ] = 0x00;

			for ( int i = 0; i < 4; i++)
				msg[ 3 + i] = (byte) Integer.decode(
						new StringBuffer().append("0x").append(v.substring(i * 2, i * 2 + 2)).
						toString()).intValue();
			
			setCommand(0x0108, msg, key, false);
		}
	}

	public void setURS( String type, Object val ) 
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ursFormat_val, 0, 2);
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x29;
			msg[ 2 ] = (byte) v;
			setCommand(4393, msg, "dUrsType", false);
		}
	}

	
	/** convenience method used to form a properties object from a list of bytes,
	 * where zero bytes separate the entries */
	private Properties convertByteVectorToProperties( List byteVector )
			throws IOException
	{

		// Zero bytes become newlines so that Properties.load sees one entry per line. The bytes of
		// "a=1", 0, "b=2" give a=1 and b=2. The list must hold only non-null Byte elements.
		byte[] infoByte = new byte[ byteVector.size() ]; 

		for ( int i = 0; i < byteVector.size(); i++ )
		{
			infoByte[ i ] = ((Byte) byteVector.get( i )).byteValue();
			if ( infoByte[ i ] == 0 )
				infoByte[ i ] = '\n';
		} // for
		ByteArrayInputStream clipByteStream = new ByteArrayInputStream( infoByte );

		Properties prop = new Properties( );
		prop.load( clipByteStream );
		return prop;
	} // convertByteVectorToProperties

    
	/**
	 * Orders RootNodes by mName and treats everything else as equal. If the first item is a
	 * RootNode, the second must be one too.
	 */
	private class NodeComparator implements Comparator {
		public int compare( Object first, Object second ) {
			if (first instanceof RootNode )
			{
				return( ((RootNode)first).mName.compareTo( ((RootNode)second ).mName ) );
			}
			return 0;
		}
	}


	// ===========================================    service parent

	
	public void changeParameterI( Map exMap, String key, boolean isActive, String name ) 
	{
		changeParameterInfo( exMap, key, isActive, name );
	}

	
	public void dispatchServiceAlarm(ServiceAlarm2 alarm, int nativeValue,
			long timecode)
	{
		dispatchAlarm(alarm, nativeValue, timecode);
	}

	
	public void dispatchServiceAlarm(ServiceAlarm2 alarm, String text,
			long timecode)
	{
		dispatchAlarm(alarm, text, timecode);
	}
	
	
	public Map getParameters()
	{
		return this.parameters;
	}

	
	public void notifyParameters(Map map)
	{
		// The table is filled under its lock. notifyProxy runs after the lock is released.
		synchronized( ServiceStateTable )
		{
			ServiceStateTable.putAll( map );
		}
		notifyProxy();
	}

	
	public void setCardCommand( GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet)
	{
		setCommand( opcode, msg, key, isGet);
	}


	
	/* Service versions from 400 on take the alarm configuration data as is;
	 * older versions take the converted short format. */
	private byte[] getRALMCommandCurrentVersion(byte[] aData)
	{
		return (mServiceVersion >= 400)?
					aData : convertAlmConfigData(aData);
	}

	/*
	 * Packs the channels of the first 4 entries that have their high bit set
	 * into a bit mask byte, and keeps byte 4 as is. */
	private byte[] convertAlmConfigData(byte[] toConvert)
	{
		// Needs at least 5 input bytes. For entries 0x82, 0x05, 0x80, 0x83, the mask is 0x0D
		// (channels 2, 0 and 3), and byte 4 follows unchanged.
		byte[] tmpData = new byte[2];
		for(int i=0;i<4;i++)
		{
			if((toConvert[i] & 0x80)!=0)
			{
				int channel = toConvert[i] & 0x0F;
				tmpData[0] |= (1 << channel) ;
			}
		}
		tmpData[1]=toConvert[4];
		return tmpData;
	}


	// ======================================================    RALMClassOwner

	@Override
	public void saveRALMData(RALMClass source, Map map)
	{
		// Maps that arrive before allDataReady are not kept.
		if ( this.allDataReady )
		{
			dataToSave.putAll(map);
			saveData();
		}
	}

	@Override
	public void setRALMCommand(RALMClass source, byte[] aData, String key)
	{
		byte[] localData = this.getRALMCommandCurrentVersion(aData);
		byte[] msg = new byte[ 2 +localData.length];
		msg[ 0 ] = 0x10;
		msg[ 1 ] = (byte)0xa2;
		System.arraycopy( localData, 0, msg, 2, localData.length );
		setCommand(0x10a2, msg, key, false);
	}

	@Override
	public void setStartAudioDynamicALM(RALMClass source, byte[] data, String key)
	{
		// intentionally empty
	}

	// ======================================================    ThumbnailClassOwner

	@Override
	public void getJPEGHeader(ThumbnailClass source, int sid) {
		byte[] thByte = thClass.getThumbnailConfigBytes();
		byte src = 0;
		if (thByte != null) {
			// Byte 4 of the thumbnail config selects the source. Without the config, no header
			// request is sent.
			src = thByte[4];
		  
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x03; //jpegheader
			msg[2] = src;
			setCommand(0x1003, msg, "GET_HEADER", false);
		}
		else {
			log.warn("getJPEGHeader - requesting JPEGHeader before knowing which source is selected, command 0x1003 not sent."); 
		}
	}
	
	@Override
	public void saveThumbnailData(ThumbnailClass source, Map map) {
		if ( this.allDataReady )
		{
			dataToSave.putAll(map);
			saveData();
		}		
	}

	
	@Override
	public void setThumbnailCommand(ThumbnailClass source, byte[] data,
			String key) {
    	byte[] msg = new byte[ data.length + 2];
    	msg[0] = 0x10;
    	msg[1] = 0x02;
    	System.arraycopy( data, 0, msg, 2, data.length );
    	setCommand(0x1002, msg, key, false);
	}

	// ===========================================    raw data producer

	
	public Object setGenericParam( Object key, Object val )
	{
		return null;
	}
	
	public Object getGenericParam(Object key)
	{
		return null;
	}


}
