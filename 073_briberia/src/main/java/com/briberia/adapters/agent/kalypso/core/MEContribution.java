/*
 * Reads one contribution message whose words hold key, background and utility source IDs, plus
 * per-output bit fields saying which of those sources contribute. A caller gets an output's bit
 * field from getMEcontributionBitfield, which maps the output ID to a word index and reads that
 * word. It then passes the field to a per-source getter, which tests the matching bit (and, for
 * keys, the keyer-bus word too) before reading the source word. init replaces the shared buffer
 * contents from an incoming message, so every read reflects the last accepted message.
 */
package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

public class MEContribution extends ContributionPacket
{
//	 Public contribution IDs
	public static final int KALYPSO_MESSAGE_SIZE = 24;

	//object names in agent
	public static final short KEY_1_FILL_SOURCE	 	= 1;
	public static final short KEYER_BUSES_IN_USE	= 2;

	public static final short KEY_1_CUT_SOURCE	 	= 3;
	public static final short PGM_A_CONTRIBUTION 	= 4;

	public static final short KEY_2_FILL_SOURCE	 	= 5;
	public static final short PGM_B_CONTRIBUTION 	= 6;

	public static final short KEY_2_CUT_SOURCE	 	= 7;
	public static final short PGM_C_CONTRIBUTION 	= 8;

	public static final short KEY_3_FILL_SOURCE	 	= 9;
	public static final short PGM_D_CONTRIBUTION 	= 10;

	public static final short KEY_3_CUT_SOURCE	 	= 11;
	public static final short LAP_A_CONTRIBUTION 	= 12;

	public static final short KEY_4_FILL_SOURCE	 	= 13;
	public static final short LAP_B_CONTRIBUTION 	= 14;

	public static final short KEY_4_CUT_SOURCE	 	= 15;
	public static final short LAP_C_CONTRIBUTION 	= 16;

	public static final short A_SOURCE 			 	= 17;
	public static final short LAP_D_CONTRIBUTION 	= 18;

	public static final short B_SOURCE 			 	= 19;
	public static final short PVW_A_CONTRIBUTION 	= 20;

	public static final short UTILITY_1_SOURCE 		= 21;
	public static final short PVW_2_CONTRIBUTION 	= 22;

	public static final short UTILITY_2_SOURCE 		= 23;

	// bit field mask for the ME contribution fields
	public static final short BACKGROUND_A_MASK	 	= 0x0001;
	public static final short BACKGROUND_B_MASK	 	= 0x0002;
	public static final short UTIL_1_MASK		 	= 0x0004;
	public static final short UTIL_2_MASK		 	= 0x0008;

	/**
	 * Key bits 0x0010..0x0080 do not gate key reads on their own; a key also needs its fill or cut
	 * bit set in the KEYER_BUSES_IN_USE word.
	 */
	public static final short KEY_1_MASK		 	= 0x0010;
	public static final short KEY_2_MASK		 	= 0x0020;
	public static final short KEY_3_MASK		 	= 0x0040;
	public static final short KEY_4_MASK		 	= 0x0080;

	// bit field mask for keyers in use
	public static final short KEY1_FILL   		 	= 0x0001;
	/**
	 * In the KEYER_BUSES_IN_USE word each key owns two adjacent bits, fill then cut, so for key n
	 * the fill bit is 2(n-1) and the cut bit is 2(n-1)+1.
	 */
	public static final short KEY1_CUT    		 	= 0x0002;
	public static final short KEY2_FILL   			= 0x0004;
	public static final short KEY2_CUT    			= 0x0008;
	public static final short KEY3_FILL   			= 0x0010;
	public static final short KEY3_CUT    			= 0x0020;
	public static final short KEY4_FILL   			= 0x0040;
	public static final short KEY4_CUT    			= 0x0080;

