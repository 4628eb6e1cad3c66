package com.briberia.icontrol.routers.common.service;

/**
 * Redundant level, made of a main and a backup level.
 */
public interface RedundantLevel extends PhysicalLevel {
    /**
     * @param levelId of main
     */
    void setMainLevelId(int levelId);

    /**
     * @return the id
     */
    int getMainLevelId();

    /**
     * @param levelId of backup
     */
    void setBackupLevelId(int levelId);

    /**
     * @return the id
     */
    int getBackupLevelId();
}
