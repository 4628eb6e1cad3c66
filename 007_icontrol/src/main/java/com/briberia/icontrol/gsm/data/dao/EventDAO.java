package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventQuery;

import java.util.List;

/**
 * Event data access object.
 *
 *
 */
public interface EventDAO extends BaseDAO {

    /**
     * Operation modes for opaque fields.
     */
    int[] OPAQUE_OP_MODES = {
        1,
        2,
        4,
    };

    /**
     * Implicitly static and final, evaluated once when the interface initializes. Causes stay
     * enabled unless the property equals "true", ignoring case.
     */
    final boolean CAUSES_ENABLED
    = ! Boolean.getBoolean("icontrol.gsm.data.disableEventCauses");

    /**
     * Maps status to an event.
     * @param alarm Status to map.
     * @return Event.
     */
    Event createEvent(Alarm alarm);

     /**
     * Retrieves the event by id.
     *
     * @param id Id of the event to return.
     * @param bForUpdate True if the event should be locked for update, otherwise its not.
     * @return The event with given id or null if there is none.
     */
    Event getEvent(Object id, boolean bForUpdate);

    /**
     * Most DAO should not need to provide an implementation.
     * @return The metadata associated to the event and its parent incident, if any.
     */
    MetaDataDAO getMetaDataDAO();

    /**
     * Fetches the device URIs whose metadata should be updated, based on the query.
     * @param query The event query.
     * @return A list of device URIs.
     */
    List getMetaDataDeviceUriToUpdate(EventQuery query);
}
