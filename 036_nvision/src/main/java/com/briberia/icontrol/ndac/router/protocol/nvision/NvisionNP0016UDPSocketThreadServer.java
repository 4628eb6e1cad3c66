package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.Ndc;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.DatagramSocketThreadServer;
import com.briberia.icontrol.socket.ProtocolParser;

import org.apache.log4j.Logger;

public class NvisionNP0016UDPSocketThreadServer extends DatagramSocketThreadServer{
	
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
     * Protocol parser, created on first use
     */
    private NvisionNP0016UDPProtocolParser m_parser = null;
    
    
    /**
     * Constructor
     * @param routerCommandHandler
     */
    public NvisionNP0016UDPSocketThreadServer(RouterCommandHandler routerCommandHandler){
    	// The matrix id is read from configuration once, at construction.
    	this(getMatrixIDFromConfig(), routerCommandHandler);
    }

    /**
     * Constructor
     * @param matrixID
     * @param routerCommandHandler
     */
    public NvisionNP0016UDPSocketThreadServer(int matrixID, RouterCommandHandler routerCommandHandler){
    	super(5194);
        this.routerCommandHandler = routerCommandHandler;
    	this.matrixID = matrixID;
    }
    
	/**
     * Get the protocol parser for this server
     * @return ProtocolParser
     */
    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker){
    	// One parser serves every worker. Only the worker passed on the first call is kept and
    	// later ones are ignored, so received data and broadcasts share one sequence counter.
    	if(m_parser==null){
    		m_parser = new NvisionNP0016UDPProtocolParser(matrixID, routerCommandHandler, worker);
    	}    	   	
    	return m_parser;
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
        // When NP0016 is absent the index is -1 and the id stays 0.
        if(indexOfProtocol!=-1){            
            matrixID = ndcType.getMatrixId(indexOfProtocol);
        }
        if(log.isDebugEnabled()){
        	log.debug("getMatrixIDFromConfig - matrixid:" + matrixID);
        }        
        return matrixID;
    }
    
    
    /**
     * Build the status request sent by UDP broadcast, using the shared parser
     */
    protected byte[] getUDPBroadcastCommand(ClientWorkerInterface worker){
    	// This is the same lazy creation as in getProtocolParser, so a broadcast can be built
    	// before any data arrives. Whichever call comes first fixes the worker.
    	if(m_parser==null){
    		m_parser = new NvisionNP0016UDPProtocolParser(matrixID, routerCommandHandler, worker);
    	}    
    	return m_parser.getUDPBroadcastCommand(matrixID);
    }

}
