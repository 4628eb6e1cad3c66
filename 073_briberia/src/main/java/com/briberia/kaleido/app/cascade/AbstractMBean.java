/*
 * Base for objects published as JMX MBeans: subclasses supply the object name, the management
 * interface class and a logger, and this class registers them, builds a remote JMX connection URL
 * for them and resolves the host address in that URL. The slot id is read once when the class
 * loads and is shared by all instances.
 */
package com.briberia.kaleido.app.cascade;

import com.briberia.commons.lang.NativeInfo;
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

abstract public class AbstractMBean
    extends NotificationEmitterSupport
{
    private String url;
    private static final int ourHardSlotId = NativeSupport.getOurSlotId();

    abstract public String getMBeanName();

    abstract public Class getMBeanClass();

    abstract public Log getLogger();

    public final void poke()
    {
    }

    /**
     * Any registration under the same name is removed first, so calling this again replaces the
     * earlier instance instead of failing. Every failure is logged and swallowed, so the caller
     * gets no signal that registration did not happen.
     */
    public void register()
    {
        try
        {
            if(MBeanUtils.isRegistered(getMBeanName()))
            {
                MBeanUtils.unregisterMBean(getMBeanName());
            }
            MBeanUtils.registerMBean(this, getMBeanName(), getMBeanClass());
            getLogger().debug("MBean registred: " +getMBeanName());
        }
        catch (MalformedObjectNameException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
        catch (InstanceAlreadyExistsException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
        catch (MBeanRegistrationException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
        catch (NotCompliantMBeanException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
        catch (NullPointerException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
        catch (InstanceNotFoundException e)
        {
            getLogger().error("Unable to register InputManager MBean.", e);
        }
    }

    public String getURL()
    {
        if (url==null)
        {
            final StringBuilder buff = new StringBuilder();
            buff.append( "service:jmx:rmi:" );
            buff.append( "///jndi/rmi://" );
            buff.append(getKxoIpAddress());
            buff.append( ":8084/jmxrmi/" );
            buff.append(getMBeanName());
            url = buff.toString();
        }
        return url;
    }

    /**
     * Resolves kxslot followed by the slot id, for example kxslot2, or localhost when
     * NativeInfo.isRainbow() is true. If that fails it falls back to the local host's address,
     * then to the loopback literal, so a string is always returned.
     */
    public String getKxoIpAddress()
    {
        try
        {
            String hostname = "kxslot" + ourHardSlotId;
            if (NativeInfo.isRainbow())
            {
                hostname = "localhost";
            }
            return InetAddress.getByName(hostname).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            getLogger().error("Unable to resolve KXO address.", e);
           try
           {
               final String localHostAddress = InetAddress.getLocalHost().getHostAddress();
               getLogger().error("Using localhost address instead: " +  localHostAddress);
               return localHostAddress;
           }
           catch (UnknownHostException e1)
           {
              getLogger().error("Unknown local host address.", e1);
              getLogger().error("Using loopback address instead: 127.0.0.1");
           }
           return "127.0.0.1";
        }
    }

    public int getOurHardSlotId()
    {
        return ourHardSlotId;
    }
}
