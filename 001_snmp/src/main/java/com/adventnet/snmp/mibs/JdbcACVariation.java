/*
 * Reads one agent-capabilities variation from a database instead of holding its data in memory.
 * Each getter except getName builds a SELECT on the module's ACVTABLE, keyed by the
 * module-capabilities name and the variation name, and runs it through the shared
 * JdbcMibOperations. It then maps the one column it reads into the type the ACVariation API
 * expects. Nothing is cached, so every call queries the database again. The stored text "null"
 * counts as an absent value and becomes -1, "" or null depending on the getter, and an SQL error
 * is printed and gives the same fallback.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds only the keys needed to find its row, while all variation data stays in the database.
 */
class JdbcACVariation extends ACVariation  implements Serializable {

    String moduleName = null;
    String name = null;
    String acmName = null;
    /**
     * Overwritten with the SQL text by every querying getter, so it holds only the most recent
     * query; nothing in this class reads it back.
     */
    String queryString = null;
    /**
     * Prefix for the ACVTABLE name; the no-argument constructor leaves it empty, so queries would
     * then target plain ACVTABLE.
     */
    String tableName = "";
    JdbcMibOperations jMibOps = null;

    /**
     * Leaves every key and jMibOps unset, so these fields must be assigned before any querying
     * getter is called.
     */
    JdbcACVariation()         {}





    JdbcACVariation(String moduleName,
                    String acmName,
                    String name,
                    JdbcMibOperations jMibOps) {

        this.moduleName = moduleName;
        this.name = name;
        this.acmName = acmName;
        this.jMibOps = jMibOps;
        // Resolved once here from the module name, which needs jMibOps to be non-null at
        // construction; e.g. a prefix "M" makes every query read "MACVTABLE".
        this.tableName = this.jMibOps.getTableName(this.moduleName);
    }



    /**
     * Gets the current ACCESS of the Variation.
     * @return int The ACCESS value, if available. -1 otherwise.
     *
     *
     */
    public int getAccess(){
        ResultSet rs = null;
        try{
            // Both keys are quote-escaped before they go inside the single-quoted literals; e.g. a
            // name a'b is sent as 'a''b'. Only the first matching row is read.
            queryString = new StringBuffer("SELECT ACCSS FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();

            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String access = rs.getString("ACCSS");
                // An unset access maps to -1, the same result as a missing row or an SQL error.
                if(access.equals("null"))
                {
                    return -1;
                }
                else{
                    // Turns the stored access keyword into its integer code through the
                    // accessTable map shared on JdbcMibOperations.
                    return ((Integer) jMibOps.accessTable.get(access)).intValue();
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including the early returns above, so the result set and its
            // statement are handed back for closing each time.
            jMibOps.closeResultSetAndStatement(rs);
        }
        return -1;
    }

    /**
     * Gets objects, the creation of which are required by this ACVariation.
     * @return Vector a Vector containing the creation objects.
     */
    public Vector getCreationObjects(){
        ResultSet rs = null;
        // Created before the query so that a missing row or an SQL error returns an empty Vector
        // rather than null.
        Vector creaObjs = new Vector();
        try{
            queryString = new StringBuffer("SELECT CREAOBJ FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND  ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next()) {
                // Brackets and commas are all delimiters, so "[a,b]" yields "a" and "b"; spaces
                // are not, so "[a, b]" yields "a" and " b".
                StringTokenizer st = new StringTokenizer(rs.getString("CREAOBJ"),"[,]");
                while (st.hasMoreTokens()) {
                    creaObjs.addElement(st.nextToken());
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return creaObjs;
    }

    /**
     * Gets the default value of the current selected variation of this module/compliance.
     * @return String the default value of this ACVariation, or blank "" if not available.
     */
    public String getDefVal(){
        ResultSet rs = null;
        try{
            queryString = new StringBuffer("SELECT DEFVAL FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String defval = rs.getString("DEFVAL");
                // An unset default value gives "", the same result as no row or an SQL error.
                if(defval.equals("null"))
                {
                    return "";
                }
                else{
                    return defval;
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return "";
    }

    /**
     * Gets the Description related to this Variation.
     * @return String the Description related to this Variation.
     */
    public String getDescription() {
        ResultSet rs = null;
        try{
            queryString = new StringBuffer("SELECT DESCR FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String description = rs.getString("DESCR");
                if(description.equals("null"))
                {
                    return "";
                }
                else
                {
                    // Maps character code 150 to '#' and code 200 to a single quote before the
                    // text is returned.
                    return (description.replace((char)150,'#')).replace((char)200,'\'');
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return "";
    }

    /**
     * Gets the name of this Variation.
     * @return String the name of this Variation.
     */
    public String getName() {
        return name;
    }

    /**
     * Doubles each single quote so the value stays inside one SQL string literal; a null passes
     * through and StringBuffer appends it as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Gets the Leaf Syntax related to this Variation.
     * @return LeafSyntax the Leaf Syntax related to this Variation.
     */
    public LeafSyntax getSyntax(){
        ResultSet rs = null;
        try{
            queryString = new StringBuffer("SELECT SYNT FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String syntax = rs.getString("SYNT");
                if(syntax.equals("null"))
                {
                    // No syntax is recorded, so null is returned, the same as when no row matches
                    // or the query fails.
                    return null;
                }
                else{
                    // The SYNT text is not parsed here; it is wrapped in a JdbcLeafSyntax together
                    // with the module name and jMibOps.
                    return new JdbcLeafSyntax(moduleName,syntax,jMibOps);
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return null;
    }

    /**
     * Gets writing Leaf Syntax related to this Variation.
     * @return LeafSyntax Leaf Syntax related to writing of this value.
     */
    public LeafSyntax getWriteSyntax(){
        ResultSet rs = null;
        try{
            queryString = new StringBuffer("SELECT WRITESYNT FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String writesyntax = rs.getString("WRITESYNT");
                // Same lookup as getSyntax but on the WRITESYNT column; "null", no row or an SQL
                // error all give null.
                if(writesyntax.equals("null"))
                {
                    return null;
                }
                else
                {
                    return new JdbcLeafSyntax(moduleName,writesyntax,jMibOps);
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return null;
    }

    /**
     * returns the value of ACCESS as stored, or blank "" if not available.
     */
    String printAccess(){
        ResultSet rs = null;
        try{
            queryString = new StringBuffer("SELECT ACCSS FROM ").append(tableName).append("ACVTABLE WHERE ACMNAME='").append(escapeLiteral(acmName)).append("' AND ACVNAME='").append(escapeLiteral(name)).append("'")
            .toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next())
            {
                String access = rs.getString("ACCSS");
                if(access.equals("null"))
                {
                    return "";
                }
                else
                {
                    return access;
                }
            }
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        finally
        {
            jMibOps.closeResultSetAndStatement(rs);
        }
        return "";
    }
}
