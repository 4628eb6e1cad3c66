/*
 * Runnable that taskCompleted queues on the Swing event thread, so the finished progress dialog is
 * disposed there rather than under the lock.
 */
package com.briberia.icontrol.panel.tools.alarm;

class DisposeMonitorTask implements Runnable {
    
    private final AlarmConfigManager.MyProgressMonitor monitor;
    
    DisposeMonitorTask(final AlarmConfigManager manager, final AlarmConfigManager.MyProgressMonitor monitor){
        this.manager = manager;
        this.monitor = monitor;
    }

    public void run() {
        monitor.dispose();
    }
    
    private final AlarmConfigManager manager;
}
