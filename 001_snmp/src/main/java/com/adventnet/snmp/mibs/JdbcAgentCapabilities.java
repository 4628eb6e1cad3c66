/*
 * Exposes one AGENT-CAPABILITIES definition whose details live in database tables, reading each
 * attribute on demand through the shared JdbcMibOperations. The name keys the module lookup in
 * ACMTABLE, while the OID keys description, product release, reference and status in ACMCTABLE,
 * and both table names take the prefix passed to the constructor. Each getter runs its own SELECT,
 * reads at most the first row, and hands the result set back for closing in a finally block.
 * Missing rows and SQL errors fall back to "" or null depending on the getter.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

class JdbcAgentCapabilities extends AgentCapabilities implements Serializable
{

    String name ;
    String moduleName ;
    String oid ;
    String tableName ;
    JdbcMibOperations jMibOps = null;


    /**
     * Stores keys only; unlike JdbcACVariation, the table prefix comes from the caller instead of
     * being looked up from the module.
     */
    JdbcAgentCapabilities(String name,
                          String moduleName,
                          String oid,
                          JdbcMibOperations jMibOps,
                          String tableName )        {

        this.name = name;
        this.moduleName = moduleName;
        this.oid = oid;
        this.jMibOps = jMibOps;
        this.tableName = tableName;
    }


    /**
     * Gets a Vector containing the ACModules of this
     * AgentCapabilities class.
     * @return Vector a Vector containing the ACModules of this AgentCapabilities
     */

    public Vector getACModules() {
        ResultSet rs = null;
        try{
            Vector acModules = new Vector();
            // Only the name is matched; e.g. a name a'b is sent as 'a''b'.
            String selectClause = new StringBuffer("SELECT * FROM ").append(tableName).append("ACMTABLE WHERE ACMNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            try
            {
                rs = jMibOps.executeQuery(selectClause);
                // Any match produces exactly one module object built from moduleName and name, so
                // the Vector holds zero or one element however many rows match.
                if(rs.next()){
                    acModules.addElement(new JdbcAgentCapabilitiesModule(moduleName,name,jMibOps));
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            // Returned from inside the outer try so the finally still closes rs; an SQL error
            // leaves the Vector empty.
            return acModules;

        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Gets the Description related to this AgentCapabilities.
     * @return the Description related to this
     */
    public String getDescription() {
        ResultSet rs = null;
        try{
            String description = "";
            // Description, release, reference and status rows are keyed by OID, not by name.
            String selectClause = new StringBuffer("SELECT DESCR FROM ").append(tableName).append("ACMCTABLE WHERE OID='").append(escapeLiteral(oid)).append("'")
            .toString();
            try
            {
                rs = jMibOps.executeQuery(selectClause);
                if(rs.next()){
                    description = rs.getString("DESCR");
                    if(description.equals("null")) {
                        description = "";
                    }
                    else
                    {
                        // Same character mapping as JdbcACVariation.getDescription: code 150
                        // becomes '#' and code 200 a single quote.
                        description = (description.replace((char)150,'#')).replace((char)200,'\'');
                    }
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            return description;

        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Gets the name of this AgentCapabilities.
     * @return the name of this
     */
    public String getName() {
        return name;
    }

    /**
     * Same quote doubling as in JdbcACVariation; a null value is appended as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Gets the ProductRelease related to this AgentCapabilities.
     * @return the ProductRelease related to this
     */
    public String getProductRelease() {
        ResultSet rs = null;
        try{
            String productRelease = null;
            String selectClause = new StringBuffer("SELECT PDTREL FROM ").append(tableName).append("ACMCTABLE WHERE OID='").append(escapeLiteral(oid)).append("'")
            .toString();
            try
            {
                rs = jMibOps.executeQuery(selectClause);
                if(rs.next()){
                    // Returned as stored: the text "null" is not turned into "", a missing row
                    // gives null, and an SQL error is dropped without being printed.
                    productRelease = rs.getString("PDTREL");
                }
            }
            catch (SQLException e) {
            }
            return productRelease;

        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Gets the Reference related to this AgentCapabilities.
     * @return the Reference related to this
     */
    public String getReference() {
        ResultSet rs = null;
        try{
            String ref = "";
            String selectClause = new StringBuffer("SELECT REF FROM ").append(tableName).append("ACMCTABLE WHERE OID='").append(escapeLiteral(oid)).append("'")
            .toString();
            try
            {
                rs = jMibOps.executeQuery(selectClause);
                if(rs.next()){
                    ref = rs.getString("REF");
                    // Checks both an SQL NULL and the text "null", mapping each to "".
                    if( ( ref == null ) || ( ref.equals("null") ) )
                    {
                        ref = "";
                    }
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            return ref;

        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Gets the Status of this AgentCapabilities.
     * @return the Status of this
     */
    public String getStatus() {
        ResultSet rs = null;
        try{
            String status = null;
            String selectClause = new StringBuffer("SELECT STAT FROM ").append(tableName).append("ACMCTABLE  WHERE OID='").append(escapeLiteral(oid)).append("'")
            .toString();
            try
            {
                rs = jMibOps.executeQuery(selectClause);
                if(rs.next()){
                    // Returned as stored, with null when no row matches or the query fails.
                    status = rs.getString("STAT");
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            return status;
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Gets the String representation of this class.
     * @return the String representation of this class.
     */
    public String toString() {
        // Prints as the bare name, without module or OID.
        return name;
    }
}
