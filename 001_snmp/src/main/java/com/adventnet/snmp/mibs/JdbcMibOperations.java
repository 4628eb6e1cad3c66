package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MibOperations provide the interface to perform important operation required
 * with respect to the Mib.
 */
class JdbcMibOperations extends MibOperations implements Serializable ,MIBConstants

{

  Connection con=null;
  String queryString=null;
  String moduleName= null;
  Statement stmt =null;


  // Contains all the modules loaded
  Vector moduleVector = new Vector();
  // Contains all the modules currently loaded for resolving dependent modules
  Vector tempModuleVector = new Vector();
  // contains all filenames  used to remove duplicate modules.
  Vector fileNameVector=  new Vector();
  //contains all the multiple revision module names
  Vector revisionModuleNames = new Vector();

  Vector  sequenceObjectNames  =  new Vector();
  Vector  sequenceSyntaxNames  =  new Vector();
  Hashtable allModules =  new Hashtable();
  // all standard table

  Hashtable stdNode = new Hashtable();
  Hashtable stdNodeOID = new Hashtable();
  Hashtable macroTable = new Hashtable();
  Hashtable typeHashtable = new Hashtable();
  Hashtable accessTable = new Hashtable();
  Hashtable enumTable = new Hashtable();
  Hashtable rangeTable = new Hashtable();
  Hashtable equivNameTable = new Hashtable();
 // Table suffixes whose OID columns are rewritten when root nodes are resolved.
  String[] OIDTable ={ "NODETABLE", "OBJECTTYPETABLE", "OGNGNTTABLE", "RANGELISTTABLE" ,"ACMCTABLE","MODULEIDTYTABLE","UNITTABLE"};

  Hashtable cache = new Hashtable();

  Hashtable tableHash = new Hashtable();
  SASClient sas= null;

// to hold the multiple revisions selection
  String multipleRevision ="";
  String importedModules="";
  MibOperations mibOps= null;
  boolean moduleNotExist=false;
  int maxConnection=0;
  Vector stmts = new Vector();
  Vector allMods =  new Vector();
  // modules whose root nodes are being resolved again from setResolved
  private Vector reresolvingModules = new Vector();
  
   
  JdbcMibOperations(MibOperations objMibOps)	{
	mibOps=objMibOps;
	initializeStdNodes();
  }



  JdbcMibOperations(String driver , String url ,String db , String pwd,MibOperations objMibOps) throws MibException  {
	try
	{
	  sas = SnmpAPI.getSASClient();
	  if(sas!= null)
		{
			sas.connectDB(driver,url,db,pwd);
		}
	  else
		{
		  Class.forName(driver);
		  con = DriverManager.getConnection(url,db,pwd);
		  this.stmt = con.createStatement();
		  printLogMessage(SnmpUtils.getString("connection established:"), 1);
		}
	  mibOps=objMibOps;
	  initializeStdNodes();
	}catch(Exception e) 
	  {  
		throw new MibException(e.toString());
	  }

  }

/**
 *Check weather all the modules are resolved or not.
 * */
boolean allModulesResolved(String moduleName)
{
	 Vector dependents = getDependentFileNames(moduleName);
	 dependents.addElement(moduleName);
	 int size = dependents.size();
	 for(int i=0 ; i<size;i++)
	 {
	   boolean flag = isResolved((String)dependents.elementAt(i));
	   if(!flag)
		 {
		   return false;
		 }
	 }
	  return true;
}

 /**
  * check weather this  standard nodes is available in our table or not
  *
  * @param node
  *              name of the node.
  * @return true
  *              if node found in our MIBS
  *        false
  *            if not found.
  * */

    boolean checkRootNode(String node)
	{


	  ResultSet rs=null;
	  try
	  {

		rs= executeQuery("SELECT NODENAME FROM "+getTableName(moduleName)+"NODETABLE WHERE NODENAME ='"+node+"'");
		if(rs.next())
		  {
			return true;
		  }
	  }catch(SQLException e)
		{

		}
	  finally{
		closeResultSetAndStatement(rs);

	  }

	  return false;
	}


  synchronized void closeResultSetAndStatement(ResultSet rs)
  {
	Statement st = null;
	try
	  {
		if(rs!=null)
		  {
			st= rs.getStatement();
			rs.close();
			if(st!=null)
			  {
				st.close();
			  }

		  }

	  }catch(SQLException e){e.printStackTrace();}
  }

/**
 * Deletes the modules listed as multiple revisions and every module
 * whose name contains REVISION.
 *
 * */

