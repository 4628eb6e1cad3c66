package com.briberia.icontrol.tools.repository;

/**
 * Service provider for Densite devices.
 * Providers are identified by the IP address of the rack.
 */
public class DensiteServiceProvider extends ServiceProviderImpl {

    public DensiteServiceProvider(DensiteServiceProviderID ip) {
        super(ip);
    }

    /**
    * Determine if two service provider objects are equal
    * @param obj the provider to compare to
    * @return 'true' if the two objects are the same
    */
    public boolean equals(Object obj) {
        // Two providers are equal when their IP address strings match; ServiceRepository relies on
        // this to choose which listeners hear of a service.
        if (obj instanceof DensiteServiceProvider) {
            DensiteServiceProvider dop = (DensiteServiceProvider) obj;
            DensiteServiceProviderID id = (DensiteServiceProviderID) dop
                    .getServiceProviderId();

            return id
                    .getIPAddress()
                    .equals(
                            ((DensiteServiceProviderID) this.getServiceProviderId())
                                    .getIPAddress());
        } else {
            return false;
        }
    }

    public static class DensiteServiceProviderID implements
            ServiceProviderIdentificator {
        private String ip;

        public DensiteServiceProviderID(String ipAddress) {
            ip = ipAddress;
        }

        public String getIPAddress() {
            return ip;
        }

        /**
         * The ID prints as the bare IP address, so logs show the rack address.
         */
        public String toString() {
            return ip;
        }
    }

}
