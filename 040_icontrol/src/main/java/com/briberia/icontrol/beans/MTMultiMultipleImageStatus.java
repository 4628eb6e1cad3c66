/*
 * Groups several MTMultipleImageStatus beans under one titled panel and lays them out side by
 * side. The children are created once, and only once both paramsID and paramsIDInfo are set with
 * equal lengths, whichever setter runs last. getBeans hands the children out keyed by their IDs
 * and starts a watcher thread. That thread polls until every child reports created, then builds
 * the grid on the Swing event thread. This panel does no data work itself: its processing methods
 * are empty and setParamID always vetoes.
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

public class MTMultiMultipleImageStatus extends ProxyProcessorImplPanel implements MultipleProxyProcessor, Runnable {

    private String[] paramsID;
    private String[] paramsIDInfo;
    private String paramIDInfo = "MultiMultipleImageStatus";
    private String description = "Multi Image Status";

    private MTMultipleImageStatus[] imagesStatus;

    /**
     * One-shot guard: after the children exist, later calls to either array setter change the
     * fields but never rebuild the children.
     */
    private boolean initParamsDone = false;

    /**
     * Created here as well as in initComponents so that updateTitle, reached through
     * setDescription, has a panel to title before the layout is built.
     */
    private InsetPanel insetPanel = new InsetPanel(15, 10, 5, 10);

    public MTMultiMultipleImageStatus() {
    }


    /**
     * Creates one image status bean per paramID, once both ID arrays are set
     * and have the same length.
     */
    private void initBeans() {
        if( (paramsID == null) || (paramsIDInfo == null) || (paramsID.length != paramsIDInfo.length)
                || (initParamsDone == true) ) {
            return;
        }
        initParamsDone = true;
        imagesStatus = new MTMultipleImageStatus[paramsID.length];
        for( int i = 0; i < imagesStatus.length; i++ ) {
            imagesStatus[i] = new MTMultipleImageStatus();
            try {
                // Only the first child is told not to show images only; for example, three IDs
                // give false, true, true.
                imagesStatus[i].setShowImagesOnly((i==0)?false:true);
                imagesStatus[i].setInGroup(true);
                imagesStatus[i].setParamID(paramsID[i]);
                imagesStatus[i].setParamIDInfo(paramsIDInfo[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initComponents() {
        // Clears earlier contents first, because each getBeans call can lead to another run of
        // this method through a new watcher thread.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        insetPanel = new InsetPanel(15, 10, 5, 10);
        this.add(insetPanel);

        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        JPanel pnl = new JPanel();
        insetPanel.add(pnl);
        // There is one column more than there are children because the first child takes two; with
        // three children it fills columns 0–1 and the others sit in columns 2 and 3.
        pnl.setLayout(new MTGridLayout(1, imagesStatus.length+1));
        // the first bean spans two columns, the others one each
        pnl.add(imagesStatus[0], new MTGridLayoutConstraint(0, 0, 1, 2));
        for( int i = 1; i < imagesStatus.length; i++ ) {
            pnl.add(imagesStatus[i], new MTGridLayoutConstraint(0, i+1, 1, 1));
        }
        // The title is set again here because the border lives on the insetPanel that was just
        // replaced.
        updateTitle();
    }

    private void updateTitle() {
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                " " + description + " ",
                TitledBorder.LEADING, TitledBorder.TOP,
                MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    }


    public String[] getParamsID() {
        return this.paramsID;
    }

    public void setParamsID(String[] p) throws PropertyVetoException {
        String[] oldParamsID = this.paramsID;
        // A veto throws before the field is assigned, so the array, the change event and the child
        // creation are all skipped.
        this.fireVetoableChange("paramsID", oldParamsID, p);
        this.paramsID = p;
        this.firePropertyChange("paramsID", oldParamsID, p);
        // Both array setters call this, so the children appear after the second array arrives, in
        // either order.
        initBeans();
    }

    public String[] getParamsIDInfo() {
        return this.paramsIDInfo;
    }

    public void setParamsIDInfo(String[] p) throws PropertyVetoException {
        String[] oldParamsIDInfo = this.paramsIDInfo;
        this.fireVetoableChange("paramsIDInfo", oldParamsIDInfo, p);
        this.paramsIDInfo = p;
        this.firePropertyChange("paramsIDInfo", oldParamsIDInfo, p);
        initBeans();
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String p) throws PropertyVetoException {
        String oldDescription = this.description;
        this.fireVetoableChange("description", oldDescription, p);
        this.description = p;
        this.firePropertyChange("description", oldDescription, p);
        updateTitle();
    }

    public String getParamIDInfo() {
        // Returns null whatever setParamIDInfo stored; that setter still records the value and
        // notifies listeners.
        return null;
    }

    public void setParamIDInfo(String p) throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;
        this.fireVetoableChange("paramIDInfo", oldParamIDInfo, p);
        this.paramIDInfo = p;
        this.firePropertyChange("paramIDInfo", oldParamIDInfo, p);
    }

    public String getParamID() {
        return null;
    }

    public boolean isProxyRequired() {
        return true;
    }

    public void setParamID(String id) throws PropertyVetoException {
        // Always refuses, so a single paramID can never be assigned to this group.
        throw new PropertyVetoException(null,null);
    }

    public void processAllData() {
    }

    public void processUpdate(String id) {
    }
    
    public void killIt() {}
    public void setBeanEnabled(boolean t) {}

    public Hashtable getBeans() {
        // The capacity allows for two keys per child; if an ID in one array equals an ID in the
        // other, the later put replaces the earlier mapping.
        Hashtable beans = new Hashtable(imagesStatus.length*2+1);
        for( int i = 0; i < imagesStatus.length; i++ ) {
            beans.put(paramsIDInfo[i], imagesStatus[i]);
            beans.put(paramsID[i], imagesStatus[i]);
        }

        // The map is returned at once, and the layout is built on the event thread once every
        // child reports created. Each call starts another watcher thread.
        Thread t = new Thread(this, "MTMultiMultipleImageStatus");
        t.start();

        return beans;
    }

    /**
     * Waits until all child beans are created, then builds the layout.
     */
    public void run() {
        boolean finished = false;
        try {
            // Polls every 100 ms with no time limit; the loop ends only when all children report
            // created or when an exception is thrown.
            while(!finished) {
                boolean b = true;
                for( int i = 0; i < imagesStatus.length; i++ ) {
                    if( imagesStatus[i].isCreated() == false ) {
                        b = false;
                        break;
                    }
                }
                if( b == false ) {
                    Thread.sleep(100);
                    continue;
                }
                finished = true;
                // The layout is queued onto the event thread because this method runs on the
                // watcher thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        initComponents();
                    }
                });
            }
        } catch (Exception e) {}
    }

}
