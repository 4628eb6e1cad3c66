/*
 * Concrete server-side DAO that stamps a version number on each bean: 1 on creation, raised by one
 * on each update. It also renders its stored entries as an HTML fragment for diagnostics. All data
 * access goes through the retrying methods it inherits.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.net.URL;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HibernateServerBeanDAO<T extends Bean> extends HibernateExceptionHandlingDAO<T> {
   private final static Log log = LogFactory.getLog(HibernateServerBeanDAO.class);

   public HibernateServerBeanDAO(BeanClassEnum beanType) throws DAOException {
      super(beanType);
   }

   public HibernateServerBeanDAO(DAOId daoId, StoreJdbcWrapper wrapper) throws DAOException {
      super(daoId, wrapper);
   }

   @Override
   protected void beanIsCreating(T bean) {
      bean.setVersion(1L);
   }

   @Override
   protected void beanIsUpdating(T bean) {
      bean.setVersion(bean.getVersion() + 1L);
   }

   @Override
   protected void beanIsDeleting(String uuid) {
   }

   /**
    * Accepts every version, so no bean is hidden.
    */
   public boolean showBeanInDAO(long version) {
      return true;
   }

   public String getReport() {
      StringBuffer report = new StringBuffer();
      // The fragment starts with the collection name, then one list item per entry. The UL tags
      // are written only when there is at least one entry, so an empty DAO yields just the heading
      // line.
      report.append(this.collectionName).append("(server-DAO)").append("<BR>");
      try {
         List<DAOEntityInfo> infos = this.getAllXmlBeanMetaInfo();

         if (infos.size() > 0) {
            report.append("<UL>");
         }

         for (DAOEntityInfo info : infos) {
            report.append("<li>");
            report.append(info.toString());
            URL url = info.getBeanURL();
            if (url != null) {
               report.append("&nbsp;&nbsp;<a href=\"").append(url.toString()).append("\">show</a>");
            }
            report.append("<BR>");
         }

         if (infos.size() > 0) {
            report.append("</UL>");
         }
      }
      catch (DAOException e) {
         // A failure is written into the report rather than thrown, so the caller always gets a
         // string.
         report.append("ERROR: " + e.getMessage());
         log.error("Error creating DAO report", e);
      }
      return report.toString();
   }
}