   void deleteMultipleModule()
	 {
	   ResultSet rs=null;
	   try
		 {
		   Vector names = getMultipleRevisionModuleNames();
		   int size = names.size();
		   String name="";


		   for(int i=0;i<size;i++)
			 {
			   try
				 {

				   name =(String) names.elementAt(i);
				   MIBParser.delete(name,mibOps);

				 }catch(Exception e){ }

			 }

		   try
			 {
			   queryString ="SELECT MODULENAME FROM MODULETABLE WHERE MODULENAME LIKE '%REVISION%'";
			   rs = executeQuery(queryString);
			   while(rs.next())
				 {
				   MIBParser.delete(rs.getString("MODULENAME"),mibOps);
				 }
			 }catch(SQLException e){}

		 }finally{
		 closeResultSetAndStatement(rs);
	   }


	 }

/**
 * Deletes each module named in the given comma or space separated list.
 *
 * @param args	module names
 *
 * */
 void dropTables(String args)
 {

   StringTokenizer st = new StringTokenizer(args,", ");
   String moduleNam = "";

   while(st.hasMoreTokens())
   {
	 moduleNam = st.nextToken();
	 MIBParser.delete(moduleNam,mibOps);
   }
 }

/**
 * Method executed to get the resultset based on the given query.
 *
 * @param query
 *          To be executed
 * @return ResultSet
 * */

synchronized  ResultSet  executeQuery(String query) throws SQLException
   {
     Statement st = null;
	 ResultSet rst = null;

	 sas= SnmpAPI.getSASClient();
	 if(sas== null)
	   {

		 if(st == null)
		   st= con.createStatement();
		 rst = st.executeQuery(query);

	   }
	 else
	   {
		 rst = sas.queryDB(query);
	   }
	 return rst;

   }

/**
 * Method executed to Update the DB
 *
 * @param query
 *             to be executed for update purpose.
 *
 * */
synchronized  void  executeUpdate(String query) throws SQLException
   {
	 Statement st = null;

	 try
	   {
		 sas= SnmpAPI.getSASClient();
		 if(sas== null)
		   {

			 if(st == null)
			   st= con.createStatement();
			 st.executeUpdate(query);
		   }
		 else
		   {
			 sas.updateDB(query);
		   }
	   }catch(SQLException e){ throw e;}
	 finally
	   {
		 try
		   {
			 if(st != null)
			   st.close();
		   }catch(Exception e){}
	   }

   }


/**
 *To find all the child modules directly to its root modules.
 *The found modules are collected in tempModuleVector.
 * */
void getAllDependents(String moduleName)
{

  	  ResultSet rs =null;
	  try
		{
			  int indexPosition= tempModuleVector.indexOf(moduleName);
		 	  if(!tempModuleVector.contains(moduleName))
		   			tempModuleVector.addElement(moduleName);
		  	  queryString="SELECT DEPENDANTMODULENAME FROM "+getTableName(moduleName)+"DEPENDANCYTABLE";
		  	  rs= executeQuery(queryString);
			  String dependent="";
		  	  while(rs.next())
				{
				  dependent= rs.getString("DEPENDANTMODULENAME");
				  if(!tempModuleVector.contains(dependent))
				   		tempModuleVector.addElement(dependent);
				}

			  if(indexPosition++ < tempModuleVector.size()-1)
				{

			  	  moduleName = ((String)tempModuleVector.elementAt(indexPosition));

			  	  getAllDependents(moduleName);
				}

		}catch(SQLException e)
		  {
		  }finally{
		closeResultSetAndStatement(rs);
	  }
  }

/**
 * Method for getting all the dependent modules for the given root module
 * */
 private void getAllSuccessiveDependents(String moduleName)
   {
	 ResultSet rs=null;
	 ResultSet rst = null;
	 try
	   {
		 Vector v1= new Vector();
		 Vector nodes = new Vector();
		 String node ="";
		 String defVal =""; String dependent="";
		 boolean found =false;
	 	 String Query ="SELECT * FROM "+getTableName(moduleName)+"DEPENDANCYTABLE";

		 try
		   {
			  rs = executeQuery(Query);
		 while(rs.next())
		   {
			 dependent=rs.getString("DEPENDANTMODULENAME");
			 String importedNodes = rs.getString("IMPORTEDNODES");
			 StringTokenizer st = new StringTokenizer(importedNodes,"|");
			 while(st.hasMoreTokens())
			   {
				 node = st.nextToken();
				 if(MIBParser.wellKnownTCs.containsKey(node) || stdNodeOID.containsKey(node))
				   {//do nothing if the node exists in any of the following table
					 continue;
				   }

				 closeResultSetAndStatement(rst);
				 rst = null;
				 rst = executeQuery("SELECT NODENAME FROM "+getTableName(moduleName)+"NODETABLE WHERE NODENAME='"+node+"'");
				 if(rst.next())
				   {
					 found=true;
					 break;
				   }
				 closeResultSetAndStatement(rst);
				 rst = null;
				 rst = executeQuery("SELECT SYNT FROM "+getTableName(moduleName)+"OBJECTTYPETABLE WHERE SYNT='"+node+"'");
				 if(rst.next())
				   {
					 found=true;
					 break;
				   }

				 closeResultSetAndStatement(rst);
				 rst = null;
				 rst=executeQuery("SELECT DEFVAL FROM "+getTableName(moduleName)+"OBJECTTYPETABLE");
				 while(rst.next())
				   {
					 defVal = rst.getString("DEFVAL");
					 if(defVal!=null && !defVal.equals("null"))
					   {
						 StringTokenizer strToken = new StringTokenizer(defVal,"|,][");
						 while(strToken.hasMoreTokens())
						   {
							 if(strToken.nextToken().equals(node))
							   {
								 found = true;
								 break;
							   }
						   }
					   }
				   }

			   }
			 if(found)
			   {
				 if(!allMods.contains(dependent))
				   allMods.addElement(dependent);
				 found =false;
			   }
			 getAllSuccessiveDependents(dependent);
		   }

		   }catch(SQLException e){}
	   }finally{
		closeResultSetAndStatement(rs);
		closeResultSetAndStatement(rst);}
   }

/**
 *returns the JDBC connection object
 * */
Connection getConnection()
{
  return con;
}
/**
 * This method will find all dependent module for the given rootname
 * */
 Vector  getDependentFileNames(String rootMod)
   {
	 ResultSet rs =null;
	 ResultSet rst = null;
	 try
	   {

		 String dependent ="";
		 Vector fileNames = new Vector();
		 String Query ="SELECT DEPENDANTMODULENAME FROM "+getTableName(rootMod)+"DEPENDANCYTABLE";
		 try
		   {
		 rs = executeQuery(Query);
		 while(rs.next())
		   {
			 dependent=rs.getString("DEPENDANTMODULENAME");

			 String table = "SELECT * FROM "+getTableName(dependent)+"NODETABLE";
			 try
			   {
			 closeResultSetAndStatement(rst);
			 rst = null;
			 rst = executeQuery(table);
			   }catch(SQLException e)
				 {
					 continue;
				 }
			 fileNames.addElement(dependent);
		   }

		   }catch(SQLException e){}
		 return fileNames;
	   }finally{
		closeResultSetAndStatement(rs);
		closeResultSetAndStatement(rst);}
   }

/**
 *Returns Entrytable for the given module,
 * which matches EntryName and it's type
 * */
 Hashtable getEntryTable(String moduleName)
   {
	 ResultSet rs=null;
	 ResultSet rst=null;
	 try
	   {
		 String tableName = getTableName(moduleName);
		 Hashtable table= new Hashtable();
		 queryString = "SELECT OID, NODENAME FROM "+tableName+"NODETABLE WHERE MACROTYPE='OTR'";
		 try
		   {
		   rs = executeQuery(queryString);
		   String Syntax="";
		   String NodeName="",OID="";
		   while(rs.next())
			 {
			   NodeName= rs.getString("NODENAME");
			   OID= rs.getString("OID");
			   queryString="SELECT SYNT FROM "+tableName+"OBJECTTYPETABLE WHERE OID='"+OID+"'";
			   closeResultSetAndStatement(rst);
			   rst = null;
			   rst= executeQuery(queryString);
			   if(rst.next())
				 {
				   Syntax =rst.getString("SYNT");
				   table.put(NodeName ,Syntax);
				 }
			   else
				 {
				   table.put(NodeName, OID);
				 }

			 }
		   }catch(SQLException e){}

		 return table;
	   }finally{
		closeResultSetAndStatement(rs);
		closeResultSetAndStatement(rst);
}

   }

/**
 * get the MibModule of the given node
 */
public MibModule getMibModule(JdbcMibNode node)
{
return getMibModule(((JdbcMibNode)node).moduleName);
}

/**
 * get the MibModule based on the given moduleName
 */
public MibModule getMibModule(String moduleName)
{
  MibModule module = null;
  MibModule mod = null;
  int i =0;
  int size = moduleVector.size();
  for(i=0;i<size;i++)
  {
	mod = (MibModule)moduleVector.elementAt(i);
	if(mod.toString().equals(moduleName))
	{
	  return mod;
	}
  }

  return module;
}

