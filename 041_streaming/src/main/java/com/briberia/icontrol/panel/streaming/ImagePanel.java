package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

/**
 * Tab with one slider per image control plus a "Defaults" button that returns every slider to its
 * nominal value.
 */
class ImagePanel extends Panel implements ActionListener, EncoderParameterKeys
{
    static final String TAB_NAME = "Image";

    private static final String[] DEFAULT_CONTROLS = new String[] { "brightness", "contrast", "saturation", "hue" };

    private MTSliderH[] m_ImageControls;
    private HashMap m_ImageControlMap = new HashMap(); //used for updating one value
    
    // The image defaults button is enabled whenever any slider in the tab is not at its nominal value.
    private JButton buttonSetImageDefaults;
           
    public ImagePanel(JTabbedPane parent, StreamingEncoder mainPanel)
    {        
        createControls( parent, DEFAULT_CONTROLS, mainPanel);
    }

    public ImagePanel(JTabbedPane parent, StreamingEncoder mainPanel, Map captureControls)
    {        
        // Sliders are laid out in the map's key iteration order.
        Object keys[] = captureControls.keySet().toArray();
        String   controlNames[] = new String[keys.length];
        for ( int i = 0; i < keys.length; i++)
        {
            controlNames[i] = keys[i].toString();
        }
        createControls( parent, controlNames, mainPanel);
    }
    
    private void createControls( JTabbedPane parent, String[] controls, StreamingEncoder mainPanel) 
    {
        // Three grid rows per control plus three extra, with the button on the last row. Four
        // controls give 15 rows and a preferred height of 14 * 15 = 210.
        int height = (controls.length * 3) + 1 + 2;
        
        m_Panel = new JPanel();
        m_Panel.setPreferredSize( new Dimension( 200, (height - 1) * 15));
        m_Panel.setLayout( new MTGridLayout( height, 3));

        m_ImageControls = new MTSliderH[ controls.length];
        
        for ( int i = 0; i < controls.length; i++)
        {
            String controlName = controls[ i];
            // A null name leaves a null slot in m_ImageControls.
            if ( controlName != null)
            {
                // one slider for each control
                m_ImageControls[i] = ( MTSliderH)mainPanel.insertItem( m_Panel, controlName, controlName + "_INFO", (3 * i), 0, 3, 3, 5);
                m_ImageControlMap.put( controlName, m_ImageControls[ i]);
            }    
        }
          
        buttonSetImageDefaults = createButton( "Defaults");
        m_Panel.add( buttonSetImageDefaults, new MTGridLayoutConstraint( height - 1, 2, 1, 1));
        buttonSetImageDefaults.addActionListener( this);
 
        JScrollPane scrollPane = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        scrollPane.getViewport().add( m_Panel);
        parent.addTab( TAB_NAME, scrollPane);
    }
                  
    /**
     * This method recovers from a setting fail. It receives the old value from the streaming encoder
     * @param keyId
     * @param key
     * @return boolean - success
     */
    boolean revertSetting( int keyId, String key)
    {
        // A key with no slider throws inside the try and is reported as false.
        try
        {
            MTSliderH aSlider = ( MTSliderH)m_ImageControlMap.get( key);
            aSlider.processUpdate( key);
            return true;
        }
        catch ( Exception ex)
        {
            return false;
        }
    }

    /**
     * Enables the defaults button of the image tab when any slider is not at its nominal value,
     * and offsets the given value by the slider minimum.
     * @param keyId
     * @param intValue
     * @return Integer - offset value
     */
    Integer updateImageDefaultsButtonState( int keyId, int intValue)
    {
        // The button is enabled as soon as any slider is away from its nominal value.
        boolean allNominal = true;
        for ( int i = 0; i < m_ImageControls.length; i++)
            if ( !m_ImageControls[i].isToNominalValue())
            {
                allNominal = false;
                break;
            }
        buttonSetImageDefaults.setEnabled( !allNominal);
        try
        {
            // A keyId outside ID_INDEXED_KEYS, or a key with no slider, falls through to returning
            // intValue unchanged.
            String key = ID_INDEXED_KEYS[ keyId];
        
            MTSliderH aSlider = ( MTSliderH)m_ImageControlMap.get( key);
            MTParameter param = (MTParameter)aSlider.getProxy().getParameter( key + "_INFO");
            
            // The offset is applied only when the _INFO parameter has type 21 and holds an
            // MTSliderInfo.
            if ( (param != null) && ( param.getType() == 21))
            {
                MTSliderInfo sliderInfo = (MTSliderInfo)param.getValue();

                // Inverse of convertToSliderVal. With min -100, slider value 120 becomes 20.
                int newVal = (int)( intValue + sliderInfo.min);
                return new Integer( newVal);
            }
        }
        catch (Exception e)
        {
        }    
        return new Integer( intValue);
    }

    /**
     * converts value send by the encoder
     * into a value compatible with the value models
     * of the sliders in the image tab
     * @param key
     * @param realVal
     * @return Integer - slider val
     */
    public Integer convertToSliderVal( String key, Integer realVal)
    {
        try
        {
            MTSliderH aSlider = ( MTSliderH)m_ImageControlMap.get( key);
            MTParameter param = (MTParameter)aSlider.getProxy().getParameter( key + "_INFO");
            
            if ( (param != null) && ( param.getType() == 21))
            {
                MTSliderInfo sliderInfo = (MTSliderInfo)param.getValue();

                // Shifts the value so the slider starts at 0. With min -100, value 20 becomes 120.
                int newVal = ( int)( realVal.intValue() - sliderInfo.min);
                return new Integer( newVal);
            }
        }
        catch ( Exception ex)
        {
            return realVal;
        }
        return realVal;
    }

    public void actionPerformed( ActionEvent event)
    {
        Object source = event.getSource();

        if ( source == buttonSetImageDefaults)
            for ( int i = 0; i < m_ImageControls.length; i++)
                m_ImageControls[ i].setToNominalValue();
    }

}
