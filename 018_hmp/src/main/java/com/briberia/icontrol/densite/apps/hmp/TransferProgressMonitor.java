/*
 * Turns FTP byte counts into an overall progress value: each callback adds the bytes sent so far
 * to the start offset of the current transfer.
 */
package com.briberia.icontrol.densite.apps.hmp;

import com.enterprisedt.net.ftp.FTPProgressMonitor;

class TransferProgressMonitor implements FTPProgressMonitor {
    private final int[] offsets;
    /**
     * Only slot 0 is read; the array is shared with the creator, so a new index stored there is
     * picked up on the next callback.
     */
    private final int[] currentOffsetIndex;
	private final ProgressWindowListener outer;

    TransferProgressMonitor(ProgressWindowListener listener, int[] offsets, int[] currentOffsetIndex)
    {
    	this.outer = listener;
        this.offsets = offsets;
        this.currentOffsetIndex = currentOffsetIndex;
    }

    public void bytesTransferred(long count)
    {
        // Example: offsets {0, 5000}, currentOffsetIndex[0] = 1 and count 1200 set the value to
        // 6200.
        HMPUtility.access$4200(outer).setValue(offsets[currentOffsetIndex[0]] + (int)count);
    }
}