    /**
   * This method gives the names of all the Mib modules
   * loaded into memory. This is used to show
   * what modules have been loaded
   */

  public Enumeration getMibModuleNames()
  {
    Vector vector = new Vector();

    String moduleName="";
    int size = moduleVector.size();
    for(int i=0;i<size;i++)
    {
	  moduleName =  ((MibModule)moduleVector.elementAt(i)).getName();
	  vector.addElement(moduleName);
    }

    return vector.elements();
  }

   /**
   * This method gives the all the Mib modules (MibModule)
   * loaded into memory. This is used to show
   * MibModule hierarchy.
   */
  public Enumeration getMibModules()
  {
    Vector vector = new Vector();
    int size = moduleVector.size();
    for(int i=0;i<size;i++)
    {
	  vector.addElement(moduleVector.elementAt(i));
    }

    return vector.elements();
  }


   /**
   * Get the mibnode node from the loaded modules, based on the <br>
   * SnmpOID number
   *
   * @param id  SnmpOID number
   * @return MibNode from the loaded Module,
   * null if element not found
   */
  public MibNode getMibNode(SnmpOID id)
  {
    int size = moduleVector.size();
    JdbcMibModule module = null;
    for (int i = 0; i < size; i++)
    {
      module =(JdbcMibModule)moduleVector.elementAt(i);
	  MibNode retNode = module.getMibNode(id,true);
      if (retNode != null)
      {
    	return retNode;
      }
    }
	for (int i = 0; i < size; i++)
    {
      module =(JdbcMibModule)moduleVector.elementAt(i);
	  MibNode retNode = module.getMibNode(id);
      if (retNode != null)
      {
    	return retNode;
      }
    }
	
    return null;
  }

 /**
  * Get the mibnode object from the loaded modules, based on the <br>
  * variable name.
  *
  * @param nodeName for which MibNode needs to be retrieved
  * @return MibNode from the loaded Module,
  * null if element not found
  */
  public MibNode getMibNode(String nodeName)
  {
    MibNode retNode = null;

    for (int i = 0; i < moduleVector.size(); i++)
    {
      retNode = ((MibModule)moduleVector.elementAt(i)).getMibNode(nodeName);

      if (retNode != null)
      {
	    return retNode;
      }
    }

    return retNode;
  }

    /**
   * get the mibnode node from the loaded modules, based on the <br>
   * object and module name
   *
   * @param nodeName
   * @param moduleName
   * @return MibNode from the loaded Module,
   * null if element not found
   */
  public MibNode getMibNode(String nodeName,String moduleName)
  {
	MibModule module = getMibModule(moduleName);
	if(module == null)
	  return null;
      return module.getMibNode(nodeName);
  }

    /**
     * checks whether the object is in any of the modules
     *
     * @param varName name of the variable
     * @return MibNode from the loaded Module,
     * null if element not found
     */
  public MibNode getMibNode(Vector varName)
  {
    MibNode retNode = null;

    int size = moduleVector.size()-1;
    MibNode node = null;

    for (int i=0; i< moduleVector.size();i++)
    {
      node = ((MibModule)moduleVector.elementAt(i)).getMibNode(varName);
      if (node!= null)
      {
		return node;
      }
    }

    return retNode;
  }

  /**
   * Returns the trap of the current module whose enterprise is the node
   * of the given OID and whose trap type is the generic type, or the
   * specific type when the generic type is 6.
   * If nothing found return null.
   */
  public MibTrap getMibTrap(SnmpOID id, int generic, int specific)
  {
	ResultSet rs= null;
	try
	  {
		JdbcMibTrap retTrap = null;
		MibNode trapNode =null;
		String label =null;

		if(id!= null)
		  {
  			trapNode = getMibNode(id.toString());
			if(trapNode !=null)
			  {

				label= trapNode.getLabel();
				if(generic == 6)
				  {
					generic= specific;
				  }
				try
				  {
					queryString="SELECT MODULETRAPNAME FROM "+getTableName(moduleName)+"TRAPTABLE WHERE "+
					  " ENTERPRISES='"+label+"' AND TRAPTYPE='"+generic+"'";
					rs= executeQuery(queryString);
					if(rs.next())
					  {

						String trapName = rs.getString("MODULETRAPNAME");
						retTrap = new JdbcMibTrap(moduleName,trapName,this);
					  }
				  }catch(SQLException se){se.printStackTrace();}
			  }
		  }
		return retTrap;
	  }
	finally
	  {
		closeResultSetAndStatement(rs);

	  }
  }


   /**
   * Returns the total number of modules loaded.
   */

  public int getModuleSize()
  {
    return moduleVector.size();
  }

   /**
   * Used to get the earlier used MultipleRevision string
   * Used to resolve imports of all other revisions of a resolved MibModule
   */
  public String getMultipleRevision()
  {
   return multipleRevision;

  }


/***
     * getMultipleRevisionModuleNames() method is used to get all the  modulenames , for which multiple revisions are available
     * in mibs
     *@return Vector   this method returns all the modulenames of multiple revision
     */

   Vector getMultipleRevisionModuleNames()
   {


	 if(isMultipleRevision())
	   {
		 if(revisionModuleNames.size() >0 )
		   {
			 return revisionModuleNames;
		   }

		 String multiRev = getMultipleRevision();
		 String moduleName ="";
		 String name ="";
		 String query ="";
		 Vector moduleNames = new Vector();
		 StringTokenizer st =new  StringTokenizer(multiRev ," |");
		 while(st.hasMoreTokens())
		   {
			 moduleName =st.nextToken();
			 try
			   {
				 name =getModuleNameDefinition(moduleName);
				 if(!revisionModuleNames.contains(name))
				   {
					 revisionModuleNames.addElement(name);
				   }
			   }catch(Exception e)
				 {
				 }

		   }

	   }

	 return revisionModuleNames;

   }

 /**
  * Get a Mibnode from a numerical SnmpOID id
  * If this is not possible go on getting
  * SnmpOID strip the last element and continue getting a mibnode
  * untill one is found or until there are two elements in the SnmpOID
  */
  public MibNode getNearestNode(SnmpOID  oid)
  {
    if( oid == null)
    return null;
    MibNode node = null;
    node = getMibNode(oid);
    if ( node == null){
          String sOid  = oid.toString();
          int trimIndex = sOid.lastIndexOf(".");
          if (trimIndex >1)
          {
                String cropId = sOid.substring(0, trimIndex);
                SnmpOID cropOid = null;
                try{
                  cropOid = new SnmpOID(cropId);
                }
                catch(Exception e)
                {
                  return null;
                }
                return getNearestNode(cropOid);
          }
          return null;
    }

    else
    return node;
  }



