/*
 * Supplies a notification type's attributes from a database in the same way as the group class.
 * Name, module and OID forms live in fields set by the constructor, while description, reference,
 * status and object names are read per call from the module's OGNGNTTABLE table by numbered OID.
 * JdbcMibOperations gives the table prefix, runs each query and closes its result. getObjects
 * turns the raw bracketed list from getObjectNames into a Vector of names, and getDescription maps
 * two stored characters back after reading. On SQL errors the string getters print the error and
 * return null.
 */
package com.adventnet.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * JDBC stored NotificationType Mib object.
 */

class JdbcNotificationType extends NotificationType
{

    /**
     * Module to which this notification type belongs
     */
    String moduleName = null;

     /**
     * Notification type name
     */
    String name = null;

    String status = null;
    String description = null;
    String reference = null;
    String oid = null, objects = null;
    String oidStr = null;
    String tableName = "";
    /**
     * Overwritten with the SQL text by each query getter just before execution, so it only
     * reflects the latest lookup.
     */
    String queryString = null;

    /**
     * MibOperations instance 
     */
    JdbcMibOperations jMibOps = null;

    /**
     * Leaves jMibOps null and tableName empty; the query getters need jMibOps assigned before use.
     */
    public JdbcNotificationType()
    {
        ;
    }

    public JdbcNotificationType(String moduleName, String name, String oid, String oidStr, JdbcMibOperations jMibOps)
    {
        this.moduleName = moduleName;
        this.name = name;
        this.oid = oid;
        this.jMibOps = jMibOps;
        // Requires a non-null jMibOps; the prefix is resolved once and reused by each query.
        this.tableName = jMibOps.getTableName(moduleName);
        this.oidStr = oidStr;
    }

    public String getDescription()
    {
        String description  = null;
        ResultSet resultSet = null;
        try
        {
                // Quoting the OID doubles any apostrophe so it cannot end the literal early; only
                // the first matching row is used.
                queryString = 
                    new StringBuffer("SELECT DESCR FROM ")
                        .append(tableName)
                        .append("OGNGNTTABLE WHERE OID='")
                        .append(quoted(oid))
                        .append("'")
                        .toString();
            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next())
            {
                description = resultSet.getString("DESCR");
                // restore characters that were substituted when stored
                description = description.replace(Character.valueOf((char)150), Character.valueOf('#'));
                // Runs after the swap above: character code 150 has already become '#', and now
                // character code 200 becomes an apostrophe; all other text is unchanged.
                description = description.replace(Character.valueOf((char)200), Character.valueOf('\''));
            }
        }
        catch(SQLException e)
        {
            // Failures are printed, not thrown, so description stays null.
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return description;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Used to retrieve the Numbered OID String that represents this NotificationType.
     */
    public String getNumberedOIDString()
    {
        return oid;

    }

    /**
     * Used to retrieve the OID String from the table for this Notification Type.
     */
    public String getOIDString()
    {
        return oidStr;

    }

    public String getObjectNames()
    {
        // Stays null when no row matches or the query fails, which getObjects treats as having no
        // objects.
        String notificationNames  = null;
        ResultSet resultSet = null;
        try
        {
                queryString = 
                    new StringBuffer("SELECT NAME FROM ")
                        .append(tableName)
                        .append("OGNGNTTABLE WHERE OID='")
                        .append(quoted(oid))
                        .append("'")
                        .toString();
            resultSet = jMibOps.executeQuery(queryString);
            if (resultSet.next())
            {
                // Unlike the group class, the raw value is returned with its brackets; trimming is
                // left to getObjects.
                notificationNames = resultSet.getString("NAME");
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

    public Vector getObjects()
    {
        Vector ntns = new Vector();
        String notificationNames  = getObjectNames();
        // A missing value gives an empty Vector, not null.
        if (notificationNames == null)
            return ntns;
        // strip the enclosing brackets of the stored list
        notificationNames = notificationNames.substring(1,notificationNames.length()-1);
        // Splits at commas only, so [x,y] becomes x and y after trimming, while [x, y] leaves a
        // leading space on y.
        StringTokenizer stk = new StringTokenizer(notificationNames,",");
        while(stk.hasMoreTokens())
             ntns.addElement(stk.nextToken());

        return ntns;
    }

    public String getReference()
    {
        String reference  = null;
        ResultSet resultSet = null;
        try
        {
                queryString = 
                    new StringBuffer("SELECT REF FROM ")
                        .append(tableName)
                        .append("OGNGNTTABLE WHERE OID='")
                        .append(quoted(oid))
                        .append("'")
                        .toString();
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
                    new StringBuffer("SELECT STAT FROM ")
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
            // Closes the result on both the success and the failure path.
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return status;
    }

    private static String quoted(String value)
    {
        // Doubles each single quote, e.g. x'y becomes x''y, for use inside a single-quoted SQL
        // literal; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public String toString()
    {
        return name;
    }
}
