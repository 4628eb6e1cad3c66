package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.common.MetaDataUpdate;

/**
 * Meta data access object.
 * Follows a strategy pattern to update metadata.
 *
 */
public interface MetaDataDAO extends BaseDAO {

    /**
     * Attaches a DataValues object to the event and incident
     * matching the given event URI.
     *
     * @param update An object containing the DataValues object and the event URI.
     */
    public void updateMetaData(MetaDataUpdate update);

}