 /**
  * This function returns a Vector of MibNodes for the
  * corresponding vector of String which has names of the
  * Mibnodes.
  * 	If anything is not found in tables then it does not
  * 	include them.
  */
  public Vector getNodesFromNames(Vector names)
  {

    int size = names.size();
    MibNode tempNode = null;
    Vector retVector = new Vector();
    for (int i=0; i<size; i++)
    {
      tempNode = getMibNode((String)names.elementAt(i));
      if (tempNode == null)
      continue;
      else
      retVector.addElement(tempNode);
    }
    return retVector;

  }

 /**
  * This function returns a Vector of MibNodes for the
  * corresponding comma or space separated names of the
  * Mibnodes.
  * 	If anything is not found in tables then it does not
  * 	include them.
  */

  public Vector getNodesFromString(String names)
  {

    StringTokenizer st = new StringTokenizer(names, ", ");
    int size = st.countTokens();
    MibNode tempNode = null;
    Vector retVector = new Vector();
    for (int i=0; i<size; i++)
    {
      tempNode = getMibNode(st.nextToken());
      if (tempNode == null)
      continue;
      else
      retVector.addElement(tempNode);
    }
    return retVector;

  }

    /**
   * Get the NotificationType from the loaded modules, based on the <br>
   * given SnmpOID number
   *
   * @param id  SnmpOID number
   * @return MibNotification from the loaded Module,
   * null if element not found
   */
  public NotificationType getNotificationType(SnmpOID id)
  {
    NotificationType notiType = null;
    String oidString = id.toString();

    if (oidString != null)
    {
      JdbcMibNode node = null;
      int size = moduleVector.size();

      for(int i=0; i< size ; i++)
      {
        JdbcMibModule mibMod = (JdbcMibModule)moduleVector.elementAt(i);
        if (mibMod != null)
        {
          Enumeration  notifications = mibMod.getDefinedNotificationTypes();
         while(notifications.hasMoreElements())
          {
            notiType = (JdbcNotificationType)notifications.nextElement();
            if (oidString.equals(notiType.getNumberedOIDString()))
            {
              return notiType;
            }
          }

        }
      }
    }
    return null;
  }




/**
 *
 * checks revision modules are available for given modulename or not,
 * if available get the revisioin modulenames and checking the multiple
 * revision list with the available revision modules
 * @param moduleName
 **/

void getRevisionModule(String moduleName)
{


	  JdbcMibModule module = null;
	  String fileName = (String)allModules.get(moduleName);
	  MibModule mod = getMibModule(moduleName);

   //to check whether the file is loaded or not.
	 if(fileNameVector.contains(fileName))
	   {
		 moduleVector.removeElement(mod);
		 revertBack();
		 return;
	   }
	//to check multiple revision is there or not
	  if(checkMultipleRevision(fileName))
		{

		 fileNameVector.addElement(fileName);
	 //to remove the module for which revision is  present
		 moduleVector.removeElement(mod);



	//to get the old revision module name
		 String revisionModuleName= getRevisionModuleName(moduleName);
	 	//to add the current revision module
		 MibModule currentModule = getMibModule(revisionModuleName);

		 if(revisionModuleName != null)
		   {

		 //to add the module with new revision name
			 moduleVector.addElement(currentModule);
		 //update the all modules table  with new revision module name

			  allModules.remove(moduleName);
			  allModules.put(revisionModuleName, fileName);

		 //remove the old revision name from hashtable
			  tableHash.remove(moduleName);
		 //update the MODULETABLE with new revision modulename
			  updateModuleRevisionName(moduleName,revisionModuleName);

		   }
		}
	   revertBack();


}
/**
 *
 *to get the orginal name and type of the  elements from the sequencetable
 *for sequenceof.
 **/
void getSequenceNameAndType(String id ,String moduleName)
   {
	 ResultSet rs =null;
	 try
	   {
		 sequenceObjectNames = new Vector();
		 sequenceSyntaxNames= new Vector();
		 queryString="SELECT SEQVAL FROM "+getTableName(moduleName)+"SEQTABLE WHERE SEQID='"+id+"'";
		 try
		   {
		 rs = executeQuery(queryString);
		 String nodeName ="";
		 String nodeSyntax ="";

		 if(rs.next())
		   {
			 String nodeVal = rs.getString("SEQVAL");
			 StringTokenizer st = new StringTokenizer(nodeVal,"|");
			 while(st.hasMoreTokens())
			   {

				 String name=st.nextToken();
				 int index= name.indexOf("+");
				 if(index!=-1)
				   {
					 sequenceObjectNames.addElement(name.substring(0,index));
					 sequenceSyntaxNames.addElement(name.substring(index+1,name.length()));
				   }
			   }
		   }
		   }catch(SQLException e){}
	   }finally{
		closeResultSetAndStatement(rs);
	  }
   }

/**
 *to get the orginal names of the sequence objects
 ***/
Vector getSequenceObjectNames()
   {
	 return sequenceObjectNames;
   }

   /**
    *to get the sequence syntax names
    *for eg: SEQUENCE OF
    * */

Vector getSequenceSyntaxNames()
   {
	 return sequenceSyntaxNames;
   }

