/*
 * Records server alarms as rows of an embedded HSQLDB events table, keeps that table bounded by
 * age and row count on a background thread, and answers viewer queries with paged, gzip-compressed
 * XML. init registers for alarms, reads persisted settings and opens the connection on a pool
 * thread. Until the connection opens, and again after destroy nulls it, update logs each statement
 * and skips it. dispatchAlarms turns each alarm into one INSERT. getConfiguration runs counted
 * queries and page continuations through prepareResult, while setConfiguration swaps settings or
 * rebuilds the table.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.PluginException;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class LogPlugin implements com.briberia.icontrol.gsm.server.core.LogPlugin, SingleInstancePlugin {
   private static final org.apache.log4j.Logger log;
   /**
    * Rows per page reported in the result XML; the literal 256 passed to setMaxRows and the 257
    * bound used for continuation pages match it.
    */
   public static final long PAGE_SIZE = 256L;
   public static final String NOT_APPLICABLE = "";
   /**
    * Stays null until stored content exists or setConfiguration supplies one; each reader falls
    * back to a default when null, and save writes nothing.
    */
   private LogUIFactory.Config config;
   /**
    * Assigned by the start-up pool thread and nulled by the shutdown pool thread; a null value
    * also ends the cleanup loop.
    */
   private Connection conn;
   private GSMServer gsm;
   private Thread cleanupThread;

   /**
    * Gives the bare SQL keyword NULL for null, otherwise a quoted literal with inner quotes
    * doubled, e.g. it's becomes 'it''s'.
    */
   public static final String encodeSQLString(String in) {
      return in == null ? "NULL" : '\'' + encodeForSQL(in) + '\'';
   }

   /**
    * Unlike encodeSQLString, this adds no surrounding quotes and returns null for null, so callers
    * must supply the quotes themselves.
    */
   public static final String encodeForSQL(String in) {
      return in == null ? null : in.replaceAll("\'", "\'\'");
   }

   public String toString() {
      return "Alarm and event log (legacy)";
   }

   /**
    * Alarms are activated before the database connection exists, so any alarm dispatched before
    * the pool thread finishes reaches update with a null conn and is only logged.
    */
   public boolean init(XMLResource persistentData, GSMServer gsm) {
      this.gsm = gsm;
      this.gsm.activateAlarms(this, null, null);

      try {
         // Settings are read only when stored content exists; any missing element takes the
         // matching Config default.
         if(persistentData.getContent() != null) {
            this.config = new LogUIFactory.Config();
            Node node = persistentData.getContentAsDOM();
            this.config.maximumDays = XmlUtil.xpathInt(node, "/log/daysToKeepEntries", LogUIFactory.Config.DEFAULT_MAXIMUM_DAYS);
            this.config.cleaningInterval = XmlUtil.xpathLong(node, "/log/cleaningInterval", LogUIFactory.Config.DEFAULT_CLEANING_INTERVAL);
            this.config.cleaningIntervalMultiplier = XmlUtil.xpathInt(node, "/log/cleaningIntervalMultiplier", LogUIFactory.Config.DEFAULT_CLEANING_INTERVAL_MULTIPLIER);
            this.config.maximumEntries = XmlUtil.xpathInt(node, "/log/maximumEntries", LogUIFactory.Config.DEFAULT_MAXIMUM_ENTRIES);
         }
      } catch (XMLDBException xcpt) {
         log.error("init", xcpt);
      }

      // Start-up runs off the caller's thread, so init returns at once; connection failures here
      // are only logged and leave conn null.
      ThreadPool.start(new Runnable() {
         public void run() {
            try {
               Class.forName("org.hsqldb.jdbcDriver");
               LogPlugin.this.conn = DriverManager.getConnection("jdbc:hsqldb:gsmlogdb;sql.enforce_size=false", "sa", ""); // VARCHAR without a length, as HSQLDB 1.8 took it
               LogPlugin.this.update("SET FILES LOG SIZE 10"); // HSQLDB 2 spelling of SET LOGSIZE
               LogPlugin.this.update("SET WRITE_DELAY TRUE;");
            } catch (SQLException xcpt) {
               LogPlugin.log.error("init", xcpt);
            } catch (ClassNotFoundException xcpt) {
               LogPlugin.log.error("init", xcpt);
            }

            // Runs even when the connection failed, in which case every statement is skipped. When
            // the table already exists, CREATE fails and existing rows are kept.
            LogPlugin.this.createTable();
            LogPlugin.this.cleanupThread = new Thread(new Runnable() {
               public void clean() {
                  LogPlugin.log.info("clean - Running");
                  int deleted = 0;
                  // A null config means seven days are kept.
                  long days = LogPlugin.this.config == null?7L:LogPlugin.this.config.maximumDays;

                  try {
                     // With 7 days the cutoff is now minus 7 × 86,400,000 = 604,800,000 ms.
                     deleted = LogPlugin.this.update("DELETE FROM events WHERE timestamp<" + (System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L));
                  } catch (SQLException e) {
                     LogPlugin.log.error("clean", e);
                  }

                  LogPlugin.log.info("clean - Deleted " + deleted + " old entries.");

                  // Second pass: trims the table to the row limit by deleting the oldest IDs.
                  try {
                     String sql = "SELECT count(*) FROM events";
                     Statement stmt = LogPlugin.this.conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                     ResultSet countSet = stmt.executeQuery(sql);
                     countSet.next();
                     long size = (long)countSet.getInt(1);
                     countSet.close();
                     stmt.close();
                     LogPlugin.log.info("clean - Database still contains " + size + " entries");
                     int newMax = LogPlugin.this.config == null?LogUIFactory.Config.DEFAULT_MAXIMUM_ENTRIES:LogPlugin.this.config.maximumEntries;
                     if(size > (long)newMax) {
                        // Worked case for the threshold below: IDs 1 to 1000, size 1000, limit
                        // 800, so 200 to delete; threshold = 1 + 999 × 200 / 1000 = 1 + 199 = 200,
                        // so rows with IDs 1 to 199 go. Gaps in IDs make the real count differ
                        // from the estimate.
                        long entriesToDelete = size - (long)newMax;
                        sql = "SELECT min(ID), max(ID) FROM events";
                        stmt = LogPlugin.this.conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        countSet = stmt.executeQuery(sql);
                        countSet.next();
                        long minID = (long)countSet.getInt(1);
                        long maxID = (long)countSet.getInt(2);
                        countSet.close();
                        stmt.close();
                        // Estimate the ID below which roughly entriesToDelete rows lie
                        long delThreshold = minID + (maxID - minID) * entriesToDelete / size;
                        LogPlugin.log.info("clean - Database IDs range from " + minID + " to " + maxID + "; need to delete about " + entriesToDelete);
                        deleted = LogPlugin.this.update("DELETE FROM events WHERE id<" + delThreshold);
                        LogPlugin.log.info("clean - Deleted " + deleted + " old entries.");
                     }
                  } catch (SQLException e) {
                     LogPlugin.log.error("clean", e);
                  }

                  LogPlugin.log.info("clean - Done");
               }

               // Repeats clean until conn becomes null. An interrupt from setConfiguration ends
               // the sleep early, so a new configuration takes effect with an immediate pass.
               // After destroy's interrupt the loop re-checks conn before it exits.
               public void run() {
                  while(LogPlugin.this.conn != null) {
                     this.clean();

                     try {
                        // A null config sleeps 900,000 ms, which is 15 minutes; otherwise the
                        // interval is multiplied by its multiplier.
                        Thread.sleep(LogPlugin.this.config == null?900000L:LogPlugin.this.config.cleaningInterval * (long)LogPlugin.this.config.cleaningIntervalMultiplier);
                     } catch (InterruptedException e) {
                        LogPlugin.log.info("run - interrupted", e);
                     }
                  }

               }
            }, "Log archiver");
            LogPlugin.this.cleanupThread.start();
         }
      }, "Log database start-up");
      return false;
   }

   /**
    * Writes the same four elements that init reads back. With no config it returns early and
    * leaves the earlier content in place.
    */
   public void save(XMLResource persistentData) {
      if(this.config == null) {
         return;
      }

      String buf = "<log><daysToKeepEntries>" + this.config.maximumDays + "</daysToKeepEntries><cleaningInterval>" + this.config.cleaningInterval + "</cleaningInterval><cleaningIntervalMultiplier>" + this.config.cleaningIntervalMultiplier + "</cleaningIntervalMultiplier><maximumEntries>" + this.config.maximumEntries + "</maximumEntries></log>";

      try {
         persistentData.setContent(buf);
      } catch (XMLDBException e) {
         log.error("save - Couldn't save - " + buf, e);
      }

   }

   /**
    * Shutdown and close run on a pool thread after cleanup is interrupted and alarms are
    * deactivated.
    */
   public void destroy(XMLResource persistentData) {
      if(this.cleanupThread != null) {
         this.cleanupThread.interrupt();
      }

      this.gsm.deactivateAlarms(this, null);
      ThreadPool.start(new Runnable() {
         public void run() {
            try {
               LogPlugin.this.update("SHUTDOWN COMPACT");
               LogPlugin.this.conn.close();
            } catch (SQLException e) {
               LogPlugin.log.error("destroy - Closing connection", e);
            }

            // Cleared even when shutdown failed, which turns update into a no-op and lets the
            // cleanup loop exit.
            LogPlugin.this.conn = null;
         }
      }, "Shutting down log database");
   }

   public void alarmsAdded(AlarmDescriptor[] alarms) {
   }

   public void alarmsRemoved(AlarmDescriptor[] alarms) {
   }

   /**
    * Builds one INSERT per alarm and logs each failure without stopping the loop. An alarm whose
    * descriptor has a null path is not stored.
    */
   public void dispatchAlarms(Alarm[] signal) {
      for(int i = 0; i < signal.length; ++i) {
         AlarmDescriptor desc = signal[i].getDescriptor();
         StringBuffer pathBuffer = new StringBuffer();
         String[] path = desc.getPath();
         if(path != null) {
            // Joins path segments with '/', e.g. {"a","b"} gives "a/b".
            for(int j = 0; j < path.length; ++j) {
               pathBuffer.append(path[j]);
               if(j < path.length - 1) {
                  pathBuffer.append('/');
               }
            }

            String alarmType;
            // Each case yields a ready-quoted SQL literal. An unlisted type such as 9 is stored as
            // 'unknown - 9'.
            switch(desc.getType()) {
            case AlarmDescriptor.TYPE_STATUS:
               alarmType = "\'status\'";
               break;
            case AlarmDescriptor.TYPE_EVENT:
               alarmType = "\'event\'";
               break;
            case AlarmDescriptor.TYPE_TEXT:
            case 5:
               alarmType = "\'text\'";
               break;
            case AlarmDescriptor.TYPE_FOLDER:
               alarmType = "\'folder\'";
               break;
            default:
               alarmType = "\'unknown - " + desc.getType() + '\'';
            }

            Principal principal = signal[i].getPrincipal();
            // The device URI, alarm URI and extra info pass through String.valueOf, so a null is
            // stored as the text null rather than SQL NULL. The state values go in unquoted as
            // numbers.
            String sql = "INSERT INTO events(timestamp, deviceURI, deviceClass, alarmURI, alarmName, eventTypeID, user, groupPath, previousState, currentState, extraInfo) VALUES(" + signal[i].getTimestamp() + "," + encodeSQLString(String.valueOf(desc.getDeviceURI())) + ',' + encodeSQLString(desc.getDeviceClass()) + ",\'" + encodeForSQL(String.valueOf(desc.getURI())) + "\'," + encodeSQLString(desc.getFriendlyName("en_US")) + ',' + alarmType + ',' + encodeSQLString(principal == null?null:principal.toString()) + ',' + encodeSQLString(pathBuffer.toString()) + "," + signal[i].getPreviousStates() + "," + signal[i].getCurrentStates() + ",\'" + encodeForSQL(String.valueOf(signal[i].getExtraInfo())) + "\')";

            try {
               this.update(sql);
            } catch (SQLException xcpt) {
               log.error("dispatchAlarms", xcpt);
            }
         }
      }
   }

   /**
    * Only the javax.swing toolkit is served. A null or MainUI role gets LogUIFactory, and GlobalUI
    * gets an unscoped viewer. A role containing CONTEXTUAL_FULL is scoped to the text between the
    * ContextualUI prefix and that marker, with the extra flag set. Any other role is treated as
    * prefix plus scope.
    */
   public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
      if(!"javax.swing".equals(toolkit)) {
         log.warn("getUIFactory - toolkit not supported: " + toolkit);
         return null;
      } else {
         if(role == null) {
            log.warn("getUIFactory - role is null");
         }

         return role == null || "net.jini.lookup.ui.MainUI".equals(role)?new LogUIFactory(pluginHandle):("com.briberia.icontrol.gsm.server.ui.GlobalUI".equals(role)?new LogViewerUIFactory(pluginHandle):(StringUtils.contains(role, GSMAggregator.CONTEXTUAL_FULL)?new LogViewerUIFactory(pluginHandle, StringUtils.substringBetween(role, "com.briberia.icontrol.gsm.server.ui.ContextualUI:", GSMAggregator.CONTEXTUAL_FULL), true):new LogViewerUIFactory(pluginHandle, role.substring("com.briberia.icontrol.gsm.server.ui.ContextualUI:".length()))));
      }
   }

   /**
    * A null key returns the current Config, which may be null. A Query key runs its SQL, and any
    * other key gets null.
    */
   public Object getConfiguration(Object key) {
      if(key == null) {
         return this.config;
      } else if(!(key instanceof LogViewerUIFactory.Query)) {
         log.warn("getConfiguration - unknown key type - " + key);
         return null;
      } else {
         LogViewerUIFactory.Query q = (LogViewerUIFactory.Query)key;
         String QUERY_KEY;
         switch(q.type) {
         case LogViewerUIFactory.Query.TYPE_SQL:
            LogViewerUIFactory.Result result = new LogViewerUIFactory.Result();
            QUERY_KEY = q.query;

            try {
               Statement stmt = this.conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
               stmt.setMaxRows(256);
               // Only the first SELECT * is rewritten, e.g. SELECT * FROM events WHERE user='x'
               // becomes SELECT count(*) FROM events WHERE user='x'; a query without that text is
               // run unchanged as the count query.
               String countSql = q.query.replaceFirst("SELECT \\*", "SELECT count(*)");
               log.info("getConfiguration - Count SQL: " + countSql);
               ResultSet countSet = stmt.executeQuery(countSql);
               countSet.next();
               long size = (long)countSet.getInt(1);
               countSet.close();
               // Ordering by id lets later pages continue from the last id shown.
               ResultSet set = stmt.executeQuery(q.query + " ORDER BY id");
               log.info("getConfiguration - Total result count: " + size);
               boolean fitsInOnePage = size <= PAGE_SIZE;
               // A total of 1000 rows gives a first page of 256; a total of 40 gives 40.
               long firstPageSize = fitsInOnePage?size:PAGE_SIZE;
               this.prepareResult(set, result, QUERY_KEY, size, 0L, firstPageSize);
               set.close();
               if(stmt != null) {
                  stmt.close();
               }
            } catch (SQLException e) {
               result.exception = e;
            } catch (IOException e) {
               result.exception = e;
            }

            if(result.exception != null) {
               log.info("getConfiguration - SQL query exception; query=\'" + q.query + '\'', result.exception);
            }

            return result;
         // Runs the query as an update; the result carries no data, and on failure it holds only
         // the exception.
         case LogViewerUIFactory.Query.TYPE_SQL_UPDATE:
            LogViewerUIFactory.Result updateResult = new LogViewerUIFactory.Result();

            try {
               this.update(q.query);
            } catch (SQLException e) {
               log.error("getConfiguration - SQL update failed", e);
               updateResult.exception = e;
            }

            return updateResult;
         // The query must contain " WHERE id>" or " AND id>". The text before that marker becomes
         // the key for further pages, e.g. SELECT * FROM events WHERE user='x' AND id>512 gives
         // SELECT * FROM events WHERE user='x'. The count comes from q.lastIndex rather than a
         // fresh count.
         case LogViewerUIFactory.Query.TYPE_NEXT_RANGE:
            LogViewerUIFactory.Result nextRange = new LogViewerUIFactory.Result();

            try {
               Statement stmt = this.conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
               stmt.setMaxRows(256);
               log.info("getConfiguration - NEXT_RANGE - " + q.query);
               ResultSet set = stmt.executeQuery(q.query);
               int maxIndexPos = q.query.indexOf(" WHERE id>");
               if(maxIndexPos < 0) {
                  maxIndexPos = q.query.indexOf(" AND id>");
               }

               String baseQuery = q.query.substring(0, maxIndexPos);
               // Indices 1 through 256 allow at most 256 rows, the same as a first page.
               this.prepareResult(set, nextRange, baseQuery, q.lastIndex, 1L, 257L);
               set.close();
               if(stmt != null) {
                  stmt.close();
               }
            } catch (SQLException e) {
               nextRange.exception = e;
            } catch (IOException e) {
               nextRange.exception = e;
            }

            if(nextRange.exception != null) {
               log.info("getConfiguration - SQL query exception; query=\'" + q.query + '\'', nextRange.exception);
            }

            return nextRange;
         default:
            log.warn("getConfiguration - Unknown query type: " + q.type);
            return null;
         }
      }
   }

   /**
    * A null key with a Config swaps the settings, wakes the cleanup thread and requests a save.
    * CLEAR_DATABASE rebuilds the table. Other keys are ignored.
    */
   public void setConfiguration(Object key, Object configuration) {
      if(key == null) {
         if(configuration instanceof LogUIFactory.Config) {
            this.config = (LogUIFactory.Config)configuration;
            if(this.cleanupThread != null) {
               this.cleanupThread.interrupt();
            }

            this.gsm.requestSave(this);
         }
      } else if("CLEAR_DATABASE".equals(key)) {
         // update also locks this monitor, so no insert or delete can run between the drop and the
         // re-create.
         synchronized(this) {
            try {
               this.update("DROP TABLE events");
               this.createTable();
            } catch (SQLException x) {
               log.error("setConfiguration - error clearing database", x);
               // Only a failed drop is rethrown; errors from createTable are just logged.
               throw new PluginException(x);
            }
         }
      }

   }

   /**
    * Streams UTF-8 XML through gzip into memory. Loop indices run from firstIndex up to
    * nextPageIndex, or until the rows run out; firstIndex only labels the page through firstRow.
    */
   private LogViewerUIFactory.Result prepareResult(ResultSet set, LogViewerUIFactory.Result result, String currentQuery, long totalResults, long firstIndex, long nextPageIndex) throws IOException, SQLException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1048576);
      GZIPOutputStream gzos = new GZIPOutputStream(baos);
      OutputStreamWriter w = new OutputStreamWriter(gzos, "UTF-8");
      w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results count=\'" + totalResults + "\' pageSize=\'" + PAGE_SIZE + "\' key=\'" + XmlUtil.encodeXMLAttribute(currentQuery) + "\' firstRow=\'" + firstIndex + "\'" + ">\n");

      for(long i = firstIndex; i < nextPageIndex && set.next(); ++i) {
         StringBuffer xml = new StringBuffer();
         xml.append("<entry id=\'").append(set.getString("id")).append("\' timestamp=\'").append(set.getLong("timestamp"));
         xml.append("\' deviceURI=\'").append(XmlUtil.encodeXMLAttribute(set.getString("deviceURI")));
         xml.append("\' deviceClass=\'").append(XmlUtil.encodeXMLAttribute(set.getString("deviceClass"), ""));
         xml.append("\' alarmURI=\'").append(XmlUtil.encodeXMLAttribute(set.getString("alarmURI")));
         xml.append("\' alarmName=\'").append(XmlUtil.encodeXMLAttribute(set.getString("alarmName")));
         xml.append("\' eventTypeID=\'").append(XmlUtil.encodeXMLAttribute(set.getString("eventTypeID")));
         String principal = set.getString("user");
         if(principal != null) {
            xml.append("\' user=\'").append(XmlUtil.encodeXMLAttribute(principal));
         }

         xml.append("\'><group path=\"").append(XmlUtil.encodeXMLAttribute(set.getString("groupPath"))).append("\" /><extra>");
         String eventType = set.getString("eventTypeID");
         // Dispatch stores status alarms as 'status', so only those rows, or rows with eventTypeID
         // alarm, get a state element.
         if("alarm".equals(eventType) || "status".equals(eventType)) {
            xml.append("<alarm><state type=\'current\'>").append(set.getInt("currentState")).append("</state><state type=\'previous\'>").append(set.getInt("previousState")).append("</state></alarm>");
         }

         // extraInfo is appended without attribute encoding, so its text becomes markup inside the
         // extra element.
         xml.append(set.getString("extraInfo")).append("</extra>");
         xml.append("</entry>");
         w.write(xml.toString());
         w.write(10);
      }

      w.write("\n</results>\n");
      w.flush();
      // finish writes the gzip trailer, so it must come before toByteArray or the bytes will not
      // decompress fully.
      gzos.finish();
      gzos.flush();
      baos.flush();
      result.result = baos.toByteArray();
      w.close();
      gzos.close();
      baos.close();
      return result;
   }

   /**
    * IDENTITY gives the increasing IDs that the row-limit cleanup and id paging rely on. If CREATE
    * fails, no indexes are attempted; each index failure is logged on its own.
    */
   private void createTable() {
      try {
         String expression = "CREATE CACHED TABLE events ( id INTEGER IDENTITY PRIMARY KEY, timestamp BIGINT, deviceURI VARCHAR, deviceClass VARCHAR, alarmURI VARCHAR, alarmName VARCHAR, eventTypeID VARCHAR, user VARCHAR, groupPath VARCHAR, previousState INTEGER, currentState INTEGER, extraInfo VARCHAR)";
         this.update(expression);
         this.createIndex("timestamp");
         this.createIndex("deviceURI");
         this.createIndex("deviceClass");
         this.createIndex("alarmURI");
         this.createIndex("alarmName");
         this.createIndex("groupPath");
         this.createIndex("previousState");
         this.createIndex("currentState");
      } catch (SQLException ex) {
         log.info("createTable", ex);
      }

   }

   private void createIndex(String columnName) {
      String expression = "CREATE INDEX events_" + columnName + " ON events(" + columnName + ");";

      try {
         this.update(expression);
         log.info("createIndex - added events_" + columnName);
      } catch (SQLException xcpt) {
         log.warn("createIndex - " + columnName, xcpt);
      }

   }

   /**
    * Synchronized so that inserts, cleanup deletes, UI updates and table rebuilds run one at a
    * time on the shared connection. Returns the affected row count, or 0 when there is no
    * connection.
    */
   private synchronized int update(String expression) throws SQLException {
      if(this.conn == null) {
         log.warn("update - Connection is null; ignoring " + expression);
         return 0;
      } else {
         Statement st = this.conn.createStatement();
         int i = st.executeUpdate(expression);
         if(i == -1) {
            log.error("update - " + expression);
         }

         // Logs the whole warning chain and then clears it, so later calls report only their own
         // warnings.
         SQLWarning warning = this.conn.getWarnings();
         if(warning != null) {
            while(warning != null) {
               log.info("update - Warnings: " + warning);
               warning = warning.getNextWarning();
            }

            this.conn.clearWarnings();
         }

         st.close();
         return i;
      }
   }

   static {
      log = Logger.getLogger(LogPlugin.class);
   }
}
