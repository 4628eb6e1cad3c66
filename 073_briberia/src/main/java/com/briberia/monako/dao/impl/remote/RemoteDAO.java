/*
 * Exposes the bean data-access operations behind one interface whose methods throw only
 * RemoteException, so a caller reaches any bean type through a single object. Each public method
 * takes the usual DAO arguments plus a BeanClassEnum and asks the shared factory for the matching
 * bean DAO. It then forwards the call with the arguments unchanged and returns the delegate's
 * result as is. Checked DAO failures are caught and rethrown as RemoteException carrying the
 * original message, with the original exception as cause. The class keeps no state besides the
 * factory reference, and no method depends on another having been called first.
 */
package com.briberia.monako.dao.impl.remote;

import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Observer;

/**
 * Every method follows the same lookup, forward and wrap pattern. When adding an operation, keep
 * daoType as the last parameter and call getBeanDAO inside the try, so its own failures are
 * wrapped too. Catch each checked exception the delegate declares, because these methods declare
 * only RemoteException and any other checked exception would not compile. Unchecked exceptions are
 * not caught, so they reach the caller without a RemoteException around them.
 */
public class RemoteDAO implements RemoteDAOInterface {

    /**
     * Evaluated once, when the instance is built, so a factory that DAOManager hands out later is
     * never seen by this object. Methods resolve their bean DAO from this reference on every call,
     * and no DAO is cached here.
     */
    private final DAOFactory daoFactory = DAOManager.getFactory();

