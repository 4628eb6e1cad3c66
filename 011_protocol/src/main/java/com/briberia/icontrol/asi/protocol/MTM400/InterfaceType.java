/*
 * Lists the interface-type codes that IOData.update switches on. toString turns a code into a
 * display label, and any code not listed, UNKNOWN (0) included, gives "Unknown".
 */
package com.briberia.icontrol.asi.protocol.MTM400;

public class InterfaceType {
	public static final int UNKNOWN = 0;
	public static final int QAM_ANNEX_A = 0x800;
	public static final int QAM_ANNEX_B = 0x2800;
	public static final int QAM_ANNEX_C = 0x1800;
	public static final int QAM_ANNEX_X = 0x4800;
	public static final int LBAND = 0x3800;
	public static final int COMMON= 0x4000;
	public static final int SMPTE = 0x6800;
	public static final int ASI = 0xE000;

	public static String toString(int type) {
		switch (type) {
			case QAM_ANNEX_A:
				return "QAM Annex A";
			case QAM_ANNEX_B:
				return "QAM Annex B";
			case QAM_ANNEX_C:
				return "QAM Annex C";
			case QAM_ANNEX_X:
				return "QAM Annex X";
			case LBAND:
				return "LBand";
			case COMMON:
				return "Common";
			case SMPTE:
				return "SMPTE";
			case ASI: 
				return "ASI";
			default: 
				return "Unknown";
		}
	}
}
