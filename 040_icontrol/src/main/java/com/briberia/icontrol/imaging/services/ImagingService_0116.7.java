package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;

/**
 * Imaging service that turns device values into GUI values and back, and keeps the crop, position
 * and timing values in step with the echoes from the console.
 */
public class ImagingService_0116 extends MTGenImagingService implements
        QDC801i_0116Interface

{
    private boolean inHCropChanged=true;
    private boolean outputAspectRatioChanged=true;
    private boolean tcInsertionLineChanged=true;
    /**
     * Bits for changes started here whose echo is pending: 0x20 crop, 0x40 horizontal position,
     * 0x80 vertical position.
     */
    private int srvModifiedInWnd=0;
    private int outputAr=1, /* 1 means 4:3, 0 means 16:9 */
    inputFormat=0,
    inHCrop=0,
    inVCrop=0,
    inPosX=0,
    inPosY=0,
    tcInsertionLine=10,
    minTcInsertionLine=10,
    maxTcInsertionLine=20;

    // input boundaries
    private int maxInHcrop=0;

    /**
     * 1 blocks every crop command.
     */
    private int hCropLock=0;
    /**
     * 1 means centred, 0 means not. The same holds for tiltCentered.
     */
    private int panCentered=1;
    private int tiltCentered=1;

    // history of the values sent to the console, waiting for their echo
    private int tempArray[]=new int[30];
    private int lastInPosX[]=new int[30];
    private int nextIndexInPosX=0;
    private int lastInPosY[]=new int[30];
    private int nextIndexInPosY=0;
    private int lastInHCrop[]=new int[30];
    private int nextIndexInHCrop=0;

    /**
     * -1 until the first read from the device.
     */
    private int hTiming=-1;
    private int lastHTimingSent=-1;
    /**
     * False while an H timing sent by this service waits for its echo.
     */
    private boolean hTimingDone=true;
    private boolean allDataInProgress=false;
    private Sync sync=new Sync();
    /**
     * Added to the device value for display and subtracted before sending.
     */
    private int audioDelayOffset=6;

    /* Input Crop */

    private Object getInHCrop(Object Item){
        int i;
        Object retValue=null;
        pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // While all data is being loaded, the raw value is passed through without touching the
            // stored crop, the history or the centring flags.
            if(allDataInProgress){
                    retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                // Bit 0x20 marks a crop change started here whose echo is pending. When the echo
                // equals the value sent, the history is cleared and the bit released.
                if(((srvModifiedInWnd & 0x20) != 0) && (inHCrop == i)){
                       nextIndexInHCrop = 0;
                       srvModifiedInWnd &= ~(0x20);
                }else if((srvModifiedInWnd & 0x20) == 0){
                    // Centring is only recomputed once every page has arrived, so a partial load
                    // cannot clear the pan centre flag.
                    if((inHCrop != i) && sync.allPageArrived){
                        if(!isInputCentered(i,inPosX, 64)){
                             panCentered = 0;
                        }else{
                             panCentered = 1;
                        }
                        ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                        // combination crop & pan
                        updateClientValues(computeSystemReaction(32,i,true),false);
                    } else{
                        inHCrop = i;                          //gui changed           //or first time
                        retValue = new MTParameter( new Integer(inHCrop),1,true, 0x02);
                    }
                 }else{
                     boolean found=false;
                     int len=0;
                     // Walks the echo history: entries before the first match are dropped together
                     // with the match, entries after it are kept in order. Only the first equal
                     // entry counts, so a later duplicate stays queued. With history 3,5,7 and
                     // echo 5, the history becomes 7.
                     for(int j=0;j<nextIndexInHCrop;j++){
                         if(lastInHCrop[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInHCrop[j];
                         }
                     }
                     if(found){
                            nextIndexInHCrop=len;
                     }else{   // it doesn't exist
                             // A value not in the history did not come from this service, so the
                             // history is discarded and the value is handled as an outside change.
                             nextIndexInHCrop=0;
                            if(!isInputCentered(i,inPosX, 64)){
                             panCentered = 0;
                            }else{
                                  panCentered = 1;
                            }
                           ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                           // combination crop & pan
                           updateClientValues(computeSystemReaction(32,i,true),false);
                     }
                     // The two buffers are swapped instead of copied, so tempArray is a scratch
                     // buffer shared by all three histories and is always free after this swap.
                     int  temp[]=lastInHCrop;
                     lastInHCrop=tempArray;
                     tempArray=temp;
                }
            }
            inHCropChanged = true;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }


    private void setInHCrop(String cmd, Object value, Object Item){
        // INC and DEC start from the last known crop, not from a fresh device read.
        int valueToSet=inHCrop;
        // While the crop lock is 1, every crop command is ignored.
        if(hCropLock==1)
            return;

        if(cmd.compareTo("SET")==0){
            valueToSet=((Integer)value).intValue();
        }else if (cmd.compareTo("INC")==0){
            valueToSet++;
        }else if (cmd.compareTo("DEC")==0){
            valueToSet--;
        }else{
            return;
        }
        // Out-of-range values are dropped, not clamped. Only 0 passes while maxInHcrop is 0.
        if(valueToSet<0||valueToSet>maxInHcrop){
            return;
        }
        // The crop is changed through computeSystemReaction, with the same code 32 used when a
        // crop change is read back.
        updateClientValues(computeSystemReaction(32,valueToSet,false),true);

    }

    /* Input Position Vertical */

    private Object getInPosY(Object Item){
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
        try{
              i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
              if(allDataInProgress){
                   retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                if(((srvModifiedInWnd & 0x80) != 0) && (inPosY == i)){
                   nextIndexInPosY = 0;
                   srvModifiedInWnd &= ~(0x80);
                   retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                }else if((srvModifiedInWnd & 0x80) == 0){
                    if((inPosY != i) && sync.allPageArrived){
                     // Vertical checks pass the vertical crop with the new position and 128.
                     // Horizontal checks pass the horizontal crop and 64.
                     if(!isInputCentered(inVCrop,i, 128)){
                             tiltCentered = 0;
                     }else{
                             tiltCentered = 1;
                     }

                        ServiceStateTable.put("vCenterTiltIn",new MTParameter( new Integer(tiltCentered),1,true, 0x02));
                        ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                        ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                        inPosY=i;
                        retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                     }else{
                        inPosY = i;               // gui changed
                        retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                     }
                }else{
                     boolean found=false;
                     int len=0;
                     for(int j=0;j<nextIndexInPosY;j++){
                         if(lastInPosY[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInPosY[j];
                         }
                     }
                     if(found){
                            nextIndexInPosY=len;
                        }else{  // it doesn't exist
                             nextIndexInPosY=0;
                             if(!isInputCentered(inVCrop,i, 128)){
                                  tiltCentered = 0;
                             }else{
                                 tiltCentered = 1;
                             }
                             ServiceStateTable.put("vCenterTiltIn",new MTParameter( new Integer(tiltCentered),1,true, 0x02));
                             ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                             ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                             inPosY=i;
                             retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                      }
                     int  temp[]=lastInPosY;
                     lastInPosY=tempArray;
                     tempArray=temp;


                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
    }
      return retValue;
}


    private void setInPosY(String cmd, Object value, Object Item){
            if(cmd.compareTo("SET")==0){
                // The position is changed before validInputPosition runs, so INC or DEC can step
                // outside the range first.
                inPosY=((Integer)value).intValue();
            }else if (cmd.compareTo("INC")==0){
                inPosY++;
            }else if (cmd.compareTo("DEC")==0){
                inPosY--;
            }else{
                 return;
            }
            validInputPosition(128);
            // A manual move cancels the tilt centre setting.
            if (tiltCentered == 1){
                setTiltCenter("SET", new Integer(0), null);
            }

            // The table is cleared first so listeners are told only the new position and the
            // redraw requests.
            ServiceStateTable.clear();
            ServiceStateTable.put("vVPositionIn",new MTParameter( new Integer(inPosY),1,true, 0x02));
            ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
            ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
            notifyProxyListeners();
            setInputWnd(128);

    }

    /*---------------------------------------*/
    /* Input Position Horizontal */

    private Object getInPosX(Object Item){
      Object retValue=null;
      int i;
      pItem pi=(pItem)Item;
      try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(allDataInProgress){
                retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                if(((srvModifiedInWnd & 0x40) != 0) && (inPosX == i)){
                   nextIndexInPosX = 0;
                   srvModifiedInWnd &= ~(0x40);
                   retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                }else if((srvModifiedInWnd & 0x40) == 0){
                  if((inPosX != i) && sync.allPageArrived){
                       if(!isInputCentered(inHCrop,i, 64) ){
                            panCentered = 0;
                       }else{
                            panCentered = 1;
                       }
                         ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                         ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                         ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                         inPosX=i;
                         retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                   }else{
                                                                // gui changed  and
                       ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                       ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                       inPosX = i;                              //or first time
                       retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
               }
              }else{
                     boolean found=false;
                     int len=0;
                     for(int j=0;j<nextIndexInPosX;j++){
                         if(lastInPosX[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInPosX[j];
                         }
                     }
                     if(found){
                            nextIndexInPosX=len;
                     }else{  // it doesn't exist
                             nextIndexInPosX=0;
                             if(!isInputCentered(inHCrop,i, 64) ){
                                  panCentered = 0;
                             }else{
                                  panCentered = 1;
                             }
                             ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                             ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                             ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));

                             inPosX=i;
                             retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                     }
                     int  temp[]=lastInPosX;
                     lastInPosX=tempArray;
                     tempArray=temp;
            }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
     return retValue;
     }

    private void setInPosX(String cmd, Object value, Object Item){

            if(cmd.compareTo("SET")==0){
                inPosX=((Integer)value).intValue();
            }else if (cmd.compareTo("INC")==0){
                inPosX++;
            }else if (cmd.compareTo("DEC")==0){
                inPosX--;
            }else{
                return;
            }
            validInputPosition(64);
            // A manual move cancels the pan centre setting.
            if (panCentered == 1){
                setPanCenter("SET", new Integer(0), null);
            }

            ServiceStateTable.clear();
            ServiceStateTable.put("vHPositionIn",new MTParameter( new Integer(inPosX),1,true, 0x02));
            ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
            ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
            notifyProxyListeners();
            setInputWnd(64);
    }

    /*---------------------------------------*/
    private Object getOutputAr(Object Item){
        Object retValue=null;
        pItem pi=(pItem)Item;
        try{
        // The 4:3 or 16:9 value is stored and the ratio updated before it is returned.
        outputAr=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        outputAspectRatioChanged=true;
        updateRatio();
        retValue = new MTParameter( new Integer(outputAr),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /*---------------------------------------*/
        private Object getTcInLine(Object Item){
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
            try{
            /* the value shown in the gui vTcLinesOut
               is (line - minTcInsertionLine) */
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            tcInsertionLine=i;
            tcInsertionLineChanged = true;

            // The GUI shows the line relative to the minimum: device line 15 shows 5.
            i-=minTcInsertionLine;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    private void setTcInLine(String cmd, Object value, Object Item){

        pItem pi=(pItem)Item;
        int i=0;
        try{
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                // Inverse of the getter: GUI 5 is sent as line 15. SET is not checked against the
                // line limits here.
                i=i+minTcInsertionLine;
                  doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                return;
             }else if (cmd.compareTo("INC")==0){
                 i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                 i++;
                 // INC never reaches the maximum: the highest line it sends is 19. DEC stops at
                 // the minimum, 10.
                 if(i>=maxTcInsertionLine)
                     return;
                 doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                 return;
            } else if (cmd.compareTo("DEC")==0){
                i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                i--;
                if(i>=minTcInsertionLine){
                    doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                }
                 return;
             }
         }catch(Exception ex){
         }
    }

    /*---------------------------------------*/
    private Object getTcDup(Object Item){
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
         try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // When the insertion line is above 18, duplication is reported as 0 whatever the
            // device holds.
            if(tcInsertionLine>(maxTcInsertionLine-2))
                i=0;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /*---------------------------------------*/

    private Object getVDetail(Object Item){
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
         try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // The device field is a 4-bit two's complement number; bit 3 set means negative. Raw
            // 0x0C extends to -4, then +8 shows 4, so the GUI range 0..15 maps to -8..7.
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i+=8;

            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }


    private void setVDetail(String cmd, Object value, Object Item){

        try{
            pItem pi=(pItem)Item;
            int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                i-=8;
                // Negative values go back to 4 bits: GUI 4 gives -4, sent as 0x0C.
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
        }else if (cmd.compareTo("INC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i++;
            // INC stops at 7 and DEC at -8, the limits of the 4-bit field.
            if(i>7)
                return;
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                 return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-8)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
       }catch(Exception ex){
        }
    }

    /*---------------------------------------*/
    private Object getAudDelay(Object Item){
    Object retValue=null;
    int i;
    pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Gives the same result as the 0xfffffff0 extension in the setter, since bit 3 is
            // already set here. Raw 0x0E gives -2, plus the offset 6 shows 4.
            if( (i & 0x08) != 0){
                i|=0xfffffff8;
            }
            i=i+audioDelayOffset;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
}

    private void setAudDelay(String cmd, Object value, Object Item){

    try{
        pItem pi=(pItem)Item;
        int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                i-=audioDelayOffset;
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
        }else if (cmd.compareTo("INC")==0){
                i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                if( (i & 0x08) != 0){
                    i|=0xfffffff0;
            }
            i++;
            // The delay is kept within -6..6, which the GUI shows as 0..12.
            if(i>6)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-6)
                return;
                if(i<0)
                    i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }
      }

    /*---------------------------------------*/
    private Object getVTiming(Object Item){
    Object retValue=null;
    int i;
    pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i+=8;

            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    private void setVTiming(String cmd, Object value, Object Item){

        try{
            pItem pi=(pItem)Item;
            int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
            i-=8;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }else if (cmd.compareTo("INC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i++;
            if(i>7)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-8)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
       }catch(Exception ex){
       }
    }
     /*------------------------------------*/
    private Object getHTiming(Object Item){
        MTParameter    rc = null;
           pItem  pi=(pItem)Item;
        try{
            Integer i;
            i=new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            rc = new MTParameter(i,1,true, 0x02);

            // The first read seeds the last sent value, so INC and DEC have a base before any SET.
            if(lastHTimingSent==-1)
                lastHTimingSent=i.intValue();

            hTiming=i.intValue();

            // A pending set is finished only when the device echoes the value sent. Until then the
            // sent value is kept, so repeated INC or DEC build on it and not on a stale readback.
            if(hTiming==lastHTimingSent && !hTimingDone)
                hTimingDone=true;
            else if(hTimingDone)
                lastHTimingSent=hTiming;

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return(rc);
   }
    /*-------------------------------------------*/
    private void setHTiming(String cmd, Object value, Object Item){
        pItem pi=(pItem)Item;

        // Marked pending before the command is checked, so even an unknown command waits for the
        // next matching echo.
        hTimingDone = false;

        try{
            if(cmd.compareTo("SET")==0){
                setGenInt(cmd,value,Item);
                hTiming=((Integer)value).intValue();
                this.lastHTimingSent=((Integer)value).intValue();
                return;
            }else if(cmd.compareTo("INC")==0){
                // For INC and DEC the value is a step size, not a position.
                lastHTimingSent+=((Integer)value).intValue();
                // The upper limit depends on the input format: 1715 for NTSC, 1725 otherwise. The
                // two tests are complementary.
                if(isNtscFormat(inputFormat)){
                    if(lastHTimingSent>1715)
                        lastHTimingSent=1715;
                }
                if(!isNtscFormat(inputFormat)){
                    if(lastHTimingSent>1725)
                        lastHTimingSent=1725;
                }
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, lastHTimingSent, pi.lsb, pi.msb, pi.wb);
                return;
            }else if(cmd.compareTo("DEC")==0){
                lastHTimingSent-=((Integer)value).intValue();
                if(lastHTimingSent<0)
                    lastHTimingSent=0;
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, lastHTimingSent, pi.lsb, pi.msb, pi.wb);
                return;
             }
        }catch(Exception ex){

        }
    }

    }
