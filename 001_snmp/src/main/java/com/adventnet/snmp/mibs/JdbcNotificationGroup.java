/*
 * Supplies a notification group's attributes from a database. The name and both OID forms are kept
 * in fields filled by the constructor. Description, reference, status and member notification
 * names are fetched anew on each call with a SELECT against the module's OGNGNTTABLE table,
 * matched on the numbered OID. JdbcMibOperations resolves the table prefix once, runs each query
 * and closes its result. getNotifications builds on getNotificationNames by splitting the stored
 * bracketed list at commas, and SQL errors are printed while the getter falls back to its starting
 * value.
 */
package com.adventnet.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * JDBC stored NotificationGroup object.
 */

class JdbcNotificationGroup extends NotificationGroup
{
    /**
     * Module to which this notification group belongs
     */
    String moduleName = null;

     /**
     * Notification group name
     */
    String name = null;

     /**
     * Notification group OID (numbered and named forms)
     */
    String oid = null, oidStr = null;

    /**
     * Holds the SQL text of the latest lookup; each query getter overwrites it before running, so
     * its value carries nothing from one call to the next.
     */
    String queryString = null;

    /**
     * MibOperations instance 
     */
    JdbcMibOperations jMibOps = null;

    /**
     * Table name in the database based on the module
     */
    String tableName = "";

    /**
     * Leaves jMibOps null and tableName empty; the query getters call jMibOps, so it must be
     * assigned before they are used.
     */
    JdbcNotificationGroup()
    {
        ;
    }
    
    JdbcNotificationGroup(String moduleName, String name, String oid, String oidStr, JdbcMibOperations jMibOps)
    {
        this.moduleName = moduleName;
        this.name = name;
        this.oid = oid;
        this.jMibOps = jMibOps;
        // jMibOps must not be null here; the prefix is fetched once and each query in this class
        // appends OGNGNTTABLE to it.
        this.tableName = jMibOps.getTableName(moduleName);
        this.oidStr = oidStr;
    }

    public String getDescription()
    {
        String description  = null;
        ResultSet resultSet = null;
        try
        {
            // The OID goes through quoted so an embedded apostrophe stays inside the SQL string
            // literal; only the first matching row is read, and description stays null when none
            // matches.
            queryString = "SELECT DESCR FROM "+ tableName + "OGNGNTTABLE WHERE OID='"+quoted(oid)+ "'";
            resultSet   = jMibOps.executeQuery(queryString);
            if (resultSet.next())
                description = resultSet.getString("DESCR");
        }
        catch(SQLException e)
        {
            // Errors are printed rather than thrown, so a failed lookup also returns null.
            e.printStackTrace();
        }
        finally
        {
            // Runs after both success and failure, so the result of each lookup is closed before
            // returning.
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return description;
    }

    public String getName()
    {
        return name;
    }

    public String getNotificationNames()
    {
        // Starts empty so that with no matching row the method returns an empty string and
        // getNotifications yields an empty Vector.
        String notificationNames  = "";
        ResultSet resultSet = null;
        try
        {
            queryString = "SELECT NAME FROM "+tableName+"OGNGNTTABLE WHERE OID='"+quoted(oid)+ "'";
            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next())
            {
                // The stored value carries a leading and trailing bracket, e.g. [a,b], which the
                // next step trims to a,b.
                notificationNames = resultSet.getString("NAME");
                // strip the enclosing brackets of the stored list
                notificationNames = notificationNames.substring(1,notificationNames.length()-1);
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return notificationNames;
    }

    public Vector getNotifications()
    {
        Vector ntns = new Vector();
        String notificationNames  = getNotificationNames();
        // Only commas separate tokens, so spaces are kept: a, b yields a and a token with a
        // leading space.
        StringTokenizer stk = new StringTokenizer(notificationNames,",");
        while(stk.hasMoreTokens())
            ntns.addElement(stk.nextToken());

        return ntns;

    }

    /**
     * Used to retrieve the Numbered OID String that represents this NotificationGroup.
     */
    public String getNumberedOIDString()
    {
        return oid;

    }

    /**
     * Used to retrieve the OID String from the table for this NotificationGroup.
     */
    public String getOIDString()
    {
        return oidStr;

    }

    public String getReference()
    {
        String reference  = null;
        ResultSet resultSet = null;
        try
        {
            queryString = "SELECT REF FROM "+tableName+"OGNGNTTABLE WHERE OID='"+quoted(oid)+"'";
            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next())
                reference = resultSet.getString("REF");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return reference;
    }

    public String getStatus()
    {
        String status  = null;
        ResultSet resultSet = null;
        try
        {
            queryString = 
                new StringBuffer()
                    .append("SELECT STAT FROM ")
                    .append(tableName)
                    .append("OGNGNTTABLE WHERE OID='")
                    .append(quoted(oid))
                    .append("'")
                    .toString();

            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next())
                status = resultSet.getString("STAT");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return status;
    }

    private static String quoted(String value)
    {
        // Doubles each single quote so the value fits in a single-quoted SQL literal, e.g. x'y
        // becomes x''y; null is passed through.
        return value == null ? null : value.replace("'", "''");
    }

    public String toString()
    {
        return name;
    }
}
