/*
 * Answers the questions callers ask about one MIB node by running SQL through a shared
 * JdbcMibOperations object. It does not keep parsed data in memory. Each node holds its module
 * name, node name, dotted OID and a short macro-type code. Most getters build a SELECT against a
 * per-module table prefix plus a fixed suffix (NODETABLE, OBJECTTYPETABLE, ACMCTABLE, OGNGNTTABLE,
 * DEPENDANCYTABLE, SEQTABLE, TCTABLE, UNITTABLE). The query is keyed by OID or node name, and its
 * result sets are closed in finally blocks. Navigation methods build new nodes from the rows they
 * find, and some fall back to the standard-node maps on jMibOps. getChildList stores its sorted
 * results in the shared jMibOps.cache.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the node's identity plus a few lazily filled values. Every table name used in a query is
 * tableName followed by a fixed suffix, so all lookups stay inside the tables of the module fixed
 * at construction.
 */
class JdbcMibNode extends MibNode implements  Serializable,MIBConstants 
   {
	/**
	 * Leaves every field at its default, so jMibOps is null and tableName is empty. Any method
	 * that calls jMibOps needs that field set before use.
	 */
	JdbcMibNode()
	{
		
	}  	
	
	/**
	 * Module the node was built for. Child, parent and augment nodes created here usually inherit
	 * it.
	 */
	String moduleName=null;
	String nodeName=null;
	/**
	 * Short code that selects which table a getter reads. Codes tested in this class are OTR, OTT,
	 * OT, AC, MC, OG, NT, NG, MODIDTY and OID; nodes built from the standard-node maps get OID.
	 */
	String macroType=null;
	String oid=null;
	String isImportedNode=null;
	String reference=null;
	String description=null;
	/**
	 * Lazy cache for getDefval. Null means not yet read. After a read it holds the stored text,
	 * where the literal string "null" means no default. setDefval can preset it, and then no query
	 * runs.
	 */
	String defval=null;
        /**
         * Overwritten by each query method with the statement it is about to run, so it only ever
         * reflects the most recent query on this node.
         */
        String queryString=null;
        /**
         * Cache key that getChildList sets to the module name followed by the node name. For
         * example, module "IF-MIB" and node "ifTable" give "IF-MIBifTable".
         */
        String keyName="";
        /**
         * Table prefix for this node's module, looked up once in the constructor and prepended to
         * every table suffix.
         */
        String tableName="";
        int subID=0;
	Vector childVector=null;
	/**
	 * Shared operations object. It supplies executeQuery, result-set closing, the lookup maps
	 * (accessTable, macroTable, stdNode, stdNodeOID) and the child-list cache.
	 */
	JdbcMibOperations jMibOps=null;
	/**
	 * The macro type must be non-null because it is trimmed. Rows whose MACROTYPE column is SQL
	 * NULL would throw a NullPointerException here.
	 */
	JdbcMibNode(String moduleName,String nodeName,String oid,String macroType,JdbcMibOperations jMibOps)
	{
		
		this.nodeName=nodeName;			
		this.moduleName=moduleName;
		this.oid=oid;
		// Trimming lets the equals checks against codes such as "OTR" match even when the stored
		// column carries padding.
		this.macroType=macroType.trim();
		this.jMibOps=jMibOps;
                // Computed only here. Later changes to moduleName through setMibModuleName do not
                // move queries to another module's tables.
                tableName=this.jMibOps.getTableName(this.moduleName);		
	}
        /**
         * Turns the ACCSS text into a numeric access code through accessTable. The result is 0
         * when there is no row, the column holds "null", or the text is not a key in the table.
         */
        public int getAccess()
        {
	    // printAccess runs its own query, so each getAccess call costs one database round trip.
	    String access=printAccess();
	    
	    // The containsKey check avoids unboxing a missing entry, which would throw a
	    // NullPointerException.
	    if(access!=null && jMibOps.accessTable.containsKey(access))
		return ((Integer)jMibOps.accessTable.get(access)).intValue();
	    return 0;
	}
        /**
         * Returns an empty Vector for any macro type other than AC. For an AC node it returns a
         * Vector with one JdbcAgentCapabilitiesModule if ACMTABLE has a row whose ACMNAME equals
         * this node's name, and an empty Vector otherwise.
         */
        public java.util.Vector getAgentCapabilities()
        {
	    ResultSet resultSet=null;
	    try
	    {
	    	// Both logging flags are read once at entry, so the start time and the closing log
	    	// lines agree even if logging is switched during the call.
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	// Stays 0 when performance logging is off, and the elapsed-time line is then skipped
	    	// as well.
	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getAgentCapabilities()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
            Vector returnValue=new Vector();
	    // The capability row is matched by name, not by OID.
	    if(macroType.equals("AC"))
            {
	    	String str="SELECT * FROM "+tableName+"ACMTABLE WHERE ACMNAME='"+nodeName+"'";
		try 
		{
		        resultSet=jMibOps.executeQuery(str);
		    	// Only existence is checked. Building the module object is left to
		    	// JdbcAgentCapabilitiesModule.
		    	if(resultSet.next())
		        returnValue.addElement(new JdbcAgentCapabilitiesModule(moduleName,nodeName,jMibOps));
		} 
		catch (SQLException sqe) 
		{
			sqe.printStackTrace();
		}
	    }
	    
	    // The elapsed time covers the query and any object construction, but not the result-set
	    // closing done in the finally block.
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getAgentCapabilities()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getAgentCapabilities()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Agent capabilities") +" : "+returnValue);		
            return returnValue;
	    }
	    finally
            {
                 // Runs after the return value is computed, so the result set is released even
                 // when the method returns early from inside the try.
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	     
	   
	}
	/**
	 * Resolves a node name to a node by trying, in order, this module's NODETABLE, the stdNodeOID
	 * map, and then the node table of a module named in the dependency table whose IMPORTEDNODES
	 * mentions the name. It returns null when none match, and SQL errors are swallowed silently.
	 */
	MibNode getAugmentNode(String modName,String otrName,JdbcMibOperations jMibOps)
	{
	    ResultSet resultSet=null;	
	    MibNode agmtNode=null;
	    try
			{	
                // modName, not this node's module, picks the table prefix, so the lookup can start
                // in any module.
                resultSet = jMibOps.executeQuery("SELECT OID,MACROTYPE FROM "+jMibOps.getTableName(modName)+"NODETABLE WHERE NODENAME='"+otrName+"'");
                if(resultSet.next())
                {
                    agmtNode=new JdbcMibNode(modName,otrName,resultSet.getString("OID"),resultSet.getString("MACROTYPE"),jMibOps);
                }
                else
                {
                    // Standard nodes found here get the macro type OID and keep the caller's
                    // module name.
                    if(jMibOps.stdNodeOID.containsKey(otrName))
                        agmtNode = new JdbcMibNode(modName,otrName,(String)jMibOps.stdNodeOID.get(otrName),"OID",jMibOps);
                    else
                    {
                        // This LIKE pattern has no bar delimiters, so it matches the name anywhere
                        // inside the IMPORTEDNODES text. getImportedModuleName matches the whole
                        // entry "|name|" instead.
                        resultSet = jMibOps.executeQuery("SELECT DEPENDANTMODULENAME FROM "+jMibOps.getTableName(modName)+"DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%"+otrName+"%'");
                        if(resultSet.next())
                        {
                            // From here on modName names the module taken from the dependency row,
                            // so the returned node belongs to that module.
                            modName = resultSet.getString("DEPENDANTMODULENAME");
                            // The earlier result set is replaced by this one, and only the result
                            // set held at the end reaches the finally block.
                            resultSet = jMibOps.executeQuery("SELECT OID,MACROTYPE FROM "+jMibOps.getTableName(modName)+"NODETABLE WHERE NODENAME='"+otrName+"'");
                            if(resultSet.next())
                                agmtNode=new JdbcMibNode(modName,otrName,resultSet.getString("OID"),resultSet.getString("MACROTYPE"),jMibOps);
                        }    
                    }
                 }    
            }    
             catch(SQLException sqe)
             {
             }
             finally
             {
                jMibOps.closeResultSetAndStatement(resultSet);
             }
                // Returned after the finally block, so callers get null whenever an SQLException
                // interrupted the lookup.
                return agmtNode;
             }
	    
  /**
   * Only OTR nodes can return a result. It reads DEFVAL, which for rows holds a bracketed list
   * ending in a flag. When the flag is 2, the first entry names the augmented row, and the method
   * builds that row's node with macro type OTR.
   */
  public MibNode getAugments()
  {
	    ResultSet resultSet=null;
            ResultSet resultSet1=null;
            ResultSet resultSet2=null;
	    JdbcMibNode augNode=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getAugments()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            Vector indList = new Vector();
	    // Other macro types skip every query and return null.
	    if(macroType.equals("OTR"))
            {
		// The augments clause is kept in the DEFVAL column of OBJECTTYPETABLE, the same column
		// getIndexNames and getIsAugmented parse.
		queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		try 
		{
		        resultSet=jMibOps.executeQuery(queryString);
		    	if(resultSet.next())
                {
                    String indStr = resultSet.getString("DEFVAL");
                    // Splitting on '[', ',' and ']' turns "[ifEntry,2]" into the tokens "ifEntry"
                    // and "2". The first token is the row name and the second is the flag.
                    StringTokenizer st = new StringTokenizer(indStr,"[,]");
                    int i=0;
	            while(st.hasMoreTokens())
                    {
                        indList.addElement(st.nextToken());
                    }
                    // The flag check that follows reads the second token, so DEFVAL must yield at
                    // least two tokens. A shorter value throws ArrayIndexOutOfBoundsException,
                    // which the SQLException handler does not catch.
                    String indName=null;
                    StringBuffer sbuf=null;
                    // a flag of 2 marks an AUGMENTS clause
                    if(((String)(indList.elementAt(1))).trim().equals("2")) 
                    {
	                // The name is taken untrimmed. With "[a, 2]" the flag token " 2" is trimmed
	                // for the test, but the name "a" has no spaces to lose.
	                indName=(String)indList.elementAt(0);
                        // Asks this module's dependency table which module supplies the augmented
                        // row. The bars make the match cover a whole entry in the IMPORTEDNODES
                        // list.
                        sbuf = new StringBuffer("SELECT DEPENDANTMODULENAME FROM "+tableName+"DEPENDANCYTABLE WHERE ");
                        sbuf.append("IMPORTEDNODES LIKE '%|").append(indName).append("|%'");
                        String indModName=null;
	                resultSet1=jMibOps.executeQuery(sbuf.toString());
		        // Only the first matching row is used if several modules list the name.
		        if(resultSet1.next())
                        {
                            indModName=resultSet1.getString("DEPENDANTMODULENAME");
                        }
                        // A null module name means the augmented row is defined locally, so the
                        // else branch searches this module's own node table.
                        if(indModName!=null)
                        {
                            // The node table is chosen by the supplying module's prefix, and the
                            // new node carries that module's name.
                            resultSet2=jMibOps.executeQuery("SELECT OID FROM "+jMibOps.getTableName(indModName)+"NODETABLE WHERE NODENAME='"+indName+"'");
			    if(resultSet2.next())
			    {
                         	augNode=new JdbcMibNode(indModName,indName,resultSet2.getString("OID"),"OTR",jMibOps);
			    }  
	                 }
                         else
                         {
                            // Reuses resultSet. The DEFVAL result set it held is replaced, so only
                            // this one is closed at the end.
                            resultSet=jMibOps.executeQuery("SELECT OID FROM "+tableName+"NODETABLE WHERE NODENAME='"+indName+"'");
			    if(resultSet.next())
			    {
                        	augNode=new JdbcMibNode(moduleName,indName,resultSet.getString("OID"),"OTR",jMibOps);
			    }  
                         }	

                    }
                }
                } catch (SQLException sqe) {
		}              
	
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getAugments()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getAugments()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Augments") +" : "+augNode);	
            return augNode;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
         	 jMibOps.closeResultSetAndStatement(resultSet1);
		 jMibOps.closeResultSetAndStatement(resultSet2);
	    }
	}
	
	/**
	 * Builds the child OID by appending the sub-id, for example "1.3.6.1.2.1.2" with index 2 gives
	 * "1.3.6.1.2.1.2.2". It then looks for that exact OID in this module's node table and returns
	 * null when nothing matches, with no standard-node fallback.
	 */
	public MibNode getChild(int index)
	{
	    ResultSet resultSet=null;
	    JdbcMibNode childNode=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getChild(int)","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
           	
	    	try
		{
		      	    
		    // index is used as a signed int, so a negative index produces an OID such as "…-1"
		    // that is unlikely to match a stored row.
		    String childOid=oid+"."+(new Integer(index).toString());
		    queryString="SELECT NODENAME , MACROTYPE FROM "+tableName+"NODETABLE WHERE OID='"+childOid+"'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next())
		    {
                        childNode=new JdbcMibNode(moduleName,
                                resultSet.getString("NODENAME"),
                                childOid,
                                resultSet.getString("MACROTYPE"),
                                jMibOps);
		    }
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
                if(flushLogging)
	    	 MibOperations.performanceLogging("getChild(int)","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getChild(int)","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("child") +" : "+childNode);	
            	return childNode;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	   
	}
  /**
   * Returns the direct children of this node sorted by last sub-id. The result comes from the
   * shared cache when present; otherwise it is read from this module's node table, or from the
   * standard-node map when the table has none.
   */
  public java.util.Vector getChildList()
	{
        ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getChildList()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            // Module plus node name identify the list in the cache, so two nodes with the same
            // name in the same module would share one cache entry.
            keyName=moduleName+nodeName;
            Vector returnValue = new Vector();    
	    // The cached Vector itself is returned rather than a copy, so changes a caller makes to it
	    // show up in later calls for any node with the same key.
	    if(jMibOps.cache.containsKey(keyName)){
                returnValue=(Vector)jMibOps.cache.get(keyName);
                    }
	    else {    
	    	try
		    {
		    queryString="SELECT *  FROM "+tableName+"NODETABLE WHERE OID LIKE  '"+oid+".%'" ;
		    resultSet=jMibOps.executeQuery(queryString);
		    StringTokenizer st=new StringTokenizer(oid,".");
		    String childOid=null;
		    int parentCount=st.countTokens();
		    int currentIdLevel=0;
		    String parentOid="";
		    StringTokenizer st1=null;
		    while(resultSet.next()){
		    	childOid=resultSet.getString("OID");
		    // only direct children, one level below this node
		    st1 = new StringTokenizer(childOid,".");
		    if(st1.countTokens() == parentCount + 1){
                        returnValue.addElement(new JdbcMibNode(moduleName,
                             resultSet.getString("NODENAME"),
                                childOid,resultSet.getString("MACROTYPE"),
                                jMibOps));
			}

		}


		// Falls back to the standard-node map only when the module's own table had no children at
		// this OID.
		if(returnValue.isEmpty()){
			//get the node which is in stdNode
			 returnValue=getStdNode(returnValue);
			 // Drops standard nodes with no children of their own. Each check recurses into
			 // getChildList and can fill cache entries for those nodes as well.
			 for(int i=0;i<returnValue.size();i++)
			 {
				MibNode m=(MibNode)returnValue.elementAt(i);
				// An empty child list means the standard node has nothing under it in this module,
				// so it is removed from the result.
				if(m.getChildList().size()==0)
				{
					returnValue.removeElement(m);
					i=0;
				}
			}
				
		}
		    }
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		// sort needs at least two elements to do anything, so single-element lists skip it.
		if(returnValue.size() > 1)
			returnValue=sort(returnValue);
		// Empty results are not cached, so a node without children is queried again on every call.
		if(returnValue.size() > 0)
			jMibOps.cache.put(keyName,returnValue);
		
	    }
       
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getChildList()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getChildList()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("child list") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
        }
  
  /**
   * Finds the deepest node whose OID is a shared prefix of this node's OID and the other node's
   * numbered OID. For example, "1.3.6.1.2.1" and "1.3.6.1.4.1" share [1, 3, 6, 1]. The node is
   * then looked up through a new JdbcMibModule for this node's module.
   */
  public MibNode getCommonAncestorWith(MibNode node)
{
		Vector commonOid=new Vector();
		String oid1=oid;
		// The numbered form starts with a dot, and StringTokenizer skips that leading delimiter,
		// so both OIDs tokenize alike.
		String oid2=node.getNumberedOIDString();
		StringTokenizer st1=new StringTokenizer(oid1,".");
		StringTokenizer st2=new StringTokenizer(oid2,".");
		int tokenCount1=st1.countTokens();
		int tokenCount2=st2.countTokens();
		int loopCount=0;
		String commonNode=null;
		if (tokenCount1 < tokenCount2)
		loopCount=tokenCount1;
		else
		loopCount=tokenCount2;
		String node1=null;
		// Stops at the first differing sub-id, so tokens that happen to match after a difference
		// are never added.
		for(int i=0;i < loopCount;i++){
			commonNode=st1.nextToken();
			if (commonNode.equals(st2.nextToken()))
			commonOid.addElement(commonNode);
			else
			break;
		}
	// When even the first sub-ids differ, an empty vector is passed, and the result depends on how
	// JdbcMibModule resolves it.
	JdbcMibModule jMibMod=new JdbcMibModule(moduleName,jMibOps);
	return(jMibMod.getMibNode(commonOid));
}
	/**
	 * Contact info exists only for MODIDTY nodes; all others return null.
	 */
	public String getContactinfo()
	{
	    if(macroType.equals("MODIDTY"))
	    {
           return new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString()).getContactInfo();
	    }    
	    return null;
	}
	/**
	 * Returns the default value with a bare node name turned into its numbered OID when this
	 * node's module can resolve it. Empty values, values starting with ".", and names the module
	 * cannot resolve are returned unchanged.
	 */
	String getDefOIDStr()
        {
             String defVal=getDefval();
	     // A leading dot marks a value that is already numeric in dotted form, so it skips the
	     // lookup.
	     if(!defVal.equals("") && !defVal.startsWith("."))
	     {
		  MibModule dfMib=jMibOps.getMibModule(moduleName);
		  if(dfMib!=null)
		  {  
			MibNode dfNode=dfMib.getMibNode(defVal);
		  	defVal=(dfNode==null)?defVal:dfNode.getNumberedOIDString();
		  }
	      }
	     return defVal;
	}  
	/**
	 * Reads DEFVAL once and caches it in the defval field. The literal "null" becomes "", and a
	 * value wrapped in double quotes has the quotes removed. For example, the stored text "\"up\""
	 * is returned as "up".
	 */
	public String getDefval()
        {
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getDefval()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue="";	    
            // When no row is found, defval stays null, so the next call queries again.
            if(defval==null)
            {	    
			    queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		    		try 
                
                	{
		        		resultSet=jMibOps.executeQuery(queryString);
		    			if(resultSet.next())
		    			{
                    		// The raw column text is cached before any changes, so even "null" is
                    		// remembered and suppresses later queries.
                    		defval=resultSet.getString("DEFVAL");
							// getString returning SQL NULL would throw here, so DEFVAL is expected
							// to hold the text "null" rather than no value.
							if(!defval.equals("null"))
							{
	                            // The same two character substitutions are applied in
	                            // getDescription and printDescription, and the substituted text
	                            // replaces the cached value.
	                            defval=(defval.replace((char)150,'#')).replace((char)200,'\'');
	                            returnValue=defval;
							}
						}		
				
                }
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		}
		else
        	returnValue= defval.equals("null")?"":defval;

        // Runs on both the first and later calls. The stripped text is written back, so a value
        // quoted twice loses one pair of quotes per call.
        if(defval!=null)
		{
			// A one-character value of just a quote mark passes both tests, and substring(1,0)
			// would then throw StringIndexOutOfBoundsException.
			if(defval.startsWith("\"") && defval.endsWith("\""))
			{
				defval=defval.substring(1,defval.length()-1);
				returnValue=defval;
			}
	    }
		

	    if(flushLogging)
	    	 MibOperations.performanceLogging("getDefval()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getDefval()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Defval") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }

            
        }
        /**
         * MODIDTY nodes get their description from JdbcModuleIdentity. Other macro types read
         * DESCR from a table chosen by type, and the method returns "" when there is no row or the
         * column holds "null".
         */
        public String getDescription()
	{
	    
            ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getDescription()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

           String returnValue="";
	    // Each call builds a new JdbcModuleIdentity, so nothing is shared between calls.
	    if(macroType.equals("MODIDTY")) 
		   
            returnValue=new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString()).getDescription();
	    else
	    {
	    	try
		    {
		    // AC and MC read ACMCTABLE; OG, NT and NG read OGNGNTTABLE; every other type,
		    // including OTR, OTT and OT, reads OBJECTTYPETABLE.
		    String tabName="OBJECTTYPETABLE";
		    if(macroType.equals("AC")||macroType.equals("MC"))
			tabName="ACMCTABLE";
		    if(macroType.equals("OG")||macroType.equals("NT")||macroType.equals("NG"))
			tabName="OGNGNTTABLE";
		    queryString="SELECT DESCR FROM "+tableName+tabName+" WHERE OID='"+oid+"'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next())
                    {
                        String desc=resultSet.getString("DESCR");
					// The stored marker "null" means no description, and it maps to the empty
					// string rather than null.
					if(!desc.equals("null"))
					{
	                   returnValue=((desc.replace((char)150,'#')).replace((char)200,'\''));
					}
			
                    }
		
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getDescription()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getDescription()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Description") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }

    }
	/**
	 * Returns the index entry that follows the IMPLIED keyword in DEFVAL, or null when there is
	 * none. For example, "[a,IMPLIED b,1]" tokenizes to a, IMPLIED, b, 1, and the method returns
	 * "b".
	 */
	public String getImpliedNode()
	{
		ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getImpliedNode()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
                String returnValue=null;    	
		try
		    {
		    queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next())
		    {
                        String impliedNode=resultSet.getString("DEFVAL");
			// The substring test is a cheap pre-check before tokenizing.
			if(impliedNode.indexOf("IMPLIED")!=-1)
			{
			    // Spaces are delimiters here, so "IMPLIED b" splits into two tokens.
			    StringTokenizer st=new StringTokenizer(impliedNode,"[ ],");
			    int tokenCount=st.countTokens();
			    // Stopping one short of the token count guarantees that a token still follows
			    // whenever IMPLIED is matched. In the four-token example, the loop reads at most
			    // three tokens.
			    for(int i=0;i < (tokenCount - 1);i++)
			    {
				if(st.nextToken().equals("IMPLIED"))
				{
				    // Consumes the next token, which is the implied index name, and then leaves
				    // the loop.
				    returnValue=st.nextToken();
				    break;
				}
			    }
			}
		    }
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getImpliedNode()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getImpliedNode()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Implied node") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
		
	}
	/**
	 * Returns the module named in the first dependency row whose IMPORTEDNODES contains this
	 * node's name, or null when the node is not imported. SQL errors are swallowed without output.
	 */
	public String getImportedModuleName()
	{
		ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getImportedModuleName()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

                String returnValue=null;	    
		try
		    {
		    // The bars make the match cover whole entries. With "|ifIndex|ifDescr|", the name
		    // ifDescr matches but ifDesc does not.
		    queryString="SELECT DEPENDANTMODULENAME  FROM "+tableName+"DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%|"+nodeName+"|%'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next()){

			returnValue= resultSet.getString("DEPENDANTMODULENAME");
		    }
		}
	    	catch(SQLException sqe){}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getImportedModuleName()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getImportedModuleName()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("getImportedModuleName") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }   
	}
/**
 * Only OTR nodes have index names. DEFVAL holds "[names…,F]", where flag 1 lists the index entries
 * and flag 2 names a row whose indexes are reused. An empty list is returned as null.
 */
public java.util.Vector getIndexNames(){
		
                ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getIndexNames()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

           Vector returnValue=null;
           if(macroType.equals("OTR"))
           {
		try
		    {
			queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
			resultSet=jMibOps.executeQuery(queryString);
		
			// The Vector is created only when a row exists, so no row means null is returned.
			if(resultSet.next()){
                     returnValue=new Vector();
			    // A DEFVAL shorter than three characters would make the substring bounds invalid
			    // and throw StringIndexOutOfBoundsException.
			    String indexStr=resultSet.getString("DEFVAL");
                    // For "[ifIndex,1]" the length is 11, so charAt(9) is the flag '1' and
                    // substring(1,8) is "ifIndex".
                    int len = indexStr.length();
			    // the flag before the closing bracket: 1 for INDEX, 2 for AUGMENTS
			    StringTokenizer tok= new StringTokenizer(indexStr.substring(1,len-3),"[, ]");
			    // The flag is read at a fixed offset, so DEFVAL must end with the flag digit
			    // followed by one closing bracket.
			    if(indexStr.charAt(len-2) == '1')
			    {
				while(tok.hasMoreTokens())
                        {
				    String strVal = tok.nextToken();
				    if(!strVal.equals("IMPLIED"))
				    {
					returnValue.addElement(strVal);
				    }		
                        }
	}
			    else if(indexStr.charAt(len-2) == '2')
			    {
				// Falls back to the whole DEFVAL text when no token precedes the flag.
				String remote = indexStr;
				if(tok.hasMoreTokens())
					remote = tok.nextToken();
				// The augmented row's indexes are fetched through getIndexNames on the resolved
				// node, which recurses if that row also augments another.
				MibNode augNode = getAugmentNode(moduleName, remote, jMibOps);
                            if(augNode!=null)
                            returnValue=augNode.getIndexNames();
			    }
			}
			
		}
			catch(SQLException sqe)
			{
				sqe.printStackTrace();
			}
			// Normalises an empty list to null so callers such as isTableColumn can test for null
			// alone.
			if(returnValue!= null && returnValue.size() == 0)
			{
				returnValue=null;
			}
		
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getIndexNames()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getIndexNames()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("The index names") +" : "+returnValue);	
            return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
        
	
	}
	/**
	 * True only for OTR nodes whose DEFVAL has '2' as its next-to-last character, which is the
	 * same flag position getIndexNames reads.
	 */
	public boolean getIsAugmented()
	{
	    	ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getIsAugmented()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
           boolean returnValue=false;
	    	try
		    {

		    if(macroType.equals("OTR"))
		    {
			queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
			resultSet=jMibOps.executeQuery(queryString);
			if(resultSet.next()){
			    String augDefval=resultSet.getString("DEFVAL");
			    // An empty DEFVAL would make charAt(-2) throw StringIndexOutOfBoundsException,
			    // which is not caught here.
			    if(augDefval.charAt(augDefval.length()-2) == '2')
				returnValue=true;
			}
		    }
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getIsAugmented()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getIsAugmented()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("is Augmented") +" : "+returnValue);	
		return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
        
	}
	
        public String getLabel()
	{
		return nodeName;
	}
	public String getLastupdated()
	{
	     if(macroType.equals("MODIDTY"))
             return new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString()).getLastUpdated();
	     return null;
	}
	/**
	 * Maps the stored short code to the text kept in macroTable, returning null for codes that are
	 * not keys there.
	 */
	public String getMacroType()
	{
		return (String)(jMibOps.macroTable.get(macroType));
	}
