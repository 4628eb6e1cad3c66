package com.briberia.icontrol.densite.interfaces;

/** Dolby Encoder Keys */
public interface DOLBY_ENC_KEYS {

    /**
     * For example to obtain the dolby encode E
     * status of the device, use the key DOLBY_ENC_E_STATUS along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_ENCEStatus
     *
     * Dolby Encoder E Status query key.
     * Access : read-only / not scheduled
     * <BR>Values:
     * <DL>
     * <DT>0 DVTGEN</DT>
     * <DT>1 REF</DT>
     * <DT>2 OK</DT>
     * <DT>3 Feature Not Use (UPDATE key or audio config.)</DT>
     * </DL>
     */
    String DOLBY_ENC_E_STATUS = "dDOLBY_ENCEStatus";

    /**
     * For example to obtain the dolby encode E
     * key status of the device, use the key DOLBY_ENC_E_KEY along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_ENCEKeys
     *
     * Dolby Encoder E Key query key.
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
     *  <DT>7 Audio Mapping Requested in Matrix Mode (SUB+X) with MX888 (See status)</DT>
     *  <DT>8 HASP KEY CONFLICT / ERROR on Keys Change (see status)</DT>
     * </DL>
     */
    String DOLBY_ENC_E_KEY = "dDOLBY_ENCEKeys";

    /**
     * Key used to cancel the Dolby Encoder E.
     * Access : write-only / NOT scheduled
     * Use a 0 to cancel, else it will be ignored <BR>
     * Values:
     * <BR>0 : cancel
     */
    String DOLBY_ENC_E_CANCEL = "dDOLBY_ENCECancel";

    /**
     * For example to obtain the dolby encode D
     * status of the device, use the key DOLBY_ENC_D_STATUS along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_ENCDStatus
     *
     * Dolby Encoder D Status query key.
     * Access : read-only / not scheduled
     * <BR>Values:
     * <DL>
     * <DT>0 DVTGEN</DT>
     * <DT>1 REF</DT>
     * <DT>2 OK</DT>
     * <DT>3 Feature Not Use (UPDATE key or audio config.)</DT>
     * </DL>
     */
    String DOLBY_ENC_D_STATUS = "dDOLBY_ENCDStatus";

    /**
     * For example to obtain the dolby encode D
     * key status of the device, use the key DOLBY_ENC_D_KEY along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDOLBY_ENCDKeys
     *
     * Dolby Encoder D Key query key.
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
     *  <DT>7 Audio Mapping Requested in Matrix Mode (SUB+X) with MX888 (See status)</DT>
     *  <DT>8 HASP KEY CONFLICT / ERROR on Keys Change (see status)</DT>
     * </DL>
     */
    String DOLBY_ENC_D_KEY = "dDOLBY_ENCDKeys";

    /**
     * Key used to cancel the Dolby Encoder D.
     * Access : write-only / NOT scheduled
     * Use a 0 to cancel, else it will be ignored
     * <BR>Values:
     * 0 : cancel
     */
    String DOLBY_ENC_D_CANCEL = "dDOLBY_ENCDCancel";
}
