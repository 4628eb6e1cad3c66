/*
 * Holds one cached dynamic-processing block per audio channel as received from the card and
 * decodes it into integer values that go into a caller-supplied map. It also turns client edits
 * back into card bytes. processMessage stores each channel's bytes in dynaProcBytes and writes
 * only changed values into exMap. For card messages that arrive after setAllDataReady(true) and
 * more than GAP_LOAD_TIME after initMajorLoad, it also copies the data to the paired channel or to
 * every channel in the same group mode (2 or 3). Client edits come in through per-channel handlers
 * registered in the constructor. Byte-valued settings are patched into the cached bytes by
 * setDynaProcChannel, while the three thresholds and the gain go through
 * GenericControlParameterClass objects whose listener is this class. A channel can only be written
 * once its bytes are cached; until then the owner is asked to fetch them.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts both as a parameter group for its owner and as listener of its own per-channel threshold
 * and gain objects. Every per-channel array is sized numberOfChannels and indexed by the channel
 * number that message byte 0 carries, and the owner is cast to AudioDynamicProcClassOwner wherever
 * it is called.
 */
public class AudioDynamicProcClass
	extends GenericParamClass
	implements GenericControlParameterListener
{
	/**
	 * Callbacks the owner must provide. One sends a finished channel message, and the other
	 * requests a channel's data when nothing is cached for it yet.
	 */
	public interface AudioDynamicProcClassOwner
		extends GenericParamClassOwner
	{
		/**
		 * Receives a whole channel message built by sendDynaProcMsg, with byte 0 holding the
		 * channel. The client key that caused the change arrives in the type argument.
		 */
		void setAudioDynamicProcCommand(GenericParamClass param, byte[] msg, String type);
		/**
		 * Called by setDynaProcChannel instead of sending when dynaProcBytes has no entry for the
		 * channel. The key names the setting the client tried to change.
		 */
		void getAudioDynamicProcCommand(GenericParamClass param, int channel, String key);
	}

	/**
	 * minimum time (ms) after the last major load before a card message
	 * triggers the update of the linked channels and groups
	 */
	static int GAP_LOAD_TIME = 3000;

	/**
	 * Used only by the two rcp200 methods, to log the exceptions they catch.
	 */
	private static final Logger log = Logger.getLogger(AudioDynamicProcClass.class);

	// local data
	protected byte[][] dynaProcBytes;
	/**
	 * Decoded per-channel values, all filled with -1 in the constructor. Until a card message is
	 * decoded for a channel, any real value therefore differs from the stored one and is reported.
	 */
	protected int[] dynaProcMode;
	/**
	 * Holds 0 or 1 once decoded from bit 7 of byte 1. setDynProcMode shifts it into bit 7 when
	 * rebuilding byte 1.
	 */
	protected int[] dynaProcBypass;
	/**
	 * Attack and release are stored in client numbering, after conversion through the tables
	 * below, and are compared in that numbering to detect changes.
	 */
	protected int[] dynaProcCompAttackTime;
	protected int[] dynaProcCompRelTime;
	/**
	 * Ratios are stored as the card byte after checkRange with bounds 0 and 8. Client and card use
	 * the same numbering for them, so no table is involved.
	 */
	protected int[] dynaProcCompRatio;
	protected int[] dynaProcExpRatio;

	// generic parameters
	// limiter threshold
	protected GenericControlParameterClass[] dynaProcLimiterTh;
	// compressor threshold
	protected GenericControlParameterClass[] dynaProcCompTh;
	// expander threshold
	protected GenericControlParameterClass[] dynaProcExpTh;
	// dynamic processing gain
	protected GenericControlParameterClass[] dynaProcDynaGain;
	
	// index of the reference channel of each processing group ( -1 when none )
	protected int idxMasterGroup1 = -1;
	/**
	 * Group 1 is the set of channels in card mode 2 and group 2 those in mode 3. A channel that
	 * joins a group after the load copies the settings of the channel held here, and
	 * checkForGrp1Index or checkForGrp2Index reset the index to -1 when that channel leaves.
	 */
	protected int idxMasterGroup2 = -1;

	// this is used for filtering the messages received from the card if they are 
	// received too close to the major loading time
	protected long lastMajorLoadTime;
	/**
	 * Fixed at construction. Every per-channel array and loop uses it, and incoming channel
	 * numbers outside 0 to numberOfChannels-1 are ignored.
	 */
	protected int numberOfChannels;

	/**
	 * Attack tables: H_S maps a card byte, used as the index, to a client value, and S_H maps
	 * back. The two are inverses; for example, card 4 gives client H_S[4] = 1, and client 1 is
	 * sent as S_H[1] = 4.
	 */
	protected int[] ATTACK_CONVERSION_H_S = {0, 2, 4, 6, 1, 3, 5};
	/**
	 * Checked entry by entry, S_H[H_S[i]] == i for i from 0 to 6, so a value read from the card
	 * and written back unchanged keeps the same byte.
	 */
	protected int[] ATTACK_CONVERSION_S_H = {0, 4, 1, 5, 2, 6, 3};

	/**
	 * Release tables: card byte 4 has no client value, marked -1 and read as 0, so H_S has 8
	 * entries while S_H has 7. For example, card 5 gives client 1, and client 1 is sent back as 5.
	 */
	protected int[] REL_CONVERSION_H_S = {0, 2, 4, 6, -1, 1, 3, 5};
	/**
	 * Holds client values 0 to 6 only, matching the 0 to 6 bound in setDynProcCompReleaseTime, so
	 * index 7 is never reached when sending.
	 */
	protected int[] REL_CONVERSION_S_H = {0, 5, 1, 6, 2, 7, 3};

	// this flag is set true after all the data is ready
	protected boolean allDataReady;

	/**
	 * The arrays are allocated before the handlers are registered and the parameter objects
	 * created. Every decoded value starts as unknown (-1).
	 */
	public AudioDynamicProcClass(AudioDynamicProcClassOwner owner, int numberOfChannels)
	{
		super(owner);

		// Stored before any array is sized, because all the allocations and loops below depend on
		// it.
		this.numberOfChannels = numberOfChannels;

		// Stays null per channel until processMessage stores the first message for it.
		// setDynaProcChannel tests exactly this to choose between sending and asking the owner.
		dynaProcBytes = new byte[numberOfChannels][];
		dynaProcMode = new int[numberOfChannels];
		dynaProcBypass = new int[numberOfChannels];
		dynaProcCompAttackTime = new int[numberOfChannels];
		dynaProcCompRelTime = new int[numberOfChannels];
		dynaProcCompRatio = new int[numberOfChannels];
		dynaProcExpRatio = new int[numberOfChannels];
		
		// Without these fills, the first message carrying 0 for a field would match the default
		// int value 0 and would not be reported in exMap.
		Arrays.fill(dynaProcMode,-1);
		Arrays.fill(dynaProcBypass,-1);
		Arrays.fill(dynaProcCompAttackTime,-1);
		Arrays.fill(dynaProcCompRelTime,-1);
		Arrays.fill(dynaProcCompRatio,-1);
		Arrays.fill(dynaProcExpRatio,-1);

		// One parameter object per channel for each of the four threshold and gain settings. Each
		// is created in the loop further down.
		dynaProcLimiterTh = new GenericControlParameterClass[numberOfChannels];
		dynaProcCompTh = new GenericControlParameterClass[numberOfChannels];
		dynaProcExpTh = new GenericControlParameterClass[numberOfChannels];
		dynaProcDynaGain = new GenericControlParameterClass[numberOfChannels];

		// An exception anywhere in this block ends registration at that point and is neither
		// logged nor rethrown. Channels after the failing one then get no handlers.
		try
		{
			// Parameter types shared by every handler below, each of which takes (String type,
			// Object newVal).
			Class[] params = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};

			// For channel i, each client key is bound to the method whose name ends in _i. This
			// class defines those methods for suffixes 0 to 31, and the IC_StringKeys arrays are
			// indexed by the same i.
			for( int i = 0; i < numberOfChannels; i++ )
			{
				// Mode keys go to setDynProcMode_i, which rebuilds byte 1 together with the bypass
				// bit.
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i], "setDynProcMode_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i], "setDynProcBypass_" + i, params);
				// Threshold and gain keys go to handlers that only hand the value to the channel's
				// parameter object. The card byte is produced later in setParameterValue.
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i], "setDynProcLimiterTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i], "setDynProcCompAttackTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i], "setDynProcCompReleaseTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i], "setDynProcCompTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i], "setDynProcCompRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i], "setDynProcExpTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i], "setDynProcExpRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i], "setDynProcGain_" + i, params);
			}
		}
		catch( Exception e )
		{
		}

		// Each channel gets its own object per threshold or gain, all sharing this instance as
		// listener. setParameterValue can therefore find the channel by comparing object identity.
		for( int i = 0; i < numberOfChannels; i++ )
		{
			// limiter threshold
			dynaProcLimiterTh[i] = new GenericControlParameterClass(0,20,4);
			// Registering this instance means a value set on the object comes back through
			// setParameterValue(source, val), which writes the card byte.
			dynaProcLimiterTh[i].setListener(this);

			// compressor threshold
			dynaProcCompTh[i] = new GenericControlParameterClass(0,60,5);
			dynaProcCompTh[i].setListener(this);

			// expander threshold
			dynaProcExpTh[i] = new GenericControlParameterClass(0,40,5);
			dynaProcExpTh[i].setListener(this);

			// dyna gain for dynamic processing
			dynaProcDynaGain[i] = new GenericControlParameterClass(0,24,4);
			dynaProcDynaGain[i].setListener(this);
		}
	}

	/**
	 * Drops the owner, then detaches and clears every parameter object. After this call, any
	 * handler that reaches one of the four parameter arrays, and any path that calls the owner,
	 * meets null.
	 */
	public void cleanUp()
	{
		owner = null;
		// Walks the same numberOfChannels entries the constructor filled, so every listener set
		// there is cleared here.
		for( int i = 0; i < numberOfChannels; i++ )
		{
			dynaProcLimiterTh[i].setListener(null);
			dynaProcLimiterTh[i] = null;
			dynaProcCompTh[i].setListener(null);
			dynaProcCompTh[i] = null;
			dynaProcExpTh[i].setListener(null);
			dynaProcExpTh[i] = null;
			dynaProcDynaGain[i].setListener(null);
			dynaProcDynaGain[i] = null;
		}
	}

	/**
	 * Until this is true, processMessage only decodes and never copies data between channels, and
	 * every mode change it sees may record a group reference channel.
	 */
	public void setAllDataReady(boolean allDataReady)
	{
		this.allDataReady = allDataReady;
	}

	/**
	 * Decodes a dynamic processing message ( m[0] is the channel ) into exMap and,
	 * for card messages received after the major load, propagates the data to the
	 * paired channel or to the other channels of the same processing group.
	 */
	public boolean processMessage(byte[] m, Map exMap, boolean cardMessage)
	{
		// Only channels 0 to numberOfChannels-1 are handled; other messages are ignored, yet the
		// method still returns true. Byte 0 is a signed Java byte, so a channel number of 128 or
		// more arrives negative and is dropped as well.
		if( m[0] >= 0 && m[0] < numberOfChannels )
		{
			// Measured once per call and used twice: to record group references during a load and
			// to decide whether to copy data to other channels. If initMajorLoad was never called,
			// lastMajorLoadTime is 0 and the gap is very large.
			long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
			
			// process the data from the card
			int val;
			// The array itself is stored, not a copy, so setDynaProcChannel later writes edits
			// into it and the copying code below may relabel or overwrite it.
			dynaProcBytes[m[0]] = m;
			// mode
			val = m[1] & 3;
			// Records whether this message changed the mode. The group branches below use it to
			// tell a channel joining a group apart from a settings change inside the group.
			boolean modeModified = false;
			// The mode is the two low bits of byte 1, so it is always 0 to 3 and indexes
			// ServiceConstants.IntegerParams directly.
			if( dynaProcMode[m[0]] != val )
			{
				// mode
				dynaProcMode[m[0]] = val;
				modeModified = true;
				// Besides the card mode key, rcp200_updateDynaProcMode publishes the same mode
				// under a second, 1-based key, so both appear in exMap together.
				exMap.put(IC_StringKeys.AUD_DYN_PROC_MODE[m[0]], ServiceConstants.IntegerParams[val]);
				
				// rcp200 mode refactoring
				rcp200_updateDynaProcMode(m[0],exMap);
				
				// during the load, the last channel reporting a group mode becomes its reference
				if( !allDataReady || timeGap < GAP_LOAD_TIME )
				{
					// For example, if channels 2 and 5 both report mode 2 during a load, the one
					// processed last, 5, ends up as idxMasterGroup1. Changes to mode 0 or 1 record
					// nothing here.
					if( val == 2 )
					{
						idxMasterGroup1 = m[0];
					}
					else if( val == 3 )
					{
						idxMasterGroup2 = m[0];
					}
				}
			}

			// bypass
			val = (m[1] & 0x80) == 0 ? 0 : 1;
			// Bit 7 of byte 1 holds bypass, independent of the two mode bits. For example, byte
			// 0x82 decodes as bypass 1 and mode 2.
			if( dynaProcBypass[m[0]] != val )
			{
				dynaProcBypass[m[0]] = val;
				exMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[m[0]], ServiceConstants.IntegerParams[val]);
			}
			
			// limiter threshold
			val = 20 - m[2];
			// The card stores the limiter threshold inverted against 20, so byte 5 gives 15. The
			// code treats Integer.MAX_VALUE from the parameter object as nothing to report and
			// adds no map entry.
			val = dynaProcLimiterTh[m[0]].getParameterValue(val);
			if( val != Integer.MAX_VALUE )
			{
				exMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// compressor attack time
			val = ATTACK_CONVERSION_H_S[checkRange(m[3], 0, 6)];
			// The card byte passes through checkRange with bounds 0 and 6 before indexing the
			// 7-entry table. For example, byte 2 gives client value 4.
			if( dynaProcCompAttackTime[m[0]] != val )
			{
				dynaProcCompAttackTime[m[0]] = val;
				// Only reported when the client value changes, so repeated card messages with the
				// same byte add nothing to exMap.
				exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// compressor release time
			val = REL_CONVERSION_H_S[checkRange(m[4], 0, 7)];
			// Card byte 4 maps to -1 in the table and is reported as 0, the same as card byte 0.
			// The client cannot tell the two apart.
			if( val == -1 ) val = 0;
			if( dynaProcCompRelTime[m[0]] != val )
			{
				dynaProcCompRelTime[m[0]] = val;
				exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// compressor threshold
			val = checkRange(60 - m[5], 0, 60);
			// The compressor threshold is inverted against 60 and bounded to 0 to 60 before the
			// parameter object sees it; for example, byte 10 gives 50. setParameterValue applies
			// 60 - val when sending, so both directions agree.
			val = dynaProcCompTh[m[0]].getParameterValue(val);
			if( val != Integer.MAX_VALUE )
			{
				exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// compressor ratio
			val = checkRange(m[6], 0, 8);
			// The ratio needs no table: byte 3 is stored and reported as 3.
			if( dynaProcCompRatio[m[0]] != val )
			{
				dynaProcCompRatio[m[0]] = val;
				exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// expander threshold
			val = checkRange(80 - m[7], 0, 80);
			// Same inversion as above, but against 80 for the expander threshold: byte 30 gives
			// 50, and setParameterValue sends 80 - 50 = 30 back.
			val = dynaProcExpTh[m[0]].getParameterValue(val);
			if( val != Integer.MAX_VALUE )
			{
				exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[m[0]], ServiceConstants.IntegerParams[val]);
			}

			// expander ratio
			val = checkRange(m[8], 0, 8);
			// Uses the same 0 to 8 range and change test as the compressor ratio, on byte 8.
			if( dynaProcExpRatio[m[0]] != val )
			{
				dynaProcExpRatio[m[0]] = val;
				exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[m[0]], ServiceConstants.IntegerParams[val]);
			}
			
			// dynamic gain
			val = dynaProcDynaGain[m[0]].getParameterValue(m[9]);
			// The gain byte is passed without inversion. Besides Integer.MAX_VALUE, a negative
			// result is also left out of exMap.
			if( val != Integer.MAX_VALUE && val >= 0 )
			{
				exMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN[m[0]], ServiceConstants.IntegerParams[val]);
			}
			
			// refresh the software limiter
			exMap.put("dAudioLimiterUpdate",ServiceConstants.IntegerParams[1]);
			
			// Runs only for card messages once all data is ready. The copies made below are
			// processed with cardMessage false, so they never copy further and recursion stays one
			// level deep. A gap of exactly GAP_LOAD_TIME falls into neither this branch nor the
			// load branch above.
			if( cardMessage && allDataReady )
			{
				// messages received too close to the major load are not propagated
				if( timeGap > GAP_LOAD_TIME )
				{
					// channels 2n and 2n+1 form a pair
					if( dynaProcMode[m[0]] == 0 )
					{
						// check for the pair send
						int otherIndex = m[0] % 2 == 0 ? m[0] + 1 : m[0] - 1;
						// Channels pair as 2n and 2n+1, so the partner of 6 is 7 and of 7 is 6. In
						// mode 0 the data is copied only when the partner is in mode 1.
						if( dynaProcMode[otherIndex] == 1 )
						{
							// send this message as if it was received for the other channel
							m[0] = (byte) otherIndex;
							// m itself is relabelled and reprocessed, so afterwards both channels'
							// dynaProcBytes entries refer to this one array. sendDynaProcMsg sets
							// byte 0 from its channel argument, so this shared byte 0 is not what
							// gets sent.
							processMessage(m, exMap, false);
						}
						
						// check that the group reference indexes are still valid
						checkForGrpIndex();
					}
					else if( dynaProcMode[m[0]] == 1 )
					{
						// send this message as if it was received for the other channel
						int otherIndex = m[0] % 2 == 0 ? m[0] + 1 : m[0] - 1;
						// A channel in mode 1 always pushes its data to its partner, whatever mode
						// the partner is in.
						m[0] = (byte) otherIndex;
						// As in the mode 0 branch, the partner's entry in dynaProcBytes becomes
						// this same array m.
						processMessage(m, exMap, false);
						
						// check that the group reference indexes are still valid
						checkForGrpIndex();
					}
					else if( dynaProcMode[m[0]] == 2 )
					{
						// This branch handles a channel that entered mode 2 with this message; the
						// else branch handles an update from a channel already in mode 2.
						if( modeModified )
						{
							// check for the pair send
							int otherIndex = m[0] % 2 == 0 ? m[0] + 1 : m[0] - 1;
							// A partner left in mode 1 would keep pushing its data into this group
							// member, so its mode bits are cleared to 0. Its cached bytes are
							// always present here, because mode 1 can only have been decoded from
							// a stored message.
							if( dynaProcMode[otherIndex] == 1 )
							{
								// remove the link connection from the other channel mode bits
								dynaProcBytes[otherIndex][1] &= 0xFC;
								// Reprocessing the partner's bytes reports its new mode 0, and the
								// matching value under the second mode key, through exMap.
								processMessage(dynaProcBytes[otherIndex], exMap, false);
							}
							
							// The first channel to enter an empty group becomes its reference. A
							// later channel copies bytes 1 onward from the reference into its own
							// cached array and reprocesses it, so all its settings come from the
							// reference.
							if( idxMasterGroup1 == -1 )
							{
								// this is the reference channel of the group
								idxMasterGroup1 = m[0];
							}
							else
							{
								// import the settings of the reference channel
								System.arraycopy(dynaProcBytes[idxMasterGroup1], 1, dynaProcBytes[m[0]], 1, m.length - 1);
								// dynaProcBytes[m[0]] is m itself here, so this call decodes the
								// bytes just copied and reports the imported settings for this
								// channel.
								processMessage(dynaProcBytes[m[0]], exMap, false);
							}

							// this channel may have left the other group
							checkForGrp2Index();
						}
						else
						{
							// apply the same data to all the channels in this mode
							for( int i = 0; i < numberOfChannels; i++ )
							{
								// Every channel in mode 2, this one included, receives the
								// message, so one change on the card spreads to the whole group.
								if( dynaProcMode[i] == 2 )
								{
									// Each channel gets its own copy, so the group members do not
									// end up sharing one array the way a pair does.
									byte[] copy = new byte[m.length];
									System.arraycopy(m, 0, copy, 0, m.length);
									copy[0] = (byte) i;
									
									// Processed with cardMessage false, so these copies never
									// trigger further copying.
									processMessage(copy, exMap, false);
								}
							}
						}
						
					}
					else if( dynaProcMode[m[0]] == 3 )
					{
						// Same handling as mode 2, using group 2 and idxMasterGroup2. A channel
						// entering mode 3 is removed from group 1 by checkForGrp1Index.
						if( modeModified )
						{
							// check for the pair send
							int otherIndex = m[0] % 2 == 0 ? m[0] + 1 : m[0] - 1;
							// Here too a partner left in mode 1 has its mode bits cleared so it
							// stops pushing into this group member.
							if( dynaProcMode[otherIndex] == 1 )
							{
								// remove the link connection from the other channel mode bits
								dynaProcBytes[otherIndex][1] &= 0xFC;
								processMessage(dynaProcBytes[otherIndex], exMap, false);
							}
							
							// The first channel in group 2 becomes the reference; later members
							// copy its bytes 1 onward and are reprocessed.
							if( idxMasterGroup2 == -1 )
							{
								// this is the reference channel of the group
								idxMasterGroup2 = m[0];
							}
							else
							{
								// import the settings of the reference channel
								System.arraycopy(dynaProcBytes[idxMasterGroup2], 1, dynaProcBytes[m[0]], 1, m.length - 1);
								processMessage(dynaProcBytes[m[0]], exMap, false);
							}

							// this channel may have left the other group
							checkForGrp1Index();
						}
						else
						{
							// apply the same data to all the channels in this mode
							for( int i = 0; i < numberOfChannels; i++ )
							{
								// Copies the message to every channel currently in mode 3, this
								// one included.
								if( dynaProcMode[i] == 3 )
								{
									byte[] copy = new byte[m.length];
									System.arraycopy(m, 0, copy, 0, m.length);
									copy[0] = (byte) i;
									
									processMessage(copy, exMap, false);
								}
							}
						}
						
					}

					// pick a new reference channel for a group that has none
					if( idxMasterGroup1 == -1 )
					{
						// A group without a reference gets one here. The loop has no break, so the
						// highest-numbered channel in that mode is chosen; for example, channels 3
						// and 9 in mode 2 give idxMasterGroup1 = 9.
						for( int i = 0; i < numberOfChannels; i++ )
						{
							if( dynaProcMode[i] == 2 )
							{
								idxMasterGroup1 = i;
							}
						}
					}
					// Group 2 gets the same fallback. If no channel is in mode 3, idxMasterGroup2
					// stays -1.
					if( idxMasterGroup2 == -1 )
					{
						for( int i = 0; i < numberOfChannels; i++ )
						{
							if( dynaProcMode[i] == 3 )
							{
								idxMasterGroup2 = i;
							}
						}
					}
				}
			}
		}

		// Always true, whether or not the channel was in range.
		return true;
	}

	/**
	 * Clears each reference index that no longer points at a channel in its group's mode. It runs
	 * after pair copying, which can change modes.
	 */
	protected void checkForGrpIndex()
	{
		checkForGrp1Index();
		checkForGrp2Index();
	}

	/**
	 * Keeps idxMasterGroup1 only while that channel is still in mode 2. For example, if reference
	 * channel 4 moved to mode 0, the index becomes -1, and processMessage later picks a new
	 * reference from the remaining mode 2 channels.
	 */
	protected void checkForGrp1Index()
	{
		for( int i = 0; i < numberOfChannels; i++ )
		{
			if( dynaProcMode[i] == 2 && idxMasterGroup1 == i )
			{
				return;
			}
		}

		// Also reached when the index was already -1, since no channel index can equal -1.
		idxMasterGroup1 = -1;
	}
	
	/**
	 * Same check for group 2: the index survives only if that channel is still in mode 3.
	 */
	protected void checkForGrp2Index()
	{
		for( int i = 0; i < numberOfChannels; i++ )
		{
			if( dynaProcMode[i] == 3 && idxMasterGroup2 == i )
			{
				return;
			}
		}

		idxMasterGroup2 = -1;
	}

	/**
	 * Opens the GAP_LOAD_TIME window. For that long, processMessage records group references on
	 * mode changes and does not copy card messages to other channels.
	 */
	public void initMajorLoad()
	{
		lastMajorLoadTime = System.currentTimeMillis();
	}

	// client attributes
	public void setDynProcMode_0(String type, Object newVal)
	{
		// Each setDynProcMode_n handler forwards to setDynProcMode with its own channel number.
		// The value is a card mode from 0 to 3, and mode 2 or 3 puts the channel into a group.
		setDynProcMode(0, type, newVal);
	}

	public void setDynProcMode_1(String type, Object newVal)
	{
		setDynProcMode(1, type, newVal);
	}

	public void setDynProcMode_2(String type, Object newVal)
	{
		// Channel 2 pairs with channel 3, so mode 0 or 1 here makes the two channels exchange
		// data.
		setDynProcMode(2, type, newVal);
	}

	public void setDynProcMode_3(String type, Object newVal)
	{
		setDynProcMode(3, type, newVal);
	}

	public void setDynProcMode_4(String type, Object newVal)
	{
		setDynProcMode(4, type, newVal);
	}

	public void setDynProcMode_5(String type, Object newVal)
	{
		setDynProcMode(5, type, newVal);
	}

	public void setDynProcMode_6(String type, Object newVal)
	{
		setDynProcMode(6, type, newVal);
	}

	public void setDynProcMode_7(String type, Object newVal)
	{
		setDynProcMode(7, type, newVal);
	}

	public void setDynProcMode_8(String type, Object newVal)
	{
		setDynProcMode(8, type, newVal);
	}

	public void setDynProcMode_9(String type, Object newVal)
	{
		setDynProcMode(9, type, newVal);
	}

	public void setDynProcMode_10(String type, Object newVal)
	{
		setDynProcMode(10, type, newVal);
	}

	public void setDynProcMode_11(String type, Object newVal)
	{
		setDynProcMode(11, type, newVal);
	}

	public void setDynProcMode_12(String type, Object newVal)
	{
		setDynProcMode(12, type, newVal);
	}

	public void setDynProcMode_13(String type, Object newVal)
	{
		setDynProcMode(13, type, newVal);
	}

	public void setDynProcMode_14(String type, Object newVal)
	{
		setDynProcMode(14, type, newVal);
	}

	public void setDynProcMode_15(String type, Object newVal)
	{
		// Channel 15 pairs with channel 14.
		setDynProcMode(15, type, newVal);
	}

	public void setDynProcMode_16(String type, Object newVal)
	{
		setDynProcMode(16, type, newVal);
	}

	public void setDynProcMode_17(String type, Object newVal)
	{
		setDynProcMode(17, type, newVal);
	}

	public void setDynProcMode_18(String type, Object newVal)
	{
		setDynProcMode(18, type, newVal);
	}

	public void setDynProcMode_19(String type, Object newVal)
	{
		setDynProcMode(19, type, newVal);
	}

	public void setDynProcMode_20(String type, Object newVal)
	{
		setDynProcMode(20, type, newVal);
	}

	public void setDynProcMode_21(String type, Object newVal)
	{
		setDynProcMode(21, type, newVal);
	}

	public void setDynProcMode_22(String type, Object newVal)
	{
		setDynProcMode(22, type, newVal);
	}

	public void setDynProcMode_23(String type, Object newVal)
	{
		setDynProcMode(23, type, newVal);
	}

	public void setDynProcMode_24(String type, Object newVal)
	{
		setDynProcMode(24, type, newVal);
	}

	public void setDynProcMode_25(String type, Object newVal)
	{
		setDynProcMode(25, type, newVal);
	}

	public void setDynProcMode_26(String type, Object newVal)
	{
		setDynProcMode(26, type, newVal);
	}

	public void setDynProcMode_27(String type, Object newVal)
	{
		setDynProcMode(27, type, newVal);
	}

	public void setDynProcMode_28(String type, Object newVal)
	{
		setDynProcMode(28, type, newVal);
	}

	public void setDynProcMode_29(String type, Object newVal)
	{
		setDynProcMode(29, type, newVal);
	}

	public void setDynProcMode_30(String type, Object newVal)
	{
		setDynProcMode(30, type, newVal);
	}

	public void setDynProcMode_31(String type, Object newVal)
	{
		// Channel 31 pairs with channel 30; no mode handler with a higher suffix exists in this
		// class.
		setDynProcMode(31, type, newVal);
	}

	/**
	 * Shared by the mode handlers and rcp200_setDynProcMode. A change is sent only as a rebuilt
	 * byte 1, and dynaProcMode itself is not changed here.
	 */
	protected void setDynProcMode(int ch, String type, Object newVal)
	{
		// given [0-3], stored in the two low bits of byte 1
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcMode[ch], 0, 3);
		// The code treats Integer.MAX_VALUE from getNewIntVal as nothing to send and returns.
		if( v == Integer.MAX_VALUE )
		{
			return;
		}

		// Byte 1 is rebuilt from the stored bypass and the new mode; for example, bypass 1 and
		// mode 3 give 0x83, and bits 2 to 6 are written as zero. When bytes are cached for the
		// channel, processMessage has already set bypass to 0 or 1.
		setDynaProcChannel(ch, 1, (byte) (dynaProcBypass[ch] << 7 | v), IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
	}

	public void setDynProcBypass_0(String type, Object newVal)
	{
		// Each setDynProcBypass_n handler forwards to setDynProcBypass with its own channel
		// number. The value 0 or 1 ends up in bit 7 of byte 1.
		setDynProcBypass(0, type, newVal);
	}

	public void setDynProcBypass_1(String type, Object newVal)
	{
		setDynProcBypass(1, type, newVal);
	}

	public void setDynProcBypass_2(String type, Object newVal)
	{
		setDynProcBypass(2, type, newVal);
	}

	public void setDynProcBypass_3(String type, Object newVal)
	{
		setDynProcBypass(3, type, newVal);
	}

	public void setDynProcBypass_4(String type, Object newVal)
	{
		setDynProcBypass(4, type, newVal);
	}

	public void setDynProcBypass_5(String type, Object newVal)
	{
		setDynProcBypass(5, type, newVal);
	}

	public void setDynProcBypass_6(String type, Object newVal)
	{
		setDynProcBypass(6, type, newVal);
	}

	public void setDynProcBypass_7(String type, Object newVal)
	{
		setDynProcBypass(7, type, newVal);
	}

	public void setDynProcBypass_8(String type, Object newVal)
	{
		setDynProcBypass(8, type, newVal);
	}

	public void setDynProcBypass_9(String type, Object newVal)
	{
		setDynProcBypass(9, type, newVal);
	}

	public void setDynProcBypass_10(String type, Object newVal)
	{
		setDynProcBypass(10, type, newVal);
	}

	public void setDynProcBypass_11(String type, Object newVal)
	{
		setDynProcBypass(11, type, newVal);
	}

	public void setDynProcBypass_12(String type, Object newVal)
	{
		setDynProcBypass(12, type, newVal);
	}

	public void setDynProcBypass_13(String type, Object newVal)
	{
		setDynProcBypass(13, type, newVal);
	}

	public void setDynProcBypass_14(String type, Object newVal)
	{
		setDynProcBypass(14, type, newVal);
	}

	public void setDynProcBypass_15(String type, Object newVal)
	{
		setDynProcBypass(15, type, newVal);
	}

	public void setDynProcBypass_16(String type, Object newVal)
	{
		setDynProcBypass(16, type, newVal);
	}

	public void setDynProcBypass_17(String type, Object newVal)
	{
		setDynProcBypass(17, type, newVal);
	}

	public void setDynProcBypass_18(String type, Object newVal)
	{
		setDynProcBypass(18, type, newVal);
	}

	public void setDynProcBypass_19(String type, Object newVal)
	{
		setDynProcBypass(19, type, newVal);
	}

	public void setDynProcBypass_20(String type, Object newVal)
	{
		setDynProcBypass(20, type, newVal);
	}

	public void setDynProcBypass_21(String type, Object newVal)
	{
		setDynProcBypass(21, type, newVal);
	}

	public void setDynProcBypass_22(String type, Object newVal)
	{
		setDynProcBypass(22, type, newVal);
	}

	public void setDynProcBypass_23(String type, Object newVal)
	{
		setDynProcBypass(23, type, newVal);
	}

	public void setDynProcBypass_24(String type, Object newVal)
	{
		setDynProcBypass(24, type, newVal);
	}

	public void setDynProcBypass_25(String type, Object newVal)
	{
		setDynProcBypass(25, type, newVal);
	}

	public void setDynProcBypass_26(String type, Object newVal)
	{
		setDynProcBypass(26, type, newVal);
	}

	public void setDynProcBypass_27(String type, Object newVal)
	{
		setDynProcBypass(27, type, newVal);
	}

	public void setDynProcBypass_28(String type, Object newVal)
	{
		setDynProcBypass(28, type, newVal);
	}

	public void setDynProcBypass_29(String type, Object newVal)
	{
		setDynProcBypass(29, type, newVal);
	}

	public void setDynProcBypass_30(String type, Object newVal)
	{
		setDynProcBypass(30, type, newVal);
	}

	public void setDynProcBypass_31(String type, Object newVal)
	{
		// Highest bypass suffix defined here, for channel 31.
		setDynProcBypass(31, type, newVal);
	}

	/**
	 * The bypass handlers rewrite the same byte 1 as the mode handlers, so both settings are
	 * always sent together.
	 */
	protected void setDynProcBypass(int ch, String type, Object newVal)
	{
		// given [0-1]
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcBypass[ch], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent.
		if( v == Integer.MAX_VALUE )
		{
			return;
		}

		// The new bypass goes into bit 7 and the stored mode into the low bits; for example,
		// bypass 1 over mode 2 gives 0x82, which processMessage decodes back to bypass 1 and mode
		// 2.
		setDynaProcChannel(ch, 1, (byte) (v << 7 | (dynaProcMode[ch])), IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
	}

	public void setDynProcLimiterTh_0(String type, Object newVal)
	{
		// Hands the value to channel 0's limiter object. The card byte, 20 - value, is produced in
		// setParameterValue once this instance is called back as listener.
		dynaProcLimiterTh[0].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_1(String type, Object newVal)
	{
		dynaProcLimiterTh[1].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_2(String type, Object newVal)
	{
		dynaProcLimiterTh[2].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_3(String type, Object newVal)
	{
		dynaProcLimiterTh[3].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_4(String type, Object newVal)
	{
		dynaProcLimiterTh[4].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_5(String type, Object newVal)
	{
		dynaProcLimiterTh[5].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_6(String type, Object newVal)
	{
		dynaProcLimiterTh[6].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_7(String type, Object newVal)
	{
		dynaProcLimiterTh[7].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_8(String type, Object newVal)
	{
		dynaProcLimiterTh[8].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_9(String type, Object newVal)
	{
		dynaProcLimiterTh[9].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_10(String type, Object newVal)
	{
		dynaProcLimiterTh[10].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_11(String type, Object newVal)
	{
		dynaProcLimiterTh[11].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_12(String type, Object newVal)
	{
		dynaProcLimiterTh[12].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_13(String type, Object newVal)
	{
		dynaProcLimiterTh[13].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_14(String type, Object newVal)
	{
		dynaProcLimiterTh[14].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_15(String type, Object newVal)
	{
		dynaProcLimiterTh[15].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_16(String type, Object newVal)
	{
		dynaProcLimiterTh[16].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_17(String type, Object newVal)
	{
		dynaProcLimiterTh[17].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_18(String type, Object newVal)
	{
		dynaProcLimiterTh[18].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_19(String type, Object newVal)
	{
		dynaProcLimiterTh[19].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_20(String type, Object newVal)
	{
		dynaProcLimiterTh[20].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_21(String type, Object newVal)
	{
		dynaProcLimiterTh[21].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_22(String type, Object newVal)
	{
		dynaProcLimiterTh[22].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_23(String type, Object newVal)
	{
		dynaProcLimiterTh[23].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_24(String type, Object newVal)
	{
		dynaProcLimiterTh[24].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_25(String type, Object newVal)
	{
		dynaProcLimiterTh[25].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_26(String type, Object newVal)
	{
		dynaProcLimiterTh[26].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_27(String type, Object newVal)
	{
		dynaProcLimiterTh[27].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_28(String type, Object newVal)
	{
		dynaProcLimiterTh[28].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_29(String type, Object newVal)
	{
		dynaProcLimiterTh[29].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_30(String type, Object newVal)
	{
		dynaProcLimiterTh[30].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcLimiterTh_31(String type, Object newVal)
	{
		// Channel 31's limiter object. As with every handler above, a newVal that is not an
		// Integer fails with ClassCastException at the cast.
		dynaProcLimiterTh[31].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompAttackTime_0(String type, Object newVal)
	{
		// Each setDynProcCompAttackTime_n handler forwards to setDynProcCompAttackTime with its
		// own channel number, in client numbering 0 to 6.
		setDynProcCompAttackTime(0, type, newVal);
	}

	public void setDynProcCompAttackTime_1(String type, Object newVal)
	{
		setDynProcCompAttackTime(1, type, newVal);
	}

	public void setDynProcCompAttackTime_2(String type, Object newVal)
	{
		setDynProcCompAttackTime(2, type, newVal);
	}

	public void setDynProcCompAttackTime_3(String type, Object newVal)
	{
		setDynProcCompAttackTime(3, type, newVal);
	}

	public void setDynProcCompAttackTime_4(String type, Object newVal)
	{
		setDynProcCompAttackTime(4, type, newVal);
	}

	public void setDynProcCompAttackTime_5(String type, Object newVal)
	{
		setDynProcCompAttackTime(5, type, newVal);
	}

	public void setDynProcCompAttackTime_6(String type, Object newVal)
	{
		setDynProcCompAttackTime(6, type, newVal);
	}

	public void setDynProcCompAttackTime_7(String type, Object newVal)
	{
		setDynProcCompAttackTime(7, type, newVal);
	}

	public void setDynProcCompAttackTime_8(String type, Object newVal)
	{
		setDynProcCompAttackTime(8, type, newVal);
	}

	public void setDynProcCompAttackTime_9(String type, Object newVal)
	{
		setDynProcCompAttackTime(9, type, newVal);
	}

	public void setDynProcCompAttackTime_10(String type, Object newVal)
	{
		setDynProcCompAttackTime(10, type, newVal);
	}

	public void setDynProcCompAttackTime_11(String type, Object newVal)
	{
		setDynProcCompAttackTime(11, type, newVal);
	}

	public void setDynProcCompAttackTime_12(String type, Object newVal)
	{
		setDynProcCompAttackTime(12, type, newVal);
	}

	public void setDynProcCompAttackTime_13(String type, Object newVal)
	{
		setDynProcCompAttackTime(13, type, newVal);
	}

	public void setDynProcCompAttackTime_14(String type, Object newVal)
	{
		setDynProcCompAttackTime(14, type, newVal);
	}

	public void setDynProcCompAttackTime_15(String type, Object newVal)
	{
		setDynProcCompAttackTime(15, type, newVal);
	}

	public void setDynProcCompAttackTime_16(String type, Object newVal)
	{
		setDynProcCompAttackTime(16, type, newVal);
	}

	public void setDynProcCompAttackTime_17(String type, Object newVal)
	{
		setDynProcCompAttackTime(17, type, newVal);
	}

	public void setDynProcCompAttackTime_18(String type, Object newVal)
	{
		setDynProcCompAttackTime(18, type, newVal);
	}

	public void setDynProcCompAttackTime_19(String type, Object newVal)
	{
		setDynProcCompAttackTime(19, type, newVal);
	}

	public void setDynProcCompAttackTime_20(String type, Object newVal)
	{
		setDynProcCompAttackTime(20, type, newVal);
	}

	public void setDynProcCompAttackTime_21(String type, Object newVal)
	{
		setDynProcCompAttackTime(21, type, newVal);
	}

	public void setDynProcCompAttackTime_22(String type, Object newVal)
	{
		setDynProcCompAttackTime(22, type, newVal);
	}

	public void setDynProcCompAttackTime_23(String type, Object newVal)
	{
		setDynProcCompAttackTime(23, type, newVal);
	}

	public void setDynProcCompAttackTime_24(String type, Object newVal)
	{
		setDynProcCompAttackTime(24, type, newVal);
	}

	public void setDynProcCompAttackTime_25(String type, Object newVal)
	{
		setDynProcCompAttackTime(25, type, newVal);
	}

	public void setDynProcCompAttackTime_26(String type, Object newVal)
	{
		setDynProcCompAttackTime(26, type, newVal);
	}

	public void setDynProcCompAttackTime_27(String type, Object newVal)
	{
		setDynProcCompAttackTime(27, type, newVal);
	}

	public void setDynProcCompAttackTime_28(String type, Object newVal)
	{
		setDynProcCompAttackTime(28, type, newVal);
	}

	public void setDynProcCompAttackTime_29(String type, Object newVal)
	{
		setDynProcCompAttackTime(29, type, newVal);
	}

	public void setDynProcCompAttackTime_30(String type, Object newVal)
	{
		setDynProcCompAttackTime(30, type, newVal);
	}

	public void setDynProcCompAttackTime_31(String type, Object newVal)
	{
		// Highest attack-time suffix defined here, for channel 31.
		setDynProcCompAttackTime(31, type, newVal);
	}

	/**
	 * Converts a client attack value to the card byte and writes it to byte 3.
	 */
	protected void setDynProcCompAttackTime(int ch, String type, Object newVal)
	{
		// given [0-6]
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcCompAttackTime[ch], 0, 6);
		// The code treats Integer.MAX_VALUE as nothing to send.
		if( v == Integer.MAX_VALUE )
		{
			return;
		}

		// conversion from Slave to Host
		v = ATTACK_CONVERSION_S_H[v];
		// For example, client 5 is sent as ATTACK_CONVERSION_S_H[5] = 6, and a card byte 6 decodes
		// back to ATTACK_CONVERSION_H_S[6] = 5.
		setDynaProcChannel(ch, 3, (byte) v, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch]);
	}

	public void setDynProcCompReleaseTime_0(String type, Object newVal)
	{
		// Each setDynProcCompReleaseTime_n handler forwards to setDynProcCompReleaseTime with its
		// own channel number.
		setDynProcCompReleaseTime(0, type, newVal);
	}

	public void setDynProcCompReleaseTime_1(String type, Object newVal)
	{
		setDynProcCompReleaseTime(1, type, newVal);
	}

	public void setDynProcCompReleaseTime_2(String type, Object newVal)
	{
		setDynProcCompReleaseTime(2, type, newVal);
	}

	public void setDynProcCompReleaseTime_3(String type, Object newVal)
	{
		setDynProcCompReleaseTime(3, type, newVal);
	}

	public void setDynProcCompReleaseTime_4(String type, Object newVal)
	{
		setDynProcCompReleaseTime(4, type, newVal);
	}

	public void setDynProcCompReleaseTime_5(String type, Object newVal)
	{
		setDynProcCompReleaseTime(5, type, newVal);
	}

	public void setDynProcCompReleaseTime_6(String type, Object newVal)
	{
		setDynProcCompReleaseTime(6, type, newVal);
	}

	public void setDynProcCompReleaseTime_7(String type, Object newVal)
	{
		setDynProcCompReleaseTime(7, type, newVal);
	}

	public void setDynProcCompReleaseTime_8(String type, Object newVal)
	{
		setDynProcCompReleaseTime(8, type, newVal);
	}

	public void setDynProcCompReleaseTime_9(String type, Object newVal)
	{
		setDynProcCompReleaseTime(9, type, newVal);
	}

	public void setDynProcCompReleaseTime_10(String type, Object newVal)
	{
		setDynProcCompReleaseTime(10, type, newVal);
	}

	public void setDynProcCompReleaseTime_11(String type, Object newVal)
	{
		setDynProcCompReleaseTime(11, type, newVal);
	}

	public void setDynProcCompReleaseTime_12(String type, Object newVal)
	{
		setDynProcCompReleaseTime(12, type, newVal);
	}

	public void setDynProcCompReleaseTime_13(String type, Object newVal)
	{
		setDynProcCompReleaseTime(13, type, newVal);
	}

	public void setDynProcCompReleaseTime_14(String type, Object newVal)
	{
		setDynProcCompReleaseTime(14, type, newVal);
	}

	public void setDynProcCompReleaseTime_15(String type, Object newVal)
	{
		setDynProcCompReleaseTime(15, type, newVal);
	}

	public void setDynProcCompReleaseTime_16(String type, Object newVal)
	{
		setDynProcCompReleaseTime(16, type, newVal);
	}

	public void setDynProcCompReleaseTime_17(String type, Object newVal)
	{
		setDynProcCompReleaseTime(17, type, newVal);
	}

	public void setDynProcCompReleaseTime_18(String type, Object newVal)
	{
		setDynProcCompReleaseTime(18, type, newVal);
	}

	public void setDynProcCompReleaseTime_19(String type, Object newVal)
	{
		setDynProcCompReleaseTime(19, type, newVal);
	}

	public void setDynProcCompReleaseTime_20(String type, Object newVal)
	{
		setDynProcCompReleaseTime(20, type, newVal);
	}

	public void setDynProcCompReleaseTime_21(String type, Object newVal)
	{
		setDynProcCompReleaseTime(21, type, newVal);
	}

	public void setDynProcCompReleaseTime_22(String type, Object newVal)
	{
		setDynProcCompReleaseTime(22, type, newVal);
	}

	public void setDynProcCompReleaseTime_23(String type, Object newVal)
	{
		setDynProcCompReleaseTime(23, type, newVal);
	}

	public void setDynProcCompReleaseTime_24(String type, Object newVal)
	{
		setDynProcCompReleaseTime(24, type, newVal);
	}

	public void setDynProcCompReleaseTime_25(String type, Object newVal)
	{
		setDynProcCompReleaseTime(25, type, newVal);
	}

	public void setDynProcCompReleaseTime_26(String type, Object newVal)
	{
		setDynProcCompReleaseTime(26, type, newVal);
	}

	public void setDynProcCompReleaseTime_27(String type, Object newVal)
	{
		setDynProcCompReleaseTime(27, type, newVal);
	}

	public void setDynProcCompReleaseTime_28(String type, Object newVal)
	{
		setDynProcCompReleaseTime(28, type, newVal);
	}

	public void setDynProcCompReleaseTime_29(String type, Object newVal)
	{
		setDynProcCompReleaseTime(29, type, newVal);
	}

	public void setDynProcCompReleaseTime_30(String type, Object newVal)
	{
		setDynProcCompReleaseTime(30, type, newVal);
	}

	public void setDynProcCompReleaseTime_31(String type, Object newVal)
	{
		setDynProcCompReleaseTime(31, type, newVal);
	}

	/**
	 * Converts a client release value to the card byte and writes it to byte 4.
	 */
	protected void setDynProcCompReleaseTime(int ch, String type, Object newVal)
	{
		// given [0-6]
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcCompRelTime[ch], 0, 6);
		// The code treats Integer.MAX_VALUE from getNewIntVal as nothing to send.
		if( v == Integer.MAX_VALUE )
		{
			return;
		}
		// conversion from Slave to Host
		v = REL_CONVERSION_S_H[v];
		// Client values stop at 6, so only the 7 entries of REL_CONVERSION_S_H are used. For
		// example, client 6 is sent as 3, and card byte 3 decodes back to 6; card byte 4 is never
		// produced here.
		setDynaProcChannel(ch, 4, (byte) v, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch]);
	}

	public void setDynProcCompTh_0(String type, Object newVal)
	{
		// Hands the value to channel 0's compressor threshold object. setParameterValue later
		// sends it as 60 - value in byte 5.
		dynaProcCompTh[0].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_1(String type, Object newVal)
	{
		dynaProcCompTh[1].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_2(String type, Object newVal)
	{
		dynaProcCompTh[2].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_3(String type, Object newVal)
	{
		dynaProcCompTh[3].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_4(String type, Object newVal)
	{
		dynaProcCompTh[4].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_5(String type, Object newVal)
	{
		dynaProcCompTh[5].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_6(String type, Object newVal)
	{
		dynaProcCompTh[6].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_7(String type, Object newVal)
	{
		dynaProcCompTh[7].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_8(String type, Object newVal)
	{
		dynaProcCompTh[8].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_9(String type, Object newVal)
	{
		dynaProcCompTh[9].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_10(String type, Object newVal)
	{
		dynaProcCompTh[10].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_11(String type, Object newVal)
	{
		dynaProcCompTh[11].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_12(String type, Object newVal)
	{
		dynaProcCompTh[12].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_13(String type, Object newVal)
	{
		dynaProcCompTh[13].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_14(String type, Object newVal)
	{
		dynaProcCompTh[14].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_15(String type, Object newVal)
	{
		dynaProcCompTh[15].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_16(String type, Object newVal)
	{
		dynaProcCompTh[16].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_17(String type, Object newVal)
	{
		dynaProcCompTh[17].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_18(String type, Object newVal)
	{
		dynaProcCompTh[18].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_19(String type, Object newVal)
	{
		dynaProcCompTh[19].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_20(String type, Object newVal)
	{
		dynaProcCompTh[20].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_21(String type, Object newVal)
	{
		dynaProcCompTh[21].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_22(String type, Object newVal)
	{
		dynaProcCompTh[22].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_23(String type, Object newVal)
	{
		dynaProcCompTh[23].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_24(String type, Object newVal)
	{
		dynaProcCompTh[24].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_25(String type, Object newVal)
	{
		dynaProcCompTh[25].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_26(String type, Object newVal)
	{
		dynaProcCompTh[26].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_27(String type, Object newVal)
	{
		dynaProcCompTh[27].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_28(String type, Object newVal)
	{
		dynaProcCompTh[28].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_29(String type, Object newVal)
	{
		dynaProcCompTh[29].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_30(String type, Object newVal)
	{
		dynaProcCompTh[30].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompTh_31(String type, Object newVal)
	{
		dynaProcCompTh[31].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcCompRatio_0(String type, Object newVal)
	{
		// Each setDynProcCompRatio_n handler forwards to setDynProcCompRatio with its own channel
		// number.
		setDynProcCompRatio(0, type, newVal);
	}

	public void setDynProcCompRatio_1(String type, Object newVal)
	{
		setDynProcCompRatio(1, type, newVal);
	}

	public void setDynProcCompRatio_2(String type, Object newVal)
	{
		setDynProcCompRatio(2, type, newVal);
	}

	public void setDynProcCompRatio_3(String type, Object newVal)
	{
		setDynProcCompRatio(3, type, newVal);
	}

	public void setDynProcCompRatio_4(String type, Object newVal)
	{
		setDynProcCompRatio(4, type, newVal);
	}

	public void setDynProcCompRatio_5(String type, Object newVal)
	{
		setDynProcCompRatio(5, type, newVal);
	}

	public void setDynProcCompRatio_6(String type, Object newVal)
	{
		setDynProcCompRatio(6, type, newVal);
	}

	public void setDynProcCompRatio_7(String type, Object newVal)
	{
		setDynProcCompRatio(7, type, newVal);
	}

	public void setDynProcCompRatio_8(String type, Object newVal)
	{
		setDynProcCompRatio(8, type, newVal);
	}

	public void setDynProcCompRatio_9(String type, Object newVal)
	{
		setDynProcCompRatio(9, type, newVal);
	}

	public void setDynProcCompRatio_10(String type, Object newVal)
	{
		setDynProcCompRatio(10, type, newVal);
	}

	public void setDynProcCompRatio_11(String type, Object newVal)
	{
		setDynProcCompRatio(11, type, newVal);
	}

	public void setDynProcCompRatio_12(String type, Object newVal)
	{
		setDynProcCompRatio(12, type, newVal);
	}

	public void setDynProcCompRatio_13(String type, Object newVal)
	{
		setDynProcCompRatio(13, type, newVal);
	}

	public void setDynProcCompRatio_14(String type, Object newVal)
	{
		setDynProcCompRatio(14, type, newVal);
	}

	public void setDynProcCompRatio_15(String type, Object newVal)
	{
		setDynProcCompRatio(15, type, newVal);
	}

	public void setDynProcCompRatio_16(String type, Object newVal)
	{
		setDynProcCompRatio(16, type, newVal);
	}

	public void setDynProcCompRatio_17(String type, Object newVal)
	{
		setDynProcCompRatio(17, type, newVal);
	}

	public void setDynProcCompRatio_18(String type, Object newVal)
	{
		setDynProcCompRatio(18, type, newVal);
	}

	public void setDynProcCompRatio_19(String type, Object newVal)
	{
		setDynProcCompRatio(19, type, newVal);
	}

	public void setDynProcCompRatio_20(String type, Object newVal)
	{
		setDynProcCompRatio(20, type, newVal);
	}

	public void setDynProcCompRatio_21(String type, Object newVal)
	{
		setDynProcCompRatio(21, type, newVal);
	}

	public void setDynProcCompRatio_22(String type, Object newVal)
	{
		setDynProcCompRatio(22, type, newVal);
	}

	public void setDynProcCompRatio_23(String type, Object newVal)
	{
		setDynProcCompRatio(23, type, newVal);
	}

	public void setDynProcCompRatio_24(String type, Object newVal)
	{
		setDynProcCompRatio(24, type, newVal);
	}

	public void setDynProcCompRatio_25(String type, Object newVal)
	{
		setDynProcCompRatio(25, type, newVal);
	}

	public void setDynProcCompRatio_26(String type, Object newVal)
	{
		setDynProcCompRatio(26, type, newVal);
	}

	public void setDynProcCompRatio_27(String type, Object newVal)
	{
		setDynProcCompRatio(27, type, newVal);
	}

	public void setDynProcCompRatio_28(String type, Object newVal)
	{
		setDynProcCompRatio(28, type, newVal);
	}

	public void setDynProcCompRatio_29(String type, Object newVal)
	{
		setDynProcCompRatio(29, type, newVal);
	}

	public void setDynProcCompRatio_30(String type, Object newVal)
	{
		setDynProcCompRatio(30, type, newVal);
	}

	public void setDynProcCompRatio_31(String type, Object newVal)
	{
		setDynProcCompRatio(31, type, newVal);
	}

	/**
	 * Sends a compressor ratio from 0 to 8 unchanged as byte 6.
	 */
	protected void setDynProcCompRatio(int ch, String type, Object newVal)
	{
		// given [0-8]
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcCompRatio[ch], 0, 8);
		// The code treats Integer.MAX_VALUE from getNewIntVal as nothing to send.
		if( v == Integer.MAX_VALUE )
		{
			return;
		}

		setDynaProcChannel(ch, 6, (byte) v, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch]);
	}

	public void setDynProcExpTh_0(String type, Object newVal)
	{
		// Hands the value to channel 0's expander threshold object. setParameterValue later sends
		// it as 80 - value in byte 7.
		dynaProcExpTh[0].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_1(String type, Object newVal)
	{
		dynaProcExpTh[1].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_2(String type, Object newVal)
	{
		dynaProcExpTh[2].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_3(String type, Object newVal)
	{
		dynaProcExpTh[3].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_4(String type, Object newVal)
	{
		dynaProcExpTh[4].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_5(String type, Object newVal)
	{
		dynaProcExpTh[5].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_6(String type, Object newVal)
	{
		dynaProcExpTh[6].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_7(String type, Object newVal)
	{
		dynaProcExpTh[7].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_8(String type, Object newVal)
	{
		dynaProcExpTh[8].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_9(String type, Object newVal)
	{
		dynaProcExpTh[9].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_10(String type, Object newVal)
	{
		dynaProcExpTh[10].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_11(String type, Object newVal)
	{
		dynaProcExpTh[11].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_12(String type, Object newVal)
	{
		dynaProcExpTh[12].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_13(String type, Object newVal)
	{
		dynaProcExpTh[13].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_14(String type, Object newVal)
	{
		dynaProcExpTh[14].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_15(String type, Object newVal)
	{
		dynaProcExpTh[15].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_16(String type, Object newVal)
	{
		dynaProcExpTh[16].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_17(String type, Object newVal)
	{
		dynaProcExpTh[17].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_18(String type, Object newVal)
	{
		dynaProcExpTh[18].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_19(String type, Object newVal)
	{
		dynaProcExpTh[19].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_20(String type, Object newVal)
	{
		dynaProcExpTh[20].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_21(String type, Object newVal)
	{
		dynaProcExpTh[21].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_22(String type, Object newVal)
	{
		dynaProcExpTh[22].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_23(String type, Object newVal)
	{
		dynaProcExpTh[23].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_24(String type, Object newVal)
	{
		dynaProcExpTh[24].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_25(String type, Object newVal)
	{
		dynaProcExpTh[25].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_26(String type, Object newVal)
	{
		dynaProcExpTh[26].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_27(String type, Object newVal)
	{
		dynaProcExpTh[27].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_28(String type, Object newVal)
	{
		dynaProcExpTh[28].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_29(String type, Object newVal)
	{
		dynaProcExpTh[29].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_30(String type, Object newVal)
	{
		dynaProcExpTh[30].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpTh_31(String type, Object newVal)
	{
		dynaProcExpTh[31].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcExpRatio_0(String type, Object newVal)
	{
		// Each setDynProcExpRatio_n handler forwards to setDynProcExpRatio with its own channel
		// number.
		setDynProcExpRatio(0, type, newVal);
	}

	public void setDynProcExpRatio_1(String type, Object newVal)
	{
		setDynProcExpRatio(1, type, newVal);
	}

	public void setDynProcExpRatio_2(String type, Object newVal)
	{
		setDynProcExpRatio(2, type, newVal);
	}

	public void setDynProcExpRatio_3(String type, Object newVal)
	{
		setDynProcExpRatio(3, type, newVal);
	}

	public void setDynProcExpRatio_4(String type, Object newVal)
	{
		setDynProcExpRatio(4, type, newVal);
	}

	public void setDynProcExpRatio_5(String type, Object newVal)
	{
		setDynProcExpRatio(5, type, newVal);
	}

	public void setDynProcExpRatio_6(String type, Object newVal)
	{
		setDynProcExpRatio(6, type, newVal);
	}

	public void setDynProcExpRatio_7(String type, Object newVal)
	{
		setDynProcExpRatio(7, type, newVal);
	}

	public void setDynProcExpRatio_8(String type, Object newVal)
	{
		setDynProcExpRatio(8, type, newVal);
	}

	public void setDynProcExpRatio_9(String type, Object newVal)
	{
		setDynProcExpRatio(9, type, newVal);
	}

	public void setDynProcExpRatio_10(String type, Object newVal)
	{
		setDynProcExpRatio(10, type, newVal);
	}

	public void setDynProcExpRatio_11(String type, Object newVal)
	{
		setDynProcExpRatio(11, type, newVal);
	}

	public void setDynProcExpRatio_12(String type, Object newVal)
	{
		setDynProcExpRatio(12, type, newVal);
	}

	public void setDynProcExpRatio_13(String type, Object newVal)
	{
		setDynProcExpRatio(13, type, newVal);
	}

	public void setDynProcExpRatio_14(String type, Object newVal)
	{
		setDynProcExpRatio(14, type, newVal);
	}

	public void setDynProcExpRatio_15(String type, Object newVal)
	{
		setDynProcExpRatio(15, type, newVal);
	}

	public void setDynProcExpRatio_16(String type, Object newVal)
	{
		setDynProcExpRatio(16, type, newVal);
	}

	public void setDynProcExpRatio_17(String type, Object newVal)
	{
		setDynProcExpRatio(17, type, newVal);
	}

	public void setDynProcExpRatio_18(String type, Object newVal)
	{
		setDynProcExpRatio(18, type, newVal);
	}

	public void setDynProcExpRatio_19(String type, Object newVal)
	{
		setDynProcExpRatio(19, type, newVal);
	}

	public void setDynProcExpRatio_20(String type, Object newVal)
	{
		setDynProcExpRatio(20, type, newVal);
	}

	public void setDynProcExpRatio_21(String type, Object newVal)
	{
		setDynProcExpRatio(21, type, newVal);
	}

	public void setDynProcExpRatio_22(String type, Object newVal)
	{
		setDynProcExpRatio(22, type, newVal);
	}

	public void setDynProcExpRatio_23(String type, Object newVal)
	{
		setDynProcExpRatio(23, type, newVal);
	}

	public void setDynProcExpRatio_24(String type, Object newVal)
	{
		setDynProcExpRatio(24, type, newVal);
	}

	public void setDynProcExpRatio_25(String type, Object newVal)
	{
		setDynProcExpRatio(25, type, newVal);
	}

	public void setDynProcExpRatio_26(String type, Object newVal)
	{
		setDynProcExpRatio(26, type, newVal);
	}

	public void setDynProcExpRatio_27(String type, Object newVal)
	{
		setDynProcExpRatio(27, type, newVal);
	}

	public void setDynProcExpRatio_28(String type, Object newVal)
	{
		setDynProcExpRatio(28, type, newVal);
	}

	public void setDynProcExpRatio_29(String type, Object newVal)
	{
		setDynProcExpRatio(29, type, newVal);
	}

	public void setDynProcExpRatio_30(String type, Object newVal)
	{
		setDynProcExpRatio(30, type, newVal);
	}

	public void setDynProcExpRatio_31(String type, Object newVal)
	{
		setDynProcExpRatio(31, type, newVal);
	}

	/**
	 * Sends an expander ratio from 0 to 8 unchanged as byte 8.
	 */
	protected void setDynProcExpRatio(int ch, String type, Object newVal)
	{
		// given [0-8]
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) newVal).intValue(), dynaProcExpRatio[ch], 0, 8);
		if( v == Integer.MAX_VALUE )
		{
			return;
		}

		// The bounds 0 to 8 match the checkRange bounds processMessage uses when decoding byte 8.
		setDynaProcChannel(ch, 8, (byte) v, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch]);
	}

	/**
	 * Writes one byte of a channel's cached block, then sends the whole block. Byte layout: 1 mode
	 * and bypass, 2 limiter, 3 attack, 4 release, 5 compressor threshold, 6 compressor ratio, 7
	 * expander threshold, 8 expander ratio, 9 gain.
	 */
	public void setDynaProcChannel(int ch, int idxByte, byte val, String key)
	{
		// send the command right away if the channel data is known, otherwise query the card for it
		if( dynaProcBytes[ch] != null )
		{
			// The value is written into the cached array, so the cache shows it before the card
			// reports back. dynaProcMode and the other decoded arrays are not updated here.
			dynaProcBytes[ch][idxByte] = val;
			// The key is passed on to the owner, so the owner learns which client setting caused
			// the message.
			sendDynaProcMsg(ch, key);
		}
		else
		{
			((AudioDynamicProcClassOwner) owner).getAudioDynamicProcCommand(this, ch, key);
		}
	}

	public void setDynProcGain_0(String type, Object newVal)
	{
		// Hands the value to channel 0's gain object. setParameterValue later sends it unchanged
		// in byte 9.
		dynaProcDynaGain[0].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_1(String type, Object newVal)
	{
		dynaProcDynaGain[1].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_2(String type, Object newVal)
	{
		dynaProcDynaGain[2].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_3(String type, Object newVal)
	{
		dynaProcDynaGain[3].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_4(String type, Object newVal)
	{
		dynaProcDynaGain[4].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_5(String type, Object newVal)
	{
		dynaProcDynaGain[5].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_6(String type, Object newVal)
	{
		dynaProcDynaGain[6].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_7(String type, Object newVal)
	{
		dynaProcDynaGain[7].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_8(String type, Object newVal)
	{
		dynaProcDynaGain[8].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_9(String type, Object newVal)
	{
		dynaProcDynaGain[9].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_10(String type, Object newVal)
	{
		dynaProcDynaGain[10].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_11(String type, Object newVal)
	{
		dynaProcDynaGain[11].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_12(String type, Object newVal)
	{
		dynaProcDynaGain[12].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_13(String type, Object newVal)
	{
		dynaProcDynaGain[13].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_14(String type, Object newVal)
	{
		dynaProcDynaGain[14].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_15(String type, Object newVal)
	{
		dynaProcDynaGain[15].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_16(String type, Object newVal)
	{
		dynaProcDynaGain[16].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_17(String type, Object newVal)
	{
		dynaProcDynaGain[17].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_18(String type, Object newVal)
	{
		dynaProcDynaGain[18].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_19(String type, Object newVal)
	{
		dynaProcDynaGain[19].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_20(String type, Object newVal)
	{
		dynaProcDynaGain[20].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_21(String type, Object newVal)
	{
		dynaProcDynaGain[21].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_22(String type, Object newVal)
	{
		dynaProcDynaGain[22].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_23(String type, Object newVal)
	{
		dynaProcDynaGain[23].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_24(String type, Object newVal)
	{
		dynaProcDynaGain[24].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_25(String type, Object newVal)
	{
		dynaProcDynaGain[25].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_26(String type, Object newVal)
	{
		dynaProcDynaGain[26].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_27(String type, Object newVal)
	{
		dynaProcDynaGain[27].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_28(String type, Object newVal)
	{
		dynaProcDynaGain[28].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_29(String type, Object newVal)
	{
		dynaProcDynaGain[29].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_30(String type, Object newVal)
	{
		dynaProcDynaGain[30].setParameterValue(type, (Integer) newVal);
	}

	public void setDynProcGain_31(String type, Object newVal)
	{
		// Highest gain suffix defined here, for channel 31.
		dynaProcDynaGain[31].setParameterValue(type, (Integer) newVal);
	}

	/**
	 * Builds a fresh message for the owner, so the cached array itself is never handed out. The
	 * length follows the cached message, so it matches whatever the card last sent for the
	 * channel.
	 */
	protected void sendDynaProcMsg(int ch, String key)
	{
		byte[] msg = new byte[dynaProcBytes[ch].length];
		// Byte 0 is set from ch rather than copied, because after pair copying the cached byte 0
		// can hold the partner's channel number.
		msg[0] = (byte) ch;
		System.arraycopy(dynaProcBytes[ch], 1, msg, 1, dynaProcBytes[ch].length - 1);
		((AudioDynamicProcClassOwner) owner).setAudioDynamicProcCommand(this, msg, key);
	}

	/**
	 * Finds the channel of the given generic control parameter, searching in the
	 * order limiter, compressor, expander, gain, and sends the new value.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val)
	{
		// Called by the parameter objects created in the constructor. idx is not reset between
		// searches; a match returns at once, so each later search only runs while idx is still -1.
		int idx = -1;
		for( int i = 0; i < dynaProcLimiterTh.length; i++ )
		{
			if( dynaProcLimiterTh[i] == source )
			{
				idx = i;
				break;
			}
		}

		if( idx != -1 )
		{
			// For example, a limiter value of 15 is sent as byte 20 - 15 = 5, the reverse of the
			// decoding in processMessage.
			setDynaProcChannel(idx, 2, (byte) (20 - val), IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
			return;
		}

		for( int i = 0; i < dynaProcCompTh.length; i++ )
		{
			if( dynaProcCompTh[i] == source )
			{
				idx = i;
				break;
			}
		}

		if( idx != -1 )
		{
			// For example, a compressor threshold of 50 is sent as byte 60 - 50 = 10.
			setDynaProcChannel(idx, 5, (byte) (60 - val), IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
			return;
		}

		for( int i = 0; i < dynaProcExpTh.length; i++ )
		{
			if( dynaProcExpTh[i] == source )
			{
				idx = i;
				break;
			}
		}

		if( idx != -1 )
		{
			// For example, an expander threshold of 50 is sent as byte 80 - 50 = 30.
			setDynaProcChannel(idx, 7, (byte) (80 - val), IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
			return;
		}

		for( int i = 0; i < dynaProcDynaGain.length; i++ )
		{
			if( dynaProcDynaGain[i] == source )
			{
				idx = i;
				break;
			}
		}

		if( idx != -1 )
		{
			// The gain is sent as the value itself, with no inversion, in byte 9.
			setDynaProcChannel(idx, 9, (byte) val, IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
			return;
		}
	}

	/**
	 * The base class gets the first chance at every key. Only keys it rejects that start with
	 * aDynProcModeRcpCH go to rcp200_setDynProcMode, and true is returned even if that method
	 * catches and logs an error.
	 */
	public boolean setParam(Object id, String type, Object newVal)
	{
		if( !super.setParam(id, type, newVal) )
		{
			if( id instanceof String )
			{
				String key = (String) id;
				if( key.startsWith("aDynProcModeRcpCH") )
				{
					rcp200_setDynProcMode(key,type,newVal);
					return true;
				}
			}
			// False tells the caller that this group does not handle the key.
			return false;
		}

		return true;
	}
	
	// START RCP-200 RELATED METHODS
	void rcp200_updateDynaProcMode(int idx, Map exMap)
	{
		// Publishes the current mode under a second key with a 1-based channel; for example,
		// channel 0 in card mode 2 becomes aDynProcModeRcpCH1 = 0. It is only called right after
		// processMessage has set the mode to a value from 0 to 3.
		try
		{
			// card mode to rcp mode: 0 => 2, 1 => 3, 2 => 0, other => 1
			int mode = dynaProcMode[idx];
			if( mode == 0 ) mode = 2;
			else if( mode == 1 ) mode = 3;
			else if( mode == 2 ) mode = 0;
			else mode = 1;
			
			// The channel number is shifted by one, so aDynProcModeRcpCH1 stands for channel 0.
			exMap.put("aDynProcModeRcpCH" + (idx + 1), ServiceConstants.IntegerParams[mode]);
		}
		catch( Exception e )
		{
			log.error("rcp200_updateDynaProcMode-",e);
		}
	}
	
	/**
	 * Parses the 1-based channel from the key's suffix and converts the value to a card mode. For
	 * example, aDynProcModeRcpCH3 with value 1 sets channel 2 to card mode 3. The mapping is its
	 * own inverse, so it agrees with rcp200_updateDynaProcMode.
	 */
	void rcp200_setDynProcMode(String key, String type, Object rcpVal)
	{
		try
		{
			// A suffix that is not a number throws NumberFormatException, which is caught and
			// logged below, and nothing is sent.
			String sch = key.substring("aDynProcModeRcpCH".length());
			int ch = Integer.parseInt(sch);
			// A value that is not an Integer throws ClassCastException, and a null value throws on
			// unboxing; both are caught and logged below.
			int val = (Integer) rcpVal;
			// rcp mode to card mode: 0 => 2, 1 => 3, 2 => 0, other => 1
			if( val == 0 ) val = 2;
			else if( val == 1 ) val = 3;
			else if( val == 2 ) val = 0;
			else val = 1;
	
			// Suffixes outside 1 to numberOfChannels are ignored without logging.
			if( ch > 0 && ch <= numberOfChannels )
			{
				// Goes through the same path as the per-channel mode handlers, so type handling
				// and the 0 to 3 bound come from getNewIntVal.
				setDynProcMode(ch - 1, type, new Integer(val));
			}
		}
		catch( Exception e )
		{
			log.error("rcp200_setDynProcMode-",e);
		}
	}
// END RCP-200 RELATED METHODS
}
