package com.briberia.executive.service;

/**
 * Something the executive runs once its services have restarted.
 */
public interface PostRestartExecutor {

    void execute();
}
