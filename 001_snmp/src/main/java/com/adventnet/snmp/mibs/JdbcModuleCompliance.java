/*
 * Serves a MODULE-COMPLIANCE definition partly from memory and partly from database tables. The
 * name and both OID forms are held as fields. Description, reference and status come from the
 * ACMCTABLE row whose OID matches the numbered OID, and the covered modules come from MCMTABLE
 * rows whose MCNAME matches this compliance's name. Each getter runs its own query, closes the
 * result through jMibOps in a finally block, and prints and swallows any SQLException.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

class JdbcModuleCompliance extends ModuleCompliance implements Serializable
{
    
    String       mcName;
    String        oid;
    String     oidStr;
    /**
     * Table prefix supplied by the caller rather than looked up from a module name; with a prefix
     * of FOO, the queries go to FOOACMCTABLE and FOOMCMTABLE.
     */
    String tableName = null;
    JdbcMibOperations jMibOps = null;
    Vector mcModules = new Vector();
    
    JdbcModuleCompliance() {}
    
    JdbcModuleCompliance(String mcName, String oid, String oidStr, JdbcMibOperations jMibOps, String tableName)
    {
        this.mcName =  mcName;
        this.oid    =  oid;
        this.oidStr =  oidStr;
        this.jMibOps = jMibOps;
        this.tableName = tableName;
    }
    
    /**
     * Returns null when no row matches or the query fails, whereas getReference returns an empty
     * string in the same cases.
     */
    public String getDescription()
    {
        String description = null;
        ResultSet resultSet=null;
        try 
        {
            // The row is keyed by the numbered OID, not by the name, so oid must hold exactly the
            // value stored in the OID column.
            String queryString = "SELECT DESCR FROM "+tableName+"ACMCTABLE WHERE OID='"+quoteLiteral(oid)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
            {
                description = resultSet.getString("DESCR");
            }
            
        }catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        
        return description;
    }
    
    public ModuleComplianceModule getMCModule(String moduleName)
    {
        ResultSet resultSet = null;
        ModuleComplianceModule mcmModule = null;
        try{
            // The lookup filters on module name and this compliance's name; the returned wrapper is
            // then bound to this compliance's name.
            String queryString = "SELECT MCMNAME FROM "+tableName+"MCMTABLE WHERE MCMNAME='"+quoteLiteral(moduleName)+"' AND MCNAME='"+quoteLiteral(mcName)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            // A null result means this compliance lists no module of that name, or the query
            // failed.
            if(resultSet.next())
            {
                mcmModule = new JdbcModuleComplianceModule(mcName, moduleName, jMibOps, tableName);
            }
        }catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        
        return mcmModule;
    }
    
    /**
     * Each call fills a fresh mcModules vector and returns it, so every module is held once.
     */
    public Vector getMCModules()
    {
        ResultSet resultSet = null;
        // The field is replaced rather than cleared, so a vector returned by an earlier call keeps
        // its contents.
        mcModules = new Vector();
        try{
            String queryString = "SELECT MCMNAME FROM "+tableName+"MCMTABLE WHERE MCNAME='"+quoteLiteral(mcName)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            while(resultSet.next())
            {
                String mcmModuleStr = resultSet.getString("MCMNAME");
                // Each wrapper is given this compliance's name, the module name from the row, and
                // the same jMibOps and table prefix.
                JdbcModuleComplianceModule mcmModule = new JdbcModuleComplianceModule(mcName, mcmModuleStr, jMibOps, tableName);
                mcModules.addElement(mcmModule);
            }
        }catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        
        return mcModules;
    }
    
    public String getName() {  return mcName; }
    
    
    /**
     * This numbered form is the key used by the ACMCTABLE queries.
     */
    public String getNumberedOIDString() { return oid; }
    
    public String getOIDString() { return oidStr; }
    
    public String getReference(){
        String reference = "";
        ResultSet resultSet=null;
        try
        {
            String queryString = "SELECT REF FROM "+tableName+"ACMCTABLE WHERE OID='"+quoteLiteral(oid)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
            {
                reference = resultSet.getString("REF");
            }
        }catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        return reference;
    }
    
    /**
     * Returns null when no row matches or the query fails.
     */
    public String getStatus() {
        String status = null;
        ResultSet resultSet=null;
        try {
            String queryString = "SELECT STAT FROM "+tableName+"ACMCTABLE WHERE OID='"+quoteLiteral(oid)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
            {
                status = resultSet.getString("STAT");
            }
        }catch (SQLException sqe) {
            sqe.printStackTrace();
        }
        finally{
            jMibOps.closeResultSetAndStatement(resultSet);
        }
        return status;
    }
    
    public String toString(){
        return mcName;
    }
    
    /**
     * Doubles each single quote, so a value such as it's is sent as it''s; null passes through.
     */
    private static String quoteLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    
}
