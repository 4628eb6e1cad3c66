/*
 * Relays database change events for one bean type to registered DAOListeners. The constructor
 * binds an inner Observer to that type's DAO. Each update takes a list of DatabaseEvents, can drop
 * the ones raised by this client's own session, and retrieves the added and updated beans. It then
 * delivers removals, updates and additions in that order: as whole batches to BatchDAOListeners
 * and bean by bean to other listeners. Listeners registered with the init flag are first filled
 * with every existing bean and refilled after each bulk change, and clean unbinds the observer.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.SessionInfo;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAOListenerMediator<BeanType extends Bean> {
	private static final Log log = LogFactory.getLog(DAOListenerMediator.class);
	/**
	 * When false, events that isLocalEvent accepts are skipped: those with no client IP, a port of
	 * -1, or a port equal to this store session's client port.
	 */
	private final boolean notifyLocalEvents;
	
	// This class notifies listeners of CRUD events on beans of a specific type.
	// Prerequisite : The DAO of BeanType must provide valid DatabaseEvents on
	// the DAO Bean when this method is called : daoContentChanged()
	//
	// How to use
	// DAOListenerMediator<MyBean> mediator = new DAOListenerMediator<MyBean>(beanClassEnum);
	// mediator.addDAOListener(ml, true);
	///.... later, when listener is useless
	// mediator.removeDAOListener(ml);
	// mediator.clean();  // this is called only when someone is sure nobody uses the mediator anymore

	private BeanClassEnum<BeanType> beanClassEnum;
    private final Listener observer = new Listener();

	/**
	 * Synchronized lists let registration run while the observer is reading them. initListeners
	 * only ever holds listeners also in listeners, and those are replayed with all beans on
	 * registration and on bulk changes.
	 */
	private List<DAOListener<BeanType>> listeners = Collections.synchronizedList(new ArrayList<DAOListener<BeanType>>(1));
	private List<DAOListener<BeanType>> initListeners = Collections.synchronizedList(new ArrayList<DAOListener<BeanType>>(1));


    public DAOListenerMediator( BeanClassEnum<BeanType> beanClassEnum )
    {
        this( beanClassEnum, true );
    }

    public DAOListenerMediator( BeanClassEnum<BeanType> beanClassEnum, boolean notifyLocalEvents )
    {
        this.notifyLocalEvents = notifyLocalEvents;
        this.beanClassEnum = beanClassEnum;
        BeanDAO<BeanType> dao = DAOManager.getFactory().getBeanDAO(beanClassEnum);
        dao.bindDAOListener(observer);
    }

    /**
     * Call this only when no listener needs events any more. The DAO is looked up again by bean
     * class, and the same observer instance bound in the constructor is passed so that it can be
     * found and unbound.
     */
    public void clean()
    {
        BeanDAO<BeanType> dao = DAOManager.getFactory()
                        .getBeanDAO( beanClassEnum );
        dao.unbindDAOListener(observer);
    }

	/**
	 * The listener is added before the initial replay, so events processed while initListener runs
	 * can reach it as well.
	 */
	public void addDAOListener(DAOListener<BeanType> listener, boolean initAndRefreshOnDAOChange){
		listeners.add(listener);
		if (initAndRefreshOnDAOChange){
			initListeners.add(listener);
			initListener(listener);
		}
	}

	/**
	 * Replays the DAO's full content as one beanAdded call per bean, even for BatchDAOListeners.
	 * Nothing already held by the listener is cleared here; on refreshes, daoContentChanged is
	 * sent first.
	 */
	public void initListener(DAOListener<BeanType> listener) {
		BeanDAO<BeanType> dao = DAOManager.getFactory().getBeanDAO(beanClassEnum);
		List<BeanType> beans = dao.getAllBeans();
		for (BeanType bean : beans) {
			listener.beanAdded(bean);
		}
	}

	public void removeDAOListener(DAOListener<BeanType> listener){
		listeners.remove(listener);
		initListeners.remove(listener);
	}

    private void notifyBeanAdded( List<BeanType> beans)
    {
        // An empty list returns early, so listeners get no call for an event kind that did not
        // occur in this update.
        if ( beans.isEmpty() )
            return;

    	// Iterating a copy lets a callback add or remove listeners without a
    	// ConcurrentModificationException. Every batch listener receives the same list instance.
    	for (DAOListener<BeanType> listener : getListenersCopy()) {
    	    if( listener instanceof BatchDAOListener ) {
                BatchDAOListener<BeanType> batchListener = (BatchDAOListener<BeanType>) listener;
                batchListener.beansAdded(beans);
            } else {
                for ( BeanType bean : beans )
                {
                    listener.beanAdded( bean );
                }
            }
		}
	}

    private void notifyBeanUpdated( List<BeanType> beans )
    {
        if ( beans.isEmpty() )
            return;

        for ( DAOListener<BeanType> listener : getListenersCopy() )
        {
            if( listener instanceof BatchDAOListener ) {
                BatchDAOListener<BeanType> batchListener = (BatchDAOListener<BeanType>) listener;
                batchListener.beansUpdated(beans);
            } else {
                for ( BeanType bean : beans )
                {
                    listener.beanUpdated( bean );
                }
            }
        }
    }

    private void notifyBeanRemoved( List<String> beanUUIDs )
    {
        if ( beanUUIDs.isEmpty() )
            return;

        for ( DAOListener<BeanType> listener : getListenersCopy() )
        {
            if( listener instanceof BatchDAOListener ) {
                BatchDAOListener<BeanType> batchListener = (BatchDAOListener<BeanType>) listener;
                batchListener.beansRemoved(beanUUIDs);
            } else {
                for ( String beanUUID : beanUUIDs )
                {
                    listener.beanRemoved( beanUUID );
                }
            }
        }
    }

	/**
	 * Runs immediately, while the event loop is still going, so an UPDATEALL or DELETEALL is
	 * delivered before the per-bean notifications collected in the same update.
	 */
	private void notifyDAOContentChanged() {
		for (DAOListener<BeanType> l : getListenersCopy()) {
			l.daoContentChanged();
			if (initListeners.contains(l))
				initListener(l);
		}

	}

	private List<DAOListener<BeanType>> getListenersCopy() {
	    List<DAOListener<BeanType>> listenersCopy;
        // A synchronizedList must be locked on itself while it is copied by iteration.
        synchronized (listeners) 
        {
            listenersCopy = new ArrayList<DAOListener<BeanType>>(listeners);
        }
        return listenersCopy;
	}

	private class Listener implements Observer {
		/**
		 * Synchronized on the observer, so two updates are never processed at once. arg1 is cast
		 * unchecked to a list of DatabaseEvent, and any other argument type fails with
		 * ClassCastException.
		 */
		public synchronized void update(Observable arg0, Object arg1) {
			BeanDAO<BeanType> dao = DAOManager.getFactory().getBeanDAO(beanClassEnum);
			List<BeanType> addedBeans = new ArrayList<BeanType>();
			List<BeanType> updatedBeans = new ArrayList<BeanType>();
            List<String> removedBeans = new ArrayList<String>();

			List<DatabaseEvent> events = (List<DatabaseEvent>) arg1;
			for (DatabaseEvent e : events) {
			    if (log.isDebugEnabled()) {
                    log.debug("Received event: " + e.getOptype());
                }
			    
			    if( !notifyLocalEvents ) 
			    {
			        if (isLocalEvent(e)) 
                    {
			            if (log.isDebugEnabled()) {
	                        log.debug("Skipping local event: " + e);
	                    }
	                    continue;
			        } else if (log.isDebugEnabled()) {
                        log.debug("Remote event: " + e);
                    }
			    }
			    
				// ADD and UPDATE re-read the bean by UUID. If it is already gone, only an error is
				// logged. For example, an ADD followed by a DELETE in one batch yields just the
				// removal.
				if(e.getOptype() == DatabaseEventTypeEnum.ADD)
                {
                    try
                    {
                        BeanType bean = dao.retrieve( e.getUuid() );
                        addedBeans.add( bean );
                    }
                    catch ( NotFoundException e1 )
                    {
                        log.error( "Received add event for "
                                        + beanClassEnum.getName() + " '" + e.getUuid()
                                        + "' but it could not be found." );
                    }
                }
                else if ( e.getOptype() == DatabaseEventTypeEnum.UPDATE )
                {
				    try
                    {
				        String uuid = e.getUuid();
                        BeanType bean = dao.retrieve( uuid );
                        updatedBeans.add( bean );
                    }
                    catch ( NotFoundException e1 )
                    {
                        log.error( "Received update event for "
                                        + beanClassEnum.getName() + " '" + e.getUuid()
                                        + "' but it could not be found." );
                    }
                }
                else if ( e.getOptype() == DatabaseEventTypeEnum.DELETE )
                {
                    // Deletions carry only the UUID; no DAO lookup is made.
                    String uuid = e.getUuid();
                    removedBeans.add( uuid );
                }
                else if(e.getOptype() == DatabaseEventTypeEnum.UPDATEALL || e.getOptype() == DatabaseEventTypeEnum.DELETEALL) 
                {  
			        notifyDAOContentChanged();
                } 
                else 
                {
			        log.error("Unknown DB event: " + e.getOptype());
			    }    
			}
			
            // Order matters !
            notifyBeanRemoved( removedBeans );
            // The three kinds are sent grouped in this order whatever order the events arrived in.
            notifyBeanUpdated( updatedBeans );
            notifyBeanAdded( addedBeans );
		}
	}
    
	/**
	 * Returns true if the event has been received from the local session.
	 * ie: the one the store has been opened. Otherwise we could also get remote 
	 * clients events (with RemoteStore)
	 */
    private boolean isLocalEvent(DatabaseEvent event) {
        try 
        {
            // A missing client IP or a port of -1 counts as local, so such events are skipped when
            // local events are filtered.
            if (StringUtils.isEmpty(event.getClientIp()) 
                    || event.getClientPort() == -1) {
                return true;
            }
            
            Store store = StoreFactory.getStoreInstance();
            SessionInfo sessionInfo = store.getSessionInfo();
            // Only the client port is compared with the session, not the IP. Any exception while
            // getting the store or session counts as remote, so the event is delivered.
            if (sessionInfo.getClientPort() != event.getClientPort()) 
            {
                return false;
            }
        }
        catch (Exception e) 
        {
            log.warn("Could not determine if : " + event + " is a local event : " + e.getMessage());
            return false;
        }
              
        return true;
    }


}
