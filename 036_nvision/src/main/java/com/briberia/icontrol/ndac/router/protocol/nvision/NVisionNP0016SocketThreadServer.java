package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.Ndc;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

import org.apache.log4j.Logger;

public class NVisionNP0016SocketThreadServer extends SocketThreadServer {

	//Routers log
    private static final Logger log = Logger.getLogger(NVisionNP0016SocketThreadServer.class);	
	
	/**
     * Handler for the router commands
     */
    private final RouterCommandHandler routerCommandHandler;
    /**
     * MatrixId of the matrix
     */
    private int matrixID;
    
    /**
	 * Constructor
	 * 
	 * @param routerCommandHandler
     */
    public NVisionNP0016SocketThreadServer(RouterCommandHandler routerCommandHandler){

    	// The matrix id is read from configuration once, here; later configuration changes are not
    	// seen by this server.
    	this(getMatrixIDFromConfig(), routerCommandHandler);
    }

    /**
     * Constructor
     * 
     * @param matrixID
     * @param routerCommandHandler
     */
    public NVisionNP0016SocketThreadServer(int matrixID, RouterCommandHandler routerCommandHandler){
    	super(5194);
        this.routerCommandHandler = routerCommandHandler;
    	this.matrixID = matrixID;
    }

    /**
     * Get the protocol parser for this server
     * @return ProtocolParser
     */
    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker){
    	// A new parser is built on every call, so each client worker gets its own parser; the UDP
    	// server shares one instead.
    	return new NvisionNP0016ProtocolParser(matrixID, routerCommandHandler, worker);
    }    
    
    /**
     * Get the matrix id for the only matrix of the type created by this server
     * @return the matrix id, 0 when the protocol isn't configured
     */
    private static int getMatrixIDFromConfig(){
        int matrixID = 0;
        final Ndc ndcTypeObject = RouterManager.getInstance().getNdcType();
        // Casting through Object compiles for any Ndc, but at runtime it throws ClassCastException
        // unless the instance is an NdcImpl.
        final NdcImpl ndcType = (NdcImpl)ndcTypeObject;
        String protocolName = "NP0016";
        int indexOfProtocol = ndcType.getIndexOfProtocol(protocolName);
        if(log.isDebugEnabled()){
            log.debug("getMatrixIDFromConfig - protocolName:" + ndcType.getProtocolName(indexOfProtocol) + 
            		" index of protocol:" + indexOfProtocol);
        }
        // An index of -1 means NP0016 is not configured, so matrixID stays 0.
        if(indexOfProtocol!=-1){            
            matrixID = ndcType.getMatrixId(indexOfProtocol);
        }
        if(log.isDebugEnabled()){
        	log.debug("getMatrixIDFromConfig - matrixid:" + matrixID);
        }        
        return matrixID;
    }
    
}
