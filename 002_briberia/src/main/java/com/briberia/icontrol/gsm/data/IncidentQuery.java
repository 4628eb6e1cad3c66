/*
 * Holds incident search criteria in public fields that a caller fills in before running a query.
 * One constructor sets only the id, another only an example Incident; the boxed fields can hold
 * null, while subsIncluded and endTime always carry a value.
 */
package com.briberia.icontrol.gsm.data;

/**
 * Incident search criteria.
 */
public final class IncidentQuery extends BaseQuery {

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
     * Defaults to false unless the caller sets it.
     */
    public boolean subsIncluded = false;
    
    public Integer occurences;
    public Integer incidentId;
    /**
     * A primitive, so it is 0 when not set.
     */
    public long endTime;
    /**
     * Lets one query hold another query of the same type.
     */
    public IncidentQuery incidentQuery;
    
    public IncidentQuery() {}
    
    public IncidentQuery(Integer id) {
        this.id = id;
    }
    
    public IncidentQuery(Incident example) {
        this.example = example;
    }
}
