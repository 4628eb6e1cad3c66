/*
 * Wraps a small contribution packet with two input source words and a mode word after its header,
 * and refreshes its contents only from messages of matching size.
 */
package com.briberia.adapters.agent.kalypso.core;

public class StillStoreContribution extends ContributionPacket
{

private final static int KALYPSO_MESSAGE_SIZE = 4;
	
	//object names in agent
	public final static short INPUT_SOURCE_1	 	= 1;
	public final static short INPUT_SOURCE_2	 	= 2;
	public final static short MODE  												= 3;

	
	
	public StillStoreContribution(int iBlockID,int iMessageSize)
	{
		super(iMessageSize);

		short []	mMessageBuffer = new short[iMessageSize];
		// The header is 0xA0 ORed with the low four bits of the block ID.
		mMessageBuffer[0] = (short) (0xA0 | ((short)(iBlockID) & 0x0F));		
		mMessageBuff = mMessageBuffer;		
	}	
	public StillStoreContribution(int iBlockID)
	{
		this(iBlockID, KALYPSO_MESSAGE_SIZE);			
	}	
	/**
	 * With the default size of 4, init accepts only an iSize of 3.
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
}
