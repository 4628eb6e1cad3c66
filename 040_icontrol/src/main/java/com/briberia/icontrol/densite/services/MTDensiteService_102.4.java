package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {

	/**
	 * -1 means the rear has not been reported. 8 means absent and 9 means undefined.
	 */
	private int rearVal = -1;

	// thumbnail values
	private ThumbnailMediaControl mediaControls[] = new ThumbnailMediaControl[2];
	/**
	 * Number of steps in the frame counter kept in header_W.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
	/**
	 * -1 starts the frame counter for each stream; a nonnegative value is the fixed width.
	 */
	private int header_W[] = new int[]{-1, -1};
	private int header_H[] = new int[]{0, 0};
	private boolean playerStarting[] = new boolean[]{false, false};
	private boolean thSpecialCase210;

	// cardState params
	byte[] vidInOutBytes;
	private int in1Format = -1;
	private int outFormat = -1;
	private int cardModel = -1;
	private int filmMode = -1;
	private int vidOverFilm = -1;
	private int film32Mode = -1;
	private int film22Mode = -1;
	private int film55Mode = -1;
	private int hPos_out = -1, vPos_out = 0;
	private int hPos_out_SD = -1, vPos_out_SD = -1;
	private int outFib1Source = -1, outFib2Source = -1;

	/**
	 * 1 is the only state in which thumbnail data is forwarded to the player.
	 */
	private int thBusyState[] =  new int[]{1, 1};

	// optic params
	private int fiberModulePresence = -1;
	private int fiberInputSelections = -1;

	private DynamicProcClass dynaProcClass;

	private int phase;

	private XVP3901_LoudnessMeter mLoudnessMeter;
	private byte[] dolbyDelayBytes;
	private XVP3901_AGC agcHandler;
	byte[] instantLoudnessMsg = null;
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

		// Handlers read and update the cached card state, so messages are processed one at a time
		// under the service's lock.
		synchronized (this) {

			switch (message.opcode) {
				case 0x0009:
					return _0009(message.message, exMap);
				case 0x0015:
					return _0015(message.message, exMap);
				case 0x0104:
					return _0104(message.message, exMap);
				case 0x0121:
					return _0121(message.message, exMap);
				case 0x1001:
					return _1001(message.message, exMap);
				case 0x1031:
					return _1031(message.message, exMap);
				case 0x1033:
					return _1033(message.message, exMap);
				case 0x1036:
					return _1036(message.message, exMap);
				case 0x1039:
					return _1039(message.message, exMap);
				case 0x1041:
					return _1041(message.message, exMap);
				case 0x1044:
					return _1044(message.message, exMap);
				case 0x1047:
					return _1047(message.message, exMap);
				case 0x104A:
					return _104A(message.message, exMap);
				case 0x104D:
					return _104D(message.message, exMap);
				case 0x1057:
					return _1057(message.message, exMap);
				case 0x105A:
					return _105A(message.message, exMap);
				case 0x1081:
					return _1081(message.message, exMap);
				case 0x1084:
					return _1084(message.message, exMap);
				case 0x1086:
					return _1086(message.message, exMap);
				case 0x1089:
					return _1089(message.message, exMap);
				case 0x108C:
					return _108C(message.message, exMap);
				case 0x1091:
					return _1091(message.message, exMap);
				case 0x1094:
					return _1094(message.message, exMap);
				case 0x10A1:
					return _10A1(message.message, exMap);
				case 0x10A3:
					almData(message.message);
					return false;
				case 0x10A5:
					return _10A5(message.message, exMap);
				case 0x10A8:
					return _10A8(message.message, exMap);
				case 0x10B1:
					return _10B1(message.message, exMap);
				case 0x1101:
					return _1101(message.message, exMap);
				case 0x111D:
					return _111D(message.message, exMap);
				case 0x1123:
					return _1123(message.message, exMap);
				case 0x1125:
					return _1125(message.message, exMap);
				case 0x1127:
					return _1127(message.message, exMap);
				case 0x1129:
					return _1129(message.message, exMap);
				case 0x112C:
					return _112C(message.message, exMap);
				case 0x112E:
					return _112E(message.message, exMap);
				case 0x1130:
					return _1130(message.message, exMap);
				case 0x1136:
					return _1136(message.message, exMap);
				case 0x1139:
					return _1139(message.message, exMap);
				case 0x1202:
					return _1202(message.message, exMap);
				case 0x1205:
					return _1205(message.message, exMap);
				case 0x1208:
					return _1208(message.message, exMap);
				case 0x1218:
					return _1218(message.message, exMap);
				case 0x1221:
					return _1221(message.message, exMap);
				case 0x12E1:
					return _12E1(message, exMap);
				case 0x12E7:
					return _12E7(message.message, exMap);
				case 0x12E9:
					return _12E9(message.message, exMap);
				case 0x12EC:
					return _12EC(message.message, exMap);
				case 0x12F1:
					return _12F1(message.message, exMap);
				case 0x12F4:
					return _12F4(message.message, exMap);
				case 0x12F6:
					return _12F6(message.message, exMap);
				case 0x12F8:
					return _12F8(message.message, exMap);
				case 0x12FC:
					return _12FC(message.message, exMap);
				case 0x12FE:
					return _12FE(message.message, exMap);
				case 0x1301:
					return _1301(message.message, exMap);
				case 0x1381:
					return _1381(message.message, exMap);
				case 0x13F1:
					return _13F1(message.message, exMap);	
				case 0x1441:
					return _1441(message.message, exMap);
				case 0x144E:
					return _144E(message.message, exMap);
				case 0x1451:
					return _1451(message.message, exMap);
				case 0x1454:
					return _1454(message.message, exMap);
				case 0x1456:
					return _1456(message.message, exMap);
				case 0x1459:
					return _1459(message.message, exMap);
				case 0x1481:
					return _1481(message.message, exMap);
				case 0x1484:
					return _1484(message.message, exMap);
				case 0x1487:
					return _1487(message.message, exMap);
				case 0x1501:
					return dynaProcClass.processMessage(message.message, exMap, false);
				case 0x150B:
					// When no AGC handler exists, the three AGC opcodes end with false, like
					// unlisted opcodes.
					if(agcHandler != null)
						return agcHandler.processMessage(0, message.message, exMap);
					break;
				case 0x1506:
					if(agcHandler != null)
						return agcHandler.processMessage(1, message.message, exMap);
					break;
				case 0x150D:
					if(agcHandler != null)
						return agcHandler.processMessage(2, message.message, exMap);
					break;
				case 0x150E:
					// The last instant loudness message is kept before the meter is updated.
					instantLoudnessMsg = message.message; //update the Generic Dynamic Audio Meter
					exMap.put("dInstantLoudness", new MTParameter(message.message, 1, true, 1));
					rcp200_processInstantLoudnessUpdate(instantLoudnessMsg);
					return true;
				case 0x1544:
					exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
		 			rcp200_processDynamicInstantMeter(message.message, exMap);
					return true;
				case 0x1601:
					return _1601(message.message, exMap);
				case 0x1611:
					return _1611(message.message, exMap);
				case 0x1614:
					return _1614(message.message, exMap);
				case 0x1618:
					return _1618(message.message, exMap);
				case 0x161A:
					return _161A(message.message, exMap);
				case 0x1701:
					return _1701(message.message, exMap);
				case 0x1705:
					return mLoudnessMeter._1705(message.message, exMap);
				case 0x1707:
					return mLoudnessMeter._1707(message.message, exMap);
				case 0x1B27:
		 			return procDSP700_JA_Msg(2, message.message, exMap);
				case 0x1B35:
					return procDSP700_JA_Msg(3, message.message, exMap);
				case 0x1B2D:
				{
					// The low bit of the first byte selects the module prefix, so only MODULES[0]
					// or MODULES[1] are used.
					int module = message.message[0] & 1;

					exMap.put(MODULES[module] + "dInstantLoudnessJA", new MTParameter(message.message, 1, true, 1));
					procDSP700_JA_Msg(5, message.message, exMap);
					return true;
				}
				case 0x1B2F:
					return procDSP700_JA_Msg(4, message.message, exMap);
				case 0x1C01:
					return _1C01(message.message, exMap);
				case 1229997383: // thumbnail data
					// Thumbnail frames are ignored until the card model is known, because both the
					// stream index and the format refinement depend on it.
					if (cardModel != -1) {
						byte m[] = message.message;
						// The stream index comes from the third byte from the end, counted from 1.
						// Only cardModel 0 carries two streams; all other models are forced to
						// stream 0.
						int sid = m[m.length - 3] - 1;

						if (cardModel != 0) {
							sid = 0;
						}

						if (sid == 0 || sid == 1) {
							// Height and width are big-endian 16-bit values at bytes 163-164 and
							// 165-166. For example, 0x00 0x3C gives 60.
							int H = ((m[163] & 255) << 8) | (m[164] & 255);
							int W = ((m[165] & 255) << 8) | (m[166] & 255);

							// header_W doubles as a frame counter: it starts at -1 and is
							// decremented on each frame until it reaches
							// -MAX_COUNTER_SCRAP_THUMBNAIL. With the limit at 3, frames one and
							// two are dropped and frame three fixes the expected size.
							if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
								header_W[sid] = W;
								header_H[sid] = H;
							} else if (header_W[sid] < 0) {
								header_W[sid] = --header_W[sid];
								return false;
							} else if (header_W[sid] != W || header_H[sid] != H) {
								return false;
							}

							if (!thSpecialCase210) {
								boolean isHDOut = cardModel == 3 || cardModel == 1 || (cardModel == 2 && in1Format > 1);

								if ((cardModel == 0 && sid == 0) || isHDOut) { //refine format
									if (outFormat == 1) {
										// When outFormat is 1, any width other than 408 is
										// snapped: 102 becomes 104 and every other width becomes
										// 200. A height of 60 becomes 56, but only when the width
										// was snapped.
										if (W != 408) {
											if (W == 102) {
												W = 104;
											} else {
												W = 200;
											}

											// The corrected size is written back into the message
											// itself, in the same big-endian layout, so the player
											// receives the adjusted header.
											m[165] = (byte) ((W >> 8) & 255);
											m[166] = (byte) (W & 255);
											if (H == 60) {
												H = 56;
												m[163] = (byte) ((H >> 8) & 255);
												m[164] = (byte) (H & 255);
											}
										}
									} else if (outFormat == 0 || outFormat >= 2) {
										// For outFormat 0 or 2 and above, only the height is
										// corrected, from 67 to 64. An outFormat of -1 (not yet
										// known) leaves the frame untouched.
										if (H == 67) {
											H = 64;
											m[163] = (byte) ((H >> 8) & 255);
											m[164] = (byte) (H & 255);
										}
									}
								}
							}
							try {
								// Frames are passed on only when a control exists for the stream,
								// its player is not starting, and the busy state is 1. Exceptions
								// from the player are logged so that they never leave the
								// dispatcher.
								if (mediaControls[sid] != null && !playerStarting[sid] && thBusyState[sid] == 1) { //ignore data if not ready yet
									mediaControls[sid].setData(m);
								}
							} catch (Exception eX) {
								log.error(eX);
							}
						}
					}
					break;
			}
			return false;
		}
	}

	public boolean isAllDataReady() {
		return allDataReady;
	}

	/**
	 * Check for a valid REAR ID
	 *
	 * @return true if rear present and support FIBER
	 */
	private boolean isRearSupportFiber() {
		// Phase 0 accepts only rear values 1 and 3 as fiber-capable; other phases also accept 5
		// and 7.
		if(phase == 0) {
			return rearVal == 1 || rearVal == 3;
		} else {
			return rearVal == 1 || rearVal == 3 || rearVal == 5 || rearVal == 7;
		}
	}

	/**
	 * Check if rear absent
	 *
	 * @return true if rear absent
	 */
	private boolean isRearAbsent() {
		return rearVal == 8;
	}

	/**
	 * @return true if rear undefined
	 */
	private boolean isRearUndefined() {
		return rearVal == 9;
	}

	private boolean _1218(byte[] m, Map exMap) { //Fiber Info
		// Clamped to 0..5 because the value indexes IntegerParams and drives the choice activation
		// below.
		fiberModulePresence = checkRange(m[0], 0, 5);
		exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence]);

		// Without a fiber-capable rear, each input offers only its first choice, and the parameter
		// is flagged differently (false instead of true).
		if(!isRearSupportFiber()) {
			MTChoiceInfo chInfo;
			MTParameter p;
			//input1
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput1Source_INFO", p);
			chInfo.isActive = false;

			//input2
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput2Source_INFO", p);
			chInfo.isActive = false;

			//clean warning message
			refreshFiberWarning(exMap);

		} else {

			//Recalculate also input1 & 2
			boolean activeIn1 = (fiberModulePresence == 2
					|| fiberModulePresence == 3
					|| fiberModulePresence == 4);
			boolean activeIn2 = (fiberModulePresence == 2);

			MTChoiceInfo chInfo;
			MTParameter p;
			//input1
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_1[1], INPUTS_1_RCP[1], activeIn1);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput1Source_INFO", p);

			//input2
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_2[1], INPUTS_2_RCP[1], activeIn1);
			chInfo.choices[2] = new MTChoice(INPUTS_2[2], INPUTS_2_RCP[2], activeIn2);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput2Source_INFO", p);

			//Recalculate possible input on output
			processFiberSourceInfo(exMap, false);
		}
		return true;
	}

	/*
	 * FIBER INPUT ON OUTPUT HANDLE
	 */
	private void processFiberSourceInfo(Map exMap, boolean forced) {
		if(!isRearSupportFiber() || isRearAbsent() || isRearUndefined()) return;

		// -1 means "not yet received". The lists are built only after the module presence, card
		// model and input format have all arrived.
		if(fiberModulePresence != -1 && cardModel != -1 && in1Format != -1) {

			// Fiber 1 can carry the extra sources only with module 1. Fiber 2 can carry them with
			// modules 1, 3 or 5.
			boolean activeOut1 = (fiberModulePresence == 1);
			boolean activeOut2 = (fiberModulePresence == 1
					|| fiberModulePresence == 3
					|| fiberModulePresence == 5);

			MTParameter p = (MTParameter)parameters.get("vFiber1Source_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue(); //Fiber1 Input Info

			MTParameter p2 = (MTParameter)parameters.get("vFiber2Source_INFO");
			MTChoiceInfo chInfo2 = (MTChoiceInfo)p2.getValue(); //Fiber2 Input Info

			int nChoices = chInfo.choices.length;

			// cardModel 0 needs three choices and every other model needs two. The list is rebuilt
			// when its length does not match the model, when a rebuild is forced, or the first
			// time.
			if((cardModel == 0 && nChoices == 2) || (cardModel != 0 && nChoices == 3) || forced || fiberInputSelections == -1) { //recompute possible choices

				fiberInputSelections = (cardModel == 0)? 3 : 2;

				MTChoice[] choices 	= new MTChoice[fiberInputSelections];
				MTChoice[] choices2 = new MTChoice[fiberInputSelections];

				choices[0]  = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
				choices2[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);

				if(cardModel == 2) {
					// On cardModel 2, the second choice depends on whether the input is SD
					// (OUTPUTS[2]) or not (OUTPUTS[1]). cardModel 4 always uses OUTPUTS[2].
					int f = (isSDIn())? 2 : 1;

					choices[1]  = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
					choices2[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);

				} else if(cardModel == 4) {

					choices[1]  = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					choices2[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

				} else {
					if(fiberInputSelections > 1) {

						choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
						choices2[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
					}

					if(fiberInputSelections > 2) {

						choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
						choices2[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					}
				}

				chInfo.choices  = choices; //replace choices
				chInfo2.choices = choices2;
			}

			//selectively activate choices
			if(fiberInputSelections > 1) {

				chInfo.choices[1].active  = activeOut1;
				chInfo2.choices[1].active = activeOut2;
			}

			if(fiberInputSelections > 2) {

				chInfo.choices[2].active  = activeOut1;
				chInfo2.choices[2].active = activeOut2;
			}

			// The choice objects are modified in place in the stored parameters. Re-putting them
			// in exMap publishes the change.
			exMap.put("vFiber1Source_INFO", p);
			exMap.put("vFiber2Source_INFO", p2);

			//recalculate sources
			processFiberOutput(exMap);

			//clean warning messages
			refreshFiberWarning(exMap);
		}
	}

	/*
	 * FIBER OUTPUT HANDLE
	 */
	private void processFiberOutput(Map exMap) {
		if(vidInOutBytes != null && cardModel != -1) {
			// Byte 3 holds fiber 1's source in its low nibble and fiber 2's in its high nibble,
			// each clamped to 0..2. For example, 0x21 gives 1 and 2.
			int tmp = checkRange(vidInOutBytes[3] & 0x0F, 0, 2);
			// Models other than 0 offer only two choices, so any nonzero source collapses to 1.
			if(cardModel != 0) tmp = (tmp == 0)? 0 : 1;

			// A value is published only when it changes; the cached field is updated inside the
			// put.
			if(outFib1Source != tmp) {
				exMap.put("vFiber1Source", ServiceConstants.IntegerParams[outFib1Source = tmp]);
			}

			tmp = checkRange((vidInOutBytes[3] >> 4) & 0x0F, 0, 2);
			if(cardModel != 0) tmp = (tmp == 0)? 0 : 1;

			if(outFib2Source != tmp) {
				exMap.put("vFiber2Source", ServiceConstants.IntegerParams[outFib2Source = tmp]);
			}
		}
	}

	public void setHpos_out(String type, Object val) {
		// getNewIntVal returns Integer.MAX_VALUE when there is nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, hPos_out, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg(7, v, "dDveH");
	}

	public void setHpos_out_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, hPos_out_SD, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg_SD(7, v, "dDveH_SD");
	}

	public void setVpos_out(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vPos_out, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg(9, v, "dDveV");
	}

	public void setVpos_out_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vPos_out_SD, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg_SD(9, v, "dDveV_SD");
	}

	private boolean _1221(byte[] m, Map exMap) {
		dolbyDelayBytes = m;
		exMap.put("dDolbyDelay", new MTParameter(m, 1, true, 1));
		rcp200_processDolbyDelayValues(exMap);
		return true;
	}

	public void setDolbyDelayNow(String type, Object val) {
		int idx = (Integer)val;
		byte msg[] = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x26;
		// One bit per index, so index 2 sends 0x04. Only indices 0..7 fit in the byte. Bytes 0 and
		// 1 repeat the opcode 0x1226.
		msg[2] = (byte)(1 << idx);

		setCommand(0x1226, msg, "dDolbyDelayNow", false);
	}

	private boolean _105A(byte[] m, Map exMap) {
		// m[1] holds film mode in bit 0 and video-over-film in bit 1. m[0] holds the 3:2, 2:2 and
		// 5:5 disables in bits 0, 1 and 2.
		int val = m[1] & 1;
		if (filmMode != val) {
			exMap.put("vFilmMode", ServiceConstants.IntegerParams[filmMode = val]);
			// The video-over-film control is enabled only while film mode is 1.
			changeParameterInfo(exMap, "vVOF_INFO", val == 1, null);
		}
		val = (m[1] >> 1) & 1;
		if (vidOverFilm != val)
			exMap.put("vVOF", ServiceConstants.IntegerParams[vidOverFilm = val]);
		val = m[0] & 1;
		if (film32Mode != val)
			exMap.put("vMode32Disable", ServiceConstants.IntegerParams[film32Mode = val]);
		val = (m[0] >> 1) & 1;
		if (film22Mode != val)
			exMap.put("vMode22Disable", ServiceConstants.IntegerParams[film22Mode = val]);
		val = (m[0] >> 2) & 1;
		if (film55Mode != val)
			exMap.put("vMode55Disable", ServiceConstants.IntegerParams[film55Mode = val]);
		return true;
	}

	public void setFilmMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, filmMode, 0, 1);
		if (v == Integer.MAX_VALUE) 
			return;
		// Both bytes are rebuilt from the cached bits with only this setting replaced. For
		// example, filmMode 1 with vidOverFilm 1 gives 3. The cached bits come from _105A; while
		// they are still -1, the OR yields -1.
		setDeinterlacer(v | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vFilmMode");
	}

	public void setVOF(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vidOverFilm, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (v << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vVOF");
	}

	public void set32Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film32Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), v | (film22Mode << 1) | (film55Mode << 2), "vMode32Disable");
	}

	public void set22Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film22Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (v << 1) | (film55Mode << 2), "vMode22Disable");
	}

	public void set55Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film55Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (v << 2), "vMode55Disable");
	}
}
