/*
 * Bridges one socket client to one remote parameter service found through the directory. openProxy
 * resolves the client's ID, looks the service up, registers this object's stub for removal events
 * under a lease renewed without end, and then subscribes to state updates. command turns the
 * client's XML-like requests into parameter reads and writes. Replies travel two ways:
 * processUpdate and the state listener write straight to the shared PrintWriter, while command
 * returns a string for its caller to send, where "NO" means the text was already written. shutdown
 * tears down the export, listener, lease and socket; a removal event, a null event or a failed
 * lease renewal triggers it.
 */
package com.briberia.icontrol.gateway;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ServiceStateListener;

import java.io.PrintWriter;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import net.jini.core.entry.Entry;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceEvent;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;

import org.apache.log4j.Logger;

/**
 * This class manages communication with a client connected over a socket,
 * forwarding its commands to a remote service and writing back the replies.
 */
public class BlindProxy
    extends UnicastRemoteObject
    implements RemoteEventListener {
    
	private static final long serialVersionUID = 4652011949802152832L;
DirectoryServicesInterface dsi = null;
    /**
     * Stays null until openProxy's lookup succeeds. processUpdate and command call it without a
     * null check, so they rely on openProxy having returned true; if it is null, the resulting
     * exception is caught and answered with <nack/>.
     */
    MTGenericAccess proxy = null;
    /**
     * Written both from the state listener callback and from processUpdate calls reached through
     * command; shutdown closes it.
     */
    PrintWriter out = null;
    /**
     * Only shutdown uses the client socket, first closing its input side and then the socket
     * itself.
     */
    Socket in = null;
    /**
     * Set only after a successful openProxy, and it holds the caller's ID, not the resolved real
     * ID.
     */
    String myID;
    /**
     * closeProxy clears this manager and sets it to null, so a second closeProxy or a later lease
     * failure finds null and only logs.
     */
    LeaseRenewalManager leaseMgr = new LeaseRenewalManager();
    private static final Logger log = Logger.getLogger(BlindProxy.class);

    public BlindProxy(DirectoryServicesInterface d, PrintWriter o, Socket i) throws RemoteException {
        dsi = d;
        out = o;
        in = i;
    }

    /**
     * A null event and the MATCH_NOMATCH transition, which means the service no longer matches the
     * template, both shut the proxy down. Other transitions are ignored, and events that are not
     * ServiceEvents are logged and dropped.
     */
    public void notify(RemoteEvent event) throws RemoteException {

        if(event == null) {
            try{shutdown();}catch(Exception e){log.error("notify",e);}
            return;
        }

        if (!(event instanceof ServiceEvent)) {
            log.info("notify - Unexpected event");
            return;
        }

        ServiceEvent e = (ServiceEvent) event;
        switch (e.getTransition()) {
            case ServiceRegistrar.TRANSITION_NOMATCH_MATCH:
                break;
            case ServiceRegistrar.TRANSITION_MATCH_NOMATCH:
                try{shutdown();}catch(Exception ee){log.error("notify - shutdown",ee);}
                break;
            case ServiceRegistrar.TRANSITION_MATCH_MATCH:
                break;
        }

    }

    /**
     * The result depends only on whether proxy ended up non-null. An exception during event
     * registration is logged but does not undo a successful lookup, so a found service is still
     * accepted without removal notification. On failure the client gets <nack/> and false is
     * returned.
     */
    public boolean openProxy(String proxyID) {
        ServiceRegistrar registrar = (ServiceRegistrar)dsi.getRegistrar();
        String realId = dsi.getRealID(proxyID);
        log.info("openProxy - trying "+realId);
        if((registrar!=null)&&(realId!=null)){
            try{
                Entry[] entrys = {new MirandaShortID(realId)};
                Class[] types = {Class.forName("com.briberia.icontrol.service.MTGenericAccess")};
                ServiceTemplate st =
                    new ServiceTemplate(null, types, entrys);
                proxy = (MTGenericAccess)registrar.lookup(st);
                // The lookup calls back through this object's RMI stub, which a JERI call does
                // not put in its place by itself.
                EventRegistration registration = registrar.notify(st,
                    ServiceRegistrar.TRANSITION_MATCH_NOMATCH,
                    (RemoteEventListener) RemoteObject.toStub(this), null, DirectoryServices.LEASE_TIME);
                // The registration lease is renewed with no end date, LEASE_TIME at a time. The
                // listener below runs only when a renewal fails; it then clears the manager and
                // shuts this proxy down.
                leaseMgr.renewUntil(registration.getLease(), Lease.FOREVER,
                    DirectoryServices.LEASE_TIME, new LeaseListener() {
                        public void notify(LeaseRenewalEvent e) {
                            try {
                            	log.info("openProxy.<LeaseListener>.notify - cannot renew a lease !");
                                if( e 				== null ||
                                	e.getException()== null) {
                                   	log.debug("openProxy.<LeaseListener>.notify - null exception on lease event");}
                                else {
                                   	log.debug("openProxy.<LeaseListener>.notify - lease renewal message", e.getException() );
                                }                                
                            }catch(Exception exc){log.error("openProxy.<LeaseListener>.notify",exc);}                               
                            // leaseMgr may already be null here if closeProxy ran first.
                            try{
                            	if(leaseMgr!=null)
                                	leaseMgr.clear();
                            	else log.debug("openProxy.<LeaseListener>.notify - unknown lease manager for expired lease...");
							}catch(Exception ee){log.error("openProxy.<LeaseListener>.notify - trying to discard",ee);}
                            // This still runs when the logging or the clearing above threw, since
                            // each of them has its own try.
                            shutdown();
                        }
                    });
            }catch(Exception exc){log.error("openProxy",exc);}
        }

        if(proxy==null) {
            log.info("openProxy - proxy null");
            out.println("<nack/>\r\n"); // Send a nack and go away.
            return false;
        }

        myID = proxyID;
        registerForUpdates();
        return true;
    }
    
    /**
     * closeProxy runs first, then the socket and the writer are closed. These steps share one try,
     * so if one step throws, the steps after it are skipped.
     */
    protected void shutdown() {
    	try{
    		log.info("shutdown - SHUTTING DOWN!");
    		closeProxy();
    		in.shutdownInput();
    		in.close();
    		out.close();
    	}catch(Exception e){
    		log.error("shutdown - trying to shutdown",e);
    	}
    }
        
    /**
     * force=true unexports the object even while calls are pending or in progress. The state
     * listener is removed only for MirandaProxy_I services, which matches registerForUpdates. Each
     * step has its own try, so one failure does not stop the others.
     */
    public void closeProxy() {
    	try {
    		UnicastRemoteObject.unexportObject(this, true);
    	}catch(Exception exc) {
    		log.debug("closeProxy - unexporting proxy",exc);
    	}
		if(proxy instanceof MirandaProxy_I){
		    try {
		    	((MirandaProxy_I)proxy).removeServiceStateListener();
		    	log.info("closeProxy");
			} catch (Exception e){
				log.debug("closeProxy - error while trying to remove the listener",e);
			}
		}
        try{
        	if(leaseMgr!=null){
        		leaseMgr.clear();
        		leaseMgr = null;
        	}
        	else {
        		log.warn("closeProxy - lease manager was already cleared");
        	}
        }catch(Exception exc){log.error("closeProxy",exc);}
    }

    /**
     * Only MirandaProxy_I services push updates; for any other service nothing is registered. Each
     * update's elements are handled in order. An int[] whose first element is 1000 sends <ack/>,
     * and a String is taken as a changed parameter key. processUpdate's return value is discarded
     * here, so a failed lookup sends nothing to the client.
     */
    public void registerForUpdates() {
        if(proxy instanceof MirandaProxy_I){
            MirandaProxy_I prox = (MirandaProxy_I)proxy;
            try {
                prox.addServiceStateListener(new com.briberia.icontrol.service.ServiceStateListener() {
                            // The lock is this listener object only, so processUpdate calls made
                            // through command are not covered by it.
                            public synchronized void serviceStateChanged(Object[] update) {

                                for(int i=0;i<update.length;i++) {

                                    if(update[i] instanceof int[]) {

                                        int[] key = (int[])update[i];

                                        // An empty int[] throws here, and the exception leaves the
                                        // callback, so later elements of the same update are
                                        // skipped.
                                        switch(key[0]) {
                                            case 1000: // ALL_DATA
                                                log.info("registerForUpdates - ALL_DATA received");
                                                if(out!=null){
                                                    try{
                                                        out.println("<ack/>\r\n");
                                                   	}catch(Exception eee){
                                                		log.error("registerForUpdates",eee);}
                                                }
                                                else log.info("registerForUpdates - null socket writer");
                                                break;
                                            default: break;
                                        }
                                    } else if(update[i] instanceof String) {

                                        String key = (String)update[i];
                                        processUpdate(key);
                                    }

                                }
                            }
                        });
            }catch(Exception excp){log.error("registerForUpdates",excp);}
        }
    }

    /*
     * This method handles all the fiddley bits of getting a parameter.
     * It also handles the fiddley bits of responding to a parameter change
     * event.
     */
    protected String processUpdate(String key) {

        // A key ending in _INFO writes the parameter's value line followed by its info text. Any
        // other key writes a single <key>value</key> line. "NO" signals that output was already
        // written, while <ack/> or <nack/> is returned for the caller to send.
        if(key.endsWith("_INFO")) {

            try{
                MTParameter infoParameter = (MTParameter) proxy.getParameter(key);
                if (infoParameter == null) return "<nack/>\r\n";

                MTParamInfo paramInfo = (MTParamInfo) infoParameter.getValue();
                // When active, the live value is rendered through getRCPString; the inactive
                // branch passes null and never reads the value. A missing value parameter writes
                // only the info text, and a null info object returns <ack/> with nothing written.
                if(paramInfo != null && paramInfo.isActive) {

                    String info = paramInfo.getParameterInfo();

                    // When parameter info changes, send the parameter's
                    // value too.

                    String paramKey = key.substring(0,key.indexOf("_INFO"));
                    MTParameter parameter = (MTParameter) proxy.getParameter(paramKey);
                    if(parameter != null)
                        out.println('<' + paramKey + '>' + paramInfo.getRCPString(parameter.getValue()) + "</" + paramKey + '>');

                    out.println(info);
                    return "NO";
                } else if (paramInfo != null && !paramInfo.isActive) {
                    String info = paramInfo.getParameterInfo();
                    // "gain_INFO" gives "gain"; indexOf finds the first "_INFO", which is the
                    // suffix unless the name contains it earlier.
                    String paramKey = key.substring(0,key.indexOf("_INFO"));
                    out.println('<' + paramKey + '>' + paramInfo.getRCPString(null) + "</" + paramKey + '>');
                    out.println(info);
                    return "NO";
                } else {
                    return "<ack/>\r\n";
                }
            } catch (Exception exc){
            	log.error("processUpdate",exc);
            	return "<nack/>\r\n";
            }
        }

        // A plain key needs both its value parameter and its _INFO companion; if either is
        // missing, <nack/> is returned and nothing is written.
        String result = '<' + key + '>';

        try{
            MTParameter parameter = (MTParameter) proxy.getParameter(key);
            if(parameter == null)
            {
                log.info("value == null for "+key+"xxx");
                return "<nack/>\r\n";
            }
            MTParameter infoParameter = (MTParameter) proxy.getParameter(key+"_INFO");
            if(infoParameter == null)
            {
                log.info("info == null for "+key);
                return "<nack/>\r\n";
            }

            MTParamInfo paramInfo = (MTParamInfo) infoParameter.getValue();

            // A null info object is only logged, so the client still receives an empty element
            // such as <gain></gain>.
            if(paramInfo != null && paramInfo.isActive) {
                result += paramInfo.getRCPString(parameter.getValue());
            } else if (paramInfo != null && !paramInfo.isActive){
                result += paramInfo.getRCPString(null);
            } else {
            	log.info("info value == null for "+key);
            }
        }catch(Exception ex){
        	log.error("processUpdate",ex);
        	return "<nack/>\r\n";
        }

        // result already ends in \r\n, and println appends the platform line separator after it.
        result += "</"+key+">\r\n";
        out.println(result);

        return "NO";
    }

    /**
     * Requests are dispatched on their prefix and suffix only, with no XML parsing.
     * <getParameterInfo is tested before the generic <get because it also starts with <get.
     */
    public String command(String _cmd) {

        String cmdName = _cmd;

        if(cmdName.startsWith("<getParameterInfo") &&
            cmdName.endsWith("/>")) {
            
            int begin_index = cmdName.indexOf("key=");
            int end_index = cmdName.indexOf("/>");

            if(begin_index!=-1 && end_index!=-1) {
                // +5 skips key=" including the opening quote, and -1 drops the closing quote. For
                // <getParameterInfo key="gain"/> this gives gain, which is looked up as gain_INFO.
                String key = cmdName.substring(begin_index + 5, end_index - 1);
                return processUpdate(key+"_INFO");
            } else {
                return "<unknownInfo/>\r\n";
            }

        } else if(cmdName.startsWith("<get") &&
            cmdName.endsWith("/>")) {
            
            try {
                int begin_index = cmdName.indexOf("<get");
                int end_index = cmdName.indexOf("/>");
                if((begin_index!=-1) && (end_index!=-1)){
                    // The first letter after <get is lowercased and the rest is kept: <getGain/>
                    // gives head G, which becomes g, plus ain, so the key is gain.
                    String key = cmdName.substring(begin_index + 5, end_index);
                    String head = cmdName.substring(begin_index + 4, begin_index + 5);
                    head = head.toLowerCase();
                    key = head+key;

                    return processUpdate(key);
                }
                return "<nack exception=\"syntax error\"/>\r\n";
            }catch(Exception exc){return "<nack/>\r\n";}

        } else if(cmdName.startsWith("<set") &&
            cmdName.endsWith(">")) {

            try {
                // For <setGain>set 5</setGain>, param is "set 5" and key is gain. A self-closing
                // <set.../> gives an empty param and falls into the nack below.
                String param = getCommandParam(cmdName);
                String key = getKey(cmdName);

                int index = param.indexOf(' ');

                // Index 0, a leading space, is rejected the same way as a missing space.
                if (index<=0)
                {
                    log.warn("command - Expected a space within the parameter value");
                    return "<nack/>\r\n";
                }


                String p1 = param.substring(0, index);
                String p2 = param.substring(index + 1);

                // set converts the text through the parameter's own info, so a missing or inactive
                // parameter is refused before anything reaches the service. The operation word is
                // passed upper-cased: SET, INC or DEC.
                if("set".equalsIgnoreCase(p1)) {
                    try{
                        MTParameter infoParameter =
                            (MTParameter) proxy.getParameter(key+"_INFO");
                        if(infoParameter==null) return "<nack/>\r\n";

                        MTParamInfo paramInfo =
                            (MTParamInfo) infoParameter.getValue();

                        if(paramInfo==null || !paramInfo.isActive)
                            return "<nack/>\r\n";

                        Object val = paramInfo.getValueFromString(p2);

                        p1 = p1.toUpperCase();
                        proxy.setParameter(key, p1, val);

                        return "<ack/>\r\n";
                    }catch(Exception exc){
                    	log.error("command",exc);
                    	return "<nack/>\r\n";
                    }

                } else if("inc".equalsIgnoreCase(p1) ||
                    "dec".equalsIgnoreCase(p1)) {

                    boolean process = false;
                    try {
                        MTParameter infoParameter =
                            (MTParameter)proxy.getParameter(key+"_INFO");
                        if(infoParameter!=null){
                            MTParamInfo paramInfo =
                                (MTParamInfo)infoParameter.getValue();
                            if(paramInfo!=null && paramInfo.isActive){
                                process = true;
                            }
                        }
                    }catch(Exception exc){log.error("command",exc);return "<nack/>\r\n";}

                    if(process) {
                        // A non-numeric amount throws NumberFormatException, which the outer
                        // handler answers with <nack/>.
                        int v = Integer.parseInt(p2);

                        p1 = p1.toUpperCase();
                        proxy.setParameter(key, p1, new Integer(v));

                        return "<ack/>\r\n";
                    }

                    return "<nack/>\r\n";
                } else {
                    // Any other operation word is acknowledged without touching the service.
                    return "<ack/>\r\n";
                }
            }catch(Exception exc){
            	log.error("command",exc);
            	return "<nack/>\r\n";
            }

        } else {
            return "<nack/>\r\n";
        }
    }
    
    /**
     * Extracts the command name from the xmlString
     *
     * @param xmlString full xml command received
     * @return command name
     */
    protected String getCommandName(String xmlString) {
    	
        // Skips the leading < and stops at the first /> or >. <getGain/> gives getGain, and text
        // without either terminator makes substring throw.
        if (xmlString.endsWith("/>"))
            return xmlString.substring(1,xmlString.indexOf("/>"));
        else
            return xmlString.substring(1,xmlString.indexOf('>'));
    }
    /**
     * Extracts the parameter from the xmlString
     *
     * @param p full xml command received
     * @return command parameter
     */
    protected String getCommandParam(String p) {
    	// For <setGain>set 5</setGain> this gives "set 5". Self-closing text, or text lacking
    	// either marker, gives an empty string.
    	if (!p.endsWith("/>"))
    	{
    		int startIndex = p.indexOf('>');
    		int endIndex    = p.indexOf("</");
    		if (startIndex!=-1  && endIndex!=-1)
    			return p.substring(startIndex + 1, endIndex);
    	}
    	
    	// always we return "" if we miss some
        return "";
    }

    /**
     * Extracts the key from the xmlString
     *
     * @param xmlString full xml command received
     * @return key
     */
    protected String getKey(String xmlString) {
        String key;
        // Assumes a three-letter verb after <, so index 4 is the name's first letter, which is
        // lowercased. <setGain>set 5</setGain> gives gain, and strings shorter than five
        // characters throw.
        if (xmlString.endsWith("/>"))
        {
            key = xmlString.substring(5,xmlString.indexOf("/>"));
        }
        else
        {
            key = xmlString.substring(5,xmlString.indexOf('>'));
        }

        String head = xmlString.substring(4, 5);
        head = head.toLowerCase();
        key = head+key;

        return key;
    }
}
