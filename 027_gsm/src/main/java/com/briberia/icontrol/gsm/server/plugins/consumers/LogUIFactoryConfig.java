/*
 * Log database and cleanup preferences, held as public fields preset to the DEFAULT_ constants.
 * The getters getDriver, getUrl, getUser, getPassword and getDialect use the stored jdbc fields
 * and dialect only when databaseLocation is REMOTE_DATABASE. REMOTE_APP_SERVER builds a URL from
 * remoteAppServer. Any other value falls back to the PostgreSQL defaults. Durations are stored as
 * a count plus a multiplier taken from MULTIPLIERS. The static asMultiplierIndex and
 * asDialectIndex map stored values back to array positions, returning -1 when there is no match.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.Util;

import java.io.Serializable;

/**
 * Preferences data structure for the log UI factory.
 */
public class LogUIFactoryConfig implements Serializable
{
    /**
     * Fixed so that serialized preferences still deserialize after the class changes; changing it
     * makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -149572083842079158L;
        
    /* JDBC */
    public static final String JDBC_PROTOCOL_MYSQL = "jdbc:mysql";
    public static final String JDBC_URL_MYSQL = "jdbc:mysql://localhost/gsmlog";
    public static final String JDBC_DRIVER_MYSQL = "com.mysql.jdbc.Driver";
    
    public static final String JDBC_PROTOCOL_POSTGRES = "jdbc:postgresql";
    public static final String JDBC_URL_POSTGRES = "jdbc:postgresql://localhost/gsmlog";
    public static final String JDBC_DRIVER_POSTGRES = "org.postgresql.Driver";    
    
    /* SQL dialects */
    public static final String SQL_DIALECT_POSTGRES = "org.hibernate.dialect.PostgreSQLDialect";
    public static final String SQL_DIALECT_INNODB = "org.hibernate.dialect.MySQLInnoDBDialect";    
    public static final String SQL_DIALECT_MYISAM = "org.hibernate.dialect.MySQLMyISAMDialect";        
    
    /* Defaults */
    public static final String[] JDBC_PROTOCOLS = { JDBC_PROTOCOL_POSTGRES, JDBC_PROTOCOL_MYSQL }; 
    /**
     * These arrays are parallel: index 0 is the PostgreSQL set and index 1 the MySQL set.
     * SQL_DIALECTS pairs MySQL with InnoDB, so the MyISAM dialect has no index and asDialectIndex
     * returns -1 for it.
     */
    public static final String[] JDBC_URLS      = { JDBC_URL_POSTGRES,      JDBC_URL_MYSQL };
    public static final String[] JDBC_DRIVERS   = { JDBC_DRIVER_POSTGRES ,  JDBC_DRIVER_MYSQL };
    public static final String[] SQL_DIALECTS   = { SQL_DIALECT_POSTGRES,  SQL_DIALECT_INNODB }; 
    
    /**
     * A second counts as 1000 units, so minutes are 60000, hours 3600000 and days 86400000; all of
     * these fit in an int.
     */
    public static final int MULTIPLIER_SECONDS = 1000;
    public static final int MULTIPLIER_MINUTES = 60 * MULTIPLIER_SECONDS;
    public static final int MULTIPLIER_HOURS   = 60 * MULTIPLIER_MINUTES;
    public static final int MULTIPLIER_DAYS    = 24 * MULTIPLIER_HOURS;
    
    /**
     * The order days, hours, minutes, seconds must match the indexes 0 to 3 hard-coded in
     * asMultiplierIndex; reorder both together.
     */
    public static final int[] MULTIPLIERS = { MULTIPLIER_DAYS, MULTIPLIER_HOURS, MULTIPLIER_MINUTES, MULTIPLIER_SECONDS };
    
    public static final int DEFAULT_MAXIMUM_DAYS    = 7;
    public static final int DEFAULT_MAXIMUM_ENTRIES = 100000;
    /**
     * With the minutes multiplier the default cleaning interval is 15 × 60000 = 900000.
     */
    public static final long DEFAULT_CLEANING_INTERVAL             =  15;
    public static final int DEFAULT_CLEANING_INTERVAL_MULTIPLIER   = MULTIPLIER_MINUTES;
    public static final String DEFAULT_LAST_LOG_CLEANUP_TIME       = "";
    
    public static final int INSERT_NORMAL = 0;
    public static final int INSERT_DELAYED = 1;
    
    /**
     * These codes select the branch taken by the connection getters; only REMOTE_DATABASE makes
     * them read the user-entered jdbc fields.
     */
    public static final int LOCAL_APP_SERVER  = 0;
    public static final int REMOTE_APP_SERVER = 1;    
    public static final int REMOTE_DATABASE   = 2;
    
    public static final int    DEFAULT_INSERT_MODE         = INSERT_NORMAL;
    public static final int    DEFAULT_DATABASE_LOCATION   = LOCAL_APP_SERVER;
    public static final String DEFAULT_REMOTE_APP_SERVER   = "";
    
    public static final String DEFAULT_PROTOCOL     = JDBC_PROTOCOL_POSTGRES;         
    public static final String DEFAULT_DB_NAME      = "gsmlog";
    public static final String DEFAULT_JDBC_DRIVER  = JDBC_DRIVER_POSTGRES;
    public static final String DEFAULT_JDBC_URL     = JDBC_URL_POSTGRES;    
    public static final String DEFAULT_JDBC_USER    = "gsm";
    public static final String DEFAULT_JDBC_PASSWORD= "CHANGE_ME";    
    public static final String DEFAULT_DIALECT      = SQL_DIALECT_POSTGRES;
    
