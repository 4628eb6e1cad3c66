package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentListener;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.data.MetadataInterface;

import java.util.Set;

/**
 * Incident data access object.
 *
 *
 */
public interface IncidentDAO extends BaseDAO {

    /**
     * Attribute key for the auto-clear delay in milliseconds.
     * Attribute value is a Number.
     */
    final String ATTR_AUTO_CLEAR_DELAY = "autoClearDelay";
    /**
     * Attribute key for the alarm producer GSM.
     * Attribute value is a String.
     */
    final String ATTR_ALARM_PRODUCER = "alarmProducer";
    /**
     * Attribute key for transient incident names (auto-generated items).
     */
    final String ATTR_TRANSIENT_NAME_PREFIX = "transientNamePrefix";

    /**
     * Method to invoke immediately after creation, before
     * connecting to database or use in any way.
     */
    void init();

    /**
     * Indicates the dao is no longer in use.
     */
    void destroy();

    /**
     * The user is an untyped Object here, as in createIncident, getEventsForIncident and
     * triggerIncident.
     */
    Incident updateIncident(IncidentUpdate update, Object user);

    /**
     * Takes an IncidentHistory of additional details along with the incident, and returns an
     * Incident rather than modifying the call's contract on the argument.
     */
    Incident createIncident(Incident incident, IncidentHistory addtlDetails, Object user);

    /**
     * Retrieves the incident by id.
     *
     * @param id Id of the incident to return.
     * @param bForUpdate True if the incident should be locked for update, otherwise its not.
     * @return The incident with given id or null if there is none.
     */
    Incident getIncident(Integer id, boolean bForUpdate);

	/**
	 * @param user The user using the system
	 */
	Set getEventsForIncident(IncidentQuery incidentQuery, Object user);

    /**
     * Selects and triggers incident for the alarm.
     * @param alarm Alarm to trigger an incident.
     * @param user User if any.
     * @param metadata A holder for descriptive information about especially the incident.
     * May be null.
     * @return True if the process has completed including any
     * operations required.  False if it should be retried when
     * the database comes back up.
     */
    boolean triggerIncident(Alarm alarm, Object user, MetadataInterface metadata);

    /**
     * The same listener instance passed here is the one to pass to removeIncidentListener.
     */
    void addIncidentListener(IncidentListener listener);
    void removeIncidentListener(IncidentListener listener);
}
