/*
 * Answers MODULE-IDENTITY queries for one MIB module by reading a JDBC table whose name is the
 * prefix returned by JdbcMibOperations.getTableName followed by MODULEIDTYTABLE. The constructor
 * stores the two OID strings and resolves that prefix once. Every text getter then builds a
 * one-column SELECT, runs it through jMibOps, reads only the first row, and closes the result set
 * and statement in a finally block. Nothing fetched is cached, so each call, including toString,
 * queries the database, and the queryString field holds whichever query ran last. Revision data is
 * parsed from pipe-separated pairs into a table, and getRevisions and getRevisionDescription both
 * build on it.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An instance of this class represents a MODULE-IDENTITY macro.
 *
 * JDBC storage: 
 * Use of this class implies that the MIB objects are stored in a
 * database, which can be accessed using jdbc.
 * 
 *
 */
class JdbcModuleIdentity extends ModuleIdentity implements Serializable
{
    String moduleName = null;
    String name = null;
    String lastUpdated          = null;
    String organization         = null;
    String contactInfo          = null;
    String description          = null;
    String oidStr               = null;
    String numOid               = null;
    Hashtable<String,String> revItems = null;
    /**
     * Holds the SQL text of the most recent query; every getter overwrites it, so its value
     * depends on call order.
     */
    String queryString          = null;
    /**
     * Table-name prefix; it stays empty until the constructor replaces it with the value looked up
     * through jMibOps.
     */
    String tableName            = "";
    JdbcMibOperations jMibOps   = null;

    public JdbcModuleIdentity(String moduleName,
                          String identifier,
                          JdbcMibOperations jMibOps,
												  String numberedOid,
												String oidstring)
    {
        this.name = identifier;
        this.moduleName = moduleName;
        this.jMibOps = jMibOps;
        // Must follow the jMibOps assignment because the prefix is looked up through it, and every
        // later query depends on this value.
        this.tableName = this.jMibOps.getTableName(this.moduleName);
        this.oidStr = oidstring;
        this.numOid = numberedOid;
    }

    /**
     * @returns the contact information
     */
    public String getContactInfo()
    {
        ResultSet rs = null;
        try
        {
            // There is no WHERE clause: the table is chosen by the module's prefix, and the first
            // row returned is taken as this module's identity.
            queryString = new StringBuffer("SELECT CONTINFO FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            // Returning inside try still runs the finally block, so the result set is closed
            // before the value reaches the caller; an empty table falls through to null.
            if(rs.next())
                return rs.getString("CONTINFO");
        }
        catch(SQLException e)
        {
            // Errors are only printed, so the caller gets null, the same as for an empty table.
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }

        return null;
    }

    /**
     * @returns the textual description
     */
    public String getDescription()
    {
        ResultSet rs = null;
        try
        {
            queryString = new StringBuffer("SELECT DESCR FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String description = rs.getString("DESCR");
                // Two stored character codes are mapped back to '#' and an apostrophe before the
                // text is returned.
                description = description.replace((char)150,'#');
                description = description.replace((char)200,'\'');
                return description;
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }

        return null;
    }

    /**
     * @returns the last Updated information
     */
    public String getLastUpdated()
    {
        ResultSet rs = null;
        try
        {
            queryString = new StringBuffer("SELECT LUPDATED FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                return rs.getString("LUPDATED");
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }

        return null;
    }

    /**
     * Return the module identifier
     * @returns the module identifier of this object.
     */
    public String getName()
    {
        ResultSet rs = null;
        try
        {
            // Reads the identifier from the database rather than returning the name field set by
            // the constructor.
            queryString = new StringBuffer("SELECT MODIDTYNAME FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                return rs.getString("MODIDTYNAME");
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }

        return null;
    }

    /**
     * Same as <CODE>getOIDString()</CODE> but returns a numbered string
     * representation of the object identifier.
     * @returns the numbered OID
     */
    public String getNumberedOIDString()
    {
        // Both OID strings come straight from the constructor arguments and need no query.
        return numOid;
    }

    public String getOIDString()
    {
        return oidStr;
    }

    /**
     * @returns the organization
     */
    public String getOrganization()
    {
        ResultSet rs = null;
        try
        {
            queryString = new StringBuffer("SELECT ORG FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
                return rs.getString("ORG");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }

        return null;
    }

    /**
     * Returns the description of the given revision
     * @return Corresponding Revision item in String format.
     * @return null, if no such revision exists.
     */ 
    public String getRevisionDescription(String latestRevision)
    {
         // Re-reads all revisions from the database on every call, then looks up the given
         // revision string as a key.
         Hashtable<String,String> RevisionItems = getRevisionItems();
         String revDescr = null;
         if(RevisionItems != null)
         {   
             revDescr = RevisionItems.get(latestRevision);
         }   
         return revDescr;
    }   

    /**
     * Returns all revision items
     * @return the Revision items, empty if no Revision items exist
     */
    public Hashtable<String,String> getRevisionItems()
    {
        ResultSet rs = null; 
        Hashtable<String,String> revItems = null;
        String revitem = null;
        try
        {
            // The table is created before the query runs, so the method returns an empty table
            // rather than null when there are no rows or the query fails.
            revItems = new Hashtable<String,String>();
            String key = null;
            String value = null;
            queryString = new StringBuffer("SELECT REVITEM FROM ")
                        .append(tableName)
                        .append("MODULEIDTYTABLE ")
                        .toString();
            rs = jMibOps.executeQuery(queryString);
            // Pairs from every row are merged into one table, so a revision repeated in a later
            // row replaces the earlier description.
            while(rs.next())
            {
                revitem = rs.getString("REVITEM");
                // Tokens alternate between revision and description; for example
                // "rev1|first|rev2|second" yields rev1 -> first and rev2 -> second.
                StringTokenizer str = new StringTokenizer(revitem, "|");
                while(str.hasMoreTokens())
                {  
                    key = str.nextToken();
                    if(str.hasMoreTokens())
                    {
                        value = str.nextToken();
                    }
                    if(key != null && value != null)
                    {
                        revItems.put(key, value);
                    }    
                }
                
            }

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
         
        return revItems;
    }

    /**
     * @returns a vector of revisions (in string format), empty if no revision exists
     */
    public Vector<String> getRevisions()
    {
        Hashtable<String,String> tmpRevItems = getRevisionItems();
        Vector<String> revisions = null;

        if(tmpRevItems != null)
        {
            revisions = new Vector<String>();
            // Hashtable key order is unspecified, so the returned revisions are not sorted; an
            // empty table gives an empty vector.
            Enumeration<String> keys = tmpRevItems.keys();
            while (keys.hasMoreElements())
            {   
                revisions.addElement((String)keys.nextElement());
            }   
            return revisions;
        }
        else 
            return revisions;
    }
    
    /**
     * Prints the name of the module
     */
    public String toString()
    {
        // Delegates to getName, so printing this object runs a database query and prints null if
        // the table has no row.
        return getName();
    }
}
