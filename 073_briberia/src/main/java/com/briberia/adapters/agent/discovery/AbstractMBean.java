/*
 * Registers objects with JMX through MBeanUtils, using a name, interface and logger that each
 * subclass supplies. register first removes any MBean already bound to that name and then
 * registers this instance. getURL builds an RMI JMX service URL from a resolved host address and
 * the MBean name. The host address lookup falls back from the slot host name to the local host and
 * then to loopback.
 */
package com.briberia.adapters.agent.discovery;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.executive.NativeSupport;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.logging.Log;

public abstract class AbstractMBean extends NotificationEmitterSupport {
    
    private String url;
    
    public abstract String getMBeanName();
    
    public abstract Class getMBeanClass();
    
    public abstract Log getLogger();
    
    public final void poke() {
    }
    
    /**
     * Each listed exception is logged with the name and swallowed, so a caller cannot tell whether
     * registration succeeded.
     */
    public void register() {
        try {
            //first unregister in case we have one left for some reasons
            if (MBeanUtils.isRegistered(getMBeanName()))
                MBeanUtils.unregisterMBean(getMBeanName());
            // Because any earlier binding was just removed, InstanceAlreadyExistsException appears
            // only if the name gets registered again between the check and this call.
            MBeanUtils.registerMBean(this, getMBeanName(), getMBeanClass());
            getLogger().debug("MBean registred: " + getMBeanName());
        } catch (MalformedObjectNameException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        } catch (InstanceAlreadyExistsException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        } catch (MBeanRegistrationException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        } catch (NotCompliantMBeanException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        } catch (NullPointerException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        } catch (InstanceNotFoundException e) {
            getLogger().error("Unable to register " + getMBeanName() + ".", e);
        }
    }
    
    public String getURL() {
        if (url == null) {
            url = "service:jmx:rmi:///jndi/rmi://"+ getKxoIpAddress() + ":8084/jmxrmi/" + getMBeanName();
        }
        return url;
    }

    public String getKxoIpAddress() {
        try {
            int hardSlotId = NativeSupport.getOurSlotId();
            // The host name is "kxslot" followed by the slot id, so slot 2 looks up "kxslot2".
            final InetAddress kxoAddresse = InetAddress.getByName("kxslot" + hardSlotId);
            return kxoAddresse.getHostAddress();
        } catch (UnknownHostException e) {
            getLogger().error("Unable to resolve KXO address.", e);
            // Every path returns a textual IP address and never null, so getURL always gets a
            // host.
            try {
                final String localHostAddress = InetAddress.getLocalHost().getHostAddress();
                getLogger().error("Using localhost address instead: " + localHostAddress);
                return localHostAddress;
            } catch (UnknownHostException e1) {
                getLogger().error("Unknown local host address.", e1);
                getLogger().error("Using loopback address instead: 127.0.0.1");
                return "127.0.0.1";
            }
        }
    }
    
}
