package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;

/**
 * Used to store the status of a package added in the 'Check Package Status'.
 * 
 */
public class PackageBean {
    
    /** Ip Address of package */
    private String _ipAddress;
    
    /** Driver configuration name */
    private String _driverConfigurationName;
    
    /** Driver configuration path */
    private String _driverConfigurationPath;
    
    /** Read Community */
    private String _readCommunity;
    
    /** Retries value */
    private int _retries;
    
    /** Refresh value */
    private int _refresh;
    
    /** Timeout */
    private int _timeout;
    
    /** Interval */
    private int _interval;
    
    /** Port value */
    private int _portValue;
    
    /** Trap port */
    private int _trapPort;
    
    /**
     * Holds the package status; if true the package has passed the package test
     * otherwise failed
     */
    private boolean _packageStatus = true;
    
    /**
     * Captures the status of the package; holds information about why the
     * package status is failed when it fails the package test
     */
    private String _statusMessage = "";
    
    /** The server associated with this driver configuration */
    private GSMServer _server;
    
    /**
     * Holds all meta data related to a driver from the driver configuration
     */
    private MetaDataValues _driverMetadata;
    
    /**
     * Constructs PackageBean object with the following parameters.
     * 
     * @param ipAddress
     *            is the IP Address of the package
     * @param driverConfigurationName
     *            is the driver configuration name of the package
     * @param driverConfigurationPath
     *            is the driver configuration path of the package
     * @param readCommunity
     *            is the read community of the package
     * @param retries
     *            is the retries value of the package
     * @param refresh
     *            is the refresh value of the package
     * @param timeout
     *            is the timeout value of the package
     * @param interval
     *            is the interval value of the package
     * @param portValue
     *            is the port value of the package
     * @param trapPort
     *            is the trap port value
     * @param server
     *            is the GSM server associated with the package
     * @param metadata
     *            is the meta data related to the package
     */
    public PackageBean(final String ipAddress,
            final String driverConfigurationName,
            final String driverConfigurationPath, final String readCommunity,
            final int retries, final int refresh, final int timeout,
            final int interval, final int portValue, final int trapPort,
            final GSMServer server, final MetaDataValues metadata) {
        
        // Holds one package's connection settings and the outcome of its test. Values are stored
        // as given, with no checks or copies. Status starts as passed with an empty message, so a
        // bean that was never tested reports success.
        _ipAddress = ipAddress;
        _driverConfigurationName = driverConfigurationName;
        _driverConfigurationPath = driverConfigurationPath;
        _readCommunity = readCommunity;
        _retries = retries;
        _refresh = refresh;
        _timeout = timeout;
        _interval = interval;
        _portValue = portValue;
        _trapPort = trapPort;
        _server = server;
        _driverMetadata = metadata;
    }
    
    /**
     * Constructs PackageBean object with the following parameters from a
     * driver configuration.
     * 
     * @param ipAddress
     *            is the IP Address of the package
     * @param conf
     *            That should have correct values corresponding to the device
     *            you are looking.
     * @param gsm
     *            that has a connection to the server.
     */
    public PackageBean(final String ipAddress, final DriverConfiguration conf,
            final GSMServer gsm) {
        
        // conf must not be null. Its device class becomes the configuration name and its path the
        // configuration path; every other setting maps to the same-named field. The metadata
        // object is shared with conf, not copied.
        this(ipAddress, conf.getDeviceClass(), conf.getPath(), conf
                .getCommunity(), conf.getRetries(), conf.getRefresh(), conf
                .getTimeout(), conf.getInterval(), conf.getPort(), conf
                .getTrapPort(), gsm, conf.getMetaData());
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        // Only the address and the test outcome are included, for example IP [host] Status [false]
        // Status Message [reason]. The connection settings are left out.
        String msg = "IP [" + _ipAddress + "] Status [" + _packageStatus
                + "] Status Message [" + _statusMessage + "]";
        return msg;
        
    }
    
