/*
 * Monitors a GPI device at a configured IP address and exposes each GPI input and relay output as
 * an alarm. The address comes either from persisted XML in init or from setConfiguration. Each
 * time it is set, initializeAlarms fetches the device, subscribes this plug-in as its listener,
 * registers one descriptor per input and per output, and dispatches their starting states. The
 * device then calls statusChanged, which maps the input or relay number to its descriptor and
 * dispatches a new alarm. Changing the address unregisters the old descriptors and listener first;
 * destroy does the same without registering new ones.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.GPIVnode;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;

import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/** This plug-in monitors a GPI VNODE.
  */
public class GPIVnodePlugin implements AlarmProviderPlugin, GPIVnode.Listener
{   private static final Logger log = Logger.getLogger(GPIVnodePlugin.class);

    public static final byte STATUS_BEFORE_START = -3;
    public static final byte STATUS_AFTER_START = 40;

    public static final boolean LINK_INPUTS_TO_OUTPUTS = false;

    private GSMServer gsm;
    private String ipAddress;
    /**
     * Inputs occupy the first slots and outputs follow, a layout statusChanged relies on when it
     * maps numbers back to indices.
     */
    private AlarmDescriptor [] alarms;
    private GPIVnode vnode;

    public boolean init(XMLResource persistentData, GSMServer gsmServer)
    {   gsm = gsmServer;
        try
        {   if(persistentData != null && persistentData.getContent() != null)
            {   Node node = persistentData.getContentAsDOM();
                // Only the address is persisted; a missing resource or empty content leaves the
                // plug-in idle until an address is configured.
                ipAddress = XmlUtil.xpathString(node, "//ipAddress");
                initializeAlarms();
            }
        }
        catch(XMLDBException xcpt)
        {   log.error("init", xcpt);
        }
        catch(XPathExpressionException xcpt)
        {   log.error("init", xcpt);
        }
        return false;
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle handle)
    {   return new IPAddressUIFactory(handle, "GPI VNODE Plugin");
    }

    public Object getConfiguration(Object key)
    {   IPAddressUIFactory.Config cfg = new IPAddressUIFactory.Config();
        cfg.ipAddress = ipAddress;
        return cfg;
    }

    public void setConfiguration(Object key, Object config)
    {   String addr = ((IPAddressUIFactory.Config) config).ipAddress;
        // A null or unchanged address is ignored, so reapplying the same config does nothing.
        if(addr != null && !addr.equals(ipAddress))
        {   // address has changed, so reset
            ipAddress = addr;
            if(ipAddress != null && gsm != null)
                gsm.removeAlarmDescriptors(alarms, this, System.currentTimeMillis());
            if(vnode != null)
            {   vnode.removeListener(this);
                vnode = null;
            }
            initializeAlarms();
            if(gsm != null)
                gsm.requestSave(this);
        }
    }

    public void destroy(XMLResource persistentData)
    {   gsm.removeAlarmDescriptors(alarms, this, System.currentTimeMillis());
        if(vnode != null)
        {   vnode.removeListener(this);
            vnode = null;
        }
    }

    public void save(XMLResource persistentData)
    {   try
        {   persistentData.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<ipAddress>" + ipAddress + "</ipAddress>");
        }
        catch(XMLDBException ex)
        {   log.error("save", ex);
        }
    }

    public String toString()
    {   return "GPI VNODE on " + ipAddress;
    }