   /**
   * Gets the SnmpOID of the given name or dotted string.
   * Strings not starting with a dot are taken relative to mib-2.
   * If no loaded module resolves it, trailing numeric parts are stripped
   * until a node is found, and they are appended to that node's OID.
   */
  public SnmpOID getSnmpOID(String sbOid)
  {
    MibNode node = null;
    SnmpOID id = null;

    if (sbOid == null || sbOid.equals(""))
    {
      return null;
    }
    if (!sbOid.startsWith("."))
	 sbOid = new StringBuffer(".1.3.6.1.2.1.").append(sbOid).toString();

    MibModule module = null;
    SnmpOID snmpOID = null;
    String resolvedOID = null;

    for (int i =0; i < moduleVector.size(); i++)
    {
      module = (MibModule)moduleVector.elementAt(i);
      SnmpOID synOID= module.getSnmpOID(sbOid);
      if ((synOID!= null) && (synOID.toString()!= null))
      {
		return synOID;
	  }
     }
             if(moduleVector.size()==0)
             {
                SnmpOID synOID= new SnmpOID(sbOid);
                if ((synOID!= null) && (synOID.toString()!= null))
                    {   	return synOID;
	                }
             }

    String resolvedNodes = "";

    StringBuffer oidBuf = new StringBuffer(sbOid);

    int trimIndex;
    String callBackList= "";
    String firstHalf,secondHalf;

    while(true)
    {
	  trimIndex = oidBuf.lastIndexOf(".");

	  if( trimIndex == -1)
	  {
	  	return null; // could not resolve the complete oid, return null.
	  }
	  secondHalf = oidBuf.toString().substring(trimIndex+1,oidBuf.length());
	  firstHalf = oidBuf.toString().substring(0,trimIndex);
	  oidBuf= new StringBuffer(firstHalf);

	  try
	  {
	    Long.parseLong( secondHalf);
	    String tempstr  = "." +secondHalf;
	    callBackList  = tempstr +  callBackList;
	  }
	  catch(NumberFormatException nes)
	  {
		node = getMibNode(firstHalf+"."+secondHalf);
		if(node!= null)
		  {

		   return new SnmpOID(node.getNumberedOIDString()+callBackList);
		  }
		else
		  return null;
	  }

    }

 }


/**
 * Gets the LeafSyntax of the given syntax name.
 * Basic types that are not well known textual conventions give a
 * JdbcLeafSyntax directly; otherwise the loaded modules are searched
 * for an object using this syntax or a textual convention of this name.
 * Returns null if the syntax cannot be resolved.
 */
public LeafSyntax getSyntaxByName(String objName)
{
        ResultSet rs=null;
        if( objName == null || objName.equals(""))
            return null;
        JdbcLeafSyntax syntax = null;
        JdbcMibTC tcsyntax = null;
       MibModule module;
		Hashtable typehash=new Hashtable();
        int size = moduleVector.size();
        MibModule mod=null;
        try{

				if(!MIBParser.wellKnownTCs.containsKey(objName) && typeHashtable.containsKey(objName))
				  {
					if(typeHashtable.containsKey(objName))
					  {
						syntax = new JdbcLeafSyntax("",objName,this);
						return syntax;
					 }
				  }
				else
				  {	for(int i =0;i<size; i++)
					  {
						mod = (MibModule)moduleVector.elementAt(i);
						String modName= mod.getName();
					   try
						{
							queryString="SELECT OID FROM "+getTableName(modName)+"OBJECTTYPETABLE WHERE SYNT='"+objName+"'";
							closeResultSetAndStatement(rs);
							rs = null;
							rs = executeQuery(queryString);
							if(rs.next())
							  {
								syntax = new JdbcLeafSyntax(modName,rs.getString("OID"),this);
								return syntax;

							  }
							queryString="SELECT MODULETCNAME FROM "+getTableName(modName)+"TCTABLE WHERE MODULETCNAME='"+objName+"'";
							closeResultSetAndStatement(rs);
							rs = null;
							rs= executeQuery(queryString);
							if(rs.next())
							  {
								tcsyntax = new JdbcMibTC(modName,objName,this);
								return tcsyntax;
							  }

						}catch(SQLException ex){ex.printStackTrace();}
					}
				  }

        }
		finally{
			closeResultSetAndStatement(rs);}
        return null;

}


/**
 * Get the table name for the modules
 * @param moduleName
 * @return the table name prefix of the module
 * */
synchronized String  getTableName(String moduleName)
{
  ResultSet rs=null;
  try
	{
	  String tabName="";
	  String query;
	  if(tableHash.containsKey(moduleName))
		{
		  // getting the thread safe using synchronized
		  tabName=(String)tableHash.get(moduleName);
		  return tabName;
		}
	  
	  else
		{
		  query="SELECT TABLENAME FROM MODULETABLE WHERE MODULENAME='"+moduleName+"'";
		  
		  try
			{
			  rs= executeQuery(query);
			  if(rs.next())
				{
				  tabName=rs.getString("TABLENAME");
				}
			  
			}catch(SQLException ex){}
		  
		  if(!tabName.equals("") && !tabName.equals("null"))
			tableHash.put(moduleName,tabName);
		}
	  return tabName;
	}
  finally
	{
	closeResultSetAndStatement(rs);}
  
}

/**
 * Initialize standard nodes in hashtable
 * These storages are later used to resolve when they are identified in mib files
 */
void initializeStdNodes()
   {
     stdNodeOID.put("ccitt",".0");
     stdNodeOID.put("iso",".1");
     stdNodeOID.put("joint-ccitt-iso",".2");
     stdNodeOID.put("org", ".1.3");
     stdNodeOID.put("dod", ".1.3.6");
     stdNodeOID.put("internet",".1.3.6.1");
     stdNodeOID.put("directory",".1.3.6.1.1");
     stdNodeOID.put("mgmt",".1.3.6.1.2");
     stdNodeOID.put("experimental",".1.3.6.1.3");
     stdNodeOID.put("private",".1.3.6.1.4");
     stdNodeOID.put("snmpV2",".1.3.6.1.6");
     stdNodeOID.put("enterprises", ".1.3.6.1.4.1");
     stdNodeOID.put("mib-2",  ".1.3.6.1.2.1");
     stdNodeOID.put("snmpDomains", ".1.3.6.1.6.1");
     stdNodeOID.put("snmpProxys", ".1.3.6.1.6.2");
     stdNodeOID.put("snmpModules", ".1.3.6.1.6.3");
     stdNodeOID.put("security",".1.3.6.1.5");

     stdNodeOID.put("transmission",   ".1.3.6.1.2.1.10");

     stdNodeOID.put("zeroDotZero",".0.0");

     stdNode.put(".0","ccitt");
     stdNode.put(".1","iso");
     stdNode.put(".2","joint-iso-ccitt");
     stdNode.put(".1.3","org");
     stdNode.put(".1.3.6", "dod");
     stdNode.put(".1.3.6.1","internet");
     stdNode.put(".1.3.6.1.1","directory");
     stdNode.put(".1.3.6.1.2","mgmt");
     stdNode.put(".1.3.6.1.3","experimental");
     stdNode.put(".1.3.6.1.4","private");
     stdNode.put(".1.3.6.1.6","snmpV2");
     stdNode.put(".1.3.6.1.4.1","enterprises");
     stdNode.put(".1.3.6.1.2.1", "mib-2");
     stdNode.put(".1.3.6.1.6.1", "snmpDomains");
     stdNode.put(".1.3.6.1.6.2", "snmpProxys");
     stdNode.put(".1.3.6.1.6.3", "snmpModules");
     stdNode.put(".1.3.6.1.5","security");
     stdNode.put(".1.3.6.1.2.1.10","transmission");
     stdNode.put(".0.0","zeroDotZero");
   /*Accessibility of the objects*/

     accessTable.put("not-accessible",new Integer(0));
     accessTable.put("read-only",new Integer(0xAAAA));
     accessTable.put("read-write",new Integer(0xAABA));
     accessTable.put("write-only",new Integer(0xAAAB));
     accessTable.put("read-create",new Integer(0xAABC));
     accessTable.put("accessible-for-notify",new Integer(0x0001));

     /* Macro type abbreviations */
     macroTable.put("OT","OBJECT-TYPE");
     macroTable.put("OTT","OBJECT-TYPE");
     macroTable.put("OTR","OBJECT-TYPE");
     macroTable.put("MC","MODULE-COMPLIANCE");
     macroTable.put("NG","NOTIFICATION-GROUP");
     macroTable.put("OG","OBJECT-GROUP");
     macroTable.put("OIDTY","OBJECT-IDENTITY");
     macroTable.put("MODIDTY","MODULE-IDENTITY");
     macroTable.put("OID","OBJECT IDENTIFIER");
     macroTable.put("AC","AGENT-CAPABILITIES");
     macroTable.put("NT","NOTIFICATION-TYPE");

     typeHashtable.put("OCTET STRING","0x04");
     typeHashtable.put("IpAddress","0x40");
     typeHashtable.put("Opaque","0x44");
     typeHashtable.put("NetworkAddress","0x40");
     typeHashtable.put("BIT STRING","0x03");
     typeHashtable.put("BITS","0x04");
     typeHashtable.put("INTEGER","0x02");
     typeHashtable.put("Integer32","0x02");
     typeHashtable.put("Unsigned32","0x42");
     typeHashtable.put("Gauge","0x42");
     typeHashtable.put("Gauge32","0x42");
     typeHashtable.put("Counter","0x41");
     typeHashtable.put("Counter32","0x41");
     typeHashtable.put("TimeTicks","0x43");
     typeHashtable.put("Counter64","0x46");
     typeHashtable.put("OBJECT IDENTIFIER","0x06");
     typeHashtable.put("TimeStamp","0x43");
     typeHashtable.put("TimeInterval","0x02");
     typeHashtable.put("DisplayString","0x04");
     typeHashtable.put("PhysAddress","0x04");
     typeHashtable.put("MacAddress","0x04");
     typeHashtable.put("DateAndTime","0x04");
     typeHashtable.put("RowStatus","0x02");
     typeHashtable.put("StorageType","0x02");
     typeHashtable.put("TruthValue","0x02");
     typeHashtable.put("TestAndIncr","0x02");
     typeHashtable.put("AutonomousType","0x06");
     typeHashtable.put("VariablePointer","0x06");
     typeHashtable.put("RowPointer","0x06");
     typeHashtable.put("TDomain","0x06");
     typeHashtable.put("ObjectName","0x06");
     typeHashtable.put("ObjectSyntax","0x06");
     typeHashtable.put("TAddress","0x04");

     equivNameTable.put("TimeStamp","TimeTicks");
     equivNameTable.put("TimeInterval","INTEGER");
     equivNameTable.put("DisplayString","OCTET STRING");
     equivNameTable.put("PhysAddress","OCTET STRING");
     equivNameTable.put("MacAddress","OCTET STRING");
     equivNameTable.put("DateAndTime","OCTET STRING");
     equivNameTable.put("RowStatus","INTEGER");
     equivNameTable.put("StorageType", "INTEGER");
     equivNameTable.put("TruthValue","INTEGER");
     equivNameTable.put("TestAndIncr","INTEGER");
     equivNameTable.put("AutonomousType","OBJECT IDENTIFIER");
     equivNameTable.put("VariablePointer", "OBJECT IDENTIFIER");
     equivNameTable.put("RowPointer","OBJECT IDENTIFIER");
     equivNameTable.put("TDomain", "OBJECT IDENTIFIER");
     equivNameTable.put("ObjectName","OBJECT IDENTIFIER");
     equivNameTable.put("ObjectSyntax","OBJECT IDENTIFIER");
     equivNameTable.put("TAddress","OCTET STRING");

     enumTable.put("RowStatus","active,1,notInService,2,notReady,3,createAndGo,4, createAndWait,5,destroy,6");
     enumTable.put("StorageType","other,1,volatile,2,nonVolatile,3,permanent,4,readOnly,5");
     enumTable.put("TruthValue","true,1,false,2");

     rangeTable.put("DisplayString","0,255");
     rangeTable.put("MacAddress","6,6");
     rangeTable.put("DateAndTime","8,8,11,11");
     rangeTable.put("TAddress","1,255");

     rangeTable.put("INTEGER","-2147483648,2147483647");
     rangeTable.put("Integer32","-2147483648,2147483647");
     rangeTable.put("Unsigned32","0,4294967295");
     rangeTable.put("Gauge","0,4294967295");
     rangeTable.put("Gauge32","0,4294967295");
     rangeTable.put("Counter","0,4294967295");
     rangeTable.put("Counter32","0,4294967295");
     rangeTable.put("TimeTicks","0,4294967295");
     rangeTable.put("Counter64","0,9223372036854775807");

   }

