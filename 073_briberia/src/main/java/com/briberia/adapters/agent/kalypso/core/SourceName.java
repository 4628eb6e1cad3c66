/*
 * Holds one source record: a header word, the source ID in word 1, a name in words 2..13 and an
 * alias in words 14..19. init refreshes only the name and alias words and flags a change when any
 * of them differ.
 */
package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

public class SourceName extends ContributionPacket
{
	public static final int MESSAGE_SIZE = 20;

	// Define the position of each field	
	public static final short SOURCE_ID		= 1;


	public SourceName(int iBlockID, short iSourceID)
	{
		super(MESSAGE_SIZE);
		mMessageBuff = new short[MESSAGE_SIZE];
		// The header is 0xC0 ORed with the low four bits of the block ID.
		mMessageBuff[0] = (short) (0xC0 | (((short)(iBlockID) & 0x0F)));
		mMessageBuff[SOURCE_ID] = iSourceID;
		
		for(int iName = 2; iName < MESSAGE_SIZE ; iName++){
			mMessageBuff[iName] = 0;
		}
	}

	public boolean init(short[] iMesageBuff, int iSize)
	{
		boolean lReturn = false;
		// verify my size: don't count the packet ID
		if (iSize == (MESSAGE_SIZE-1))
		{
			initCurrentBuffer(iMesageBuff);
			invalidate();
			lReturn = true;

		}	
		return lReturn;
	}

	/**
	 * Words 0 and 1 are never overwritten, so the ID set at construction survives updates. This
	 * method only sets mChanged and never clears it.
	 */
	public void initCurrentBuffer( short [ ]	inewBuffer )
	{  
		boolean lChanged = false;
		for (int i = 2; i <MESSAGE_SIZE; ++i){
			if( mMessageBuff[i] != inewBuffer[i])
			{
				lChanged = true;
				mMessageBuff[i] = inewBuffer[i];
			
			}
		}
		if(!(isChanged()) && lChanged)
		{
			mChanged = true;
		}      
	}

	public short getSourceID() throws  ParameterException{
		return getField(SOURCE_ID);
	}

	public String getName()
	{
		String lName = new String("");

		// Stops at the first zero or negative word, so padding ends the name.
		for (int i=0; i<12; ++i)
		{
			if(mMessageBuff[i + 2] > 0)
				lName = lName.concat(""+(char)mMessageBuff[i + 2]);
			else
				break;
		}
		return lName;
	}
	
	public void setName(String iBuf)
	{
		// Names longer than 12 characters are ignored. Shorter ones are zero-padded, so "CAM1"
		// fills words 2..5 and zeroes words 6..13.
		if(iBuf.length() <= 12)
		{
			int i;
			for (i = 0; i<iBuf.length(); ++i)
			{
				mMessageBuff[i + 2]=(short)iBuf.toCharArray()[i];
			}
			for (int j = i; j<12; ++j)
			{
				mMessageBuff[j + 2]=0;
			}

		}
	}
	
	public String getAlias()
	{
		char lAlias[] = new char[6];
		
		for(int j = 0; j < 6 ; j++){
			lAlias[j] = (char)mMessageBuff[j + 14];
		}
		return String.valueOf(lAlias);
	}
}
