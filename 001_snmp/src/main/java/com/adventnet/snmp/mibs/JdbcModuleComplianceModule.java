package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * An instance of this class denotes a compliance module that 
 * contains details of an object module in a MODULE-COMPLIANCE 
 * macro (MODULE clause).
 * JDBC storage: 
 * Use of this class implies that the MIB objects are stored in a 
 * database, which can be accessed using jdbc.
 *
*/
class JdbcModuleComplianceModule extends ModuleComplianceModule implements Serializable
{
    String mcName = null;
    String modName = null;
    String tableName = null;
    JdbcMibOperations jMibOps = null;
    Vector<String> objects = new Vector<String>();    
    Vector<String> groups = new Vector<String>();
    Hashtable<String, MCObject> objectTable = new Hashtable<String, MCObject>();
    Hashtable<String, MCGroup> groupTable = new Hashtable<String, MCGroup>();

    JdbcModuleComplianceModule()
    {
    }

    /**
     * Constructs a module compliance module for the given
     * MODULE-COMPLIANCE name and module name, and loads its
     * groups and objects from the given table.
    */
    JdbcModuleComplianceModule(String mcName, String modName, 
                               JdbcMibOperations jMibOps,
                               String tableName)
    {
        this.mcName = mcName;
        this.modName = modName;
        this.jMibOps = jMibOps;
        this.tableName = tableName;
        initGroupObjects();
    }

    /**
     * Gets the group description of a MIB group.
     * returns null if the group is not defined.
     * 
     * @return the description
     */
    public String getGroupDescr(String groupName)
    {
        String description = null;
        MCGroup group = (MCGroup)groupTable.get(groupName);
        if(group != null)
            description = group.getDescription();
        return description;
    }

    /**
     * Get the groups in this module compliance module.
     * 
     * @return Vector containing all the groups
     */
    public Vector<String> getGroups()
    {
        return groups;
    }
    /**
     * Queries the list of mandatory groups in this module compliance statement.
     * Returns null if the statement does not contain any mandatory groups.
     * 
     * @return list of mandatory groups.
     */
    public Vector<String> getMandatoryGroups()
    {
        Vector<String> mandatoryGrps = null;
        String groups = null;
        ResultSet rs = null;
        try
        {
            StringBuffer query = new StringBuffer("SELECT MANDATORYGP FROM ");
            query.append(tableName).append("MCMTABLE ");
            query.append("WHERE MCNAME='").append(mcName).append("'");
            query.append(" AND MCMNAME='").append(modName).append("'");
            rs = jMibOps.executeQuery(query.toString());
            if (rs.next())
            {
                groups = rs.getString("MANDATORYGP");
            }
            StringTokenizer s = new StringTokenizer(groups == null ? "" : groups, " ,][");
            if(s.countTokens() > 0)
            {
                mandatoryGrps = new Vector<String>();
                while(s.hasMoreTokens())
                {
                    mandatoryGrps.addElement(s.nextToken());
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
        return(mandatoryGrps);
    }

    /**
     * Gets the module name for this module.
     *
     * @return The  module name.
     */
    public String getName()
    {
        return modName;
    }

    /**
     * Gets the description of the object.
     * 
     * @param objectName the object name
     * @return the description
     */
    public String getObjectDescr(String objectName)
    {
        String description = null;
        MCObject object = (MCObject)objectTable.get(objectName);
        if(object != null)
            description = object.getDescription();
        return description;
    }

    /**
     * Gets the min access of the object.
     * 
     * @param objectName the object name
     * @return the minAccess
     */
    public String getObjectMinAccess(String objectName)
    {
        String minAccess = null;
        MCObject object = (MCObject)objectTable.get(objectName);
        if(object != null)
            minAccess = object.getMinAccess();
        return minAccess;
    }

    /**
     * Gets the syntax of the Object.
     *
     * @return syntax of the object.
     */
    public String getObjectSyntax(String objectName)
    {
        String syntax = null;
        MCObject object = (MCObject)objectTable.get(objectName);
        if(object != null)
            syntax = object.getSyntax();
        return syntax;
    }

    /**
     * Queries the writesyntax for this object in a MODULE clause 
     * within the  MODULE-COMPLIANCE macro. 
     * The SYNTAX value defined in the object's definition is 
     * always supported for write access, but some compliance statements may 
     * require additional or alternate support, indicated by a 
     * a alternate SYNTAX value (return value).
     * 
     * return null if no writesyntax is defined
     * for this object in a MODULE clause.
     */
    public String getObjectWriteSyntax(String objectName)
    {
        String writeSyntax = null;
        MCObject object = (MCObject)objectTable.get(objectName);
        if(object != null)
            writeSyntax = object.getWriteSyntax();
        return writeSyntax;
    }

    /**
     * Get all the objects in this module compliance module.
     * 
     * @return Vector containing all the objects
     */
    public Vector<String> getObjects()
    {
        return objects;
    }

    void initGroupObjects()
    {
        String grpObj = null;
        String objectName = null;
        String syntax = null;
        String access = null;
        String writesyntax = null;
        String desc = null;
        ResultSet rs = null;
        String groupName = null;
        String description = null;
        try
        {
            StringBuffer query = new StringBuffer("SELECT GRPOBJ FROM ");
            query.append(tableName).append("MCMTABLE ");
            query.append("WHERE MCNAME='").append(mcName).append("' ");
            query.append("AND MCMNAME='").append(modName).append("'");
            rs = jMibOps.executeQuery(query.toString());
            if(rs.next())
            {
                grpObj = rs.getString("GRPOBJ");
            }
            // Entries are separated by '@'; fields within an entry by '+'.
            // Five fields describe an object, two fields describe a group.
            StringTokenizer s1, s2;
            s1 = new StringTokenizer(grpObj == null ? "" : grpObj, "@");
            while(s1.hasMoreTokens())
            {
                String str = s1.nextToken();
                s2 = new StringTokenizer(str, "+");
                if(s2.countTokens() == 5)
                {
                    while(s2.hasMoreTokens())
                    {
                        objectName = s2.nextToken();
                        syntax = s2.nextToken();
                        access = s2.nextToken();
                        writesyntax = s2.nextToken();
                        desc = s2.nextToken();
                        objects.addElement(objectName);
                        MCObject object = new MCObject(objectName, 
                                                       syntax, 
                                                       access, 
                                                       writesyntax, 
                                                       desc);
                        objectTable.put(objectName, object);
                    }
                }
                else
                    if(s2.countTokens() == 2)
                    {
                        while(s2.hasMoreTokens())
                        {
                            groupName = s2.nextToken();
                            description = s2.nextToken();
                            groups.addElement(groupName);
                            MCGroup group = new MCGroup(groupName, 
                                                        description);
                            groupTable.put(groupName, group);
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
    }

    /**
     * Prints the name of the module
     */
    public String toString()
    {
        return modName;
    }
}
