/*
 * Runs a small SNMP agent over an in-memory tree of variable bindings keyed by OID string. The
 * constructor seeds sysUpTime, creates the optional trap sender and the UDP transport, and starts
 * a thread. That thread takes request datagrams from the transport's queue, checks community and
 * version, and answers GET, GETNEXT, SET and GETBULK by encoding a RESPONSE message. Host code
 * fills and edits the tree through init, addToTree, changeTree, removeFromTree and clear, and
 * through the var binds of sendSpecificTrap. The tree methods lock the tree itself, since the
 * polling thread and caller threads both use it.
 */
package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.briberia.icontrol.tools.MTQueue;
import com.qualelio.services.protocol.snmp.SnmpAsn1Encoder;
import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpUnsupportedTypeException;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class MTSnmpAgent implements Runnable, MTSnmpAgentImpl
{
	private static final Logger log = Logger.getLogger( MTSnmpAgent.class );
	private static final String COMMUNITY = "public";
	private static final int DEFAULT_PORT = 161;
	private static final int MAX_BUF_SIZE = 2048;
	/**
	 * Static, so all agent instances share one tree, and each constructor replaces it with a new
	 * empty tree ordered by MTSnmpTreeComparator.
	 */
	private static TreeMap snmpTree;

	private final int portNumber;
	/**
	 * Size of every response buffer; GETBULK stops adding var binds once a response would pass
	 * this size less 58 bytes.
	 */
	private int maxSnmpBufferSize = MAX_BUF_SIZE;
	private MTSnmpAgentTransport transport = null;
	private MTSnmpTrapSender trapper = null;
	
	private Thread readQThread = null;
	/**
	 * Queue of request datagrams filled by the transport and drained by run; it is taken from the
	 * transport in the constructor.
	 */
	private MTQueue inQ = null;

/**
 * Listens on the standard SNMP port 161; a null trap list leaves the agent without a trap sender.
 */
public MTSnmpAgent(Map _trapList) {
	this(DEFAULT_PORT, _trapList);
}

public MTSnmpAgent( ) {
    this(null);
}

public MTSnmpAgent(int port) {
    this(port, null);
}

/**
 * Builds the tree, trap sender and transport, then starts the polling thread, so the agent answers
 * requests as soon as this returns.
 */
public MTSnmpAgent(int port, Map _trapList) {
	super( );
	
	portNumber = port;
	
	log.info("<init> - port=" + portNumber + "; traplist=" + _trapList );
	
	snmpTree = new TreeMap( new MTSnmpTreeComparator( ) );
	
	// sysUpTime holds the start time; the uptime is computed when it is read
	Long ltmp = new Long( System.currentTimeMillis( ) );
	// The stored value is the start time in milliseconds; GET and GETNEXT replace it with
	// calcUpTime at reply time.
	snmpTree.put(sysUpTimeOID, new MTSnmpVarBind( sysUpTimeOID, "timeticks", ltmp.toString( ) ));

	if( _trapList != null ) {
	    trapper = new MTSnmpTrapSender( _trapList, MAX_BUF_SIZE );
	}
	
	transport = new MTSnmpAgentTransport(portNumber, MAX_BUF_SIZE);
	if( transport != null ) {
	    inQ = transport.getQueue( );
	}
	
	// Started last so that inQ and the tree exist before run reads them.
	readQThread = new Thread( this, "SNMPAgentQ" );
	readQThread.start( );
}

public TreeMap getTree() {
	return snmpTree;
}

/**
 * Creates the trap sender on first use, which also restores traps after stopTrapSender has dropped
 * it.
 */
public void setTrapList( Map list) {
    if( trapper == null ) {
        trapper = new MTSnmpTrapSender( list, MAX_BUF_SIZE );
    }
    else {
	    trapper.setTrapList( list );
    }
}

/**
 * Empties the shared tree first, so a request still being handled finds no entries, then stops
 * traps and the transport and interrupts the polling thread; run ends when that interrupt surfaces
 * as InterruptedException.
 */
public void stopAgent()
{
	synchronized( snmpTree ) {
		snmpTree.clear( );
	}
	if( trapper != null ) {
	    trapper.stopTrapSender( );
	}
	if( transport != null ) {
	    transport.stopTransport( );
	}
	if( readQThread != null ) {
	    readQThread.interrupt( );
	}
}

public int sendSpecificTrap(String trapEventOID, Integer trapNum, List vbl) {
    if( trapper != null ) {
	    trapper.sendSpecificTrap(trapEventOID, trapNum, vbl);
	}
	// The trap's var binds are also stored in the tree, even when no trap sender exists, so
	// managers can read the last values; the result is always 0.
	updateTree( vbl );
	return(0);
}

public int sendGenericTrap(Integer trapNum)
{
    if( trapper != null ) {
        trapper.sendGenericTrap( trapNum );
    }
    return( 0 );
}

public void stopTrapSender() {
    if( trapper != null ) {
        trapper.stopTrapSender( );
        // Dropping the sender makes later trap calls no-ops until setTrapList creates a new one.
        trapper = null;
    }
}
/**
 * The object implements the Runnable interface and method
 */
public void run( ) {
    DatagramPacket inmsg;

    while( true ) {
        try {                               // the polling thread
            // Each pass handles one datagram taken from the transport queue.
            inmsg = (DatagramPacket) inQ.get( );						// Read a Snmp request.
            MTSnmpParser parser = new MTSnmpParser(inmsg.getData( ));
            DatagramPacket outmsg = null;

			// Requests with any community other than public get no reply; an authenticationFailure
			// generic trap is sent instead.
			if( parser.getCommunity( ).compareTo( COMMUNITY ) == 0 ) {
				// Only version 0 (SNMPv1) and 1 (SNMPv2c) are answered; other versions are dropped
				// without a reply.
				if( parser.getVersion( ) != 1 && parser.getVersion( ) != 0 ) {
					log.warn( "run - unsupported SNMP version " + parser.getVersion( ) );
					continue;
				}
						
				// PDU tags arrive as signed bytes, so -93 is tag 0xA3; before a SET the tree is
				// passed to MTSnmpUtils.dumpTree under its lock.
				if( parser.getPDU( ) == -93 ) {				// SET
					synchronized( snmpTree ) {
						MTSnmpUtils.dumpTree( snmpTree );
					}
					outmsg = doResponse( parser, inmsg );
				}
				else if( parser.getPDU( ) == -91 && parser.getVersion( ) == 1 ) {	// GETBULK, SNMPv2c
					outmsg = doBulkResponse( parser, inmsg );
				}
				else {
					outmsg = doResponse( parser, inmsg );
				}
			
				if( outmsg != null ) {
					if( transport != null ) {
						transport.respond( outmsg );
					}
				}
				else {
					log.warn( "run - null response" );
				}
			}
			else {
				log.error( "run - BAD COMMUNITY from manager " + inmsg.getAddress( ) );
			    sendGenericTrap( SnmpConstants.TRAP_AUTHENTICATION_FAILURE );
			}
        } 
        catch(InterruptedException ie) {
            // An interrupt ends the thread; any other exception is logged and the loop moves on to
            // the next request.
            log.error( "run", ie );
            return;
		}
        catch(Exception e) {
            log.error( "run", e );
        }
    }
}

/**
 * Answers a GETBULK: the first non-repeaters var binds get one successor each, then the rest are
 * walked forward max-repetitions times, each round asking for the successor of the previous
 * round's results. Encoding stops at the end of the tree or when the message would grow too large.
 */
private DatagramPacket doBulkResponse(MTSnmpParser parser, DatagramPacket inmsg) {
    DatagramPacket msg = null;

    int pos = 0;
    int len = 0;
    int errIndex = 0;
    int snmpError = 0;

    // Var binds are gathered in vbbuf; tbuf is scratch space used to measure each var bind before
    // it is committed.
    byte[] vbbuf = new byte[maxSnmpBufferSize - 48];
    byte[] buf1 = new byte[maxSnmpBufferSize];
    byte[] buf2 = new byte[maxSnmpBufferSize];
    byte[] btmp = new byte[1];
    byte[] tbuf = new byte[maxSnmpBufferSize];
    
    boolean breakOut = false;
    
    ArrayList vbl = parser.getVarBinds( );
    int vblMax = vbl.size( );
    
    // in a GETBULK request these fields carry max-repetitions and non-repeaters
    int maxrep = parser.getErrorIndex( ); 
	int nonrep = parser.getErrorStatus( );
	
    // A non-repeaters count above the number of var binds is capped, so the loop below never reads
    // past the list.
    if( nonrep > vblMax ) nonrep = vblMax;
    
    if( nonrep > 0 ) {
        for(errIndex=0; errIndex < nonrep; errIndex++) {
            MTSnmpVarBind vb = (MTSnmpVarBind) vbl.get( errIndex );			// locate the next object
            MTSnmpVarBind nextVB = getNextVB( vb );
            try {
                if( nextVB == null ) {
                    // At the end of the tree the requested OID is encoded once with ASN.1 INTEGER
                    // type 2 and value 124, and all further walking stops.
                    btmp[0] = 124;
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue( tbuf, 0, vb.getOID( ), (byte) 2, new BigInteger( btmp ) );
                    // Trial encoding into tbuf gives the size first; with the 2048-byte default a
                    // var bind is added only while pos plus its size stays under 1990, so pos 1980
                    // plus 15 bytes gives 1995 and ends the walk.
                    if( (pos + tpos) < maxSnmpBufferSize - 58 ) {
                        pos = SnmpAsn1Encoder.encodeOIDWithValue( vbbuf, pos, vb.getOID( ), (byte) 2, new BigInteger( btmp ) );
                    }
                    breakOut = true;
					break;
                }
                else {
                    snmpError = 0;
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue( tbuf, 0, nextVB.getOID( ), nextVB.getType( ), nextVB.getValue( ) );
                    if( (pos + tpos) >= maxSnmpBufferSize - 58 ) {
                        breakOut = true;
                        break;
                    }
                    else {    
                        pos = SnmpAsn1Encoder.encodeOIDWithValue( vbbuf, pos, nextVB.getOID( ), nextVB.getType( ), nextVB.getValue( ) );
                    }
                }
            }
            catch(SnmpUnsupportedTypeException une) {
                log.error( "doBulkResponse", une );
            }
        }

		// now take the remaining vb's and get the nextVB's (maxrep times)
		ArrayList nextVBL = new ArrayList( );
		// The repeaters are the var binds after the non-repeaters; with nonrep 0 this block is
		// skipped and every var bind repeats.
		for(errIndex=nonrep; errIndex < vblMax; errIndex++) {
			nextVBL.add( vbl.get( errIndex ) );
		}
		vbl = nextVBL;
		vblMax = vbl.size( );
    }

    // Each round replaces vbl with the successors found in that round, so the next round continues
    // from them; max-repetitions 0 or a set breakOut gives no rounds.
    for(int i=0; i < maxrep && !breakOut && vblMax > 0; i++) {
        ArrayList nextVBL = new ArrayList( );
        for(errIndex=0; errIndex < vblMax; errIndex++) {
            MTSnmpVarBind vb = (MTSnmpVarBind) vbl.get( errIndex );			// locate the next object
            MTSnmpVarBind nextVB = getNextVB( vb );
            try {
                if( nextVB == null ) {
                    btmp[0] = 124;
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue( tbuf, 0, vb.getOID( ), (byte) 2, new BigInteger( btmp ) );
                    if( (pos + tpos) < maxSnmpBufferSize - 58 ) {
                        pos = SnmpAsn1Encoder.encodeOIDWithValue( vbbuf, pos, vb.getOID( ), (byte) 2, new BigInteger( btmp ) );
                    }
                    breakOut = true;
					break;
                }
                else {
                    snmpError = 0;
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue( tbuf, 0, nextVB.getOID( ), nextVB.getType( ), nextVB.getValue( ) );
                    if( (pos + tpos) >= maxSnmpBufferSize - 58 ) {
                        breakOut = true;
                        break;
                    }
                    else {    
                        pos = SnmpAsn1Encoder.encodeOIDWithValue( vbbuf, pos, nextVB.getOID( ), nextVB.getType( ), nextVB.getValue( ) );
                        nextVBL.add( nextVB );
                    }
                }
            }
            catch(SnmpUnsupportedTypeException une) {
                log.error( "doBulkResponse", une );
            }
        }
        vbl = nextVBL;
        vblMax = vbl.size( );
    }

	// The message is built from the inside out, swapping between buf2 and buf1: var-bind sequence,
	// then request ID with error status and index, then RESPONSE tag and length, then version and
	// community, then the outer sequence. Each layer writes its header at the start of one buffer,
	// copies the len bytes built so far after it, and adds the header size to len.
	len += pos;
	pos = SnmpAsn1Encoder.encodeMaxSequence( buf2, 0, len );
	len += pos;
	System.arraycopy(vbbuf, 0, buf2, pos, len);
	pos = SnmpAsn1Encoder.encodeRequestID(buf1, 0, parser.getRequestID( ));
    if( snmpError == 0 ) {
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO );
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO );
	}
	else {
	    btmp[0] = (byte)snmpError;
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger( btmp ) );
        btmp[0] = (byte)errIndex;
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger( btmp ) );
	}
	len += pos;
	System.arraycopy(buf2, 0, buf1, pos, len);
	// Signed byte -94 is the RESPONSE tag 0xA2.
	pos = SnmpAsn1Encoder.encodeType(buf2, 0, (byte) -94);		// RESPONSE
	pos = SnmpAsn1Encoder.encodeLength(buf2, pos, len);
	len += pos;
	System.arraycopy(buf1, 0, buf2, pos, len);
	btmp[0] = (byte)parser.getVersion( );
	pos = SnmpAsn1Encoder.encodeInteger(buf1, 0, new BigInteger( btmp ) );
	pos = SnmpAsn1Encoder.encodeOctetString(buf1, pos, COMMUNITY.getBytes( ));
	len += pos;
	System.arraycopy(buf2, 0, buf1, pos, len);
	pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);
	len += pos;
	System.arraycopy(buf1, 0, buf2, pos, len);

	// The reply goes back to the address and port the request came from.
	msg = new DatagramPacket(buf2, len, inmsg.getAddress(), inmsg.getPort());

        
    return( msg );
}