	/**
	 * Stamps the header as 0x80 ORed with the low four bits of the block ID, so block 5 gives 0x85
	 * and block 0x13 gives 0x83.
	 */
	protected MEContribution(int iBlockID, int iMessageSize)
	{
		super(iMessageSize);

		short []	mMessageBuffer = new short[iMessageSize];
		// set the contribution ID.
		mMessageBuffer[0] = (short) (0x80 | ((short)(iBlockID) & 0x0F));
		mMessageBuff = mMessageBuffer;
	}
	
	/**
	 * Uses the default 24-word layout: one header word plus 23 data words.
	 */
	protected MEContribution(int iBlockID){
		this(iBlockID,KALYPSO_MESSAGE_SIZE);
	}

	/**
	 * Accepts a message only when its size equals the buffer length minus the header word, for
	 * example 23 for the default buffer. Any other size returns false without touching the buffer.
	 */
	public boolean init(short[] iMesageBuff, int iSize)
	{
		// verify my size: don't count the packet ID
		if (iSize == mMessageBuff.length - 1)
		{
			initCurrentBuffer(iMesageBuff);
			invalidate();
			return true;
		}	
		return false;
	}


	/**
	 * The output ID picks a word index, and that word is read. An unmapped output ID yields index
	 * -1, which is passed to getField as it is.
	 */
	public short getMEcontributionBitfield(short iMEID) throws  ParameterException
	{
		return getField(getIndexOfMEContributionSourceID(iMEID));
	}
	
	/**
	 * Tests only bit 0x0001 of the output's field; it does not check what the A_SOURCE word holds.
	 */
	public boolean isBckASourceIDUsed(short iMEID) throws  ParameterException{
		short lField = getMEcontributionBitfield(iMEID);
		
		boolean lReturn = false;
		if( ( lField & BACKGROUND_A_MASK) == BACKGROUND_A_MASK){
			lReturn = true;
		}
		return lReturn;
	}
	
	public boolean isBckBSourceIDUsed(short iMEID) throws  ParameterException{
		short lField = getMEcontributionBitfield(iMEID);
		
		boolean lReturn = false;
		if( ( lField & BACKGROUND_B_MASK) == BACKGROUND_B_MASK){
			lReturn = true;
		}
		return lReturn;
	}

	
	/**
	 * The selectors are 20000..20003 for background A, background B, utility 1 and utility 2;
	 * 20004..20007 for the fill of keys 1..4; and 20008..20011 for the cut of keys 1..4. A
	 * selector outside that range returns 0, while a selected but unused source returns -1.
	 */
	public short getMeContributionSourceID(short iMEID, int iSource) throws  ParameterException
	{
		short lField = getMEcontributionBitfield(iMEID);
		
		switch(iSource){
		case 20000:{
			return getBckASourceID(lField);
		}
		case 20001:{
			return getBckBSourceID(lField);
		}
		case 20002:{
			return getUtil1SourceID(lField);
		}
		case 20003:{
			return getUtil2SourceID(lField);
		}
		case 20004:{
			return getKey1FillSourceID(lField);
		}
		case 20005:{
			return getKey2FillSourceID(lField);			
		}
		case 20006:{
			return getKey3FillSourceID(lField);
		}
		case 20007:{
			return getKey4FillSourceID(lField);
		}
		case 20008:{
			return getKey1CutSourceID(lField);
		}
		case 20009:{
			return getKey2CutSourceID(lField);
		}
		case 20010:{
			return getKey3CutSourceID(lField);
		}
		case 20011:{
			return getKey4CutSourceID(lField);
			
		}
		default:{
			return 0;
		}
		}
		
	}
	
