/*
 * Accepts client connections, by default on port 2000, and gives each one its own SWP02 parser
 * bound to one matrix and level and to a single router command handler. When the IDs are not
 * passed in, each is read from the router manager's NDC configuration entry for the "SWP02"
 * protocol, falling back to 0 when no such entry exists.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.Ndc;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

import org.apache.log4j.Logger;

public class ProbelSWP02SocketThreadServer extends SocketThreadServer {

	private static final Logger log = Logger.getLogger(ProbelSWP02SocketThreadServer.class);

	/**
	 * The same handler instance is passed to every parser this server creates.
	 */
	private final RouterCommandHandler routerCommandHandler;
	
	/**
	 * Each instance keeps its own pair. Every parser this server creates uses these IDs.
	 */
	private final int matrixID;
	private final int levelID;
	
	public ProbelSWP02SocketThreadServer(RouterCommandHandler routerCommandHandler) {
		// Matrix and level come from two separate configuration lookups, one per helper.
		this(getMatrixIDFromConfig(), getLevelIDFromConfig(), 2000, routerCommandHandler);
	}	
	
	public ProbelSWP02SocketThreadServer(int matrixID, int levelID, RouterCommandHandler routerCommandHandler) {
		this(matrixID, levelID, 2000, routerCommandHandler);
	}

	public ProbelSWP02SocketThreadServer(int matrixID, int levelID, int port, RouterCommandHandler routerCommandHandler) {
		super(port);
		this.matrixID = matrixID;
		this.levelID = levelID;
    	this.routerCommandHandler = routerCommandHandler;
   	}

	/** 
	 * 
	 * @see com.briberia.icontrol.socket.SocketThreadServer#getProtocolParser(com.briberia.icontrol.socket.ClientWorkerInterface)
	 */
	protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
		// Creating a new parser per worker gives each connection its own partial-frame buffer.
		return new ProbelSWP02ProtocolParser(matrixID, levelID, routerCommandHandler, worker);
	}		
    
    
    private static int getMatrixIDFromConfig(){
    	Ndc ndcTypeObject = RouterManager.getInstance().getNdcType();
        // The cast requires the configured NDC type to be an NdcImpl; any other Ndc implementation
        // throws ClassCastException here.
        NdcImpl ndcType = (NdcImpl) ndcTypeObject;
        
        // An index of -1 means no SWP02 entry is configured, which the check below turns into the
        // default.
        int indexOfProtocol = ndcType.getIndexOfProtocol("SWP02");//protocolName
    	if (log.isDebugEnabled()) {
            log.debug("getMatrixIDFromConfig - protocolName:" + ndcType.getProtocolName(indexOfProtocol) + " index of protocol:" + indexOfProtocol);
        }
    	
    	
    	// This only returns the value; it does not change any instance.
    	int matrixID = 0;
    	// Without an SWP02 entry the matrix ID stays 0.
    	if (indexOfProtocol != -1) {
    		matrixID = ndcType.getMatrixId(indexOfProtocol);
    	}
        if(log.isDebugEnabled()){
        	log.debug("getMatrixIDFromConfig - matrixid:" + matrixID);
        }
        return matrixID;
    }
    
    /**
     * Repeats the lookup in getMatrixIDFromConfig but reads the level ID, which also defaults to 0
     * when no SWP02 entry exists.
     */
    private static int getLevelIDFromConfig(){
    	Ndc ndcTypeObject = RouterManager.getInstance().getNdcType();
        NdcImpl ndcType = (NdcImpl) ndcTypeObject;
        
        int indexOfProtocol = ndcType.getIndexOfProtocol("SWP02");//protocolName
    	if (log.isDebugEnabled()) {
            log.debug("getLevelIDFromConfig - protocolName:" + ndcType.getProtocolName(indexOfProtocol) + " index of protocol:" + indexOfProtocol);
        }
    	
    	// Zero is returned whenever getIndexOfProtocol reports no SWP02 entry.
    	int levelID = 0;
    	if (indexOfProtocol != -1) {
    		levelID = ndcType.getLevelId(indexOfProtocol);
    	}
        if(log.isDebugEnabled()){
        	log.debug("getLevelIDFromConfig - levelid:" + levelID);
        }
        return levelID;
    }
}
