/*
 * Adds change notification on top of the inherited Hibernate persistence for one bean type on the
 * client side. Each single-bean create, update and delete first runs the superclass operation,
 * then refreshes bean listeners for the affected UUID, and last, only when the DAO is offline,
 * sends a database event to observers. The list versions build events in bulk, grouped by each
 * bean's runtime type, and deliver them through the DAO that the DAOManager factory returns for
 * that type, reporting progress to an optional monitor. It also renders an HTML report of the
 * stored beans that uses version numbers to mark new and deleted entries.
 */
package com.briberia.monako.dao.impl.client;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.dao.impl.server.HibernateExceptionHandlingDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventImpl;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.io.File;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;



/**
 * The Client Hibernate implemenation of the <CODE>BeanDAO</CODE> interface.
 *
 */
public class HibernateClientDAO<T extends Bean> extends HibernateExceptionHandlingDAO<T> {
    private static final Logger log = Logger.getLogger(HibernateClientDAO.class);

    /**
     * Builds a DAO on the store's default connection; ClientDAOFactory uses this form when no
     * local IP is set.
     */
    public HibernateClientDAO(final BeanClassEnum<T> beanType) throws DAOException {
        super(beanType);
    }

    /**
     * Constructor for sub-classing method.
     * @param daoId DAOID
     * @param wrapper StoreJdbcWrapper
     * @throws DAOException
     */
    public HibernateClientDAO(final DAOId<T> daoId, final StoreJdbcWrapper wrapper) throws DAOException {
        // Binds the DAO to the given id and wrapper; ClientDAOFactory passes either a remote
        // wrapper or the IP-scoped local one here.
        super(daoId, wrapper);
    }

    @Override
    protected void beanIsCreating(final T bean) throws DAOException {
          // Version 0 is what getReport shows in bold as new; the reset happens before the
          // superclass call, so the superclass already sees version 0.
          bean.setVersion(0L); //new beans are age 0
          super.beanIsCreating(bean);
    }

    /**
     * getBeanVersion
     *
     * @param uuid String
     * @throws DAOException
     * @throws NotFoundException
     * @return long
     */
    public long getBeanVersion(final String uuid)
        throws NotFoundException, DAOException {
        // Loads the whole bean only to read its version; errors from retrieve pass through
        // unchanged.
        final T bean = super.retrieve(uuid);
        return bean.getVersion();
    }

    /**
     * setModified
     * @param uuid String
     * @param modified boolean
     * @throws DAOException
     */
    protected void setModified(final String uuid, final boolean modified)
        throws DAOException {
      log.warn("NOT IMPLEMENTED YET!");
    }

    /**
     * getReport
     * @return String
     */
    public String getReport() {
        StringBuffer report = new StringBuffer();
        // The header links to EXPORT_TO_FS with the DAO name as the query, and its legend explains
        // the markup used for each entry below.
        report.append(collectionName).append("(client-DAO, <b>new</b>, <u>modified</u>, <i>deleted</i>) <a href=\"EXPORT_TO_FS?"+getName()+"\">export beans</a>"+"<BR>");
        try {
            List<DAOEntityInfo> infos = getAllXmlBeanMetaInfo();
            // The list tags are written only when there is at least one entry, so an empty
            // collection gives just the header line.
            if (infos.size() > 0) report.append("<UL>");
            for (DAOEntityInfo info : infos) {
                report.append("<li>");
                long version = info.getVersion();
                // A negative version marks a deleted bean (italic) and 0 a new one (bold);
                // otherwise isModified decides, and since it returns true for every uuid here,
                // each bean with a positive version is underlined.
                if (version < 0) {
                    report.append("<i>").append(info.toString()).append("</i>");
                } else if (version == 0) {
                    report.append("<b>").append(info.toString()).append("</b>");
                } else if (isModified(info.getUuid())) {
                    report.append("<u>").append(info.toString()).append("</u>");
                } else {
                    report.append(info.toString());
                }
                // A show link is added only when the info carries a URL.
                final URL url = info.getBeanURL();
                if (url != null) {
                    report.append("&nbsp;&nbsp;<a href=\"").append(url.toString()).append("\">show</a>");
                }
                report.append("<BR>");
            }
            if (infos.size() > 0) report.append("</UL>");
        }catch (Exception e ) {
            // Any failure stops the listing where it was: the output so far stays, the message is
            // appended, and the exception is logged rather than thrown.
            report.append("ERROR: "+e.getMessage());
            log.error("Error creating DAO report", e);

        }
        return report.toString();
    }

    /**
     * isModified
     * @param uuid String
     * @throws DAOException
     * @return boolean
     */
    public boolean isModified(final String uuid) throws DAOException {
        // Reports every uuid as modified, whatever its stored state.
        return true;
    }