	/**
	 * Returns the A result when it is neither 0 nor -1, otherwise the B result when that is
	 * nonzero, otherwise -1.
	 */
	public short getBckSourceID(int iMEBitField) throws  ParameterException
	{
	    // Both getters run even when A wins. Examples: A=4, B=7 gives 4; A=-1, B=7 gives 7; A=0,
	    // B=0 gives -1.
	    short lSourceID = -1;
	    
	    short idA  = getBckASourceID(iMEBitField);
	    short idB  = getBckBSourceID(iMEBitField);
	    
	    if(idA != -1 && idA != 0)
	    {
	        lSourceID = idA;
	    }

	    else if(idB != 0)
	    {
	        lSourceID = idB;
	    }
	    
	    return lSourceID;
	}
	
	/**
	 * Reads the A_SOURCE word only when bit 0x0001 is set; otherwise it returns -1 without
	 * reading. The cast to short keeps only the low 16 bits of the argument.
	 */
	public short getBckASourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lSourceID = -1;
		if( (lField & BACKGROUND_A_MASK) == BACKGROUND_A_MASK)
		{
			lSourceID = getField(A_SOURCE);
		}
		
		return lSourceID;
	}
	
	/**
	 * Follows the background A rule, using bit 0x0002 and the B_SOURCE word.
	 */
	public short getBckBSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lSourceID = -1;
		if( (lField & BACKGROUND_B_MASK) == BACKGROUND_B_MASK)
		{
			lSourceID = getField(B_SOURCE);
		}
		
		return lSourceID;
	}

	/**
	 * Follows the same rule with bit 0x0004 and UTILITY_1_SOURCE; utility 2 uses bit 0x0008 and
	 * UTILITY_2_SOURCE.
	 */
	public short getUtil1SourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		short lSourceID = -1;
		if( (lField & UTIL_1_MASK) == UTIL_1_MASK)
		{
			lSourceID = getField(UTILITY_1_SOURCE);
		}
		
		return lSourceID;
	}
	
	public short getUtil2SourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lSourceID = -1;
		if( (lField & UTIL_2_MASK) == UTIL_2_MASK)
		{
			lSourceID = getField(UTILITY_2_SOURCE);
		}
		
		return lSourceID;
	}
	
	/**
	 * Reports a source only when the output's key bit and the key's cut or fill bit in
	 * KEYER_BUSES_IN_USE are both set. For example, field 0x0010 with keyer word 0x0002 returns
	 * KEY_1_CUT_SOURCE here, but the key 1 fill getter returns -1.
	 */
	public short getKey1CutSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		// The keyer word is read on every call, even when the key bit is clear.
		short lkeyerField =getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_1_MASK) == KEY_1_MASK)&&
				((lkeyerField & KEY1_CUT  ) == KEY1_CUT  ))
		{
			lSourceID = getField(KEY_1_CUT_SOURCE);
		}

		return lSourceID;
	}
	
	public short getKey1FillSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_1_MASK) == KEY_1_MASK)&&
				((lkeyerField & KEY1_FILL ) == KEY1_FILL ))
		{
			lSourceID = getField(KEY_1_FILL_SOURCE);
		}

		return lSourceID;
	}
	
	public short getKey2CutSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_2_MASK) == KEY_2_MASK)&&
				((lkeyerField & KEY2_CUT  ) == KEY2_CUT  ))
		{
			lSourceID = getField(KEY_2_CUT_SOURCE);
		}

		return lSourceID;
	}
	
	public short getKey2FillSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_2_MASK) == KEY_2_MASK)&&
				((lkeyerField & KEY2_FILL ) == KEY2_FILL ))
		{
			lSourceID = getField(KEY_2_FILL_SOURCE);
		}
		
		return lSourceID;
	}
	
	public short getKey3CutSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_3_MASK) == KEY_3_MASK)&&
				((lkeyerField & KEY3_CUT  ) == KEY3_CUT  ))
		{
			lSourceID = getField(KEY_3_CUT_SOURCE);
		}

		return lSourceID;
	}
	
	public short getKey3FillSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_3_MASK) == KEY_3_MASK)&&
				((lkeyerField & KEY3_FILL ) == KEY3_FILL ))
		{
			lSourceID = getField(KEY_3_FILL_SOURCE);
		}
		
		return lSourceID;
	}
	
	public short getKey4CutSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_4_MASK) == KEY_4_MASK)&&
				((lkeyerField & KEY4_CUT  ) == KEY4_CUT  ))
		{
			lSourceID = getField(KEY_4_CUT_SOURCE);
		}

		return lSourceID;
	}
	
	public short getKey4FillSourceID(int iMEBitField) throws  ParameterException
	{
		short lField = (short)iMEBitField;
		
		short lkeyerField = getField(KEYER_BUSES_IN_USE);
		short lSourceID = -1;

		if( ((lField & KEY_4_MASK) == KEY_4_MASK)&&
				((lkeyerField & KEY4_FILL ) == KEY4_FILL ))
		{
			lSourceID = getField(KEY_4_FILL_SOURCE);
		}
		
		return lSourceID;
	}
	
	// For Indexing the bit field. ME must exist.
		public short getIndexOfMEContributionSourceID(short iMEID)
		{
			// Output IDs 93..116 form four runs of six, and the position within a run picks the
			// word. For example, 93, 99, 105 and 111 all map to PGM_A_CONTRIBUTION, and 98 maps to
			// PVW_2_CONTRIBUTION. Any other ID leaves -1.
			short lIndex = -1;
			if( (iMEID == 93) ||
					(iMEID == 99) ||
					(iMEID == 105) ||
					(iMEID == 111))
			{
				lIndex = PGM_A_CONTRIBUTION;
			}

			else if((iMEID == 94) ||
					(iMEID == 100) ||
					(iMEID == 106) ||
					(iMEID == 112))
			{
				lIndex = PGM_B_CONTRIBUTION;
			}
			else if((iMEID == 95) ||
					(iMEID == 101) ||
					(iMEID == 107) ||
					(iMEID == 113))
			{
				lIndex = PGM_C_CONTRIBUTION;
			}
			else if((iMEID == 96) ||
					(iMEID == 102) ||
					(iMEID == 108) ||
					(iMEID == 114))
			{
				lIndex = PGM_D_CONTRIBUTION;
			}

			else if((iMEID == 97) ||
					(iMEID == 103) ||
					(iMEID == 109) ||
					(iMEID == 115))
			{
				lIndex = PVW_A_CONTRIBUTION;
			}
			else if((iMEID == 98) ||
					(iMEID == 104) ||
					(iMEID == 110) ||
					(iMEID == 116))
			{
				lIndex = PVW_2_CONTRIBUTION;
			}
		
			return lIndex;
		}
		
	// Some utility for the log
	public static String getSourcebit(short fiels){
		// Uses the same selector values as getMeContributionSourceID. Here 20012 and 20013 also
		// have names, while that method returns 0 for them.
		switch(fiels){
		case 20000:{
			return "BACKGROUND_A_MASK";
		}
		case 20001:{
			return "BACKGROUND_B_MASK";
		}
		case 20002:{
			return "BACKGROUND_UTIL1_MASK";
		}
		case 20003:{
			return "BACKGROUND_UTIL2_MASK";
		}
		case 20004:{
			return "KEY1_FILL_MASK";
		}
		case 20005:{
			return "KEY2_FILL_MASK";			
		}
		case 20006:{
			return "KEY3_FILL_MASK";
		}
		case 20007:{
			return "KEY4_FILL_MASK";
		}
		case 20008:{
			return "KEY1_CUT_MASK";
		}
		case 20009:{
			return "KEY2_CUT_MASK";
		}
		case 20010:{
			return "KEY3_CUT_MASK";
		}
		case 20011:{
			return "KEY4_CUT_MASK";
		}
		case 20012:{
			return "UTIL3_MASK";
		}
		case 20013:{
			return "UTIL4_MASK";
		}

		}
		return "Unknown";
	}
}
