/*
 * Wraps each data-access call of the lightweight bean DAO in a retry loop. Each overridden method
 * counts its attempts and calls the parent implementation. On a DAOException it passes the
 * exception and attempt number to handleDAOException, which either returns to allow another
 * attempt or rethrows. The decision rests on the exception's cause chain: one error-code marker
 * gives unlimited retries two seconds apart, and an IOException anywhere in the chain allows one
 * retry. update also catches a duplicate-key failure and answers it with a delete followed by a
 * create, both through this class's retrying methods.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.dao.impl.LightWeightBeanDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class HibernateExceptionHandlingDAO<T extends Bean> extends LightWeightBeanDAO<T> {

   private final static Logger log = Logger.getLogger(HibernateExceptionHandlingDAO.class);

   /**
    * Searched for in the message of the cause's cause; when it is found the call is retried with
    * no limit, whatever the attempt count.
    */
   public final static String CLUSTER_SYNC_WRITE_ERROR = "MIRANDA_PG_01";

   /**
    * Matched in the same cause-of-cause message; it only adds a log line and a rethrow on a second
    * hit, so a retry still needs an IOException somewhere in the chain.
    */
   private static final String DELETED_WHILE_STILL_IN_USE = "deleted while still in use";

   /**
    * Unlike the other markers, this one is searched in every message of the cause chain, and only
    * by update through handleDuplicateKeyException.
    */
   private static final String DUPLICATE_KEY_VIOLATION = "duplicate key violates unique constraint";

   public HibernateExceptionHandlingDAO(BeanClassEnum<T> beanType) throws DAOException {
      super(beanType);
   }

   public HibernateExceptionHandlingDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
      super(daoId, wrapper);
   }

   @Override
   public T create(T aBean) throws AlreadyExistException, DAOException, DataConstraintException {
      T out;
      // if retryCount is -1 then the method has been called successfully
      int retryCount = 0;
      out = null;
      // The counter is raised before the call, so handleDAOException sees 1 on the first failure,
      // 2 on the second, and so on; success sets -1 and ends the loop. Example: an IOException on
      // attempt 1 returns and retries, and the same failure on attempt 2 is rethrown to the
      // caller.
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.create(aBean);
            retryCount = -1;
         }
         catch (DAOException e) {
            // Returning normally loops again; anything it throws leaves create without a result.
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   /**
    * Same loop as create, with no result to hold.
    */
   @Override
   public void delete(String uuid) throws DAOException, DataConstraintException, ReadOnlyException {
      int retryCount = 0;
      while (retryCount != -1) {
         try {
            retryCount++;
            super.delete(uuid);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
   }

   @Override
   public void update(T aBean) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
      int retryCount = 0;
      while (retryCount != -1) {
         try {
            retryCount++;
            super.update(aBean);
            retryCount = -1;
         }
         catch (DAOException e) {
            // A duplicate-key failure is answered by deleting and recreating the bean. When that
            // reports true the general rules are skipped, but retryCount is not -1, so the loop
            // calls super.update again on the next pass.
            if (!handleDuplicateKeyException(e, aBean)) {
               handleDAOException(e, retryCount);
            }
         }
         catch (DataConstraintException e) {
            // do not handle this case because the exception is special and
            // should be
            // handle by
            // the caller
            throw e;
         }
      }
   }

   /**
    * The read methods from here on share the loop of create. The loop only exits on success or by
    * a throw, so the initial null is returned only if the parent itself returns null.
    */
   @Override
   public List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException {
      int retryCount = 0;
      List<DAOEntityInfo> out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getAllXmlBeanMetaInfo();
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public DAONode getRootNode() throws DAOException {
      int retryCount = 0;
      DAONode node = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            node = super.getRootNode();
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return node;
   }

   @Override
   public List getAllBeans() throws DAOException {
      int retryCount = 0;
      List out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getAllBeans();
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public List getAllBeans(String sqlWhereClause) throws DAOException {
      int retryCount = 0;
      List out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getAllBeans(sqlWhereClause);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public List getBeans(BeanMatcher matcher) throws DAOException {
      int retryCount = 0;
      List out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getBeans(matcher);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public String[] getUUIDUsingSqlQuery(String sqlWhereClause) throws DAOException {
      int retryCount = 0;
      String[] out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getUUIDUsingSqlQuery(sqlWhereClause);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public String[] getUUIDofBeans(BeanMatcher matcher) throws DAOException {
      int retryCount = 0;
      String[] out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getUUIDofBeans(matcher);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public String[] getUUIDs(String path, String name) throws NotFoundException, DAOException {
      int retryCount = 0;
      String[] out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getUUIDs(path, name);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public String[] getUUIDs(String path) throws NotFoundException, DAOException {
      int retryCount = 0;
      String[] out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.getUUIDs(path);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public String[] listUUID() throws DAOException {
      int retryCount = 0;
      String[] out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.listUUID();
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public T retrieve(final String uuid) throws NotFoundException, DAOException {
      int retryCount = 0;
      T out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.retrieve(uuid);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public T retrieve(final String uuid, boolean allowCaching) throws NotFoundException, DAOException {
      int retryCount = 0;
      T out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.retrieve(uuid, allowCaching);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public T retrieveFromUrl(String url) throws NotFoundException, DAOException {
      int retryCount = 0;
      T out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.retrieveFromUrl(url);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   @Override
   public T retrieveFromUrl(URL url) throws NotFoundException, DAOException {
      int retryCount = 0;
      T out = null;
      while (retryCount != -1) {
         try {
            retryCount++;
            out = super.retrieveFromUrl(url);
            retryCount = -1;
         }
         catch (DAOException e) {
            handleDAOException(e, retryCount);
         }
      }
      return out;
   }

   /**
    * Returns normally when the failed call should be retried, otherwise rethrows the exception.
    */
   public static void handleDAOException(DAOException exception, int retryCount) throws DAOException {
      // Only the message of the cause's cause is checked for markers; with a shorter chain, or a
      // null message, causeMessage stays empty and neither marker matches.
      Throwable t = exception.getCause();
      String causeMessage = "";
      if (t != null && t.getCause() != null) {
         causeMessage = (t.getCause().getMessage() != null) ? t.getCause().getMessage() : "";
      }

      // The sleep spaces attempts two seconds apart, and the return lets the caller loop again, so
      // this case has no attempt limit.
      if (causeMessage.indexOf(CLUSTER_SYNC_WRITE_ERROR) != -1) {
         log.warn("DAOException retryCount=" + retryCount + " : " + causeMessage);
         try {
            Thread.sleep(2000);
         }
         catch (Exception e) {
            // do nothing
         }
         // retry without limit
         return;
      }
      else if (causeMessage.indexOf(DELETED_WHILE_STILL_IN_USE) != -1) {
         log.warn("DAOException retryCount=" + retryCount + " : " + causeMessage);
         // A second hit is rethrown. On the first hit the code falls through, so the IOException
         // scan below alone decides whether to retry.
         if (retryCount > 1) {
            throw exception;
         }
      }

      // Walks the chain from the direct cause; the first IOException at any depth allows exactly
      // one retry (retryCount 1 returns, 2 or more rethrows). A chain without one ends in the
      // rethrow below.
      while (t != null) {
         if (t instanceof IOException) {
            log.warn("DAOException retryCount=" + retryCount + " : " + causeMessage);
            if (retryCount > 1) {
               throw exception;
            }
            // retry once
            return;
         }
         t = t.getCause();
      }
      throw exception;
   }

   // return true if the job is done
   private boolean handleDuplicateKeyException(DAOException e, T bean) {
      // Scans every level of the chain, not only the cause's cause as handleDAOException does.
      Throwable t = e.getCause();
      while (t != null) {
         if (t.getMessage() != null && t.getMessage().indexOf(DUPLICATE_KEY_VIOLATION) != -1) {
            try {
               // delete and create are this class's overrides, so errors during the replacement
               // follow the same retry rules as any other call.
               delete(bean.getUUID());
               create(bean);
            }
            catch (Exception e1) {
               // false is returned when the delete or create fails, so the update loop falls back
               // to the general retry rules.
               log.error("handleDuplicateKeyException - Could not delete and recreate the bean : " + bean, e1);
               return false;
            }
            // true makes update skip handleDAOException for this failure.
            return true;
         }
         t = t.getCause();
      }
      // No duplicate-key message anywhere in the chain, so update falls back to
      // handleDAOException.
      return false;
   }
}
