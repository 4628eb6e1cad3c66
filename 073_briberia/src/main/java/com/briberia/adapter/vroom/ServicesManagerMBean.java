package com.briberia.adapter.vroom;

/**
 * The executive's services manager, which starts the frame's services: whether they are all up.
 * It sends a notification of type LOADING_STATUS_TYPE, its user data the Boolean status, each
 * time that changes.
 */
public interface ServicesManagerMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom:name=ServicesManager";

    String LOADING_STATUS_TYPE = "com.briberia.adapter.vroom.loadingStatus";

    /** True once every service is started. */
    Boolean getLoadingStatus();
}