    /**
     * update
     * @param aBean Bean
     * @throws NotFoundException
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    @Override
    public void update(final T aBean) throws NotFoundException, DAOException,
                                             DataConstraintException, ReadOnlyException {
        // The superclass persists first, so listeners and observers are told only if that call
        // returns without throwing.
        super.update(aBean);

        // Listeners are refreshed only for a non-null UUID, but the observer call below runs
        // either way.
        if (aBean.getUUID() != null) {
            updateBeanListeners(aBean.getUUID());
        }

        notifyObservers(aBean.getUUID(), DatabaseEventTypeEnum.UPDATE);
    }

    /**
     * delete
     * @param uuid String
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    @Override
    public void delete(final String uuid, final boolean override)
            throws DAOException, DataConstraintException,
                   ReadOnlyException {
        super.delete(uuid, override);
        if (uuid != null) {
            updateBeanListeners(uuid);
        }

        notifyObservers(uuid, DatabaseEventTypeEnum.DELETE);
    }

    /**
     * create
     * @param aBean Bean
     * @throws AlreadyExistException
     * @throws DAOException
     * @throws DataConstraintException
     * @return Bean
     */
    @Override
    public T create(final T aBean) throws AlreadyExistException, DAOException, DataConstraintException {
        // The UUID is taken from the returned bean rather than the argument, so one assigned
        // during creation is the one reported.
        T newBean  = super.create(aBean);
        if (newBean.getUUID() != null) {
            updateBeanListeners(newBean.getUUID());
        }

        notifyObservers(newBean.getUUID(), DatabaseEventTypeEnum.ADD);
        return newBean;
    }

    /**
     * notifyObservers
     * @param aUUID String
     * @param anEvent DatabaseEventType
     */
    private void notifyObservers(final String aUUID, final DatabaseEventTypeEnum anEvent) {
        // Events go out only while the DAO is offline; in online mode this method does nothing.
        if (!isOnline() ){
            final DatabaseEventImpl impl = new DatabaseEventImpl(aUUID,
                                                                 collectionName,
                                                                 anEvent,
                                                                 new Timestamp(System.currentTimeMillis()),
                                                                 "",
                                                                 -1);
            // The single event is wrapped in a one-element list so the inherited list-based
            // notifyObservers can deliver it.
            final List<DatabaseEvent> events = new Vector<DatabaseEvent>();
            events.add(impl);
            notifyObservers(events);
        }
    }

    /**
     * notifyObservers
     * @param beans List
     * @param anEvent DatabaseEventType
     */
    @SuppressWarnings("unchecked")
    private void notifyObservers(final List<T> beans, final DatabaseEventTypeEnum anEvent,
                                 final ProgressMonitorInterface monitor) {
        if (!isOnline()) {
            Map<BeanClassEnum<T>, List<DatabaseEvent>> dbEventMap =
                new HashMap<BeanClassEnum<T>, List<DatabaseEvent>>();

            BeanDaoConfig conf = BeanDaoConfig.getInstance();

            if (monitor!=null) {
                monitor.setNote("Building database notification events");
                // The progress maximum is the bean count, and each bean advances it by one while
                // events are built.
                monitor.setMaximum(beans.size());
            }
            for (T bean: beans) {
                // Beans are grouped by their runtime class, so one list may span several bean
                // types and each type's events go to that type's DAO.
                BeanClassEnum<T> beanType = BeanClassEnum.getEnum(bean.getClass());
                BeanConfig beanConf = conf.getBeanConfigForBeanType(beanType);

                // The collection name comes from BeanDaoConfig for the bean's own type, not from
                // this DAO's collectionName field.
                String collectionName = beanConf.getCollectionConfig().getCollectionName();

                // Each event gets its own current timestamp, so events in one batch can carry
                // different times.
                Timestamp timastamp = new Timestamp(System.currentTimeMillis());

                DatabaseEventImpl impl = new DatabaseEventImpl(bean.getUUID(),
                                                               collectionName,
                                                               anEvent,
                                                               timastamp,
                                                               "",
                                                               -1);

                List<DatabaseEvent>  dbEvents;
                dbEvents = dbEventMap.get(beanType);

                // The first bean of a type creates that type's event list, and later beans of the
                // type append to it.
                if (dbEvents == null) {
                    dbEvents = new ArrayList<DatabaseEvent>();
                    dbEventMap.put(beanType, dbEvents);
                }
                dbEvents.add(impl);
                if (monitor!=null) {
                    monitor.increaseProgress(1);
                }
           }

            if (monitor!=null) {
                monitor.setNote("Notifying of changes to the database");
                // Delivery has no countable steps, so the monitor switches to indeterminate.
                monitor.setIndeterminate(true);
            }
           Set<Entry<BeanClassEnum<T>, List<DatabaseEvent>>>
               entrySet = dbEventMap.entrySet();

           for (final Entry<BeanClassEnum<T>, List<DatabaseEvent>> entry: entrySet) {
               // The DAO is looked up by type alone; under ClientDAOFactory that is the cached
               // local DAO for the type, not necessarily this one, and the cast needs the
               // installed factory to return HibernateClientDAO instances. Each DAO gets all its
               // type's events in one call.
               HibernateClientDAO<T> dao = (HibernateClientDAO<T>) DAOManager.getFactory().getBeanDAO(entry.getKey());
               dao.notifyObservers(entry.getValue());
           }
        }
    }

