/*
 * Rewrites the SQL of a JasperReports template so that it filters events by the criteria of an
 * EventQuery and its embedded MetaDataQuery, then saves the template. writeReportTemplateToDisk
 * reads the design and decides whether the incident and deviceinfo tables must be joined.
 * replaceFilterExpression then builds a FROM/WHERE clause through a ReportingQueryBuffer and
 * splices it into the query text. The result is installed as a new query, the defaults of the time
 * and channel parameters are set, and the design is written back. Both methods read eventQuery and
 * reportTemplate, so both must be non-null.
 */
package com.briberia.icontrol.gsm.data;

import com.briberia.reporting.ReportTemplate;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.commons.lang.StringUtils;

public class ReportingQuery extends BaseQuery {
    
    private static final long serialVersionUID = 400L;
    
    private EventQuery eventQuery;
    private ReportTemplate reportTemplate;
    

    /**
     * Neither argument is checked here; writeReportTemplateToDisk dereferences both.
     */
    public ReportingQuery(EventQuery eventQuery, ReportTemplate reportTemplate) {
        this.eventQuery = eventQuery;   
        this.reportTemplate = reportTemplate;
    }
    
    
    public ReportTemplate getReportTemplate() {
         return reportTemplate;
    }
    
    
    public EventQuery getEventQuery() {
        return eventQuery;
    }
    
    
    public void setEventQuery(EventQuery eventQuery) {
        this.eventQuery = eventQuery;
    }
    
    
    public void writeReportTemplateToDisk() throws JRException {
        boolean isIncidentJoin;
        boolean isDeviceInfoJoin;
        
        JasperDesign templateDesign = reportTemplate.getTemplateDesign();
        // The cast assumes the design's main query is a JRDesignQuery.
        JRDesignQuery mainQuery = (JRDesignQuery)templateDesign.getQuery();
        
        isIncidentJoin = isIncidentJoin(templateDesign);

        // This test is case-sensitive, so a template spelling the table differently does not force
        // the join; metadata filters still add it.
        isDeviceInfoJoin = mainQuery.getText().contains("deviceinfo");

        String queryText = replaceFilterExpression(null, mainQuery.getText(), isDeviceInfoJoin, isIncidentJoin);
        
        // A fresh query object replaces the old one, and only its text is set.
        JRDesignQuery newQuery = new JRDesignQuery();
        newQuery.setText(queryText);
        templateDesign.setQuery(newQuery);
        
        // Allfaellige Zeitraume ersetzen bzw. hinzufuegen:
        if (eventQuery.minTimeParameter != null && reportTemplate.isParameterDefined("TimeFrom")
                && reportTemplate.isParameterDefined("TimeTo")) {
            // This runs only when both time parameters are declared, so the
            // $P!{TimeFrom}/$P!{TimeTo} references written by replaceFilterExpression can resolve.
            // An open upper bound becomes the literal 'NOW'.
            reportTemplate.replaceParamDefaultValue("TimeFrom", eventQuery.minTimeParameter);
            if (eventQuery.maxTimeParameter == null) {
                reportTemplate.replaceParamDefaultValue("TimeTo", "'NOW'");
            } else {
                reportTemplate.replaceParamDefaultValue("TimeTo", eventQuery.maxTimeParameter);
            }
        }
        
        // Copies the template's channel field name into the ChannelField parameter default when
        // one is configured.
        String channelFieldName = reportTemplate.getChannelField();
        if (channelFieldName != null) {
            reportTemplate.replaceParamDefaultValue("ChannelField", channelFieldName);
        }
        
        
        // The modified design is attached again before writing, so writeTemplateDesign saves the
        // new query and the new defaults.
        reportTemplate.setTemplateDesign(templateDesign);
        reportTemplate.writeTemplateDesign();
    }
    
    
    /**
     * Returns true when the design declares a parameter named IncidentJoin, whatever its value;
     * the name comparison is exact and case-sensitive.
     */
    private boolean  isIncidentJoin(JasperDesign templateDesign) {
        JRParameter[] templateParameters = templateDesign.getParameters();
        
        for (int i = 0; i < templateParameters.length; i++) {
            if (templateParameters[i].getName().equals("IncidentJoin")) {
                return true;   
            }
        }
        return false;    
    }

    
    /**
     * Ersetzt im aktuellen Template den Platzhalter FilterExpression (bzw. den FROM-Teil der Abfrage)
     * durch reelle Datenbankkriterien.
     */
    private String replaceFilterExpression(String datasetName, String queryText, boolean isDeviceInfoTableJoin, boolean isIncidentTableJoin) throws JRException {
        // Collects the WHERE conditions: the time range comes first, and each later condition
        // starts with "\n AND ".
        ReportingQueryBuffer queryBuffer = new ReportingQueryBuffer();
        boolean queryContainsMetadata = false;
        
        
        // Without an upper bound the current time is used. Without a lower bound the range reaches
        // 30 days (2592000000 ms = 30 × 86400000) back from max; for example, max 3000000000 gives
        // min 407200000.
        long max = eventQuery.maxTimestamp == null ? 
                System.currentTimeMillis() : eventQuery.maxTimestamp;
        // ohne Untergrenze: 30 Tage vor der Obergrenze
        long min = eventQuery.minTimestamp == null ? 
                max-2592000000L : eventQuery.minTimestamp;

        String temp1 = null;
        String temp2 = null;
        // Parameter placeholders are used only when a min parameter is given, both parameters are
        // declared, and the upper bound is a parameter or absent; otherwise the numeric bounds are
        // written inline. $P!{...} makes JasperReports paste the parameter value into the SQL text
        // rather than bind it.
        if (eventQuery.minTimeParameter != null && reportTemplate.isParameterDefined("TimeFrom")
                && reportTemplate.isParameterDefined("TimeTo") && (eventQuery.maxTimeParameter != null || eventQuery.maxTimestamp == null)) {
            temp1 = " event.timestamp between $P!{TimeFrom} and $P!{TimeTo}"; 
            temp2 = "incident.starttime between $P!{TimeFrom} and $P!{TimeTo}";
        } else { 
            temp1 = " event.timestamp between " + Long.toString(min) + " and " + Long.toString(max);
            temp2 = "incident.starttime between " + Long.toString(min) + " and " + Long.toString(max);
        }
        
        // temp1 begins with a space so it can follow "WHERE" directly; temp2 is kept for the
        // incident join below.
        queryBuffer.append(temp1);
        
        
        // Each non-null scalar value pairs by index with its name, giving for example event.type
        // =  'x', or ILIKE when the value contains '%'.
        String[] sENames = EventQuery.TEXT_ATTRIBUTES;
        String[] sEValues = eventQuery.getTextAttributeValues();
        for (int i = 0; i < sEValues.length; i++) {
            if (sEValues[i] != null) {
                queryBuffer.append(sEValues[i], "event." + sENames[i], true);
            }
        }
        
        
        // Each non-null array becomes an OR group on the event column of the same index.
        String[] sArraysENames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
        String[][] sArraysEValues = eventQuery.getTextAttributeArrays();
        for (int i = 0; i < sArraysEValues.length; i++) {
            if (sArraysEValues[i] != null) {
                queryBuffer.append(sArraysEValues[i], "event." + sArraysENames[i], true);
            }
        }
        
        
        // For oldState, newState and type, a non-empty array takes precedence and becomes an IN
        // list; otherwise the single value, if any, is compared with =. The type array is compared
        // against event.typeid rather than event.type.
        String[] iENames = EventQuery.INTEGER_ATTRIBUTES;
        Integer[] iEValues = eventQuery.getIntegerAttributeValues();
        for (int i = 0; i < iEValues.length; i++) {
            if (iENames[i].equals("oldState") && eventQuery.oldStates != null && eventQuery.oldStates.length > 0) {   
                queryBuffer.append(eventQuery.oldStates, "event." + iENames[i], true);
            }
            else if (iENames[i].equals("newState") && eventQuery.newStates != null && eventQuery.newStates.length > 0) {   
                queryBuffer.append(eventQuery.newStates, "event." + iENames[i], true);
            }
            else if (iENames[i].equals("type") && eventQuery.types != null && eventQuery.types.length > 0) {   
                queryBuffer.append(eventQuery.types, "event.typeid", true);
            }
            else if (iEValues[i] != null) {
                queryBuffer.append(iEValues[i], "event." + iENames[i], true);
            }
        }
        
        
        // Alarm URIs become an IN list of quoted strings on a column written without a table
        // prefix.
        if (eventQuery.subAlarms != null) {   
            queryBuffer.appendIn(eventQuery.subAlarms, "alarmURI", true);
        }
        
        // metaDataQuery must be non-null here, because its getters are called next.
        MetaDataQuery metaDataQuery = eventQuery.metaDataQuery;
        
        
        String[] sDNames = MetaDataQuery.TEXT_ATTRIBUTES;
        String[] sDValues = metaDataQuery.getTextAttributeValues();
        // Any metadata filter sets queryContainsMetadata, so deviceinfo is joined below.
        for (int i = 0; i < sDValues.length; i++) {
            if (sDValues[i] != null) {
                queryContainsMetadata = true;
                queryBuffer.append(sDValues[i], "deviceinfo." + sDNames[i], true);
            }
        }
        
        
        String[] sArraysDNames = MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
        String[][] sArraysDValues = metaDataQuery.getTextAttributeArrays();
        for (int i = 0; i < sArraysDValues.length; i++) {
            if (sArraysDValues[i] != null) {
                queryContainsMetadata = true; 
                queryBuffer.append(sArraysDValues[i], "deviceinfo." + sArraysDNames[i], true);
            }
        }
        
        //Abfrage zum Filter zusammenbauen
        
        String queryChunk = new String();
        String from = "FROM event" ;
        
        // The join condition and the table in FROM are added together. Either a metadata filter or
        // a template that already refers to deviceinfo requires them.
        if (queryContainsMetadata || isDeviceInfoTableJoin) {
            queryBuffer.append("\n AND event.deviceuri = deviceinfo.uri");
            from = from + ", deviceinfo";
        }
        
        // The incident join also applies the same time range to incident.starttime. It keeps only
        // incidents resolved after they started.
        if (isIncidentTableJoin) {
            queryBuffer.append("\n AND event.alarmuri = incident.source");
            queryBuffer.append("\n AND " + temp2);
            queryBuffer.append("\n AND incident.resolvedtime > 0");
            queryBuffer.append("\n AND incident.resolvedtime > incident.starttime"); 
            from = from + ", incident";
        }

        // Example result: "FROM event\nWHERE event.timestamp between 1 and 2\n AND event.type  =
        // 'A'".
        queryChunk = from + "\nWHERE" + queryBuffer.toString();
        
        if (StringUtils.contains(queryText, "FilterExpression")) {
            // The placeholder is the preferred splice point: the text before and after it
            // surrounds the generated chunk. The limit -1 keeps an empty trailing piece, so a
            // placeholder at the very end still yields two parts.
            String[] querySplited = queryText.split("FilterExpression", -1);
            queryText = querySplited[0] + queryChunk + querySplited[1];
        }
        // mit oder ohne GROUP BY / ORDER BY / LIMIT
        else if (StringUtils.contains(queryText, "FROM")) {
            // Without a placeholder, everything from FROM up to the first trailing clause is
            // replaced. GROUP BY is checked first so that a later ORDER BY or LIMIT survives in
            // its tail; for example, "SELECT a FROM t WHERE b GROUP BY a ORDER BY a" becomes
            // "SELECT a " + chunk + "\nGROUP BY a ORDER BY a".
            String[] querySplited1 = queryText.split("FROM");
            if (StringUtils.contains(querySplited1[1], "GROUP BY")) {
                String[] querySplited2 = querySplited1[1].split("GROUP BY");
                queryText = querySplited1[0] + queryChunk + "\nGROUP BY" + querySplited2[1];
            } 
            else if (StringUtils.contains(querySplited1[1], "ORDER BY")) {
                String[] querySplited2 = querySplited1[1].split("ORDER BY");
                queryText = querySplited1[0] + queryChunk + "\nORDER BY" + querySplited2[1];
            } 
            else if (StringUtils.contains(querySplited1[1], "LIMIT")) {
                String[] querySplited2 = querySplited1[1].split("LIMIT");
                queryText = querySplited1[0] + queryChunk + "\nLIMIT" + querySplited2[1];
            }
            else {
                // With no trailing clause, the whole original FROM part is dropped.
                queryText = querySplited1[0] + queryChunk;
            }
        } 

        // When the text has neither the placeholder nor FROM, it is returned unchanged.
        return queryText;
    }
}
