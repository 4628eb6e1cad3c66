/*
 * Serves one named entry of a module from the database table formed by the module's prefix and
 * "TCTABLE", keyed by MODULETCNAME. The display hint, reference, status and description getters
 * each run a single query and close the result in finally. When MibOperations enables level-1
 * logging, they also time themselves and debug-log the name and the value found. Syntax and type
 * come from a new JdbcLeafSyntax built from the same module, name and operations object. Cloning
 * builds a fresh instance from those same three inputs.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

class JdbcMibTC extends MibTC implements Serializable,Cloneable
{

        String moduleName = null;
        String name = null;
        String queryString =null;
        String tableName ="";
        JdbcMibOperations jMibOps =null;

        /**
         * Leaves every field at its initial value: tableName "" and jMibOps null.
         */
        JdbcMibTC(){

        }

        JdbcMibTC(String moduleName,String name, JdbcMibOperations jMibOps){
                this.moduleName = moduleName;
                this.name = name;
                this.jMibOps = jMibOps;
                // Runs getTableName once, so the table name is fixed for this object's lifetime.
                this.tableName = jMibOps.getTableName(this.moduleName);
        }

        /**
         * Calls the three-argument constructor instead of copying fields, so the clone derives its
         * table name again and starts with a null queryString.
         */
        public Object clone() throws CloneNotSupportedException {
                return new JdbcMibTC(moduleName,name, jMibOps);
        }

        public String getDisplayHint()
        {
				ResultSet rs = null;
				try{
					String s = "";
					// Reads the flags once, so the start time, performance entry and debug entry
					// of one call use the same settings.
					boolean flag = MibOperations.isPerformanceLog(1);
					boolean flag1 = MibOperations.isDebugLog(1);
					long l = 0L;
					if(flag)
						l = System.currentTimeMillis();
					if(flag1)
						MibOperations.debugLogging("getDisplayHint()", "MibTC", (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).toString());
						queryString = (new StringBuffer()).append("SELECT DISPHINT FROM ").append(tableName).append("TCTABLE WHERE MODULETCNAME='").append(name).append("'").toString();
						try{
							rs = jMibOps.executeQuery(queryString);
                            if(rs.next()){
								String s1 = rs.getString("DISPHINT");
								// A stored "null" text leaves s at "", so callers get an empty
								// string rather than that text.
								if(!s1.equals("null"))
									s=s1;
                            }
						}
						catch(SQLException e) {
                            e.printStackTrace();
						}
					
					if(flag)
						MibOperations.performanceLogging("getDisplayHint()", "MibTC", System.currentTimeMillis() - l);
					if(flag1)
					{
						String logMessage = null;
						// The comparison is by reference, so the message stays null while s is
						// still the initial literal.
						if(s != "")
							logMessage = (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("Display Hint")).append(" : ").append(s).toString();
						MibOperations.debugLogging("getDisplayHint()", "MibTC", logMessage);
					}
				
				return s;
				}finally{
					jMibOps.closeResultSetAndStatement(rs);
				}
        }

        public String getName()
        {
                return name;
        }

        public String getReference()
        {
				ResultSet rs = null;
				try{
                    String s = "";
                    boolean flag = MibOperations.isPerformanceLog(1);
                    boolean flag1 = MibOperations.isDebugLog(1);
                    long l = 0L;
                    if(flag)
                            l = System.currentTimeMillis();
                    if(flag1)
                            MibOperations.debugLogging("getReference()", "MibTC", (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).toString());
                    queryString = (new StringBuffer()).append("SELECT REF FROM ").append(tableName).append("TCTABLE WHERE MODULETCNAME='").append(name).append("'").toString();
                    try{
                        rs = jMibOps.executeQuery(queryString);

                        if(rs.next()){
							s = rs.getString("REF");
							// Unlike the other getters, this one also maps an SQL NULL to "".
							if(s==null || s.equals("null"))
								s="";
						}
                    }catch(SQLException e){
                        e.printStackTrace();
                    }
                    
                    if(flag)
                            MibOperations.performanceLogging("getReference()", "MibTC", System.currentTimeMillis() - l);
                    if(flag1){
                            String logMessage = null;
							if(s != "")
                                logMessage = (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("Reference")).append(" : ").append(s).toString();
                            MibOperations.debugLogging("getReference()", "MibTC", logMessage);
                    }
                   
                   return s;
				} finally {
                    jMibOps.closeResultSetAndStatement(rs);
                }				
        }

        public String getStatus()
        {
				ResultSet rs = null;
				try{
                    String s = "";
                    boolean flag = MibOperations.isPerformanceLog(1);
                    boolean flag1 = MibOperations.isDebugLog(1);
                    long l = 0L;
                    if(flag)
                            l = System.currentTimeMillis();
                    if(flag1)
                            MibOperations.debugLogging("getStatus()", "MibTC", (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).toString());
						queryString = (new StringBuffer()).append("SELECT STAT FROM ").append(tableName).append("TCTABLE WHERE MODULETCNAME='").append(name).append("'").toString();
						try{
							rs = jMibOps.executeQuery(queryString);
							if(rs.next()){
								String s1 = rs.getString("STAT");
									if(!s1.equals("null"))
									s=s1;
							}
						}
						catch(SQLException e) {
								e.printStackTrace();
						}
					
					
					
					if(flag)
						MibOperations.performanceLogging("getStatus()", "MibTC", System.currentTimeMillis() - l);
					
					if(flag1){
						String logMessage = null;
						if(s != "")
							logMessage = (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("root Node")).append(" : ").append(s).toString();
						MibOperations.debugLogging("getStatus()", "MibTC", logMessage);
					}
				
				return s;
				}finally{
					jMibOps.closeResultSetAndStatement(rs);
				}
        }

        public LeafSyntax getSyntax()
        {
                return new JdbcLeafSyntax(moduleName,name, jMibOps);
        }

        public String getTCDescription()
        {
				ResultSet rs = null;
				try{
                    String s = "";
                    boolean flag = MibOperations.isPerformanceLog(1);
                    boolean flag1 = MibOperations.isDebugLog(1);
                    long l = 0L;
                    if(flag)
                            l = System.currentTimeMillis();
                    if(flag1)
                            MibOperations.debugLogging("getTCDescription()", "MibTC", (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).toString());
                            queryString = (new StringBuffer()).append("SELECT DESCR FROM ").append(tableName).append("TCTABLE WHERE MODULETCNAME='").append(name).append("'").toString();
							try{
								rs = jMibOps.executeQuery(queryString);
								 if(rs.next()){
									s = rs.getString("DESCR");
									// The two character replacements run before the "null" check,
									// so a stored "null" still becomes "".
									s = s.replace('\226','#');
									s = s.replace('\310','\'');
									if(s.equals("null"))
										s="";
								 }
							}catch(SQLException e) {
								e.printStackTrace();
							}
                    
                    if(flag)
                        MibOperations.performanceLogging("getTCDescription()", "MibTC", System.currentTimeMillis() - l);
                    if(flag1){
                        String logMessage = null;
                        if(s != "")
                            logMessage = (new StringBuffer(SnmpUtils.getString("MibTC"))).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("TC Description")).append(" : ").append(s).toString();
                        MibOperations.debugLogging("getTCDescription()", "MibTC", logMessage);
                    }
                    // Returns "" when no row matches or the query fails.
                    return s;
				} finally{
					jMibOps.closeResultSetAndStatement(rs);
				}
        }

        public byte getType()
        {
                // Builds a new JdbcLeafSyntax on every call through getSyntax and returns that
                // syntax's type.
                return ((JdbcLeafSyntax)getSyntax()).getType();
        }

        /**
         * Returns the entry's name, the same value as getName.
         */
        public String toString(){
                return name;
        }
}