/**
 * Answers GET, GETNEXT and SET one var bind at a time in request order, then wraps the results the
 * same way as doBulkResponse. A var bind that cannot be served is echoed with a null value and
 * sets error status 2, with the error index pointing at the first such var bind.
 */
private DatagramPacket doResponse(MTSnmpParser parser, DatagramPacket inmsg) {
    DatagramPacket msg = null;

    int pos = 0;
    int len = 0;
    int errIndex = 0;
    int snmpError = 0;

    byte[] buf1 = new byte[maxSnmpBufferSize];
    byte[] buf2 = new byte[maxSnmpBufferSize];
    byte[] btmp = new byte[1];

    ArrayList vbl = parser.getVarBinds( );
    int errPos = 0;
    for(errIndex=0; errIndex < vbl.size( ); errIndex++) {
		MTSnmpVarBind vb = (MTSnmpVarBind) vbl.get( errIndex );					// locate the next object
            if( parser.getPDU( ) == -95 ) {				// GETNEXT
    			MTSnmpVarBind nextVB = getNextVB( vb );
                try {
                    if( nextVB == null ) {
                        // errPos is 1-based and keeps only the first failure: if the second and
                        // fourth var binds fail, the index sent is 2.
                        if( errPos == 0 ) errPos = errIndex + 1;
                        snmpError = 2;
                        pos = SnmpAsn1Encoder.encodeOIDWithNull( buf1, pos, vb.getOID( ) );
                    }
                    else {
                        // The tree keeps sysUpTime as a start time, so its value is converted to
                        // elapsed time here.
                        if( nextVB.getOID( ).compareTo( sysUpTimeOID ) == 0 ) {
			                pos = SnmpAsn1Encoder.encodeOIDWithValue( buf1, pos, nextVB.getOID( ), nextVB.getType( ), calcUpTime( (Long) nextVB.getValue( ) ) );
                        }
                        else {
                            pos = SnmpAsn1Encoder.encodeOIDWithValue( buf1, pos, nextVB.getOID( ), nextVB.getType( ), nextVB.getValue( ) );
                        }
                    }
                }
                catch(SnmpUnsupportedTypeException une) {
                    // A var bind whose type the encoder rejects is logged and left out of the
                    // reply, without setting any error status.
                    log.error( "doResponse", une );
                }
            }
            else if( parser.getPDU( ) == -96 ) {			// GET
    			MTSnmpVarBind currentVB = getVB( vb );
                try {
                    if( currentVB != null ) {
                        if( currentVB.getOID( ).compareTo( sysUpTimeOID ) == 0 ) {
                            // need to recalculate uptime
			                pos = SnmpAsn1Encoder.encodeOIDWithValue( buf1, pos, currentVB.getOID( ), currentVB.getType( ), calcUpTime( (Long) currentVB.getValue( ) ) );
                        }
                        else {
			                pos = SnmpAsn1Encoder.encodeOIDWithValue( buf1, pos, currentVB.getOID( ), currentVB.getType( ), currentVB.getValue( ) );
                        }
                    }
                    else {
                        if( errPos == 0 ) errPos = errIndex + 1;
                        snmpError = 2;
			            pos = SnmpAsn1Encoder.encodeOIDWithNull( buf1, pos, vb.getOID( ) );
                    }
                }
                catch(SnmpUnsupportedTypeException une) {
                    log.error( "doResponse", une );
                }
            }
            else if( parser.getPDU( ) == -93 ) {			// SET
    			MTSnmpVarBind currentVB = getVB( vb );
                try {
                    if( currentVB != null ) {
						// SET only overwrites OIDs already present in the tree, storing the
						// request's var bind, and echoes the new value; unknown OIDs are refused.
						setVB( vb );
			            pos = SnmpAsn1Encoder.encodeOIDWithValue( buf1, pos, vb.getOID( ), vb.getType( ), vb.getValue( ) );
                    }
                    else {
                        log.debug( "doResponse - SET not supported" );
			            if( errPos == 0 ) errPos = errIndex + 1;
			            snmpError = 2;
			            pos = SnmpAsn1Encoder.encodeOIDWithNull( buf1, pos, vb.getOID( ) );
                    }
			    }
                catch(SnmpUnsupportedTypeException une) {
                    log.error( "doResponse", une );
                }
            }
            else {
		        // Any other PDU adds nothing for this var bind and sends an egpNeighborLoss
		        // generic trap, once per var bind in the request.
		        log.warn( "doResponse - unimplemented PDU " +parser.getPDU( ) );
                sendGenericTrap( SnmpConstants.TRAP_EGP_NEIGHBOR_LOSS );
            }
	}
    
	// The error index sent is the first failing position, not the loop counter, which now equals
	// the var-bind count.
	errIndex = errPos;
	len += pos;
	pos = SnmpAsn1Encoder.encodeMaxSequence( buf2, 0, len );
	len += pos;
	System.arraycopy(buf1, 0, buf2, pos, len);
	pos = SnmpAsn1Encoder.encodeRequestID(buf1, 0, parser.getRequestID( ));
    if( snmpError == 0 ) {
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO );
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO );
	}
	else {
	    btmp[0] = (byte)snmpError;
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger( btmp ) );
        btmp[0] = (byte)errIndex;
	    pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger( btmp ) );
	}
	len += pos;
	System.arraycopy(buf2, 0, buf1, pos, len);
	pos = SnmpAsn1Encoder.encodeType(buf2, 0, (byte) -94);		// RESPONSE
	pos = SnmpAsn1Encoder.encodeLength(buf2, pos, len);
	len += pos;
	System.arraycopy(buf1, 0, buf2, pos, len);
	btmp[0] = (byte)parser.getVersion( );
	pos = SnmpAsn1Encoder.encodeInteger(buf1, 0, new BigInteger( btmp ) );
	pos = SnmpAsn1Encoder.encodeOctetString(buf1, pos, COMMUNITY.getBytes( ));
	len += pos;
	System.arraycopy(buf2, 0, buf1, pos, len);
	pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);
	len += pos;
	System.arraycopy(buf1, 0, buf2, pos, len);

	msg = new DatagramPacket(buf2, len, inmsg.getAddress(), inmsg.getPort());

    return( msg );
}
/**
 * @return the first entry of the tree that follows the given var bind, or null
 * @param mvb com.briberia.icontrol.snmpmanager.MTSnmpVarBind
 */
