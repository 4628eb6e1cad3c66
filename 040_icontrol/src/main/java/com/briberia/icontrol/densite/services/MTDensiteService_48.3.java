package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{
	protected int serviceVersion;
	private boolean motSupported;

	/*
	 * Builds the array of initialization commands sent to the card,
	 * choosing some of them according to the service version.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		// A version of -1 yields null rather than an empty array, so callers must handle null.
		if (serviceVersion == - 1)
		{
			return null;
		}
		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[]{0, 8}, 10));// HOUSEKEEPING
		lst.add(createCommand(new byte[]{1, 3}, 10));// HOUSEKEEPING
		lst.add(createCommand(new byte[]{16, -80}, 10));// LOGO Asset Path
		lst.add(createCommand(new byte[]{16, 0}, 10)); // CC / OP47 / TT-1,2,3
		lst.add(createCommand(new byte[]{16, 4}, 10)); // Subtitles / Test
		lst.add(createCommand(new byte[]{16, 48}, 10)); // Teletext Enable
		lst.add(createCommand(new byte[]{17, 0}, 10)); // VBI ANC Data Enable
		lst.add(createCommand(new byte[]{17, 3}, 10)); // CC Pos/Color Mode
		lst.add(createCommand(new byte[]{17, 6}, 10)); // Closed Caption Line Control
		lst.add(createCommand(new byte[]{17, 30}, 10)); // XDS Code
		lst.add(createCommand(new byte[]{17, 48}, 10)); // CC/TT Service Packet Insertion
		lst.add(createCommand(new byte[]{17, 24}, 10)); // CC/TT Output Enable
		lst.add(createCommand(new byte[]{17, 36}, 10)); // OP47 Closed Captions
		lst.add(createCommand(new byte[]{17, 39}, 10)); // OP47 Service Packet Generation
		lst.add(createCommand(new byte[]{17, 33}, 10)); // OP47 ECM
		lst.add(createCommand(new byte[]{17, 87}, 10)); // OP47 UVI
		lst.add(createCommand(new byte[]{17, 70}, 10)); // OP-47 TTI Enable
		// Indices 0 through 7 go in the third byte, giving eight commands.
		for (int i = 0; i < 8; i++)
		{
			lst.add(createCommand(new byte[]{17, 64, (byte) i}, 10)); // OP-47 TTI Enable
		}
		lst.add(createCommand(new byte[]{17, 67}, 10)); // OP-47 Select TTI
		lst.add(createCommand(new byte[]{17, 73}, 10)); // OP-47 Page Text Addr.
		lst.add(createCommand(new byte[]{17, 76}, 10)); // OP-47 Descrambler Lookup Enable
		for (int i = 0; i < 8; i++)
		{
			lst.add(createCommand(new byte[]{17, 79, (byte) i}, 10)); // OP-47 SYS NIU Lookup Enable
		}
		lst.add(createCommand(new byte[]{17, 82}, 10)); // OP-47 SYS SCR Lookup Enable
		// Java bytes are signed, so negative literals stand for values above 127; -128 is 0x80.
		lst.add(createCommand(new byte[]{17, - 128}, 10)); // Closed Caption DID
		lst.add(createCommand(new byte[]{16, - 96}, 10)); // Closed Caption remapping
		lst.add(createCommand(new byte[]{17, - 122}, 10)); // Chrominance information
		lst.add(createCommand(new byte[]{17, - 120}, 10)); // Transport Stream Selection
		lst.add(createCommand(new byte[]{17, - 118}, 10)); // Transport Stream Mapping
		lst.add(createCommand(new byte[]{17, 85}, 10)); // Channel to TS Map
		lst.add(createCommand(new byte[]{17, - 125}, 10)); // Directly modify SMPTE
		if (serviceVersion >= 200)
		{
			lst.add(createCommand(new byte[]{17, - 112}, 10)); // VBI SMPTE S291M format
			lst.add(createCommand(new byte[]{17, - 109}, 10)); // AFD Extracted, Inserted or inhibited
			lst.add(createCommand(new byte[]{18, 64}, 10)); // Captions Passthrough
			// Reached only for versions of 200 or more, so motSupported has no effect below that;
			// version 281 gets the MOT command even when motSupported is false.
			if (serviceVersion == 281 || motSupported)
			{
				lst.add(createCommand(new byte[]{18, 67}, 10)); // ANC MOT Support
			}
		}
		// The bound is inclusive: indices 0 through 16 give 17 Rate Control commands.
		for (int i = 0; i <= 16; i++) // Rate Control.
		{
			lst.add(createCommand(new byte[]{17, 27, (byte) i}, 10));
		}
		// Any version of 500 or more also passed the 200 check, so these two commands follow the
		// ones added there.
		if (serviceVersion >= 500)
		{
			lst.add(createCommand(new byte[]{0, 20}, 10)); // Monitoring
			lst.add(createCommand(new byte[]{16, 99}, 10)); // VBI Line Grabber configuration
		}
		// toArray fills the presized array in list order, so the commands keep the order they were
		// added in.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}
}
