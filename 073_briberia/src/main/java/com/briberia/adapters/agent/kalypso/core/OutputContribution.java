package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.io.Serializable;

/**
 * Output contribution packet with a header word plus ten fields, so init expects a payload of 10
 * words.
 */
public class OutputContribution extends ContributionPacket implements Serializable
{
//	 Public contribution IDs
	public final static int MESSAGE_SIZE = 11;

	//object names in agent
	public final static short OUTPUT_SOURCE_1	 = 1;
	public final static short MODE	 		= 2;
	public final static short OUTPUT_SOURCE_2	 = 3;
	public final static short ON_AIR	 		= 4;
	public final static short OUTPUT_SOURCE_3    = 5;
	public final static short OUTPUT_SOURCE_4    = 6;
	public final static short OUTPUT_SOURCE_5    = 7;
	public final static short OUTPUT_SOURCE_6    = 8;
	public final static short OUTPUT_SOURCE_7    = 9;
	public final static short OUTPUT_SOURCE_8    = 10;
	
	// Construct a non valid input contribution
	OutputContribution(int iBlockID)
	{
		super(MESSAGE_SIZE);

		short []	mMessageBuffer = new short[MESSAGE_SIZE];
		// set the contribution ID.
		mMessageBuffer[0] = (short) (0xB0 | ((short)(iBlockID) & 0x0F));
		mMessageBuff = mMessageBuffer;
	}

	public boolean init(short[] iMesageBuff, int iSize) {
		// verify my size: don't count the packet ID
		if (iSize == MESSAGE_SIZE - 1) {
			initCurrentBuffer(iMesageBuff);
			invalidate();
			return true;
		}
		return false;
	}

	// Get the source ID for one of our outputs
	public int getSourceID(int iSource) throws ParameterException{
		return getField(getInternIndexOf(iSource));
	}
//  internal index
	public short getInternIndexOf(int iSource) {
		// Outputs 1 and 2 sit at positions 1 and 3, on either side of MODE. Outputs 3 to 8 are
		// consecutive at positions 5 to 10. Any other output number returns -1.
		switch(iSource){
		case 1:{return OUTPUT_SOURCE_1;}
		case 2:{return OUTPUT_SOURCE_2;}
		case 3:{return OUTPUT_SOURCE_3;}
		case 4:{return OUTPUT_SOURCE_4;}
		case 5:{return OUTPUT_SOURCE_5;}
		case 6:{return OUTPUT_SOURCE_6;}
		case 7:{return OUTPUT_SOURCE_7;}
		case 8:{return OUTPUT_SOURCE_8;}
		}	
		return -1;
	}
}