private MTSnmpVarBind getNextVB(MTSnmpVarBind mvb)
{
    // Returns the first entry after the given var bind, or null when the tree holds nothing
    // further.
    if( mvb == null ) return( null );
    
    synchronized( snmpTree ) {
    // The tail starts at the requested OID with .0 appended, not at the OID itself; an empty tail
    // makes firstKey throw NoSuchElementException, which is caught below and returned as null.
    SortedMap tail = snmpTree.tailMap( mvb.getOID( ) + ".0" );

    try {
        return( (MTSnmpVarBind) tail.get( tail.firstKey( ) ) );
    }
    catch(Exception e) { return( null ); }
    }
}
/**
 * @return the tree entry with the same OID as the given var bind, or null
 * @param vb com.briberia.icontrol.snmpmanager.MTSnmpVarBind
 */
private MTSnmpVarBind getVB(MTSnmpVarBind vb)
{
    synchronized( snmpTree ) {
        return( (MTSnmpVarBind) snmpTree.get( vb.getOID( ) ) );
    }
}
/**
 * @param vb com.briberia.icontrol.snmpmanager.MTSnmpVarBind
 */
private void setVB( MTSnmpVarBind vb ) {
    synchronized( snmpTree ) {
        snmpTree.put( vb.getOID( ), vb );    
    }
}
/**
 * @param moduleOID java.lang.String
 * @param endOID java.lang.String
 * @param description java.lang.String
 */

