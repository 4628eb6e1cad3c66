/*
 * Discovers the frames reachable over one port and address, keeps one frame object and one
 * MTFrameService for each discovered frame, and routes incoming replies to them. discover() queues
 * discovery requests (command type 4) for frame types 3, 2 and 4. update() dispatches on command
 * type. A discovery reply registers the frame and starts state polling, state replies are split
 * into per-slot chunks, and timeouts are retried or lead to rediscovery. Card commands return the
 * card's writer when the tokens match. stopAll() sets standby, stops and forgets every frame and
 * service, and makes update() ignore everything until the next discover().
 */
package com.briberia.communicator;

import com.briberia.icontrol.device.MTCard;
import com.briberia.icontrol.device.MTFrame;
import com.briberia.icontrol.device.MTQuartet;
import com.briberia.icontrol.device.MTQuartet2;
import com.briberia.icontrol.device.MTSlot;
import com.briberia.icontrol.device.MTSymphonie;
import com.briberia.icontrol.gsm.device.MTGSMWriter;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.service.MTFrameService;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MTWriter;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class MTImagingProtocolController
{
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger( MTImagingProtocolController.class.getName() );
	/**
	 * Outgoing writer for every discovery, state poll and retry this class builds. It is also
	 * handed to each frame it creates.
	 */
	private MTWriter incom_w;
	/**
	 * Has '/' replaced by '_' in the constructor. It is used in discovery tokens and to load
	 * MTParseConfig.
	 */
	private String comName = "";
	private String ip = "";
	/**
	 * Frame objects keyed by Integer frame address, one map per frame type: 3 here, 4 in
	 * hashQuartet2, 2 in hashQuartet.
	 */
	private Map hashSymphonie = new HashMap();
	private Map hashQuartet2 = new HashMap();
	private Map hashQuartet = new HashMap();
	/**
	 * Service for each frame address, added together with its frame in doAllID and stopped and
	 * removed with it in removeFrame and stopAll.
	 */
	private Map hashFrameServiceSymphonie = new HashMap();
	private Map hashFrameServiceQuartet2 = new HashMap();
	private Map hashFrameServiceQuartet = new HashMap();
	private MTSpaceWriter space;
	private Object lock = new Object();

	/**
	 * Set by stopAll and cleared by discover. While set, update() returns null without acting, and
	 * setUsedParams takes effect.
	 */
	private boolean standby = false;

	public MTImagingProtocolController( MTWriter _mtq, String _comName, String _ip )
	{
		incom_w = _mtq;
		ip = _ip;
		comName = _comName.replace( '/', '_' );

		try
		{
			// If this constructor throws, space stays null and is still passed to every frame
			// created later.
			space = new MTGSMWriter();
		}
		catch ( Exception exc )
		{
			log.error( "<init>", exc );
		}
	}

	/**
	 * Only applies between stopAll and the next discover. Unlike the constructor, it stores the
	 * com name without replacing '/'.
	 */
	public void setUsedParams( String _com, String _ip )
	{
		if ( standby )
		{
			comName = _com;
			ip = _ip;
		}
	}

	public void discover()
	{
		log.info( "discover" );
		standby = false;

		/* send discovery messages  */
		try
		{
			// Config is re-read on every discover call.
			MTParseConfig config = new MTParseConfig( comName );

			long time = System.currentTimeMillis();

			int id = 0;

			MTMessageWrapper xx;

			// First things first, all the symphonie frames!

			if ( config.getSymphonieID().size() != 0 )
			{
				// either we limit ourselves to the config values
				for ( int i = 0; i < config.getSymphonieID().size(); i++ )
				{
					Integer tempInt = (Integer) config.getSymphonieID().elementAt( i );
					id = tempInt.intValue();
					xx = getDiscoveryMessage( 3, id );
					// Overrides the 1000 ms due time set by getDiscoveryMessage; every request in
					// one discover call is due 150 ms after the same start time.
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}
			else if ( config.getQuartetID().size() == 0 )
			{
				// or we send all symphonie frame discovery messages
				for ( int i = 0; i < 16; i++ )
				{
					// No symphonie and no quartet IDs configured: sweep symphonie addresses 0 to
					// 15.
					xx = getDiscoveryMessage( 3, i );
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}
			else if ( config.getQuartet2ID().size() == 0 )
			{
				// Reached when no symphonie IDs but some quartet IDs are configured; the full
				// sweep then happens only if no quartet2 IDs are configured. Example: quartet [1,
				// 2] and quartet2 empty sends symphonie 0 to 15, while a non-empty quartet2 list
				// sends no symphonie requests.
				for ( int i = 0; i < 16; i++ )
				{
					xx = getDiscoveryMessage( 3, i );
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}

			// Now all the quartet frames !

			if ( config.getQuartetID().size() != 0 )
			{
				log.info( "discover - send specific discovery messages..." );
				// either we limit ourselves to the config values
				for ( int i = 0; i < config.getQuartetID().size(); i++ )
				{
					Integer tempInt = (Integer) config.getQuartetID().elementAt( i );
					id = tempInt.intValue();
					// Same rule as the symphonie block with the roles swapped: configured IDs if
					// any; otherwise a sweep when the symphonie list is empty, or when it is not
					// but the quartet2 list is.
					xx = getDiscoveryMessage( 2, id );
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}
			else if ( config.getSymphonieID().size() == 0 )
			{
				log.info( "discover - send all discovery messages ..." );
				// or we send all quartet frame discovery messages
				for ( int i = 0; i < 16; i++ )
				{
					xx = getDiscoveryMessage( 2, i );
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}
			else if ( config.getQuartet2ID().size() == 0 )
			{
				log.info( "discover - send all discovery messages ..." );
				for ( int i = 0; i < 16; i++ )
				{
					xx = getDiscoveryMessage( 2, i );
					xx.setDueTime( time + 150 );
					incom_w.send( xx );
				}
			}

			// Now all the quartet2 frames !
			for ( int i = 0; i < 16; i++ )
			{
				// Quartet2 addresses 0 to 15 are always swept; the configured quartet2 list only
				// affects the two blocks above.
				xx = getDiscoveryMessage( 4, i );
				xx.setDueTime( time + 150 );
				incom_w.send( xx );
			}
		}
		catch ( Exception exc )
		{
			// An exception aborts the remaining sends; requests already sent stay queued.
			log.error( "discover", exc );
		}
	}

	public void stopAll()
	{
		// Each type's stop loop and each clear has its own try. A failure in one map therefore
		// still lets the others be stopped and cleared. An exception inside a loop skips the rest
		// of that map, which is then cleared anyway.
		synchronized ( lock )
		{
			standby = true;
			MTSymphonie symph = null;
			MTQuartet2 quartet2 = null;
			MTQuartet quartet = null;
			MTFrameService service = null;
			Object[] f;

			try
			{
				// Snapshot of the values, so stopping a frame cannot disturb the iteration.
				f = hashSymphonie.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					symph = (MTSymphonie) f[ i ];
					symph.stopAllServices();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				hashSymphonie.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				f = hashQuartet2.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					quartet2 = (MTQuartet2) f[ i ];
					quartet2.stopAllServices();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				hashQuartet2.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				f = hashQuartet.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					quartet = (MTQuartet) f[ i ];
					quartet.stopAllServices();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll - ignored exception", exc );
			}
			try
			{
				hashQuartet.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				// Services are stopped only after all frames have been told to stop.
				f = hashFrameServiceSymphonie.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					service = (MTFrameService) f[ i ];
					service.stopService();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll - ignored exception", exc );
			}
			try
			{
				hashFrameServiceSymphonie.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				f = hashFrameServiceQuartet2.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					service = (MTFrameService) f[ i ];
					service.stopService();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll - ignored exception", exc );
			}
			try
			{
				hashFrameServiceQuartet2.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
			try
			{
				f = hashFrameServiceQuartet.values().toArray();
				for ( int i = 0; i < f.length; i++ )
				{
					service = (MTFrameService) f[ i ];
					service.stopService();
				}
			}
			catch ( Exception exc )
			{
				log.error( "stopAll - ignored exception", exc );
			}
			try
			{
				hashFrameServiceQuartet.clear();
			}
			catch ( Exception exc )
			{
				log.error( "stopAll", exc );
			}
		}
	}

	/**
	 * Returns a card's writer only for card command types 1, 2, 3 and 8, and only when getToken
	 * matches the message token. Every other handled type is processed here and yields null, and
	 * unknown types are ignored.
	 */
	public MTWriter update( MTMessageWrapper messWrap )
	{
		if ( standby )
		{
			return null;
		}
		switch ( messWrap.getCommandType() )
		{
			case 2:
			case 3:
			case 8:
			case 1:
				// card messages go to the card's writer only when the token still matches
				if ( getToken( messWrap ).equals( messWrap.getToken() ) )
				{
					return getCardWriter( messWrap );
				}
				break;
			case 4: // doAllID
				doAllID( messWrap );
				break;
			case 5: // doAllStates
				doAllStates( messWrap );
				break;
			case 7: // doID
				doID( messWrap );
				break;
			case 10000: // doTimeout
				doTimeout( messWrap );
				break;
		}
		return null;
	}

	/**
	 * Handles a discovery reply. A null message just re-sends a fresh discovery. Otherwise it
	 * re-polls state and registers the frame if it is new and its doAllID accepts the reply.
	 */
	protected void doAllID( MTMessageWrapper mW )
	{
		try
		{
			if ( mW.getMessage() == null )
			{
				log.error( "doAllID - message null" );
				incom_w.send( getDiscoveryMessage( mW.getFrameType(), mW.getFrameAddress() ) );
				return;
			}
			log.info( "doAllID - pending " + mW.pending );
			// Counts 0, 1 and 2 each send a new discovery carrying count + 1; only a message whose
			// pending count is at least 3 goes on to registration.
			if ( mW.pending < 3 )
			{
				MTMessageWrapper temp = getDiscoveryMessage( mW.getFrameType(), mW.getFrameAddress() );
				temp.pending = mW.pending + 1;
				incom_w.send( temp );
				return;
			}
			// The state poll is sent before registration and for every frame type, including
			// unknown ones.
			sendAllStates( mW );

			Integer frameAddressInteger = new Integer( mW.getFrameAddress() );

			// SYMPHONIE

			if ( mW.getFrameType() == 3 )
			{
				MTSymphonie symph;
				if ( hashSymphonie.containsKey( frameAddressInteger ) )
				{
					symph = (MTSymphonie) hashSymphonie.get( frameAddressInteger );
				}
				else
				{
					// A new frame is stored only when its doAllID returns true; otherwise it is
					// dropped, and the next reply creates another.
					symph = new MTSymphonie( mW, comName, space, ip, incom_w );
				}
				MTQueue queue = new MTQueue();
				if ( !hashSymphonie.containsKey( frameAddressInteger ) )
				{
					// For a new frame the queue is attached before doAllID and then shared with
					// the MTFrameService created on registration.
					symph.setFrameServiceQueue( queue );
				}
				if ( symph.doAllID( mW ) )
				{
					if ( !hashSymphonie.containsKey( frameAddressInteger ) )
					{
						hashSymphonie.put( frameAddressInteger, symph );
						MTFrameService service = new MTFrameService( symph, queue );
						hashFrameServiceSymphonie.put( frameAddressInteger, service );
					}
				}
			}
			else if ( mW.getFrameType() == 4 )
			{
				MTQuartet2 quart2;
				if ( hashQuartet2.containsKey( frameAddressInteger ) )
				{
					quart2 = (MTQuartet2) hashQuartet2.get( frameAddressInteger );
				}
				else
				{
					quart2 = new MTQuartet2( mW, comName, space, ip, incom_w );
				}
				MTQueue queue = new MTQueue();
				if ( !hashQuartet2.containsKey( frameAddressInteger ) )
				{
					quart2.setFrameServiceQueue( queue );
				}
				if ( quart2.doAllID( mW ) )
				{
					if ( !hashQuartet2.containsKey( frameAddressInteger ) )
					{
						hashQuartet2.put( frameAddressInteger, quart2 );
						MTFrameService service = new MTFrameService( quart2, queue );
						hashFrameServiceQuartet2.put( frameAddressInteger, service );
					}
				}
			}
			else if ( mW.getFrameType() == 2 )
			{
				MTQuartet quart;
				if ( hashQuartet.containsKey( frameAddressInteger ) )
				{
					quart = (MTQuartet) hashQuartet.get( frameAddressInteger );
				}
				else
				{
					quart = new MTQuartet( mW, comName, space, ip, incom_w );
				}
				// Unlike types 3 and 4, a new quartet gets its queue only after doAllID succeeds.
				if ( quart.doAllID( mW ) )
				{
					if ( !hashQuartet.containsKey( frameAddressInteger ) )
					{
						hashQuartet.put( frameAddressInteger, quart );
						MTQueue queue = new MTQueue();
						quart.setFrameServiceQueue( queue );
						MTFrameService service = new MTFrameService( quart, queue );
						hashFrameServiceQuartet.put( frameAddressInteger, service );
					}
				}
			}
			else
			{
				log.info( "doAllID - Unknown frame type!!! = " + mW.getFrameType() );
			}
		}
		catch ( RemoteException ex )
		{
			// Only RemoteException is caught here; other exceptions reach the caller of update.
			log.error( "doAllID", ex );
		}
	}

	/**
	 * Expects doAllID to have registered the frame for this address already; the looked-up frame
	 * is used without a null check.
	 */
	protected void doID( MTMessageWrapper mW )
	{
		if ( mW.getMessage() == null )
		{
			log.info( "doID - message null" );
			return;
		}
		if ( mW.getFrameType() == 3 )
		{
			MTSymphonie symph = getSymphonie( mW );
			symph.doID( mW );
		}
		else if ( mW.getFrameType() == 4 )
		{
			MTQuartet2 quart2 = getQuartet2( mW );
			quart2.doID( mW );
		}
		else if ( mW.getFrameType() == 2 )
		{
			MTQuartet quart = getQuartet( mW );
			quart.doID( mW );
		}
	}

	protected void doTimeout( MTMessageWrapper mw )
	{
		if ( log.isDebugEnabled() )
			log.debug( "doTimeout - type=" + mw.getFrameType() + " address=" + mw.getFrameAddress() );
		int retry;
		// The old command type is the one recorded by MTIncomingMessageDispatch before dispatch. A
		// timed-out discovery is replaced by a fresh request with no retry limit.
		if ( mw.getOld_CommandType() == 4 )
		{
			incom_w.send( getDiscoveryMessage( mw.getFrameType(), mw.getFrameAddress() ) );
			return;
		}
		// Below 5 the same wrapper is re-sent with retry + 1 and its original command type
		// restored. A message with retry 0 is therefore retried until it times out with retry 5.
		retry = mw.getRetry();
		if ( retry == 5 )
		{
			// After the last retry, a state poll (5) triggers rediscovery and removal of the
			// frame. removeFrame keeps the frame when sendStopMessage returns true.
			if ( mw.getOld_CommandType() == 5 )
			{
				log.info( "Rediscovering: " + mw.getFrameType() + " " + mw.getFrameAddress() );
				incom_w.send( getDiscoveryMessage( mw.getFrameType(), mw.getFrameAddress() ) );

				if ( mw.getFrameType() == 3 )
				{
					removeSymphonie( mw );
				}
				else if ( mw.getFrameType() == 4 )
				{
					removeQuartet2( mw );
				}
				else if ( mw.getFrameType() == 2 )
				{
					removeQuartet( mw );
				}
				log.info( "doTimeout - " + mw.getToken() + "----" );
			}
			else
			{
				// A card command (1, 2 or 3) whose token still matches is delivered to the card's
				// writer, still carrying command type 10000.
				if ( getToken( mw ).equals( mw.getToken() ) && ( mw.getOld_CommandType() == 2 || mw.getOld_CommandType() == 3 || mw.getOld_CommandType() == 1 ) )
				{
					MTWriter mtw = getCardWriter( mw );
					if ( mtw != null )
					{
						mtw.send( mw );
					}
				}
			}
		}
		else
		{
			retry++;
			mw.setRetry( retry );
			mw.setCommandType( mw.getOld_CommandType() );
			incom_w.send( mw );
		}
	}

	/**
	 * Re-arms the state poll first, using this reply's data as its comparator, and then applies
	 * the changes.
	 */
	protected void doAllStates( MTMessageWrapper mw )
	{
		sendAllStates( mw );
		try
		{
			byte[] data = mw.getMessage();
			if ( data == null )
			{
				log.info( "doAllStates - data null" );
				return;
			}
			// Layout: byte 0 is the number of changes, then for each change a slot address byte, a
			// length byte and that many data bytes. Example: {2, 1, 2, a, b, 3, 1, c} gives slot 1
			// [a, b] and slot 3 [c]. Bytes are signed, so a count of 128 or more reads as negative
			// and the loop does not run.
			int changes = data[ 0 ];
			if ( changes == 0 )
			{
				log.debug( "doAllStates - No changes in allStates message!" );
				return;
			}
			int index = 1;
			if ( data.length < 2 )
			{
				log.info( "doAllStates - data.length < 2" );
				return;
			}
			log.debug( "doAllStates" );
			for ( int i = 0; i < changes; i++ )
			{
				int slotAddress = data[ index++ ];
				int numberOfBytes = data[ index++ ];
				byte[] cardData = new byte[ numberOfBytes ];
				// A length past the end of the array throws, and the exception is caught below, so
				// the remaining changes are skipped.
				System.arraycopy( data, index, cardData, 0, cardData.length );
				if ( mw.getFrameType() == 3 )
				{
					MTSymphonie symph = getSymphonie( mw );
					// index is still the offset of cardData within data here; it advances only
					// after dispatch.
					symph.doAllStates( mw, cardData, index, numberOfBytes, slotAddress );
				}
				else if ( mw.getFrameType() == 4 )
				{
					MTQuartet2 quart2 = getQuartet2( mw );

					// Boolean.getBoolean reads the system property icontrol.solo. When it is
					// "true", only slots below 4 reach a quartet2 frame.
					if ( slotAddress < 4 || !( Boolean.getBoolean( "icontrol.solo" ) ) )
					{
						quart2.doAllStates( mw, cardData, index, numberOfBytes, slotAddress );
					}
				}
				else if ( mw.getFrameType() == 2 )
				{
					MTQuartet quart = getQuartet( mw );
					quart.doAllStates( mw, cardData, index, numberOfBytes, slotAddress );
				}
				else if ( mw.getFrameType() == 1 )
				{
				}
				index += numberOfBytes;
			}
		}
		catch ( Exception exc )
		{
			log.error( "doAllStates", exc );
		}
	}

	/**
	 * Builds the repeating state poll: command type 5 and message type 0, which
	 * MTIncomingMessageDispatch puts on the repetition list. It is due in 450 ms with priority 20
	 * and sensibility 500.
	 */
	protected void sendAllStates( MTMessageWrapper _mw )
	{
		MTMessageWrapper mw = new MTMessageWrapper();
		mw.setToken( _mw.getToken() );
		mw.setMessageType( 0 );
		mw.setCommandType( 5 );
		mw.setFrameType( _mw.getFrameType() );
		mw.setFrameAddress( _mw.getFrameAddress() );
		switch ( _mw.getFrameType() )
		{
			case 3:
			case 4:
				// Frame types 3 and 4 are polled with slot address 255; all other types use slot
				// 0.
				mw.setSlotAddress( 255 );
				break;
			default:
				mw.setSlotAddress( 0 );
				break;
		}
		byte[] data = _mw.getMessage();

		// Only a state reply (command type 5) passes on its data copy and remove counter.
		// Discovery replies from doAllID get a comparator of 5 zero bytes.
		if ( (data != null) && (_mw.getCommandType() == 5) )
		{
			byte[] _data = new byte[ data.length ];
			System.arraycopy( data, 0, _data, 0, data.length );
			mw.setComparator( _data );
			mw.setRemoveCounter( _mw.getRemoveCounter() );
		}
		else
		{
			mw.setComparator( new byte[ 5 ] );
		}
		mw.setStarvationFactor( 1 );

		long time = System.currentTimeMillis();
		mw.setTimeStamp( new Timestamp( time ) );
		long dueTime = time + 450;

		mw.setDueTime( dueTime );
		mw.setPriority( 20 );
		mw.sensibility = 500;

		incom_w.send( mw );
	}

	/**
	 * The token comes from MTFrame.getTokenHead for this type, address, ip and comName. It is due
	 * in 1000 ms at priority 10, which is looser than the state poll.
	 */
	public MTMessageWrapper getDiscoveryMessage( int frameType, int frameAddress )
	{
		MTMessageWrapper xx = new MTMessageWrapper();

		String token = MTFrame.getTokenHead( frameType, frameAddress, ip, comName );
		xx.setToken( token );
		xx.setFrameType( frameType );
		xx.setFrameAddress( frameAddress );
		xx.setCommandType( 4 );

		xx.setMessageType( 0 );
		xx.setStarvationFactor( 5 );
		xx.sensibility = 10000;
		xx.setSlotAddress( 0 );
		long time = System.currentTimeMillis();
		xx.setTimeStamp( new Timestamp( time ) );
		xx.setDueTime( time + 1000 );

		xx.setPriority( 10 );
		return xx;
	}

	private MTSymphonie getSymphonie( MTMessageWrapper mW )
	{
		return (MTSymphonie) hashSymphonie.get( new Integer( mW.getFrameAddress() ) );
	}

	private MTQuartet2 getQuartet2( MTMessageWrapper mW )
	{
		return (MTQuartet2) hashQuartet2.get( new Integer( mW.getFrameAddress() ) );
	}

	private MTQuartet getQuartet( MTMessageWrapper mW )
	{
		return (MTQuartet) hashQuartet.get( new Integer( mW.getFrameAddress() ) );
	}

	private void removeFrame( MTMessageWrapper mW, Map frames, Map frameServices )
	{
		Integer frameAddressInteger = new Integer( mW.getFrameAddress() );
		MTFrame frame = (MTFrame) frames.get( frameAddressInteger );
		// The frame is removed only when sendStopMessage returns false. A frame that is not
		// present is skipped.
		if ( frame == null )
		{
			return;
		}
		// The service is stopped before its map entry is removed.
		if ( !frame.sendStopMessage( mW ) )
		{
			frames.remove( frameAddressInteger );
			MTFrameService service = (MTFrameService) frameServices.get( new Integer( frame.getFrameAddress() ) );
			service.stopService();
			frameServices.remove( frameAddressInteger );
		}
	}

	public void removeSymphonie( MTMessageWrapper mW )
	{
		removeFrame( mW, hashSymphonie, hashFrameServiceSymphonie );
	}

	public void removeQuartet2( MTMessageWrapper mW )
	{
		removeFrame( mW, hashQuartet2, hashFrameServiceQuartet2 );
	}

	public void removeQuartet( MTMessageWrapper mW )
	{
		removeFrame( mW, hashQuartet, hashFrameServiceQuartet );
	}

	public String getComName()
	{
		return comName;
	}

	/**
	 * Returns "" whenever the frame, slot, card or card token is missing, so the equals calls in
	 * update and doTimeout never run on a null result from here.
	 */
	protected String getToken( MTMessageWrapper mw )
	{
		MTCard card;
		MTSlot slot;
		if ( mw.getFrameType() == 3 )
		{
			MTSymphonie symph = getSymphonie( mw );
			if ( symph == null )
			{
				return "";
			}
			slot = symph.getSlot( mw.getSlotAddress() );
		}
		else if ( mw.getFrameType() == 4 )
		{
			MTQuartet2 quart2 = getQuartet2( mw );
			if ( quart2 == null )
			{
				return "";
			}
			slot = quart2.getSlot( mw.getSlotAddress() );
		}
		else if ( mw.getFrameType() == 2 )
		{
			MTQuartet quart = getQuartet( mw );
			if ( quart == null )
			{
				return "";
			}
			slot = quart.getSlot( mw.getSlotAddress() );
		}
		else
		{
			return "";
		}
		if ( slot == null )
		{
			return "";
		}
		card = slot.getCard();
		if ( card != null && card.getToken() != null )
		{
			return card.getToken();
		}
		return "";
	}

	protected MTWriter getCardWriter( MTMessageWrapper mw )
	{
		MTCard card;
		MTSlot slot = null;
		// Unlike getToken, any frame type other than 3 or 4 is looked up among the quartets.
		if ( mw.getFrameType() == 3 )
		{
			MTSymphonie symph = getSymphonie( mw );
			if ( symph == null )
			{
				return null;
			}
			slot = symph.getSlot( mw.getSlotAddress() );
		}
		else if ( mw.getFrameType() == 4 )
		{
			MTQuartet2 quart2 = getQuartet2( mw );
			if ( quart2 == null )
			{
				return null;
			}
			slot = quart2.getSlot( mw.getSlotAddress() );
		}
		else
		{
			MTQuartet quart = getQuartet( mw );
			if ( quart == null )
			{
				return null;
			}
			slot = quart.getSlot( mw.getSlotAddress() );
		}
		if ( slot == null )
		{
			return null;
		}
		card = slot.getCard();
		// The writer is returned only when the card has a non-null token.
		if ( card != null && card.getToken() != null )
		{
			return card.getWriter();
		}
		return null;
	}
}
