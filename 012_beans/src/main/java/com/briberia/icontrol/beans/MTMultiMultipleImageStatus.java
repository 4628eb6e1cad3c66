/*
 * Builds one MTMultipleImageStatus per entry of paramsID and paramsIDInfo once both arrays are set
 * with equal length. The first child shows full status, the others images only, and all are marked
 * as grouped. getBeans hands these children out keyed by both IDs and starts a thread that waits
 * until every child reports created. It then lays them out in a row on the event thread, under a
 * titled border carrying description. setParamID rejects every value.
 */
package com.briberia.icontrol.beans;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Groups several MTMultipleImageStatus beans, one per parameter ID, under one titled border. The
 * layout is built on the event thread once every bean reports that it is created.
 */
public class MTMultiMultipleImageStatus extends com.briberia.icontrol.beans.ProxyProcessorImplPanel implements MultipleProxyProcessor, Runnable {

    /**
     * Runs once, when both arrays are present with equal length, so either setter can trigger it.
     * For example, setting paramsID and then paramsIDInfo, each of length 3, builds three beans on
     * the second call. Missing or unequal arrays return without effect, and once built, later
     * setter calls do not rebuild. If a child's setters throw, the trace is printed and the loop
     * moves to the next child.
     */
    private void initBeans() {
        if(paramsID != null && paramsIDInfo != null && paramsID.length == paramsIDInfo.length) {
            if(!initParamsDone) {
                initParamsDone = true;
            }else {
                return;
            }
        }else {
            return;
        }

        // create beans
        imagesStatus = new com.briberia.icontrol.beans.MTMultipleImageStatus[paramsID.length];
        for(int i=0;i<imagesStatus.length;i++) {
            imagesStatus[i] = new com.briberia.icontrol.beans.MTMultipleImageStatus();
            try {
                // Only the first child shows more than its images.
                imagesStatus[i].setShowImagesOnly(i!=0);
                imagesStatus[i].setInGroup(true);
                imagesStatus[i].setParamID(paramsID[i]);
                imagesStatus[i].setParamIDInfo(paramsIDInfo[i]);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from run after every child is created; removeAll drops earlier content. The row grid
     * is one column wider than the bean count because bean 0 gets a span of 2 at column 0 and bean
     * i goes to column i+1. With three beans, the four columns hold bean 0 in 0 to 1, bean 1 in 2
     * and bean 2 in 3.
     */
    private void initComponents() {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // A new inset panel replaces the one from the field initializer, so updateTitle is applied
        // again at the end.
        insetPanel = new InsetPanel(15,10,5,10);
        add(insetPanel);
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        JPanel pnl = new JPanel();
        insetPanel.add(pnl);
        pnl.setLayout(new MTGridLayout(1, imagesStatus.length+1));
        pnl.add(imagesStatus[0],new MTGridLayoutConstraint(0,0,1,2));
        for(int i=1;i<imagesStatus.length;i++) {
            pnl.add(imagesStatus[i],new MTGridLayoutConstraint(0,i+1,1,1));
        }
        updateTitle();
    }

    /**
     * Rebuilds the etched titled border from description, padded with one space on each side.
     */
    private void updateTitle() {
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            " "+description+" ",
            TitledBorder.LEADING,
            TitledBorder.TOP,
            MTBeanConstants.fnt10,
            MetalLookAndFeel.getControlTextColor()));
    }

    /**
     * Getter for property paramsID.
     * @return Value of property paramsID.
     */
    public String[] getParamsID() {
        return this.paramsID;
    }

    /**
     * Setter for property paramsID.
     * @param paramsID New value of property paramsID.
     */
    public void setParamsID(String[] paramsID) throws java.beans.PropertyVetoException {
        // The veto check runs before the field changes, so a vetoed value keeps the old array and
        // skips initBeans.
        String[] oldParamsID = this.paramsID;
        fireVetoableChange ("paramsID", oldParamsID, paramsID);
        this.paramsID = paramsID;
        firePropertyChange ("paramsID", oldParamsID, paramsID);
        initBeans();
    }

    /**
     * Getter for property paramsIDInfo.
     * @return Value of property paramsIDInfo.
     */
    public String[] getParamsIDInfo() {
        return this.paramsIDInfo;
    }

    /**
     * Setter for property paramsIDInfo.
     * @param paramsIDInfo New value of property paramsIDInfo.
     */
    public void setParamsIDInfo(String[] paramsIDInfo) throws java.beans.PropertyVetoException {
        String[] oldParamsIDInfo = this.paramsIDInfo;
        fireVetoableChange ("paramsIDInfo", oldParamsIDInfo, paramsIDInfo);
        this.paramsIDInfo = paramsIDInfo;
        firePropertyChange ("paramsIDInfo", oldParamsIDInfo, paramsIDInfo);
        initBeans();
    }

    /**
     * Getter for property description.
     * @return Value of property description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for property description.
     * @param description New value of property description.
     */
    public void setDescription(String description) throws java.beans.PropertyVetoException {
        String oldDescription = this.description;
        fireVetoableChange ("description", oldDescription, description);
        this.description = description;
        firePropertyChange ("description", oldDescription, description);
        updateTitle();
    }


    public java.lang.String getParamIDInfo() {
        return null;
    }

    public void setParamIDInfo(java.lang.String paramIDInfo)throws java.beans.PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange ("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange ("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    public java.lang.String getParamID() {
        return null;
    }

    public boolean isProxyRequired() {
        return true;
    }

    public void processAllData() {}

    public void processUpdate(String id) {}

    /**
     * Requires the children to exist, since imagesStatus stays null until initBeans has run. Each
     * child is stored under both its paramsIDInfo and its paramsID entry, hence room for 2n
     * entries. Every call starts a new layout thread.
     */
    public Hashtable getBeans() {
        // WARNING KEYS IN HASH TABLE ARE DEFINE ONLY WITH THE FIELDS paramsID and paramsIDInfo
        // DON T WORK WITH OTHER KEYS
        Hashtable x = new Hashtable(2*imagesStatus.length+1);
        for(int i=0;i<imagesStatus.length;i++) {
            x.put(paramsIDInfo[i],imagesStatus[i]);
            x.put(paramsID[i],imagesStatus[i]);
        }
        (new Thread(this,"MTMultiMultipleImageStatus")).start();
        return x;
    }


    /**
     * Polls each child's isCreated every 100 ms, restarting the scan after the first child not yet
     * created. Once all are created, it stops and queues initComponents on the event thread,
     * because that method rebuilds Swing components. Any exception, including an interrupted
     * sleep, ends the thread silently.
     */
    public void run() {
        boolean b,finished = false;
        try {
            while(!finished) {
                b = true;
                for(int i=0;i<imagesStatus.length;i++) {
                    if(!imagesStatus[i].isCreated()) {
                        b = false;
                        break;
                    }
                }
                if(!b) {
                    Thread.sleep(100);
                }else {
                    finished = true;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            initComponents();
                        }
                    });
                }
            }
        }catch(Exception e) {}
    }

    /**
     * Every call fails with a PropertyVetoException and nothing is stored.
     */
    public void setParamID(java.lang.String paramID) throws java.beans.PropertyVetoException {
        throw new java.beans.PropertyVetoException(null,null);
    }

    public void killIt() {
    }

    public void setBeanEnabled(boolean t) {
    }

    // VARIABLES
    private String[] paramsID,paramsIDInfo;
    /**
     * Defaults; description becomes the border title.
     */
    private String paramIDInfo = "MultiMultipleImageStatus",description="Multi Image Status";
    private com.briberia.icontrol.beans.MTMultipleImageStatus[] imagesStatus;
    /**
     * Set by the first complete initBeans call so the children are built only once.
     */
    private boolean initParamsDone = false;
    private InsetPanel insetPanel = new InsetPanel(15,10,5,10);




}
