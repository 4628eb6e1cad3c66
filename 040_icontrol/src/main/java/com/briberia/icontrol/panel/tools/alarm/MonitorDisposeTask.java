/*
 * Runnable whose run disposes the progress dialog it was built with; calls on Swing dialogs belong
 * on the event thread.
 */
package com.briberia.icontrol.panel.tools.alarm;

class MonitorDisposeTask implements Runnable {
    
    private final AlarmConfigManager.MyProgressMonitor monitor;
    
    MonitorDisposeTask(final AlarmConfigManager manager, final AlarmConfigManager.MyProgressMonitor monitor){
        owner = manager;
        this.monitor = monitor;
    }

    public void run() {
        monitor.dispose();
    }
    
    private final AlarmConfigManager owner;
}
