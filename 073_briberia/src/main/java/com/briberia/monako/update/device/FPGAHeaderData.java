/*
 * Holds the fields read from a PAC file's first data block (card ID, version range, package number
 * and package mode) together with the file name, and formats them for logs.
 */
package com.briberia.monako.update.device;

/**
 * Header Record for FPGA
 *
 */
public final class FPGAHeaderData {
	
	public int versionMinimum;
	public int versionMaximum;
	public int cardID;

	public int packageNumber;

	public String fileName = "";
	public int packageID = 1;

	public FPGAHeaderData(int id, int min, int max, int packNum, int packID, String fname) {
		this.cardID = id;
		this.versionMinimum = min;
		this.versionMaximum = max;
		this.packageNumber = packNum;
		// Pack IDs outside 1 to 3 are ignored and the default 1 is kept, so 0 or 5 is stored as 1.
		if (packID >=1 && packID <=3) this.packageID = packID;
		this.fileName = fname;
	}

	public String toString() {
		// packageNumber is printed in hex, so 258 shows as 0x102.
		return "File=" + fileName + " CardID=" + cardID + " pack type=" +	getPackageIDName(packageID) +  " packageNumber=0x" + Integer.toHexString(packageNumber) + " vmin=" + versionMinimum + " vmax=" + versionMaximum;
	}

	private String getPackageIDName(int packID) {
		String result = "UNKNOWN";
		switch (packID) {
			case 1:	 result = "FPGA"; 		break; 
			case 2:  result = "SAFE_MODE"; break; 
			case 3:  result = "CPLD";		break; 
		}
		return result;
	}
}
