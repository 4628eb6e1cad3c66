package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;

import java.io.File;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines a compiled MIB module. The MibModule represents a
 * compiled MIB module. The MibModule object can be considered as a root
 * of the mib-tree. MibModuleIdentity is represented by the root object.
 * For example an example.mib module is represented by an object of the 
 * type MibModule whose moduleName field contains the name of the mib module
 * and that holds an instance of MibModuleIdentity object defined in that mib
 * module as the root node.<br>
 * Using this class one can access management objects, notifications,
 * textual conventions,
 * object groups, notification groups, module compliances and agent
 * capabilities defined in this mib module. <i>ModuleIdentity</i> is 
 * the class that declares all the members of a module and also helps
 * in navigation across other mib modules.
*/
class JdbcMibModule extends MibModule implements MIBConstants, Serializable{
	String moduleName = null;
	/**
	 * Holds the SQL text of the most recent query built by any method of this instance.
	 */
	String queryString = null;
	String tableName = "";
	JdbcMibOperations jMibOps = null;
	/**
	 * Leaves jMibOps and moduleName null and tableName empty. Lookups only work on instances built
	 * with the two-argument constructor.
	 */
	JdbcMibModule(){
	}

	JdbcMibModule(String moduleName,JdbcMibOperations mops){
		this.moduleName=moduleName;
		this.jMibOps=mops;
		// tableName is the per-module prefix for NODETABLE, TCTABLE, TRAPTABLE and UNITTABLE.
		// MODULETABLE is shared by all modules and is filtered by MODULENAME instead.
		tableName = jMibOps.getTableName(moduleName);
	}

