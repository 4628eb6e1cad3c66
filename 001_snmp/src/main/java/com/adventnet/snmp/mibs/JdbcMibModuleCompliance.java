/*
 * Loads one module-compliance entry, identified by name and OID, from the module's "MCMTABLE" and
 * "ACMCTABLE" tables. The constructor fills seven vectors at once through getGrpObjTable. The
 * group, object and description getters return those same vector objects, so callers share and can
 * change them. getModule looks up the owning module by OID, and both the group/object parse and
 * getMandatoryGroup filter on that module name.
 */
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

class JdbcMibModuleCompliance extends MibModuleCompliance implements Serializable{
    String moduleName = null;
    String oid = null;
    String name = null;
    String tableName = "";
    String queryString =null;
    Vector objVector = new Vector();
    Vector descrVector = new Vector();
    /**
     * Holds a String from accessTable when an access token is present, otherwise Integer -1, so
     * elements need not be of one type.
     */
    Vector accessVector = new Vector();
    Vector objDescrVector = new Vector();
    Vector synVector = new Vector();
    Vector wsynVector = new Vector();
    Vector grpVector = new Vector();
    JdbcMibOperations jMibOps=null;
    JdbcMibModuleCompliance(String moduleName,String name,String oid, JdbcMibOperations aJMibOps){
        this.moduleName = moduleName;
        this.name = name;
        this.oid = oid;
        this.jMibOps = aJMibOps;
        // Must be set before getGrpObjTable runs, because that query builds its table name from
        // this field.
        this.tableName = jMibOps.getTableName(this.moduleName);
        getGrpObjTable();
    }
    
    public Vector getGroup(){
        return grpVector;
    }

    public Vector getGroupDescription(){
        return descrVector;
    }
    
    /**
     * Every matching row is parsed and appended. A group adds one element to grpVector and
     * descrVector; an object adds one element to each of the five object vectors, so those vectors
     * stay index-aligned.
     */
    private void getGrpObjTable(){
        ResultSet rs = null;
		try{
		
        String module1 = getModule();
        // An empty module becomes null, which StringBuffer.append writes as the text "null", so
        // the query then matches MCMNAME='null'.
        if(module1.equals("")) module1 = null;
        
            queryString = (new StringBuffer()).append("SELECT GRPOBJ FROM ").append(tableName).append("MCMTABLE WHERE MCNAME='").append(name).append("' AND MCMNAME='").append(module1).append("'").toString();
            
            try{
             rs=jMibOps.executeQuery(queryString);
            
                while(rs.next()){
					// entries are separated by '@', their fields by '+'; a name with one
					// further field is a group, a name with more fields is an object
					String grpObj = rs.getString("GRPOBJ");
					StringTokenizer st1 = new StringTokenizer(grpObj == null ? "" : grpObj,"@");
					while(st1.hasMoreTokens()){
						String s = st1.nextToken();
						StringTokenizer st2 = new StringTokenizer(s,"+");
						if(st2.hasMoreTokens()){
							String s1=st2.nextToken();
							// Counts the fields left after the name. For "a+b+c+d+e" the count is
							// 4: syntax b, write syntax c, access d and description e. A count of
							// 1 is a group; a name alone, or more than four further fields, adds
							// nothing.
							int len = st2.countTokens();
							if(len==1){
								grpVector.addElement(s1);
								descrVector.addElement(st2.nextToken());
							}else if(len > 1 && len <=4){
								objVector.addElement(s1);
								synVector.addElement(st2.nextToken());
								wsynVector.addElement(st2.nextToken());
								// With only two further fields the access and description are
								// absent, giving -1 and null.
								String sv=st2.hasMoreTokens() ? st2.nextToken() : null;
								if(sv!=null && !sv.equals("null")){
									accessVector.addElement(jMibOps.accessTable.get(sv).toString());
								}else accessVector.addElement(new Integer(-1));
								objDescrVector.addElement(st2.hasMoreTokens() ? st2.nextToken() : null);
							}
						}
					}
                }
            
            }catch(SQLException e){
                e.printStackTrace();
            }
		}finally{
		    jMibOps.closeResultSetAndStatement(rs);
		}
        
    }

    /**
     * Strips the first and last character of MANDATORYGP. The result is null when no row matches,
     * the column is NULL, or nothing is left after stripping.
     */
    public String getMandatoryGroup(){
        String mandgrp=null;
		ResultSet rs = null;
		try{
        String module1 = getModule();
		
        if(module1.equals("")) module1 = null;
        
        queryString = (new StringBuffer()).append("SELECT MANDATORYGP FROM ").append(tableName).append("MCMTABLE WHERE MCNAME='").append(name).append("' AND MCMNAME='").append(module1).append("'").toString();
        
        try{
		  rs=jMibOps.executeQuery(queryString);
		  
			if(rs.next()){
				String s = rs.getString("MANDATORYGP");
				mandgrp= s == null ? "" : s.substring(1,s.length()-1);
				if(mandgrp.equals("")) mandgrp= null;
			}
        }catch(SQLException e){
            e.printStackTrace();
        }
        
        return mandgrp;
		}finally{
		    jMibOps.closeResultSetAndStatement(rs);
		}
    }

    /**
     * The ACMCTABLE lookup is keyed on OID. It returns "" both when there is no row and when the
     * stored text is "null"; callers turn "" into null.
     */
    public String getModule(){
        String module1="";
		ResultSet rs = null;
		try{
        
        queryString = (new StringBuffer()).append("SELECT ACMMCMNAME	FROM ").append(tableName).append("ACMCTABLE WHERE 	OID='").append(oid).append("'").toString();
        
        try{
		  rs=jMibOps.executeQuery(queryString);
		  
		  if(rs.next()){
		      module1=rs.getString("ACMMCMNAME");
		      if(module1.equals("null")) module1="";
		  }
          
        }catch(SQLException e){
            e.printStackTrace();
        }
        
        return module1;
		}finally{
		    jMibOps.closeResultSetAndStatement(rs);
		}
    }

    public Vector getObject(){
        return objVector;
    }

    public Vector getObjectAccess(){
        return accessVector;
    }

     public Vector getObjectDescription(){
        return objDescrVector;
    }

     public Vector getObjectSyntax(){
        return synVector;
    }

      public Vector getObjectWriteSyntax(){
        return wsynVector;
    }
}
