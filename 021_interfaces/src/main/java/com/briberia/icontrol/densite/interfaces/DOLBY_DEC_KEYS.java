package com.briberia.icontrol.densite.interfaces;

/** Dolby Decoder Keys*/
public interface DOLBY_DEC_KEYS {

    /**
     * For example to obtain the dolby decode
     * status of the device, use the key DOLBY_DEC_STATUS along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_DECStatus
     *
     * Dolby Decoder Status query key.
     * Access : read-only / not scheduled
     * <BR>Values:
     * <DL>
     *      <DT>0 DVTGEN</DT>
     *      <DT>1 REF</DT>
     *      <DT>2 OK</DT>
     * </DL>
     */
    String DOLBY_DEC_STATUS = "dDOLBY_DECStatus";

    /**
     * For example to obtain the dolby decode
     * key status of the device, use the key DOLBY_DEC_KEY along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_DECKeys
     *
     * Dolby Decoder Key query key.
     * Access : read-only / not scheduled
     * <BR>Values:
     * <DL>
     * <DT>0 Key List Correct</DT>
     * <DT>1 Key List ERROR (see status)</DT>
     * <DT>2 Key List Changed (Refresh required) </DT>
     * <DT>3 Audio Channel(s) Configuration CAN NOT BE SUPPORTED : Parameters ignored</DT>
     *  <DT>4 NET Framing Error</DT>
     *  <DT>5 HSM Driver Error</DT>
     *  <DT>6 Too Many Channels Requested</DT>
     *  <DT>7 Audio Mapping Requested in Matrix Mode (SUB+X) with MX888 (See status) </DT>
     *  <DT>8 HASP KEY CONFLICT / ERROR on Keys Change (see status)</DT>
     * </DL>
     */
    String DOLBY_DEC_KEY = "dDOLBY_DECKeys";

    /**
     * Key used to cancel the Dolby Decoder.
     * Access : write-only / NOT scheduled
     * Use a 0 to cancel, else it will be ignored <BR>
     * Values: <BR>
     * 0 : cancel
     */
    String DOLBY_DEC_CANCEL = "dDOLBY_DECCancel";
}
