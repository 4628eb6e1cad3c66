/*
 * Answers questions about one trap definition by reading a database row rather than holding parsed
 * values. Each getter builds a SELECT against the module's table prefix plus TRAPTABLE, matches
 * MODULETRAPNAME to this trap's name, reads one column and closes the result through jMibOps.
 * Nothing read is cached, so every call runs a new query, and toTagString runs five of them to
 * rebuild a TRAP-TYPE text block. Each query getter has the same shape: optional timing and debug
 * logging around the query, any SQLException printed and swallowed, and a default value returned
 * when no row matches.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

class JdbcMibTrap extends MibTrap implements Serializable
    {
    String moduleName     =null;
    String      name     =null;
    String enterprise    =null;
    String       description=null;
    String  reference    =null;
    Vector  variables    =null;
    int value;
    /**
     * Holds the last query built by any getter; each query getter overwrites it just before
     * executing.
     */
    String queryString   = null;
    /**
     * Prefix for the table name; with a prefix of FOO the getters query FOOTRAPTABLE. It stays
     * empty when the no-argument constructor is used.
     */
    String tableName     = "";
    JdbcMibOperations jMibOps = null;
    
    /**
     * Leaves jMibOps null, so the query getters need an instance built through the three-argument
     * constructor.
     */
    public JdbcMibTrap(){}
    
    JdbcMibTrap(String moduleName, String name, JdbcMibOperations jMibOps)
    {
        this.moduleName = moduleName;
        this.name = name;
        this.jMibOps = jMibOps;
        // The prefix is resolved once, here, from the module name; jMibOps is dereferenced at this
        // point, so it must not be null.
        this.tableName = this.jMibOps.getTableName(moduleName);
    }

    
    /**
     * Returns the DESCR column, or an empty string when no row matches, the stored text is the
     * literal "null", or the query fails.
     */
    public String getDescription()
    {
        String description = "";
        // Both flags are read once at entry, and the same values decide the closing log calls
        // after the query.
        boolean isPerformanceLog = MibOperations.isPerformanceLog(1);
        boolean isDebugLog = MibOperations.isDebugLog(1);
        long start = 0;
        if(isPerformanceLog)  
         { 
              start = System.currentTimeMillis();
         }
        if(isDebugLog)
         {
              MibOperations.debugLogging("getDescription()", "MibTrap", SnmpUtils.getString("MibTrap")+" : "+getName());
         }
        ResultSet resultSet = null;
       
        try {
            // The name goes through quoteLiteral, so an apostrophe in it is doubled and cannot end
            // the SQL literal early.
            queryString = "SELECT DESCR FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME='"+quoteLiteral(name)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            // Only the first row is read; any further rows with the same trap name are ignored.
            if(resultSet.next())
            {
                description = resultSet.getString("DESCR");
                if(description.equals("null")){
                    description = "";
                }
                else{
                    // characters used in the stored text in place of '#' and the single quote
                    char rQuote = 150, bullet = 200;
                    description = description.replace(rQuote,'#');
                    description = description.replace(bullet,'\'');
                }
            }
        }
        catch (SQLException sqe) {
            sqe.printStackTrace();
        }
         finally{
                // Runs whether the try block succeeds or throws, so the result set and its
                // statement are handed back for closing on both paths.
                jMibOps.closeResultSetAndStatement(resultSet);
         }
         if(isPerformanceLog)  
         { 
              MibOperations.performanceLogging("getDescription()", "MibTrap", System.currentTimeMillis()-start);
         }
        if(isDebugLog)
         {
            String message = null;
            if(description != "")
            message = SnmpUtils.getString("MibTrap")+" : "+getName()+" "+SnmpUtils.getString("Display Hint is")+" : "+description;
            MibOperations.debugLogging("getDescription()", "MibTrap", message);
         }
       return description;
    }
    
    /**
     * Turns the enterprise name into a numeric OID. It builds a module view over the same jMibOps
     * and looks up the node named by getEnterpriseString, so it costs that query plus the node
     * lookup.
     */
    public SnmpOID getEnterprise() {
        JdbcMibModule jMib = new JdbcMibModule(moduleName, jMibOps);
        return new SnmpOID((jMib.getMibNodeByName(getEnterpriseString())).getNumberedOIDString());
    }
    
    public String getEnterpriseString() {
        boolean isPerformanceLog = MibOperations.isPerformanceLog(1);
        boolean isDebugLog = MibOperations.isDebugLog(1);
        long start = 0;
        if(isPerformanceLog)  
         { 
              start = System.currentTimeMillis();
         }
        if(isDebugLog)
         {
              MibOperations.debugLogging("getEnterpriseString()", "MibTrap", SnmpUtils.getString("MibTrap")+" : "+getName());
         }
        // Stays empty when no row matches or the query fails.
        String enterprise ="";
        ResultSet resultSet = null;
        try {
            queryString = "SELECT ENTERPRISES FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME = '"+quoteLiteral(name)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
                enterprise = resultSet.getString("ENTERPRISES");
        }
        catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        if(isPerformanceLog)  
         { 
              MibOperations.performanceLogging("getEnterpriseString()", "MibTrap", System.currentTimeMillis()-start);
         }
        if(isDebugLog)
         {
            String message = null;
            if(enterprise != "")
            message = SnmpUtils.getString("MibTrap")+" : "+getName()+" "+SnmpUtils.getString("Enterprise string")+" : "+enterprise;
            MibOperations.debugLogging("getEnterpriseString()", "MibTrap", message);
         }
            return enterprise;
    }
    
    /**
     * Converts each underscore to a hyphen, so a stored SNMPv2_MIB is returned as SNMPv2-MIB.
     */
    public String getModuleName() {  
        return moduleName.replace('_','-');
    }
    
    public String getName() {  return name; }
    
    public String getReference() {
        boolean isPerformanceLog = MibOperations.isPerformanceLog(1);
        boolean isDebugLog = MibOperations.isDebugLog(1);
        long start = 0;
        if(isPerformanceLog)  
         { 
              start = System.currentTimeMillis();
         }
        if(isDebugLog)
         {
              MibOperations.debugLogging("getReference()", "MibTrap", SnmpUtils.getString("MibTrap")+" : "+getName());
         }
        
        String reference ="";
        ResultSet resultSet = null;
        try {
            queryString = "SELECT REF FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME='"+quoteLiteral(name)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next()){
                reference = resultSet.getString("REF");
                // Unlike getDescription, this also maps an SQL NULL to the empty string.
                if(reference == null || reference.equals("null")) {
                    reference = "";
                }
            }
        }
        catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
          jMibOps.closeResultSetAndStatement(resultSet);
        }
        if(isPerformanceLog)  
         { 
              MibOperations.performanceLogging("getReference()", "MibTrap", System.currentTimeMillis()-start);
         }
        if(isDebugLog)
         {
            String message = null;
            if(reference != "")
            message = SnmpUtils.getString("MibTrap")+" : "+getName()+" "+SnmpUtils.getString("Reference")+" : "+reference;
            MibOperations.debugLogging("getReference()", "MibTrap", message);
         }
        return reference;
        }

    public int getValue() {
        boolean isPerformanceLog = MibOperations.isPerformanceLog(1);
        boolean isDebugLog = MibOperations.isDebugLog(1);
        long start = 0;
        if(isPerformanceLog)  
         { 
              start = System.currentTimeMillis();
         }
        if(isDebugLog)
         {
              MibOperations.debugLogging("getValue()", "MibTrap", SnmpUtils.getString("MibTrap")+" : "+getName());
         }
        
        // -1 is returned when no row matches or the query fails, and in that case the debug
        // message text is left null.
        int type = -1;
        ResultSet resultSet = null;
        try {
            queryString = "SELECT TRAPTYPE FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME='"+quoteLiteral(name)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
                type = Integer.parseInt(resultSet.getString("TRAPTYPE"));
        }
        catch (SQLException sqe) {
           sqe.printStackTrace();
        }
         finally{
           jMibOps.closeResultSetAndStatement(resultSet); 
         }
        if(isPerformanceLog)  
         { 
              MibOperations.performanceLogging("getValue()", "MibTrap", System.currentTimeMillis()-start);
         }
        if(isDebugLog)
         {
            String message = null;
            if(type != -1)
            message = SnmpUtils.getString("MibTrap")+" : "+getName()+" "+SnmpUtils.getString("Value")+" : "+type;
            MibOperations.debugLogging("getValue()", "MibTrap", message);
         }
        return type;
    }
    
    public Vector getVariables() {
        boolean isPerformanceLog = MibOperations.isPerformanceLog(1);
        boolean isDebugLog = MibOperations.isDebugLog(1);
        long start = 0;
        if(isPerformanceLog)  
         { 
              start = System.currentTimeMillis();
         }
        if(isDebugLog)
         {
              MibOperations.debugLogging("getVariables()", "MibTrap", SnmpUtils.getString("MibTrap")+" : "+getName());
         }
        
        Vector variables = new Vector();
        ResultSet resultSet = null;
        try {
            queryString = "SELECT VARIABLES FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME ='"+quoteLiteral(name)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next()) {
                String temp = resultSet.getString("VARIABLES");
                // The delimiters are the characters '[', ',', ' ' and ']', so a stored list such
                // as "[ifIndex, ifDescr]" yields the two tokens ifIndex and ifDescr.
                StringTokenizer tempToken = new StringTokenizer(temp,"[, ]");
                int size = tempToken.countTokens();
                if(size != 0){
                   for(int i = 0; i < size;i++)
                   {
                      variables.addElement(tempToken.nextToken());
                   }
                }
                else{
                   // An empty list returns at once; the finally block still closes the result set,
                   // but the closing performance and debug logging is skipped.
                   return variables;
                }
            }
        }
        catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        if(isPerformanceLog)  
         { 
              MibOperations.performanceLogging("getVariables()", "MibTrap", System.currentTimeMillis()-start);
         }
        if(isDebugLog)
         {
            String message = null;
            if(variables != null)
            message = SnmpUtils.getString("MibTrap")+" : "+getName()+" "+SnmpUtils.getString("variables")+" : "+variables;
            MibOperations.debugLogging("getVariables()", "MibTrap", message);
         }
        
        return variables;
    }
    public String toString() { return name; }
    
    private static String quoteLiteral(String value)
    {
        // Doubles each single quote for use inside an SQL string literal, so it's becomes it''s;
        // null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Rebuilds the trap as TRAP-TYPE text from five separate queries, run in the order variables,
     * enterprise, description, reference, value.
     */
    public String toTagString() {
        StringBuffer moduleTrapBufferString = new StringBuffer();
        String varial = getVariables().toString();
        // Vector.toString gives "[a, b]"; dropping the brackets and wrapping the rest gives "{ a,
        // b}", and an empty vector gives "{ }".
        String variables = "{ "+varial.substring(1,varial.length()-1)+"}";
        moduleTrapBufferString.append(name+" "+SnmpUtils.getString("TRAP-TYPE")+"\n\t"+SnmpUtils.getString("ENTERPRISE")+                                                          "\t"+getEnterpriseString()+"\n\t"+SnmpUtils.getString("VARIABLES")+
                        "\t"+variables+"\n\t"+SnmpUtils.getString("DESCRIPTION")+"\t"+getDescription()+"\n\t"+SnmpUtils.getString("REFERENCE")+
                        "\t"+getReference()+"\n\t::=\t"+getValue());
                       return moduleTrapBufferString.toString();
    }
    
}
