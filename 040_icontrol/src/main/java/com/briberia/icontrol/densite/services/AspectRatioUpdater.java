/*
 * Runnable that turns the owning service's input aspect-ratio status code into an active
 * aspect-ratio value and pushes it to the service's listener only when it differs from the current
 * one. Every field it reads or writes belongs to the service. When it finishes, it clears the
 * service's worker flag and calls back into updateAspectRatio.
 */
package com.briberia.icontrol.densite.services;

class AspectRatioUpdater implements Runnable {
    private final MTDensiteService_95 service;

    AspectRatioUpdater(MTDensiteService_95 service) {
        super();
        this.service = service;
    }

    public void run() {
        //update active aspect ratio according to the received value
        boolean pub = false;
        double aspectRatioTmp = 0.0;
        try {
            // Codes 0 and 1 map to the same number, 2 and 3 both map to 1.25, and any other code
            // falls through to the fixed fallback ratio; for example, code 3 gives 1.25.
            if (service.inputStatusAspectRatio == 0) {
                aspectRatioTmp = 0.0;
            } else if (service.inputStatusAspectRatio == 1) {
                aspectRatioTmp = 1.0;
            } else if ((service.inputStatusAspectRatio == 2) ||
                    (service.inputStatusAspectRatio == 3)) {
                aspectRatioTmp = 1.25;
            } else {
                aspectRatioTmp = 1.0457516339869282;
            }
            // Exact double comparison is sound here because the candidate is always one of four
            // literal constants; any change also resets activeAspectRatioState to -1.
            if (service.activeAspectRatioCoord != aspectRatioTmp) {
                service.activeAspectRatioCoord = aspectRatioTmp;
                pub = true;
                service.activeAspectRatioState = -1;
            }
            if (pub) {
                service.msmListener.setAspectRatio(service.activeAspectRatioCoord);
            }
        } catch (Exception ex) {
            service.log.error("updateAspectRatio", ex);
        }
        // This line is outside the try, so it still runs after a caught exception and the flag is
        // cleared before updateAspectRatio runs again.
        service.aspectRatioWorkerActive = false;
        service.updateAspectRatio();
    }
}
