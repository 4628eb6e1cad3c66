/*
 * Answers questions about one MIB object's syntax by querying database tables named from a
 * per-module prefix plus a suffix: RANGELISTTABLE, TCTABLE, OBJECTTYPETABLE and DEPENDANCYTABLE.
 * When the module name is empty, it reads the in-memory rangeTable and enumTable held by jMibOps,
 * keyed by oid, instead. A type name is resolved through getName, then isTC and isImportedTC; for
 * an imported convention, getImportedModuleName finds the dependent module and a new
 * JdbcLeafSyntax for that module answers instead. The enumeration is loaded once, in the
 * constructor, into enumTable and labelVect, while ranges and names are queried again on every
 * call. Each query's result set is closed in a finally block; SQL errors are printed or ignored,
 * and the method then returns its default.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;
import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every query reuses the shared queryString field, so one instance must not run lookups from
 * several threads at once.
 */
class JdbcLeafSyntax extends LeafSyntax implements Serializable, MIBConstants, Cloneable {
    byte[] alphaType = {4, 64, 68, 64, 3, 5};
    byte[] numericType = {2, 71, 66, 66, 66, 65, 65, 70, 67};
    /**
     * Maps each enumeration label to its number, both stored as strings; a non-empty table is what
     * makes isEnumerated true.
     */
    Hashtable enumTable = new Hashtable();
    String queryString=null;
    String moduleName=null;
    String oid=null;
    String name = null;
    /**
     * Prefix from getTableName; the SQL table names are formed by appending a fixed suffix to it.
     */
    String tableName="";
    /**
     * Labels kept in their stored order, which Hashtable does not keep; it stays null when no
     * enumeration was found.
     */
    Vector labelVect=null;
    byte type = 0;
    JdbcMibOperations jMibOps = null;

    /**
     * Leaves every reference field null, so most methods would fail on this instance until the
     * fields are set.
     */
    JdbcLeafSyntax(){
    }
    JdbcLeafSyntax(String modName,String oid1,JdbcMibOperations jsmiObj1){
        // moduleName must be non-null, because the methods call moduleName.equals; an empty string
        // selects the in-memory tables of jMibOps.
        moduleName=modName;
        this.oid = oid1;
        this.jMibOps = jsmiObj1;
        this.tableName =jMibOps.getTableName(moduleName);
        // The enumeration is loaded here, so isEnumerated, getRangeItems and the value checks
        // depend on it from construction onward.
        getEnumTable();
    }