    /**
     * @return meta data of the package
     */
    public MetaDataValues getDriverMetaData() {
        
        // Returns the same metadata object given at construction, so changes made through it are
        // seen by every holder.
        return _driverMetadata;
    }
    
    /**
     * @return driver configuration name
     */
    public String getDriverConfigurationName() {
        
        return _driverConfigurationName;
    }
    
    /**
     * @param configurationName
     *            is the driver configuration name
     */
    public void setDriverConfigurationName(final String configurationName) {
        
        _driverConfigurationName = configurationName;
    }
    
    /**
     * @return driver configuration path
     */
    public String getDriverConfigurationPath() {
        
        return _driverConfigurationPath;
    }
    
    /**
     * @param configurationPath
     *            is the driver configuration path
     */
    public void setDriverConfigurationPath(final String configurationPath) {
        
        _driverConfigurationPath = configurationPath;
    }
    
    /**
     * @return the _interval
     */
    public int getInterval() {
        
        return _interval;
    }
    
    /**
     * @param _interval
     *            the _interval to set
     */
    public void setInterval(final int _interval) {
        
        this._interval = _interval;
    }
    
    /**
     * @return the ip address
     */
    public String getIpAddress() {
        
        return _ipAddress;
    }
    
    /**
     * @param address
     *            is the ip address to set
     */
    public void setIpAddress(final String address) {
        
        _ipAddress = address;
    }
    
    /**
     * @return the port value
     */
    public int getPortValue() {
        
        return _portValue;
    }
    
    /**
     * @param value
     *            is the port value to set
     */
    public void setPortValue(final int value) {
        
        _portValue = value;
    }
    
    /**
     * @return the _readCommunity
     */
    public String getReadCommunity() {
        
        return _readCommunity;
    }
    
    /**
     * @param community
     *            is the read community to set
     */
    public void setReadCommunity(final String community) {
        
        _readCommunity = community;
    }
    
    /**
     * @return the _refresh
     */
    public int getRefresh() {
        
        return _refresh;
    }
    
    /**
     * @param _refresh
     *            the _refresh to set
     */
    public void setRefresh(final int _refresh) {
        
        this._refresh = _refresh;
    }
    
    /**
     * @return the _retries
     */
    public int getRetries() {
        
        return _retries;
    }
    
    /**
     * @param _retries
     *            the _retries to set
     */
    public void setRetries(final int _retries) {
        
        this._retries = _retries;
    }
    
    /**
     * @return the _timeout
     */
    public int getTimeout() {
        
        return _timeout;
    }
    
    /**
     * @param _timeout
     *            the _timeout to set
     */
    public void setTimeout(final int _timeout) {
        
        this._timeout = _timeout;
    }
    
    /**
     * @return the _trapPort
     */
    public int getTrapPort() {
        
        return _trapPort;
    }
    
    /**
     * @param port
     *            is the trap port to set
     */
    public void setTrapPort(final int port) {
        
        _trapPort = port;
    }
    
    /**
     * Empty until a failure reason is set. It is not reset when the status is set back to true.
     */
    public String getStatusMessage() {
        
        return _statusMessage;
    }
    
    public void setStatusMessage(final String msg) {
        
        _statusMessage = msg;
    }
    
    /**
     * @return the _packageStatus
     */
    public boolean isPackageStatus() {
        
        return _packageStatus;
    }
    
    /**
     * @param packageStatus
     *            sets the package status if true has passed the package test
     */
    public void setPackageStatus(final boolean packageStatus) {
        
        // Does not touch the status message; the two are set independently.
        _packageStatus = packageStatus;
    }
    
    /**
     * @return the GSMServer corresponding to this package
     */
    public GSMServer getServer() {
        
        return _server;
    }
    
    /**
     * @param server
     *            is the GSMServer corresponding to this package
     */
    public void setServer(final GSMServer server) {
        
        _server = server;
    }
}
