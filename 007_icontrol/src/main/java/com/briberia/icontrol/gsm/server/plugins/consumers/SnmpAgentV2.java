/*
 * Runs a UDP SNMP agent whose answers come from a data delegate. startAgent opens a transport on
 * the port and starts a thread that loops in handleRequests. That loop takes datagrams from the
 * transport's queue, paces them, checks community and version, and dispatches to doBulkResponse or
 * doResponse. Both builders encode the variable bindings into one buffer, then wrap them from the
 * inside out: binding sequence, request ID and error fields, response PDU tag and length, version
 * and community, outer sequence. They do this by copying back and forth between two buffers. The
 * transport field is shared with stopAgent, and clearing it ends the loop.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.snmpagent.MTSnmpAgentTransport;
import com.briberia.icontrol.snmpagent.MTSnmpParser;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.briberia.icontrol.tools.MTQueue;
import com.qualelio.services.protocol.snmp.SnmpAsn1Encoder;
import com.qualelio.services.protocol.snmp.SnmpUnsupportedTypeException;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An SNMP agent answering get, get-next and get-bulk requests on a UDP port.
 * Uses MTSnmpAgentTransport to receive requests and send responses.
 * Accepts SNMP v1 and v2c packets; get-bulk is only answered in v2c packets.
 */
public class SnmpAgentV2 {

    /** logger handle */
    private static final Logger log = Logger.getLogger(SnmpAgentV2.class);

    /**
     * Read from a system property with a default of 4096; it is both the transport's buffer size
     * and the starting value of maxSnmpBufferSize.
     */
    private static final int DEFAULT_BUF_SIZE =
        Integer.getInteger("icontrol.gsm.snmp.agent.responseBufferSize", 4096);

    /**
     * Read from a system property with a default of 1000; once more requests than this are queued,
     * handleRequests throws all pending ones away.
     */
    private static final int MAX_QUEUED_REQUESTS = Integer.getInteger(
        "icontrol.gsm.snmp.agent.maxQueuedRequests", 1000);
    
    // ------------------------------------------------------------------------
    // .Members
    // ------------------------------------------------------------------------

    /** the UDP port we listen on */
    private final int port;
    
    /** community string we validate */
    private final String community;
    
    /** server data delegate */
    private final SnmpDataDelegate dataDelegate;
    
    /** maximum SNMP return buffer size */
    private int maxSnmpBufferSize = DEFAULT_BUF_SIZE;
    
    /** SNMP transport object (associated with UDP port) */
    private volatile MTSnmpAgentTransport transport;

    /** the request processing thread */
    private volatile Thread reqThread;

    /** the request handling task */
    private final RequestHandler reqHandler = new RequestHandler();
    
    /** request interval -- dampen requests coming too fast */
    private int requestInterval;
    
    /** time of the previous request */
    private long previousRequestTime;

    
    // ------------------------------------------------------------------------
    // .Public Methods
    // ------------------------------------------------------------------------
    /**
     * Parameterized Constructor
     * @param port the UDP port we listen on
     * @param community community string we validate
     * @param deleg server data delegate
     */
    public SnmpAgentV2(int port, String community, SnmpDataDelegate deleg) {
        this.port = port;
        this.community = community;
        this.dataDelegate = deleg;
    }

    /**
     * Start the agent.
     */
    public void startAgent() {
        // The transport is set before the thread starts, because handleRequests stops as soon as
        // it reads a null transport.
        this.transport = new MTSnmpAgentTransport(port, DEFAULT_BUF_SIZE);
        reqThread = new Thread(reqHandler, "SNMP agent request processor - port " + port);
        reqThread.start();
    }

    /**
     * Stop the agent.  Stops the transport.
     */
    public void stopAgent() {
        // Clearing transport makes the processing loop exit on its next pass; the interrupt lets a
        // thread waiting inside the loop leave through its InterruptedException handler.
        if (transport != null) {
            transport.stopTransport();
            transport = null;
        }
        if (reqThread != null) {
            reqThread.interrupt();
            reqThread = null;
        }
    }
    
