/*
 * Supplies an object group's attributes from a database. Name and OID forms are held in fields set
 * by the constructor, while description, reference, status and member object names are fetched per
 * call from the module's OGNGNTTABLE table, matched on the numbered OID. JdbcMibOperations
 * resolves the table prefix once, runs each query and closes its result. Defaults differ by
 * getter: getObjects gives null when no row matches, getReference gives an empty string, and the
 * others give null. SQL errors are printed, not thrown.
 */
package com.adventnet.snmp.mibs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * JDBC stored ObjectGroup Mib object.
 */

class JdbcObjectGroup extends ObjectGroup
{

    /**
     * Module to which this object group belongs
     */
    String moduleName = null;
    /**
     * Numbered OID; it is the key in each WHERE clause of this class.
     */
    String oid = null;

    /**
     * Object group Name
     */
    String name = null;

    /**
     * Table Name in the database based on the module
     */

    String tableName = "";

    String oidStr = null;

    /**
     * MibOperations instance
     */

    JdbcMibOperations jMibOps = null;

    /**
     * SQL Query String
     */

    String queryString = null;

    /**
     * The only constructor here, so jMibOps must be non-null; the table prefix is looked up once
     * from the module.
     */
    JdbcObjectGroup(String moduleName, String name, String oid,
                    String oidStr, JdbcMibOperations jMibOps)
    {
        this.moduleName = moduleName;
        this.name = name;
        this.oid = oid;
        this.jMibOps = jMibOps;
        this.tableName = jMibOps.getTableName(moduleName);
        this.oidStr = oidStr;
    }

    /**
     * Used to get the description
     * @return description String which describes the OBJECT GROUP's definition
     */

    public String getDescription()
    {
        String description  = null;
        ResultSet resultSet = null;
        try
        {
            // Apostrophes in the OID are doubled by quoted so the literal is not cut short; only
            // the first matching row is read.
            queryString =
                new StringBuffer()
                    .append("SELECT DESCR FROM ")
                    .append(tableName)
                    .append("OGNGNTTABLE WHERE OID='")
                    .append(quoted(oid))
                    .append("'")
                    .toString();
            resultSet   = jMibOps.executeQuery(queryString);
            if (resultSet.next())
            {
                description = resultSet.getString("DESCR");
                // restore characters that were substituted when stored
                description = description.replace(Character.valueOf((char)150), Character.valueOf('#'));
                // Applied after the first swap: code 150 is now '#', and code 200 becomes an
                // apostrophe.
                description = description.replace(Character.valueOf((char)200), Character.valueOf('\''));
             }
        }
        catch(SQLException e)
        {
            // The error is only printed, so description stays null.
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return description;
    }

    /**
     * Used to return the name of Object group
     * @return The name of the OBJECT GROUP.
     */

    public String getName()
    {
        return name;
    }

    /**
     * Used to retrieve the Numbered OID String that represents this ObjectGroup.
     */
    public String getNumberedOIDString()
    {
        return oid;

    }

    /**
     * Used to retrieve the OID String from the table for this ObjectGroup.
     */
    public String getOIDString()
    {
        return oidStr;

    }

    public Vector getObjects()
    {
        // Null is returned when no row matches or the query fails, whereas a matching row gives a
        // Vector, possibly empty.
        Vector objects = null;
        ResultSet resultSet = null;
        try
        {
            queryString =
                new StringBuffer()
                    .append("SELECT NAME FROM ")
                    .append(tableName)
                    .append("OGNGNTTABLE WHERE OID ='")
                    .append(quoted(oid))
                    .append("'")
                    .toString();

            resultSet = jMibOps.executeQuery(queryString);
            if(resultSet.next())
            {
                objects = new Vector();
                // Each of '[', ',', ' ' and ']' is a separator, so brackets and spaces are dropped
                // without a separate trim: [a, b] gives a and b, and [] gives an empty Vector.
                StringTokenizer stringTokenizer = new StringTokenizer(resultSet.getString("NAME"),"[, ]");
                while(stringTokenizer.hasMoreTokens())
                    objects.addElement(stringTokenizer.nextToken());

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

        return objects;
    }

    public String getReference()
    {
        // Starts as an empty string so a missing row or a failed query returns "" rather than
        // null.
        String reference  = "";
        ResultSet resultSet = null;
        try
        {
            queryString =
                new StringBuffer()
                    .append("SELECT REF FROM ")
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

        // A SQL NULL read back as null, or the stored text null, is normalised to "", so callers
        // always get a non-null string.
        if (reference == null || reference.equals("null"))
           reference = "";
        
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
            // Closes the result on both paths before the status is returned.
            jMibOps.closeResultSetAndStatement(resultSet);
        }

        return status;
    }

    private static String quoted(String value)
    {
        // Doubles single quotes, e.g. x'y becomes x''y, for the single-quoted literal; null stays
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    public String toString()
    {
        return name;
    }

}
