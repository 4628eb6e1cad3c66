/*
 * Tracks the thumbnail and line-grabber settings the device reports, copies changes into a
 * caller's parameter map, and builds outgoing command bytes when a setting is edited. Incoming
 * messages go through getThumbnailMessage and getLineGrabberMessage. These compare each field
 * against cached bytes, put changed values into exMap under the keys set earlier, and start or
 * stop streams on mediaControl. The setter methods build 0x10-prefixed messages from the cached
 * state and pass them to the listener. setRtspKeys must run before setThumbnailData,
 * setLineGrabberData or close, which use mediaControl without a null check. thCounter, guarded by
 * thSync, holds back thumbnail frames after a restart or an aspect change.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.services.media.Thumbnail_LineGrabber_ControlClass;
import com.briberia.icontrol.densite.services.media.Thumbnail_LineGrabber_ControlClassListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;

import java.util.Map;

public class Thumbnail_LineGrabber_Param implements Thumbnail_LineGrabber_ControlClassListener
{
	/**
	 * Cached enable, format, quality and rate, with rate kept to its low 7 bits; every slot starts
	 * at 0xFF so that, unless the device reports 0xFF, the first message counts each field as
	 * changed.
	 */
	byte[] thumbVals						=	{(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF};
	
	String enableKey_th;
	String formatKey_th;
	String qualityKey_th;
	String rateKey_th;
	
	String enableKey_lg;
	String lineKey_lg;
	String rateKey_lg;
	String fieldKey_lg;
	
	Thumbnail_LineGrabber_ControlClass mediaControl;
	int aspectRatioFormat					=	-1;
	boolean allDataReady;
	
	public static final int LG_MODE_VCP				=	0;
	public static final int LG_MODE_SCP				=	1;
	
	int lgMode;
	
	Thumbnail_LineGrabber_Param_Listener listener;
	
	byte[] lineGrabberBytes;
	MTParameter lineGrabberParam;
	/**
	 * Slot 0 is enable (0 or 1, -1 until the first message), slot 1 the line, slot 2 the field in
	 * VCP mode or the rate in SCP mode, and slot 3 the rate in VCP mode.
	 */
	int[] lineGrabber;
	/**
	 * Last nonzero line reported by the device, resent when the grabber is switched back on; the
	 * map receives it minus one.
	 */
	int lastGrabberLine						=	1;
	int LINE_MAX_ALLOWED					=	262;
	static final int MAX_THUMBNAIL_MSG_WAIT	=	3;
	int colorFieldMode						=	0;
	int ByteLen								=	0;
	/**
	 * Raw byte 3 of the last thumbnail message, high bit included, so that a SET that leaves the
	 * rate alone sends it back unchanged.
	 */
	byte thumbVals3;
	double aspectRatioValue;
	boolean useCustomAspectRatio;
	Object thSync							= 	new Object();
	int header_W							=	-1;
	int header_H							=	0;	
	/**
	 * -1 drops every frame; 0 to 2 drop the frame and count up; at 3 the frame's size is recorded
	 * and the frame passes. For example, after a reset to 0 the first three frames are dropped and
	 * the fourth goes through.
	 */
	int thCounter;

	public Thumbnail_LineGrabber_Param(int lgMode)
	{
		this.lgMode							=	lgMode;

		if(lgMode == LG_MODE_VCP)
		{
			lineGrabber						=	new int[]{-1,-1,-1,-1,};
		}
		else
		{
			lineGrabber 					=	new int[]{-1,-1,-1};
		}
		
		
		
		// VCP messages carry line high, line low, field and rate; SCP messages carry line high,
		// line low and rate.
		ByteLen								=	lgMode == LG_MODE_VCP ? 4 : 3;
	}
	
	public Thumbnail_LineGrabber_Param(int lgMode, boolean useCustomAspectRatio) 
	{
		this(lgMode);
	
		this.useCustomAspectRatio			=	useCustomAspectRatio;
	}
	

	
	public void setCustomAspectRatio(double _aspectRatioValue)
	{
		// Only a real change acts, and resetting thCounter makes the next three frames get dropped
		// while the new ratio takes effect.
		if(aspectRatioValue != _aspectRatioValue)
		{	
			aspectRatioValue				= _aspectRatioValue;
			
			if(mediaControl != null)
			{
				mediaControl.setCustomAspectRatio(aspectRatioValue);

				thCounter					=	0;
			}
		}
	}
	
	public void setThumbnailData(byte[] data)
	{
		synchronized(thSync)
		{
			if(thCounter == -1)
			{
				return;
			}
			
			// Height and width are big-endian in bytes 163–166, so data must hold at least 167
			// bytes.
			int H							=	((data[163]&0xFF)<<8)|(data[164]&0xFF);
			int W							=	((data[165]&0xFF)<<8)|(data[166]&0xFF);
	
			if(thCounter == MAX_THUMBNAIL_MSG_WAIT)
			{
				header_W					=	W;
				header_H					=	H;
			}
			else if(thCounter < MAX_THUMBNAIL_MSG_WAIT)
			{
				thCounter++;
				return;
			}
			else
			{	
				if(header_W != W || header_H != H)
				{
					return;					
				}
			}
		}

		// Runs outside the lock so that the media call does not hold thSync.
		mediaControl.setThumbnailData(data);
	}
	
	public void setLineGrabberData(byte[] data)
	{
		mediaControl.setLineGrabberData(data);
	}
	
	public void setThumbnailKeys(String enableKey, String formatKey, String qualityKey, String rateKey)
	{
		this.enableKey_th					=	enableKey;
		this.formatKey_th					=	formatKey;
		this.qualityKey_th					=	qualityKey;
		this.rateKey_th						=	rateKey;
	}
	
	public void setLineGrabberKeys(String enableKey, String lineKey, String rateKey)
	{
		this.enableKey_lg					=	enableKey;
		this.lineKey_lg						=	lineKey;
		this.rateKey_lg						=	rateKey;
	}

	public void setLineGrabberKeys(String enableKey, String lineKey, String fieldKey, String rateKey)
	{
		this.enableKey_lg					=	enableKey;
		this.lineKey_lg						=	lineKey;
		this.fieldKey_lg					=	fieldKey;
		this.rateKey_lg						=	rateKey;
	}
	
	public void setListener(Thumbnail_LineGrabber_Param_Listener listener)
	{
		this.listener						=	listener;	
	}
	
	/**
	 * The listener is cleared first; after this, getThumbnailMessage and getLineGrabberMessage
	 * return false.
	 */
	public void close()
	{
		listener							=	null;
		mediaControl.stopStreams();
		mediaControl						=	null;	
	}
	
	public void setRtspKeys(String thKey, String lgKey)
	{
		mediaControl						=	new Thumbnail_LineGrabber_ControlClass(thKey, lgKey);
		
		if(lgMode == LG_MODE_VCP)
		{
			// VCP mode passes 0x80 as the first version argument and SCP mode passes 0.
			mediaControl.setLineGrabberVersion(0x80,0);
		}
		else
		{
			mediaControl.setLineGrabberVersion(0,0);
		}
	}
	
	public byte[] getThumbBytes()
	{
		return thumbVals;
	}
	
	public byte[] getLineGrabberBytes()
	{
		return lineGrabberBytes;
	}
	
	public void setAspectRatioByFormat(int val, Map exMap)
	{
		// Only formats 0 and 1 are taken, and repeats are ignored. While the ratio is applied,
		// thCounter is -1 so that no frame passes; it then returns to 0. The max line is
		// recomputed even when a custom ratio is in use.
		if(aspectRatioFormat != val && (val == 0 || val == 1))
		{	
			aspectRatioFormat			= val;
	
			if(mediaControl != null && !useCustomAspectRatio)
			{
				synchronized(thSync)
				{
					thCounter			=	-1;
				}
	
				mediaControl.setApsectRatio(aspectRatioFormat);

				synchronized(thSync)
				{
					thCounter			=	0;
				}
			}
			processLineGrabber(exMap);
		}
	}
	
	public void setAllDataReady()
	{
		allDataReady					=	true;
	}

	public boolean getThumbnailMessage(MTDensiteCommand message, Map exMap)
	{
		if(listener == null || mediaControl == null)
		{
			return false;
		}
			
		boolean changed					=	false;
		byte[] m						=	message.message;
		
		if(thumbVals[0] != m[0])
		{
			thumbVals[0] 				= 	m[0];
			
			int v						= thumbVals[0];	
			// v is the signed byte value, so a raw 0xFF would be stored as -1.
			exMap.put(enableKey_th,new MTParameter(new Integer(v),1, true, 1));

			if(thumbVals[0] != 0)
			{
				mediaControl.startThumbStream();
				listener.getJpegHeader();		
			}
			else if(thumbVals[0] == 0)
			{
				mediaControl.stopThumbnailStream();
			}
			changed						=	true;
		}

		if(thumbVals[1] != m[1])
		{
			thumbVals[1]				= m[1];	
			exMap.put(formatKey_th,new MTParameter(new Integer(thumbVals[1]),1, true, 1));
			
			// Frames are blocked during the restart, then counting starts again from 0 so that
			// frames of the old format are dropped.
			synchronized(thSync)
			{
				thCounter				=	-1;
			}
			
			mediaControl.restartThumnbnailStream();
			
			synchronized(thSync)
			{
				thCounter				=	0;
			}
			
			listener.thumbnailStreamRestarted();				
			changed						=	true;
		}

		if(thumbVals[2] != m[2])
		{
			thumbVals[2]				= m[2];	
			exMap.put(qualityKey_th,new MTParameter(new Integer(thumbVals[2]),1, true, 1));
			changed						=	true;			
		}
		
		thumbVals3						=	m[3];
		
		// Only the low 7 bits of the rate count as a change; the full byte is kept in thumbVals3.
		byte m3							=	(byte)(m[3]&0X7F);
		if(thumbVals[3] != m3)
		{
			thumbVals[3]				= m3;	
			exMap.put(rateKey_th,new MTParameter(new Integer(thumbVals[3]),1, true, 1));
			changed						=	true;			
		}
		
		
		return changed;
	}
	
	/**
	 * Checks the range for the parameter index, then, for a SET, sends 0x10 0x02 followed by the
	 * four current fields with slot param replaced by v. For example, param 3 with v 5 gives 0x10
	 * 0x02 enable format quality 0x05. Parameter 0 has no range check.
	 */
	public void setThmbnailCommand(int param, Object val, String type, String key)
	{
		if(listener == null)	return;
		
		int v							= 	(Integer)val;
		
		if(param == 4 && (v < 0 || v > 1)) return;
		if((param == 1 || param == 2) && (v < 0 || v > 2)) return;
		if(param == 3 && (v < 0 || v > 11)) return;

		if(param == 1)
		{
			if(thumbVals[1] != v)
			{
			}
		}
		
		if(type.equalsIgnoreCase("SET"))
		{
			byte[] msg					=	new byte[6];
			msg[0]						=	0x10;
			msg[1]						=	0x02;
			msg[2]						= 	(byte)(param == 0 ? v : thumbVals[0]);
			msg[3]						= 	(byte)(param == 1 ? v : thumbVals[1]);
			msg[4]						= 	(byte)(param == 2 ? v : thumbVals[2]);
			msg[5]						= 	(byte)(param == 3 ? v : thumbVals3);
	
			listener.setThumbnailMessage(msg, key);
		}
	}
	
	public void notifyThumbnailStreamEnabled(boolean b)
	{
		if(listener != null)
		{
			listener.notifyThumbnailStreamEnabled(b);
		}
	}
	
	public void notifyLineGrabberStreamEnabled(boolean b)
	{
		if(listener != null)
		{
			listener.notifyLineGrabberStreamEnabled(b);
		}
	}
	
	/**
	 * Compares all but the last byte exactly and the last byte (the rate) only in its low 7 bits;
	 * m must be at least ByteLen long.
	 */
	protected boolean isDifferent(byte[] m)
	{
		for(int i = 0; i < ByteLen-1; i++)
		{
			if(m[i] != lineGrabberBytes[i])
			{
				return true;
			}
		}
	
		if((m[ByteLen-1]&0X7F) != (lineGrabberBytes[ByteLen-1]&0X7F))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean getLineGrabberMessage(MTDensiteCommand message, Map exMap)
	{
		if(mediaControl == null) return false;

		boolean different				=	false;
		byte[] m						=	message.message;
			
		if(lineGrabberBytes == null)
		{
			// The first message is cached without comparison, so every field below is processed.
			lineGrabberBytes			=	m;
		}
		else
		{
			if(isDifferent(m))
			{
				different				=	true;
			}
			if(!different) return false;	
			
			lineGrabberBytes			=	m;
		}
				
		if(m.length != ByteLen)	return false;
				
		boolean lineChange				=	false;
		// The line is big-endian in bytes 0–1, and zero means disabled; for example, 0x01 0x07
		// gives 263.
		int v							=	(m[0]&0XFF);
		v								=	(v<<8)|(m[1]&0XFF);
		
		// The enable state is updated when the line's zero-ness flips or while the state is still
		// unknown.
		if((v==0 && lineGrabber[0]==1) || (v!=0 && lineGrabber[0]==0) || lineGrabber[0]==-1)
		{								
			lineGrabber[0]				=	v==0 ? 0 : 1;
			lineChange					=	true;

			exMap.put(enableKey_lg,new MTParameter(new Integer(lineGrabber[0]),1, true, 1));		
			processLineGrabber(exMap);

			if(lineGrabber[0] == 1)
			{
				mediaControl.startLineGrabberStream();
			}
			else
			{
				mediaControl.stopLineGrabberStream();
			}
		}
		
		if(lineGrabber[0]==0 && lineChange)
		{
			// When the grabber has just been switched off, the map keeps showing the last line
			// rather than zero.
			lineGrabber[1]				=	lastGrabberLine;
			exMap.put(lineKey_lg,new MTParameter(new Integer(lastGrabberLine-1),1, true, 1));
		}
		else if(lineGrabber[0]!=0 && lineGrabber[1]!=v)
		{
			lineGrabber[1]				=	v;
			lastGrabberLine				=	lineGrabber[1];
			exMap.put(lineKey_lg,new MTParameter(new Integer(lastGrabberLine-1),1, true, 1));
		}

		// The field byte exists only in VCP messages; a change moves the max line, so it is
		// recomputed.
		if(ByteLen == 4 && lineGrabber[2]!=m[2])
		{
			lineGrabber[2]				=	m[2];
			exMap.put(fieldKey_lg,new MTParameter(new Integer(lineGrabber[2]),1, true, 1));
			processLineGrabber(exMap);
		}

		byte rate						=	(byte)(m[ByteLen-1]&0X7F);
				
		if(lineGrabber[ByteLen-1] != rate)
		{
			lineGrabber[ByteLen-1]		=	rate;
			exMap.put(rateKey_lg,new MTParameter(new Integer(lineGrabber[ByteLen-1]),1, true, 1));		
		}
		
		return true;
	}
	
	public void setEnableGrabber(Object val, String type, String key)
	{
		if(listener == null)	return;
		
		int tmp							= 	(Integer)val;
		
		if(lineGrabber[0] == tmp)
		{
			return;
		}

		if(tmp != 0)
		{
			tmp							= 	lastGrabberLine;
		}
			
		byte b1,b2;
		
		if(tmp == 0)
		{
			b1 							= 	0;
			b2							=	0;
		}
		else
		{
			b1							= 	(byte)((tmp>>8)&0XFF);
			b2							= 	(byte)((tmp)&0XFF);
		}
		
		byte[] msg						=	new byte[ByteLen + 2];
		msg[0]							=	0x10;
		msg[1]							=	0x06;
		msg[2]							=	b1;
		msg[3]							=	b2;
		msg[4]							=	(byte)lineGrabber[2];
		
		if(ByteLen == 4)
		{
			msg[5]						=	(byte)lineGrabber[3];
		}

		listener.setLineGrabberMessage(msg, key);
	}
	
	public void setLineGrabber(Object val, String type, String key)
	{
		if(listener == null)	return;

		int tmp							= 	(Integer)val;
		
		tmp								+=	1;
		
		if(lineGrabber[0] == 0)
		{
			return;
		}
		
		if(tmp == lineGrabber[1])
		{
			return;
		}
		
		byte b1 						= 	(byte)((tmp>>8)&0XFF);
		byte b2 						=   (byte)((tmp)&0XFF);
		
		byte[] msg						=	new byte[ByteLen + 2];
		msg[0]							=	0x10;
		msg[1]							=	0x06;
		msg[2]							=	b1;
		msg[3]							=	b2;
		msg[4]							=	(byte)lineGrabber[2];
		
		if(ByteLen == 4)
		{
			msg[5]						=	(byte)lineGrabber[3];
		}
		
		listener.setLineGrabberMessage(msg, key);
	}
	
	/**
	 * Only VCP mode has a field. The cached line is clamped to LINE_MAX_ALLOWED because the
	 * maximum depends on field parity.
	 */
	public void setFieldGrabber(Object val, String type, String key)
	{
		if(listener == null)	return;
		
		if(lgMode == LG_MODE_VCP)
		{
			int tmp						= 	(Integer)val;
			
			if(tmp == lineGrabber[2])
			{
				return;
			}
			
			if(lineGrabber[0] == 0)
			{
				return;
			}
			
			int l						=	lineGrabber[1];
			
			if(l > LINE_MAX_ALLOWED)
			{
				l						= 	LINE_MAX_ALLOWED;
			}
			
			byte b1 					= 	(byte)((l>>8)&0XFF);
			byte b2						=   (byte)((l)&0XFF);
			
			byte[] msg					=	new byte[ByteLen + 2];
			msg[0]						=	0x10;
			msg[1]						=	0x06;
			msg[2]						=	b1;
			msg[3]						=	b2;
			msg[4]						=	(byte)tmp;
			msg[5]						=	(byte)lineGrabber[3];
			
			listener.setLineGrabberMessage(msg, key);
		}
	}
	
	public void setRateGrabber(Object val, String type, String key)
	{
		if(listener == null) return;
		
		int tmp							= 	(Integer)val;
		
		if(lineGrabber[0] == 0)
		{
			return;
		}
		
		// The rate sits in slot 3 for VCP and slot 2 for SCP; values outside 0 to 10 are dropped.
		if(ByteLen == 4 && tmp == lineGrabber[3])
		{
			return;
		}
		
		if(ByteLen == 3 && tmp == lineGrabber[2])
		{
			return;
		}
		
		if(tmp < 0 || tmp > 10)
		{
			return;
		}
		
		int l							=	lineGrabber[1];
		byte b1 						= 	(byte)((l>>8)&0XFF);
		byte b2							=   (byte)((l)&0XFF);
		
		byte[] msg						=	new byte[ByteLen + 2];
		msg[0]							=	0x10;
		msg[1]							=	0x06;
		msg[2]							=	b1;
		msg[3]							=	b2;
		
		
		if(ByteLen == 3)
		{
			msg[4]						=	(byte)tmp;
		}
		else
		{
			msg[4]						=	(byte)lineGrabber[2];
			msg[5]						=	(byte)tmp;	
		}
		
		listener.setLineGrabberMessage(msg, key);
	}
	
	/**
	 * In VCP mode, format 0 gives a max of 263 for an even field and 262 for an odd one. Any other
	 * format, including the initial -1, gives 313 or 312. colorFieldMode follows the format when
	 * it is 0 or 1. In SCP mode the max only switches between 525 and 625, and any other value,
	 * such as the initial 262, is passed on unchanged.
	 */
	void processLineGrabber(Map exMap)
	{			
		if(lgMode == LG_MODE_VCP)
		{
			if(aspectRatioFormat == 0)
			{
				if(lineGrabber[2] % 2 == 0)
				{
					LINE_MAX_ALLOWED	= 263;
				}
				else
				{
					LINE_MAX_ALLOWED	= 262;
				}
			}
			else
			{
				if(lineGrabber[2] % 2 == 0)
				{
					LINE_MAX_ALLOWED	= 313;
				}
				else
				{
					LINE_MAX_ALLOWED	= 312;
				}
			}
	
			if(listener != null)
			{
				listener.setMaxLine(LINE_MAX_ALLOWED, exMap);
			}	

			if(colorFieldMode == 0 && aspectRatioFormat == 1)
			{
				colorFieldMode			=	1;
			}
			else if(colorFieldMode == 1 && aspectRatioFormat == 0)
			{
				colorFieldMode			=	0;
			}
			
			
			if(listener != null)
			{
				listener.setColorFieldMode(colorFieldMode);
			}
		}
		else
		{
			if(aspectRatioFormat == 0)
			{
				if(LINE_MAX_ALLOWED == 625)
				{
					LINE_MAX_ALLOWED	=	525;
				}
			}
			else
			{
				if(LINE_MAX_ALLOWED == 525)
				{
					LINE_MAX_ALLOWED	=	625;
				}
			}
			
			if(listener != null)
			{
				listener.setMaxLine(LINE_MAX_ALLOWED,exMap);
			}		
		}
	}
	
	public boolean isThumbnailEnabled()
	{
		return (thumbVals[0]!=(byte)0);
	}
	
	public boolean isLineEnabled()
	{
		// Returns false while the state is still unknown (-1).
		return lineGrabber[0] == 1;
	}

}
