package com.briberia.icontrol.tools.repository;

/**
 * Service provider for Imaging ports.
 * Providers are identified by port and frame ID.
*/
public class ImagingServiceProvider extends ServiceProviderImpl {

    public ImagingServiceProvider(ImagingServiceProviderID id) {
        super(id);
    }

    /**
    * Determine if two service provider objects are equal
    * @param obj the provider to compare to
    * @return 'true' if the two objects are the same
    */
    public boolean equals(Object obj) {
        // Equal when both the port string and the frame ID match; ServiceRepository compares
        // providers this way to pick which listeners are notified.
        if (obj instanceof ImagingServiceProvider) {
            ImagingServiceProvider dop = (ImagingServiceProvider) obj;
            ImagingServiceProviderID id = (ImagingServiceProviderID) dop
                    .getServiceProviderId();
            String thisPort = ((ImagingServiceProviderID) this
                    .getServiceProviderId()).getPort();
            int thisID = ((ImagingServiceProviderID) this
                    .getServiceProviderId()).getFrameID();

            return id.getPort().equals(thisPort)
                    && id.getFrameID() == thisID;
        } else {
            return false;
        }
    }

    /**
     * Defines no equals, hashCode or toString, so as a map key it matches only the same instance.
     */
    public static class ImagingServiceProviderID implements
            ServiceProviderIdentificator {
        private String port;
        private int frameID;

        public ImagingServiceProviderID(String port, int frameID) {
            this.port = port;
            this.frameID = frameID;
        }

        public String getPort() {
            return port;
        }

        public int getFrameID() {
            return frameID;
        }
    }

}