public void init(String moduleOID, String endOID, String description)
{
	// Records moduleOID as sysObjectID and description as sysDescr, and stores endOID with integer
	// value 0; calling init again replaces both system entries.
	log.debug("initTable "+moduleOID+" "+description);

	MTSnmpVarBind vb = new MTSnmpVarBind(endOID, "integer", "0");
	
	synchronized( snmpTree ) {
		snmpTree.put(sysDescrOID, new MTSnmpVarBind( sysDescrOID, "octetstring", description ));
		snmpTree.put(sysObjectOID, new MTSnmpVarBind( sysObjectOID, "oid", moduleOID ));

		snmpTree.put(endOID, vb);
	}
}
/**
 * @return int
 * @param vblistToAdd java.util.ArrayList
 */
public int addToTree(ArrayList vblistToAdd)
{
	// Adding and changing both go through updateTree, so adding an OID that already exists
	// replaces its entry.
	return(updateTree(vblistToAdd));
}
/**
 * @return int
 * @param vblistToChange java.util.ArrayList
 */
public int changeTree( ArrayList vblistToChange )
{
	return( updateTree( vblistToChange ) );
}
/**
 * @return int
 * @param vblistToRemove java.util.ArrayList 
 */

public int removeFromTree( ArrayList vblistToRemove )
{
	// Stops at the first null or non-var-bind element and returns INVALID_VARBIND_ERROR; removals
	// made before it stay done, and OIDs absent from the tree are ignored.
	int result = NO_ERROR;
	
	synchronized( snmpTree ) {
		for(int i=0; i < vblistToRemove.size( );i++)
		{
			try
			{
				MTSnmpVarBind vb = (MTSnmpVarBind)vblistToRemove.get(i);
				snmpTree.remove(vb.getOID( ));
			}
			catch(ClassCastException cex)
			{
				result = INVALID_VARBIND_ERROR;
				break;
			}
			catch(NullPointerException nex)
			{
				result = INVALID_VARBIND_ERROR;
				break;
			}
		}
	}

	return(result);	
}
/**
 * @param startOID java.lang.String
 * @param endOID java.lang.String
 */