/**
 * Returns a Vector with one compliance object for MC nodes and an empty Vector for any other type.
 */
public java.util.Vector getModuleCompliance(){
		Vector compliance=new Vector();
		if(macroType.equals("MC"))
			compliance.addElement(new JdbcMibModuleCompliance(this.moduleName,this.nodeName,this.oid,this.jMibOps));
		return compliance;
		
	}

	public String getModuleName()
	{
	    return moduleName;
	}
	/**
	 * Notification names come from JdbcNotificationGroup for NG nodes only; all other types return
	 * null.
	 */
	public String getNotificationsNames()
	{
	    if(macroType.equals("NG"))	
	    return new JdbcNotificationGroup(moduleName,nodeName,oid,getOIDString(),jMibOps).getNotificationNames(); 	
	    return null;
	}
	/**
	 * Rebuilds the OID with a leading dot and each sub-id printed as an unsigned 32-bit value. For
	 * example, "1.3.-1" becomes ".1.3.4294967295", and an empty OID gives "".
	 */
	public String getNumberedOIDString()
	{
        
        
        boolean flushLogging =MibOperations.isPerformanceLog(1);
    	boolean debugLogging =MibOperations.isDebugLog(1);

    	long startTime =0; 
    	if(flushLogging)
		startTime=System.currentTimeMillis();
    	if(debugLogging)
		MibOperations.debugLogging("getNumberedOIDString()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
        
        // Sub-ids are parsed with Long, so text that is not a number throws NumberFormatException.
        StringTokenizer stoid = new StringTokenizer(oid, ".");
        String numOID="";
	// Narrowing to int and masking with 0xffffffffL maps both "-1" and "4294967295" to 4294967295.
	// Values beyond 32 bits keep only their low 32 bits.
	while(stoid.hasMoreTokens())
            {
                // sub-ids are printed as unsigned 32-bit values
                numOID=numOID+"."+(new Long((new Long(stoid.nextToken())).intValue() & 0xffffffffL)).toString();
            }
        
	 if(flushLogging)
	    	 MibOperations.performanceLogging("getNumberedOIDString()","MibNode",(System.currentTimeMillis()- startTime));	
	    if(debugLogging)
	    	 MibOperations.debugLogging("getNumberedOIDString()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("toTagString") +" : "+numOID);	
	       return numOID;
        }
	/**
	 * Returns the sub-ids as ints. Values above the int range come back negative, so
	 * ".1.3.4294967295" gives [1, 3, -1].
	 */
	public int [] getOID()
	{
            int []id;
	    String oidStr=getNumberedOIDString();
	    StringTokenizer st=new StringTokenizer(oidStr,".");
            int pos=0;
            id=new int[st.countTokens()];
	    while(st.hasMoreTokens())
            {
                    // Parsing the unsigned text as Long and then narrowing avoids the
                    // NumberFormatException that Integer parsing would raise for values above
                    // 2147483647.
                    id[pos++]=(new Long(st.nextToken())).intValue();
            }
	    
	    
	    
	    
		return id;
	}
	/**
	 * Splits the text form from getOIDString on dots and spaces and returns the pieces as Strings.
	 */
	public java.util.Vector getOIDVector()
	{
            Vector oids=new Vector();
	    StringTokenizer st;
            st=new StringTokenizer(getOIDString(),". ");
	    while(st.hasMoreTokens())
            {
                    oids.addElement(st.nextToken());    
            }	     
		return oids;
	}
	/**
	 * Returns the raw OID's sub-ids as Integers. A sub-id outside the int range throws
	 * NumberFormatException, unlike the masked conversion in getNumberedOIDString.
	 */
	public java.util.Vector getOIDVectorIds()
	{
            Vector oids=new Vector();
	    StringTokenizer st;
            st=new StringTokenizer(oid,". ");
	    while(st.hasMoreTokens())
            {
                   oids.addElement(new Integer(st.nextToken()));
            }
		return oids;
	}
	/**
	 * Joins the names of the objects in an OG or NT node with commas, or returns null when there
	 * are none.
	 */
	public String getObjectNames()
	{
            String nodeNames=null;
	    Vector v=getObjects();
	    if(v==null||v.isEmpty())
		return null;
            StringTokenizer st;
	    nodeNames="";
	    // Vector.toString gives "[x, y]". Splitting on brackets and commas yields "x" and " y", so
	    // the joined result is "x, y" with the space kept.
	    st=new StringTokenizer(v.toString(),"[,]");
	    while(st.hasMoreElements())
            {
                    nodeNames+=(String)st.nextElement()+",";
            }
	    // Drops the trailing comma added after the last name.
	    nodeNames=nodeNames.substring(0,nodeNames.length()-1);
	    return nodeNames;
	}
	/**
	 * Delegates to JdbcObjectGroup for OG and JdbcNotificationType for NT; every other type
	 * returns null.
	 */
	public java.util.Vector getObjects(){
            JdbcObjectGroup obj=null;
	    JdbcNotificationType notiTyp=null;
		if(macroType.equals("OG"))
		{
		   obj=new JdbcObjectGroup(moduleName,nodeName,oid,getOIDString(),jMibOps);
                   return obj.getObjects();
		}
		if(macroType.equals("NT"))
		{
                    notiTyp=new JdbcNotificationType(moduleName,nodeName,oid,getOIDString(),jMibOps);
		    return notiTyp.getObjects();
		}
		return null;
	}
	public String getOrganization()
	{
		if(macroType.equals("MODIDTY"))
		return new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString()).getOrganization();
		return null;
	}
	/**
	 * Looks up the OID with its last sub-id removed in this module's node table, then in the
	 * standard-node map. It returns null when neither has it. For example, "1.3.6.1.2.1" has the
	 * parent "1.3.6.1.2".
	 */
	public MibNode getParent()
	{
	    ResultSet resultSet=null;
	    JdbcMibNode parent=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getParent()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            	
	    	try
		{
		       	    
		    // The OID must contain a dot. A single sub-id makes lastIndexOf return -1, and
		    // substring then throws StringIndexOutOfBoundsException, which is not caught.
		    String parentOid=this.oid.substring(0,oid.lastIndexOf("."));
		    queryString="SELECT NODENAME,MACROTYPE FROM "+tableName+"NODETABLE WHERE OID='"+parentOid+"'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next())
		    {
                        parent=new JdbcMibNode(moduleName,
                            resultSet.getString("NODENAME"),            
                            parentOid,
                            resultSet.getString("MACROTYPE"),
                            jMibOps);
		    }
                    else 
                    { 
                        // A standard parent keeps this node's module name and gets the macro type
                        // OID.
                        if(jMibOps.stdNode.containsKey(parentOid))
			    {
                            parent=new JdbcMibNode(moduleName,(String)jMibOps.stdNode.get(parentOid),parentOid,"OID",jMibOps);
			    }
                    }
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getParent()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getParent()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Parent") +" : "+parent);	
            	return parent;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	}
	/**
	 * Reads PDTREL from ACMCTABLE whatever the macro type, and returns null when there is no row.
	 */
	public String getProductrelease()
	{
	     ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getProductrelease()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue=null;	    
	    try
	    {
		queryString="SELECT PDTREL FROM "+tableName+"ACMCTABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
		    returnValue= resultSet.getString("PDTREL");		
		}
	    }
	    catch (SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getProductrelease()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getProductrelease()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Product release") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
            
	    
	}
	/**
	 * Returns the REF text from ACMCTABLE for AC and MC nodes, or from OBJECTTYPETABLE otherwise.
	 * It never returns null: a missing row, SQL NULL, and "null" all give "".
	 */
	public String getReference()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getReference()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue="";
	    try
	    {
		if(!macroType.equals("AC") && (!macroType.equals("MC")))
		    queryString="SELECT REF FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		else
		    queryString="SELECT REF FROM "+tableName+"ACMCTABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
                returnValue=resultSet.getString("REF");
		// Covers both a column that is SQL NULL and the stored marker text "null".
		if(returnValue==null || returnValue.equals("null"))
		{
			returnValue="";
		}
		}
	    }
	    catch(SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("getReference()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getReference()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Reference") +" : "+returnValue);	
	    return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
            
	    
	}
	/**
	 * Joins the revision descriptions of a MODIDTY node with ", ". It returns null for other types
	 * and when there are no revision items.
	 */
	public String getRevdescription()
	{
	    String revdescription=null;
	    if(macroType.equals("MODIDTY"))
	    {
			StringBuffer sbuf = new StringBuffer();
		for(Enumeration e=(new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString())).getRevisionItems().elements();e.hasMoreElements();)
		{            
		    sbuf.append((String)e.nextElement()).append(", ");
		}
		// Removes the final ", ". For example, items "A" and "B" build "A, B, " and return "A, B".
		if(sbuf.length() > 0){
		return sbuf.toString().substring(0,sbuf.length() - 2);
	    }
	    }
	    return revdescription;
	}