   /**
 * Checks whether the given module exists in MODULETABLE.
 *
 * @param modName
 * @return true if the module exists
 */

boolean isExist(String modName)
{
 String query="SELECT MODULENAME FROM MODULETABLE WHERE MODULENAME='"+modName+"'";
 return   isExists(query);
}

   /**
 * checks whether the given query returns any row
 * @param checkQuery
 * @return true if a row is found
 */
boolean isExists(String checkQuery)
   {
	 ResultSet rs =null;
	 try
	   {
		 try
		   {
		 rs = executeQuery(checkQuery);
		 if(rs.next())
		   {
			 return true;
		   }
		   }catch(SQLException e)//if  the table is not available it will throw SQLException then return false
			 {
			 }
		 return false;
	   }finally{
		closeResultSetAndStatement(rs);}
   }

/**
 *checks whether the given module is needed by the imports of the root module.
 *
 * @param module
 */

   boolean isNeededToImport(String module)
	 {
	   if(allMods.contains(module))
		 {
		   return true;
		 }
	   return false;
	 }


   /**
 * to find the given module is resolved or not
 *
 * @param moduleName
 * @return
 */


boolean isResolved(String moduleName)
   {
	 ResultSet rs =null;
	 try
	   {
		 String query ="SELECT RESOLVED FROM MODULETABLE WHERE MODULENAME='"+moduleName+"'";
		 try
		   {
		 rs= executeQuery(query);
		 if(rs.next())
		   {
			 if(rs.getString("RESOLVED").trim().equals("true"))
			   {
				 return true;
			   }
		   }
		 else
		   {
			 moduleNotExist=true;
			 return true;
		   }
		   }catch(SQLException e) {  }
		 return false;
	   }
	 finally{
	 closeResultSetAndStatement(rs);}

   }

