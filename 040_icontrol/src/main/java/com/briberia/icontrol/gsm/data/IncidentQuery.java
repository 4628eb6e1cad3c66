package com.briberia.icontrol.gsm.data;

/**
 * Encapsulates Incident queries.
 * Queries are specified via simple properties and/or as a sample instance.
 *
 * @see BaseQuery
 */
public final class IncidentQuery extends BaseQuery {

    /**Default serial version ID.*/
    private static final long serialVersionUID = 300L;

    public Integer id;

    public Incident example;

    public String summary;

    public String triggerURI;

    public String eventURI;

    public Long startTimeMin;
    public Long startTimeMax;

    public Boolean resolved;

    public Long resolvedTimeMin;
    public Long resolvedTimeMax;

    public Boolean acked;

    public Long ackTimeMin;
    public Long ackTimeMax;

    public Boolean cleared;

    public Long clearTimeMin;
    public Long clearTimeMax;

    public Integer escalations;

    public Long duration;
    /**
     * Primitive fields have defaults: subsIncluded is false and endTime is 0 unless set.
     */
    public boolean subsIncluded = false;

    public Integer incidentId;
    public long endTime;    
    
    public IncidentQuery incidentQuery;
    
    /**
     * Creates a default instance.
     */
    public IncidentQuery() {}

    /**
     * Queries by id alone. Every other criterion stays null.
     */
    public IncidentQuery(Integer id) {
        this.id = id;
    }

    /**
     * Queries by sample Incident. The id and all other criteria stay null.
     */
    public IncidentQuery(Incident example) {
        this.example = example;
    }
}
