package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.dao.DataServiceDao;

/**
 * Interface for a ScheduALL-specific DAO.
 *
 */
public interface ScheduAllDao extends DataServiceDao {
  /**
   * Adds a new custom property.
   * @param id
   */
  public PropertyDescriptor addCustomProperty(String id);

}