    public static final boolean DEFAULT_INCIDENT_ENABLED  = true;
    public static final boolean DEFAULT_INCIDENT_PER_ALARM= false;

    /**
     * The default auto-clear is 5 minutes, so getAutoClearDelay returns 5 × 60000 = 300000.
     */
    public static final int  DEFAULT_AUTOCLEAR_VALUE      = 5;
    public static final int  DEFAULT_AUTOCLEAR_MULTIPLIER = MULTIPLIER_MINUTES;    
    
    /* Configuration parameters */    
    public int     maximumDays = DEFAULT_MAXIMUM_DAYS;
    public int     maximumEntries = DEFAULT_MAXIMUM_ENTRIES;

    public long    cleaningInterval = DEFAULT_CLEANING_INTERVAL;
    public int     cleaningIntervalMultiplier = DEFAULT_CLEANING_INTERVAL_MULTIPLIER;
    public String  lastLogCleanupTime = DEFAULT_LAST_LOG_CLEANUP_TIME;
    
    public int     databaseLocation = DEFAULT_DATABASE_LOCATION;
    public String  remoteAppServer  = DEFAULT_REMOTE_APP_SERVER;

    /**
     * These four fields and databaseDialect are ignored by the getters unless databaseLocation is
     * REMOTE_DATABASE.
     */
    public String  jdbcDriver  = DEFAULT_JDBC_DRIVER;
    public String  jdbcUrl     = DEFAULT_JDBC_URL;
    public String  jdbcUser    = DEFAULT_JDBC_USER;
    public String  jdbcPassword= DEFAULT_JDBC_PASSWORD;
    
    public String  databaseDialect = DEFAULT_DIALECT;
    
    public boolean incidentEnabled   = DEFAULT_INCIDENT_ENABLED;
    public boolean incidentPerAlarm  = DEFAULT_INCIDENT_PER_ALARM;

    public int  autoClearValue      = DEFAULT_AUTOCLEAR_VALUE;
    public int  autoClearMultiplier = DEFAULT_AUTOCLEAR_MULTIPLIER;    
    
	public boolean  logEnabled        = true;    
    
    /* Convenience methods */
    public String getDriver()
    {
        // REMOTE_APP_SERVER also falls to the default here, so a remote app server always uses the
        // PostgreSQL driver.
        switch (databaseLocation)
        {
            case REMOTE_DATABASE:
                return jdbcDriver;
            default:
                return DEFAULT_JDBC_DRIVER;
        }
    }
    
    public boolean isLogEnabled() {
		return logEnabled;
	}
    
    public String getUrl()
    {
        switch (databaseLocation)
        {
            case REMOTE_APP_SERVER:
                return DEFAULT_PROTOCOL + "://" + remoteAppServer + '/' + DEFAULT_DB_NAME;
            case REMOTE_DATABASE:
                return jdbcUrl;
            default:
                // This branch covers LOCAL_APP_SERVER and any unrecognised location code.
                return DEFAULT_JDBC_URL;
        }
    }
    
    public String getUser()
    {
        switch (databaseLocation)
        {
            case REMOTE_DATABASE:
                return jdbcUser;
            default:
                return DEFAULT_JDBC_USER;
        }
    }
    
    public String getPassword()
    {
        switch (databaseLocation)
        {
            case REMOTE_DATABASE:
                return jdbcPassword;
            default:
                return DEFAULT_JDBC_PASSWORD;
        }
    }    
    
    public String getDialect()
    {
        return (databaseLocation == REMOTE_DATABASE)
                ?  databaseDialect
                :  DEFAULT_DIALECT;
    }
    
    public int getCleaningIntervalMultiplierIndex()
    {
        // Returns -1 if the stored multiplier is not one of the four MULTIPLIER_ constants.
        return LogUIFactoryConfig.asMultiplierIndex(cleaningIntervalMultiplier);      
    }
    
    public int getAutoClearMultiplierIndex()
    {
        return LogUIFactoryConfig.asMultiplierIndex(autoClearMultiplier);
    }
    
    public int getSelectedDialectIndex()
    {
        return LogUIFactoryConfig.asDialectIndex(databaseDialect);
    }	
    
    
    public long getAutoClearDelay()
    {
        // The cast comes before the multiply so the product is computed in long. For example, 30
        // days is 30 × 86400000 = 2592000000, which would overflow an int.
        return ((long) autoClearValue * autoClearMultiplier);
    }    
    
    public boolean isIncidentEnabled()
    {
        return incidentEnabled;
    }
    
    public boolean isIncidentPerAlarm()
    {
        return incidentPerAlarm;
    }    
    
	public String toString()
	{
		return Util.toString(this);
	}
	
    public static int asMultiplierIndex(int multiplier)
    {
        // The value stays -1 for any multiplier outside the four constants, for example 500.
        int idx = -1;
        switch (multiplier)
        {
            case MULTIPLIER_DAYS:
                idx = 0;
                break;
            case MULTIPLIER_HOURS:
                idx = 1;
                break;
            case MULTIPLIER_MINUTES:
                idx = 2;
                break;
            case MULTIPLIER_SECONDS:
                idx = 3;
                break;
        }
        return idx;
    }
    
    public static int asDialectIndex(String dialectName)
	{
		int result = -1;
		// A linear scan returns the first matching index. A null name gives -1, because
		// String.equals(null) is false.
		for (int i = 0; i < SQL_DIALECTS.length; i++)
		{
			if (SQL_DIALECTS[i].equals(dialectName))
			{
				result = i;
				break;
			}
		}
		return result;
	}	
}