    /**
     * Unlike isConstrained, an enumeration alone does not count here. When no local range row is
     * found, the check is repeated in the module that imports this oid.
     */
    boolean IsConstrained(){
               ResultSet rs=null;
               try{
                            // With an empty module name, only the in-memory rangeTable is
                            // consulted; if oid is absent there, the query below still runs
                            // against the prefix table.
                            if(moduleName.equals("") && jMibOps.rangeTable.containsKey(oid)){
                                return true;
                            }
                            queryString = new StringBuffer().append("SELECT RANGE FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(oid)).append("'").toString();
                            rs = jMibOps.executeQuery(queryString) ;
                            if(rs.next()){
                                // A range row counts only if it has at least one token once
                                // commas, brackets and spaces are stripped, so an empty or "[]"
                                // value is unconstrained.
                                StringTokenizer stk = new StringTokenizer(rs.getString("RANGE"),",[ ]");
                                if(stk.hasMoreTokens()){
                                    return true;
                                }
                            }
                }catch(SQLException se){
                             se.printStackTrace();
                }finally{
                       // Runs before any return above, so the result set is closed even on the
                       // early returns.
                       jMibOps.closeResultSetAndStatement(rs);
                }
                // Reached when no usable range row exists or the query failed.
                if(isImportedTC(this.oid)) {
                    String importedModuleName = getImportedModuleName(moduleName, this.oid);
                    return new JdbcLeafSyntax(importedModuleName, this.oid, jMibOps).IsConstrained();
                }
                return false;
    }

    /**
     * Example: with range items "1 .. 10" and "20", the value 5 passes through the first item, 20
     * matches the second item with lower equal to upper, and 15 falls through both and is
     * rejected.
     */
    public boolean checkValue(int value){

        String strValue = new Integer(value).toString();
        long lowerRange=0,upperRange=0;

        // Explicit range items are tried first and, when present, decide alone. An enumeration then
        // decides alone, and otherwise the getMin/getMax bounds apply.
        String[] rangeItems = getRangeItems();
        if(rangeItems != null){
            for(int rHld = 0; rHld < rangeItems.length ; rHld++){
                String range = rangeItems[rHld];
                // One item may hold several alternatives separated by "|" or spaces; each is split
                // again on dots and spaces into one or two bounds.
                StringTokenizer rangeTokens = new StringTokenizer(range,"| ");
                String rangeSubItem = "";//always double dots(..)
                while(rangeTokens.hasMoreTokens()){
                    rangeSubItem = rangeTokens.nextToken();
                    StringTokenizer RangeValueTokens = new StringTokenizer(rangeSubItem,".. ");
                    while(RangeValueTokens.hasMoreTokens()){
                        String lhValue = RangeValueTokens.nextToken();
                        lowerRange = Long.parseLong(lhValue);
                        if(RangeValueTokens.hasMoreTokens()){
                            String uhValue = RangeValueTokens.nextToken();
                            upperRange = Long.parseLong(uhValue);
                        }else{
                            // A single number is treated as an exact value, with both bounds
                            // equal.
                            upperRange = lowerRange;
                        }
                    }
                    if(value>=lowerRange && value<=upperRange)return true;
                }
            }
            return false;
        }

        if(isEnumerated()){
                // Compares against the numbers stored as values in enumTable, not against the
                // label keys.
                return enumTable.contains(strValue);
        }
        // The fallback bounds come from getMax and getMin, which give per-type defaults when
        // neither ranges nor enumeration exist.
        if(value >= getMin() && value <= getMax())return true;

        return false;
    }

    public boolean checkValue(String strValue){          
        try{
            // A numeric string is narrowed to int and checked numerically; a label such as "up"
            // raises NumberFormatException and is handled below.
            return checkValue(new Long(strValue).intValue());
        }catch(NumberFormatException exc){
            if(isEnumerated()){
                // A label is valid when it is one of the enumeration's keys.
                return enumTable.containsKey(strValue);
            }
            //Non-numeric values of a non-enumerated syntax are accepted
            return true;
        }
    }

    public Object clone() throws CloneNotSupportedException {
    // Builds a fresh instance from the same module, oid and jMibOps, so the enumeration is
    // reloaded from the database rather than copied.
    return new JdbcLeafSyntax(moduleName,oid,jMibOps);
  }

  /**
   * Checks a BITS value given as a string of '0' and '1' characters against the number of named
   * bits; a syntax with no enumeration always fails.
   */
  boolean getBITSRange(String value){
      boolean status = true;
      if(isEnumerated()){
          int bitLen = value.length();

          int maxbitLen = enumTable.size();
          int bitVal = 0;
          // Rounds the bit count up to whole octets. Example: 10 named bits allow up to 16
          // characters.
          maxbitLen = (maxbitLen  % 8 == 0) ? maxbitLen : (maxbitLen + (8 - (maxbitLen % 8)));
          if( bitLen > maxbitLen){
                  return false;
          }
          for(int k=0;k<bitLen;k++){
              char bitSet = value.charAt(k);
              if((bitSet!='0') &&  (bitSet!='1')){
                  status = false; // error !!
                  break;
              }else if(bitSet =='1'){
                  // Records the 1-based position of the last '1'. Example: with 10 named bits, a
                  // '1' at index 10 gives 11, which exceeds 10 and fails the check below.
                  bitVal = k+1;
              }
          }
          if(bitVal > enumTable.size()){
              status = false;
          }
      }else{
          status = false;
      }
      return status;
  }

    /**
     * Builds the type name followed by its constraint, if any: "|"-joined range items, wrapped in
     * a SIZE clause for type code 4, or the label and number pairs of an enumeration.
     */
    public String getDescription(){
         boolean debugFlag = MibOperations.isPerformanceLog(1);
        boolean logFlag = MibOperations.isDebugLog(1);
        long           startTime   = 0L;
        if(debugFlag){
            startTime = System.currentTimeMillis();
        }

        if(logFlag) MibOperations.debugLogging("getDescription()","LeafSyntax",new StringBuffer().append(SnmpUtils.getString("LeafSyntax")).append(" : ").append(getName()).toString() );

        String retString = getName();
        // For an empty module name, only the bare type name is returned.
        if(!moduleName.equals("")){  
                String range = "( ";
                
                if(IsConstrained()){
                    String[] rangeItems = getRangeItems();
                    for (int j = 0,len = rangeItems.length ; j < len; j++) {
                        range += new StringBuffer().append(rangeItems[j]).append("|").toString();                        
                    }
                    // Drops the trailing "|" added after the last item. Example: items "1 .. 10"
                    // and "20" give "( 1 .. 10|20".
                    range = range.substring(0,range.length()-1);
                     
                    if(getType() == 4) retString += new StringBuffer().append("  ( ").append(SnmpUtils.getString("SIZE")).append(" ").append(range).append("  ) )").toString();                    
                    else retString += new StringBuffer().append(range).append(" )").toString();                    
                    
                }else if(isEnumerated()){
                    String label = null;
                    for(int i=0; i < labelVect.size(); i++) {
                        label = (String)labelVect.elementAt(i);
                        range += new StringBuffer().append(label).append(" ( ").append( enumTable.get(label) ).append(" ) , ").toString();
                    }

                    // Removes the leading "(" and the trailing ", " of the accumulated text.
                    // Example: "( a ( 1 ) , b ( 2 ) , " becomes "  { a ( 1 ) , b ( 2 ) }".
                    range = new StringBuffer().append("  {").append(range.substring(1,range.length()-2)).append("}").toString();
                    retString += range;                      
                }                
           }
         if(debugFlag) MibOperations.performanceLogging("getDescription()","LeafSyntax",System.currentTimeMillis() - startTime); 
        if(logFlag) MibOperations.debugLogging("getDescription()","LeafSyntax",new StringBuffer().append(SnmpUtils.getString("LeafSyntax")).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("Description")).append(" : ").append(retString).toString() );       
        return retString;
    }
    /**
     * Tries the oid's own row first, then the cached jMibOps.enumTable entry for the type name,
     * then a row keyed by that type name. An imported textual convention is the last resort.
     */
    void getEnumTable(){
        ResultSet rs=null;
        try{
            String enumeration =null;
            String value=null;
            
            if(!moduleName.equals("")){
                queryString = new StringBuffer().append("SELECT ENUM FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(oid)).append("'").toString();
                rs =  jMibOps.executeQuery(queryString);
                if(rs.next()){
                    enumeration = rs.getString("ENUM");
                }else{
                    String nodeName = getName();
                    if(jMibOps.enumTable.containsKey(nodeName)){
                        enumeration = (String)jMibOps.enumTable.get(nodeName);
                    }else {
                        queryString = new StringBuffer().append("SELECT ENUM FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(nodeName)).append("'").toString();
                        // The first result set is closed before the second query reuses rs; the
                        // finally block closes the second one.
                        jMibOps.closeResultSetAndStatement(rs);
                        rs =  jMibOps.executeQuery(queryString);
                        if(rs.next()){
                            enumeration = rs.getString("ENUM");
                        }else {
                            enumeration = null;
                        }
                    }
                }

            }else{
                 if(jMibOps.enumTable.containsKey(oid)){
                    enumeration = (String)jMibOps.enumTable.get(oid);
                }
            }

            if(enumeration ==null){                
                if(isImportedTC(this.oid)) {
                    String importedModuleName = getImportedModuleName(moduleName, this.oid);
                    // the imported syntax loads its enumeration in its constructor
                    JdbcLeafSyntax importedSyntax = new JdbcLeafSyntax(importedModuleName, this.oid, jMibOps);
                    // Adopts the tables of the imported syntax rather than copying them.
                    enumTable = importedSyntax.enumTable;
                    labelVect = importedSyntax.labelVect;
                }
                return;
            }
            // The stored text alternates label and number, split on commas, brackets and spaces.
            // Example: "[up,1],[down,2]" gives up→1 and down→2.
            StringTokenizer stk = new StringTokenizer(enumeration,",[ ]");
            String[] labels = new String[(stk.countTokens() / 2) + 1];
            labelVect = new Vector();

            while(stk.hasMoreTokens()){
                String label = stk.nextToken();
                if(stk.hasMoreTokens()){
                    value = stk.nextToken();
                    // A label is added to labelVect only when a number follows it, keeping
                    // labelVect aligned with the paired entries.
                    labelVect.addElement (label);
                }
                enumTable.put(label,value);
           }
        }catch(SQLException se){
            se.printStackTrace();
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
    }

    /**
     * Returns the enumeration numbers in labelVect order, or null when there is no enumeration.
     */
    public int[] getEnumint(){
        int[] ennumInt = null;
        if(labelVect==null || labelVect.size()==0) return ennumInt;
        int len = labelVect.size();
        ennumInt = new int[len];
        for (int i = 0 ; i< len; i++) {
            ennumInt[i] = Integer.parseInt((String)enumTable.get((String)labelVect.elementAt(i)));
        }
        return ennumInt;
    }
    /**
     * The array length follows enumTable, while the labels are filled in labelVect order.
     */
    public String[] getEnumlabels(){
       String[] ennumLabels = null;
       int len = enumTable.size();
       if(len==0) return ennumLabels;
       ennumLabels = new String[len];
       for (int i = 0 ; i < labelVect.size(); i++) {
           ennumLabels[i]= (String)labelVect.elementAt(i);
        }

        return ennumLabels;
    }
    /**
     * Maps a well-known textual convention name to its entry in jMibOps.equivNameTable; any other
     * name is returned as resolved by getSyntax.
     */
    public String getEquivname() {
        LeafSyntax name = getSyntax();
        String leafName = name.getName();
        if(!leafName.equals(getName())){
            name.getEquivname();
        }
        
         if(MIBParser.wellKnownTCs.containsKey(leafName)){
              String equivname = (String)jMibOps.equivNameTable.get(leafName);
              leafName = equivname;
         }
        return leafName;
    }
    /**
     * IMPORTEDNODES holds node names between "|" characters, so the LIKE pattern matches only a
     * whole name. It returns null when no module imports the node or the query fails.
     */
    String getImportedModuleName(String modname,String node){
        String depModnameStr =null;
        ResultSet rs=null;
        try{
            String query=new StringBuffer().append("SELECT DEPENDANTMODULENAME FROM ").append(jMibOps.getTableName(modname)).append("DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%|").append(quoteLiteral(node)).append("|%'").toString();
            rs = jMibOps.executeQuery(query);
            if(rs.next()) depModnameStr = rs.getString("DEPENDANTMODULENAME");
        }catch(SQLException se){
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return depModnameStr;
    }

    /**
     * Returns -1 for a null, empty or unknown label.
     */
    public int getInt(String label){
        if(label!=null && !label.equals("")){
            String value = null;
            value = (String) enumTable.get(label);
            if(value != null){
                return Integer.parseInt(value);
            } else return -1;
        }else return -1;
    }
    /**
     * Linear scan over the labels. If two labels share a number, the one Hashtable enumerates
     * first is returned; an unknown number gives null.
     */
    public String getLabel(int value){
        String strValue = new Integer(value).toString();
        String label = null;
        Enumeration keys = enumTable.keys();
        String retValue = null;

        while(keys.hasMoreElements()){
            label = (String) keys.nextElement();
            String value1 = (String) enumTable.get(label);
           if(value1.equals(strValue)){
               retValue = label;
               break;
            }
        }
    return retValue;
    }
    /**
     * Starts from a per-type default: 4294967295 unless type code 3, 4 or 68 gives 65535 or type
     * code 64 gives 255. Ranges, then an enumeration, replace it.
     */
    public long getMax(){
        long max = 4294967295L;
        int mark=0;
        long maxNum=0;
        String[] rangeItems = getRangeItems();

        if(getType() == 6){
            max = 4294967295L;
        }else if(getType() == 3 || getType() == 4 || getType() == 68){
            max = 65535L;
        }else if(getType() == 64){
            max = 255L;
        }
        if(rangeItems!=null){
            for (int i = 0; i < rangeItems.length; i++) {
               // Takes the largest number across all range items. Example: "1 .. 10" and "20" give
               // 20.
               StringTokenizer stk = new StringTokenizer(rangeItems[i],".. ");
               while(stk.hasMoreTokens()){
                    long num =Long.parseLong(stk.nextToken());
                    if(mark==0){
                       maxNum = num;
                       mark=1;
                    }
                    if(num > maxNum) maxNum=num;
               }
           }
           return maxNum;
        }else if(isEnumerated()){
            int[] enumint = getEnumint();
            // Relies on getEnumint being non-null here, which holds because isEnumerated means
            // enumTable has entries from which labelVect was filled.
            max = enumint[0];
            for (int i = 1; i<enumint.length; i++)
                if(enumint[i] > max) max = enumint[i];
            return max;
        }else return max;
    }
    /**
     * Mirrors getMax: the smallest range bound, replaced by the smallest enumeration number if
     * enumerated; type code 6 is always forced to 0. Without ranges or enumeration the result is
     * 0.
     */
    public long getMin(){
        long min = 0;
        int mark=0;
        long minNum=0;
        String[] rangeItems = getRangeItems();
        if(rangeItems!=null){
            for (int i = 0; i < rangeItems.length; i++) {
               StringTokenizer stk = new StringTokenizer(rangeItems[i]," ..");
               while(stk.hasMoreTokens()){
                    long num =Long.parseLong(stk.nextToken());
                    if(mark==0){
                        minNum = num;
                        mark=1;
                    }
                    if(num < minNum) minNum=num;
               }
            }
           min = minNum;
         }
        if(isEnumerated()){
            int[] enumint = getEnumint();
            min = enumint[0];
            for (int i = 1;i<enumint.length;i++){
                if(enumint[i] < min) min = enumint[i];
            }
        }
       if(getType() == 6) min = 0L;
       return min;
    }

    /**
     * With an empty module name, the oid itself is returned. An oid starting with "." is an object
     * whose SYNT column is read; any other is a type name whose TYPE column is read from the
     * textual-convention table.
     */
    public String getName(){
        ResultSet rs=null;
        String typeName=oid;
        try{
                boolean debugFlag = MibOperations.isPerformanceLog(1);
                boolean logFlag = MibOperations.isDebugLog(1);
                long           startTime   = 0L;
                if(debugFlag){
                    startTime = System.currentTimeMillis();
                }
                if(logFlag) MibOperations.debugLogging("getName()","LeafSyntax",new StringBuffer().append("").append("" ).toString() );

                boolean modRef = false;
                boolean nodeRef = oid.startsWith(".");
                // A type name with no row keeps the oid as its result, which lets callers stop
                // following the chain at a base type.
                if(!moduleName.equals("")){
                    if(!nodeRef){
                        //Type is defined in module
                        queryString =  new StringBuffer().append("SELECT TYPE FROM ").append(tableName).append("TCTABLE  WHERE MODULETCNAME ='").append(quoteLiteral(oid)).append("'").toString();
                    }else{
                        //Type is a node type
                        queryString = new StringBuffer().append("SELECT SYNT FROM ").append(tableName).append("OBJECTTYPETABLE WHERE OID='").append(quoteLiteral(oid)).append("'").toString();
                    }
                     try{
                        rs = jMibOps.executeQuery(queryString);
                        if(rs.next()){
                            modRef = true;
                            if(!nodeRef){
                                typeName = rs.getString("TYPE");
                            }else {
                                typeName = rs.getString("SYNT");
                            }
                        }
                      }catch(SQLException se){

                      }
                      // An object oid with no row, or one whose query failed, yields "", not the
                      // oid.
                      if(!modRef && nodeRef)typeName= "";
                }
                if(debugFlag) MibOperations.performanceLogging("getName()","LeafSyntax",System.currentTimeMillis() - startTime);
                if(logFlag) MibOperations.debugLogging("getName()","LeafSyntax",new StringBuffer().append("").append("" ).toString() );

        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return typeName;
    }
    /**
     * Returns items such as "1 .. 10", or just "5" when both bounds are equal. The result is null
     * when the syntax is enumerated or no range is found along the lookup chain.
     */
    public String[] getRangeItems(){
        String range = null;
        ResultSet rs=null;
        String rangeItems[];
        rangeItems = null;
        if(isEnumerated() ) return rangeItems;
        try{
            if(moduleName.equals("")){
                if(jMibOps.rangeTable.containsKey(oid)) {
                    range = (String)jMibOps.rangeTable.get(oid);
                }
                if(range == null){ return null;}
            }else{
                queryString = new StringBuffer().append("SELECT RANGE FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(oid)).append("'").toString();
                rs =  jMibOps.executeQuery(queryString);
                if(rs.next()){
                    range = rs.getString("RANGE");
                }else{
                    // Without a row for the oid, the lookup moves to the resolved type name: first
                    // the in-memory rangeTable, then a RANGELISTTABLE row keyed by that name.
                    String nodeName = getName();
                    
                    if(jMibOps.rangeTable.containsKey(nodeName)){
                        range = (String)jMibOps.rangeTable.get(nodeName);
                    }else{
                        queryString = new StringBuffer().append("SELECT RANGE FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(nodeName)).append("'").toString();
                        jMibOps.closeResultSetAndStatement(rs);
                        rs =  jMibOps.executeQuery(queryString);
                        if(rs.next()){
                            range = rs.getString("RANGE");
                        }else {
                            // Names listed in typeHashtable end the chain; any other type name that
                            // differs from this oid is looked up again as a syntax of its own in the same module.
                            if(!jMibOps.typeHashtable.containsKey(nodeName) && !nodeName.equals(oid)) {
                                return new JdbcLeafSyntax(moduleName,nodeName,jMibOps).getRangeItems();
                            }
                        }
                    }
                }
            }
        }catch(SQLException se){
            se.printStackTrace();
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        if(range!=null){
            StringTokenizer rangeTokens = new StringTokenizer(range,",[ ]");
            int tokenCount = rangeTokens.countTokens();
            // Tokens are consumed in pairs, so an odd trailing token is ignored. Example:
            // "[1,10],[20,20]" gives "1 .. 10" and "20".
            rangeItems = new String[tokenCount/2];
            for(int i=0,len=tokenCount/2;i<len;i++){
                String lhValue = rangeTokens.nextToken();
                String uhValue = rangeTokens.nextToken();
                if(lhValue.equals(uhValue)){
                    rangeItems[i] = lhValue;
                }else{
                    rangeItems[i] = new StringBuffer().append(lhValue).append(" .. ").append(uhValue).toString();
                }
            }
        }else if(isImportedTC(this.oid)) {
            String importedModuleName = getImportedModuleName(moduleName, this.oid);
            return new JdbcLeafSyntax(importedModuleName, this.oid, jMibOps).getRangeItems();
        }
        return rangeItems;
    }

    /**
     * Follows the type name one step: a textual convention in this module or a well-known one
     * yields a new syntax for that name. An imported one is resolved recursively in its module;
     * otherwise this object is returned.
     */
    public LeafSyntax getSyntax() {
        LeafSyntax syntax = this;
        String typeNodeName = getName();       
        if(isTC(typeNodeName)){
            if(!typeNodeName.equals("")){
                syntax = new JdbcLeafSyntax(this.moduleName,typeNodeName,jMibOps);
            }
        } else if(isImportedTC(typeNodeName)){
            String importedModuleName = getImportedModuleName(moduleName,typeNodeName);
            syntax = (new JdbcLeafSyntax(importedModuleName,typeNodeName,jMibOps)).getSyntax();
        }       
        return syntax;
    }

    /**
     * Returns moduleName1 if it defines nodeName in its TCTABLE, otherwise the module that imports
     * nodeName. It returns null when the lookup fails.
     */
    String getTCDefinedMIB(String moduleName1,String nodeName){
        if(moduleName1 == null) return moduleName1;
        ResultSet rs=null;
       try{
            String query=new StringBuffer().append("SELECT MODULETCNAME FROM ").append(jMibOps.getTableName(moduleName1)).append("TCTABLE WHERE MODULETCNAME='").append(quoteLiteral(nodeName)).append("'").toString();
            rs = jMibOps.executeQuery(query);
            if(rs.next()) return moduleName1;
            else return getImportedModuleName(moduleName1,nodeName);
        }catch(SQLException se){
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
       return null;
    }
    /**
     * Resolves a textual convention to a type code by following its TYPE through typeHashtable,
     * then the well-known conventions, then the module that defines it. A null module ends the
     * chain with -1.
     */
    byte getTCType(String modname,String nodeName){
        if(modname == null) return -1;
        ResultSet rs=null;
        String typeName="";
        byte typeInt=-1;
        try{
            String query=new StringBuffer().append("SELECT TYPE FROM ").append(jMibOps.getTableName(modname)).append("TCTABLE WHERE MODULETCNAME='").append(quoteLiteral(nodeName)).append("'").toString();
            rs = jMibOps.executeQuery(query);
            if(rs.next()){
                typeName = rs.getString("TYPE");
                if(jMibOps.typeHashtable.containsKey(typeName)){
                    // Byte.decode accepts decimal, hex and octal forms, so the table's strings may
                    // use any of them.
                    return (byte)Byte.decode((String)jMibOps.typeHashtable.get(typeName)).byteValue();
                }else if(MIBParser.wellKnownTCs.containsKey(typeName)){
                    return (byte)(new Integer(((SyntaxTextualConvention)MIBParser.wellKnownTCs.get(typeName)).getType()).byteValue());
                }else {
                    // Recurses with the defining module found for typeName; if none is found, that
                    // call receives null and returns -1.
                    return getTCType(getTCDefinedMIB(modname,typeName),typeName);
                }
            }else if(isImportedTC(nodeName)){
                    String importedModuleName = getImportedModuleName(modname,nodeName);
                    return (byte)((new JdbcLeafSyntax(importedModuleName,nodeName,jMibOps)).getType());
            }
        }catch(SQLException se){
            se.printStackTrace();
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return typeInt;
    }

    /**
     * Same lookup order as getTCType, but it starts from getName; -1 means the type could not be
     * resolved.
     */
    public byte getType(){

        boolean debugFlag = MibOperations.isPerformanceLog(1);
        boolean logFlag = MibOperations.isDebugLog(1);
        long           startTime   = 0L;
        if(debugFlag){
            startTime = System.currentTimeMillis();
        }

        if(logFlag) MibOperations.debugLogging("getType()","LeafSyntax",new StringBuffer().append(SnmpUtils.getString("LeafSyntax")).append(" : ").append(getName()).toString() );
        
        byte typeInt = -1;
        String typeNodeName = getName();
        if(jMibOps.typeHashtable.containsKey(typeNodeName)){
            typeInt = (byte)Byte.decode((String)jMibOps.typeHashtable.get(typeNodeName)).byteValue();                         
        } else if(MIBParser.wellKnownTCs.containsKey(typeNodeName)){
            typeInt = (byte) (new Integer(((SyntaxTextualConvention)MIBParser.wellKnownTCs.get(typeNodeName)).getType()).byteValue());
        }else {
            typeInt = getTCType(moduleName,typeNodeName);
        }
        if(debugFlag) MibOperations.performanceLogging("getType()","LeafSyntax",System.currentTimeMillis() - startTime);

        if(logFlag) MibOperations.debugLogging("getType()","LeafSyntax",new StringBuffer().append(SnmpUtils.getString("LeafSyntax")).append(" : ").append(getName()).append(" ").append(SnmpUtils.getString("Type")).append(" : ").append(typeInt).toString() );

        return (byte)typeInt;
    }

    /**
     * Counts an enumeration or a non-empty range row of the oid itself as a constraint, without
     * following imports.
     */
    public boolean isConstrained(){
        ResultSet rs=null;
        boolean status=false;
        try{
           if(isEnumerated()){ status=true; }
           else if(moduleName.equals("") && jMibOps.rangeTable.containsKey(oid)) {status=true;}
           else{
                try{
                    queryString = new StringBuffer().append("SELECT RANGE FROM ").append(tableName).append("RANGELISTTABLE WHERE OID='").append(quoteLiteral(oid)).append("'").toString();
                    rs = jMibOps.executeQuery(queryString);
                    if(rs.next()){
                        StringTokenizer stk = new StringTokenizer(rs.getString("RANGE"),",[ ]");
                        if(stk.hasMoreTokens()){
                            status=true;
                        }
                    }
                }catch(SQLException se){ se.printStackTrace();}
            }
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return status;
    }
    public boolean isEnumerated(){
        if(enumTable.size() > 0) return true;
        else  return false;
    }
    /**
     * True when any module's dependency row lists typeNodeName among its imported nodes. SQL
     * errors are silently treated as false.
     */
    boolean isImportedTC(String typeNodeName){
        ResultSet rs=null;
        try{
            queryString = new StringBuffer().append("SELECT * FROM ").append(tableName).append("DEPENDANCYTABLE WHERE IMPORTEDNODES LIKE '%|").append(quoteLiteral(typeNodeName)).append("|%'").toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next()) return true;
        }catch(SQLException se){
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return false;
    }
    /**
     * True only for ranges without an enumeration.
     */
    public boolean isRanged(){
       if(enumTable.size()==0 && getRangeItems()!=null) return true;
       else return false;
    }
    boolean isTC(String typeNodeName){
        ResultSet rs=null;
        try{
            queryString = new StringBuffer().append("SELECT MODULETCNAME FROM ").append(tableName).append("TCTABLE WHERE MODULETCNAME='").append(quoteLiteral(typeNodeName)).append("'").toString();
            rs = jMibOps.executeQuery(queryString);
            if(rs.next()) return true;
            else{
                // A name with no row still counts when it is a well-known convention, unless it is
                // an object oid starting with ".".
                if(typeNodeName!=null && !typeNodeName.startsWith(".") && MIBParser.wellKnownTCs.containsKey(typeNodeName)) return true;
            }
        }catch(SQLException se){
            se.printStackTrace();
        }finally{
            jMibOps.closeResultSetAndStatement(rs);
        }
        return false;
    }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal. Example: a'b
     * becomes a''b.
     */
    private static String quoteLiteral(String value){
        if(value == null) return null;
        StringBuffer sb = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            if(c == '\'') sb.append('\'');
            sb.append(c);
        }
        return sb.toString();
    }
    /**
     * Delegates to getName, so printing this object may run a database query.
     */
    public String toString(){
        return getName();
    }

    /**
     * Prefixes getDescription with the localized "SYNTAX:" text.
     */
    public String toTagString(){
        return new StringBuffer().append(SnmpUtils.getString("SYNTAX:")).append(" ").append(getDescription()).toString();
    }
}