   /**
 *
 * This function is called by the application to load the modules
 * into memory. It accepts the Name of the module to load and also
 * loads the modules it depends on.
 * @param moduleName name of the module
 *
 */




public void loadJdbcMibModules(String  moduleName)  throws MibException ,IOException,FileNotFoundException


{
  this.moduleName = moduleName;
  tempModuleVector= new Vector();

  unloadMibModule(this.moduleName);

  if(!tempModuleVector.contains(this.moduleName))
	{
	  tempModuleVector.addElement(this.moduleName);
	}
  getAllDependents(this.moduleName);
  getAllSuccessiveDependents(this.moduleName);


  int length = tempModuleVector.size();



  for (int i=0;i<length;i++)
	{
	  String currentModule = (String)tempModuleVector.elementAt(i);
	  //to check whether it needs to importthis module or not.
	  if(i!=0 && !isNeededToImport(currentModule))
		{
		  tempModuleVector.removeElement(currentModule);
		  length--;i--;
		  continue;
		}
	//to check whether the resolved nodes are assigned to its corresponding value or not
	  if(!isResolved(currentModule))
		{
		  try
			{
			  resolveRootNodes(currentModule);
			}catch(SQLException ex)
			  {

			  }
		}
	  else if(moduleNotExist)
		{
		  tempModuleVector.removeElement(currentModule);
		  length--;i--;
		  moduleNotExist=false;
		  continue;
		}
	}
  JdbcMibModule jdbMod = null;
  int len = tempModuleVector.size();


  importedModules ="";
  String currentModule = "";

  for (int i=0; i<len; i++)
	{

	  currentModule = (String) tempModuleVector.elementAt(i);
	  jdbMod= new JdbcMibModule(currentModule,this);

	  int size = moduleVector.size();
	  boolean flag = false;

	  for(int k=0 ; k<size ;k++)
		{
		  if(((MibModule)moduleVector.elementAt(k)).getName().equals(jdbMod.getName()))
			{
			  flag =true;
			  break;
			}
		}



	  if(!flag)
		{
		  moduleVector.addElement(jdbMod);
		}

	  if(i !=0)
		importedModules +=jdbMod.getName()+" ";

	}

  //to reset the imported module value

  if(tempModuleVector.size()==0)
	throw new MibException("Module "+moduleName+" is not available");
  jdbMod = new JdbcMibModule((String)tempModuleVector.elementAt(0),this);
  importedModules = importedModules.trim();
  jdbMod.importedModules = importedModules;

  // update the modulVector for the module with the modined imports.
  String name=jdbMod.getName();
  int tempSize=moduleVector.size();
  MibModule mod =null;
  for(int i=0;i<tempSize; i++)
	{
	  mod=(MibModule)moduleVector.elementAt(i);
	  if(mod.getName().equals(name))
		{
		  moduleVector.removeElement(mod);
		  moduleVector.addElement(jdbMod);
		}
	}




  if(isMultipleRevision())
	{

	  if(allModulesResolved(this.moduleName))
		  getRevisionModule(this.moduleName);
	}


}



   /**
 *
 *To update the new values to allModules hashtable, mainly used for
 * update the filename if it is modified
 *
 **/
void put(String moduleName,String fileName)
   {
	 allModules.put(moduleName,fileName);
	 String query= "UPDATE MODULETABLE SET FILENAME='"+fileName+"' WHERE MODULENAME='"+moduleName+"'";
	 try
	   {
		 executeUpdate(query);
	   }catch(SQLException e)
		 {e.printStackTrace();}
   }

/**
 *
 *Resolves the given root node from the module that supplies it to the
 *current module.
 **/
void  resolveRootFromDependencyModule(String nodeName,int rootToken)throws SQLException
   {
	 String query ="SELECT DEPENDANTMODULENAME FROM "+getTableName(moduleName)+"DEPENDANCYTABLE "+
	   "WHERE IMPORTEDNODES LIKE '%|"+nodeName+"|%'";
	 ResultSet rs=null;
	 ResultSet rs1 = null;


	 try
	   {

		 rs=executeQuery(query);
		 if(rs.next())
		   {

			 String moduleName=rs.getString("DEPENDANTMODULENAME");
			 query ="SELECT OID FROM "+getTableName(moduleName)+"NODETABLE WHERE NODENAME='"+nodeName+"'";

			 rs1 = executeQuery(query);
			 if(rs1.next())
			   {
				 String oid=rs1.getString("OID");
				 if(oid.indexOf("-")!=-1)
				   {
					 this.resolveRootNodes(moduleName);


					 this.resolveRootNodes(this.moduleName);
				   }
				 updateOID(this.moduleName,oid,new Integer(rootToken--).toString());

				 updateImportOID(this.moduleName,oid,nodeName);

			   }
		   }


	   }finally{
		closeResultSetAndStatement(rs1);
		closeResultSetAndStatement(rs);
	}
   }


/**
 * to replace other root nodes like joint-iso-ccitt,ccitt,iso with the given values of its oid.
 *
 * @param moduleName
 * @throws java.sql.SQLException
 */
   void resolveRootNodes(String moduleName)throws SQLException
   {
	 ResultSet rs = null;
	 ResultSet rs1 =null;
	 StringTokenizer st =null;
	 String oldRootNodes ="";
	 int rootToken=-1;
	 String rootNode ="";
	 String oidValue ="";
	 try
	   {
		 if(moduleName ==null)
		   return;
		 String queryString = "SELECT OTHERROOTNODES FROM MODULETABLE WHERE MODULENAME='"+moduleName+"'";

		   rs=executeQuery(queryString);
		   if(rs.next())
			 {
			   String rootNodes= rs.getString("OTHERROOTNODES");
			   st= new StringTokenizer(rs.getString("OTHERROOTNODES"),"|");

			   while(st.hasMoreTokens())
				 {
				   rootNode = st.nextToken();
				   oidValue =(String)stdNodeOID.get(rootNode);
				   if( oidValue != null)
					 {
				   		updateOID(moduleName,oidValue,new Integer(rootToken--).toString());
				   		updateImportOID(moduleName,oidValue,rootNode);

					 }
				   else
					 {
					   queryString ="SELECT OID FROM "+getTableName(moduleName)+
						 "NODETABLE WHERE NODENAME='"+rootNode+"'";
					   closeResultSetAndStatement(rs1);
					   rs1 = null;
					   rs1=executeQuery(queryString);
					   if(rs1.next())
						 {
						   String oid=rs1.getString("OID");
						   updateOID(moduleName,oid,new Integer(rootToken--).toString());
						 }
					   else
						 {

						   resolveRootFromDependencyModule(rootNode,rootToken--);

						 }


					 }
				 }

			 }


		 setResolved(moduleName);
	   }finally{
		closeResultSetAndStatement(rs);
		closeResultSetAndStatement(rs1);}

   }
/**
 * Sets the multiple revision list and deletes the listed modules.
 *
 * @param multipleRevision
 */
public void setMultipleRevision(String multipleRevision)
   {
	 this.multipleRevision=multipleRevision;
	 revisionModuleNames.removeAllElements();
	 deleteMultipleModule();
   }
/**
 * Resolves the root nodes again if unresolved OIDs remain,
 * then sets the resolved flag of the module to true.
 * */
void setResolved(String moduleName)throws SQLException
{
	ResultSet rst=null;
	try
	  {
		String query="SELECT * FROM "+getTableName(moduleName)+"NODETABLE WHERE OID LIKE '.-%'";
		rst=executeQuery(query);
		if(rst.next() && !reresolvingModules.contains(moduleName))
		  {
			reresolvingModules.addElement(moduleName);
			try
			  {
				resolveRootNodes(moduleName);
			  }
			finally
			  {
				reresolvingModules.removeElement(moduleName);
			  }
		  }
		executeUpdate("UPDATE MODULETABLE SET RESOLVED='true' WHERE MODULENAME='"+moduleName+"'");
	  }
	finally
	  {
		closeResultSetAndStatement(rst);

	  }

}

