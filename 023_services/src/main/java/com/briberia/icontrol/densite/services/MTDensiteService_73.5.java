package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that mirrors the values of an AR_Converter into ServiceStateTable and writes the
 * derived crop, position and size bytes to the card in a single command.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface,
        MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient {

    private int outFormat = -1;
    private int outAspectRatio = -1;
    private boolean sending_state = false;
    private AR_Converter converter;
    private HashMap mapArc = new HashMap();
    private byte[] arcBytes;
    /**
     * typeConv is -1 until set. It selects which size and position controls are live: the HD path
     * handles 0 (horizontal crop and position) and 1 (horizontal size), and the SD path also
     * handles 2 (vertical size). The *_sent fields hold the last values passed on, with -1 meaning
     * none yet.
     */
    private int typeConv = -1;        private int vcrop_sent = -1;
    private int hcrop_sent = -1;
    private int vpos_sent = -1;
    private int hpos_sent = -1;
    private int hsize_sent = -1;
    private int vsize_sent = -1;
    private int center_v = -1;
    private int center_h = -1;
    private boolean ana_lock;
    private boolean side_lock;
    private boolean vcrop_lock;
    private boolean hcrop_lock;
    private int rcp_lock;
    private int hPos_out = -1;

    /**
     * Ends the sending state and copies every tracked value that differs from its cache into the
     * *_sent field. If anything differed, mapArc is handed back to the converter once. mapArc must
     * hold an Integer under each key read for the current typeConv, or the unboxing throws.
     * typeConv 0 tracks vertical and horizontal position, 1 tracks vertical position and
     * horizontal size, and any other value tracks horizontal position and vertical size.
     */
    private void timeout_SD() {
        sending_state = false;
        boolean sendIt = false;
        int tmp = ((Integer) mapArc.get(H_CROP_P))
                .intValue();
        if (hcrop_sent != tmp) {
            hcrop_sent = tmp;
            mapArc.put(H_CROP_P, new Integer(
                    hcrop_sent));
            sendIt = true;
        }
        tmp = ((Integer) mapArc.get(V_CROP_P))
                .intValue();
        if (vcrop_sent != tmp) {
            vcrop_sent = tmp;
            mapArc.put(V_CROP_P, new Integer(
                    vcrop_sent));
            sendIt = true;
        }
        if (typeConv == 0) {
            tmp = ((Integer) mapArc.get(V_POS_P))
                    .intValue();
            if (vpos_sent != tmp) {
                vpos_sent = tmp;
                mapArc.put(V_POS_P, new Integer(
                        vpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(H_POS_P))
                    .intValue();
            if (hpos_sent != tmp) {
                hpos_sent = tmp;
                mapArc.put(H_POS_P, new Integer(
                        hpos_sent));
                sendIt = true;
            }
        } else if (typeConv == 1) {
            tmp = ((Integer) mapArc.get(V_POS_P))
                    .intValue();
            if (vpos_sent != tmp) {
                vpos_sent = tmp;
                mapArc.put(V_POS_P, new Integer(
                        vpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(H_SIZE_P))
                    .intValue();
            if (hsize_sent != tmp) {
                hsize_sent = tmp;
                mapArc.put(H_SIZE_P,
                        new Integer(hsize_sent));
                sendIt = true;
            }
        } else {
            tmp = ((Integer) mapArc.get(H_POS_P))
                    .intValue();
            if (hpos_sent != tmp) {
                hpos_sent = tmp;
                mapArc.put(H_POS_P, new Integer(
                        hpos_sent));
                sendIt = true;
            }
            tmp = ((Integer) mapArc.get(V_SIZE_P))
                    .intValue();
            if (vsize_sent != tmp) {
                vsize_sent = tmp;
                mapArc.put(V_SIZE_P, new Integer(
                        vsize_sent));
                sendIt = true;
            }
        }
        if (sendIt && converter!=null) {
            converter.getValues(mapArc);
        }

    }
    /**
     * Converter callback; source is not used.
     */
    public void updateParameters(AR_Converter source, Map data) {
        // Only outFormat 2 takes the SD path. Every other value, including the initial -1, is
        // handled as HD.
        if (outFormat == 2) {
            updateSDConverterValues(data);
        } else {
            updateHDConverterValues(data);
        }

    }

    /**
     * Publishes the converter's values into ServiceStateTable and sends them to the card if any
     * card value came in. Each card value is the converter's integer value divided with truncation
     * toward zero: horizontal crop by 8, vertical crop by 4, vertical position by 2, horizontal
     * position by 4 and horizontal size by 8. For example, a vertical crop of 90 gives 22. A slot
     * left at -1 keeps its previously sent value.
     */
    protected void updateHDConverterValues(Map data) {
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        boolean isUpdateCard = false;
        synchronized (ServiceStateTable) {
            // Set under the table lock together with the values, so readers of the table see the
            // flag and the new values at once.
            ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);

            if (typeConv == 0) {
                Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
                if (x != null) {
                    ServiceStateTable.put("vHcropInt", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_32 = ((Integer) x).intValue() / 8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_CROP_P);
                if (x != null) {
                    ServiceStateTable.put("vHcrop", new MTParameter(x, 0x01,
                            true, 0x01));
                }
            } else {
                // Controls that do not apply to this typeConv are forced to zero on every update.
                ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHcrop", new MTParameter(new Double(0.0),
                        0x01, true, 0x01));
            }
            if (typeConv == 0) {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if (x != null) {
                    ServiceStateTable.put("vHpos_IC", new MTParameter(x, 0x01,
                            true, 0x01));
                    ServiceStateTable.put("vHpos", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_56 = ((Integer) x).intValue() / 4;
                    isUpdateCard = true;
                }
            } else {
                ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHpos", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
            }

            Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if (x != null) {
                ServiceStateTable.put("vVcropInt", new MTParameter(x, 0x01,
                        true, 0x01));
                bits_40 = ((Integer) x).intValue() / 4;
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.V_CROP_P);
            if (x != null) {
                ServiceStateTable.put("vVcrop", new MTParameter(x, 0x01,
                        true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_POS_P);
            if (x != null) {
                ServiceStateTable.put("vVpos_IC", new MTParameter(x, 0x01,
                        true, 0x01));
                ServiceStateTable.put("vVpos", new MTParameter(x, 0x01,
                        true, 0x01));
                bits_48 = ((Integer) x).intValue() / 2;
                isUpdateCard = true;

            }

            // bits_56 comes from horizontal position for typeConv 0 and from horizontal size for
            // typeConv 1. For any other typeConv it stays -1.
            if (typeConv == 1) {
                x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                if (x != null) {
                    ServiceStateTable.put("vHSizeInt", new MTParameter(x, 0x01,
                            true, 0x01));
                    bits_56 = ((Integer) x).intValue() / 8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_SIZE_P);
                if (x != null) {
                    ServiceStateTable.put("vHSize", new MTParameter(x, 0x01,
                            true, 0x01));
                }
            } else {
                ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0),
                        0x01, true, 0x01));
                ServiceStateTable.put("vHSize", new MTParameter(new Double(0.0),
                        0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.ANA_P);
            if (x != null) {
                ServiceStateTable.put("vAna", new MTParameter(x, 0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_CENTER_P);
            if (x != null) {

                center_v = ((Boolean) x).booleanValue() ? 1 : 0;
                ServiceStateTable.put("vVcropCenter",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
            }
            if (typeConv == 0) {
                x = data.get(AR_ConverterConstants.H_CENTER_P);
                if (x != null) {
                    center_h = ((Boolean) x).booleanValue() ? 1 : 0;
                    ServiceStateTable.put("vHcropCenter",
                            ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                    : ServiceConstants.IntegerParams[0]);
                }
            }
            // Lock flags must be Booleans. A true lock also sets rcp_lock and vRCPLock to the same
            // index: vertical crop 0, horizontal crop 1, side 2, anamorphic 4. A false lock leaves
            // rcp_lock alone. The keys are read in this order, so when several locks are true in
            // one update the last one read wins.
            x = data.get(AR_ConverterConstants.VCROP_LOCK);
            if (x != null) {
                vcrop_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vVcropLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (vcrop_lock) {
                    rcp_lock = 0;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[0]);
                }
            }
            x = data.get(AR_ConverterConstants.HCROP_LOCK);
            if (x != null) {
                hcrop_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vHcropLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (hcrop_lock) {
                    rcp_lock = 1;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[1]);
                }
            }
            x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
            if (x != null) {
                side_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vHVSizeLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (side_lock) {
                    rcp_lock = 2;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[2]);
                }
            }
            x = data.get(AR_ConverterConstants.ANA_LOCK);
            if (x != null) {
                ana_lock = ((Boolean) x).booleanValue();
                ServiceStateTable.put("vAnaLock",
                        ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                                : ServiceConstants.IntegerParams[0]);
                if (ana_lock) {
                    rcp_lock = 4;
                    ServiceStateTable.put("vRCPLock",
                            ServiceConstants.IntegerParams[4]);
                }
            }
        }
        // Runs after the table lock is released, so code reached through it does not run while
        // ServiceStateTable is held.
        notifyProxy();
        if (isUpdateCard) {
            // The card is written only while sending_state is set, and this method never sets it.
            // An update that carries no card value clears sending_state. An update that carries
            // values while sending_state is clear sends nothing.
            if (sending_state) {
                updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
            }
        } else {
            sending_state = false;
        }

    }

    /**
     * Same flow as the HD path, but the value that fills bits_48 and bits_56 depends on
     * outAspectRatio as well as typeConv. Unlike the HD path, a horizontal crop value on its own
     * also counts as a card update.
     */
    private void updateSDConverterValues(Map data) {
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        boolean isUpdateCard = false;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
            // typeConv 0 and 2 use horizontal crop; 0 and 1 use vertical crop. The unused crop is
            // published as zero, together with its position and the opposite size.
            if(typeConv==0 || typeConv==2) {
                Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
                if ( x!=null) {
                    ServiceStateTable.put("vHcropInt", new MTParameter(x,0x01,true, 0x01));
                    bits_32 = ((Integer)x).intValue()/8;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_CROP_P);
                if ( x!=null) {
                    ServiceStateTable.put("vHcrop", new MTParameter(x,0x01,true, 0x01));
                    isUpdateCard = true;
                }
            } else {
                ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0),0x01,true, 0x01));
                ServiceStateTable.put("vHcrop", new MTParameter(new Double(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHpos", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVSize", new MTParameter(new Double(0),0x01,true, 0x01));
                ServiceStateTable.put("vVSizeInt", new MTParameter(new Integer(0),0x01,true, 0x01));
            }
            if(typeConv==0 || typeConv==1) {
                Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
                if ( x!=null) {
                    ServiceStateTable.put("vVcropInt", new MTParameter(x,0x01,true, 0x01));
                    bits_40 = ((Integer)x).intValue()/4;
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.V_CROP_P);
                if ( x!=null) {
                    ServiceStateTable.put("vVcrop", new MTParameter(x,0x01,true, 0x01));
                }
            } else {
                ServiceStateTable.put("vVcropInt", new MTParameter(new Integer(0),0x01,true, 0x01));
                ServiceStateTable.put("vVcrop", new MTParameter(new Double(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVpos_IC", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vVpos", new MTParameter(new Integer(0), 0x01,true, 0x01));
                ServiceStateTable.put("vHSize", new MTParameter(new Double(0),0x01,true, 0x01));
                ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0),0x01,true, 0x01));

            }

            // With outAspectRatio 0, bits_48 carries horizontal position (divided by 4). bits_56
            // carries vertical position (by 2), or vertical size (by 4) for typeConv 2. With any
            // other ratio, bits_48 carries vertical position (by 2). bits_56 carries horizontal
            // position (by 4), or horizontal size (by 8) for typeConv 1.
            if (outAspectRatio == 0) {
                if (typeConv == 0 || typeConv == 2) {
                    Object x = data.get(AR_ConverterConstants.H_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vHpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vHpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_48 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                }
            } else {
                if (typeConv == 0 || typeConv==1) {
                    Object x = data.get(AR_ConverterConstants.V_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vVpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vVpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_48 = ((Integer) x).intValue() / 2;
                        isUpdateCard = true;
                    }
                }
            }
            if (outAspectRatio == 0) {
                if (typeConv == 0) {
                    Object x = data.get(AR_ConverterConstants.V_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vVpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vVpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 2;
                        isUpdateCard = true;
                    }
                } else if (typeConv == 2) {
                    Object x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                    if (x != null) {
                        ServiceStateTable.put("vVSizeInt", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                    x = data.get(AR_ConverterConstants.V_SIZE_P);
                    if (x != null) {
                        ServiceStateTable.put("vVSize", new MTParameter(x,
                                0x01, true, 0x01));
                    }
                }
            } else {
                if (typeConv == 0) {
                    Object x = data.get(AR_ConverterConstants.H_POS_P);
                    if (x != null) {
                        ServiceStateTable.put("vHpos_IC", new MTParameter(x,
                                0x01, true, 0x01));
                        ServiceStateTable.put("vHpos", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 4;
                        isUpdateCard = true;
                    }
                } else if (typeConv == 1) {
                    Object x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                    if (x != null) {
                        ServiceStateTable.put("vHSizeInt", new MTParameter(x,
                                0x01, true, 0x01));
                        bits_56 = ((Integer) x).intValue() / 8;
                        isUpdateCard = true;
                    }
                    x = data.get(AR_ConverterConstants.H_SIZE_P);
                    if (x != null) {
                        ServiceStateTable.put("vHSize", new MTParameter(x,
                                0x01, true, 0x01));
                    }
                }
            }
            Object x = data.get(AR_ConverterConstants.ANA_P);
            if (x!=null) {
                ServiceStateTable.put("vAna", new MTParameter(x,0x01, true, 0x01));
            }

            x = data.get(AR_ConverterConstants.V_CENTER_P);
            if (x!=null) {
                center_v = ((Boolean)x).booleanValue()?1:0;
                ServiceStateTable.put("vVcropCenter", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }

            x = data.get(AR_ConverterConstants.H_CENTER_P);
            if (x!=null) {
                center_h = ((Boolean)x).booleanValue()?1:0;
                ServiceStateTable.put("vHcropCenter", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }

            x = data.get(AR_ConverterConstants.VCROP_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vVcropLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                // Auto-unboxing; x must be a non-null Boolean.
                if ((Boolean)x) {
                    rcp_lock = 0;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
                }
            }
            x = data.get(AR_ConverterConstants.HCROP_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vHcropLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    rcp_lock = 1;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
                }
            }
            x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vHVSizeLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    // The side lock index follows typeConv: 3 for typeConv 2 and 2 for typeConv 1.
                    // With typeConv 0, rcp_lock is left unchanged.
                    if (typeConv==2) {
                        rcp_lock = 3;
                        ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[3]);
                    } else if (typeConv==1) {
                        rcp_lock = 2;
                        ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
                    }
                }
            }
            x = data.get(AR_ConverterConstants.ANA_LOCK);
            if (x!=null) {
                ServiceStateTable.put("vAnaLock", ((Boolean)x).booleanValue()?ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
                if ((Boolean)x) {
                    rcp_lock = 4;
                    ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
                }
            }
        }
        notifyProxy();
        if (isUpdateCard) {
            if (sending_state) {
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
            }
        } else {
            sending_state = false;
        }
    }

    private void updateCard_ARC_HD(int bits_32, int bits_40, int bits_48,
            int bits_56) {

        // The message is two header bytes followed by a copy of arcBytes. arcBytes must therefore
        // be set and hold at least six bytes: indexes 2 to 5 are always overwritten, and 6 and 7
        // are written whenever typeConv is not 0. Any byte not overwritten below goes out as
        // arcBytes holds it.
        byte[] msg = new byte[2 + arcBytes.length];
        msg[0] = 16;
        msg[1] = 72;
        System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
        // a value of -1 means "unchanged": the last sent value is resent
        if (bits_32 == -1) {
            bits_32 = hcrop_sent;
        }
        // Only the low eight bits survive the cast. A horizontal crop of 1600 divided by 8 gives
        // 200, which is stored as 0xC8 (signed -56). Values above 255 wrap.
        msg[2] = (byte) bits_32;
        if (bits_40 == -1) {
            bits_40 = vcrop_sent;
        }
        msg[4] = (byte) bits_40;
        if (bits_48 == -1) {
            bits_48 = vpos_sent;
        }
        msg[5] = (byte) bits_48;
        // The last slot depends on typeConv. 0 writes a horizontal position to msg[3]; any other
        // value writes a horizontal size to msg[6] and hPos_out to msg[7]. If the cache still
        // holds its initial -1, the byte sent is 0xFF.
        if (bits_56 == -1) {
            if (typeConv == 0) {
                bits_56 = hpos_sent;
                msg[3] = (byte) bits_56;
            } else {
                bits_56 = hsize_sent;
                msg[6] = (byte) bits_56;
                msg[7] = (byte) hPos_out;
            }
        } else {
            if (typeConv == 0) {
                msg[3] = (byte) bits_56;
            } else {
                msg[6] = (byte) bits_56;
                msg[7] = (byte) hPos_out;
            }
        }
        // The caches now hold the divided card values just sent. Whichever of hpos_sent and
        // hsize_sent this typeConv does not use is reset to 0.
        hcrop_sent = bits_32;
        vcrop_sent = bits_40;
        vpos_sent = bits_48;
        if (typeConv == 0) {
            hpos_sent = bits_56;
            hsize_sent = 0;
        } else {
            hsize_sent = bits_56;
            hpos_sent = 0;
        }

        setCommand(4168, msg,
                "ARC_UPDATE", false);
        // Every card write restarts the count timer for this service.
        MillisCountTimer.startCount(this,0, 1000);
    }

}
