/*
 * Command carrying a lock.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Lock;

public interface LockCommand extends RouterCommand {
    public Lock getLock();
}