    /**
     * Get UDP port
     * @return UDP port
     */
    public int getPort() {
        return port;
    }
    
    /**
     * Get community
     * @return community
     */
    public String getCommunity() {
        return community;
    }

    /**
     * Get time (in millis) to pause between receiving incoming requests.
     * @return time in milliseconds
     */
    public int getRequestInterval() {
        return requestInterval;
    }
    
    /**
     * Set number of milliseconds to dampen incoming requests.
     * @param millis milliseconds delay
     */
    public void setRequestInterval(int millis) {
        // Zero turns pacing off, since any elapsed time then meets the interval.
        this.requestInterval = millis;
    }

    // ------------------------------------------------------------------------
    // .Private Methods
    // ------------------------------------------------------------------------

    private DatagramPacket doBulkResponse(
        MTSnmpParser parser, DatagramPacket inmsg) {

        // Builds a get-bulk reply. Each non-repeater gets one get-next lookup, then up to
        // max-repetitions rounds of get-next run over the remaining bindings. Each round starts
        // from the OIDs the previous round returned.
        DatagramPacket msg = null;
        int pos = 0;
        int len = 0;
        int errIndex = 0;
        int snmpError = 0;
        
        // vbbuf is 48 bytes smaller than buf1 and buf2, which later receive the bindings plus the
        // enclosing headers.
        byte[] vbbuf = new byte[maxSnmpBufferSize-48];    // note small buffers
        byte[] buf1 = new byte[maxSnmpBufferSize];        
        byte[] buf2 = new byte[maxSnmpBufferSize];        
        byte[] btmp = new byte[1];
        // tbuf is scratch space: each candidate binding is encoded there first only to measure its
        // size.
        byte[] tbuf = new byte[maxSnmpBufferSize];
        boolean breakOut = false;
        
        // handle non-repeaters
        // (in a get-bulk PDU the error fields carry max-repetitions and non-repeaters)
        List<MTSnmpVarBind> vbl = parser.getVarBinds();
        int vblMax = vbl.size();
        int maxrep = parser.getErrorIndex();
        int nonrep = parser.getErrorStatus();
        
        // Clamps non-repeaters to the binding count; for example, 5 non-repeaters with 3 bindings
        // gives 3, so the lookups and the sublist below stay in range and no repeaters remain.
        if (nonrep > vblMax) {
            nonrep = vblMax;
        }
        
        if (nonrep > 0) {
            for (errIndex = 0; errIndex < nonrep; errIndex++) {
                MTSnmpVarBind vb = vbl.get(errIndex);
                MTSnmpVarBind nextVB = getNextVb(vb);
                
                try {
                    // When the delegate has no next object, the requested OID is encoded with type
                    // 2 and a fixed value, and all further encoding stops.
                    if (nextVB == null) {
                        btmp[0] = 124;
                        pos = SnmpAsn1Encoder.encodeOIDWithValue(vbbuf, pos,
                                vb.getOID(), 
                                (byte) 2,
                                new BigInteger(btmp));
                        breakOut = true;
                        break;
                    }
                    
                    snmpError = 0;
                    // The trial encoding measures the binding; if the bytes already used plus this
                    // binding reach the buffer size minus 58, encoding stops. With 4096 bytes,
                    // 4000 used and a 40-byte binding gives 4040 >= 4038, so the binding is left
                    // out.
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue(tbuf, 0,
                            nextVB.getOID(), 
                            nextVB.getType(),
                            nextVB.getValue());
                    
                    // this check is sketchy at best but lets us 
                    // stay within bounds
                    if ((pos + tpos) >= (maxSnmpBufferSize - 58)) {
                        breakOut = true;
                        break;
                    }

                    pos = SnmpAsn1Encoder.encodeOIDWithValue(vbbuf, pos,
                            nextVB.getOID(), 
                            nextVB.getType(),
                            responseValue(nextVB));
                } catch (SnmpUnsupportedTypeException une) {
                    // The failing non-repeater is logged and skipped, and the loop moves on to the
                    // next one.
                    log.error("doBulkResponse", une);
                }
            }

            // Only the bindings after the non-repeaters go on as repeaters; 5 bindings with 2
            // non-repeaters leave bindings 3 to 5.
            List<MTSnmpVarBind> nextVBL = new ArrayList<MTSnmpVarBind>();
            for (errIndex = nonrep; errIndex < vblMax; errIndex++) {
                nextVBL.add(vbl.get(errIndex));
            }
            vbl = nextVBL;
            vblMax = vbl.size();
        }

        // process the repeaters
        for (int i = 0; (i < maxrep) && (vblMax > 0) && !breakOut; i++) {
            // Each round collects the successors of the current bindings, so with max-repetitions
            // 3 and bindings A and B the reply holds next(A), next(B), next(next(A)),
            // next(next(B)) and so on.
            List<MTSnmpVarBind> nextVBL = new ArrayList<MTSnmpVarBind>();
            for (errIndex = 0; errIndex < vblMax; errIndex++) {
                MTSnmpVarBind vb = vbl.get(errIndex);
                MTSnmpVarBind nextVB = getNextVb(vb);
                            
                try {
                    // Reaching the end in any repeater column ends the whole bulk reply, not just
                    // that column.
                    if (nextVB == null) {
                        btmp[0] = 124;
                        pos = SnmpAsn1Encoder.encodeOIDWithValue(vbbuf, pos,
                                vb.getOID(), 
                                (byte) 2,
                                new BigInteger(btmp));
                        breakOut = true;
                        break;
                    }
                    
                    snmpError = 0;
                    int tpos = SnmpAsn1Encoder.encodeOIDWithValue(tbuf, 0,
                            nextVB.getOID(), 
                            nextVB.getType(),
                            nextVB.getValue());
                    
                    // this check is sketchy at best but lets us 
                    // stay within bounds
                    if ((pos + tpos) >= (maxSnmpBufferSize - 58)) {
                        breakOut = true;
                        break;
                    }

                    pos = SnmpAsn1Encoder.encodeOIDWithValue(vbbuf, pos,
                            nextVB.getOID(), 
                            nextVB.getType(),
                            responseValue(nextVB));
                    
                    // Only bindings that were encoded successfully carry into the next round; one
                    // whose type the encoder rejects drops out.
                    nextVBL.add(nextVB);
                } catch (SnmpUnsupportedTypeException x) {
                    // snmpError is reset to zero before each binding, so this code reaches the
                    // reply only if no later binding is tried successfully.
                    snmpError = 115;
                    log.error("doBulkResponse - unsupported type: " + vb, x);
                }
            }
            vbl = nextVBL;
            vblMax = vbl.size();
        }

        // From here, each step encodes a header at the start of one buffer and copies the
        // accumulated content after it; len always holds the total bytes encoded so far.
        len += pos;
        pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);
        len += pos;
        System.arraycopy(vbbuf, 0, buf2, pos, len);