  public void unloadAllMibModules()
  {
	cache.clear();
    moduleVector.removeAllElements();
    tableHash.clear();
  }

    /**
   * This method is used to unload the given module from the memory.
   */
  public boolean unloadMibModule(MibModule moduleName)
  {

	String lookFor="";
	Enumeration cacheKeys = cache.keys();
	String key;


	  String modName = moduleName.getName();

	  while(cacheKeys.hasMoreElements())
		{

		  key = (String)cacheKeys.nextElement();

		  if(key.indexOf(modName)!=-1)
			cache.remove(key);
		}
     //to update hashtable
      String mName = moduleName.getName();
	  tableHash.remove(mName);


    return moduleVector.removeElement(moduleName);

  }

    /**
   * This method is used to unload the given module(String) from the memory.
   */
  public MibModule unloadMibModule(String moduleName)
  {
	String lookFor="";
	Enumeration cacheKeys = cache.keys();
	String key;

	  while(cacheKeys.hasMoreElements())
		{

		  key = (String)cacheKeys.nextElement();

		  if(key.indexOf(moduleName)!=-1)
			cache.remove(key);


		}

    MibModule moduleToRemove= getMibModule(moduleName);

	//to update hashtable
	tableHash.remove(moduleName);


    moduleVector.removeElement(moduleToRemove);

    return moduleToRemove;
  }
/**
 * Adds the imported node and its missing parent nodes to the NODETABLE
 * of the given module.
 * */

 void updateImportOID(String moduleName,String oidValue,String nodeName)
   {
	 ResultSet rs = null;
	 try
	   {
		 String	query="";
		 String tablename = getTableName(moduleName);
		 if(checkRootNode(nodeName))
		   {

			 return;
		   }
		 if(nodeName.equals("iso"))
		   {
			 return;
		   }

		   rs=executeQuery("SELECT OID FROM "+tablename+"NODETABLE WHERE OID='"+oidValue+"'");
		   if(!rs.next())
			 {
			   if(isExists("SELECT OID FROM "+tablename+"NODETABLE WHERE OID='"+oidValue+"'"))
				 {
				   return;
				 }

			   query ="INSERT INTO "+tablename+"NODETABLE "+ " VALUES ('"+oidValue+"','"+nodeName+"' , 'OID')";

			   if(sas!=null)
				 {
				   sas.updateDB(query);
				 }
			   else
				 {
				   executeUpdate(query);
				 }
			 }
		   String oid = oidValue.substring(0,oidValue.lastIndexOf("."));
		   while(nodeName!= null && !stdNodeOID.containsKey(nodeName))
			 {
			   if(oid.equals(".0"))
				 {
				   break;
				 }
			   for(int i=0;i<moduleVector.size(); i++)
				 {
				   String modName = ((MibModule)moduleVector.elementAt(i)).getName();
				   closeResultSetAndStatement(rs);
				   rs = null;
				   rs=executeQuery("SELECT NODENAME, OID FROM "+getTableName(modName)+"NODETABLE WHERE OID='"+oid+"'");
				   if(rs.next())
					 {
					   nodeName =rs.getString("NODENAME");
					   if(nodeName !=null)
						 {
						   if(!isExists("SELECT OID FROM "+getTableName(moduleName)+"NODETABLE WHERE OID='"+oid+"'"))
							 {
							   executeUpdate("INSERT INTO "+getTableName(moduleName)+"NODETABLE "+
											   " VALUES ('"+oid+"','"+nodeName+"' , 'OID' )");
							   updateOtherRootNodes(moduleName,nodeName);
							 }
						   else
							 {
							   return;
							 }
						   break;
						 }
					 }
				 }
			   if (oid.lastIndexOf(".")==-1)
				 return;
			   oid= oid.substring(0,oid.lastIndexOf("."));
			 }
	  }catch(SQLException e){}
	 finally
	   {
		closeResultSetAndStatement(rs);
	  }

   }

void updateModuleRevisionName(String oldName,String newName)
   {

	 String query="UPDATE MODULETABLE  SET MODULENAME ='"+newName+"' WHERE MODULENAME='"+oldName+"'";

	 try
	   {
		 executeUpdate(query);
	   }catch(SQLException e)
		 {
		   e.printStackTrace();
		 }
   }




    /**
 * replaces the OID prefix given by rootToken with rootName in the tables
 * of the given module
 *
 * @param moduleName
 * @param rootName
 * @param rootToken
 */
 void  updateOID(String moduleName,String rootName,String rootToken)
   {
	 String tableName ="";
	 String query ="";
	 String oid ="";
	 ResultSet rs =null;
	 try
	   {
		 tableName ="";
		 for(int i=0;i<OIDTable.length;i++)
		   {
			 tableName = getTableName(moduleName)+OIDTable[i];

			   query ="SELECT OID FROM "+tableName+" WHERE OID LIKE '.";

			 if(OIDTable[i].equals("MODULEIDTYTABLE") || OIDTable[i].equals("UNITTABLE"))
			   {
				 query ="SELECT OID FROM "+tableName+" WHERE OID LIKE '.";
			   }
			   		   query+=rootToken+"%'";

			 closeResultSetAndStatement(rs);
			 rs=null;
			 try
			   {
			   rs=executeQuery(query);
			 while(rs.next())
			   {
				 String firstOID = rs.getString("OID");
				 StringBuffer oidBuf = new StringBuffer(firstOID.substring(rootToken.length()+1));
				 oidBuf.insert(0,rootName.toString());


				 executeUpdate("UPDATE "+tableName+" SET OID='"+oidBuf.toString()+"' "+
							   "WHERE OID='"+firstOID+"'");
			   }

			   }catch(SQLException e){}

		   }
	   }finally{
		closeResultSetAndStatement(rs);
	 }
   }

   /**
 * to update the modules which are having other root nodes in its importRootNodes column in MODULETABLE
 *
 * @param moduleName
 * @param nodeName
 */
void updateOtherRootNodes(String moduleName,String nodeName)
   {
	 ResultSet rs=null;
	 try
	   {
		 rs=executeQuery("SELECT OTHERROOTNODES FROM MODULETABLE WHERE MODULENAME='"+moduleName+"'");

		 if(rs.next())
		   {
			 String rootNode= rs.getString("OTHERROOTNODES");
			 nodeName ="|"+nodeName+"|";
			 StringBuffer rootNodes = new StringBuffer(String.valueOf(rootNode)).append(nodeName);
			 executeUpdate("UPDATE MODULETABLE SET OTHERROOTNODES ='"+rootNodes+"' WHERE MODULENAME='"+moduleName+"'");

		   }
	   }catch(SQLException e)
		 {
		 }finally
	   {
		closeResultSetAndStatement(rs);}

   }
}
