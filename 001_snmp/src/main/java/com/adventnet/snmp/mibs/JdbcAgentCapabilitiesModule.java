/*
 * Reads one named agent-capabilities entry from a database table whose name is the module's table
 * prefix (from JdbcMibOperations.getTableName) followed by "ACMTABLE". Every getter runs its own
 * query keyed on ACMNAME, keeps no cached data, and closes the result through
 * closeResultSetAndStatement in a finally block. getACVariations turns the ACVNAME column into
 * JdbcACVariation objects. The per-variation getters (access, syntax, default value and so on)
 * call it again on every call and collect one value from each variation, in stored order. Each
 * query overwrites the shared queryString field.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

class JdbcAgentCapabilitiesModule extends AgentCapabilitiesModule implements Serializable{
    /**
     * Holds the SQL of whichever query ran last; no other member reads it.
     */
    String queryString =null;
    String moduleName = null;
    String name = null;
    String tableName = "";
    JdbcMibOperations jMibOps =null;

    public JdbcAgentCapabilitiesModule(String moduleName,String name, JdbcMibOperations aJMibOps){
       this.moduleName = moduleName;
       this.name = name;
       this.jMibOps = aJMibOps;
       // The table prefix is fixed once here, so a later change to the prefix mapping is not seen
       // by this instance.
       this.tableName = jMibOps.getTableName(this.moduleName);
    }

    /**
     * Only the first matching row is read; ACVNAME is split on spaces and commas and the literal
     * token "null" is skipped, so "a, b,null" yields variations for a and b. No row or an
     * SQLException yields an empty vector.
     */
    public Vector getACVariations(){
        ResultSet rs = null;
		try{
        Vector aVector = new Vector();
        
        queryString = (new StringBuffer()).append("SELECT ACVNAME FROM ").append(tableName).append("ACMTABLE WHERE ACMNAME='").append(name).append("'").toString();
        try{
           rs=jMibOps.executeQuery(queryString);
        
            if(rs.next()){
			  StringTokenizer stringtokenizer = new StringTokenizer(rs.getString("ACVNAME")," ,");
			  String s2 = "";
			  while (stringtokenizer.hasMoreTokens()) {
				  String acVarName = stringtokenizer.nextToken();
				  if(!acVarName.equals("null")){
					  JdbcACVariation acVar = new JdbcACVariation(moduleName,name,acVarName,jMibOps);
					  aVector.addElement(acVar);
				  }
			  }
		   }

        }catch(SQLException e){
            e.printStackTrace();
        }
        
        return aVector;
		}finally{
			// Runs after the return value is chosen, so the statement is closed on every exit
			// path, including when no row matched.
			jMibOps.closeResultSetAndStatement(rs);
		}
    }

   /**
    * A variation whose printAccess text is empty adds nothing, so positions in this vector need
    * not match positions in the variation list.
    */
   public Vector getAccess(){
       Vector aVector = new Vector();
       Vector acVariationObjs = getACVariations();
       StringBuffer sb = new StringBuffer();
       for(int i=0;i<acVariationObjs.size();i++){
           sb=new StringBuffer(((JdbcACVariation)acVariationObjs.elementAt(i)).printAccess());
           if(!sb.toString().equals("")){
               aVector.addElement(sb.toString());
           }
       }
       return aVector;
    }

    /**
     * Adds exactly one element per variation, in variation order, so index i here matches index i
     * of getACVariations.
     */
    public Vector getCreationRequires(){
        Vector aVector = new Vector();
        Vector acVariationObjs = getACVariations();
        for(int i=0;i<acVariationObjs.size();i++){
            aVector.addElement(((JdbcACVariation)acVariationObjs.elementAt(i)).getCreationObjects());
        }
        return aVector;
    }

    public Vector getDefval(){
        Vector aVector = new Vector();
        Vector acVariationObjs = getACVariations();
        for(int i=0;i<acVariationObjs.size();i++){
            aVector.addElement(((JdbcACVariation)acVariationObjs.elementAt(i)).getDefVal());
        }
        return aVector;
    }

    /**
     * Drops the first and last character of the stored value, so "abcde" becomes "bcd"; the stored
     * value must be at least two characters long. Returns "" when no row matches or the query
     * fails.
     */
    public String getIncludes(){
       String includes="";
       ResultSet rs = null;
       try{
       
       queryString = (new StringBuffer()).append("SELECT ACVINCLUDES FROM ").append(tableName).append("ACMTABLE WHERE ACMNAME='").append(name).append("'").toString();
       
       try{
		    rs = jMibOps.executeQuery(queryString);

           if(rs.next()){
                String s=rs.getString("ACVINCLUDES");
                includes=s.substring(1,s.length()-1);
           }

       }catch(SQLException e){
           e.printStackTrace();
       }
       
       return includes;
       }finally{
	       jMibOps.closeResultSetAndStatement(rs);
       }
    }

    /**
     * Returns the SUPPORTS column of the first matching row unchanged, or "" when there is no row
     * or the query fails.
     */
    public String getSupports(){
        String supports="";
		ResultSet rs = null;
		try{
        queryString = (new StringBuffer()).append("SELECT SUPPORTS FROM ").append(tableName).append("ACMTABLE WHERE ACMNAME='").append(name).append("'").toString();

        try{
		   rs=jMibOps.executeQuery(queryString);
		   
            if(rs.next()){
                supports=rs.getString("SUPPORTS");
			}
        }catch(SQLException e){
            e.printStackTrace();
        }
        
       return supports;
		}finally{
		    jMibOps.closeResultSetAndStatement(rs);
		}
    }
  
    public Vector getSyntax(){
        Vector aVector = new Vector();
        Vector acVariationObjs = getACVariations();
        for(int i=0;i<acVariationObjs.size();i++){
            aVector.addElement(((JdbcACVariation)acVariationObjs.elementAt(i)).getSyntax());
        }
        return aVector;
    }
    
    /**
     * Reads the same ACVNAME column as getACVariations but returns the raw tokens, keeping any
     * "null" token, and catches every Exception rather than only SQLException.
     */
    public Vector getVariation(){
        Vector aVector = new Vector();
		ResultSet rs = null;
		try{
        queryString = (new StringBuffer()).append("SELECT ACVNAME FROM ").append(tableName).append("ACMTABLE WHERE ACMNAME='").append(name).append("'").toString();

        try{
			rs=jMibOps.executeQuery(queryString);

            if(rs.next()){
                // This local variable hides the field name inside this block; the query string was
                // already built from the field above.
                String name=rs.getString("ACVNAME");
                StringTokenizer tz1=new StringTokenizer(name,", ");
               
                while (tz1.hasMoreTokens()){
                    aVector.addElement(tz1.nextToken());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
       return aVector;
		}finally{
		    jMibOps.closeResultSetAndStatement(rs);
		}
    }

    /**
     * One description per variation, aligned by index with getACVariations.
     */
    public Vector getVariationDescription(){
        Vector aVector = new Vector();
        Vector acVarObjVector = getACVariations();
        for(int i=0;i<acVarObjVector.size();i++){
            aVector.addElement(((JdbcACVariation)acVarObjVector.elementAt(i)).getDescription());
        }
        return aVector;
    }

     /**
      * One write syntax per variation, aligned by index with getACVariations.
      */
     public Vector getWriteSyntax(){
        Vector aVector = new Vector();
        Vector acVariationObjs = getACVariations();
        for(int i=0;i<acVariationObjs.size();i++){
            aVector.addElement(((JdbcACVariation)acVariationObjs.elementAt(i)).getWriteSyntax());
        }
        return aVector;
    }
}