    /**
     * importBeans
     *
     * @param importFolder File
     * @throws DAOException
     * @throws DataConstraintException
     */
    @Override
    public void importBeans(final File importFolder)
    throws DAOException, DataConstraintException {
        // This override and the import and restore overrides below delegate unchanged; unlike
        // create, update, delete and clear, they add no listener refresh or notification.
        super.importBeans(importFolder);
    }

      /**
       * importBeans
       *
       * @param importFolder File
       * @param overwrite boolean
       * @throws DAOException
       * @throws DataConstraintException
       */
      @Override
      public void importBeans(final File importFolder, final boolean overwrite)
      throws DAOException, DataConstraintException{
          super.importBeans(importFolder,overwrite);
      }

    /**
     * restoreFactoryDefaults
     *
     * @throws DAOException
     */
    @Override
    public void restoreFactoryDefaults
    () throws DAOException {
        super.restoreFactoryDefaults();
    }

    /**
     * restoreFactoryDefaults
     *
     * @param overwrite boolean
     * @throws DAOException
     */
    @Override
    public void restoreFactoryDefaults
        (final boolean overwrite) throws DAOException {
        super.restoreFactoryDefaults(overwrite);
    }

    /**
     * restoreFactoryDefaults
     *
     * @param overwrite boolean
     * @param id String
     * @throws DAOException
     */
    @Override
    public void restoreFactoryDefaults
        (final boolean overwrite, final String id) throws DAOException {
        super.restoreFactoryDefaults(overwrite, id);
    }

    /**
     * restoreWidgetLibraries
     *
     * @throws DAOException
     */
    @Override
    public void restoreWidgetLibrairies() throws DAOException {
        super.restoreWidgetLibrairies();
    }

    /**
     * clear
     *
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    @Override
    public void clear
        () throws DAOException, DataConstraintException, ReadOnlyException {

        super.clear();
        // The cast binds the null to the single-event overload, sending one DELETEALL event with
        // no UUID for the whole collection.
        notifyObservers((String)null, DatabaseEventTypeEnum.DELETEALL);
    }


    /**
     * create
     *
     * @param beans List<T>
     * @param monitor ProgressMonitorInterface
     * @throws DAOException
     * @throws DataConstraintException
     * @throws AlreadyExistException
     *
     */
    @Override
    public void create(final List<T> beans, final ProgressMonitorInterface monitor)
            throws DAOException, DataConstraintException,
                   AlreadyExistException {
        super.create(beans, monitor);
        // Null, empty and single-bean lists return here without a bulk notification.
        if (beans == null || beans.size() <= 1) {
            return;
        }
        // The notification comes only after the superclass call finishes without throwing.
        notifyObservers(beans, DatabaseEventTypeEnum.ADD, monitor);
    }

    /**
     * delete
     *
     * @param beans List<T>
     * @param override boolean
     * @param checkConstraint boolean
     * @param monitor ProgressMonitorInterface
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     *
     */
    @Override
    public void delete(final List<T> beans, final boolean override,
            final boolean checkConstraint, final ProgressMonitorInterface monitor)
            throws DAOException, DataConstraintException, ReadOnlyException {
        super.delete(beans, override, checkConstraint, monitor);
        if (beans == null || beans.size() <= 1) {
            return;
        }
        notifyObservers(beans, DatabaseEventTypeEnum.DELETE, monitor);
    }

    /**
     * update
     *
     * @param beans List<T>
     * @param monitor ProgressMonitorInterface
     * @param override boolean
     * @throws DAOException
     * @throws DataConstraintException
     * @throws NotFoundException
     * @throws ReadOnlyException
     *
     */
    @Override
    public void update(final List<T> beans, final ProgressMonitorInterface monitor,
            final boolean override) throws DAOException, DataConstraintException, NotFoundException,
                   ReadOnlyException {
        super.update(beans, monitor, override);
        // Unlike create and delete, update notifies for any non-null list, one bean included; an
        // empty list sends no events, but when offline it still sets the monitor's notes and
        // maximum.
        if (beans != null) {
            notifyObservers(beans, DatabaseEventTypeEnum.UPDATE, monitor);
        }
    }

}
