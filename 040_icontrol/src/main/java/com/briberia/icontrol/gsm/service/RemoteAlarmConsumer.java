package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;

import java.lang.ref.WeakReference;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.jini.core.lease.Lease;

import org.apache.log4j.Logger;

/**
 * A remote UnicastRemoteObject recieving alarms from the server and forwarding
 * them to a local Alarm consumer.
 * 
 */
public class RemoteAlarmConsumer extends UnicastRemoteObject
        implements AlarmConsumer_RI,
        LatchListener
{
    private static final long             serialVersionUID = -4668073102284026399L;
    private static final Logger           log              = Logger.getLogger( RemoteAlarmConsumer.class );

    /**
     * The real consumer where alarms will be dispatched when this object
     * recieves them from the server. This field is stored using a
     * {@link WeakReference}.
     */
    private transient WeakReference       localConsumer;

    /**
     * Alarm descriptors. Modifications to this collection should be done in a
     * synchronized manner.
     */
    public transient HashMap              descriptors      = new HashMap();

    /** Last received and last used timestamps, indexed by alarm descriptor */
    private transient HashMap             lastTimestamps   = new HashMap();

    /** True when all alarms are captured, regardless of the descriptors */
    transient boolean                     hasGlobal        = false;

    /** The GSM proxy */
    transient GSMProxy                    proxy;

    /** The remote consumer lease */
    public transient Lease                lease;

    /**
     * Indices into the two-element array kept per descriptor in lastTimestamps.
     */
    private static final int              LAST_RECEIVED    = 0;
    private static final int              LAST_USED        = 1;

    /**
     * Always throws; a consumer needs a proxy and a local consumer.
     */
    public RemoteAlarmConsumer() throws RemoteException {
        super();
        throw new IllegalStateException(
                "Default constructor should not be invoked." );
    }

    /**
     * Constructor
     * 
     * @param cons Local consumer, i.e. where to dispatch alarms recieved
     *            remotely from the server. Cannot be null.
     * @param sd List of descriptors that should be passed to the local entity
     *            and recognized without schedule restraint, or null is all
     *            changes captured by specified consumer are interesting.
     */
    public RemoteAlarmConsumer( GSMProxy proxy, AlarmConsumer cons,
            AlarmDescriptor[] sd )
            throws RemoteException
    {
        this( proxy, cons, sd, null );
    }

    /**
     * Like the main constructor, with specified schedule to attach to the
     * descriptors that are always captured
     */
    public RemoteAlarmConsumer( GSMProxy proxy, AlarmConsumer cons,
            AlarmDescriptor[] sd, Schedule s )
            throws RemoteException
    {
        super();
        if ( proxy == null ) {
            throw new IllegalArgumentException( "Proxy cannot be null" );
        }
        this.proxy = proxy;

        if ( cons == null ) {
            throw new IllegalArgumentException(
                    "Local alarm consumer cannot be null" );
        }
        // Held weakly so this remote object does not keep the local consumer alive. Once it is
        // collected, dispatchAlarms asks the server to stop sending.
        this.localConsumer = new WeakReference( cons );
        addDescriptors( sd, s );
    }

    /**
     * Adds descriptors to the list of captured alarms, without active schedule.
     * 
     * @see #addDescriptors(AlarmDescriptor[], Schedule)
     */
    public void addDescriptors( AlarmDescriptor[] sd ) {
        addDescriptors( sd, null );
    }

    /**
     * Adds descriptors to the list of captured alarms
     * 
     * @param sd Descriptors to add, or null for global capture
     * @param s schedule to associate with this collection of descriptors
     */
    public synchronized void addDescriptors( AlarmDescriptor[] sd, Schedule s )
    {
        if ( sd != null ) {
            for ( Iterator e = Arrays.asList( sd ).iterator(); e.hasNext(); ) {
                descriptors.put( e.next(), s );
            }
        } else
            hasGlobal = true;
    }

    /**
     * Remove descriptors from the list of captured alarms
     * 
     * @param sd Descriptors to remove, or null to stop global capture
     * @return true if no more active descriptors remain after this operation
     */
    public synchronized boolean removeDescriptors( AlarmDescriptor[] sd ) {
        if ( log.isDebugEnabled() ) {
            log.debug( "removeDescriptors - sd="
                    + ( sd == null ? "null" : Arrays.asList( sd ).toString() ) );
        }
        // Both branches remove the same keys; the loop runs over the smaller of the two
        // collections.
        if ( sd != null ) {
            Collection c = Arrays.asList( sd );
            if ( descriptors.size() > c.size() ) {
                for ( Iterator i = c.iterator(); i.hasNext(); ) {
                    descriptors.remove( i.next() );
                }
            } else {
                for ( Iterator i = descriptors.keySet().iterator(); i.hasNext(); ) {
                    if ( c.contains( i.next() ) ) {
                        i.remove();
                    }
                }
            }
        } else
            hasGlobal = false;

        // When nothing is captured any more, clean() unexports this object and drops its
        // references, so it cannot be reused.
        if ( descriptors.size() <= 0 && !hasGlobal ) {
            clean();
            return true;
        }
        return false;
    }

    public AlarmConsumer getLocalConsumer() {
        return localConsumer == null ? null : (AlarmConsumer) localConsumer.get();
    }

    /**
     * Checks ordering per descriptor. An alarm whose GSM timestamp is older than the last one
     * received is rejected: over 10000 ms late it is logged as a warning, otherwise as info. Equal
     * timestamps are accepted. A zero timestamp skips the ordering check. The alarm's timestamp is
     * then replaced by the local clock, forced strictly increasing per descriptor: with last used
     * 1000 and a clock reading of 1000, 1001 is used. A host without getGSMTimestamp is accepted
     * unchanged.
     */
    private synchronized boolean validateTimestamp( Alarm alarm ) {
        long[] timestamps;
        timestamps = (long[]) lastTimestamps.get( alarm.getDescriptor() );

        if ( timestamps == null ) {
            timestamps = new long[ 2 ];
            lastTimestamps.put( alarm.getDescriptor(), timestamps );
        }

        long gsmTimestamp;
        try {
            gsmTimestamp = alarm.getGSMTimestamp();
        } catch ( NoSuchMethodError xcpt ) {
            log.debug( "validateTimestamp - skipped timestamp validation for pre-3.0 host application" );
            return true; /*
                             * old release of host application does not support
                             * this
                             */
        }
        if ( gsmTimestamp == 0L ) {
            log.warn(
                    "validateTimestamp - GSM timestamp is 0. This should never happen, alarm could be out of sequence: "
                            + alarm.getDescriptor(), new Throwable() );
        } else {
            if ( gsmTimestamp < timestamps[ LAST_RECEIVED ] ) {
                long lag = timestamps[ LAST_RECEIVED ] - gsmTimestamp;
                if ( lag > 10000L ) {
                    log.warn( "validateTimestamp - alarm is " + lag
                            + " ms late, something is wrong: "
                            + alarm.getDescriptor(), new Throwable() );
                } else {
                    if ( log.isInfoEnabled() ) {
                        log.info( "dispatchAlarms - ignoring outdated alarm "
                                + alarm.getDescriptor() + ", " + lag
                                + " ms late" );
                    }
                }
                return false;
            }
            if ( timestamps[ LAST_RECEIVED ] == gsmTimestamp ) {
                log.info( "validateTimestamp - duplicate timestamp received for "
                        + alarm.getDescriptor().getURI() );
            }
            timestamps[ LAST_RECEIVED ] = gsmTimestamp;
        }
        long timestampToUse = System.currentTimeMillis();
        if ( timestampToUse <= timestamps[ LAST_USED ] ) {
            timestampToUse = timestamps[ LAST_USED ] + 1L;
        }
        timestamps[ LAST_USED ] = timestampToUse;

        alarm.setGSMTimestamp( timestampToUse );

        return true;
    }

    public void dispatchAlarms( Alarm[] signal )
            throws RemoteException
    {

        try {
            if ( log.isDebugEnabled() ) {
                log.debug( "dispatchAlarms - "
                        + ( signal == null ? "null" : Arrays.asList( signal ).toString() ) );
            }

            // The finally block still runs on these early returns.
            if ( signal.length == 0 || ( signal.length == 1 && signal[ 0 ] == null ) )
                    return;

            AlarmConsumer consumer = getLocalConsumer();
            if ( consumer != null ) {
                // One time value is used for all schedule checks in this batch.
                long now = System.currentTimeMillis();

                for ( int i = 0; i < signal.length; i++ ) {
                    if ( signal[ i ] == null ) continue;

                    // Filtered alarms are set to null in place, so the caller's array is modified
                    // and the local consumer receives it with null gaps.
                    if ( !validateTimestamp( signal[ i ] ) ) {
                        signal[ i ] = null;
                        continue;
                    }

                    if ( log.isDebugEnabled() ) {
                        log.debug( "dispatchAlarms - alarm notification: "
                                + signal[ i ].getDescriptor().getURI()
                                + ", state=" + signal[ i ].getState() );
                    }
                    // Global capture passes every alarm that has valid timing, without descriptor
                    // or schedule checks.
                    if ( !hasGlobal ) {
                        if ( !descriptors.containsKey( signal[ i ].getDescriptor() ) ) {
                            signal[ i ] = null;
                            continue;
                        }
                        Schedule s = (Schedule) descriptors.get( signal[ i ].getDescriptor() );
                        if ( s != null && !s.isEnabled( now ) ) {
                            signal[ i ] = null;
                            continue;
                        }
                        if ( log.isDebugEnabled() ) {
                            log.debug( "dispatchAlarms - valid alarm: "
                                    + signal[ i ].getDescriptor().getURI()
                                    + ", state=" + signal[ i ].getState() );
                        }
                    }
                }

                consumer.dispatchAlarms( signal );

            } else {
                if ( log.isDebugEnabled() ) {
                    log.warn( "dispatchAlarms - localConsumer is null, losing "
                            + Arrays.asList( signal ) );
                } else {
                    log.warn( "dispatchAlarms - localConsumer is null" );
                }
                // The local consumer is gone, so the server is asked to stop sending this object's
                // alarms.
                deactivateAlarms();
            }
        } finally {
            // Latch status is updated only for entries still non-null, so alarms filtered out
            // above get no latch update. This runs even if dispatch threw.
            if ( proxy != null ) {
                for ( int i = 0; i < signal.length; i++ ) {
                    Alarm alarm = signal[ i ];
                    if ( alarm == null ) {
                        log.debug( "dispatchAlarms - signal[" + i
                                + "] is null - skipped" );
                        continue;
                    }
                    /* calculate potential latch status */
                    proxy.updateLatchStatus( alarm, false /* no local update */,
                            this );
                }
            } else {
                log.warn( "dispatchAlarms - proxy is null, could not update latches for "
                        + Arrays.asList( signal ) );
            }
        }
    }

    /**
     * Latches are forwarded only when the local consumer also implements LatchListener; otherwise
     * they are dropped.
     */
    public void dispatchLatches( Alarm[] latchedAlarms ) {
        if ( log.isDebugEnabled() ) {
            log.debug( "dispatchLatches - " + Arrays.asList( latchedAlarms ) );
        }
        AlarmConsumer consumer = getLocalConsumer();
        if ( consumer instanceof LatchListener )
                ( (LatchListener) consumer ).dispatchLatches( latchedAlarms );
    }

    /**
     * Global capture is stopped with a null array, and listed descriptors are stopped in one call.
     * The local descriptor map is left as is.
     */
    private void deactivateAlarms() {
        try {
            if ( hasGlobal ) {
                proxy.deactivateAlarms( this, null );
                hasGlobal = false;
            }
            if ( descriptors != null ) {
                final Set set = descriptors.keySet();
                AlarmDescriptor[] array = new AlarmDescriptor[ set.size() ];
                set.toArray( array );
                proxy.deactivateAlarms( this, array);
            }
        } catch ( RemoteException xcpt ) {
            log.error( "deactivateAlarms", xcpt );
        }
    }

    /**
     * Unexports forcibly, even with calls in progress. Afterwards descriptors and proxy are null.
     * Unexporting again only logs NoSuchObjectException.
     */
    public void clean() {
        descriptors = null;
        localConsumer.clear();
        proxy = null;
        try {
            unexportObject( this, true );
        } catch ( NoSuchObjectException e ) {
            log.warn( "clean", e );
        }
    }

}
