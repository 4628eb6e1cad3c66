/*
 * Accumulates SQL condition text in a StringBuilder through overloaded append methods. Each one
 * writes a connector (a newline plus AND, or a plain separator) followed by one comparison, IN
 * list or OR group. ReportingQuery creates one instance per query build, appends conditions in
 * order and reads the result with toString. String values pass through escape and are
 * single-quoted, while Integer values are written unquoted. The overload is chosen by the static
 * argument type: Integer reaches the numeric version, Integer[] and String[] reach the list
 * versions, and any other object, including a plain String, gets the quoted comparison.
 */
package com.briberia.icontrol.gsm.data;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Hilfsklasse: Dient zum Zusammensetzen der SQL-FilterExpression im benoetigten Berichte-Template,
 * z.B. aus einer {@link EventQuery} fuer eine {@link ReportingQuery}.
 * 
 */
public class ReportingQueryBuffer {
    
    private StringBuilder buffer;
    /**
     * Each append logs the column name at debug level.
     */
    private final Logger log = Logger.getLogger(ReportingQueryBuffer.class);
    
    /**
     * Package-private, so only code in this package creates buffers.
     */
    ReportingQueryBuffer() {
        buffer = new StringBuilder();
    }

    
    /**
     * Gibt Query-String bzw. (Teil)Ausdruck zurueck.
     */
    @Override
    public String toString() {
        return buffer.toString();
    }
    
    
    /**
     * Haengt den uebergebenen Ausdruck unveraendert an, sofern nicht null.
     * 
     * @param queryField
     */
    public void append(String queryField) { 
        // Raw text, such as a join condition, is written as given, with no escaping and no
        // connector added.
        if (queryField != null) {   
            buffer.append(queryField);
        }
    }

    
    /**
     * Maskiert einfache Hochkommas fuer die Verwendung in einem SQL-String-Literal.
     */
    private static String escape(Object value) {
        // Doubles single quotes; for example, it's becomes it''s. A null value becomes the text
        // null.
        return StringUtils.replace(String.valueOf(value), "'", "''");
    }

    
    /**
     * Haengt einen Vergleich des Feldes mit dem Wert an (ILIKE, wenn der Wert '%' enthaelt).
     */
    public void append(Object eventQueryField, String eventQueryFieldName, boolean withAnd) { 
        log.debug("eventQueryFieldName=>" + eventQueryFieldName);
        
        if (withAnd) {   
            buffer.append("\n AND ");
        } else {
            buffer.append("\n ");
        }
        // A '%' in the value switches to ILIKE, PostgreSQL's case-insensitive pattern match. For
        // example, "rack%" gives field  ILIKE  'rack%', while "rack1" gives field  =  'rack1'.
        if (!StringUtils.contains(String.valueOf(eventQueryField), '%')) {   
            buffer.append(eventQueryFieldName).append("  =  '").append(escape(eventQueryField)).append("'");
        } else {
            buffer.append(eventQueryFieldName).append("  ILIKE  '").append(escape(eventQueryField)).append("'");
        }
    }

    
    /**
     * Haengt einen numerischen Vergleich des Feldes mit dem Wert an.
     */
    public void append(Integer eventQueryField, String eventQueryFieldName, boolean withAnd) { 
        log.debug("eventQueryFieldName=>" + eventQueryFieldName);
        
        if (withAnd) {   
            buffer.append("\n AND ");
        } else {   
            buffer.append("\n ");
        }
        // The numeric value is appended unquoted, for example event.oldState = 3.
        buffer.append(eventQueryFieldName.toString()).append(" = ").append(eventQueryField);
    }

    
    /**
     * Haengt eine IN-Bedingung mit den numerischen Werten an.
     */
    public void append(Integer[] eventQueryFields, String eventQueryFieldName, boolean withAnd) { 
        log.debug("eventQueryFieldName=>" + eventQueryFieldName);
        
        if (withAnd) {   
            buffer.append("\n AND ");
        } else {   
            buffer.append(' ');
        }
        // Examples: {3} gives "IN  ( 3 ) " and {1,2,5} gives "IN  ( 1 , 2 , 5)". At least one
        // element is expected; ReportingQuery checks the state arrays' length before calling.
        buffer.append(eventQueryFieldName.toString()).append(" IN ");
        for (int i = 0; i < eventQueryFields.length; i++) {
            if (i == 0 && eventQueryFields.length == 1) {
                 buffer.append(" ( ").append(eventQueryFields[i]).append(" ) ");
             } else if (i == 0) {
                 buffer.append(" ( ").append(eventQueryFields[i]);
             } else if (i == eventQueryFields.length-1) {
                 buffer.append(" , ").append(eventQueryFields[i]).append(")");
             } else {
                 buffer.append(" , ").append(eventQueryFields[i]);
             }
         }
    }

    
    /**
     * Haengt eine OR-Verknuepfung von Vergleichen des Feldes mit den Werten an
     * (ILIKE fuer Werte, die '%' enthalten).
     */
    public void append(String[] eventQueryFields, String eventQueryFieldName, boolean withAnd) { 
        log.debug("eventQueryFieldName=>" + eventQueryFieldName);
        
        if (withAnd) {   
            buffer.append("\n AND ");
        } else {   
            buffer.append(' ');
        }
        // A single value is written without brackets. Several values are wrapped in one pair so
        // that the OR group binds as a whole inside the surrounding ANDs; for example, {"a","b%"}
        // on f gives " (f  =  'a' OR f  ILIKE  'b%')".
        for (int i = 0; i < eventQueryFields.length; i++) {
            if (i == 0 && eventQueryFields.length == 1 ) {
                if (StringUtils.contains(eventQueryFields[i], '%')) {   
                    buffer.append(eventQueryFieldName).append("  ILIKE  '").append(escape(eventQueryFields[i])).append("'");
                } else {
                    buffer.append(eventQueryFieldName).append("  =  '").append(escape(eventQueryFields[i])).append("'");
                }
            } else if (i == 0) {
                if (StringUtils.contains(eventQueryFields[i], '%')) {   
                    buffer.append(" (").append(eventQueryFieldName).append("  ILIKE  '").append(escape(eventQueryFields[i])).append("'");
                } else {
                    buffer.append(" (").append(eventQueryFieldName).append("  =  '").append(escape(eventQueryFields[i])).append("'");
                }
            } else if (i == eventQueryFields.length-1) {
                if (StringUtils.contains(eventQueryFields[i], '%')) {   
                    buffer.append(" OR ").append(eventQueryFieldName).append("  ILIKE  '").append(escape(eventQueryFields[i])).append("')");
                } else {
                    buffer.append(" OR ").append(eventQueryFieldName).append("  =  '").append(escape(eventQueryFields[i])).append("')");
                }
            } else {
                if (StringUtils.contains(eventQueryFields[i], '%')) {   
                    buffer.append(" OR ").append(eventQueryFieldName).append("  ILIKE  '").append(escape(eventQueryFields[i])).append("'");
                } else {
                    buffer.append(" OR ").append(eventQueryFieldName).append("  =  '").append(escape(eventQueryFields[i])).append("'");
                }
            }
        }
    }
    
    
    /**
     * Haengt eine IN-Bedingung mit den String-Werten an.
     */
    public void appendIn(String[] eventQueryFields, String eventQueryFieldName, boolean withAnd) { 
        log.debug("eventQueryFieldName=>" + eventQueryFieldName);
        
        if (withAnd) {   
            buffer.append("\n AND ");
        } else {   
            buffer.append(' ');
        }
        
        buffer.append(eventQueryFieldName).append(" IN ");
        // Uses the same bracket pattern as the numeric IN list, but each value is escaped and
        // single-quoted; for example, {"x","y"} gives " ( 'x' , 'y')".
        for (int i = 0; i < eventQueryFields.length; i++) {
           if (i == 0 && eventQueryFields.length == 1) {
                buffer.append(" ( '").append(escape(eventQueryFields[i])).append("' ) ");
            } else if (i == 0) {
                buffer.append(" ( '").append(escape(eventQueryFields[i])).append("'");
            } else if (i == eventQueryFields.length-1) {
                buffer.append(" , '").append(escape(eventQueryFields[i])).append("')");
            } else {
                buffer.append(" , '").append(escape(eventQueryFields[i])).append("'");
            }
        }
    }
}