        // The request ID is copied from the request so the manager can match the reply to it.
        pos = SnmpAsn1Encoder.encodeRequestID(buf1, 0, parser.getRequestID());
        if (snmpError == 0) {
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO);
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO);
        } else {
            // A one-byte array is read by BigInteger as a signed value, so only 0 to 127 come
            // through unchanged.
            btmp[0] = (byte) snmpError;
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger(btmp));
            btmp[0] = (byte) errIndex;
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger(btmp));            
        }

        len += pos;
        System.arraycopy(buf2, 0, buf1, pos, len);
        
        // response PDU
        pos = SnmpAsn1Encoder.encodeType(buf2, 0, (byte) -94);
        // The length covers the request ID, both error fields and the binding sequence.
        pos = SnmpAsn1Encoder.encodeLength(buf2, pos, len);
        len += pos;
        System.arraycopy(buf1, 0, buf2, pos, len);

        // The version is copied from the request, so a v1 request gets a v1 reply; the community
        // written is the agent's own, which handleRequests has already matched against the
        // request.
        btmp[0] = (byte) parser.getVersion();
        pos = SnmpAsn1Encoder.encodeInteger(buf1, 0, new BigInteger(btmp));
        pos = SnmpAsn1Encoder.encodeOctetString(buf1, pos, community.getBytes());

        len += pos;
        System.arraycopy(buf2, 0, buf1, pos, len);

        pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);
        len += pos;
        System.arraycopy(buf1, 0, buf2, pos, len);
        
        // The reply goes back to the request's source address and port, and its length is len, not
        // the whole buffer.
        msg = new DatagramPacket(buf2, len, 
                inmsg.getAddress(), 
                inmsg.getPort());

        return msg;
    }
    
    /**
     * Process a get, get-next or set request and build the response packet.
     */
    private DatagramPacket doResponse(MTSnmpParser parser, DatagramPacket inmsg) {

        // Encodes one binding per request entry into buf1. Get and get-next go through
        // buildGetResult, set goes through buildSetResult. Each returns the next free position and
        // an error code.
        int pos = 0;
        int len = 0;
        int errIndex = 0;
        int snmpError = 0;
        // errVb is the 1-based position of the first failing binding, while errIndex is only the
        // loop counter.
        int errVb = 0;
        byte[] buf1 = new byte[maxSnmpBufferSize];        
        byte[] buf2 = new byte[maxSnmpBufferSize];        
        byte[] btmp = new byte[1];

        List<MTSnmpVarBind> vbl = parser.getVarBinds();
        byte pdu = parser.getPDU();

        // The PDU type is the same for every binding, so an unknown type breaks out on the first
        // one, and the reply carries an empty binding list with no error.
        varBindLoop:
        for (errIndex = 0; errIndex < vbl.size(); errIndex++) {
            MTSnmpVarBind vb = vbl.get(errIndex);
            SnmpResult result = null;
            switch (pdu) {
            case -96:   // get
            case -95:   // get-next
                {
                    String vbOid = vb.getOID();
                    // Get uses an exact lookup and get-next uses the successor; the requested OID
                    // is kept so a miss can still be reported under it.
                    MTSnmpVarBind newVb = pdu == -96
                            ? getVb(vb)
                            : getNextVb(vb);
                    result = buildGetResult(vbOid, newVb, buf1, pos);
                }                
                break;

            case -93:   // set
                result = buildSetResult(vb, buf1, pos);
                break;
                
            default:
                log.warn("doResponse - unimplemented PDU " + pdu);
                break varBindLoop;
            }
            
            if (result != null) {
                pos = result.pos;
                // Only the first error is kept; if bindings 2 and 3 both fail, the reply reports
                // error index 2.
                if (snmpError == 0 && result.error != 0) {
                    snmpError = result.error;
                    errVb = errIndex + 1;
                }
            }
        }

        len += pos;
        pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);

        len += pos;
        System.arraycopy(buf1, 0, buf2, pos, len);

        pos = SnmpAsn1Encoder.encodeRequestID(buf1, 0, parser.getRequestID());
        
        if (snmpError == 0) {
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO);
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, BigInteger.ZERO);
        } else {
            btmp[0] = (byte) snmpError;
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger(btmp));
            // Like the error status, the index is passed through a signed single byte, so 0 to 127
            // come through unchanged.
            btmp[0] = (byte) errVb;
            pos = SnmpAsn1Encoder.encodeInteger(buf1, pos, new BigInteger(btmp));
        }

        len += pos;
        System.arraycopy(buf2, 0, buf1, pos, len);
        
        // response PDU
        pos = SnmpAsn1Encoder.encodeType(buf2, 0, (byte) -94);
        pos = SnmpAsn1Encoder.encodeLength(buf2, pos, len);
        len += pos;
        System.arraycopy(buf1, 0, buf2, pos, len);

        btmp[0] = (byte) parser.getVersion();
        pos = SnmpAsn1Encoder.encodeInteger(buf1, 0, new BigInteger(btmp));
        pos = SnmpAsn1Encoder.encodeOctetString(buf1, pos, community.getBytes());

        len += pos;
        System.arraycopy(buf2, 0, buf1, pos, len);

        pos = SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, len);
        len += pos;
        System.arraycopy(buf1, 0, buf2, pos, len);
        
        DatagramPacket msg = new DatagramPacket(buf2, len, 
                inmsg.getAddress(), 
                inmsg.getPort());

        return msg;
    }
    
    /**
     * Appends one get or get-next binding at pos. When nothing was found, it writes the requested
     * OID with a null value and returns error 2. When the encoder rejects the type, it returns
     * error 115 with pos unchanged.
     */
    private SnmpResult buildGetResult(String oid, MTSnmpVarBind vb, byte[] buf, int pos) {
        int error;
        
        try {
            if (vb == null) {
                error = 2;      // no such name
                pos = SnmpAsn1Encoder.encodeOIDWithNull(buf, pos, oid);
                
            } else {
                Object value = vb.getValue();
                // sysUpTime holds the start time; report elapsed time instead
                if ("1.3.6.1.2.1.1.3.0".equals(vb.getOID())) {
                    // The delegate must store a Long for this OID; any other type throws
                    // ClassCastException, which handleRequests logs before dropping the request.
                    value = computeUpTime((Long)value);
                }
                error = 0;
                pos = SnmpAsn1Encoder.encodeOIDWithValue(buf, pos,
                        vb.getOID(), vb.getType(), value);
            }
        } catch (SnmpUnsupportedTypeException x) {
            error = 115;
            log.error("buildGetResult - unsupported type", x);
        }

        return new SnmpResult(pos, error);
    }
    
    /**
     * Looks the OID up first, and only an existing object is passed to the delegate's setVb. A
     * null from setVb adds error 17 with nothing encoded. On success, the requested value is sent
     * back rather than the stored one.
     */
    private SnmpResult buildSetResult(MTSnmpVarBind vb, byte[] buf1, int pos) {
        int error;
        
        try {
            MTSnmpVarBind currentVB = getVb(vb);
            if (currentVB != null) {
                MTSnmpVarBind newVb = setVb(vb);
                if (newVb == null) {
                    error = 17;     // not writable
                } else {
                    error = 0;
                    pos = SnmpAsn1Encoder.encodeOIDWithValue(buf1, pos,
                            vb.getOID(), vb.getType(), vb.getValue());
                }
            } else {
                error = 2;      // no such name
                pos = SnmpAsn1Encoder.encodeOIDWithNull(buf1, pos, vb.getOID());
            }
        } catch (SnmpUnsupportedTypeException x) {
            error = 115;
            log.error("buildSetResult - unsupported type", x);
        }

        
        return new SnmpResult(pos, error);
    }

    /**
     * Loop handling the UDP requests until the agent is stopped.  This is the main loop for the
     * processing thread.
     */
    private void handleRequests() {
        // Each pass reads the transport field into a local, so a concurrent stopAgent ends the
        // loop on the next pass while the current one keeps a single reference.
        while (true) {
            try {
                MTSnmpAgentTransport transport = this.transport;
                if (transport == null) {
                    log.warn("handleRequests - no transport - aborting");
                    break;
                }
                MTQueue q = transport.getQueue();
                // Pacing happens before the next request is taken from the queue.
                debounceRequestPace();
                
                // Overflow drops every pending request, not just the excess; with the default
                // limit, 1001 queued leaves none.
                int size = q.size();
                if (size > MAX_QUEUED_REQUESTS) {
                    log.warn("handleRequests - queue overflow - clearing " 
                        + size);
                    q.clear();
                }
                
                DatagramPacket inmsg = (DatagramPacket) q.get();
                MTSnmpParser parser = new MTSnmpParser(inmsg.getData());
                
                // just for pacing measurements
                previousRequestTime = System.currentTimeMillis();

                // make sure the community string is valid
                if (community == null
                    || !community.equals(parser.getCommunity())) {
                    // Rejected requests get no reply at all, and a null configured community
                    // rejects every request.
                    log.error("handleRequests - invalid community from " +
                        inmsg.getAddress());
                    continue;
                }
                
                // only SNMP v1 (0) and v2c (1) packets are accepted
                int version = parser.getVersion();
                if ((version != 1) &&
                    (version != 0)) {
                    log.warn("handleRequests - unsupported SNMP version "
                         + version);
                    continue;
                }
                
                // handle the request
                DatagramPacket outmsg = null;
                // A set request gets no reply; outmsg stays null and is logged as a null response.
                if (parser.getPDU() == -93) {
                    log.warn("handleRequests - snmp-set not supported");                
                } else if ((parser.getPDU() == -91)
                    && (version == 1)) {
                    // get-bulk in a v2c packet
                    outmsg = doBulkResponse(parser, inmsg);
                } else {
                    // Everything else, including a get-bulk tag in a v1 packet, goes to
                    // doResponse, where a get-bulk tag hits the unimplemented branch.
                    outmsg = doResponse(parser, inmsg);
                }
                
                if (outmsg != null) {
                    if (log.isDebugEnabled()) {
                        log.debug("handleRequests - responding: " + outmsg);
                    }
                    transport.respond(outmsg);
                } else {
                    log.warn("handleRequests - null response");
                }
            } catch (InterruptedException ie) {
                // Apart from a missing transport, only an interruption ends the loop; any other
                // Exception is logged and the next request is handled.
                log.error("handleRequests", ie);
                break;
            } catch (Exception e) {
                log.error("handleRequests", e);
            }
            
        }
    }
    
    /**
     * Sleeps until at least requestInterval ms have passed since the previous request was taken;
     * with an interval of 100 and 30 ms elapsed, it sleeps 70. The first request never waits,
     * because previousRequestTime starts at 0.
     */
    private void debounceRequestPace() {
        long now = System.currentTimeMillis();
        long elapsed = (now - previousRequestTime);
        int interval = getRequestInterval();
        if (elapsed >= interval) {
            return;
        }
        
        try {
            long delay = interval - elapsed;
            if (log.isDebugEnabled()) {
                log.debug("debounceRequestPace - sleeping for " + delay);
            }
            Thread.sleep(delay);
        } catch (InterruptedException x) {
            log.error("debounceRequestPace - sleep interrupted", x);
            // Restores the interrupt flag so the interruption is not lost for the calling loop.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Used by the bulk reply; it applies the same sysUpTime rewrite as buildGetResult.
     */
    private static Object responseValue(MTSnmpVarBind vb) {
        Object value = vb.getValue();
        // sysUpTime holds the start time; report elapsed time instead
        if ("1.3.6.1.2.1.1.3.0".equals(vb.getOID())) {
            value = computeUpTime((Long) value);
        }
        return value;
    }

    /**
     * These wrappers look up by OID through the delegate; a null binding gives null, which callers
     * treat as not found.
     */
    private MTSnmpVarBind getNextVb(MTSnmpVarBind vb) {
        if (vb == null) {
            return null;
        }
        return dataDelegate.getNextVb(vb.getOID());
    }

    private MTSnmpVarBind getVb(MTSnmpVarBind vb) {
        if (vb == null) {
            return null;
        }

        return dataDelegate.getVb(vb.getOID());
    }

    private MTSnmpVarBind setVb(MTSnmpVarBind vb) {
        if (vb == null) {
            return null;
        }

        return dataDelegate.setVb(vb.getOID(), vb);
    }

    /**
     * Computes the time elapsed since the start time, in centiseconds
     * @param startValue starting sys-up-time
     * @return number of centis from start time
     */
    private static Long computeUpTime(Long startValue) {
        // A start time 12,345 ms before now gives 1234 centiseconds, since integer division drops
        // the remainder.
        long startTime = startValue.longValue();
        long now = System.currentTimeMillis();
        return new Long((now - startTime) / 10L);
    }

    // ------------------------------------------------------------------------
    // .Inner Classes
    // ------------------------------------------------------------------------

    /**
     * The background processing task.
     */
    private final class RequestHandler implements Runnable {
        /**
         * The processing thread ends when the request loop returns.
         */
        public void run() {
            handleRequests();
        }
    }
    
    /**
     * Utility class to return multiple values from handlers.
     */
    private static class SnmpResult {
        /**
         * pos is the next free offset in the buffer; error is 0 or an SNMP error code.
         */
        public int pos;
        public int error;
        
        public SnmpResult(int pos, int error) {
            this.pos = pos;
            this.error = error;
        }
    }
    
}
