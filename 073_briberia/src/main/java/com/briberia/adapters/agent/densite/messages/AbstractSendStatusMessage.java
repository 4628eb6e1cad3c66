package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract Densite Send Status message
 */
public abstract class AbstractSendStatusMessage extends AbstractDensiteMessage implements SendStatusMessage {


    /**
     * Logger
     */
    protected static final Log log = LogFactory.getLog(AbstractSendStatusMessage.class);

    /**
     * Reference to the DensiteStatusMapperRegistry.<br/>
     * Contains correspondance between URINodes and DensiteStatusIDs
     * @see DensiteStatusMapperRegistry
     */
    protected final DensiteStatusMapperRegistry statusRegistry  = DensiteStatusMapperRegistry.getInstance();

    /**
     * Reference to the Data Service Interface
     */
    protected final DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();

    /**
     * Data cache, one per session. To limit the amount of redundant information sent.
     */
    private static final Map<DensiteSession, Map<Data, Integer>> dataCache = new WeakHashMap<DensiteSession, Map<Data, Integer>>();

    private static Map<Data, Integer> getSessionCache(DensiteSession session) {
        Map<Data, Integer> cache = dataCache.get(session);
        if (cache == null) {
            cache = new HashMap<Data, Integer>();
            dataCache.put(session, cache);
        }
        return cache;
    }


   /**
    * Construct a Densite status message.<br/>
    * Set Densite opcode.
    * @param opcode Densite command opcode
    * @param length Message length
    * @param position Message position
    * @param limit Message limit
    */
    public AbstractSendStatusMessage(DensiteOpcode opcode, int length, int position, int limit) {
        super(opcode, length, position, limit);
    }


    public void send(DensiteSession session, Data theData, int messageType) {

        // The status id comes from the registry mapping of the data URI.
        DensiteStatusID statusId = statusRegistry.getDensiteStatusID(theData.getURI());

        // Send failures are logged with the opcode in hex and the URI, and are not rethrown.
        try {
           send(session, statusId, theData, messageType);
        } catch (IOException e) {
            log.error("Failed to send message. Opcode = 0x"+Integer.toHexString(opcode.getValue())+" uri = "+theData.getURI().getURIString(), e);
        }
    }

    public void send(DensiteSession session, DensiteStatusID statusId, int messageType) {

        // Get Status value
        URINode statusUri = DensiteStatusURIConverter.getURI(statusId);
        // Unlike the overload above, every exception is caught here, including a failure to read
        // the current data for the URI.
        try {
            send(session, statusId, dsi.getCurrentData(statusUri), messageType);
        } catch (Exception e) {
            log.error("Failed to send message. Opcode = 0x"+Integer.toHexString(opcode.getValue())+" uri = "+statusUri.getURIString(), e);
        }
    }


    protected void send(DensiteSession session, DensiteStatusID statusId, Data theData, int messageType) throws IOException{

        // Get value of data
        Integer newValue = DensiteStatusDispatcher.getInstance().getValue(theData);

        // send this Status only if the first time or if the value has changed.
        // Message type 255 (demand) is always sent.
        if (messageType != 255) {
            boolean redundant = false;

            // The caches are static and kept per session; every access synchronizes on
            // dataCache. Entries are keyed by the Data object, so matching depends on
            // Data's equals and hashCode.
            synchronized(dataCache){

                Integer oldValue = getSessionCache(session).get(theData);

                if ((oldValue != null) && (newValue.equals(oldValue))){

                    // identical value do not propapate, set redundant, to do not sent
                    redundant = true;
                }
            }

            // A value equal to the cached one is dropped for every message type except 255.
            if (redundant) return;
        }

        // Set current value in cache
        synchronized(dataCache){
            // The cache is updated before sending. If sendMsg then throws, the value still counts
            // as sent, and an identical value is suppressed afterwards unless the type is 255.
            getSessionCache(session).put(theData, newValue);
        }

        // Send Densite message
        session.sendMsg(messageType, opcode, getParams(theData, statusId));

    }

    /**
     * Get the parameters for the densite message.
     * @param theData : The data holding the new value
     * @param statusID : The corresponding statusID
     * @return return the array of parameters
     * @see DensiteStatusDispatcher
     */
    abstract protected byte[] getParams(Data theData, DensiteStatusID statusID);

    /**
     * Not implemented for SendStatus message. ABC only used to send.
     */
    public void process(DensiteSession session) throws IOException {
        throw new UnsupportedOperationException();
    }
}
