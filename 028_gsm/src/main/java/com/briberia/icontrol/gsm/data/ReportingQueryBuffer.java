/*
 * Builds the text of an SQL condition piece by piece in one StringBuilder. Each append overload
 * writes an optional leading AND, a field name, and a comparison against the given value or
 * values, and toString returns everything written so far. Calls must come in the order the
 * conditions should appear, with withAnd false for the first. String values are put in single
 * quotes after escape doubles any quotes inside them; integers are written unquoted, and field
 * names are written as given.
 */
package com.briberia.icontrol.gsm.data;

import org.apache.log4j.Logger;

public class ReportingQueryBuffer {
    private StringBuilder buffer;
    private final Logger log = Logger.getLogger(ReportingQueryBuffer.class);
    

    /**
     * Package-private, so only classes in this package can create a buffer.
     */
    ReportingQueryBuffer() {
        buffer=new StringBuilder();
    }
    
    public String toString() {
        return buffer.toString();
    }

    /**
     * Writes raw text unchanged with no separator; a null argument adds nothing.
     */
    public void append(String queryField) {
    	  if(queryField != null){
    		buffer.append(queryField);
    	  }
    }
    
    // Doubles single quotes so a value cannot close its SQL string literal.
    private static String escape(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }

    /**
     * Writes a case-insensitive match, e.g. value ab'c, field name and withAnd true append a
     * newline, then AND name  ILIKE  'ab''c'.
     */
    public void append(Object eventQueryField,String eventQueryFieldName,boolean withAnd) {
        log.debug("eventQueryFieldName=>"+eventQueryFieldName);
        if(withAnd){
            buffer.append("\n AND ");    
        }
        else{
            buffer.append("\n ");    
        }
        buffer.append(eventQueryFieldName);
            
        buffer.append("  ILIKE  ").append("'"+escape(eventQueryField)).append("'");

    }
    
    /**
     * For an Integer argument Java picks this overload over the Object one, so the number is
     * compared with = and left unquoted.
     */
    public void append(Integer eventQueryField,String eventQueryFieldName,boolean withAnd) {
        log.debug("eventQueryFieldName=>"+eventQueryFieldName);
        if(withAnd){
            buffer.append("\n AND ");    
        }
        else{
            buffer.append("\n ");    
        }
        buffer.append(eventQueryFieldName.toString());
        buffer.append(" = ").append(eventQueryField);
    }
    
    /**
     * Without AND, a single space is written instead of a newline; values 1, 2, 3 give IN  ( 1 , 2
     * , 3) and a lone 7 gives IN  ( 7 ) with a trailing space.
     */
    public void append(Integer [] eventQueryFields,String eventQueryFieldName,boolean withAnd) {
        log.debug("eventQueryFieldName=>"+eventQueryFieldName);
        if(withAnd){
            buffer.append("\n AND ");    
        }
        else{
            buffer.append(' ');    
        }
        buffer.append(eventQueryFieldName.toString());
        buffer.append(" IN ");
        for(int i=0;i<eventQueryFields.length;i++){
            if(i==0&&eventQueryFields.length==1){
                buffer.append(" ( ").append(eventQueryFields[i]).append(" ) ");
            }
            else if(i==0){
                buffer.append(" ( ").append(eventQueryFields[i]);
            }
            else if (i==eventQueryFields.length-1){
                buffer.append(" , ").append(eventQueryFields[i]).append(")");
            }
            else{
                buffer.append(" , ").append(eventQueryFields[i]);
            }
        }
        
    }
       
    /**
     * Uses no IN: each value gets its own ILIKE test, joined by OR and wrapped in parentheses,
     * e.g. a and b on field f give (f  ILIKE  'a' OR f  ILIKE  'b'); a single value gets no
     * parentheses.
     */
    public void append(String [] eventQueryFields,String eventQueryFieldName,boolean withAnd) {
        log.debug("eventQueryFieldName=>"+eventQueryFieldName);
        if(withAnd){
            buffer.append("\n AND ");    
        }
        else{
            buffer.append(' ');    
        }
   
        for(int i=0;i<eventQueryFields.length;i++){
            if(i==0&&eventQueryFields.length==1){
                buffer.append(eventQueryFieldName).append("  ILIKE  ").append("'"+escape(eventQueryFields[i])).append("'");
            }
            else if(i==0){
                buffer.append(" (").append(eventQueryFieldName).append("  ILIKE  ").append("'"+escape(eventQueryFields[i])).append("'");
            }
            else if (i==eventQueryFields.length-1){
                buffer.append(" OR ").append(eventQueryFieldName).append("  ILIKE  ").append("'"+escape(eventQueryFields[i])).append("')");
            }
            else{
                buffer.append(" OR ").append(eventQueryFieldName).append("  ILIKE  ").append("'"+escape(eventQueryFields[i])).append("'");
            }
        }
        
    } 
    
    /**
     * Works like the Integer IN list, but each value is escaped and quoted, e.g. x and y' give (
     * 'x' , 'y''').
     */
    public void appendIn(String [] eventQueryFields,String eventQueryFieldName,boolean withAnd) {
        log.debug("eventQueryFieldName=>"+eventQueryFieldName);
        if(withAnd){
            buffer.append("\n AND ");    
        }
        else{
            buffer.append(' ');    
        }
        buffer.append(eventQueryFieldName);
        buffer.append(" IN ");
        for(int i=0;i<eventQueryFields.length;i++){
            if(i==0&&eventQueryFields.length==1){
                buffer.append(" ( '").append(escape(eventQueryFields[i])).append("' ) ");
            }
            else if(i==0){
                buffer.append(" ( '").append(escape(eventQueryFields[i])).append("'");
            }
            else if (i==eventQueryFields.length-1){
                buffer.append(" , '").append(escape(eventQueryFields[i])).append("')");
            }
            else{
                buffer.append(" , '").append(escape(eventQueryFields[i])).append("'");
            }
        }
        
    }
    
    
}
