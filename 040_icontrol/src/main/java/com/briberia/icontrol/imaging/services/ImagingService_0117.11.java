package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface {
    /**
     * Only slots 2 and 3 are read in this class.
     */
    private HashMap[] params = new HashMap[4];
    private HashMap componentInfo = new HashMap();//caches each key's properties
    private int outputAr = 1;
    private int inputFormat = 0;
    private int inPosX = 0;
    private int inPosY = 0;
    private int outPosX = 0;
    private int outPosY = 0;
    private int outWidth = 0;
    private int outHeight = 0;
    private int rcpSelectedUser = 0;
    private double letterBox = 0;
    /**
     * Upper bounds used to turn the output size into remaining room.
     */
    private int maxOutWidth = 45;
    private int maxOutHeight = 72;
    private int hCropLock = 0 ; //0=unlocked , 1=locked
    private int vCropLock = 0;
    private int letterBoxLock = 0;
    private int rcpLock = 2; //0=H-Crop lock, 1=LB lock, 2 = Anamorph lock;
    private int panCentered = 1; //0=unlocked , 1=locked
    private int tiltCentered = 1;
    private int keepOutCentered = 1; 
    private boolean factoryDone = true;
    private boolean saveDone = true;
    private boolean loadDone = true;

    private String[] presetName = USER_CONFIG_SEL_I;
    private String presetFilename = "";

    /**
     * Widths and heights are reported as remaining room. For example, maxOutWidth 45 with outWidth
     * 40 gives vWidthOut 5. The letterbox is recomputed only when outputAr is 0 and is sent as a
     * percentage, so 0.25 becomes 25.0. Any other value of which returns an empty vector.
     */
    private Vector forceSystemReaction(int which) {
        Vector keyval = new Vector();
        if (outputAr == 0) {
            switch (which) {
                case 4096:
                case 8192:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    keyval.add(new KeyValue("vLetterBoxOut", new Double(100 * letterBox), 2048));
                    break;
                case 16384:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    keyval.add(new KeyValue("vLetterBoxOut", new Double(100 * letterBox), 2048));
                    break;
                default:
                    break;
            }
        } else {
            switch (which) {
                case 4096:
                case 8192:
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    break;
                case 16384:
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    break;
                default:
                    break;
            }
        }
        return keyval;
    }

    private void updateClientValues(Vector vector, boolean calledFromSetMethod) {
        synchronized (this) {
            int updated = 0;
            if (calledFromSetMethod) {
                // Only set-driven updates start from an empty table, so listeners receive just the
                // keys this call produced.
                this.ServiceStateTable.clear();
            }
            for (int i = 0; i < vector.size(); i++) {
                KeyValue keyval = (KeyValue) vector.get(i);
                updated |= keyval.type;
                this.ServiceStateTable.put(keyval.key, keyval.getValue());
            }
            // Type tags are OR-ed bit flags. Any bit in 0xF requests an output redraw, and any bit
            // in 0x3F0 requests both the input and output redraws. Tag 2048 lies outside both
            // masks, so vLetterBoxOut alone triggers no redraw.
            if ((updated & 0xF) != 0) {
                this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
            }
            if ((updated & 0x3F0) != 0) {
                this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
                this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
            }
            if (calledFromSetMethod) {
                // A width change (bit 1) can move the horizontal output position (bit 4). When
                // keepOutCentered is 1, centerOutput is tried first, and adjustOutSizePos runs
                // only if it reports no change. adjustOutPosAfterResizing runs only when output is
                // not centered and neither of the others set bit 4.
                if ((updated & 0x1) != 0) {
                    if ((keepOutCentered == 1 && (centerOutput(4) & 4) != 0) || 
                            (adjustOutSizePos(4) & 4) != 0) {
                        updated |= 4;
                        this.ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true, 2));
                    } else if ((keepOutCentered != 1 && (adjustOutPosAfterResizing(4) & 4) != 0)) {
                        updated |= 4;
                        this.ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true, 2));
                    }
                }
                // Same rule for height (bit 2) and the vertical output position (bit 8).
                if ((updated & 0x2) != 0) {
                    if ((keepOutCentered == 1 && (centerOutput(8) & 8) != 0) ||
                            (adjustOutSizePos(8) & 8) != 0) {
                        updated |= 8;
                        this.ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true, 2));
                    } else if ((keepOutCentered != 1 && (adjustOutPosAfterResizing(8) & 8) != 0)) {
                        updated |= 8;
                        this.ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true, 2));
                    } 
                }
                // Input bit 0x20 drives the horizontal input position (64), and 0x10 drives the
                // vertical one (128). The position is re-centered when panCentered or tiltCentered
                // is 1; otherwise it is only validated.
                if ((updated & 0x20) != 0) {
                    if (panCentered == 1) {
                        updated |= centerInput(64);
                    } else {
                        updated |= validInputPosition(64);
                    }
                    if ((updated & 64) != 0) {
                        this.ServiceStateTable.put("vHPositionIn", new MTParameter(new Integer(inPosX), 1, true, 2));
                    }
                }
                if ((updated & 0x10) != 0) {
                    if (tiltCentered == 1) {
                        updated |= centerInput(128);
                    } else {
                        updated |= validInputPosition(128);
                    }
                    if ((updated & 128) != 0) {
                        this.ServiceStateTable.put("vVPositionIn", new MTParameter(new Integer(inPosY), 1, true, 2));
                    }
                }
                // Listeners get the table before the windows are pushed. Position bits added above
                // still count, because 4, 8, 64 and 128 fall inside the redraw masks.
                this.notifyProxyListeners();
                if ((updated & 0xF) != 0) {
                    setOutputWnd(updated);
                }
                if ((updated & 0x3F0) != 0) {
                    setInputWnd(updated);
                }
            }
        }
    }


    private Object getRcpLock(Object item) {
        MTParameter ret = null;
        // The reported lock comes from the individual lock flags, not from rcpLock. A crop lock
        // wins over the letterbox lock, and 2 is the default.
        if (hCropLock == 1 || vCropLock == 1) {
            ret = new MTParameter(new Integer(0), 1, true,
            2);
        } else if (this.letterBoxLock == 1) {
            ret = new MTParameter(new Integer(1), 1, true,
            2);
        } else {
            ret = new MTParameter(new Integer(2), 1, true,
            2);
        }
        return ret;
    }


    private void setRcpLock(String type, Object val, Object object) {
        // Lock changes are ignored while outputAr is 1.
        if (outputAr == 1){
            return;
        }
        if (type.compareTo("INC") == 0) {
            rcpLock++;
            // rcpLock stays within 0..2. A step past either bound is undone and nothing is
            // applied. Other types apply the current lock unchanged.
            if (rcpLock > 2) {
                rcpLock = 2;
                return;
            }
        } else if (type.compareTo("DEC") == 0) {
            rcpLock--;
            if (rcpLock < 0) {
                rcpLock = 0;
                return;
            }
        }
        if (rcpLock == 0) {
            setHCropLock(type, val, object);
        } else if (rcpLock == 1) {
            setLBoxLock(type, val, object);
        } else {
            setAnamorLock(type, val, object);
        }
    }

    /**
     * Reading this key re-arms setRcpLoad. The value returned is always 0.
     */
    private Object getRcpLoad(Object item) {
        loadDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    /**
     * Reading this key re-arms setRcpSave. The value returned is always 0.
     */
    private Object getRcpSave(Object item) {
        saveDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    /**
     * Reading this key sets factoryDone back to true. The value returned is always 0.
     */
    private Object getRcpFactory(Object item) {
        factoryDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    private Object getRcpWssCc(Object item) {
        Object retValCc = getCcInsert(params[2].get("vCC"));
        Object retValWss = getGenInt(params[2].get("vWSSModeOut"));
        Object retVal = null;
        this.ServiceStateTable.put("vCC", retValCc);
        this.ServiceStateTable.put("vWSSModeOut", retValWss);
        // Both raw values are always published, and dCCWSSOut follows CC for NTSC input and WSS
        // otherwise.
        if (isNtscFormat(inputFormat)) {
            retVal = retValCc;
        } else {
            retVal = retValWss;
        }
        this.ServiceStateTable.put("dCCWSSOut", retVal);
        return retVal;
    }

    private void setRcpWssCc(String type, Object val, Object object) {
        if (isNtscFormat(inputFormat)) {
            setCcInsert(type, val, params[2].get("vCC"));
        } else {
            setGenInt(type, val, params[2].get("vWSSModeOut"));
        }
    }


    private Object getCcInsert(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // device value 3 is shown to clients as 2
            if (i == 3) {
                i = 2;
            }
            ret = new MTParameter(new Integer(i), 1, true,
                    2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCcInsert(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                // client value 2 is stored as device value 3
                if ( i == 2) {
                    i = 3;
                }
                this.doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                // Device value 2 is skipped in both directions: INC goes 1 to 3 and DEC goes 3 to
                // 1. The bound check runs after this remap, so a result past max or min writes
                // nothing.
                if (++i == 2) {
                    i = 3;
                }
                if (i > item.max) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                if (--i == 2) {
                    i = 1;
                }
                if (i < item.min) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            }
        } catch (Exception e) {
        }
    }

    private void setColorFrm(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                this.doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // In NTSC, INC stops at 1 whatever item.max is.
                if (isNtscFormat(inputFormat) && i > 1) {
                    return;
                } else if (!isNtscFormat(inputFormat) && i > item.max) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i < item.min) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            }
        } catch (Exception e) {
        }
    }

    private Object getRcpFilmFct(Object item) {
        Object retValFm = getGenInt(params[3].get("vFilmMode"));
        Object retValF22 = getGenInt(params[3].get("vForce22Mode"));
        Object retValSeq = getGenInt(params[3].get("v32PDSeqInsert"));
        Object retVal  = null;
        this.ServiceStateTable.put("vFilmMode", retValFm);
        this.ServiceStateTable.put("vForce22Mode", retValF22);
        this.ServiceStateTable.put("v32PDSeqInsert", retValSeq);
        // Formats 2 and 3 use vFilmMode, 8, 9 and 11 use vForce22Mode, and 0 and 1 use
        // v32PDSeqInsert. Any other format returns null and leaves vFilmFct untouched, though all
        // three raw keys are still published.
        if ( inputFormat == 3 || inputFormat == 2 ) {
            retVal = retValFm;
        } else if ( inputFormat == 8 || inputFormat == 9 ||
                    inputFormat == 11 ) {
            retVal = retValF22;
        } else if ( inputFormat == 0 || inputFormat == 1 ) {
            retVal = retValSeq;
        }
        if (retVal != null ) {
        this.ServiceStateTable.put("vFilmFct", retVal);}
        return retVal;
    }

    private void setRcpFilmFct(String type, Object val, Object object) {
        if ( inputFormat == 3 || inputFormat == 2 ) {
            setGenInt(type, val, params[3].get("vFilmMode"));
        } else if ( inputFormat == 8 || inputFormat == 9 ||
                    inputFormat == 11 ) {
            setGenInt(type, val, params[3].get("vForce22Mode"));
        } else if ( inputFormat == 0 || inputFormat == 1 ) {
            setGenInt(type, val, params[3].get("v32PDSeqInsert"));
        }
    }

    private void setUsrPsetName(String type, Object val, Object object) {
        try {
            pItem pi = (pItem) params[2].get("dSelectUserConfig");
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Only selections 1..4 have names. Any other value changes nothing.
            if (i >= 1 && i <= 4) {
                // presetName starts as a reference to USER_CONFIG_SEL_I, so until it is reassigned
                // this write lands in that shared array.
                presetName[i - 1] = (String) val;
                FileOutputStream fileStream = new FileOutputStream(presetFilename);
                ObjectOutputStream objStream = new ObjectOutputStream(fileStream);
                // The whole four-name array is rewritten each time.
                objStream.writeObject(presetName);
                fileStream.close();
                this.ServiceStateTable.clear();
                updateUserPresetInfo(true);
                this.notifyProxyListeners();
            }
        } catch (Exception e) {
            presetName = USER_CONFIG_SEL_I;
        }
    }

    private Object getRcpUser(Object object) {
        return new MTParameter(new Integer(rcpSelectedUser), 1, true,
                2);
    }

    private void setRcpUser(String type, Object val, Object object) {
        // rcpSelectedUser stays within 0..4. A step past a bound, or any type other than INC or
        // DEC, returns before anything is published.
        if (type.equals("INC") && rcpSelectedUser < 4) {
            rcpSelectedUser++;
        } else if (type.equals("DEC") && rcpSelectedUser > 0) {
            rcpSelectedUser--;
        } else {
            return;
        }
        this.ServiceStateTable.clear();
        MTParameter p = (MTParameter) componentInfo.get("dRCP_SaveUsr_INFO");
        MTChoiceInfo c = (MTChoiceInfo) p.getValue();
        // The save entry is inactive while selection 4 is chosen. The shared MTChoiceInfo is
        // changed in place and is published only when its state flips.
        if (rcpSelectedUser == 4 && c.isActive == true) {
            c.isActive = false;
            this.ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        } else if (rcpSelectedUser != 4 && c.isActive == false) {
            c.isActive = true;
            this.ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        }
        this.ServiceStateTable.put("dRCP_SelUsr", new MTParameter(new Integer(rcpSelectedUser), 
                1, true, 
                       2));
        this.notifyProxyListeners();
    }

    private void setRcpSave(String type, Object val, Object object) {
        pItem item = (pItem) object;
        try {
            // Further INC requests are ignored until getRcpSave sets saveDone back to true.
            if (type.equals("INC") && saveDone) {
                saveDone = false;
                int user = 0;
                if (rcpSelectedUser < 4) {
                    user =  rcpSelectedUser + 1;
                } else {
                    user = 7;
                }
                // Selections 0..3 map to device users 1..4, and selection 4 maps to 7. For
                // example, selection 2 writes 3, within the 0..7 range given here.
                this.doSet(item.key, "SET", 0x02, 0, 7, user, 19, 21, new int []{18, 22}, true, true);
                this.ServiceStateTable.clear();
                this.ServiceStateTable.put("dRCP_SaveUsr", new MTParameter(new Integer(1), 
                        1, true,
                               2));
                this.notifyProxyListeners();
                // dRCP_SaveUsr is reported as 1 now and re-read by the timer task 1000 ms later.
                new RcpTask("dRCP_SaveUsr", 1000);
            }
        } catch (Exception e) {
            System.out.println("ImagingService_0116: Exception occurs during setRcpSave: " + e.getMessage());
        }
    }

    private void setRcpLoad(String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            // Same gating as setRcpSave, through loadDone and getRcpLoad.
            if (type.equals("INC") && loadDone) {
                loadDone = false;
                int user = 0;
                if (rcpSelectedUser < 4) {
                    user =  rcpSelectedUser + 1;
                } else {
                    user = 7;
                }
                doSet(item.key, "SET", 0x02, 0, 7, user, 19, 21, new int []{18, 23}, true, true);
                this.ServiceStateTable.clear();
                this.ServiceStateTable.put("dRCP_LoadUsr", new MTParameter(new Integer(1), 
                        1, true,
                               2));
                this.notifyProxyListeners();
                new RcpTask("dRCP_LoadUsr", 1000);
            }
        } catch (Exception e) {
            System.out.println("ImagingService_0116: Exception occurs during setRcpLoad : " + e.getMessage());
        }
    }

    private class KeyValue {
        int type;
        Object value;
        String key;

        KeyValue(String key, Object value, int type) {
            this.type = type;
            this.key = key;
            this.value = value;
        }

        MTParameter getValue() {
            // Integer values are tagged 1 and everything else (the letterbox Double) is tagged 3.
            if (value instanceof Integer) {
                return new MTParameter(value, 1, true,
                    2);
            }
            return new MTParameter(value, 3, true,
                2);
        }
    }

    public class RcpTask extends TimerTask {
        Timer timer;
        String key;
        /**
         * Each task owns its own Timer and is scheduled at construction, so a task object cannot
         * be reused.
         */
        RcpTask(String taskKey, int delay) {
            key = taskKey;
            timer = new Timer();
            timer.schedule(this, delay);
        }
        public void run() {
            try {
                // Locks the same monitor as updateClientValues, so the delayed publish cannot
                // interleave with an update.
                synchronized (ImagingService_0117.this) {
                    ImagingService_0117.this.ServiceStateTable.clear();
                    ImagingService_0117.this.ServiceStateTable.put(key, ImagingService_0117.this.getParam(key));
                    ImagingService_0117.this.notifyProxyListeners();
                    // Cancelling after the single run ends this task's timer thread.
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception e) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }
}
