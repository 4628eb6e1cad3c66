/*
 * Runs its own thread, started by the constructor, which blocks on the reader and takes each
 * incoming message. It copies the message's command type into its old command type, which
 * doTimeout later relies on, and files the message by message type: 0 into the repetition list, 1
 * normal, 2 priority. The getters expose the three lists.
 */
package com.briberia.communicator;

import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTReader;

public class MTIncomingMessageDispatch implements Runnable
{
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger( MTIncomingMessageDispatch.class.getName() );
	private MTNormalList lnkMTPriorityList;
	private MTNormalList lnkMTNormalList;
	private MTRepetitionList lnkMTRepetitionList;
	private Thread messageThread;
	private MTReader queue;

	public MTIncomingMessageDispatch( MTReader _queue )
	{
		queue = _queue;
		// The priority and normal lists are both MTNormalList.
		lnkMTPriorityList = new MTNormalList();
		lnkMTNormalList = new MTNormalList();
		lnkMTRepetitionList = new MTRepetitionList();
		messageThread = new Thread( this, "MTIncomingMessageDispatch" );
		messageThread.start();
	}

	public void run()
	{
		MTMessageWrapper messWrap;
		for ( ;; )
		{
			try
			{
				messWrap = (MTMessageWrapper) queue.get();

				messWrap.setOld_CommandType( messWrap.getCommandType() );

				switch ( messWrap.getMessageType() )
				{
					case 0:
						lnkMTRepetitionList.addMessage( messWrap );
						break;
					case 1:
						lnkMTNormalList.addMessage( messWrap );
						break;
					case 2:
						lnkMTPriorityList.addMessage( messWrap );
						break;
					default:
						log.error( "Wrong Message Type" );
				}
			}
			catch ( InterruptedException ex )
			{
				// The loop never exits; an interrupt is logged and the thread keeps waiting for
				// messages.
				log.error( "run", ex );
			}
		}
	}

	public void forwardMessage( MTMessageWrapper messWrap )
	{
	}

	public MTNormalList getPriorityList()
	{
		return lnkMTPriorityList;
	}

	public MTNormalList getNormalList()
	{
		return lnkMTNormalList;
	}

	public MTRepetitionList getRepetitionList()
	{
		return lnkMTRepetitionList;
	}
}
