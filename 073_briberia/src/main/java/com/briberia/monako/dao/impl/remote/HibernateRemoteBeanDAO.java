/*
 * Forwards each DAO operation for one bean type to a remote DAO service, so callers use the
 * ordinary DAO contract while the work runs elsewhere. Nearly every method asks getRemote for the
 * current RemoteDAOInterface from RemoteDAOManager. It then calls the remote method of the same
 * name, appends the inherited daoType to the arguments, and returns the result unchanged. When the
 * call fails with a RemoteException, the innermost cause is rethrown if it is one of the checked
 * types that method declares; anything else is wrapped in a new DAOException. Listener binding,
 * unbinding and UUID generation are not forwarded and run in the superclass, in this process.
 */
package com.briberia.monako.dao.impl.remote;

import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.dao.impl.server.HibernateExceptionHandlingDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Observer;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic over the bean type so that create, retrieve and executeSqlQuery hand back T. The remote
 * side learns which type to act on only through the daoType argument added to each call.
 */
public class HibernateRemoteBeanDAO<T extends Bean> extends
        HibernateExceptionHandlingDAO<T> {

    /**
     * The only field this class declares. No remote reference or bean is cached per instance, so
     * the remote is looked up again on every call.
     */
    private static final Log log = LogFactory.getLog(HibernateRemoteBeanDAO.class);

    /**
     * This constructor and the next only hand their arguments to the superclass. This class adds
     * no instance state of its own.
     */
    public HibernateRemoteBeanDAO(BeanClassEnum<T> beanType) throws DAOException {
        super(beanType);
    }

    public HibernateRemoteBeanDAO(final DAOId daoId,
            final StoreJdbcWrapper wrapper) throws DAOException {
        super(daoId, wrapper);
    }

    /**
     * Looks the remote up on each use instead of keeping it, so a remote that RemoteDAOManager
     * provides later is used by the next call. A null result becomes a DAOException before any
     * remote method runs.
     */
    private RemoteDAOInterface getRemote() throws DAOException {
        RemoteDAOInterface remote = RemoteDAOManager.getRemoteDao();
        if (remote == null)
            throw new DAOException("Remote DAO not found");
        return remote;
    }

    /**
     * Unlike the other forwarding methods, a RemoteException here is logged, printed and turned
     * into a null return, so callers must handle null. A DAOException from getRemote is not caught
     * and still propagates. The method can do that without a throws clause only because
     * DAOException is unchecked, as clearDAOCache also shows.
     */
    public String getReport() {
        try {
            return getRemote().getReport(daoType);
        } catch (RemoteException e) {
            log.error("Could not get report", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns whatever object the remote hands back, not aBean, so callers should use the return
     * value.
     */
    @Override
    public T create(T aBean) throws AlreadyExistException, DAOException,
            DataConstraintException {
        try {
            return getRemote().create(aBean, daoType);
        } catch (RemoteException e) {
            // ExceptionUtils.getRootCause walks the cause chain to its innermost throwable. For
            // example, a RemoteException wrapping a server exception that wraps an
            // AlreadyExistException yields the AlreadyExistException. With no cause at all it
            // returns null, which matches no instanceof test and lands in the final wrap.
            Throwable cause = ExceptionUtils.getRootCause(e);
            // The tests run in order and the first match wins. Here AlreadyExistException is
            // tested before DAOException, while most other methods test DAOException first; that
            // only changes the outcome if one of these types extends another.
            if (cause instanceof AlreadyExistException) {
                throw (AlreadyExistException) cause;
            } else if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                // Keeps the whole RemoteException as the cause, not just its root, so the full
                // remote chain stays visible in logs. A root cause of a checked type this method
                // does not declare, such as NotFoundException here, is wrapped this way too.
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Deletes by UUID alone. ReadOnlyException is tested first, so a read-only refusal from the
     * remote reaches the caller as itself.
     */
    @Override
    public void delete(String uuid) throws DAOException,
            DataConstraintException, ReadOnlyException {
        try {
            getRemote().delete(uuid, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof ReadOnlyException) {
                throw (ReadOnlyException) cause;
            } else if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Maps four checked root causes in the order ReadOnly, DAO, DataConstraint, NotFound. Any
     * other root cause falls through to the generic wrap.
     */
    @Override
    public void update(T aBean) throws DAOException, DataConstraintException,
            NotFoundException, ReadOnlyException {
        try {
            getRemote().update(aBean, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof ReadOnlyException) {
                throw (ReadOnlyException) cause;
            } else if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Queries like this one declare only DAOException, so every other root cause, checked or not,
     * becomes the generic wrapped DAOException.
     */
    @Override
    public List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException {
        try {
            return getRemote().getAllXmlBeanMetaInfo(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Returns the remote's node as is; this class builds no tree itself.
     */
    @Override
    public DAONode getRootNode() throws DAOException {
        try {
            return getRemote().getRootNode(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Returns a raw List straight from the remote. Its element type is not checked here.
     */
    @Override
    public List getAllBeans() throws DAOException {
        try {
            return getRemote().getAllBeans(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Overload that adds the caller's where clause before daoType. Java selects the matching
     * remote overload by the extra String argument.
     */
    @Override
    public List getAllBeans(String sqlWhereClause) throws DAOException {
        try {
            return getRemote().getAllBeans(sqlWhereClause, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Does no filtering itself. The matcher is passed on with daoType, and the list comes back as
     * the remote builds it.
     */
    @Override
    public List getBeans(BeanMatcher matcher) throws DAOException {
        try {
            return getRemote().getBeans(matcher, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Same where-clause forwarding as getAllBeans(String), but the remote returns only UUID
     * strings instead of beans.
     */
    @Override
    public String[] getUUIDUsingSqlQuery(String sqlWhereClause) throws DAOException {
        try {
            return getRemote().getUUIDUsingSqlQuery(sqlWhereClause, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Matcher counterpart of getUUIDUsingSqlQuery, returning the remote's UUID array unchanged.
     */
    @Override
    public String[] getUUIDofBeans(BeanMatcher matcher) throws DAOException {
        try {
            return getRemote().getUUIDofBeans(matcher, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Both getUUIDs overloads test DAOException before NotFoundException, unlike single update,
     * where NotFoundException comes last.
     */
    @Override
    public String[] getUUIDs(String path, String name) throws NotFoundException,
            DAOException {
        try {
            return getRemote().getUUIDs(path, name, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Path-only overload. Its error mapping is identical to the two-argument form above.
     */
    @Override
    public String[] getUUIDs(String path) throws NotFoundException, DAOException {
        try {
            return getRemote().getUUIDs(path, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Returns the remote array as is. An empty array and an exception are distinct outcomes, since
     * failures never turn into an empty result here.
     */
    @Override
    public String[] listUUID() throws DAOException {
        try {
            return getRemote().listUUID(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Worked trace: if the remote throws a RemoteException whose innermost cause is a
     * NotFoundException, DAOException fails to match, NotFoundException matches, and the caller
     * receives the NotFoundException itself.
     */
    @Override
    public T retrieve(String uuid) throws NotFoundException, DAOException {
        try {
            return getRemote().retrieve(uuid, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * allowCaching is only forwarded. This class keeps no bean cache, so any caching decision is
     * made by the remote.
     */
    @Override
    public T retrieve(String uuid, boolean allowCaching) throws NotFoundException,
            DAOException {
        try {
            return getRemote().retrieve(uuid, allowCaching, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * String overload. It forwards the text unchanged, and the java.net.URL overload below
     * forwards its own object, so no conversion between them happens in this class.
     */
    @Override
    public T retrieveFromUrl(String url) throws NotFoundException, DAOException {
        try {
            return getRemote().retrieveFromUrl(url, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Same error mapping as the String form; only the argument type sent to the remote differs.
     */
    @Override
    public T retrieveFromUrl(URL url) throws NotFoundException, DAOException {
        try {
            return getRemote().retrieveFromUrl(url, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Not forwarded: listener binding runs in the superclass in this process, as do unBindListener
     * and the DAO-listener methods below. This override only restates the superclass call.
     */
    @Override
    public T bindListener(String uuid, BeanListener aListener) throws NotFoundException,
            DAOException {
        return super.bindListener(uuid, aListener);
    }

    /**
     * Checks the stored content as a whole for daoType. A DataConstraintException from the remote
     * reaches the caller as itself.
     */
    @Override
    public void checkDAOIntegrity() throws DataConstraintException, DAOException {
        try {
            getRemote().checkDAOIntegrity(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Sends the candidate bean so the remote can check integrity with that bean added. Nothing is
     * stored by this method itself.
     */
    @Override
    public void checkDAOIntegrityWithNewBean(T bean) throws DataConstraintException,
            DAOException {
        try {
            getRemote().checkDAOIntegrityWithNewBean(bean, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * The only integrity check that also declares NotFoundException, and it is tested last, after
     * DataConstraintException.
     */
    @Override
    public void checkDAOIntegrityWithUpdatedBean(T updatedBean) throws DataConstraintException,
            NotFoundException, DAOException {
        try {
            getRemote().checkDAOIntegrityWithUpdatedBean(updatedBean, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Counterpart that checks integrity as if the given bean were absent. Its error mapping
     * matches checkDAOIntegrityWithNewBean.
     */
    @Override
    public void checkDAOIntegrityWithoutBean(T bean) throws DataConstraintException,
            DAOException {
        try {
            getRemote().checkDAOIntegrityWithoutBean(bean, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Here ReadOnlyException is tested last, after DAO and DataConstraint, unlike single delete,
     * where it is tested first.
     */
    @Override
    public void clear() throws DAOException, DataConstraintException, ReadOnlyException {
        try {
            getRemote().clear(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof ReadOnlyException) {
                throw (ReadOnlyException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Sends the whole list in one remote call, so a failure surfaces as one exception for the
     * batch. This method neither splits the list nor reports per-bean results.
     */
    @Override
    public void create(List<T> beans) throws DAOException, DataConstraintException,
            AlreadyExistException {
        try {
            getRemote().create(beans, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof AlreadyExistException) {
                throw (AlreadyExistException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Single-bean version of getAllXmlBeanMetaInfo. It adds NotFoundException to the mapped
     * causes.
     */
    @Override
    public DAOEntityInfo getXmlBeanMetaInfo(String uuid) throws DAOException,
            NotFoundException {
        try {
            return getRemote().getXmlBeanMetaInfo(uuid, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Declares only DAOException, so any other root cause is wrapped.
     */
    @Override
    public DAOContent getDAOContent() throws DAOException {
        try {
            return getRemote().getDAOContent(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * The override flag and the list are passed through untouched, so the meaning of override
     * rests with the remote.
     */
    @Override
    public void delete(final List<T> beans, final boolean override) throws DAOException,
            DataConstraintException, ReadOnlyException {

        try {
            getRemote().delete(beans, override, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof ReadOnlyException) {
                throw (ReadOnlyException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }

    }

    /**
     * The query string goes to the remote with daoType, and the typed array it returns is handed
     * back unchanged.
     */
    @Override
    public T[] executeSqlQuery(String query) throws DAOException {
        try {
            return getRemote().executeSqlQuery(query, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Makes no call to getRemote, so it does not fail with "Remote DAO not found" when
     * RemoteDAOManager has no remote.
     */
    @Override
    public String generateUUID() {
        return super.generateUUID();
    }

    /**
     * The long timestamp comes straight from the remote. A missing bean arrives as
     * NotFoundException, not as a sentinel value.
     */
    @Override
    public long getLastModified(String uuid) throws NotFoundException, DAOException {
        try {
            return getRemote().getLastModified(uuid, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Single-result form of getUUIDs(path, name), with the same DAO-then-NotFound test order.
     */
    @Override
    public String getUUID(String path, String name) throws NotFoundException,
            DAOException {
        try {
            return getRemote().getUUID(path, name, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Path-only form. Its error mapping is the same as the two-argument getUUID.
     */
    @Override
    public String getUUID(String path) throws NotFoundException, DAOException {
        try {
            return getRemote().getUUID(path, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Looks up by friendly name on the remote. Failures map exactly as in getUUID.
     */
    @Override
    public String getUUIDForFriendlyName(String name) throws NotFoundException,
            DAOException {
        try {
            return getRemote().getUUIDForFriendlyName(name, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * All four factory-default methods declare only DAOException, so every root cause that is not
     * one is wrapped.
     */
    @Override
    public void restoreFactoryDefaults() throws DAOException {
        try {
            getRemote().restoreFactoryDefaults(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Adds the overwrite flag before daoType; otherwise the same as the no-argument form.
     */
    @Override
    public void restoreFactoryDefaults(boolean overwrite) throws DAOException {
        try {
            getRemote().restoreFactoryDefaults(overwrite, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Argument order to the remote is overwrite, id, daoType, mirroring the restoreFactoryDefaults
     * overload below.
     */
    @Override
    public void updateFactoryDefaults(boolean overwrite, String id) throws DAOException {
        try {
            getRemote().updateFactoryDefaults(overwrite, id, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Same arguments and error mapping as updateFactoryDefaults, but it calls the remote's
     * restoreFactoryDefaults instead.
     */
    @Override
    public void restoreFactoryDefaults(boolean overwrite, String id) throws DAOException {
        try {
            getRemote().restoreFactoryDefaults(overwrite, id, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Forwards with only daoType. Error mapping is the DAOException-only pattern.
     */
    @Override
    public void restoreWidgetLibrairies() throws DAOException {
        try {
            getRemote().restoreWidgetLibrairies(daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Removes the listener in the superclass only, undoing a bindListener made through this
     * instance.
     */
    @Override
    public void unBindListener(String uuid, BeanListener aListener) throws DAOException {
        super.unBindListener(uuid, aListener);
    }

    /**
     * The boolean result comes from the remote unchanged. A failure raises an exception and never
     * turns into false.
     */
    @Override
    public boolean copy(T aBean) throws DAOException, DataConstraintException {
        try {
            return getRemote().copy(aBean, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Batch form of update. Its test order is DAO, DataConstraint, NotFound, ReadOnly, which
     * differs from single update, where ReadOnly comes first.
     */
    @Override
    public void update(final List<T> beans) throws DAOException,
            DataConstraintException, NotFoundException, ReadOnlyException {
        try {
            getRemote().update(beans, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else if (cause instanceof DataConstraintException) {
                throw (DataConstraintException) cause;
            } else if (cause instanceof NotFoundException) {
                throw (NotFoundException) cause;
            } else if (cause instanceof ReadOnlyException) {
                throw (ReadOnlyException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }

    /**
     * Does not inspect the root cause at all: every RemoteException becomes a new DAOException.
     * The method declares no exceptions, which compiles because DAOException is unchecked.
     */
    @Override
    public void clearDAOCache() {
        try {
            getRemote().clearDAOCache(daoType);
        } catch (RemoteException e) {
            throw new DAOException("Unknown cause of RemoteException", e);
        }
    }

    /**
     * Observers are registered with the superclass in this process; no remote call is made.
     */
    @Override
    public void bindDAOListener(Observer observer) {
        super.bindDAOListener(observer);
    }

    @Override
    public void unbindDAOListener(Observer observer) {
        // Local counterpart of bindDAOListener.
        super.unbindDAOListener(observer);
    }

    @Override
    public void unbindAllDAOListener() {
        // Removes every observer registered through the superclass in this process.
        super.unbindAllDAOListener();
    }

    /**
     * Returns the remote's answer unchanged. A failed call raises a DAOException rather than
     * reporting false.
     */
    @Override
    public boolean exists(String uuid) throws DAOException {
        try {
            return getRemote().exists(uuid, daoType);
        } catch (RemoteException e) {
            Throwable cause = ExceptionUtils.getRootCause(e);
            if (cause instanceof DAOException) {
                throw (DAOException) cause;
            } else {
                throw new DAOException("Unknown cause of RemoteException", e);
            }
        }
    }
}
