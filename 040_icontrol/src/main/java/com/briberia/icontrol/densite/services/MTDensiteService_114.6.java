package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_114 extends MTDensiteCardService2 implements HLP1801_0114Interface, MSBRelationInterface,
		MSBAdapterParent, MTRawDataProducer
{
	private double[] aspectRatio = { -1, -1 };
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
	private byte[] thBytes;
	private int[] thumbnailEnabled = { -1, -1 };

	private int thumbnailType = -1;
	private int format = -1;
	private int quality = -1;
	private int rate = -1;

	private boolean[] playerStarting = { false, false };
	/**
	 * 0 while an aspect-ratio update is running for that thumbnail, 1 otherwise. The same array is
	 * published as "thDynaState".
	 */
	private int[] thBusyState = { 1, 1 };

	/**
	 * -1 means the value has not been read yet. The layout is [input][group][channel], matching
	 * the setter name suffixes.
	 */
	private int[][][] audDet_val = { { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
			{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } } };

	private int[][][] sigThreshold = { { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } }, { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } } };

	private int[][][] noSigDelay = { { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
			{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } } };

	/**
	 * Indexed by input (0 to 1), group (0 to 3), then 12 bytes: 6 for each channel pair in the
	 * group.
	 */
	private byte[][][] audProcBytes = new byte[2][4][12];

	AudioLipsync[] audioObjects;
	byte[][] lipsyncBytesAudio = new byte[16][10];
	byte[] lipsyncBytesVideo = new byte[10];

	private void setTh_Enable_0(String type, Object val)
	{
		// Integer.MAX_VALUE from getNewIntVal is treated as nothing to send. The accepted range
		// for this field is 0 to 1.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailEnabled[0], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		if (v == 1)
			if (thumbnailType == 0)
				thBytes[0] = 1;
		// Both inputs are sent together: bit 0 is input 1 and bit 1 is input 2. For example, v = 1
		// with input 2 enabled sends 1 | (1 << 1) = 3.
		sendThMsg(4, "dThumbnailInput1", (v | (thumbnailEnabled[1] << 1)));
	}

	private void setTh_Enable_1(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailEnabled[1], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		if (v == 1)
			if (thumbnailType == 0)
				thBytes[0] = 1;
		sendThMsg(4, "dThumbnailInput2", (thumbnailEnabled[0] | v << 1));
	}

	private void setTh_Type(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		// The index is sent one higher, so 0 becomes 1. There is no range check here, unlike the
		// other thumbnail setters.
		sendThMsg(0, "vThumb_Type", v + 1);
	}

	private void setTh_Format(String type, Object val)
	{
		// Format changes are dropped entirely while the cached thumbnail type is 2.
		if (thumbnailType == 2)
			return;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), format, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(1, "vThumb_F", v);
	}

	private void setTh_Quality(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), quality, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(2, "vThumb_Q", v);
	}

	private void setTh_Rate(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rate, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
		sendThMsg(3, "vThumb_R", v);
	}

	private void sendThMsg(int param, String key, int val)
	{
		// The frame is 0x10 0x02 followed by a copy of thBytes, with only the byte at thBytes
		// index `param` replaced. So one setting change resends every other cached thumbnail byte
		// unchanged. `param` must be below thBytes.length.
		byte[] msg = new byte[thBytes.length + 2];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x02;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2 + param] = (byte) val;
		// When the first thumbnail byte is 2, the format and quality bytes are always forced to 1.
		// For example, setTh_Type with v = 1 writes 2 at msg[2], so msg[3] and msg[4] become 1
		// whatever thBytes held.
		if (msg[2] == 2)
		{
			msg[3] = 1;
			msg[4] = 1;
		}
		setCommand(0x1002, msg, key, false);
	}

	private HashMap dataToSave = new HashMap();

	private void saveThumbnailData()
	{
		// Nothing is stored until all data has been read, which keeps unread -1 values out of the
		// saved state.
		if (!allDataReady)
			return;
		dataToSave.put("vThumb_M", new Integer(thBytes[0]));
		dataToSave.put("vThumb_F", new Integer(thBytes[1]));
		dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
		dataToSave.put("vThumb_R", new Integer(thBytes[3]));
		dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] | (thumbnailEnabled[1] << 1)));
		saveData();
	}

	private void getJPEGHeader(int sid)
	{
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x03;
		// The card numbers thumbnails from 1, so sid 0 is sent as 1. The key includes sid so each
		// thumbnail's request stays distinct.
		msg[2] = (byte) (sid + 1);
		setCommand(0x1003, msg, "GET_HEADER" + sid, false);
	}

	private boolean prossPostInitInProgress;

	/**
	 * The busy state is published before the worker starts, so the proxy sees 0 for the whole time
	 * the player is being updated.
	 */
	private void processAspectRatio(final int idx, Map exMap)
	{
		playerStarting[idx] = true;
		thBusyState[idx] = 0;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();
		ThreadPool.start(new Runnable()
			{
				public void run()
				{
					try
					{
						mediaControls[idx].setAspectRatio(aspectRatio[idx]);
					}
					catch (Exception ex)
					{
						// A failed update is only logged. The busy state is still restored and the
						// header still requested below.
						log.error("updateAspectRatio", ex);
					}
					thBusyState[idx] = 1;
					synchronized (ServiceStateTable)
					{
						ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
					}
					notifyProxy();
					playerStarting[idx] = false;
					// The JPEG header is requested only after the player has taken the new aspect
					// ratio.
					getJPEGHeader(idx);
				}
			}, "processAspectRatio");
	}

	private void setSilDet_0_0_0(String type, Object val)
	{
		setSilDet(0, 0, 0, type, val);
	}

	private void setSilDet_0_0_1(String type, Object val)
	{
		setSilDet(0, 0, 1, type, val);
	}

	private void setSilDet_0_0_2(String type, Object val)
	{
		setSilDet(0, 0, 2, type, val);
	}

	private void setSilDet_0_0_3(String type, Object val)
	{
		setSilDet(0, 0, 3, type, val);
	}

	private void setSilDet_0_1_0(String type, Object val)
	{
		setSilDet(0, 1, 0, type, val);
	}

	private void setSilDet_0_1_1(String type, Object val)
	{
		setSilDet(0, 1, 1, type, val);
	}

	private void setSilDet_0_1_2(String type, Object val)
	{
		setSilDet(0, 1, 2, type, val);
	}

	private void setSilDet_0_1_3(String type, Object val)
	{
		setSilDet(0, 1, 3, type, val);
	}

	private void setSilDet_0_2_0(String type, Object val)
	{
		setSilDet(0, 2, 0, type, val);
	}

	private void setSilDet_0_2_1(String type, Object val)
	{
		setSilDet(0, 2, 1, type, val);
	}

	private void setSilDet_0_2_2(String type, Object val)
	{
		setSilDet(0, 2, 2, type, val);
	}

	private void setSilDet_0_2_3(String type, Object val)
	{
		setSilDet(0, 2, 3, type, val);
	}

	private void setSilDet_0_3_0(String type, Object val)
	{
		setSilDet(0, 3, 0, type, val);
	}

	private void setSilDet_0_3_1(String type, Object val)
	{
		setSilDet(0, 3, 1, type, val);
	}

	private void setSilDet_0_3_2(String type, Object val)
	{
		setSilDet(0, 3, 2, type, val);
	}

	private void setSilDet_0_3_3(String type, Object val)
	{
		setSilDet(0, 3, 3, type, val);
	}

	private void setSilDet_1_0_0(String type, Object val)
	{
		setSilDet(1, 0, 0, type, val);
	}

	private void setSilDet_1_0_1(String type, Object val)
	{
		setSilDet(1, 0, 1, type, val);
	}

	private void setSilDet_1_0_2(String type, Object val)
	{
		setSilDet(1, 0, 2, type, val);
	}

	private void setSilDet_1_0_3(String type, Object val)
	{
		setSilDet(1, 0, 3, type, val);
	}

	private void setSilDet_1_1_0(String type, Object val)
	{
		setSilDet(1, 1, 0, type, val);
	}

	private void setSilDet_1_1_1(String type, Object val)
	{
		setSilDet(1, 1, 1, type, val);
	}

	private void setSilDet_1_1_2(String type, Object val)
	{
		setSilDet(1, 1, 2, type, val);
	}

	private void setSilDet_1_1_3(String type, Object val)
	{
		setSilDet(1, 1, 3, type, val);
	}

	private void setSilDet_1_2_0(String type, Object val)
	{
		setSilDet(1, 2, 0, type, val);
	}

	private void setSilDet_1_2_1(String type, Object val)
	{
		setSilDet(1, 2, 1, type, val);
	}

	private void setSilDet_1_2_2(String type, Object val)
	{
		setSilDet(1, 2, 2, type, val);
	}

	private void setSilDet_1_2_3(String type, Object val)
	{
		setSilDet(1, 2, 3, type, val);
	}

	private void setSilDet_1_3_0(String type, Object val)
	{
		setSilDet(1, 3, 0, type, val);
	}

	private void setSilDet_1_3_1(String type, Object val)
	{
		setSilDet(1, 3, 1, type, val);
	}

	private void setSilDet_1_3_2(String type, Object val)
	{
		setSilDet(1, 3, 2, type, val);
	}

	private void setSilDet_1_3_3(String type, Object val)
	{
		setSilDet(1, 3, 3, type, val);
	}

	private void setSilDet(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audDet_val[in][grp][ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// All three values for the channel are always sent together. The two not being changed
		// come from the cached arrays, and only the alarm key differs between the three setters.
		setAudMsg(in, grp, ch, v, sigThreshold[in][grp][ch], noSigDelay[in][grp][ch],
				CHANNELS_ALARMS_2[in][grp][ch]);
	}

	private void setNoSigTh_0_0_0(String type, Object val)
	{
		setNoSigTh(0, 0, 0, type, val);
	}

	private void setNoSigTh_0_0_1(String type, Object val)
	{
		setNoSigTh(0, 0, 1, type, val);
	}

	private void setNoSigTh_0_0_2(String type, Object val)
	{
		setNoSigTh(0, 0, 2, type, val);
	}

	private void setNoSigTh_0_0_3(String type, Object val)
	{
		setNoSigTh(0, 0, 3, type, val);
	}

	private void setNoSigTh_0_1_0(String type, Object val)
	{
		setNoSigTh(0, 1, 0, type, val);
	}

	private void setNoSigTh_0_1_1(String type, Object val)
	{
		setNoSigTh(0, 1, 1, type, val);
	}

	private void setNoSigTh_0_1_2(String type, Object val)
	{
		setNoSigTh(0, 1, 2, type, val);
	}

	private void setNoSigTh_0_1_3(String type, Object val)
	{
		setNoSigTh(0, 1, 3, type, val);
	}

	private void setNoSigTh_0_2_0(String type, Object val)
	{
		setNoSigTh(0, 2, 0, type, val);
	}

	private void setNoSigTh_0_2_1(String type, Object val)
	{
		setNoSigTh(0, 2, 1, type, val);
	}

	private void setNoSigTh_0_2_2(String type, Object val)
	{
		setNoSigTh(0, 2, 2, type, val);
	}

	private void setNoSigTh_0_2_3(String type, Object val)
	{
		setNoSigTh(0, 2, 3, type, val);
	}

	private void setNoSigTh_0_3_0(String type, Object val)
	{
		setNoSigTh(0, 3, 0, type, val);
	}

	private void setNoSigTh_0_3_1(String type, Object val)
	{
		setNoSigTh(0, 3, 1, type, val);
	}

	private void setNoSigTh_0_3_2(String type, Object val)
	{
		setNoSigTh(0, 3, 2, type, val);
	}

	private void setNoSigTh_0_3_3(String type, Object val)
	{
		setNoSigTh(0, 3, 3, type, val);
	}

	private void setNoSigTh_1_0_0(String type, Object val)
	{
		setNoSigTh(1, 0, 0, type, val);
	}

	private void setNoSigTh_1_0_1(String type, Object val)
	{
		setNoSigTh(1, 0, 1, type, val);
	}

	private void setNoSigTh_1_0_2(String type, Object val)
	{
		setNoSigTh(1, 0, 2, type, val);
	}

	private void setNoSigTh_1_0_3(String type, Object val)
	{
		setNoSigTh(1, 0, 3, type, val);
	}

	private void setNoSigTh_1_1_0(String type, Object val)
	{
		setNoSigTh(1, 1, 0, type, val);
	}

	private void setNoSigTh_1_1_1(String type, Object val)
	{
		setNoSigTh(1, 1, 1, type, val);
	}

	private void setNoSigTh_1_1_2(String type, Object val)
	{
		setNoSigTh(1, 1, 2, type, val);
	}

	private void setNoSigTh_1_1_3(String type, Object val)
	{
		setNoSigTh(1, 1, 3, type, val);
	}

	private void setNoSigTh_1_2_0(String type, Object val)
	{
		setNoSigTh(1, 2, 0, type, val);
	}

	private void setNoSigTh_1_2_1(String type, Object val)
	{
		setNoSigTh(1, 2, 1, type, val);
	}

	private void setNoSigTh_1_2_2(String type, Object val)
	{
		setNoSigTh(1, 2, 2, type, val);
	}

	private void setNoSigTh_1_2_3(String type, Object val)
	{
		setNoSigTh(1, 2, 3, type, val);
	}

	private void setNoSigTh_1_3_0(String type, Object val)
	{
		setNoSigTh(1, 3, 0, type, val);
	}

	private void setNoSigTh_1_3_1(String type, Object val)
	{
		setNoSigTh(1, 3, 1, type, val);
	}

	private void setNoSigTh_1_3_2(String type, Object val)
	{
		setNoSigTh(1, 3, 2, type, val);
	}

	private void setNoSigTh_1_3_3(String type, Object val)
	{
		setNoSigTh(1, 3, 3, type, val);
	}

	private void setNoSigTh(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), sigThreshold[in][grp][ch], 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		setAudMsg(in, grp, ch, audDet_val[in][grp][ch], v, noSigDelay[in][grp][ch],
				AUD_NO_SIGNAL_THRESHOLDS_2[in][grp][ch]);
	}

	private void setNoSigDel_0_0_0(String type, Object val)
	{
		setNoSigDel(0, 0, 0, type, val);
	}

	private void setNoSigDel_0_0_1(String type, Object val)
	{
		setNoSigDel(0, 0, 1, type, val);
	}

	private void setNoSigDel_0_0_2(String type, Object val)
	{
		setNoSigDel(0, 0, 2, type, val);
	}

	private void setNoSigDel_0_0_3(String type, Object val)
	{
		setNoSigDel(0, 0, 3, type, val);
	}

	private void setNoSigDel_0_1_0(String type, Object val)
	{
		setNoSigDel(0, 1, 0, type, val);
	}

	private void setNoSigDel_0_1_1(String type, Object val)
	{
		setNoSigDel(0, 1, 1, type, val);
	}

	private void setNoSigDel_0_1_2(String type, Object val)
	{
		setNoSigDel(0, 1, 2, type, val);
	}

	private void setNoSigDel_0_1_3(String type, Object val)
	{
		setNoSigDel(0, 1, 3, type, val);
	}

	private void setNoSigDel_0_2_0(String type, Object val)
	{
		setNoSigDel(0, 2, 0, type, val);
	}

	private void setNoSigDel_0_2_1(String type, Object val)
	{
		setNoSigDel(0, 2, 1, type, val);
	}

	private void setNoSigDel_0_2_2(String type, Object val)
	{
		setNoSigDel(0, 2, 2, type, val);
	}

	private void setNoSigDel_0_2_3(String type, Object val)
	{
		setNoSigDel(0, 2, 3, type, val);
	}

	private void setNoSigDel_0_3_0(String type, Object val)
	{
		setNoSigDel(0, 3, 0, type, val);
	}

	private void setNoSigDel_0_3_1(String type, Object val)
	{
		setNoSigDel(0, 3, 1, type, val);
	}

	private void setNoSigDel_0_3_2(String type, Object val)
	{
		setNoSigDel(0, 3, 2, type, val);
	}

	private void setNoSigDel_0_3_3(String type, Object val)
	{
		setNoSigDel(0, 3, 3, type, val);
	}

	private void setNoSigDel_1_0_0(String type, Object val)
	{
		setNoSigDel(1, 0, 0, type, val);
	}

	private void setNoSigDel_1_0_1(String type, Object val)
	{
		setNoSigDel(1, 0, 1, type, val);
	}

	private void setNoSigDel_1_0_2(String type, Object val)
	{
		setNoSigDel(1, 0, 2, type, val);
	}

	private void setNoSigDel_1_0_3(String type, Object val)
	{
		setNoSigDel(1, 0, 3, type, val);
	}

	private void setNoSigDel_1_1_0(String type, Object val)
	{
		setNoSigDel(1, 1, 0, type, val);
	}

	private void setNoSigDel_1_1_1(String type, Object val)
	{
		setNoSigDel(1, 1, 1, type, val);
	}

	private void setNoSigDel_1_1_2(String type, Object val)
	{
		setNoSigDel(1, 1, 2, type, val);
	}

	private void setNoSigDel_1_1_3(String type, Object val)
	{
		setNoSigDel(1, 1, 3, type, val);
	}

	private void setNoSigDel_1_2_0(String type, Object val)
	{
		setNoSigDel(1, 2, 0, type, val);
	}

	private void setNoSigDel_1_2_1(String type, Object val)
	{
		setNoSigDel(1, 2, 1, type, val);
	}

	private void setNoSigDel_1_2_2(String type, Object val)
	{
		setNoSigDel(1, 2, 2, type, val);
	}

	private void setNoSigDel_1_2_3(String type, Object val)
	{
		setNoSigDel(1, 2, 3, type, val);
	}

	private void setNoSigDel_1_3_0(String type, Object val)
	{
		setNoSigDel(1, 3, 0, type, val);
	}

	private void setNoSigDel_1_3_1(String type, Object val)
	{
		setNoSigDel(1, 3, 1, type, val);
	}

	private void setNoSigDel_1_3_2(String type, Object val)
	{
		setNoSigDel(1, 3, 2, type, val);
	}

	private void setNoSigDel_1_3_3(String type, Object val)
	{
		setNoSigDel(1, 3, 3, type, val);
	}

	private void setNoSigDel(int in, int grp, int ch, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), noSigDelay[in][grp][ch], 0, 15);
		if (v == Integer.MAX_VALUE)
			return;
		setAudMsg(in, grp, ch, audDet_val[in][grp][ch], sigThreshold[in][grp][ch], v,
				AUD_NO_SIGNAL_ALARM_DELAYS_2[in][grp][ch]);
	}

	/**
	 * Builds a 9-byte audio detection frame: 0x10, the command low byte, the channel pair, then 6
	 * bytes for that pair. Each channel takes 3 bytes (detect, threshold, delay). Example: in = 1,
	 * grp = 2, ch = 3 copies audProcBytes[1][2][6..11], sends pair 5, writes bytes 6 to 8 and uses
	 * command 0x1098.
	 */
	private void setAudMsg(int in, int grp, int ch, int det, int thres, int delay, String key)
	{
		byte[] msg = new byte[9];
		msg[0] = (byte) 0x10;
		int byteIndex = (ch < 2) ? 0 : 6;
		// The other channel of the pair keeps its cached bytes, so only the addressed channel
		// changes.
		System.arraycopy(audProcBytes[in][grp], byteIndex, msg, 3, 6);
		int chPair = grp * 2;// each group holds two channel pairs
		if (ch > 1)
		{
			++chPair;// +1 for the group's second pair
		}
		msg[2] = (byte) chPair;
		byteIndex = (ch % 2 == 0) ? 3 : 6;
		// The detect flag sits at bit 2. The whole byte is replaced, so any other bits copied from
		// the cache are cleared.
		msg[byteIndex++] = (byte) (det << 2);
		msg[byteIndex++] = (byte) (thres);
		msg[byteIndex] = (byte) (delay);
		if (in == 0)
		{
			msg[1] = (byte) 0x95;
			setCommand(0x1095, msg, key, false);
		}
		else
		{
			msg[1] = (byte) 0x98;
			setCommand(0x1098, msg, key, false);
		}
	}

	void initLipsync()
	{
		// There are 16 audio entries, matching the 16 rows of lipsyncBytesAudio.
		audioObjects = new AudioLipsync[16];
		for (int i = 0; i < 16; ++i)
		{
			audioObjects[i] = new AudioLipsync(i);
		}
	}

	private int convertToFrame(int msec, boolean neg)
	{
		// The result is truncated toward zero before the sign is applied. At 60 Hz, 100 ms gives
		// 200 / 29.97 = 6.67, which becomes 6. Otherwise integer division gives 100 / 25 = 4.
		int v = is60Hz(0) ? (int) ((2.0 * msec) / 29.97) : (int) (msec / 25);
		if (neg)
			return -v;
		return v;
	}

	private int convertToMsec(double frame, boolean neg)
	{
		// This is the inverse of convertToFrame, but it also truncates, so round trips can drift.
		// At 60 Hz, 6 gives 6 / 2 * 29.97 = 89.91, which becomes 89 ms rather than 100. Otherwise
		// 4 gives 100.
		int v = is60Hz(0) ? (int) (frame / 2 * 29.97) : (int) (frame * 25);
		if (neg)
			return -v;
		return v;
	}

	/**
	 * The last of four lipsync blocks, carrying audio 12 to 15. Only this handler runs the lipsync
	 * and alarm processing, so it relies on 1600 to 1602 having already filled their slots.
	 */
	private boolean _1603(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		// Each audio entry is 10 bytes, so data must hold at least 40 bytes. A shorter array makes
		// arraycopy throw.
		for (int i = 0, j = 12; j <= 15; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		processLipsyncMessage(exMap);
		processLipsyncAlarmGroups(exMap);
		return true;
	}

	private boolean _1602(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		for (int i = 0, j = 8; j <= 11; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return true;
	}

	private boolean _1601(byte[] data, Map exMap)
	{
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		for (int i = 0, j = 4; j <= 7; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return true;
	}

	private boolean _1600(byte[] data, Map exMap)
	{
		// Blocks arriving before all data is ready, or during post-init processing, are ignored
		// and not cached.
		if (!allDataReady)
			return false;
		if (prossPostInitInProgress)
			return false;
		// The first 10 bytes are video and audio 0 to 3 follow at offsets 10 to 49, so this
		// message needs at least 50 bytes.
		System.arraycopy(data, 0, lipsyncBytesVideo, 0, 10);
		for (int i = 1, j = 0; j <= 3; ++i, ++j)
		{
			System.arraycopy(data, (i * 10), lipsyncBytesAudio[j], 0, 10);
		}
		return false;
	}

}