    /**
     * Returns a fresh identifier from the bean DAO of the given type. DAOManagerException gets its
     * own handler, but it is wrapped exactly like DAOException, with the same message and the
     * original as cause.
     */
    public <T extends Bean> String generateUUID(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).generateUUID();
        } catch (DAOManagerException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Resolves one UUID from a URL path plus a friendly name. A NotFoundException reaches the
     * caller as a RemoteException, so "no such bean" looks like any other failure unless the
     * caller checks getCause().
     */
    public <T extends Bean> String getUUID(String URLpath, String friendlyName, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUID(URLpath, friendlyName);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * One-argument form that resolves a UUID from the friendly path alone. It wraps the same two
     * exceptions as the two-argument form above.
     */
    public <T extends Bean> String getUUID(String friendlyPath, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUID(friendlyPath);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the array the DAO produces for the path. This class neither copies nor filters it,
     * so the caller gets exactly that array object.
     */
    public <T extends Bean> String[] getUUIDs(String friendlyPath, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUIDs(friendlyPath);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Looks up by friendly name only, with no path. A missing name is reported as a wrapped
     * NotFoundException rather than a null result from this class.
     */
    public <T extends Bean> String getUUIDForFriendlyName(String friendlyName, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUIDForFriendlyName(friendlyName);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Two-argument form of getUUIDs that passes both path and name to the DAO overload of the same
     * shape.
     */
    public <T extends Bean> String[] getUUIDs(String friendlyPath, String friendlyName, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUIDs(friendlyPath, friendlyName);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The delegate declares only DAOException here, so there is one handler and no not-found case
     * to unwrap.
     */
    public <T extends Bean> String[] listUUID(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).listUUID();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The query string is forwarded verbatim. This class neither builds nor inspects it, so its
     * syntax and meaning are entirely up to the bean DAO of the chosen type.
     */
    public <T extends Bean> String[] getUUIDUsingSqlQuery(String sqlQuery, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUIDUsingSqlQuery(sqlQuery);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The matcher object is passed straight to the DAO, and the matching UUIDs come back
     * unchanged.
     */
    public <T extends Bean> String[] getUUIDofBeans(BeanMatcher matcher, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getUUIDofBeans(matcher);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The generic T binds the list's element type to the daoType argument, so getBeans(m,
     * someEnum) is typed as a list of that enum's bean class at compile time.
     */
    public <T extends Bean> List<T> getBeans(BeanMatcher matcher, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getBeans(matcher);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The shared T forces the bean and the daoType to agree at compile time. The returned value is
     * whatever the DAO's create returns. Each of AlreadyExistException, DAOException and
     * DataConstraintException becomes the same RemoteException type, so a duplicate is told apart
     * from a constraint failure only through getCause().
     */
    public <T extends Bean> T create(T bean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).create(bean);
        } catch (AlreadyExistException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Batch form of create with no return value. The same three failure kinds are wrapped, caught
     * here in a different order, which has no effect on the result.
     */
    public <T extends Bean> void create(List<T> beans, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).create(beans);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (AlreadyExistException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * A NotFoundException carrying message m becomes a RemoteException built with detail m and
     * with the NotFoundException as cause. RemoteException.getMessage() then returns m followed by
     * the nested exception's description, so m appears twice in the final text.
     */
    public <T extends Bean> T retrieve(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).retrieve(uuid);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The String form, forwarded to the DAO's String overload. Any conversion of the text to a URL
     * happens there, not in this class.
     */
    public <T extends Bean> T retrieveFromUrl(String url, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).retrieveFromUrl(url);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The java.net.URL form, forwarded to the matching DAO overload. Otherwise it behaves like the
     * String form above.
     */
    public <T extends Bean> T retrieveFromUrl(URL url, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).retrieveFromUrl(url);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The allowCaching flag is forwarded untouched. Whether true or false changes the result
     * depends only on the bean DAO.
     */
    public <T extends Bean> T retrieve(String uuid, boolean allowCaching, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).retrieve(uuid, allowCaching);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Updates one bean, and four distinct checked failures collapse into RemoteException. A caller
     * that must react to a read-only store differently from a missing bean has to test the cause
     * with instanceof.
     */
    public <T extends Bean> void update(T bean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).update(bean);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (ReadOnlyException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * List form of update, wrapping the same four exception kinds as the single-bean form.
     */
    public <T extends Bean> void update(List<T> beans, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).update(beans);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (ReadOnlyException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the DAO's boolean as is. This class adds no meaning to true or false.
     */
    public <T extends Bean> boolean copy(T curBean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).copy(curBean);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Deletes by UUID. Unlike retrieve, there is no NotFoundException handler here, so the
     * delegate's signature does not include that case.
     */
    public <T extends Bean> void delete(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).delete(uuid);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (ReadOnlyException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The override flag is passed through unchanged alongside the bean list.
     */
    public <T extends Bean> void delete(List<T> beans, boolean override, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).delete(beans, override);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (ReadOnlyException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the DAO's typed array for the query, again with the element type tied to daoType by
     * the generic T.
     */
    public <T extends Bean> T[] executeSqlQuery(String sqlQuery, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).executeSqlQuery(sqlQuery);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Registers the listener with the DAO for that UUID and returns the bean the DAO hands back.
     */
    public <T extends Bean> T bindListener(String uuid, BeanListener listener, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).bindListener(uuid, listener);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Counterpart of bindListener. It has no return value and handles only DAOException.
     */
    public <T extends Bean> void unBindListener(String uuid, BeanListener listener, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).unBindListener(uuid, listener);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates to the bean DAO of the given type and wraps only DAOException.
     */
    public <T extends Bean> DAOContent getDAOContent(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getDAOContent();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * No-argument form. It returns the DAO's list as is, typed by daoType.
     */
    public <T extends Bean> List<T> getAllBeans(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getAllBeans();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the DAO's metadata list for every entry of this bean type, passed through without
     * change.
     */
    public <T extends Bean> List<DAOEntityInfo> getAllXmlBeanMetaInfo(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getAllXmlBeanMetaInfo();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Single-UUID form of the metadata lookup. A missing UUID surfaces as a wrapped
     * NotFoundException.
     */
    public <T extends Bean> DAOEntityInfo getXmlBeanMetaInfo(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getXmlBeanMetaInfo(uuid);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Overload that takes a query string; it is forwarded verbatim, like the other SQL entry
     * points.
     */
    public <T extends Bean> List<T> getAllBeans(String sqlQuery, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getAllBeans(sqlQuery);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the DAO's root node directly, so the caller gets the same object the DAO produced.
     */
    public <T extends Bean> DAONode getRootNode(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getRootNode();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * No-argument form; any defaults for the flag are chosen by the DAO, not here.
     */
    public <T extends Bean> void restoreFactoryDefaults(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).restoreFactoryDefaults();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The overwrite flag is passed through unchanged.
     */
    public <T extends Bean> void restoreFactoryDefaults(boolean bOverwriteExistingEntities, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).restoreFactoryDefaults(bOverwriteExistingEntities);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Three-argument form that adds a UUID; all arguments go to the matching DAO overload in the
     * same order.
     */
    public <T extends Bean> void restoreFactoryDefaults(boolean bOverwriteExistingEntities, String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).restoreFactoryDefaults(bOverwriteExistingEntities, uuid);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Same argument shape as the three-argument restoreFactoryDefaults, but forwarded to the DAO's
     * updateFactoryDefaults.
     */
    public <T extends Bean> void updateFactoryDefaults(boolean bOverwriteExistingEntities, String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).updateFactoryDefaults(bOverwriteExistingEntities, uuid);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates to the bean DAO of the given type; only DAOException is expected.
     */
    public <T extends Bean> void restoreWidgetLibrairies(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).restoreWidgetLibrairies();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Clear can fail on constraints or on a read-only store as well as on DAO errors. All three
     * arrive as RemoteException.
     */
    public <T extends Bean> void clear(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).clear();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (ReadOnlyException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * MalformedURLException from the DAO is wrapped like the DAO exceptions, so callers never see
     * it directly.
     */
    public <T extends Bean> URL encodeBeanUrl(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).encodeBeanUrl(uuid);
        } catch (MalformedURLException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the DAO's report text unchanged.
     */
    public <T extends Bean> String getReport(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getReport();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * An integrity violation reported as DataConstraintException reaches the caller only as the
     * cause of a RemoteException.
     */
    public <T extends Bean> void checkDAOIntegrity(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).checkDAOIntegrity();
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Forwards the candidate bean to the DAO's check before create. A violation is wrapped as a
     * RemoteException.
     */
    public <T extends Bean> void checkDAOIntegrityWithNewBean(T bean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).checkDAOIntegrityWithNewBean(bean);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * This check also declares NotFoundException, which is handled and wrapped like the constraint
     * and DAO failures.
     */
    public <T extends Bean> void checkDAOIntegrityWithUpdatedBean(T bean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).checkDAOIntegrityWithUpdatedBean(bean);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Forwards the bean to the DAO's check for the case without that bean. The same two failure
     * kinds are wrapped.
     */
    public <T extends Bean> void checkDAOIntegrityWithoutBean(T bean, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).checkDAOIntegrityWithoutBean(bean);
        } catch (DataConstraintException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The long value comes straight from the DAO. A missing UUID produces a wrapped
     * NotFoundException rather than a sentinel value from this class.
     */
    public <T extends Bean> long getLastModified(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).getLastModified(uuid);
        } catch (NotFoundException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Acts on the bean DAO of the given type only; each type's DAO is reached separately through
     * daoType.
     */
    public <T extends Bean> void clearDAOCache(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).clearDAOCache();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * The java.util.Observer is registered with the bean DAO of the given type only. Watching
     * several types needs one call per daoType.
     */
    public <T extends Bean> void bindDAOListener(Observer daoListener, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).bindDAOListener(daoListener);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Removes the observer from that type's DAO. Wrapping matches bindDAOListener.
     */
    public <T extends Bean> void unbindDAOListener(Observer daoListener, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).unbindDAOListener(daoListener);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Removes every observer from the chosen type's DAO, and only from that one.
     */
    public <T extends Bean> void unbindAllDAOListener(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).unbindAllDAOListener();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Cleanup is requested per bean type; other types' DAOs are not touched by this call.
     */
    public <T extends Bean> void cleanupResources(BeanClassEnum<T> daoType) throws RemoteException {
        try {
            this.daoFactory.getBeanDAO(daoType).cleanupResources();
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Only DAOException is handled, and the boolean comes straight from the DAO. This call needs
     * no NotFoundException to be unwrapped, unlike retrieve.
     */
    public <T extends Bean> boolean exists(String uuid, BeanClassEnum<T> daoType) throws RemoteException {
        try {
            return this.daoFactory.getBeanDAO(daoType).exists(uuid);
        } catch (DAOException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }
}
