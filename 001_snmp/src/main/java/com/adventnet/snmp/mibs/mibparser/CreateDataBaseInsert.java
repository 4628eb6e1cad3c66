/*
 * Builds and maintains SQL tables that hold parsed MIB module data, sending each statement either
 * through the SASClient from SnmpAPI or, when there is none, through the JDBC Connection taken
 * from MIBParser.conn. Each module gets its own set of tables, named with a "MODULE<n>" prefix
 * followed by the names in tableNames, and getFieldData picks each column's type from the field
 * lists. A shared MODULETABLE maps each module name to its prefix. create picks the prefix through
 * getTableSequence and creates any missing tables, insertValues fills rows, and delete drops a
 * module's tables and row while remembering its prefix so the next create reuses it.
 */
package com.adventnet.snmp.mibs.mibparser;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SASClient;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.utils.SnmpUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class CreateDataBaseInsert {

  /**
   * Most methods reset this from SnmpAPI.getSASClient() on entry; ifExists does not, so it routes
   * by whatever value the last such call left here.
   */
  SASClient sas = null;

  /**
   * Column types for the non-Oracle case; the constructor replaces all five when the database type
   * is 2.
   */
  String uniqueData = "TEXT";
  String veryTinyData = "VARCHAR(30)";
  String tinyData = "VARCHAR(128)";
  String mediumData = "TEXT";
  String longData = "TEXT";

  Vector stmts = new Vector();

  /**
   * Table prefix of the module being created, such as "MODULE4". create sets it, and insertValues
   * writes it into MODULETABLE rows.
   */
  String modName = "";

  Connection con = null;

  Statement stmt = null;

  ResultSet rs = null;

  String queryString = null;

  /**
   * Prefix freed by delete. getTableSequence returns it while it is non-empty, and create clears
   * it right after taking it, so it is reused once.
   */
  String tableSequence = "";

  MibOperations mibOps = null;

  public static String[] commonTableNames = {
    "MODULETABLE"
  };

  public static String[][] commonFieldNames = {
    {
      "MODULENAME",
      "RESOLVED",
      "OTHERROOTNODES",
      "TABLENAME",
      "FILENAME"
    }
  };

  /**
   * Parallel to fieldNames: create pairs tables[i] with fields[i], so both arrays must keep the
   * same length and order.
   */
  public static String[] tableNames = {
    "MODULEIDTYTABLE",
    "UNITTABLE",
    "TRAPTABLE",
    "TCTABLE",
    "DEPENDANCYTABLE",
    "NODETABLE",
    "OBJECTTYPETABLE",
    "SEQTABLE",
    "OGNGNTTABLE",
    "RANGELISTTABLE",
    "ACMCTABLE",
    "ACVTABLE",
    "ACMTABLE",
    "MCMTABLE"
  };

  public static String[][] fieldNames = {
    {
      "MODULENAME",
      "MODIDTYNAME",
      "LUPDATED",
      "ORG",
      "CONTINFO",
      "DESCR",
      "REVITEM",
      "OID"
    },
    {
      "MODULENAME",
      "OID",
      "UNITVAL"
    },
    {
      "MODULETRAPNAME",
      "ENTERPRISES",
      "VARIABLES",
      "DESCR",
      "REF",
      "TRAPTYPE"
    },
    {
      "MODULETCNAME",
      "DISPHINT",
      "STAT",
      "DESCR",
      "REF",
      "TYPE"
    },
    {
      "DEPENDANTMODULENAME",
      "IMPORTEDNODES"
    },
    {
      "OID",
      "NODENAME",
      "MACROTYPE"
    },
    {
      "OID",
      "SYNT",
      "ACCSS",
      "STAT",
      "DESCR",
      "REF",
      "DEFVAL"
    },
    {
      "SEQID",
      "SEQVAL"
    },
    {
      "OID",
      "NAME",
      "STAT",
      "DESCR",
      "REF"
    },
    {
      "OID",
      "RANGE",
      "ENUM"
    },
    {
      "OID",
      "PDTREL",
      "STAT",
      "DESCR",
      "REF",
      "ACMMCMNAME"
    },
    {
      "ACMNAME",
      "ACVNAME",
      "SYNT",
      "WRITESYNT",
      "ACCSS",
      "CREAOBJ",
      "DEFVAL",
      "DESCR"
    },
    {
      "ACMNAME",
      "SUPPORTS",
      "ACVINCLUDES",
      "ACVNAME"
    },
    {
      "MCNAME",
      "MCMNAME",
      "MANDATORYGP",
      "GRPOBJ"
    }
  };

  /**
   * getFieldData checks these lists in the order unique, tiny, very tiny, medium, long, so a name
   * placed in two lists takes the type of the earlier list.
   */
  String[] longText = {
    "DESCR",
    "SEQVAL",
    "ENUM",
    "GRPOBJ",
    "UNITVAL",
    "FILENAME"
  };
  String[] uniqueText = {
    "REVITEM",
    "OID",
    "REF"
  };
  String[] tinyText = {
    "MODULENAME",
    "TABLENAME",
    "MODIDTYNAME",
    "LUPDATED",
    "MODULETRAPNAME",
    "MODULETCNAME",
    "DISPHINT",
    "TYPE",
    "DEPENDANTMODULENAME",
    "NODENAME",
    "ACMMCMNAME",
    "ACMNAME",
    "ACVNAME",
    "MCMNAME",
    "MCNAME",
    "SUPPORTS",
    "SEQID",
    "SYNT",
    "WRITESYNT"
  };
  String[] veryTinyText = {
    "RESOLVED",
    "TRAPTYPE",
    "STAT",
    "ACCSS",
    "MACROTYPE"
  };
  String[] mediumText = {
    "OTHERROOTNODES",
    "ORG",
    "CONTINFO",
    "ENTERPRISES",
    "VARIABLES",
    "IMPORTEDNODES",
    "DEFVAL",
    "CREAOBJ",
    "RANGE",
    "PDTREL",
    "ACVINCLUDES",
    "MANDATORYGP",
    "NAME"
  };

  CreateDataBaseInsert(MibOperations mibOps) {
    this.mibOps = mibOps;
    // database type 2 uses Oracle column types
    if (mibOps.getDatabaseName() == 2) {
      veryTinyData = "VARCHAR2(30)";
      tinyData = "VARCHAR2(128)";
      uniqueData = "VARCHAR2(1400)";
      longData = "LONG";
      mediumData = "VARCHAR2(500)";

    }
    // con and MIBParser.conn are then the same object, so finish closes the parser's shared
    // connection too.
    con = MIBParser.conn;
    if ((SnmpAPI.getSASClient() == null) && mibOps.isLoadFromDatabase() && (con == null)) {
      MIBParser.printLogMessage(SnmpUtils.getString("connection not established:"), 1);
    }
  }

  public void create(String tables[], String fields[][], String name)  {
   String tblName = "";
    sas = SnmpAPI.getSASClient();
    try {
      int noOfTables = tables.length;
      String query = "";
      ResultSet rs = null;
      String str = " ";
      // An empty name keeps the current modName, which starts as "", so tables created that way
      // get no prefix.
      if (!name.equals("")) {
        modName = getTableSequence();
        tableSequence = "";
      }
      for (int i = 0; i < noOfTables; i++) {
        str = " ";
        tblName = tables[i];
        for (String field : fields[i]) {
          String fd = getFieldData(field);
          if (fd != null) {
            // Each column adds "NAME  TYPE ,". For SEQTABLE on a non-Oracle database, the list
            // grows to " SEQID  VARCHAR(128) ,SEQVAL  TEXT ,". A field with no type in any list is
            // left out.
            str = new StringBuffer(str).append(field).append("  ").append(fd).append(" ,").toString();
          }
        }
        if (!ifExists(new StringBuffer(modName).append(tblName).toString())) {
          // Cutting the last two characters removes the trailing " ,", which gives "CREATE TABLE
          // MODULE4SEQTABLE(  SEQID  VARCHAR(128) ,SEQVAL  TEXT )".
          query = new String(new StringBuffer("CREATE TABLE ").append(modName).append(tblName).append("( ").append(str.substring(0, str.length() - 2)).append(" )").toString());
          if (sas != null) {
            sas.updateDB(query);
          }
          else {

            executeUpdate(query);
          }
        }

      }
    }
    catch (Exception e) {
      System.out.println(e);
    }

  }

  void delete(String module) {
   sas=SnmpAPI.getSASClient();
    String query = "";
    String tblName = "";
    try {
      // Returns "" when the module has no MODULETABLE row, so the table names below then get no
      // prefix.
      tblName = getTableName(module);
      if (tblName != null && !tblName.equals("") ) {
        int index = tblName.indexOf("MODULE");
        if (index != -1) {
          // Keeps everything from "MODULE" on, so a later create reuses this module's prefix
          // instead of taking a new number.
          tableSequence = tblName.substring(index);
        }
      }     

      for (int i = 0; i < this.tableNames.length; i++) {
        if (ifExists(new StringBuffer(tblName).append(tableNames[i]).toString())) {
          query = new String(new StringBuffer("DROP TABLE ").append(tblName).append(tableNames[i]).toString());
          if (sas != null) {
            sas.updateDB(query);
          }
          else {

            executeUpdate(query);
          }
        }

      }
      // The module's own tables are dropped first; its MODULETABLE row is removed afterwards.
      for (int i = 0; i < commonTableNames.length; i++) {
        if (ifExists(commonTableNames[i])) {
          query = new StringBuffer("DELETE from ").append(commonTableNames[i]).append(" where MODULENAME ='").append(escapeSql(module)).append("'").toString();
          if (sas != null) {
            sas.updateDB(query);
          }
          else {

            executeUpdate(query);
          }
        }

      }
    }
    catch (Exception e) {}
  }

  synchronized ResultSet executeQuery(String query) throws SQLException {
    Statement stmt = null;
    ResultSet rs = null;
    sas= SnmpAPI.getSASClient();
    if(sas==null){
        if (stmt == null) {
	  // A new Statement is made on each call and stays open with the returned ResultSet. ifExists
	  // closes both through closeResult.
	  stmt = con.createStatement();
	}
        rs = stmt.executeQuery(query);
    }
    else{
       rs=sas.queryDB(query);
    }
   return rs;
  }

  synchronized void executeUpdate(String query) throws SQLException {
    Statement stmt = null;
    try {
       sas= SnmpAPI.getSASClient();
      if(sas==null){
        // Unlike executeQuery, the Statement is closed in finally here, while any SQLException
        // still reaches the caller.
        stmt = con.createStatement();
	stmt.executeUpdate(query);
      }
      else{
        sas.updateDB(query);
      }
    }
    catch (SQLException ex1) {

      throw ex1;
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (Exception e) {}
    }
  }

  void finish() {
    try {
      con.close();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the first matching list's type, or null for a name in no list, which makes create
   * leave that column out.
   */
  String getFieldData(String field) {
    for (int i = 0; i < this.uniqueText.length; i++) {
      if (uniqueText[i].equals(field)) {
        return uniqueData;
      }
    }
    for (int i = 0; i < this.tinyText.length; i++) {
      if (tinyText[i].equals(field)) {
        return tinyData;
      }
    }
    for (int i = 0; i < this.veryTinyText.length; i++) {
      if (veryTinyText[i].equals(field)) {
        return veryTinyData;
      }
    }
    for (int i = 0; i < mediumText.length; i++) {
      if (mediumText[i].equals(field)) {
        return mediumData;
      }
    }
    for (int i = 0; i < this.longText.length; i++) {
      if (longText[i].equals(field)) {
        return longData;
      }
    }
    return null;
  }

  String getTableName(String module) {
    SASClient sac=SnmpAPI.getSASClient();
    String str = new StringBuffer("SELECT TABLENAME FROM MODULETABLE WHERE MODULENAME='").append(escapeSql(module)).append("'").toString();
    ResultSet rs = null;
    String name = "";
    try {       
        // The SASClient is fetched into a local variable, so this lookup leaves the sas field as
        // it was.
        if(sac!=null)
            rs=sac.queryDB(str);
        else
            rs = executeQuery(str);

       // Only the first matching row is read; if there is none, the empty string is returned.
       if (rs.next()) {
        name = rs.getString("TABLENAME");
      }
    }
    catch (SQLException e) {}
    return name;
  }

  String getTableSequence() {
    if(tableSequence != null && !tableSequence.equals("")) {
     return tableSequence;
    }
    // Finds the largest number used so far, so new tables never take a prefix still held by
    // another module.
    long index = 0;
    sas = SnmpAPI.getSASClient();

    queryString = "SELECT TABLENAME FROM MODULETABLE";
    try {
   if (sas != null) {
        rs = sas.queryDB(queryString);
      }
      else {

        rs = executeQuery(queryString);
      }
      String name = "";
      long nameindex = 0;
      // table names are "MODULE" followed by a number; find the highest one
      while (rs.next()) {
        name = rs.getString("TABLENAME");
        // Six is the length of "MODULE", so "MODULE12" yields 12. With MODULE3 and MODULE7 present
        // the result is MODULE8, and with no rows it is MODULE1.
        nameindex = Long.parseLong(name.substring(6, name.length()));
        if (nameindex > index) {
          index = nameindex;
        }
      }
      index = index + 1;
    }
    catch (Exception e) {}
    return new StringBuffer("MODULE").append(index).toString();
  }

  /**
   * Probes the table with a SELECT, so any SQLException, from a missing table or otherwise, counts
   * as "does not exist".
   */
  boolean ifExists(String tablName) {
    boolean exist = true;

    try {
      String qu = new StringBuffer("SELECT * FROM ").append(tablName).toString();
      if (sas != null) {
        closeResult(sas.queryDB(qu), false);
      }
      else {

        closeResult(executeQuery(qu), true);
      }
    }
    catch (SQLException er) {
      exist = false;
    }
    return exist;
  }

  private static void closeResult(ResultSet res, boolean withStatement) {
    try {
      if (res != null) {
        // The Statement is fetched before the ResultSet is closed, because JDBC methods on a
        // closed ResultSet throw. Results from the SASClient keep their statement.
        Statement st = withStatement ? res.getStatement() : null;
        res.close();
        if (st != null) {
          st.close();
        }
      }
    }
    catch (Exception e) {}
  }

  void insertValues(String table, String values) {
    sas = SnmpAPI.getSASClient();
    try {

      // Rows are split on '$' and values on '#', so "a#b$c#d" gives two INSERTs with ('a','b') and
      // ('c','d'). StringTokenizer drops empty tokens, so an empty value moves the later values
      // one column left.
      StringTokenizer st = new StringTokenizer(values, "$");
      StringTokenizer stArr = null;
      String arr = "";
      while (st.hasMoreTokens()) {
        arr = st.nextToken();
        stArr = new StringTokenizer(arr, "#", false);
        String str = "";

        while (stArr.hasMoreTokens()) {
          str = new StringBuffer(str).append("'").append(escapeSql(stArr.nextToken())).append("'").append(",").toString();
        }
        str = str.substring(0, str.length() - 1);
        try {
          String insertQuery = new StringBuffer("INSERT INTO  ").append(table).append("  VALUES").append("(").append(str).append(" )").toString();
          if (table.equals("MODULETABLE")) {
            // MODULETABLE gets two more values, modName and the text 'null', which fill TABLENAME
            // and FILENAME, the last two columns in commonFieldNames order. getTableName and
            // getTableSequence read that prefix back.
            insertQuery = new StringBuffer("INSERT INTO  ").append(table).append("  VALUES").append("(").append(str).append(",'").append(modName).append("','null')").toString();
          }
          if (sas != null) {
            sas.updateDB(insertQuery);
          }
          else {

            executeUpdate(insertQuery);
          }
        }
        catch (SQLException er) {
        }

      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isExist(String moduleName) {
    ResultSet rS = null;
    boolean isRes = false;
    sas = SnmpAPI.getSASClient();

    try {

      String exQuery = new StringBuffer("SELECT RESOLVED FROM MODULETABLE WHERE MODULENAME='").append(escapeSql(moduleName)).append("'").toString();
      // With neither a SASClient nor a connection, it tries to pick up a connection MIBParser may
      // have opened after this object was built.
      if (sas == null && con == null) {
	  if (con==null && MIBParser.conn == null){
	    MIBParser.printLogMessage(SnmpUtils.getString("Connection not established:"), 1);
	    return false;
	  }
	  else{
	   con = MIBParser.conn;
	  }
      }

       if (sas!= null) {
      rS = sas.queryDB(exQuery);
    }
    else {
      rS = executeQuery(exQuery);
    }
      // True only when a MODULETABLE row exists for the name; the RESOLVED value itself is not
      // checked.
      if (rS.next()) {
        isRes = true;
      }
        return isRes;
    }
    catch (SQLException ex) {
      MIBParser.printLogMessage(SnmpUtils.getString("Table does not exist: Creating table for :")+" "+moduleName, 1);
      return false;
    } finally {
      try {
        if (rS!=null){
          rS.close();
        }
      } catch (Exception e) {

      }

    }
  }

  // doubles single quotes so a value can be placed inside a quoted SQL literal
  private static String escapeSql(String value) {
    // A null value stays null, and StringBuffer.append then writes the four letters null into the
    // query. For example, it's becomes it''s.
    return value == null ? null : value.replace("'", "''");
  }

}
