package com.briberia.adapters.inputmanager;

/**
 * Something of the wall that shows a router source: the input manager routes the source to a wall
 * input and tells it which input (its URI) shows the source, or that none does any more.
 */
public interface KXDestination {

    /** Why a router source could not be shown. */
    enum ErrorStatus {
        NO_INPUT_AVAILABLE, ROUTER_ERROR
    }

    void onInputAssigned(String requestedURI, String resolvedURI);

    void onInputUnassigned(String requestedURI);

    void onError(ErrorStatus errorStatus);

    /** Whether the destination waits until the router confirms the crosspoint. */
    boolean waitForRouterCrosspointConfirmation();

    Priority getPriority();
}
