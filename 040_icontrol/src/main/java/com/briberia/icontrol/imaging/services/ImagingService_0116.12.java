package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface
{
    /////////////////////////////////////////////////////////////////////
    //                                                                 //
    // Parameters                                                      //
    //                                                                 //
    /////////////////////////////////////////////////////////////////////

    private HashMap[] params = new HashMap[4];
    private HashMap   componentInfo = new HashMap();

    /////////////////////////////////////////////////////////////////////
    //                                                                 //
    // Remote frame parameters                                         //
    //                                                                 //
    /////////////////////////////////////////////////////////////////////

    private int outputAr      = 1;  // 1:4/3 0:16/9
    private int inputFormat   = 0;  // input video format
    private int inPosX        = 0; // HPositionIn
    private int inPosY        = 0; // VPositionIn
    private int outPosX       = 0; // HPositionOut
    private int outPosY       = 0; // VPositionOut
    /**
     * Index 0..4. Values 0..3 select user slots 1..4, and 4 selects slot 7 in save and load.
     */
    private int rcpSelectedUser  = 0;
    private int hCropLock     = 0;   // horizontal crop lock - 0:off, 1:on
    private int vCropLock     = 0;   // vertical crop lock   - 0:off, 1:on
    private int letterBoxLock = 0;   // letter box lock      - 0:off, 1:on
    private int rcpLock       = 2;   // 0:H crop lock ; 1:letter box lock ; 2=anamorphic
    private int panCentered   = 1;   // 0:not centered ; 1=centered
    private int tiltCentered  = 1;   // 0:not centered ;1=centered
    private int keepOutCentered = 1; // 0:not centered ; 1=centered
    private boolean factoryDone = true;
    private boolean saveDone = true;
    private boolean loadDone = true;

    // The user preset name are stored in a local file
    private String[] presetName = USER_CONFIG_SEL_I;
    private String presetFilename = "";

    /**
     * Internal Class to store Key, Value, and UI update position
     *
     */
    private class KeyValue {
        // bit mask of the updated UI items
        int type;
        String key;
        Object value;
        KeyValue(String _key, Object _value, int _type) {
           type = _type;
           key = _key;
           value = _value;
        }
        // convert the value to an MTParameter, test the value type
        MTParameter getValue () {
            // Integer values are sent with type code 1 and every other value with code 3.
            if ( value instanceof Integer)
                return new MTParameter( value, 1, true, 2);
            else
                return new MTParameter( value, 3, true, 2);
        }
    }



   /*-- This timer is used for check factory, save and load button state ----*/
    public class RcpTask extends TimerTask
    {
        Timer timer;
        String key;

        /**
         * The task schedules itself on creation. Callers only construct it and keep no reference.
         */
        RcpTask(String _key, int _delay) {
            key = _key;
            timer = new Timer();
            timer.schedule(this, _delay);
        }

        public void run() {
            try
            {
                // Locks the outer service, the same monitor updateClientValues uses, so this
                // delayed refresh never interleaves with a client update.
                synchronized(ImagingService_0116.this){
                    ServiceStateTable.clear();
                    ServiceStateTable.put(key, getParam(key));
                    notifyProxyListeners();
                    // Each task owns a one-shot Timer. Cancelling it after the single run releases
                    // the timer thread, on both the success and the failure path.
                    timer.cancel();
                    timer = null;
                }
            }
            catch(Exception e)
            {
                if(timer != null){
                  timer.cancel();
                  timer = null;
                }
            }
        }
    }
    /*--------------------END of Timer Task -----------------------------*/


    private void updateClientValues (Vector vector, boolean calledFromSetMethod) {
        synchronized(this){

        // Bits 0x1-0x8 are the output-window items and 0x10-0x200 the input-window items. A size
        // bit (1, 2, 0x20, 0x10) can add its matching position bit (4, 8, 0x40, 0x80) below, so
        // windows are set only after positions are final.
        int updated = 0;
        if ( calledFromSetMethod)
            ServiceStateTable.clear();

        for (int i = 0; i < vector.size(); i++) {
            KeyValue keyval = (KeyValue) vector.get(i);
            updated |= keyval.type;
            ServiceStateTable.put(keyval.key, keyval.getValue());
        }

        // after each commit a bit should be "redrawn..."
        if ( (updated & 0xf) != 0) {
            // then toggle it ... causes update
            ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
        }
        if ( (updated & 0x3f0) != 0) {
            // then toggle it ... causes update
            ServiceStateTable.put("vRedrawIn",  new MTParameter(new Integer(0), 1, true, 2));
            ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
        }

        // Position adjustments, notification and window updates happen only for set calls. A
        // refresh only fills the state table.
        if ( calledFromSetMethod) {
            // a new output size, center output if requested
            if ( (updated & 1) != 0) {
                // && binds tighter than ||, so adjustOutSizePos is skipped only when centering is
                // on and centerOutput reports bit 4. Otherwise it runs whatever keepOutCentered
                // is, and the else-if is reached only when both report no change.
                if (keepOutCentered == 1 && (centerOutput(4) & 4) != 0
                   || (adjustOutSizePos(4) & 4) != 0) {
                    updated |= 4;
                    ServiceStateTable.put("vHPositionOut",  new MTParameter(new Integer(outPosX), 1, true, 2));
                } else if ( keepOutCentered != 1 && (adjustOutPosAfterResizing( 4) & 4) != 0) {
                    // adjust if out of input_size
                    updated |= 4;
                    ServiceStateTable.put("vHPositionOut",  new MTParameter(new Integer(outPosX), 1, true, 2));
                }
            }
            if ( (updated & 2) != 0) {
                if (keepOutCentered == 1 && (centerOutput(8) & 8) != 0
                   || (adjustOutSizePos(8) & 8) != 0) {
                    updated |= 8;
                    ServiceStateTable.put("vVPositionOut",  new MTParameter(new Integer(outPosY), 1, true, 2));
                } else if ( keepOutCentered != 1 && (adjustOutPosAfterResizing( 8) & 8) != 0) {
                    updated |= 8;
                    ServiceStateTable.put("vVPositionOut",  new MTParameter(new Integer(outPosY), 1, true, 2));
                }
            }

            // Bit 0x20 drives the horizontal input position (0x40) and bit 0x10 the vertical one
            // (0x80). Either adjustment helper may return 0 and leave the position unpublished.
            if ( (updated & 0x20) != 0) {
                // recenter and adjust if out of input
                if ( panCentered == 1)
                    updated |= centerInput(64) ;
                else
                    updated |= validInputPosition(64);

                if ( (updated & 0x40) != 0)
                    ServiceStateTable.put("vHPositionIn",  new MTParameter(new Integer(inPosX), 1, true, 2));
            }

            if ( (updated & 0x10) != 0) {
                if ( tiltCentered == 1)
                    updated |= centerInput(128) ;
                else
                    updated |= validInputPosition(128);

                if ( (updated & 0x80) != 0)
                    ServiceStateTable.put("vVPositionIn",  new MTParameter(new Integer(inPosY), 1, true, 2));
            }

            // notify the clients
            notifyProxyListeners();

            // set the new window(s)
            if ( (updated & 0xf) != 0) {
                // This runs after notifyProxyListeners, so clients see the adjusted positions in
                // the same batch that drives the hardware.
                setOutputWnd (updated);
            }
            if ( (updated & 0x3f0) != 0) {
                setInputWnd(updated);
            }
        } // calledFromSetMethod
        }
    }



    // get the RCP crop
    private Object getRcpLock(Object item) {
        // The reported value comes from the individual lock flags, not from rcpLock, so both
        // follow whatever those setters leave.
        MTParameter ret = null;
        if (hCropLock == 1 || vCropLock == 1) {
            ret= new MTParameter(new Integer(0), 1, true, 2);
        } else if (letterBoxLock == 1) {
            ret = new MTParameter(new Integer(1), 1, true, 2);
        } else
            ret = new MTParameter(new Integer(2), 1, true, 2);
        return ret;
    }

    private void setRcpLock(String type, Object val, Object object) {
        //if the Output Aspect ratio is 4/3,there is no crop option,because the crop option of
        //16/9 is no useful in this situation.
        if (outputAr ==1 )
            return;
        // Note it is assumed that only INC/DEC can happen
        if (type.compareTo("INC") == 0) {
            // At either limit the counter is clamped and the method returns without reapplying the
            // current lock.
            rcpLock ++;
            if (rcpLock >2) {
                rcpLock =2;
                return;
            }
        } else if (type.compareTo("DEC") == 0){
             rcpLock --;
             if (rcpLock < 0) {
                rcpLock = 0;
                return;
            }
        }

        // 0 selects the H crop lock, 1 the letter box lock and 2 the anamorphic lock, matching the
        // values getRcpLock reports.
        if (rcpLock == 0)
            setHCropLock (type, val, object);  //H crop lock
        else if (rcpLock == 1)
            setLBoxLock (type, val, object); //Letter Box lock
        else
            setAnamorLock(type, val, object);  //anamorphic lock
    }

    private Object getRcpLoad(Object item) {
        loadDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    private Object getRcpSave(Object item) {
        saveDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    private Object getRcpFactory(Object item) {
        factoryDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    // CC for NTSC formats, WSS otherwise
    private Object getRcpWssCc(Object item) {
        // Both CC and WSS are refreshed in the state table on every read. Only dCCWSSOut depends
        // on whether the input is NTSC.
        Object retValCc  = getCcInsert( params[2].get("vCC"));
        Object retValWss = getGenInt(params[2].get("vWSSModeOut"));
        Object retVal = null;
        ServiceStateTable.put("vCC", retValCc);
        ServiceStateTable.put("vWSSModeOut", retValWss);
        if (isNtscFormat(inputFormat))
            retVal = retValCc;
        else
            retVal = retValWss;
        ServiceStateTable.put("dCCWSSOut", retVal);
        return retVal;
    }

    private void setRcpWssCc(String type, Object val, Object object) {
         // Writes go only to the item for the current input format. The other item keeps its
         // value.
         if (isNtscFormat(inputFormat))
            setCcInsert(type, val, params[2].get("vCC"));
         else
            setGenInt(type, val, params[2].get("vWSSModeOut"));
    }


    private Object getCcInsert(Object item) {
        pItem pi = null;
        MTParameter ret = null;
        pi =(pItem)item;

        try {
            // get value.
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            //map 3 to 2 to simplify the idx.
            if (i == 3)
                i = 2;

            // create new MT value.
            ret = new MTParameter( new Integer(i), 1, true, 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Stays null when the read fails.
        return ret;
    }


    private void setCcInsert(String type, Object val, Object object) {
        pItem item =(pItem)object;
        int i;
        i=1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                // Here the input index is assumed to be compatible to
                // the actual value unless the "close caption" which value is 3 on
                // the board. It's no use to expose "closed caption" and hidden
                // caption" simlutaneously.
                // 2 is the new stick input for "closed caption".
                if (i == 2)
                    i = 3;
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;

            } else if (type.compareTo("INC") == 0){
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                ++i;
                // Stepping skips board value 2: INC from 1 lands on 3.
                if (i == 2)
                    i = 3;
                if (i > item.max )
                    return;
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0){
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                --i;
                // DEC from 3 lands on 1, so 2 stays unused in both directions.
                if (i == 2)
                    i = 1;
                if (i >= item.min )
                    doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;
            }

        } catch (Exception e) {
        }
    }

    private void setColorFrm(String type, Object val, Object object) {
        pItem item =(pItem)object;
        int i;
        i = 1;
        try
        {
            if(type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;

            }else if(type.compareTo("INC") == 0){
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                i++;
                // NTSC formats only allow values up to 1
                if (isNtscFormat(inputFormat) && i > 1)
                    return ;
                if (!isNtscFormat(inputFormat) && i > item.max )
                    return;
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);

            }else if(type.compareTo("DEC") == 0){
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                i--;
                if (i >= item.min )
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;
            }
        }
        catch(Exception e)
        {
        }
    }


    // done mapping the component values get the selected mode
    private Object getRcpFilmFct(Object item) {
        Object retValFm  = getGenInt(params[3].get("vFilmMode"));
        Object retValF22 = getGenInt(params[3].get("vForce22Mode"));
        Object retValSeq = getGenInt(params[3].get("v32PDSeqInsert"));
        Object retVal = null;
        ServiceStateTable.put("vFilmMode",      retValFm);
        ServiceStateTable.put("vForce22Mode",   retValF22);
        ServiceStateTable.put("v32PDSeqInsert", retValSeq);

        // Formats 2 and 3 use film mode, 8, 9 and 11 use force 2:2, and 0 and 1 use 3:2 sequence
        // insert. Any other format returns null and leaves vFilmFct untouched.
        if (inputFormat == 3 || inputFormat == 2)
            retVal = retValFm;
        else if (inputFormat == 8 || inputFormat == 9 || inputFormat == 11)
            retVal = retValF22;
        else if (inputFormat == 0 || inputFormat == 1)
            retVal = retValSeq;
        if (retVal != null)
            ServiceStateTable.put("vFilmFct", retVal);
        return retVal;
    }


    // set the new value on the film parameter of the current input format
    private void setRcpFilmFct(String type, Object val, Object object) {
        // For formats outside these groups the call does nothing.
        if (inputFormat == 3 || inputFormat == 2)
            setGenInt(type, val, params[3].get("vFilmMode"));
        else if (inputFormat == 8 || inputFormat == 9 || inputFormat == 11)
            setGenInt(type, val, params[3].get("vForce22Mode"));
        else if (inputFormat == 0 || inputFormat == 1)
            setGenInt(type, val, params[3].get("v32PDSeqInsert"));
    }


    private void setUsrPsetName(String type, Object val, Object object) {
        try{
            pItem pi = (pItem) params[2].get("dSelectUserConfig");
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Selected config 1..4 maps to presetName index 0..3. Any other selection changes
            // nothing.
            if (i>=1&&i<=4) {
               presetName[i-1] = (String) val;
               // The whole name array is rewritten to the file on each rename.
               FileOutputStream  fileStream=new FileOutputStream(presetFilename);
               ObjectOutputStream   objStream =new ObjectOutputStream(fileStream);
               objStream.writeObject(presetName);
               objStream.close();
               // Update state table
               ServiceStateTable.clear();
               // Clearing first keeps the notification limited to the preset info.
               updateUserPresetInfo(true); // true = include name update for cached values
               notifyProxyListeners();
            }
        }
        catch (Exception e )
        {
            // something went wrong so reset it.
            presetName = USER_CONFIG_SEL_I;
        }
    }

    private Object getRcpUser (Object object) {
        return new MTParameter (new Integer(rcpSelectedUser), 1, true, 2);
    }

    private void setRcpUser (String type, Object val, Object object) {
        // The selector stays within 0..4. INC at 4, DEC at 0, or any other type returns before
        // anything is published.
        if (type.equals("INC") && rcpSelectedUser < 4)
            rcpSelectedUser++;
        else if (type.equals("DEC") && rcpSelectedUser > 0)
            rcpSelectedUser--;
        else
            return;

        // we have changed an index so update clients too
        ServiceStateTable.clear(); // let the below be the only change
        // also update options for the Save button

        // get the parameter information and cast it so we may udpate the
        // isActive value
        MTParameter p = (MTParameter)componentInfo.get("dRCP_SaveUsr_INFO");
        // The MTChoiceInfo stored in componentInfo is changed in place. It is republished only
        // when isActive actually flips.
        MTChoiceInfo c = (MTChoiceInfo)p.getValue();

        // Selector 4 maps to slot 7 in save and load, and here the save button goes passive for
        // it.
        if (rcpSelectedUser == 4 && c.isActive) {
            // last entry selected, set the save button to passive mode
            c.isActive = false;
            ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        } else if (rcpSelectedUser != 4 && !c.isActive) {
            c.isActive = true;
            ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        }
        ServiceStateTable.put("dRCP_SelUsr", new MTParameter ( new Integer(rcpSelectedUser), 1, true, 2));
        notifyProxyListeners();
    }

    private void setRcpSave(String type, Object val, Object object) {
        pItem item =(pItem)object;

        try {
            // saveDone goes false here and returns to true only when getRcpSave runs. A second INC
            // before that is ignored.
            if (type.equals("INC") && saveDone) { // only do if previous one done
                saveDone = false;
                int user = 0;
                // Selector 0..3 maps to user slots 1..4 and selector 4 maps to 7. For example,
                // selector 2 saves to slot 3.
                if (rcpSelectedUser < 4)
                    user = rcpSelectedUser +1;
                else
                    user = 7;
                doSet(item.key, "SET", 2, 0, 7, user, 0x13, 0x15, new int[] {0x12, 0x16}, true, true);
                // Clearing first makes the button-on state the only change sent. RcpTask publishes
                // the real state about one second later.
                ServiceStateTable.clear();
                ServiceStateTable.put("dRCP_SaveUsr", new MTParameter(new Integer(1), 1, true, 2)); // 0=off, 1=on
                notifyProxyListeners();
                // refresh the button state later
                new RcpTask("dRCP_SaveUsr", 1000);
            }
        }
        catch (Exception e)
        {
            System.out.println("ImagingService_0116: Exception occurs during setRcpSave: "+ e.getMessage());
        }
    }

    private void setRcpLoad(String type, Object val, Object object) {
        try {
            pItem item =(pItem)object;
            // Same guard and slot mapping as setRcpSave. loadDone is reset only by getRcpLoad.
            if (type.equals("INC") && loadDone) { // only do if previous one done
                loadDone = false;
                int user = 0;
                if (rcpSelectedUser < 4)
                    user = rcpSelectedUser +1;
                else
                    user = 7;
                doSet(item.key, "SET", 2, 0, 7, user, 0x13, 0x15, new int[] {0x12, 0x17}, true, true);
                ServiceStateTable.clear();
                ServiceStateTable.put("dRCP_LoadUsr", new MTParameter(new Integer(1), 1, true, 2)); // 0=off, 1=on
                notifyProxyListeners();
                // refresh the button state later
                new RcpTask("dRCP_LoadUsr", 1000);
            }
        }
        catch (Exception e)
        {
            System.out.println("ImagingService_0116: Exception occurs during setRcpLoad : "+ e.getMessage());
        }
    }
}