	/**
	 * This method returns an object of MibNode representing the definition
	 * of the agent capabilities statement defined in this mib module.
	 * @return the object of MibNode representing the definition
	 * of the agent capabilities statement defined in this mib module.
	 */
	public MibNode  getAgentCapabilities(){
		ResultSet rs = null;
		JdbcMibNode jMibNode = null;
		try{
			// Both log flags are read once per call, and the timer starts only when performance
			// logging is on. The debug entry at the end is logged with a null message when nothing
			// was found.
			boolean performanceLog =MibOperations.isPerformanceLog(1);
			boolean debugLog =MibOperations.isDebugLog(1);
			long startTime =0;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getAgentCapabilities()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='AC'";
				rs = jMibOps.executeQuery(queryString);
				// Only the first AC row is returned even if the module defines several;
				// getDefinedAgentCapabilities lists them all.
				if(rs.next()){
					jMibNode = new JdbcMibNode(moduleName,rs.getString("NODENAME"),rs.getString("OID"),"AC",jMibOps);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getAgentCapabilities()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jMibNode != null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Agent capabilities")+" : "+jMibNode;
				}
				MibOperations.debugLogging("getAgentCapabilities()","MibModule",debugString);
			}
			return (MibNode)jMibNode;
		}finally{
	    // Runs on every exit path, so the result set is released even when building a node throws.
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	public AgentCapabilities getAgentCapabilities( String name){
		ResultSet rs = null;
		JdbcAgentCapabilities jAgentCap = null;
		try{
			// Returns null when no AC node has this name or when the query fails; the SQLException
			// is dropped without any output.
			queryString = "SELECT OID FROM "+ tableName +"NODETABLE WHERE MACROTYPE='AC' AND NODENAME='"+escapeQuotes(name)+ "'";
			try{
				rs = jMibOps.executeQuery(queryString); 
				if(rs.next()){
					jAgentCap = new JdbcAgentCapabilities(name,moduleName,rs.getString("OID"),jMibOps,tableName);
				}
			}catch(SQLException sqle){

			}
			return (AgentCapabilities)jAgentCap;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns an Enumeration or Enumeration of objects of 
	 * AgentCapabilities class defined in this mib module.
	 * @return an Enumeration of objects of AgentCapabilities
	 * class defined in this mib module.
	 */
	public Enumeration getDefinedAgentCapabilities(){
		ResultSet rs = null;
		try{
			Vector acVect = new Vector();
			JdbcAgentCapabilities jAgentCap = null;
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='AC'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					jAgentCap = new JdbcAgentCapabilities(rs.getString("NODENAME"),moduleName,rs.getString("OID"),jMibOps,tableName);
					acVect.addElement(jAgentCap);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			// The enumeration is over a Vector filled before the finally block releases the result
			// set, so it stays usable afterwards. On an SQLException it holds only the rows read
			// before the failure.
			return acVect.elements();
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}
	

	/**
	 * This method returns an Enumeration of objects of the 
	 * ModuleCompliance class, available in this mib module.
	 * @return an Enumeration of objects of
	 * ModuleCompliance class, available in this mib module.
	 */
	public Enumeration getDefinedModuleCompliances(){
		ResultSet rs = null;
		try{
			Vector mcVect = new Vector();
			JdbcModuleCompliance jModuleComp = null;
			String oid="",nodeName="";
			//oid of the module compliance
			String hmoid="";
			//oid of the module identity statement
			String umoid="";
			MibNode mibNode=null;
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='MC'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					oid = rs.getString("OID");
					nodeName = rs.getString("NODENAME");
					// The textual OID is resolved through getMibNode, so the node it names may
					// come from a dependent module or be a nearest ancestor.
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jModuleComp = new JdbcModuleCompliance(nodeName,oid,hmoid,jMibOps,tableName);					
					mcVect.addElement(jModuleComp);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			return mcVect.elements();
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}


	/**
	 * Returns the Enumeration of all the node definitions in mib module.
	 * This method returns an Enumeration of the <i>OBJECT IDENTIFIER</i>, 
	 * <i>OBJECT-TYPE</i> and <i>NOTIFICATION-TYPE</i> macro defintions.
	 * @return the Enumeration of all the node definitions in mib module.
	 */
	public Enumeration getDefinedNodes(){
		ResultSet rs = null;
		JdbcMibNode tempNode = null;
		String oid="", macroType="";
		Vector nodeVect=null;
		String nodeName="";
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedNodes()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			nodeVect = new Vector();
			try{
				// Returns every row regardless of macro type, each node keeping its own MACROTYPE
				// code.
				queryString = "SELECT  NODENAME , OID , MACROTYPE FROM "+tableName+"NODETABLE";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					tempNode = new JdbcMibNode(moduleName,rs.getString("NODENAME"),rs.getString("OID"),rs.getString("MACROTYPE"),jMibOps);
					nodeVect.addElement(tempNode);
				}	
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedNodes()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(nodeVect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("root Node")+" : "+nodeVect;
				}
				MibOperations.debugLogging("getDefinedNodes()","MibModule",debugString);
			}		
			return nodeVect.elements();
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns an Enumeration of  objects of
	 * <i>NotificationGroup</i> class available in this module.
	 * @return Returns an Enumeration of  <i>NotificationGroup</i> objects.
	 */
	public Enumeration getDefinedNotificationGroups(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcNotificationGroup jNotiGroup = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedNotificationGroups()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			Vector vect = new Vector();
			String nodeName="",oid="";
			//oid of the Notification group  
			String hmoid="";
			MibNode mibNode = null;
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='NG'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					oid = rs.getString("OID");
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jNotiGroup = new JdbcNotificationGroup(moduleName,rs.getString("NODENAME"),oid, hmoid,jMibOps);
					vect.addElement(jNotiGroup);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Enumeration retEnum = vect.elements();
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedNotificationGroups()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Notification groups")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedNotificationGroups()","MibModule",debugString);
			}		
			return retEnum;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the Enumeration of objects of
	 * NotificationType defined in this mib module.
	 * @return the Enumeration of objects of
	 * NotificationType defined in this mib module.
	 */
	public Enumeration getDefinedNotificationTypes(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcNotificationType jNotiType = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedNotificationTypes()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			Vector vect = new Vector();
			String nodeName="",oid="";
			//oid of the Notification type 
			String hmoid="";
			MibNode mibNode=null;
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='NT'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					oid = rs.getString("OID");
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jNotiType = new JdbcNotificationType(moduleName,rs.getString("NODENAME"), oid,hmoid,jMibOps);
					vect.addElement(jNotiType);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Enumeration enum1 = vect.elements();
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedNotificationTypes()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Defined notification types")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedNotificationTypes()","MibModule",debugString);
			}		
			return enum1;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the Enumeration of MibNode objects of the
	 * notifications defined in this mib module.
	 * @return the Enumeration of notification nodes in mib module.
	 */
	public Enumeration getDefinedNotifications(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibNode jMibNode = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedNotifications()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			Vector vect = new Vector();
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='NT'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					// Same NT rows as getDefinedNotificationTypes, but built as plain MibNode
					// objects rather than NotificationType objects.
					jMibNode  = new JdbcMibNode(moduleName,rs.getString("NODENAME"),rs.getString("OID"),"NT",jMibOps);
					vect.addElement(jMibNode);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Enumeration enum1 = vect.elements();
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedNotifications()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("notification")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedNotifications()","MibModule",debugString);
			}		
			return enum1;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the Enumeration of java class corresponding to  
	 * objectgroup defined in this mib module.
	 * @return the Enumeration of objects of
	 * javaclass corresponding to <i>ObjectGroup</i>
	 * defined in this mib module.
	 */
	public Enumeration getDefinedObjectGroups(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcObjectGroup jOG = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedObjectGroups()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			Vector vect = new Vector();
			String oid="",nodeName="";
			//oid of the Object group 
			String hmoid="";
			MibNode mibNode=null;
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='OG'";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					oid = rs.getString("OID");
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jOG = new JdbcObjectGroup(moduleName,rs.getString("NODENAME"),oid,hmoid,jMibOps);
					vect.addElement(jOG);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Enumeration enum1 = vect.elements();
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedObjectGroups()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Object Group")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedObjectGroups()","MibModule",debugString);
			}		
			return enum1;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}


	/**
	 * This method returns an Enumeration of objects of
	 * mibtc. MibTC class represents the <i>TEXTUAL-CONVENTION</i>
	 * @return the Enumeration of objecs of
	 * mibtc.
	*/
	public Enumeration getDefinedTCs(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			MibTC mtc = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedTCs()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			// Same value as the field, because getName() returns moduleName.
			String moduleName = getName();
			Vector vect = new Vector();
			String fullTC="";
			//full typename
			String tcName="";
			try{
				queryString = "SELECT MODULETCNAME FROM "+tableName+"TCTABLE";
				rs = jMibOps.executeQuery(queryString);
				while(rs.next()){
					fullTC = rs.getString("MODULETCNAME");
					mtc = new JdbcMibTC(moduleName,fullTC,jMibOps);
					vect.addElement(mtc);					
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Enumeration enum1 = vect.elements();
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedTCs()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Defined TCs")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedTCs()","MibModule",debugString);
			}		
			return enum1;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns an Enumeration of objects of the 
	 * MibTrap class defined in this mib module.
	 * @return an Enumeration of objects of the 
	 * MibTrap class defined in this mib module.
	 */
	public Enumeration getDefinedTraps(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{

			MibTrap mTrap = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getDefinedTraps()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}			
			String moduleName = getName();
			String trapName ="";
			Vector vect = new Vector();
			try{
				queryString = "SELECT MODULETRAPNAME FROM "+tableName+"TRAPTABLE ";
				rs = jMibOps.executeQuery(queryString);	
				while(rs.next()){
					trapName = rs.getString("MODULETRAPNAME");
					mTrap = new JdbcMibTrap(moduleName,trapName,jMibOps);
					vect.addElement(mTrap);
				}	
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getDefinedTraps()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(vect !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Defined traps")+" : "+vect;
				}
				MibOperations.debugLogging("getDefinedTraps()","MibModule",debugString);
			}		
			return vect.elements();
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}
	

	/**
	 * Returns the  mib file name containing the mib module.
	 * @return the  mib file name containing the mib module.
	 */
	public String getFileName(){
		String temName = getFilename();
		if(temName != null){
			// Stored paths use '/', which is converted here to the platform separator; a null name
			// passes through unchanged.
			temName = temName.replace('/',File.separatorChar);
		}
		return temName;
	}

	public String getFilename(){
		ResultSet rs = null;
		String fName = null;
		try{
			try{
				queryString = "SELECT  FILENAME FROM MODULETABLE WHERE MODULENAME='"+escapeQuotes(moduleName)+"'";
				rs = jMibOps.executeQuery(queryString);
				// If several rows match, the last FILENAME read is returned. The result is null
				// when no row matches or the query fails.
				while(rs.next()){
					fName = rs.getString("FILENAME"); 
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			return fName;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
	  }
	}

	/**
	 * Returns list of mib modules declared imported in this module.
	 * @return list of imported modules.
	 */
	public String getImportedModules(){
		return this.importedModules;
	}
	
	/**
	 * This method returns the hash table with key as the name of the module and
	 * value as the vector containing the types imported from key module.
	 * @return the hash table having imported module name as key and types
	 * imported from that module as vector.
	 */
	public Hashtable  getImports(){
		// Reads the IMPORTS text as tokens separated by whitespace and commas. Names accumulate
		// until the keyword FROM, and the token after FROM becomes the key for them. Example: "a,
		// b FROM M1 c FROM M2" gives {M1=[a, b], M2=[c]}. Names after the last FROM are not
		// stored, a module named twice keeps only its last list, and an empty string returns null
		// rather than an empty table.
		Hashtable hash =null;
		Vector vect =null;
		String moduleName="";
		Vector typeVect =null;
		String importsString =getImportsString();
		StringTokenizer st = new StringTokenizer(importsString,"\n\t\r ,");
		if(st.countTokens() >0){
			hash =new Hashtable();
			vect =new Vector();
			while(st.hasMoreTokens()){
				String tempString =st.nextToken();
				if(!tempString.equals("FROM")){
					vect.addElement(tempString);
				}else{
					hash.put(st.nextToken(),vect);
					vect =new Vector();
				}
			}
			return hash;
		}
		return hash;
	}

	String getImportsString(){
		String importsString="";
		ResultSet rs = null;
		try{
			boolean performanceLog =MibOperations.isPerformanceLog(1);
			boolean debugLog =MibOperations.isDebugLog(1);
			long startTime =0;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getImportsString()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			// The imports clause is stored as one UNITTABLE row keyed by the pseudo-OID IMPORTS.
			// With no row, or on an SQLException, which is dropped, the empty string is returned.
			queryString = "SELECT * FROM "+tableName+"UNITTABLE WHERE OID='IMPORTS'";
			try{
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					importsString = rs.getString("UNITVAL");
				}
			}catch(SQLException sqle){

			}
			if(performanceLog){
				MibOperations.performanceLogging("getImportsString()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){
				String debugString = null;
				if(importsString !=null){
					debugString = SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Imports String")+ " : "+importsString;
				}				
				MibOperations.debugLogging("getImportsString()","MibModule",debugString);
			}
			return importsString;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 *  Returns the instance part of the oid beyond the node's numbered oid.
	 */
	String getInstance(String str,String nodeToken){
		// Checks first whether any arc of str is a name rather than a number; only then does str
		// need resolving to its numbered form before arcs can be counted.
		StringTokenizer st = new StringTokenizer(str,".");
		StringTokenizer st1 = new StringTokenizer(nodeToken,".");
		int basLen = st1.countTokens();
		String inst="";
		int count=0;
		boolean charFound=false;
		while(st.hasMoreTokens()){
			String temToken = st.nextToken();
			try{
				long checkNum = Long.parseLong(temToken);
			}catch(NumberFormatException nme){
				charFound=true;
				break;
			}
		}
		if(charFound){
			String temTokens ="";
			String tempInst="";
			int dotPos =0;
			// Peels arcs off the end of str. Numeric arcs are prefixed to tempInst, and the first
			// non-numeric arc stops the loop. The text up to and including that arc is then
			// replaced by its numbered OID with tempInst appended. When no dot is left, the whole
			// remaining text is resolved the same way.
			while(true){
				dotPos = str.lastIndexOf(".");
				if(dotPos ==-1){
					str = getMibNode(str).getNumberedOIDString()+tempInst;
					break;
				}
				String temToken1 = str.substring(dotPos+1,str.length());
				str= str.substring(0,dotPos);
				try{
					long checkNum = Long.parseLong(temToken1);
					tempInst = "."+temToken1+tempInst;
				}catch(NumberFormatException nme){
					str = getMibNode(str+"."+temToken1).getNumberedOIDString()+tempInst;
					break;
				}	
			}
		}
		// From here str holds only numbers. Every arc past the basLen arcs of nodeToken is moved,
		// in order, into inst. Example: nodeToken ".1.3.6.1.2.1.1.1" has 8 arcs and str
		// ".1.3.6.1.2.1.1.1.0" has 9, so diff is 1 and ".0" is returned. A str no longer than
		// nodeToken gives "".
		st = null;
		st = new StringTokenizer(str,".");
		int strLen = st.countTokens();
		int diff = strLen-basLen;		
		for(int i=0;i<diff;i++){
			int dotPos =0;
			dotPos= str.lastIndexOf(".");
			if(dotPos != -1){
				inst=	"."+str.substring(dotPos+1,str.length())+inst;
				str =str.substring(0,dotPos);
			}
		}
		return inst;
	}


	/**
	 * This method returns the object of LeafSyntax describing the syntax of
	 * management object.
	 * @param objectOid the OID of the management object
	 * @return the object of LeafSyntax describing the syntax of
	 * management object.
	 */
	public LeafSyntax getLeafSyntax(SnmpOID objectOid){
                LeafSyntax type = null;
                // getMibNode applies the nearest-ancestor fallback, so an instance OID yields the
                // syntax of its leaf. A null OID or an unknown node gives null.
                if(objectOid!=null){
		MibNode node = null;
                        node = getMibNode(objectOid);
                if(node !=null) {
                        type = node.getSyntax();
                }
                }
                return type;
        }

	/**
	 * This method returns the object of ModuleIdentity representing the definition
	 * of the MODULE-IDENTITY statement defined in this mib module.
	 * @return the object of ModuleIdentity representing the definition
	 * of the MODULE-IDENTITY statement defined in this mib module.
	 */
	public ModuleIdentity getMibModuleIdentity(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcModuleIdentity jmi = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibModuleIdentity()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			MibNode mibNode =null;
			String oid="",nodeName="";
			//oid of the module identity
			String hmoid="";
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='MODIDTY'";
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					oid = rs.getString("OID");
					// The textual OID is resolved through getMibNode, so the node it names may
					// come from a dependent module or be a nearest ancestor.
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jmi = new JdbcModuleIdentity(moduleName,rs.getString("NODENAME"),jMibOps,oid,hmoid); 
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibModuleIdentity()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jmi != null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Module Identity")+" : "+jmi.getName();
				}
				MibOperations.debugLogging("getMibModuleIdentity()","MibModule",debugString);
			}		
			return (ModuleIdentity)jmi;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the MibNode for the given Object identifier.
	 * @param oid The object identifier for which corresponding 
	 * MibNode will be returned.
	 * @return MibNode or null if none is found.
	 */
	public MibNode getMibNode(SnmpOID oid){
		return getMibNode(oid,false);
	}

	/**
	 * Lookup order is this module's NODETABLE and standard nodes, then each dependent module in
	 * the order getDependentFileNames returns them, and the first match wins. Only when nothing
	 * matches exactly and source is false does it fall back to the nearest ancestor. That ancestor
	 * is kept only when its macro type is neither OBJECT IDENTIFIER nor OBJECT-IDENTITY, so an
	 * instance OID below a leaf resolves to the leaf, while an OID under a bare registration node
	 * yields null. Passing source as true asks for an exact match only.
	 */
	MibNode getMibNode(SnmpOID oid,boolean source){
		MibNode node =null;
		if((oid == null) || (oid.toString() == null)){
			return null;
		}
		String oidStr = oid.toString();
		node = getMibnode(oidStr);
		if(node == null){
			Vector depVect = jMibOps.getDependentFileNames(moduleName);
			int depVectSize = depVect.size();
			for(int i =0;i<depVectSize;i++){
				String dependentModule = (String)depVect.elementAt(i);
				JdbcMibModule dependJMM = new JdbcMibModule(dependentModule,jMibOps);
				MibNode  dependNode = dependJMM.getMibnode(oidStr);
				if(dependNode != null){
					node = dependNode;
					return node;
				}
			}
			if(!source){
				MibNode nearestNode = getnearestnode(new SnmpOID(oidStr));
				if(nearestNode != null){
					String macroType = nearestNode.getMacroType().trim();	
					if(!(macroType.equals("OBJECT IDENTIFIER") || macroType.equals("OBJECT-IDENTITY"))){
						node = nearestNode;
					}
				}	
			}
		}
		return node;
	}

	/**
	 * Retrieves a MibNode specified by the string. This string
	 * must contain the MIB name, if the object is not defined in this
	 * module. This must uniquely identify an object within a MibModule.
	 * @param oid the name of the object.
	 * @return MibNode that corresponds to the object identifier string.
	 */
	public MibNode getMibNode(String oid){
		MibNode temNode = null;
		if((oid == null) || oid.equals("")){
			return temNode;
		}
		// A string without a leading dot that does not already start with 1.3.6.1.2.1 is taken as
		// relative to mib-2 when its first character is a digit. Example: "1.1.0" becomes
		// ".1.3.6.1.2.1.1.1.0". A name-led string such as "someName.0" is left as it is.
		if(!oid.startsWith(".")){
			if(!oid.startsWith("1.3.6.1.2.1")){
				if(isDigit(oid)) {
					oid = new String(".1.3.6.1.2.1."+oid);
				}
			}
		}
		Vector vect = new Vector();
		StringTokenizer st = new StringTokenizer(oid,".");
		while(st.hasMoreTokens()){
			vect.addElement(st.nextToken());
		}
		temNode = getMibNode(vect);
		return temNode;
	}

	/**
	 * Retrieves a MibNode specified by the string. This string
	 * must contain the MIB name, if the object is not defined in this
	 * module. This must uniquely identify an object within a MibModule.
	 * @param oid a vector of object identifer.
	 * @return MibNode for the given object identifier. This finds
	 * the MibNode corresponding to the base object of the object group,
	 * if the last element of the vector contains an  object identifier and the
	 * one contianing the index of the object.
	 */
	public MibNode getMibNode(Vector oid){
		// Numeric arcs are appended to temOid, each with a leading dot. A name arc is resolved by
		// getAugmentNode and replaces everything built so far with that node's numbered OID; later
		// numeric arcs are appended after it. Example: ["someName", "3"], with someName numbered
		// ".1.2.5", gives ".1.2.5.3". If any name cannot be resolved, the result is null and no
		// further lookup is made.
		MibNode temNode = null;
		if((oid == null) || (oid.size() == 0)){
			return temNode;
		}
		boolean isObjectIdentity=false;
		String temOid="";
		String temName =null;
		String temNodeName = null;
		for(int i =0;i<oid.size();i++){
			try{
				temName = (String)oid.elementAt(i);
				long l = Long.parseLong(temName);
				temOid = temOid+"."+temName;
			}catch(NumberFormatException nne){
				JdbcMibNode jMibNode = new JdbcMibNode();
				temNode = jMibNode.getAugmentNode(moduleName,temName,jMibOps);
				if(temNode != null){
					temOid = temNode.getNumberedOIDString();
				}else{
					isObjectIdentity =true;
					break;
				}
			}
		}
		// The final numeric OID goes through getMibNode(SnmpOID), so the dependent-module search
		// and the nearest-ancestor fallback both apply.
		if(!isObjectIdentity){
			temNode = getMibNode(new SnmpOID(temOid));
		}
		return temNode;
	}
	
	/**
	 * Retrieves a MibNode specified by the int array. This int array
	 * must contain the full numbered subids. To retrieve an object within the
	 * object group, the instance value must also be passed.
	 * @param oid the numbered oid of the object.
	 * @return MibNode to be retrieved for the given object identifer value.
	 * This MibNode must uniquely identify an object within a MibModule.
	 */
	public MibNode getMibNode(int oid[]){
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		if(performanceLog){
			startTime =System.currentTimeMillis();
		}
		if(debugLog){
			MibOperations.debugLogging("getMibNode(int[])","MibModule",SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("input oid")+" : "+oid);
		}
		MibNode mibNode = null;
		// Each sub-id gets a leading dot, so getMibNode(String) never treats the string as
		// relative to mib-2. Example: {1,3,6,1} becomes ".1.3.6.1".
		if(oid != null){
			StringBuffer temOid  = new StringBuffer();
			for(int i =0;i< oid.length;i++){
				temOid.append(".");
				temOid.append(new Integer(oid[i]).toString());
			}

			mibNode =getMibNode(temOid.toString());
		}
		if(performanceLog){
			MibOperations.performanceLogging("getMibNode(int[])","MibModule",System.currentTimeMillis()-startTime);
		}
		if(debugLog){		
			String debugString =null;
			if(mibNode !=null){
				debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("MibNode")+" : "+mibNode;
			}
			MibOperations.debugLogging("getMibNode(int[])","MibModule",debugString);
		}		
		return  mibNode;
	}
	/**
	 * Retrieves a MibNode specified by the string.
	 * @param name the name of the object.
	 * @return MibNode to be retrieved for the given name. This MibNode
	 * uniquely identify an object within a MibModule.
	 */
	public MibNode getMibNodeByName(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibNode mibNode = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibNodeByName(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			
			if ((name != null) && (!name.equals(""))){
				try{
					queryString = "SELECT OID , MACROTYPE FROM "+tableName+"NODETABLE WHERE NODENAME='"+escapeQuotes(name)+"'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						mibNode = new JdbcMibNode(moduleName,name,rs.getString("OID"),rs.getString("MACROTYPE"),jMibOps);
					}else if(jMibOps.stdNodeOID.containsKey(name)){
						mibNode = new JdbcMibNode(moduleName,name,(String)jMibOps.stdNodeOID.get(name),"OID",jMibOps);
					}					
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibNodeByName(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(mibNode !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("root Node")+" : "+mibNode;
				}
				MibOperations.debugLogging("getMibNodeByName(String)","MibModule",debugString);
			}		
			return (MibNode)mibNode;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * Retrieves a MibNode specified by the name argument.
	 * This name must uniquely identify a notification within a MibModule.
	 * @param name the name of the notification.
	 * @return the MibNode of the notification matching the name.
	 */
	public MibNode getMibNotification(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibNode jMibNode = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibNotification(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}			
			// A null or empty name returns null without running a query.
			if ((name != null) && (!(name.equals("")))){
				try{
					queryString = "SELECT OID FROM "+tableName+"NODETABLE WHERE NODENAME='"+escapeQuotes(name)+"' AND MACROTYPE='NT'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){	
						jMibNode = new JdbcMibNode(moduleName,name,rs.getString("OID"),"NT",jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibNotification(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jMibNode !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("root Node")+" : "+jMibNode;
				}
				MibOperations.debugLogging("getMibNotification(String)","MibModule",debugString);
			}		
			return (MibNode)jMibNode;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * Retrieves the Textual Convention Object (MibTC) 
	 * corresponding to the name passed.
	 * @param name the full name of the textual convention,
	 * <i>ModuleTC</i> eg. SNMPv2-TC.DateAndTime
	 * @return MibTC that corresponds to the ModuleTC argument..
	 */
	public MibTC getMibTC(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibTC mtc = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibTC(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			if ((name != null) && (!name.equals(""))){
				try{
					// Exact match on the full module-qualified name. The name is handed to
					// JdbcMibTC exactly as given, not as stored.
					queryString = "SELECT MODULETCNAME FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+escapeQuotes(name)+"'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){	
						mtc = new JdbcMibTC(moduleName,name,jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibTC(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(mtc !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Mib TC")+" : "+mtc;
				}
				MibOperations.debugLogging("getMibTC(String)","MibModule",debugString);
			}		
			return (MibTC)mtc;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * Returns an object of MibTrap specified by
	 * the name.
	 * @param name of the <i>TRAP-TYPE</i>.
	 * @return MibTrap object of <i>MibTrap</i> which has the name equal to 
	 * trapName
	 */
	public MibTrap getMibTrap(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibTrap jMibTrap = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibTrap(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}	
			String moduleName = getName();
			String trapName = name;
			try{
				// The name is not checked for null or empty here. A null name is embedded as the
				// text null and matches only a row with that literal MODULETRAPNAME.
				queryString = "SELECT MODULETRAPNAME FROM "+tableName+"TRAPTABLE WHERE MODULETRAPNAME = '"+escapeQuotes(trapName)+"'";
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){	
					jMibTrap = new JdbcMibTrap(moduleName,trapName,jMibOps);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibTrap(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jMibTrap !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+"MibTrap"+" : "+jMibTrap;
				}
				MibOperations.debugLogging("getMibTrap(String)","MibModule",debugString);
			}
			return (MibTrap)jMibTrap;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns 'true' if this mib supports 
         * SNMPv2 otherwise false.
	 * @return true if this mib supports SNMPv2
	 * otherwise false.
	 */
	public boolean getMibVersion(){
		ResultSet rs = null;
		ResultSet rs1 = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			boolean supportSnmpV2 = false;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibVersion()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}			
			try{
				// Only the first NODETABLE row is inspected, and the query has no ORDER BY, so
				// that row is whichever one the database returns first. A TC row counts as SNMPv2
				// when the first TCTABLE STAT value is neither SQL NULL nor the text "null". The
				// listed SMIv2 macro codes count directly. Any other code, or an empty table,
				// gives false.
				queryString = "SELECT MACROTYPE FROM "+tableName+"NODETABLE ";
				rs = jMibOps.executeQuery(queryString);
				String macroType=null;
				if(rs.next()){
					macroType = rs.getString("MACROTYPE");					
				}
				if(macroType != null){
					if(macroType.equals("TC")){
						queryString = "SELECT STAT FROM "+tableName+"TCTABLE";
						rs1 = jMibOps.executeQuery(queryString);
						if(rs1.next()){
							String stat = rs1.getString("STAT");
							if(stat != null && !stat.equals("null")){
								supportSnmpV2 = true;
							}	
						}
					}else if(macroType.equals("MC")||macroType.equals("AC") || macroType.equals("OG") || macroType.equals("MODIDTY") || macroType.equals("OIDTY") || macroType.equals("MC") || macroType.equals("NG") || macroType.equals("NT")){
						supportSnmpV2 = true;					
					}	
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibVersion()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				MibOperations.debugLogging("getMibVersion()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("mib version")+" : "+supportSnmpV2);				
			}
			return supportSnmpV2;
		}finally{
	    // Both result sets are released here; rs1 is set only when the TCTABLE query ran.
	    jMibOps.closeResultSetAndStatement(rs);
	    jMibOps.closeResultSetAndStatement(rs1);
    }

	}

	/**
	 * Looks up the node with the given numbered oid in this module,
	 * falling back to the standard nodes.
	 */
	MibNode getMibnode(String oid){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibNode mibNode = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getMibnode(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			if ((oid != null) && (!oid.equals(""))){
				try{
					// Exact string match on the stored OID, so the caller's text must have the
					// same form as the table's, leading dot included.
					queryString = "SELECT NODENAME , MACROTYPE  FROM "+tableName+"NODETABLE WHERE OID='"+escapeQuotes(oid)+"'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						mibNode = new JdbcMibNode(moduleName,rs.getString("NODENAME"),oid,rs.getString("MACROTYPE"),jMibOps);
					}
					// A matching entry in jMibOps.stdNode replaces the row read above, so standard
					// node names take precedence over the module's own.
					if(oid != null && jMibOps.stdNode.containsKey(oid)){
						mibNode = new JdbcMibNode(moduleName,(String)jMibOps.stdNode.get(oid),oid,"OID",jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getMibnode(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(mibNode !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("root Node")+" : "+mibNode;
				}
				MibOperations.debugLogging("getMibnode(String)","MibModule",debugString);
			}		
			return (MibNode)mibNode;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the ModuleCompliance object corresponding to
	 * the name passed. Returns null, if no Object found.
	 * @param name the name of the module compliance.
	 * @return the ModuleCompliance object corresponding to the
	 * name passed.
	 */
	public ModuleCompliance getModuleCompliance(String name){
		ResultSet rs = null;
		try{
			JdbcModuleCompliance jModuleComp = null;
			MibNode mibNode = null;
			String oid="";
			//oid of the module compliance
			String hmoid="";
			// Returns null when no MC node has this name or when the query fails; the SQLException
			// is dropped without any output.
			queryString = "SELECT OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='MC' AND NODENAME='"+escapeQuotes(name)+"'";
			try{
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					oid = rs.getString("OID");
					mibNode = getMibNode(oid);
					if(mibNode!=null){
						hmoid = mibNode.getOIDString();
					}
					jModuleComp = new JdbcModuleCompliance(name,oid,hmoid,jMibOps,tableName);
				}
			}catch(SQLException sqle){

			}
			return (ModuleCompliance)jModuleComp;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns an object of MibNode representing the definition
	 * of the MODULE-IDENTITY statement defined in this mib module.
	 * @return the object of MibNode representing the definition
	 * of the MODULE-IDENTITY statement defined in this mib module.
	 */
	public MibNode getModuleIdentity(){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcMibNode jMibNode = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getModuleIdentity()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}
			try{
				queryString = "SELECT NODENAME,OID FROM "+tableName+"NODETABLE WHERE MACROTYPE='MODIDTY'";
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					jMibNode = new JdbcMibNode(moduleName,rs.getString("NODENAME"),rs.getString("OID"),"MODIDTY",jMibOps);
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getModuleIdentity()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jMibNode != null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Module Identity")+" : "+jMibNode;
				}
				MibOperations.debugLogging("getModuleIdentity()","MibModule",debugString);
			}
			return (MibNode)jMibNode;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns  this module name.
	 * @return This module name.
	 */
	public String getName(){
		return moduleName;

	}
	/**
	 * Returns the name of the node with the given oid.
	 */
	String getNodeName(String module,String oid){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			String nodeName=null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getNodeName(String, String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}				
			try{
				String temString = "SELECT NODENAME FROM "+jMibOps.getTableName(module)+"NODETABLE WHERE OID='"+escapeQuotes(oid)+"'";
				rs = jMibOps.executeQuery(temString);
				if(rs.next()){
					nodeName = rs.getString("NODENAME");
				}	
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			if(performanceLog){
				MibOperations.performanceLogging("getNodeName(String, String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(nodeName !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Node name")+" : "+nodeName;
				}
				MibOperations.debugLogging("getNodeName(String, String)","MibModule",debugString);
			}			
			return nodeName;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the NotificationGroup object corresponding to
	 * the name passed. Returns null, if no Object found.
	 * @param name the name of the notification group.
	 * @return the NotificationGroup object corresponding to the
	 * name passed.
	 */
	public NotificationGroup getNotificationGroup(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcNotificationGroup jNotificationGroup = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getNotificationGroup(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}	
			MibNode mibNode = null;
			String oid="",nodeName="";
			//oid of the notification group
			String hmoid="";
			if ((name != null) && (!name.equals(""))){
				try{
					queryString = "SELECT OID FROM "+tableName+"NODETABLE WHERE NODENAME='"+escapeQuotes(name)+"' AND MACROTYPE='NG'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						oid = rs.getString("OID");
						mibNode = getMibNode(oid);
						if(mibNode!=null){
							hmoid = mibNode.getOIDString();
						}
						jNotificationGroup  = new JdbcNotificationGroup(moduleName,name,oid,hmoid,jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getNotificationGroup(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jNotificationGroup !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Notification Group")+" : "+jNotificationGroup;
				}
				MibOperations.debugLogging("getNotificationGroup(String)","MibModule",debugString);
			}	
			return (NotificationGroup)jNotificationGroup;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}


	/**
	 * This method returns an object of the NotificationType class corresponding to  
	 * notificationtype defined in this mib module.
	 * @param name the name of the type.
	 * @return an object of
	 * javaclass corresponding to <i>NotificationType
	 * </i> defined in this mib module.
	 */
	public NotificationType getNotificationType(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcNotificationType jNotificationType = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getNotificationType(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}	
			
			MibNode mibNode =null;
			String oid="",nodeName="";
			//oid of the Notification type 
			String hmoid="";
			if ((name != null) && (!name.equals(""))){
				try{
					queryString = "SELECT OID FROM "+tableName+"NODETABLE WHERE NODENAME='"+escapeQuotes(name)+"' AND MACROTYPE='NT'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){

						oid = rs.getString("OID");
						mibNode = getMibNode(oid);
						if(mibNode !=null){
							hmoid = mibNode.getOIDString();
						}
						jNotificationType  = new JdbcNotificationType(moduleName,name,oid,hmoid,jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getNotificationType(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jNotificationType !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Notification Type")+" : "+jNotificationType;
				}
				MibOperations.debugLogging("getNotificationType(String)","MibModule",debugString);
			}	
			return (NotificationType)jNotificationType;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * This method returns the object of ObjectGroup class corresponding to  
	 * objectgroup defined in this mib module.
	 * @param name the name of the object group.
	 * @return the object of
	 * javaclass corresponding to <i>ObjectGroup </i>
	 * defined in this mib module.
	 */
	public ObjectGroup getObjectGroup(String name){
		ResultSet rs = null;
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			JdbcObjectGroup jObjectGroup = null;
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getObjectGroup(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}	
			
			MibNode mibNode =null;
			String oid="",nodeName="";
			//oid of the object group full oid
			String hmoid="";
			if ((name != null) && (!name.equals(""))){
				try{
					queryString = "SELECT OID FROM "+tableName+"NODETABLE WHERE NODENAME='"+escapeQuotes(name)+"' AND MACROTYPE='OG'";
					rs = jMibOps.executeQuery(queryString);
					if(rs.next()){
						oid = rs.getString("OID");
						mibNode = getMibNode(oid);
						if(mibNode!=null){
							hmoid = mibNode.getOIDString();
						}
						jObjectGroup  = new JdbcObjectGroup(moduleName,name,oid,hmoid,jMibOps);
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
			if(performanceLog){
				MibOperations.performanceLogging("getObjectGroup(String)","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(jObjectGroup !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("object group")+" : "+jObjectGroup;
				}
				MibOperations.debugLogging("getObjectGroup(String)","MibModule",debugString);
			}	
			return (ObjectGroup)jObjectGroup;
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * Returns the root node in the module. The returned MibNode
	 * may contain it does not necessarily have to be the MIB Module Identity.
	 * @return the root node in the module.
	 */
	public MibNode  getRootNode(){
		// Only a module that reduces to exactly one root has a root node; zero roots or several
		// roots give null.
		Vector vect = getRootNodes();
		if(vect.size() == 1){
			return (MibNode)vect.elementAt(0);
		}else{
			return null;
		}
	}

	/**
	 * Collapses several roots into the common ancestors of each adjacent pair, keeping each
	 * ancestor once. Example: roots A, B, C give ancestor(A,B) and ancestor(B,C), and these
	 * collapse to one entry when equal. A single root is returned as given, and an empty list
	 * gives an empty vector. If any adjacent pair has no common ancestor, the input list is
	 * returned unchanged.
	 */
	Vector getRootNodeVect(Vector rootNodes){
		Vector rvect = new Vector();
		int rvectSize = rootNodes.size();
		if(rvectSize ==1){
			rvect = rootNodes;
		}else{
			MibNode cNode=null;
			MibNode mNode1,mNode2;
			for(int i=0;i<rvectSize-1;i++){
				mNode1 = (MibNode)rootNodes.elementAt(i);
				mNode2 = (MibNode)rootNodes.elementAt(i+1); 
				cNode = mNode1.getCommonAncestorWith(mNode2);
				if(cNode == null){
					return rootNodes;
				}else{
					if(!rvect.contains(cNode)){
						rvect.addElement(cNode);
					}
				}
			}

		}
		return rvect;
	}

	/**
	 * Returns the root nodes in the module. The returned MibNode
	 * may contain it does not necessarily have to be the MIB Module Identity.
	 * @return the vector of root nodes in the module. This can be an empty
	 * vector if there is no root node.
	 */
	public Vector getRootNodes(){
		ResultSet rs = null;
		Vector vect = null;
		String temString="";
		String otherRoot="";
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		try{
			if(performanceLog){
				startTime =System.currentTimeMillis();
			}
			if(debugLog){
				MibOperations.debugLogging("getRootNodes()","MibModule",SnmpUtils.getString("MibModule")+" : "+getName());
			}	
			
			// Starts empty, so a module with no MODULETABLE row, or a failed query, yields an
			// empty vector rather than null.
			vect = new Vector();
			JdbcMibNode temMibNode = null;
			try{
				queryString = "SELECT OTHERROOTNODES FROM MODULETABLE WHERE MODULENAME ='"+escapeQuotes(moduleName)+"'";
				rs = jMibOps.executeQuery(queryString);
				if(rs.next()){
					vect = new Vector();
					// OTHERROOTNODES holds node names separated by '|' or spaces; each name is
					// resolved in this module through getAugmentNode.
					StringTokenizer st = new StringTokenizer(rs.getString("OTHERROOTNODES"),"| ");
					while(st.hasMoreTokens()){
						String otherNode = st.nextToken();
						if(!otherNode.equals("null")){
							temMibNode = (JdbcMibNode)new JdbcMibNode().getAugmentNode(moduleName,otherNode,jMibOps);
							// Nodes found this way are tagged with this module's name before being
							// collected.
							if(temMibNode !=null){
								temMibNode.setMibModuleName(moduleName);
								vect.addElement(temMibNode);
							}
						}else{
							// a "null" entry ends the list; the nodes read so far are returned as they are
							return vect;
						}
					}

				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			Vector retVector = new Vector();
			int size = vect.size();
			String[] fullOIDS = new String[size];
			String temOIDStr= "";
			for(int i=0;i<size;i++){
				fullOIDS[i] = ((MibNode)vect.elementAt(i)).getNumberedOIDString(); 
			}
			// Pruning works on a clone so that indexes into vect and fullOIDS stay aligned while
			// elements are removed.
			retVector= (Vector)vect.clone();
			// Drops every node whose numbered OID lies below another node's, so only the
			// topmost of nested roots remain. Example: of ".1.3.6.1.4.1.9" and ".1.3.6.1.4.1.9.1",
			// only the first stays. Two equal strings take the else branch, which removes the
			// earlier of the two.
			for(int j=0;j<size-1;j++){
				for(int k=j+1;k<vect.size();k++){
					if(fullOIDS[j].length() < fullOIDS[k].length()){
						if(fullOIDS[k].startsWith(fullOIDS[j]+".")){
							retVector.removeElement(((MibNode)vect.elementAt(k)));
						}
					}else{
						if(fullOIDS[j].equals(fullOIDS[k]) || fullOIDS[j].startsWith(fullOIDS[k]+".")){
							retVector.removeElement(((MibNode)vect.elementAt(j)));
						}
					}

				}	
			}
			if(performanceLog){
				MibOperations.performanceLogging("getRootNodes()","MibModule",System.currentTimeMillis()-startTime);
			}
			if(debugLog){		
				String debugString=null;
				if(retVector !=null){
					debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("root Node")+" : "+retVector;
				}
				MibOperations.debugLogging("getRootNodes()","MibModule",debugString);
			}	
			return getRootNodeVect(retVector);
		}finally{
	    jMibOps.closeResultSetAndStatement(rs);
    }

	}

	/**
	 * Returns a SnmpOID representing the specified string.
	 * The string 'value' can contain the name of the object followed by
	 * the instance as well.
	 * @param value The string representation of the object identifer to be
	 * converted to SnmpOID
	 * @return SnmpOID object.
	 */
	public SnmpOID getSnmpOID(String value){
		if((value == null) || value.equals("")){
			return null;
		}
		// An all-numeric value is passed to SnmpOID unchanged, without the mib-2 prefixing that
		// getMibNode(String) applies to digit-led strings. A value containing any name is resolved
		// through getMibNode and rebuilt as the node's numbered OID plus the trailing instance
		// found by getInstance. The result is null when the node is not found.
		StringTokenizer st = new StringTokenizer(value,".");
		String nodeStr ="";
		String tempString="";
		boolean isModObjectID =false;
		String oid ="";
		while(st.hasMoreTokens()){
			try{
				long l = Long.parseLong(st.nextToken());
			}catch(NumberFormatException nne){
				isModObjectID =true;
			}
		}
		if(!isModObjectID){
			return new SnmpOID(value);
		}else{
			MibNode mNode = getMibNode(value);
			if(mNode != null){
				long longVal=0;
				int arr[];
				int num =0;
				oid =mNode.getNumberedOIDString();
				st = new StringTokenizer(oid,".");
				arr = new int[st.countTokens()];
				while(st.hasMoreTokens()){
					try{
						longVal = Long.parseLong(st.nextToken());
						// Each arc must fit an unsigned 32-bit sub-identifier. Anything above
						// 4294967295 is logged and makes the whole result null, and so does a
						// non-numeric arc.
						if(longVal > 4294967295L){
							MibOperations.printLogMessage(SnmpUtils.getString("subID value should be less than 4294967295:")+" "+value,2);
							return null;
						}
						// Values above Integer.MAX_VALUE wrap to negative ints: 4294967295 becomes
						// -1 and 3000000000 becomes -1294967296.
						int temInt = (int)(longVal & 0xFFFFFFFFL);
						arr[num++] = temInt;
					}catch(NumberFormatException nme){
						MibOperations.printLogMessage(SnmpUtils.getString("Invalid OID format:")+" "+value,2);
						return null;
					}
				}
				String instanceStr = getInstance(value,oid);
				oid =  oid + instanceStr; 
				return new SnmpOID(oid);
			}else{	
				return null;
			}
		}
	}

	/**
	 * Strips trailing arcs one at a time until the remaining prefix is a node in this module or
	 * the standard set, and returns the stripped arcs with their leading dots. Example:
	 * ".1.2.3.4", where ".1.2" is a node, gives ".3.4". The first arc is never stripped, and null
	 * is returned when no prefix matches.
	 */
	String getinstance(String str){
		StringTokenizer st = new StringTokenizer(str,".");
		int tokenCount = st.countTokens();
		String finalStr =new String();
		int dotPos =0;
		finalStr = str;
		String instance="";
		for(int i=tokenCount-1;i>0;i--){
			dotPos = finalStr.lastIndexOf(".");
			String temStr = finalStr.substring(dotPos+1,finalStr.length());
			instance = "."+temStr+instance;
			finalStr= finalStr.substring(0,dotPos);
			MibNode mNode = getMibnode(finalStr);
			if(mNode != null){
				return instance;
			}
		}
		return null;
	}
	
	/**
	 * finds the nearest of the node of the oid.
	 */
	MibNode getnearestnode(SnmpOID oid){
		if(oid ==null){
			return null;
		}
		// Tries the full OID first, then drops one arc at a time. Each prefix is checked in this
		// module and then in each dependent module, and the first hit is returned. Example: for
		// ".1.3.6.1.2.1.1.1.0.7" the prefixes tried are ".1.3.6.1.2.1.1.1.0", then
		// ".1.3.6.1.2.1.1.1", and so on. For a dotted string, recursion ends with null once fIndex
		// is 1 or less, that is when a single arc such as ".1" is left.
		MibNode mNode = getMibnode(oid.toString());
		if(mNode ==null){
			String suboid =null;
			String resdts="";
			String oidStr=oid.toString();
			int fIndex = oidStr.lastIndexOf(".");
			if(fIndex > 1){
				suboid = oidStr.substring(0,fIndex);
				mNode = getMibnode(suboid);
				if(mNode ==null){
					Vector dependentFileNames = jMibOps.getDependentFileNames(moduleName);
					for(int i=0;i<dependentFileNames.size();i++){
						String fileName =(String)dependentFileNames.elementAt(i);
						JdbcMibModule jmm = new JdbcMibModule(fileName,jMibOps);
						mNode = jmm.getMibnode(suboid);
						if(mNode != null){
							return mNode;
						}
					}
				}else{
					return mNode;
				}
				return getnearestnode(new SnmpOID(suboid));
			}
		}else{
			return mNode;
		}
		return null;
	}

	/**
	 * Returns the nearest MibNode to the ID specified.
	 */
	public MibNode getNearestNode(int id[]){
		return getnearestnode(new SnmpOID(id));
	}

	/**
	 * Looks only at the first character. Every caller checks for null and the empty string first,
	 * because charAt(0) on "" throws.
	 */
	boolean isDigit(String num){
		char temChar = num.charAt(0);
		return Character.isDigit(temChar);
	}

	/**
	 * Returns the <i>Module Name</i> of this mib module.
	 * @return the <i>Module Name</i> of this mib module
	 * as a String.
	 */
	public String toString(){
		return moduleName;
	}
	/**
	 * This method resolves the SnmpOID to the textual form.
	 * @param oid the OID to be translated.
	 * @return textual form of the OID.
	 */
	public String translateToNames(String oid){
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		if(performanceLog){
			startTime =System.currentTimeMillis();
		}
		if(debugLog){
			MibOperations.debugLogging("translateToNames(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("input oid")+" : "+oid);
		}
		String temOidStr=null;
		String node="";
		String nodeName=null;
		String instance="";
		if((oid != null) && !oid.equals("")){
			// Same mib-2 prefixing as getMibNode(String), so a bare "1.1.0" is read under
			// 1.3.6.1.2.1.
			if(!oid.startsWith(".")){
				if(!oid.startsWith("1.3.6.1.2.1")){
					if(isDigit(oid)){
						oid = new String(".1.3.6.1.2.1."+oid);
					}
				}
			}
			// The resolved node's numbered OID is split from the instance. The node part is then
			// walked from its full length down to one arc, and the name of each prefix is
			// prepended. Example: node ".1.3" becomes "." plus the name of ".1", then "." plus the
			// name of ".1.3", followed by the instance.
			MibNode mNode = getMibNode(oid);
			temOidStr=null;
			if(mNode != null){
				String nodeStr = mNode.getNumberedOIDString();
				instance = getInstance(oid,nodeStr);
				oid = nodeStr;
				StringTokenizer st = new StringTokenizer(oid,".");
				int cTokens = st.countTokens();
				for(int i=0;i<cTokens;i++){
					// Names are looked up in this module's NODETABLE, then in jMibOps.stdNode,
					// then through getNodeName once per dependent module name, stopping at the
					// first hit.
					nodeName = getNodeName(moduleName,oid);
					if(nodeName == null){
						nodeName = (String)jMibOps.stdNode.get(oid);
						if(nodeName == null){
							Vector depVector = jMibOps.getDependentFileNames(moduleName);
							for(int j=0;j<depVector.size();j++){
								String dependentModule = (String)depVector.elementAt(j);
								nodeName = getNodeName(dependentModule,oid);
								if(nodeName != null){
									break;	
								}
							}
						}
					}
					node = "."+nodeName+node;
					int indexPos = oid.lastIndexOf(".");
					oid = oid.substring(0,indexPos);
				}
				temOidStr=node+instance;
			}
		}
		if(performanceLog){
			MibOperations.performanceLogging("translateToNames(String)","MibModule",System.currentTimeMillis()-startTime);
		}
		if(debugLog){		
			String debugString=null;
			if(name !=null){
				debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("translateToNames")+" : "+name;
			}
			MibOperations.debugLogging("translateToNames(String)","MibModule",debugString);
		}	
		return temOidStr;
	}

	/**
	 * This method resolves the SnmpOID to the numbered OID  form.
	 * @param oid the OID to be translated.
	 * @return numbered form of the OID.
	 */
	public  String translateToNumbers(String oid){
		boolean performanceLog =MibOperations.isPerformanceLog(1);
		boolean debugLog =MibOperations.isDebugLog(1);
		long startTime =0;
		if(performanceLog){
			startTime =System.currentTimeMillis();
		}
		if(debugLog){
			MibOperations.debugLogging("translateToNumbers(String)","MibModule",SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("input oid")+" : "+oid);
		}
		String temOidStr="";
		String instance="";
		String numberedOid =null;
		if(oid != null && !oid.equals("")){
			if(!oid.startsWith(".")){
				if(!oid.startsWith("1.3.6.1.2.1")){
					if(isDigit(oid)){
						oid = new String(".1.3.6.1.2.1."+oid);
					}
				}
			}
			// The result is the node's numbered OID with the instance re-attached, so a name
			// followed by ".0" becomes the node's numbers followed by ".0". The result is null
			// when the node is unknown.
			MibNode tem = getMibNode(oid);
			if(tem != null){
				numberedOid = tem.getNumberedOIDString();
				instance = getInstance(oid,numberedOid);
				numberedOid = numberedOid+instance;
				return numberedOid;
			}
		}
		if(performanceLog){
			MibOperations.performanceLogging("translateToNumbers(String)","MibModule",System.currentTimeMillis()-startTime);
		}
		if(debugLog){		
			String debugString=null;
			if(numberedOid !=null){
				debugString =SnmpUtils.getString("MibModule")+" : "+getName()+" "+SnmpUtils.getString("Numbered oid")+" : "+numberedOid;
			}
			MibOperations.debugLogging("translateToNumbers(String)","MibModule",debugString);
		}	
		return numberedOid;
	}

	// Doubles single quotes so a value can be embedded in an SQL string literal.
	private static String escapeQuotes(String value){
		// Example: a'b becomes a''b. A null value stays null, and once it is concatenated into a
		// query it appears as the text null.
		if(value == null){
			return null;
		}
		return value.replace("'","''");
	}

}
