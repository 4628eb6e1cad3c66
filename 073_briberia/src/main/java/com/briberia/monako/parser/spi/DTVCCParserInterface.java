package com.briberia.monako.parser.spi;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptorListener;
import com.briberia.monako.data.types.dtvcc.ServicePresenceListener;

/**
 * This interface defines the API of a DTVCC Service Parser.
 *
 */
public interface DTVCCParserInterface {

    /**
     * @param serviceNumber The service number to be monitored and parsed
     * @param textModel     The text model associated with the service
     */
    void enableService(int serviceNumber, TextModel textModel);

    /**
     * @param serviceNumber The service number that needs to be disabled.
     */
    public void disableService(int serviceNumber);

    /**
     * Method used to feed the DTVCC Service Parser.
     *
     * @param rawData     The raw DTVCC transport channel data
     * @param timestampMs The timestamp of the input ANC VANC DTVCC packet (in milliseconds)
     */
    public void processDTVCCTransportChannelRawData(byte[] rawData, long timestampMs);

    /**
     * Method used to feed the DTVCC Service Parser.
     *
     * @param timestampMs The timestamp of the input ANC VANC DTVCC packet (in milliseconds)
     */
    public void processDTVCCTransportChannelRawData(boolean cc_valid, byte cc_type, byte cc_data_1, byte cc_data_2,
                                                    long timestampMs);

    /**
     * Method used to feed the DTVCC Service Parser.
     *
     * @param rawData     The raw DTVCC transport channel data
     * @param timestampMs The timestamp of the input ANC VANC DTVCC packet (in milliseconds)
     */
    public void processDTVCCTransportChannelRawData(byte[] rawData, int cc_type, int dtvccPacketLength,
                                                    long timestampMs);

    /**
     * Method used to feed the DTVCC Service Directory data to the parser.
     *
     * @param rawData The raw service directory data
     */
    public void processDTVCCServiceDirectoryRawData(byte[] rawData);

    /**
     * Processes any pending timeout data
     *
     */
    public void processTimeouts(long timestampMs);

    /**
     * This method will return the current list of service descriptors.
     *
     * @return an array of ServiceDescriptor.
     */
    public ServiceDescriptor[] getServiceDescriptorList();

    /**
     * Registers a listener for Service presence
     *
     * @param listener
     */
    public void registerServicePresenceListener(ServicePresenceListener listener, int overlayType);

    /**
     * Unregisters a listener for Service presence
     *
     * @param listener
     */
    public void unregisterServicePresenceListener(ServicePresenceListener listener, int overlayType);

    /**
     * Set Clear timeout
     *
     * @param clearTimeoutInMs
     */
    public void setClearTimeout(long clearTimeoutInMs);

    /**
     * Registers a listener for Service Descriptors
     *
     * @param listener
     */
    public void registerServiceDescriptorListener(ServiceDescriptorListener listener, int overlayType);

    /**
     * Unregisters a listener for Service Descriptors
     *
     * @param listener
     */
    public void unregisterServiceDescriptorListener(ServiceDescriptorListener listener, int overlayType);

    /**
     * Registers a listener for Service Descriptors
     *
     * @param listener
     */
    public void registerServiceDescriptorListener(ServiceDescriptorListener listener);

    /**
     * Unregisters a listener for Service Descriptors
     *
     * @param listener
     */
    public void unregisterServiceDescriptorListener(ServiceDescriptorListener listener);

    /**
     * Registers a listener for Service Text Presence
     *
     * @param listener
     */
    public void registerServiceTextPresenceListener(ServicePresenceListener listener, int overlayType);

    /**
     * Unregisters a listener for Service Text Presence
     *
     * @param listener
     */
    public void unregisterServiceTextPresenceListener(ServicePresenceListener listener, int overlayType);

    /**
     * Reinitialize the DTVCC Parser.
     */
    public void reset();
}
