package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;

/*
 * Output window handling: reading and writing output width, height and
 * position, keeping the output centred, and sending the window settings
 * to the device.
 */
public class ImagingService_0117 extends MTGenImagingService
                            implements QDC801i_0116Interface {

    private boolean outputWndChanged = true;
    private int srvModifiedOutWnd = 0; // bit-mask of service modified values
    private int inHCrop = 0;
    private int inVCrop = 0;
    private int inPosX = 0;
    private int inPosY = 0;
    private int outPosX = 0;
    private int outPosY = 0;
    private int outWidth = 0;
    private int currOutWidth = 0;
    private int outHeight = 0;
    private int currOutHeight = 0;
    /**
     * Divisor for the vertical centre; must stay non-zero.
     */
    private int stepOutPosY = 1;
    private double anamorphism = 0.0;
    /**
     * Largest device size values; positions may go up to twice these.
     */
    private int maxOutWidth = 45;
    private int maxOutHeight = 72;
    /**
     * Lower size limits as fractions, where 1 is the full size.
     */
    private double minOutWidth = 0.75;
    private double minOutHeight = 0.75;
    /**
     * 1 while the output is kept centred, 0 otherwise.
     */
    private int keepOutCentered = 1;
    /**
     * Scratch buffer swapped with whichever history a getter rebuilds, so it must be as long as
     * the histories.
     */
    private int[] tempArray = new int[30];
    /**
     * Values written to the device and not yet echoed back, oldest first; nextIndexOutWidth is the
     * count.
     */
    private int[] lastOutWidth = new int[30];
    private int nextIndexOutWidth = 0;
    private int[] lastOutHeight = new int[30];
    private int nextIndexOutHeight = 0;
    private int[] lastOutPosX = new int[30];
    private int nextIndexOutPosX = 0;
    private int[] lastOutPosY = new int[30];
    private int nextIndexOutPosY = 0;
    private boolean allDataInProgress = false;
    private Sync sync = new Sync();


    // *************************************
    //     Output_Horizontal_Start_Pos
    // *************************************
    private void setOutPosX(String protocol, Object o, Object guiObj){

        if(protocol.compareTo("SET")==0){
            this.outPosX = ((Integer)o).intValue();
        }
        else if(protocol.compareTo("INC")==0) this.outPosX++;
        else if(protocol.compareTo("DEC")==0) this.outPosX--;
        else return;

        //check upper and lower limits
        this.adjustOutSizePos(4);

        // a manual position change switches centering off
        if (this.keepOutCentered == 1)
            this.setOutCenter("SET",new Integer(0),null);

        //fill the table of values to be sent back to client
        ServiceStateTable.clear();
        // setOutCenter has already cleared the table and notified for the centre flag, so the
        // position goes out in a separate notification.
        ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
        ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));

        //notify listeners
        this.notifyProxyListeners();

        //fill the table of values to be sent back to system
        this.setOutputWnd(4);

    }


    // *************************************
    //     Output_Vertical_Start_Pos
    // *************************************
    private Object getOutPosY(Object o){
        pItem aItem = (pItem)o;
        int value = 0;
        MTParameter val = null;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            // Branch order matters. During a full data load the device value is reported as is. An
            // echo equal to the last written value ends the service-modified state. A clear bit
            // means the change came from outside. Otherwise the value is checked against pending
            // writes.
            if(this.allDataInProgress) val = new MTParameter(new Integer(value),1,true,2);
            else if(((this.srvModifiedOutWnd & 8) != 0) && (this.outPosY == value)) {
                // The device has reached the latest written value, so every earlier pending entry
                // is obsolete.
                this.nextIndexOutPosY = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~8);
                val = new MTParameter(new Integer(this.outPosY),1,true,2);
            }
            else if((this.srvModifiedOutWnd & 8) == 0){ //Manual modifying
                // Centring is re-evaluated only once all pages have arrived, so a partial load
                // cannot switch it off.
                if((this.outPosY != value) && (this.sync.allPageArrived)){
                    if(!this.isOutputCentered(this.outHeight,value,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
                else{
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                // Scans the values written but not yet echoed. On a match, only the entries
                // written after it are kept, since the device has caught up to that point.
                // Example: history 10,12,14 with value 12 leaves history 14 and nextIndexOutPosY
                // 1.
                for(int i=0;i<this.nextIndexOutPosY;i++){
                    if((this.lastOutPosY[i] != value) || recordExists) this.tempArray[index++] = this.lastOutPosY[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                // A value never written here came from elsewhere, so the history is dropped, the
                // value is taken as a manual change and the centring flag is recomputed.
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutPosY = 0; // reset current array
                    if(!this.isOutputCentered(this.outHeight,value,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
                else this.nextIndexOutPosY = index;
                // swap both array
                int tempAry[] = this.lastOutPosY;
                this.lastOutPosY = this.tempArray;
                this.tempArray = tempAry;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutPosY(String protocol, Object o, Object guiObj){

        if(protocol.compareTo("SET")==0){
            this.outPosY = ((Integer)o).intValue();
        }
        else if(protocol.compareTo("INC")==0) this.outPosY++;
        else if(protocol.compareTo("DEC")==0) this.outPosY--;
        else return;

        //check upper and lower limits
        this.adjustOutSizePos(8);

        // a manual position change switches centering off
        if (this.keepOutCentered == 1)
            this.setOutCenter("SET",new Integer(0),null);

        //fill the table of values to be sent back to client
        ServiceStateTable.clear();
        ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
        ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));

        //notify listeners
        this.notifyProxyListeners();

        //fill the table of values to be sent back to system
        this.setOutputWnd(8);
    }

    // ************************
    //     Output horizontal
    // ************************
    private Object getOutWidth(Object o){
        MTParameter val = null;
        pItem aItem = (pItem)o;
        int value = 0;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            // The client sees maxOutWidth minus the device value. Example: device 5 with
            // maxOutWidth 45 shows 40.
            if(this.allDataInProgress) val = new MTParameter(new Integer(this.maxOutWidth-value),1,true,2);
            else if(((this.srvModifiedOutWnd & 1) != 0) && (this.outWidth == value)) {
                // An echo returns null, so nothing is reported to the client.
                this.nextIndexOutWidth = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~1);
            }
            else if((this.srvModifiedOutWnd & 1) == 0){ //Manual modifying
                if((this.outWidth != value) && (this.sync.allPageArrived)){
                    if(!isOutputCentered(value,this.outPosX,4)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    // val stays null here; the client values go out through updateClientValues
                    // instead.
                    this.updateClientValues(this.computeSystemReaction(1,value,true),false);
                }
                else{
                    val = new MTParameter(new Integer(this.maxOutWidth-value),1,true,2);
                    this.outWidth = value;
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                for(int i=0;i<this.nextIndexOutWidth;i++){
                    if((this.lastOutWidth[i] != value) || recordExists) this.tempArray[index++] = this.lastOutWidth[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutWidth = 0; // reset current array
                    if(!this.isOutputCentered(value,this.outPosX,4)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(1,value,true),false);
                }
                else this.nextIndexOutWidth = index;
                // swap both array
                int tempAry[] = this.lastOutWidth;
                this.lastOutWidth = this.tempArray;
                this.tempArray = tempAry;
            }

            // Set after every width read that doesn't throw, whichever branch ran.
            this.outputWndChanged = true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutWidth(String protocol, Object o, Object guiObj){
        synchronized(this){
            int newValue = this.outWidth;

            if(protocol.compareTo("SET")==0){
                // Converts the client value back to the device scale, which is why INC lowers
                // newValue and DEC raises it.
                newValue = this.maxOutWidth - ((Integer)o).intValue();
            }
            else if(protocol.compareTo("INC")==0) newValue--;
            else if(protocol.compareTo("DEC")==0) newValue++;
            else return;

            // Out-of-range results are dropped without any message.
            if((newValue >= 0)&&(newValue <= this.maxOutWidth)) {
                this.updateClientValues(this.computeSystemReaction(1,newValue,true),true);
            }
        }
    }

    // ************************
    //     Output vertical
    // ************************
    private Object getOutHeight(Object o){
        MTParameter val = null;
        pItem aItem = (pItem)o;
        int value = 0;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            // Height uses the same reversed scale as width, based on maxOutHeight.
            if(this.allDataInProgress) val = new MTParameter(new Integer(this.maxOutHeight-value),1,true,2);
            else if(((this.srvModifiedOutWnd & 2) != 0) && (this.outHeight == value)) {
                this.nextIndexOutHeight = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~2);
            }
            else if((this.srvModifiedOutWnd & 2) == 0){ //Manual modifying
                if((this.outHeight != value) && (this.sync.allPageArrived)){
                    if(!isOutputCentered(value,this.outPosY,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(2,value,true),false);
                }
                else{
                    val = new MTParameter(new Integer(this.maxOutHeight-value),1,true,2);
                    this.outHeight = value;
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                for(int i=0;i<this.nextIndexOutHeight;i++){
                    if((this.lastOutHeight[i] != value) || recordExists) this.tempArray[index++] = this.lastOutHeight[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutHeight = 0; // reset current array
                    if(!this.isOutputCentered(value,this.outPosY,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(2,value,true),false);
                }
                else this.nextIndexOutHeight = index;
                // swap both array
                int tempAry[] = this.lastOutHeight;
                this.lastOutHeight = this.tempArray;
                this.tempArray = tempAry;
            }
            this.outputWndChanged = true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutHeight(String protocol, Object o, Object guiObj){
        synchronized(this){
            int newValue = this.outHeight;

            if(protocol.compareTo("SET")==0){
                newValue = this.maxOutHeight - ((Integer)o).intValue();
            }
            else if(protocol.compareTo("INC")==0) newValue--;
            else if(protocol.compareTo("DEC")==0) newValue++;
            else return;

            if((newValue >= 0)&&(newValue <= this.maxOutHeight)) {
                this.updateClientValues(this.computeSystemReaction(2,newValue,true),true);
            }
        }
    }

    private void setXYSize(String protocol, Object o, Object guiObj){
        double wi_b = this.hardwareToPercent(256,inHCrop);
        double hi_b = this.hardwareToPercent(512,inVCrop);
        double wo_b = this.hardwareToPercent(1,outWidth);
        double ho_b = this.hardwareToPercent(2,outHeight);
        int oldWidth = this.outWidth;
        int oldHeight = this.outHeight;
        double wo_max = 1;//Max width allowed in percent
        double ho_max = 1;//Max height allowed in percent
        // compute the maximum available spot
        if(wo_b >= ho_b){ // compute new height
            ho_max = this.computeOutHeight(wi_b,hi_b,wo_max,anamorphism);
        }
        else { // compute new width
            wo_max = this.computeOutWidth(wi_b,hi_b,ho_max,anamorphism);
        }

        if(wo_max > 1) wo_max = 1;
        if(ho_max > 1) ho_max = 1;

        // minHeight comes from the largest allowed percentage and maxHeight from the smallest. The
        // clamp after the loop keeps outHeight between them.
        int minHeight = this.percentToHardware(2,ho_max);

        // compute the minimum available spot
        double wo_min = minOutWidth;//Minimum width allowed in percent
        double ho_min = minOutHeight;//Minimum height allowed in percent

        if(wo_b <= ho_b) ho_min = this.computeOutHeight(wi_b,hi_b,wo_min,anamorphism);

        if(ho_min < minOutHeight) ho_min = minOutHeight;

        int maxHeight = this.percentToHardware(2,ho_min);

        // step the height until the proportional width changes
        while(oldWidth == this.outWidth){
            if(protocol.compareTo("INC")==0) this.outHeight--;
            else if(protocol.compareTo("DEC")==0) this.outHeight++;
            else return;

            // Stops at the ends of the hardware range even if the width never changed.
            if((this.outHeight < 0)||(this.outHeight > this.maxOutHeight)) break;

            double ho_a = this.hardwareToPercent(2,this.outHeight);
            // Keeps the width in the proportion of the largest fitting window, so width follows
            // each height step.
            double wo_a = wo_max*ho_a/ho_max;
            this.outWidth = this.percentToHardware(1,wo_a);
            this.adjustOutSizePos(1);
        }
        if(this.outHeight < minHeight) this.outHeight = minHeight;
        else if(this.outHeight > maxHeight) this.outHeight = maxHeight;
        // Nothing is sent when neither size moved.
        if((oldWidth == this.outWidth)&&(oldHeight == this.outHeight)){
            this.outWidth = oldWidth;
            this.outHeight = oldHeight;
        }
        else{
            this.updateClientValues(this.forceSystemReaction(16384),true);
        }
    }

    private void setMaximize(String protocol, Object o, Object guiObj){
        synchronized(this){
            double wi_b = this.hardwareToPercent(256,inHCrop);
            double hi_b = this.hardwareToPercent(512,inVCrop);
            double wo_b = this.hardwareToPercent(1,outWidth);
            double ho_b = this.hardwareToPercent(2,outHeight);
            double wo_a = 1;//Max width allowed in percent
            double ho_a = 1;//Max height allowed int percent
            // compute the maximum available spot
            if(wo_b >= ho_b){ // compute new height
                ho_a = this.computeOutHeight(wi_b,hi_b,wo_a,anamorphism);
            }
            else { // compute new width
                wo_a = this.computeOutWidth(wi_b,hi_b,ho_a,anamorphism);
            }

            if(wo_a > 1) wo_a = 1;
            if(ho_a > 1) ho_a = 1;

            int oldHeight = this.outHeight;
            int oldWidth = this.outWidth;

            this.outHeight = this.percentToHardware(2,ho_a);
            this.outWidth = this.percentToHardware(1,wo_a);

            // Only a change in either size is sent.
            if((this.outWidth != oldWidth)||(this.outHeight != oldHeight)) this.updateClientValues(this.forceSystemReaction(4096),true);
        }
    }

    private void setMinimize(String protocol, Object o, Object guiObj){
        synchronized(this){
            double wi_b = this.hardwareToPercent(256,this.inHCrop);
            double hi_b = this.hardwareToPercent(512,this.inVCrop);
            double wo_b = this.hardwareToPercent(1,this.outWidth);
            double ho_b = this.hardwareToPercent(2,this.outHeight);
            double wo_a = this.minOutWidth;
            double ho_a = this.minOutHeight;
            // compute the minimum available spot
            if(wo_b <= ho_b){ // compute new height
                ho_a = this.computeOutHeight(wi_b,hi_b,wo_a,this.anamorphism);
            }
            else { // compute new width
                wo_a = this.computeOutWidth(wi_b,hi_b,ho_a,this.anamorphism);
            }

            if(wo_a < this.minOutWidth) wo_a = this.minOutWidth;
            if(ho_a < this.minOutHeight) ho_a = this.minOutHeight;

            int oldHeight = this.outHeight;
            int oldWidth = this.outWidth;

            this.outHeight = this.percentToHardware(2,ho_a);
            this.outWidth = this.percentToHardware(1,wo_a);

            if((this.outWidth != oldWidth)||(this.outHeight != oldHeight)) this.updateClientValues(this.forceSystemReaction(4096),true);
        }
    }

    private int adjustOutSizePos(int newValue){
        int ret = newValue;
        // Returns the bits whose value was out of range and clamped; bits already in range are
        // cleared. Each position is limited to 0..twice its size, the centre being the size
        // itself. Example: outWidth 10 allows outPosX 0..20, centred at 10.
        if((newValue & 1) != 0){
            if(this.outWidth < 0) this.outWidth = 0;
            else if(this.outWidth > this.maxOutWidth) this.outWidth = this.maxOutWidth;
            else ret &= ~1;
        }

        if((newValue & 2) != 0){
            if(this.outHeight < 0) this.outHeight = 0;
            else if(this.outHeight > this.maxOutHeight) this.outHeight = this.maxOutHeight;
            else ret &= ~2;
        }

        // Uses the current outWidth, so the width must be clamped first when both bits are given.
        if((newValue & 4) != 0){
            if(this.outPosX < 0) this.outPosX = 0;
            else if(this.outPosX > (this.outWidth * 2)) this.outPosX = this.outWidth * 2;
            else ret &= ~4;
        }

        if((newValue & 8) != 0){
            if(this.outPosY < 0) this.outPosY = 0;
            else if(this.outPosY > (this.outHeight * 2)) this.outPosY = this.outHeight * 2;
            else ret &= ~8;
        }

        return ret;
    }

    private int adjustOutPosAfterResizing(int newValue){
        int ret = newValue;

        if((newValue & 4) != 0){
            // The horizontal centre equals the width, so shifting the position by the width change
            // keeps its offset from the centre. Example: width 10 to 12 moves outPosX from 10 to
            // 12.
            this.outPosX -= this.currOutWidth - this.outWidth;
            this.adjustOutSizePos(4);
        }

        if((newValue & 8) != 0){
            // Half the height change is applied for larger steps. A one-unit change is applied in
            // full only when the new height is even. Example: height 20 to 16 lowers outPosY by 2.
            int absDiff = Math.abs(this.currOutHeight - this.outHeight);
            if((absDiff == 1) && (this.outHeight % 2 == 0)){
                this.outPosY -= this.currOutHeight - this.outHeight;
                this.adjustOutSizePos(8);
            }
            else if(absDiff > 1){
                this.outPosY -= (this.currOutHeight - this.outHeight)/2;
                this.adjustOutSizePos(8);
            }
        }

        // Returns the mask as given, whether or not a position was clamped.
        return ret;
    }

    private int validInputPosition(int newValue){
        //check limits
        if((newValue & 0x40) != 0){
            if(this.inPosX < 0) {
                this.inPosX = 0;
            }
            else if(this.inPosX > (this.inHCrop*2)){
                this.inPosX = this.inHCrop*2;
            }
            else newValue &= (~0x40);
        }

        //check limits
        if((newValue & 0x80) != 0){
            if(this.inPosY < 0) {
                this.inPosY = 0;
            }
            else if(this.inPosY > (this.inVCrop*2)){
                this.inPosY = this.inVCrop*2;
            }
            else newValue &= (~0x80);
        }

        return newValue;
    }

    private Object getOutCenter(Object o){
        return new MTParameter(new Integer(this.keepOutCentered),1,true,2);
    }

    private void setOutCenter(String protocol, Object o, Object guiObj){
        //check all possible combination of parameters
        if(protocol.compareTo("SET")==0){
            int centerOut = ((Integer)o).intValue();
            // Setting the current value again does nothing and sends nothing.
            if(centerOut != this.keepOutCentered){
                this.keepOutCentered = centerOut;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                if(this.keepOutCentered == 1){
                    // Only positions that actually moved are marked as pending in setOutputWnd.
                    int toValidate = this.centerOutput(4 | 8);
                    ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
                    ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.notifyProxyListeners();
                    this.setOutputWnd(toValidate);
                }
                else this.notifyProxyListeners();
            }
        }
        else if(protocol.compareTo("INC")==0){
            if(this.keepOutCentered == 0){
                this.keepOutCentered = 1;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                if(this.keepOutCentered == 1){
                    int toValidate = this.centerOutput(4 | 8);
                    ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
                    ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.notifyProxyListeners();
                    this.setOutputWnd(toValidate);
                }
                else this.notifyProxyListeners();
            }
        }
        else if(protocol.compareTo("DEC")==0){
            // Turning centring off leaves the position where it is.
            if(this.keepOutCentered == 1){
                this.keepOutCentered = 0;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                this.notifyProxyListeners();
            }
        }
    }

    private int centerOutput(int newValue){
        int ret = 0;
        // Returns only the bits whose position actually changed.
        if(((newValue & 4)!=0)&&(this.outPosX != this.outWidth)){
            this.outPosX = this.outWidth;
            ret |= 4;
        }

        // The vertical centre uses integer division by stepOutPosY, which must not be zero. With
        // step 1 the centre equals the height.
        if(((newValue & 8)!=0)&&(this.outPosY != this.outHeight/this.stepOutPosY)){
            this.outPosY = this.outHeight/this.stepOutPosY;
            ret |= 8;
        }

        return ret;
    }

    /**
     * crop is the size and delta the position. A position counts as centred when it equals the
     * size, or size/stepOutPosY vertically.
     */
    private boolean isOutputCentered(int crop, int delta, int centerType){

        if(((centerType & 4)!=0)&&(delta == crop)) return true;

        if(((centerType & 8)!=0)&&(delta == crop/stepOutPosY)) return true;

        return false;
    }

    private int centerInput(int newValue){

        // The input centre is the crop value itself, matching the 0..2×crop limits. The mask is
        // returned unchanged.
        if((newValue & 0x40)!=0) this.inPosX = this.inHCrop;

        if((newValue & 0x80)!=0) this.inPosY = this.inVCrop;

        return newValue;
    }

    private boolean isInputCentered(int crop, int delta, int centerType){

        if(((centerType & 0x40)!=0)&&(delta == crop)) return true;

        if(((centerType & 0x80)!=0)&&(delta == crop)) return true;

        return false;
    }

    private void setOutputWnd(int newValue){

        // Marked bits make the getters treat incoming values as echoes of this write rather than
        // as manual changes.
        this.srvModifiedOutWnd |= newValue;
        // register the transaction on the history table
        if((newValue & 1)!=0){
            if(this.nextIndexOutWidth != 0){
                if(this.outWidth != this.lastOutWidth[this.nextIndexOutWidth-1]) {
                    this.lastOutWidth[this.nextIndexOutWidth] = this.outWidth;
                    this.nextIndexOutWidth++;
                    this.nextIndexOutWidth %= this.lastOutWidth.length;
                }
            }
            else {
                this.lastOutWidth[this.nextIndexOutWidth] = this.outWidth;
                this.nextIndexOutWidth++;
                this.nextIndexOutWidth %= this.lastOutWidth.length;
            }
        }

        if((newValue & 2)!=0){
            if(this.nextIndexOutHeight != 0){
                if(this.outHeight != this.lastOutHeight[this.nextIndexOutHeight-1]) {
                    this.lastOutHeight[this.nextIndexOutHeight] = this.outHeight;
                    this.nextIndexOutHeight++;
                    this.nextIndexOutHeight %= this.lastOutHeight.length;
                }
            }
            else {
                this.lastOutHeight[this.nextIndexOutHeight] = this.outHeight;
                this.nextIndexOutHeight++;
                this.nextIndexOutHeight %= this.lastOutHeight.length;
            }
        }

        if((newValue & 4)!=0){
            if(this.nextIndexOutPosX != 0){
                if(this.outPosX != this.lastOutPosX[this.nextIndexOutPosX-1]) {
                    this.lastOutPosX[this.nextIndexOutPosX] = this.outPosX;
                    this.nextIndexOutPosX++;
                    this.nextIndexOutPosX %= this.lastOutPosX.length;
                }
            }
            else {
                this.lastOutPosX[this.nextIndexOutPosX] = this.outPosX;
                this.nextIndexOutPosX++;
                this.nextIndexOutPosX %= this.lastOutPosX.length;
            }
        }

        if((newValue & 8)!=0){
            if(this.nextIndexOutPosY != 0){
                if(this.outPosY != this.lastOutPosY[this.nextIndexOutPosY-1]) {
                    this.lastOutPosY[this.nextIndexOutPosY] = this.outPosY;
                    this.nextIndexOutPosY++;
                    this.nextIndexOutPosY %= this.lastOutPosY.length;
                }
            }
            else {
                this.lastOutPosY[this.nextIndexOutPosY] = this.outPosY;
                this.nextIndexOutPosY++;
                this.nextIndexOutPosY %= this.lastOutPosY.length;
            }
        }

        // pack width, horizontal position, height and vertical position into one word
        int all = this.outWidth;
        all |= this.outPosX << 6;
        all |= this.outHeight << 13;
        all |= this.outPosY << 20;

        // These become the previous size used by adjustOutPosAfterResizing on the next resize.
        this.currOutWidth = this.outWidth;
        this.currOutHeight = this.outHeight;

        this.doSet("vRedrawOut","SET", 0, 0, 0xfffffff, all, 37, 64, new int[]{0x24});
    }

}