/**
 * Joins the revision keys of a MODIDTY node with ", ". It returns null for other types and when
 * there are none, and uses the same trimming as getRevdescription.
 */
public String getRevision(){
		String revision=null;
		if(macroType.equals("MODIDTY"))
		{
			StringBuffer sbuf = new StringBuffer();
		for(Enumeration e=(new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString())).getRevisionItems().keys();e.hasMoreElements();)
            {
                sbuf.append((String)e.nextElement()).append(", ");
            }
		if(sbuf.length() > 0){
		return sbuf.toString().substring(0,sbuf.length() - 2);
	    }
        }
		return revision;
		
	}
	/**
	 * Lists the revision descriptions as a Vector. It is null for types other than MODIDTY and
	 * empty when there are no revision items.
	 */
	public java.util.Vector getRevisionDescriptions()
	{
            Vector revDescr=null;
	    if(macroType.equals("MODIDTY"))
	    {
            revDescr=new Vector();	  
	    for(Enumeration e=(new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString())).getRevisionItems().elements();e.hasMoreElements();)
            {
                revDescr.addElement((String)e.nextElement());
            }
	    }
	    return revDescr;
	}
	/**
	 * Lists the revision keys as a Vector. It is null for types other than MODIDTY and empty when
	 * there are no items.
	 */
	public java.util.Vector getRevisions()
	{
	    Vector revisions=null;
	    if(macroType.equals("MODIDTY"))
	    {
		revisions=new Vector();
		for(Enumeration e=(new JdbcModuleIdentity(moduleName,nodeName,jMibOps,oid,getOIDString())).getRevisionItems().keys();e.hasMoreElements();)
            {
                revisions.addElement((String)e.nextElement());
                    }
	    }
		
	    return revisions;
	}
	/**
	 * For OTR nodes, returns the SYNT column of the row's object-type entry; all other types
	 * return null.
	 */
	public String getRowName()
	{
	    ResultSet resultSet=null;
	    
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getRowName()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue=null;	    
	    try
		    {
		    	if(macroType.equals("OTR"))
		{
			    queryString="SELECT SYNT FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
			    resultSet=jMibOps.executeQuery(queryString);
			    if(resultSet.next())
			    {
				returnValue=resultSet.getString("SYNT");
			    }
			
		}
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getRowName()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getRowName()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Row Name") +" : "+returnValue);	
            	return returnValue;   
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
		
	  
	}
	/**
	 * Reads STAT from the table chosen by macro type, using the same AC/MC, OG/NG/NT and default
	 * split as getDescription, and returns null when there is no row.
	 */
	public String getStatus()
	{
	     ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getStatus()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

             String returnValue=null;	    
	    try
		    {
		    	String tName="";
		    	if(macroType.equals("AC")||macroType.equals("MC"))
			tName="ACMCTABLE ";
		    else 
			if(macroType.equals("OG")||macroType.equals("NG")||macroType.equals("NT"))
		    tName="OGNGNTTABLE";
		    else
			tName ="OBJECTTYPETABLE";		
		    queryString="SELECT STAT FROM "+tableName+tName+"  WHERE OID='"+oid+"'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next())
		    {
			   returnValue=resultSet.getString("STAT");
		    }
		
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getStatus()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getStatus()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Status") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	   
	}
      /**
       * Appends to the given Vector the standard nodes exactly one level below this OID, then
       * returns that same Vector. It adds nothing unless this OID is itself a key in stdNode.
       */
      Vector getStdNode(Vector stdNodes)
	{
		// The local name hides the nodeName field and serves only to test whether this OID is a
		// standard node.
		String nodeName=(String)jMibOps.stdNode.get(oid);
		StringTokenizer st=new StringTokenizer(oid,".");
		int oidTokenCount = st.countTokens();
		if(nodeName != null)
		{
			Enumeration e= jMibOps.stdNode.keys();
			String stdNodeName=null;
			while(e.hasMoreElements())
			{
				stdNodeName=(String)e.nextElement();
				if(stdNodeName.startsWith(oid))
				{
					StringTokenizer st1 = new StringTokenizer(stdNodeName,".");
					// Standard children get the macro type OID and inherit this node's module
					// name.
					if(st1.countTokens() == oidTokenCount + 1) 
						stdNodes.addElement(new JdbcMibNode(moduleName,(String)jMibOps.stdNode.get(stdNodeName),stdNodeName,"OID",jMibOps));
				}
			}
		}
		return stdNodes;
	}

/**
 * Parses the text after the last dot, so "1.3.6.1.2.1.2.2" gives 2. An OID without a dot yields
 * its whole value.
 */
public long getSubID()
	{
            String subidStr=oid.substring(oid.lastIndexOf(".")+1,oid.length());
            return (new Long(subidStr)).longValue();
	}
	/**
	 * Same parse as getSubID, narrowed to int, so sub-ids above 2147483647 come back negative.
	 */
	public int getSubid()
	{
            String subidStr=oid.substring(oid.lastIndexOf(".")+1,oid.length());
            return (new Long(subidStr)).intValue();
		
	}
/**
 * Builds the node's syntax from its SYNT column. Tables (OTT) and rows (OTR) always get null. A
 * SYNT name found in TCTABLE becomes a JdbcMibTC; any other name becomes a JdbcLeafSyntax for this
 * OID. The text "null" or a missing row also gives null.
 */
public LeafSyntax getSyntax(){

                ResultSet resultSet=null;
	    ResultSet resultSet1=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getSyntax()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

                LeafSyntax returnValue=null;    	    	
		try
		    {
			String nodeName="";
			String tcName="";
		    // Excluding OTT and OTR here is what makes isLeaf return false for tables and rows.
		    if(!(macroType.equals("OTT")||macroType.equals("OTR")))
		    {
			String query="SELECT SYNT FROM "+tableName+"OBJECTTYPETABLE WHERE OID ='"+oid+"'";
			resultSet=jMibOps.executeQuery(query);
			if(resultSet.next())
			{
			    nodeName=resultSet.getString("SYNT");
				// "null" in SYNT marks a node without syntax, such as a plain registration node,
				// which then counts as not a leaf.
				if(!nodeName.equals("null"))
				{
				// The textual-convention table is matched on the bare SYNT text against
				// MODULETCNAME.
				query="SELECT MODULETCNAME FROM "+tableName+"TCTABLE WHERE MODULETCNAME='"+nodeName+"'";
				resultSet1=jMibOps.executeQuery(query);
				if(resultSet1.next())
				{
					returnValue=new JdbcMibTC(moduleName,nodeName,jMibOps);
				}
				else
				{
					// Leaf syntax is loaded by OID, not by the SYNT name read above.
					returnValue=new JdbcLeafSyntax(moduleName,oid,jMibOps);
				}
	                }	
                }
		}
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getSyntax()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getSyntax()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Syntax") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
                 jMibOps.closeResultSetAndStatement(resultSet1);
            }

	   
	}
	/**
	 * For OTT nodes, lists the column names of the table's sequence. It returns null for other
	 * types, when there is no sequence id, or when SEQTABLE has no matching row.
	 */
	public java.util.Vector getTableItems()
	{
            Vector returnValue=null;
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getTableItems()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
		returnValue=null;
		if(macroType.equals("OTT"))
		{
		// The sequence id is the table's SYNT text.
		String seqId = getTableSequence();

	    try
	    {
		// getTableSequence is called again for the query text, so the sequence lookup runs twice
		// per call.
		if(seqId!=null)
		{
		queryString="SELECT SEQVAL FROM "+tableName+"SEQTABLE WHERE SEQID='"+getTableSequence()+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
		    returnValue=new Vector();		    
		    // Items are separated by '|'. For example, "ifIndex+INTEGER|ifDescr+DisplayString"
		    // gives ifIndex and ifDescr.
		    StringTokenizer st=new StringTokenizer(resultSet.getString("SEQVAL"),"|");
		    while(st.hasMoreTokens())
		    {
                                // each item is stored as name+syntax
                                String tabItem=st.nextToken();
				// Each item must contain '+'. Without one, indexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException.
				tabItem=tabItem.substring(0,tabItem.indexOf("+"));
				returnValue.addElement(tabItem);
			    }
		    }
		}
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
	    }
	     if(flushLogging)
	    	 MibOperations.performanceLogging("getTableItems()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getTableItems()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("The table items") +" : "+returnValue);	
	    return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	   
	}
	/**
	 * For OTT nodes, returns the SYNT column, which getTableItems uses as the SEQID key. All other
	 * types return null.
	 */
	public String getTableSequence()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getTableSequence()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
            String returnValue=null;
	    if(macroType.equals("OTT"))
	    {
	    try
	    {
		queryString="SELECT SYNT FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
		    returnValue= resultSet.getString("SYNT");
		}
	    }
	    catch (SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    }
	     if(flushLogging)
	    	 MibOperations.performanceLogging("getTableSequence()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getTableSequence()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Table sequence") +" : "+returnValue);	
            	return returnValue;
	    
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }

	  
	}
	/**
	 * Reads UNITVAL for this OID and returns "" when UNITTABLE has no row for it.
	 */
	public String getUnits()
	{
	       ResultSet resultSet=null;	    
		
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("getUnits()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
            	String returnValue="";
	    	try
		    {
		    queryString="SELECT UNITVAL FROM "+tableName+"UNITTABLE WHERE  OID='"+oid+"'";

		    resultSet=jMibOps.executeQuery(queryString);

		    if(resultSet.next())
		    {
			returnValue=  resultSet.getString("UNITVAL");
		    }
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("getUnits()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("getUnits()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Units") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }

	}
	public boolean isAncestorOf(JdbcMibNode node)
	{
              return (node.oid+".").startsWith(oid+".");
		
	}
	/**
	 * The mirror of isAncestorOf, with the same dot guard, and it also returns true when both OIDs
	 * are equal.
	 */
	public boolean isDescendentOf(JdbcMibNode node)
	{
		return (oid+".").startsWith(node.oid+".");
	}
	/**
	 * True whenever DEFVAL contains "IMPLIED" anywhere, with no macro-type check.
	 */
	public boolean isImplied()
	{
	    ResultSet resultSet=null;	    
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("isImplied()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
            	boolean returnValue=false;
		try
		{    
		queryString="SELECT DEFVAL FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
		    String defVal=resultSet.getString("DEFVAL");
		    if(defVal.indexOf("IMPLIED")!=-1)
                    returnValue=true;
		}
		}
		catch(SQLException sqe)
		{
			sqe.printStackTrace();
		}
		if(flushLogging)
	    	 MibOperations.performanceLogging("isImplied()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("isImplied()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("isImplied") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
		
	  
	}
	/**
	 * Runs the same bar-delimited dependency query as getImportedModuleName but reports only
	 * whether a row exists. SQL errors give false silently.
	 */
	public boolean isImportedNode()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("isImportedNode()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            boolean returnValue=false;
	    try
	    {
	    	queryString="SELECT DEPENDANTMODULENAME  FROM "+tableName+"DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%|"+nodeName+"|%'";
		    resultSet=jMibOps.executeQuery(queryString);
		    if(resultSet.next()){
		        returnValue=true;
		    }
		
	    }
	    catch(SQLException sqe)
	    {
	    }
	    
		if(flushLogging)
	    	 MibOperations.performanceLogging("isImportedNode()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("isImportedNode()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("isImportedNode") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
	   
	}
	/**
	 * Matches the name against the table's column names. getTableItems runs twice here, once for
	 * the null test and once for the lookup.
	 */
	public boolean isInCurrentTable(String item)
	{
		if(getTableItems() != null)
		return getTableItems().contains(item);
		return false;
	}
	/**
	 * A node is a leaf exactly when getSyntax returns non-null, so the answer costs one or two
	 * queries.
	 */
	public boolean isLeaf()
	{
		if(getSyntax() != null)
		return true;
		else
		return false;
	}
  /**
   * True for read-only, read-write and read-create access; any other value is false.
   */
  public boolean isReadable()
	{
		        ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("isReadable()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            boolean returnValue=false;	    
		try
		    {
		    queryString="SELECT ACCSS FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		    resultSet=jMibOps.executeQuery(queryString);

		    // Starts as "" so a missing row gives false instead of a null comparison.
		    String accss="";
		    if(resultSet.next())
		    {
			accss=resultSet.getString("ACCSS");
		    }
		    if(accss.equals("read-only") || accss.equals("read-create") || accss.equals("read-write"))
		    {
			returnValue= true;
		    }
	    	}
			catch(SQLException sqe)
			{
				sqe.printStackTrace();
			}
			if(flushLogging)
	    	 MibOperations.performanceLogging("isReadable()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("isReadable()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("isReadable") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }	
	}
	/**
	 * Only OT nodes qualify. isTableColumn then queries the parent and its DEFVAL, so the check
	 * costs several database round trips.
	 */
	public boolean isScalar()
	{
		if(macroType.equals("OT") && !isTableColumn())
		return true;
		else 
		return false;
	}

/**
 * Decided from the macro type alone, without a query.
 */
public boolean isTable(){
		if(macroType.equals("OTT"))
		return true;
		else
		return false;
	}
	/**
	 * A node counts as a column when its parent has index names, which getIndexNames supplies only
	 * for OTR parents. A node with no parent found is not a column.
	 */
	public boolean isTableColumn()
	{
		MibNode parentObj=getParent();
		if(parentObj==null)
		return false;	
		if(parentObj.getIndexNames()!=null)
		return true;
		else
		return false;
	}
	/**
	 * Decided from the macro type alone, without a query.
	 */
	public boolean isTableEntry(){
		if(macroType.equals("OTR"))
		return true;
		else
		return false;
	}
	/**
	 * True for write-only, read-write and read-create access. A missing row gives false.
	 */
	public boolean isWriteable()
	{
		ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("isWriteable()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            boolean returnValue=false;	    
	    try
	    {
		queryString="SELECT ACCSS FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);

		if(resultSet.next())
		{
		    String accss=resultSet.getString("ACCSS");
		    
		    if(accss.equals("write-only") || accss.equals("read-write") || accss.equals("read-create"))
		    {
			returnValue= true; 		    
		    }
		}
	    }
	    catch(SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("isWriteable()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("isWriteable()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("isWriteable") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
	   
	}
	/**
	 * Returns the raw ACCSS text, or null when there is no row or the column holds "null".
	 * getAccess maps this text to a number.
	 */
	public String printAccess()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("printAccess()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue=null;
	    try
	    {
		queryString="SELECT ACCSS FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);

		if(resultSet.next())
		{
		    String accss=resultSet.getString("ACCSS");
			// getString returning SQL NULL would throw a NullPointerException here, so the column
			// is expected to hold the text "null" for no value.
			if(!accss.equals("null"))
			{
			    returnValue= accss;
			}
			
		}
	    }
	    catch (SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	   
	    if(flushLogging)
	    	 MibOperations.performanceLogging("printAccess()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("printAccess()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Access") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
	    
	   
	}
	/**
	 * Reads DESCR from OGNGNTTABLE first. When that gives nothing, it falls back to
	 * getDescription, which picks the table by macro type.
	 */
	public String printDescription()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("printDescription()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue=null;
	    	try
		    {
		if(!macroType.equals("AC") && (!macroType.equals("MC")))
		    queryString="SELECT DESCR FROM "+tableName+"OGNGNTTABLE WHERE OID='"+oid+"'";
		else
		    queryString="SELECT DESCR FROM "+tableName+"OGNGNTTABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
		{
		    String desc =resultSet.getString("DESCR");
			if(!desc.equals("null")){
			desc = (desc.replace((char)150,'#')).replace((char)200,'\'');  
			returnValue=desc;
                }
		}
	    }
	    catch(SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    // The fallback means the result is "" rather than null when neither source has a
	    // description.
	    if(returnValue== null)
	    {
		returnValue=getDescription();
	    }	
	    
	    if(flushLogging)
	    	 MibOperations.performanceLogging("printDescription()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("printDescription()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Description") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
	    
	   
	}
/**
 * Same result as getIndexNames, including null for types other than OTR and for empty lists.
 */
public Vector printIndex(){
		return getIndexNames();
	}
	/**
	 * Reads REF from OGNGNTTABLE, or from ACMCTABLE for AC and MC nodes, and wraps the value in
	 * double quotes.
	 */
	public String printReference()
	{
	    ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("printReference()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

            String returnValue=null;	    
	    try
	    {
		if(!macroType.equals("AC") && (!macroType.equals("MC")))
		    queryString="SELECT REF FROM "+tableName+"OGNGNTTABLE WHERE OID='"+oid+"'";
		else
		    queryString="SELECT REF FROM "+tableName+"ACMCTABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
                {
                    String ref=resultSet.getString("REF");
		    if(!ref.equals("null"))
                        {
			    // For example, abc becomes "\"abc\"". Only values found by this method's own query
			    // are quoted.
			    returnValue ="\""+ ref + "\"";
			}
		}
	    }
	    catch(SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    // The fallback result from getReference is not quoted, and it is "" when no reference
	    // exists, so this method never returns null.
	    if(returnValue== null)
	    {
		returnValue=getReference();
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("printReference()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("printReference()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ "Reference" +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	    
	  
	}
	/**
	 * Reads STAT from OGNGNTTABLE and falls back to getStatus, whose result can still be null.
	 */
	public String printStatus()
	{
		ResultSet resultSet=null;
	    try
	    {
	    	boolean flushLogging =MibOperations.isPerformanceLog(1);
	    	boolean debugLogging =MibOperations.isDebugLog(1);

	    	long startTime =0; 
	    	if(flushLogging)
			startTime=System.currentTimeMillis();
	    	if(debugLogging)
			MibOperations.debugLogging("printStatus()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));

             String returnValue=null;	    
	    try
	    {
		queryString="SELECT STAT FROM "+tableName+"OGNGNTTABLE WHERE OID='"+oid+"'";
		resultSet=jMibOps.executeQuery(queryString);
		if(resultSet.next())
                {
                    returnValue=resultSet.getString("STAT");
		}
	    }
	    catch(SQLException sqe)
	    {
		sqe.printStackTrace();
	    }
	    // A missing row or SQL NULL leads to the fallback query.
	    if(returnValue== null)
	    {
		returnValue=getStatus();
	    }
	    if(flushLogging)
	    	 MibOperations.performanceLogging("printStatus()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("printStatus()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("Status") +" : "+returnValue);	
            	return returnValue;
	    }
	    finally
            {
                 jMibOps.closeResultSetAndStatement(resultSet);
            }
	   
	   
	}
/**
 * Presets the cache read by getDefval, which then skips its query. Passing "null" makes getDefval
 * return "", and passing null re-enables the query.
 */
public void setDefval(String defval){
		this.defval = defval;
	}
	/**
	 * Changes only the module name. tableName keeps the prefix computed in the constructor, so
	 * queries still read the original module's tables, while new nodes built from this one carry
	 * the new name.
	 */
	void  setMibModuleName(String mibModName){
		this.moduleName=mibModName;
	}
	/**
	 * Bubble sort, in place, by last sub-id. The strict comparison keeps equal sub-ids in their
	 * original order. For example, sub-ids 3, 1, 2 end as 1, 2, 3. Every element must be a
	 * JdbcMibNode, or the cast throws ClassCastException.
	 */
	Vector sort( Vector sortNode ) 
	{
		int len = sortNode.size();
		for ( int i = 0; i < len - 1; i++ ) {
			for ( int j = 0; j < len - 1 - i; j++ ) {
				JdbcMibNode node1 =(JdbcMibNode) sortNode.elementAt( j );
				JdbcMibNode node2 = (JdbcMibNode) sortNode.elementAt( j + 1 );
				// getSubID reparses the OID text on every comparison, so sorting n nodes parses
				// about n squared strings.
				if ( node2.getSubID() < node1.getSubID() ) {
					sortNode.setElementAt( node2, j );
					sortNode.setElementAt( node1, j + 1 );
				}    
			} 
		} 
		return sortNode;
    }   	 
	/**
	 * Returns the node name alone, which is what debug logging and Vector.toString show for lists
	 * of these nodes.
	 */
	public String toString()
	 {
		 return nodeName;
	 }

	/**
	 * Builds a multi-line summary from the getters: OID, syntax, access, status, description,
	 * reference, index and table items. Each getter runs its own query, so one call issues many
	 * statements.
	 */
	public String toTagString ()
    {
    	boolean flushLogging =MibOperations.isPerformanceLog(1);
    	boolean debugLogging =MibOperations.isDebugLog(1);

    	long startTime =0; 
    	if(flushLogging)
		startTime=System.currentTimeMillis();
    	if(debugLogging)
		MibOperations.debugLogging("toTagString()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("empty argument"));
	    StringBuffer tagStr =new StringBuffer();
        tagStr.append(SnmpUtils.getString("Node OID:") +" "+getOIDString());
        tagStr.append ("\n"+SnmpUtils.getString("Syntax:") +" "+getSyntax());
	    tagStr.append(", "+SnmpUtils.getString("Access:") +" "+printAccess());
        tagStr.append (", "+SnmpUtils.getString("Status:") +" "+getStatus());
        tagStr.append ("\n"+SnmpUtils.getString("Description:") +" "+getDescription()+"\n");
        tagStr.append (SnmpUtils.getString("Reference:") +" "+getReference());
        tagStr.append (", "+SnmpUtils.getString("Index:") +" "+getIndexNames());
	    tagStr.append("\n"+SnmpUtils.getString("TableItems:") +" ");
	   	// Column names are appended only when the tableItems field is non-null. The names
	   	// themselves come from a fresh getTableItems query.
	   	if(tableItems!=null)
		{
		for(Enumeration e=getTableItems().elements();e.hasMoreElements();)
            {
                tagStr.append(" "+(String)e.nextElement());
            }
		}
	    if(flushLogging)
	    	 MibOperations.performanceLogging("toTagString()","MibNode",(System.currentTimeMillis()- startTime));	
	    	if(debugLogging)
	    	 MibOperations.debugLogging("toTagString()","MibNode",SnmpUtils.getString("MibNode")+" : "+getLabel()+" "+ SnmpUtils.getString("toTagString") +" : "+tagStr);	
	    	return tagStr.toString();
     }
 }
