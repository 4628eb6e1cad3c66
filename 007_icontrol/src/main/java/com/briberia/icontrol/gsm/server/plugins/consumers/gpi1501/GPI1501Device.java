/*
 * Mirrors the label and config of the eight GPIs on one device and writes GPI output states
 * through the device's proxy. Construction stores the directory node and calls initProxy. If the
 * node's proxy implements the GPI interface, initProxy keeps it under two interface views and
 * registers this object as a state listener. State notifications then rebuild all eight slots when
 * the first element is an int[] carrying code 1000. Otherwise each string element names a single
 * label or config parameter to fetch again.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

import com.briberia.icontrol.generalAVInterfaces.GPI1501ProxyInterface;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/*Each GPI1501 device has one GPIConfig array. Each index in GPIConfig array
 corresponds to one GPI.
*/
public class GPI1501Device implements ServiceStateListener {
    private static final Logger log = Logger.getLogger(GPI1501Device.class);
    /**
     * Slots stay null until a full refresh with code 1000 fills them. The plugin's activateAlarms
     * polls for that.
     */
    private GPIConfig[] mGPI = new GPIConfig[8]; //Devices specific
    private MTGenericAccess mProxy ;
    private MirandaProxy_I mProxyI; //This is needed for making an event on the service
    private DirectoryNode mNode;
    
    public GPI1501Device(DirectoryNode n){
        mNode = n;
        initProxy();
    }

    /**
     * If the node is null or its proxy is not a GPI1501ProxyInterface, the previous proxy fields
     * are kept unchanged. Listener registration failures are logged and not rethrown.
     */
    public void initProxy(){
        if (mNode != null) {
            Object obj = mNode.getProxy();
            if (obj instanceof GPI1501ProxyInterface) {
                // The same object is held twice: as MTGenericAccess for parameter reads, and as
                // MirandaProxy_I for listener registration and GPI writes.
                mProxy = (MTGenericAccess)obj;
                mProxyI = (MirandaProxy_I)obj;
                try {
                    mProxyI.addServiceStateListener(this);
                } catch (Exception e) {
                    log.error("initProxy", e);
                }
            }
        }

    }
    /**
     * Only the node is replaced. initProxy must be called afterwards to pick up its proxy, as
     * DeviceManager does.
     */
    public void setDirectoryNode(DirectoryNode node) {
        mNode = node;
    }

    public DirectoryNode getDirectoryNode() {
        return mNode;
    }

    public void serviceStateChanged(Object[] states) {

        // An empty array is ignored. The type of the first element chooses a full refresh or a
        // partial one.
        if (states.length > 0) {
            if (states[0] instanceof int[])
                updateAllData(states);
            else
                updatePartialData(states);
        }
    }

    private void updateAllData(Object[] states) {
        int[] eventType = (int[])states[0];
        // Other int[] codes leave the slots untouched.
        if (eventType[0] == 1000)
            for (int Idx = 0; Idx < 8; Idx++)
            {
                // A fresh slot is created before the fetch. If reading the config throws, the slot
                // keeps mConfig -1 while mGPIName may already hold the label. For Idx 3 the
                // parameters read are "dGPIIOLabel-3" and "dGPIIOConfig-3".
                mGPI[Idx] = new GPIConfig();
                try {
                    MTParameter p = (MTParameter) mProxy.getParameter("dGPIIOLabel-" + Idx);
                    mGPI[Idx].mGPIName = (String)p.getValue();
                    p = (MTParameter) mProxy.getParameter("dGPIIOConfig-" + Idx);
                    mGPI[Idx].mConfig = ((Integer)p.getValue()).intValue();
                } catch (RemoteException e) {
                    log.error("updateAllData", e);
                }

            }
    }

    private void updatePartialData(Object[] states){
        for (int i = 0; i < states.length; i++) {
            if (states[i] instanceof java.lang.String) {
                String s = (String)states[i];
                // "dGPIIOConfig-5" splits into "dGPIIOConfig" and "5", giving io 5. Names with
                // more dashes or a non-numeric suffix are skipped. A negative number would need
                // another dash, so io is never below zero here.
                String[] split = s.split("-");
                if (split.length == 2) {
                    int io;
                    try {
                        io = Integer.parseInt(split[1]);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (io < 8 ) {
                        // Any other prefix with a valid index is ignored.
                        if (s.startsWith("dGPIIOConfig-")) {
                            try {
                                MTParameter p = (MTParameter) mProxy.getParameter(s);
                                mGPI[io].mConfig = ((Integer)p.getValue()).intValue();
                            } catch (RemoteException e) {
                                    log.error("updatePartialData", e);
                            }
                        }
                        else if (s.startsWith("dGPIIOLabel-")){
                            try {
                                MTParameter p = (MTParameter) mProxy.getParameter(s);
                                mGPI[io].mGPIName = (String)p.getValue();
                            } catch (RemoteException e) {
                                log.error("updatePartialData", e);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the live array. Callers see later refreshes, and null slots before the first one.
     */
    public GPIConfig[] getGPIConfig() {
        return mGPI;
    }
    
    /**
     * The state value goes to the proxy unchanged. The plugin passes the configured fired level or
     * its opposite.
     */
    public void setGPIState(int index, int state) {
        ((GPI1501ProxyInterface)mProxyI).setGPIState(index, state);
    }

    /**
     * The defaults, an empty name and mConfig -1, mark a value that has not been read. The
     * plugin's dispatchAlarms skips configs whose mConfig is -1.
     */
    protected static class GPIConfig{
        public GPIConfig () {
            super();
        }
        public String mGPIName = "";
        public int mConfig = -1;
        private static final long serialVersionUID = 3511775907669097142L;
    }
}