    private void initializeAlarms()
    {   try
        {   // first a few sanity checks
            // Without a server nothing can be registered, so setConfiguration called before init
            // only stores the address.
            if(gsm == null)
                return;
            // The listener is attached before the count check below, so it stays attached even
            // when the counts are rejected.
            vnode = GPIVnode.getInstance(ipAddress);

            // All alarms of one device share one folder under "GPI", named from the device ID and
            // address.
            String [] path = {"GPI", vnode.getID() + " - " + ipAddress};
            URI deviceURI = URI.create("gpi://vnode/" + ipAddress);

            vnode.addListener(this);

            int numInputs = vnode.getGPIInputCount();
            int numOutputs = vnode.getGPIOutputCount();
            // Negative counts are treated as an invalid device, and no descriptors are registered.
            if(numInputs < 0 || numOutputs < 0)
            {   log.error("initializeAlarms - Invalid device?");
                return;
            }
            alarms = new AlarmDescriptor [numInputs + numOutputs];

            // URIs use zero-based indices while display names are one-based, so input 0 is shown
            // as "GPI input 1".
            for(int i = 0; i < numInputs; ++i)
                alarms[i] = new AlarmDescriptorImpl(new URI("alarm://gpi:vnode/" + ipAddress + "/input/" + i), "GPI input " + (i + 1), path, "GPI VNODE", deviceURI);
            for(int i = 0; i < numOutputs; ++i)
                alarms[i + numInputs] = new AlarmDescriptorImpl(new URI("alarm://gpi:vnode/" + ipAddress + "/output/" + i), "Relay output " + (i + 1), path, "GPI VNODE", deviceURI);
            long timestamp = System.currentTimeMillis();
            gsm.addAlarmDescriptors(alarms, this, timestamp);
            Alarm [] als = new Alarm [alarms.length];
            // The device's status calls take one-based numbers: with 8 inputs and 4 outputs, slot
            // 9 is output 9 - 8 + 1 = 2 and slot 3 is input 4.
            for(int i = 0; i < als.length; ++i)
                als[i] = new AlarmImpl(alarms[i], STATUS_BEFORE_START, i >= numInputs? vnode.getGPIOutputStatus(i - numInputs + 1) : vnode.getGPIInputStatus(i + 1), timestamp);
            try
            {   gsm.dispatchAlarms(als, this);
            }
            catch(GSMServer.PluginNotOwnerException e)
            {   log.error("initializeAlarms", e);
            }
        }
        catch(URISyntaxException xcpt)
        {   log.error("initializeAlarms", xcpt);
        }
        catch(SocketException e)
        {   log.error("initializeAlarms", e);
        }
        catch(UnknownHostException e)
        {   log.error("initializeAlarms", e);
        }
        catch(SnmpSecurityException e)
        {   log.error("initializeAlarms", e);
        }
    }

    /**
     * Diagnostic entry point that prints the input and output counts of the device named by the
     * gpivnode.host system property, falling back to a built-in host.
     */
    public static void main(String[] args)
    {   try
        {   GPIVnode vnode = GPIVnode.getInstance(System.getProperty("gpivnode.host", "192.168.1.76"));
            System.out.println("Number of GPI inputs:  " + vnode.getGPIInputCount());
            System.out.println("Number of GPI outputs: " + vnode.getGPIOutputCount());
            System.exit(0);
        }
        catch(Exception xcpt)
        {   log.error("main", xcpt);
        }
    }
    
    public void statusChanged(boolean gpi, int number, boolean status)
    {   try
        {   if(log.isInfoEnabled())
                log.info("statusChanged - " + (gpi? "GPI " : "relay ") + number + '=' + status);
            // Reverses the layout used in initializeAlarms: GPI n maps to slot n - 1 and relay n
            // to inputCount + n - 1, so relay 2 on a device with 8 inputs is slot 9.
            int index = number + (gpi? -1 : vnode.getGPIInputCount() - 1);
            try
            {   gsm.dispatchAlarms(new Alarm [] {new AlarmImpl(alarms[index], status? Alarm.LEVEL_NORMAL : Alarm.LEVEL_CRITICAL, status? Alarm.LEVEL_CRITICAL : Alarm.LEVEL_NORMAL, System.currentTimeMillis())}, this);
            }
            catch(GSMServer.PluginNotOwnerException e)
            {   log.error("statusChanged", e);
            }
        }
        catch(SocketException e)
        {   log.error("statusChanged", e);
        }
        catch(UnknownHostException e)
        {   log.error("statusChanged", e);
        }
        catch(SnmpSecurityException e)
        {   log.error("statusChanged", e);
        }

    }
}