public void clear(String startOID, String endOID) {
    // Removes entries in tree order from startOID through endOID inclusive. If startOID is not
    // found, nothing is removed unless endOID is met first, and then only endOID goes; if endOID
    // never follows startOID, everything from startOID to the end of the tree is removed.
    if( startOID == null || endOID == null ) return;

	synchronized( snmpTree ) {
	    Collection col = snmpTree.values( );
	    Iterator it = col.iterator( );
	    
	    while( it.hasNext( ) ) {
	        MTSnmpVarBind item = (MTSnmpVarBind) it.next( );
	        if( item == null ) continue;
	        
	        if( item.getOID( ).compareTo( startOID ) == 0 ) {
	            it.remove( );
	            // break leaves the iterator just past startOID, so the second loop continues from
	            // there.
	            break;
	        }
	        else if( item.getOID( ).compareTo( endOID ) == 0 ) {
	            it.remove( );
	            return;
	        }
	    }
	    
	    while( it.hasNext( ) ) {
	        MTSnmpVarBind item = (MTSnmpVarBind) it.next( );
	        if( item == null ) continue;
	        
	        if( item.getOID( ).compareTo( endOID ) == 0 ) {
	            it.remove( );
	            return;
	        }
	        // Entries between the two OIDs are removed as they are passed.
	        it.remove( );
	    }
	}
}
/**
 * @return int
 * @param vbl java.util.List
 */
private int updateTree(List vbl)
{
	// Null elements are skipped and each var bind replaces any entry with the same OID; a
	// non-var-bind element stops the loop with INVALID_VARBIND_ERROR, keeping earlier puts.
	int result = NO_ERROR;

	synchronized( snmpTree ) {
		for(int i=0; i < vbl.size( ); i++)
		{
			try
			{
				MTSnmpVarBind vb = (MTSnmpVarBind)vbl.get(i);
				if( vb != null ) {
				    snmpTree.put(vb.getOID( ), vb);
				}
			}
			catch(ClassCastException cex)
			{
				result = INVALID_VARBIND_ERROR;
				break;
			}
		}

		return(result);
	}
}
/**
 * @return java.lang.Long uptime in hundredths of a second
 * @param initVal java.lang.Long start time in milliseconds
 */
private Long calcUpTime(Long initVal) {
    long init = initVal;
    // Elapsed milliseconds divided by 10 gives timeticks, hundredths of a second: a start 12,345
    // ms ago yields 1234.
    return( new Long( (System.currentTimeMillis( ) - init) / 10 ) );
}
}
