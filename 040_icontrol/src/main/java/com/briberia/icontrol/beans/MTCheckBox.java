/*
 * Binds a check box to a remote integer parameter in which 1 means checked and any other value
 * means unchecked, with a label taken from an info parameter and an optional titled frame. A user
 * toggle is not kept: the box is put back to the last value read, the label turns red, and 1 or 0
 * is sent after an optional confirmation. The box only changes when updateValue reads the
 * parameter again, through processUpdate or when the count started after the set runs out. The
 * manualChange flag tells user toggles apart from selections made by the code, and timer start,
 * stop and timeout all hold this object's lock.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class MTCheckBox extends LockableProxyProcessorImplPanel implements ItemListener, ValueGetSupported, MillisCountTimerClient
{
    private static final Logger log = Logger.getLogger(MTCheckBox.class);
    
    /**
     * Returns the last value read from the parameter, not the box's current selection.
     */
    public int getIntValue() {
        return lastVal;
    }

    public String getStringValue() {
        return null;
    }

    /**
     * Cleared by killIt and reported by isActive.
     */
    boolean activated = true;

    public void setBeanValueChangeListener(BeanValueChangeListener _l) {
        changeListener = _l;
    }

    public JCheckBox getCheckBox() {
        return check;
    }

    public MTCheckBox()
    {
        setInitialParamID( "CHECKVAL" );

        check = new MyJCheckBox();
        txt = new JLabel("Name");
        txt.setFont(MTBeanConstants.fnt10);
        // The fixed 20 by 32 size keeps the box from growing in the layout, and the label takes
        // the rest of the row.
        check.setPreferredSize(new Dimension(20, 32));
        check.setMaximumSize(new Dimension(20, 32));
        check.setMinimumSize(new Dimension(20, 32));

        check.addItemListener(this);
        txt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                txtClick(me.getPoint());
            }});

        MillisCountTimer.register(this,1);
        
        initComponents();
    }
    
    /**
     * Applies only to the panels that exist at the time of the call; setFramed rebuilds them, so
     * call this again after changing the frame.
     */
    public void setCheckOpaque(boolean b) {
        super.setOpaque(b);
        check.setOpaque(b);
        outInsetPanel.setOpaque(b);
        contents.setOpaque(b);
    }
    
    public void setBeanConfirmationListener(BeanConfirmationListener l) {
        confirmListener=l;
    }
    private void initComponents()
    {
        // removeAll lets setFramed rebuild the layout around a fresh inset panel while reusing
        // check and txt.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Framed and unframed layouts use different insets, and only the framed one gets a border
        // in updateTitle.
        if(isFramed)  outInsetPanel=new InsetPanel(15,5,5,5);
        else outInsetPanel=new InsetPanel(0,5,0,0);
        
        outInsetPanel.setLayout( new BoxLayout( outInsetPanel, BoxLayout.X_AXIS ) );
        add(outInsetPanel);
        contents=new JPanel();
        outInsetPanel.add(contents);
        contents.setLayout(new BorderLayout());
        contents.setMaximumSize(new Dimension(1000,32));
        contents.add(check,BorderLayout.WEST);
        contents.add(txt,BorderLayout.CENTER);
        updateTitle();
        checkPermissionAndLock();
    }
    
    public void setTextVisible(boolean b) {
        txt.setVisible(b);
    }
    
    private void updateTitle() {
        if(!isFramed) return;
        String t="";
        // A title is trimmed and padded with one space on each side, so "  Pump " becomes " Pump
        // ". A null or blank title gives an empty title on the etched border.
        if(title!=null && title.trim().length()!=0) t=" "+title.trim()+" ";
        outInsetPanel.setBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), t, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
    }

    public void itemStateChanged(ItemEvent evt)
    {
        try
        {
            // Selections made below and in updateValue run with manualChange false and stop here.
            if (!manualChange) return;
            boolean b=check.isSelected();
            manualChange = false;
            // The box goes back to the last value read; the requested state b is only sent, and it
            // appears once the parameter is read again.
            check.setSelected(lastVal.intValue() == 1);
            if(confirmListener!=null) {
                // The listener gets 1 or 0 for the requested state and must return {title,
                // message}; any other result skips the dialog and the value is sent.
                String[] msg = confirmListener.getConfirmationMessage(this, b?ONE:ZERO);
                if(msg!=null && msg.length==2) {
                    if(JOptionPane.showConfirmDialog(this, msg[1], msg[0], JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION) {
                        // On cancel, updateValue re-reads the value and sets manualChange back to
                        // true.
                        updateValue();
                        return;
                    }
                }
            }
            manualChange = true;
            // Red marks a pending set, and updateValue restores the normal colour.
            txt.setForeground( Color.RED );
            setParameter(getParamID(), "SET", b ? ONE : ZERO);
            // Starts count 0 with 2000. If no update arrives first, timeout re-reads the value, so
            // the label does not stay red.
            synchronized(this) {
                MillisCountTimer.startCount(this, 0, 2000);
            }
        }
        catch (Exception ex)
        {
            log.error("itemStateChanged",ex);
            processProxySetException(ex);
        }
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description) throws PropertyVetoException
    {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        // updateAllData may later replace this text with the server name unless setLabel was used.
        txt.setText(description);
    }

    public String getParamIDInfo()
    {
        return paramIDInfo;
    }

    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException
    {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) throws PropertyVetoException
    {
        String oldTitle = this.title;
        fireVetoableChange("title", oldTitle, title);
        this.title = title;
        updateTitle();
        firePropertyChange("title", oldTitle, title);
    }

    public boolean isFramed() {
        return isFramed;
    }

    public void setFramed(boolean isFramed) throws PropertyVetoException
    {
        boolean oldIsFramed = this.isFramed;
        fireVetoableChange("isFramed", oldIsFramed, isFramed);
        this.isFramed = isFramed;
        firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
        // A change of frame rebuilds all panels and the border.
        initComponents();
    }

    private void updateValue()
    {
        // Any read cancels the count that itemStateChanged started.
        synchronized(this) {
            MillisCountTimer.stopCount(this, 0);
        }
        // Without a proxy nothing is read and manualChange keeps its current value.
        if(getProxy()==null) return;
        manualChange = false;
        MTParameter param = null;
        try
        {
            param = (MTParameter)getProxy().getParameter(getParamID());

            if (param != null && param.getType() == 1)
            {

                lastVal = (Integer)param.getValue();

                // Only 1 checks the box; 0 or any other value unchecks it.
                check.setSelected(lastVal.intValue() == 1);

            }
            // The label colour is reset even when the parameter is missing or of another type.
            txt.setForeground( MetalLookAndFeel.getControlTextColor() );

        } catch (java.rmi.RemoteException ex)
        {
        }
        // Also reached after a RemoteException, so user toggles are accepted again.
        manualChange = true;
    }

    private void updateAllData()
    {
        if(getProxy()==null) return;
        MTParameter param = null;
        try
        {
            param = (MTParameter)getProxy().getParameter(paramIDInfo);
            // Type 22 carries an MTParamInfo with the name. The box and label are enabled only if
            // the parameter, the bean and the lock all allow it.
            if (param != null && param.getType() == 22)
            {
                MTParamInfo info = (MTParamInfo)param.getValue();
                description = info.name;
                // After setLabel, fromInside is false and the server name no longer replaces the
                // label text.
                if(fromInside) txt.setText(description);
                check.setEnabled(param.isEnabled() && beanEnabled && !isLocked());
                txt.setEnabled(param.isEnabled() && beanEnabled && !isLocked());
            }
            // The value is read even when the info parameter is missing.
            updateValue();
        } catch (java.rmi.RemoteException ex)
        {
            System.err.println(ex);
        }
    }

    public void processAllData()
    {
        updateAllData();
    }

    public void processUpdate(String id)
    {
        updateValue();
        // Listeners are told after the box shows the new value.
        if(changeListener!=null) changeListener.valueChanged(this,0);
    }

    public void killIt()
    {
        MillisCountTimer.unregister(this);
        check.removeItemListener(this);
        activated = false;
        changeListener = null;
        confirmListener = null;
    }

    public void getInitialVal()
    {
        updateValue();
    }
  public boolean isActive()
  {
    return activated;
  }

  public void setLabel( String s )
  {
      fromInside = false;
      txt.setText( s );
  }

    /**
     * Called by the timer when the count started after a set runs out.
     */
    public void timeout(int idx) {
        synchronized(this) {
            getInitialVal();
        }
    }

    public void setBeanEnabled(boolean t) {
        beanEnabled=t;
        if(beanEnabled) processAllData();
        else {
            check.setEnabled( false );
            txt.setEnabled( false );
        }
    }

    // A click on the label toggles the check box only when it lands on the drawn text.
    private void txtClick(Point p) {
        String str = txt.getText();
        // The width is measured with this panel's graphics context, so the panel must be showing.
        Graphics2D g = (Graphics2D)getGraphics();
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout layout = new TextLayout(str, txt.getFont(), frc);
        // The hit area is the drawn text width plus 3 pixels: text 60 wide takes clicks up to x
        // 63. doCheckBoxClick then goes through itemStateChanged like a click on the box.
        if(layout.getBounds().getWidth()+3.0>=p.x) check.doCheckBoxClick();
        }

    private MyJCheckBox check;
    private JLabel txt;
    private InsetPanel outInsetPanel;
    private JPanel contents;
    private String description;
    private String paramIDInfo = "CHECKINFO";
    /**
     * True while item events come from the user, and false while the code itself sets the
     * selection.
     */
    private boolean manualChange;
    private Integer lastVal = ZERO;
    private String title = null;
    private boolean isFramed = true;
    private final static Integer ONE = new Integer(1);
    private final static Integer ZERO = new Integer(0);
    /**
     * Cleared by setLabel, so updateAllData stops writing the server name.
     */
    private boolean fromInside = true;
    private boolean beanEnabled = true;
    private BeanValueChangeListener changeListener;
    private BeanConfirmationListener confirmListener;

    /**
     * Lets the label's click handler click the box from code.
     */
    class MyJCheckBox extends JCheckBox {
        void doCheckBoxClick() {
            doClick();
        }
    }

}
