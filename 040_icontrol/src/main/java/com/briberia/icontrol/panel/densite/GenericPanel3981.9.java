package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioDynamicProcPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2
        implements XVP1801_0073Interface, GenericParamGuiOwner,
                   BeanValueChangeListener, OptionPanelListener, ActionListener, ItemListener,
                   PresetNameDialog.PresetNameDialogParent, AFD_ReplacementPanel.Listener,
                   AFDSelectionPanelSMPTE.Listener, DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

    private MTCheckBox chkMinDelay;
    private MTComboBox cardSystemComboBox;
    private ProfileTransferPanel profiler;

    protected int videoFormat;
    protected int module1;
    private int audioProcDisableSet1;

    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;

    protected AudioDynamicProcPanel dynaProc;

    private static HashMap attStringMapProperty;
    private static HashMap attStringMapProperty_2;

    private static Color bg;

    private ImageIcon img43;
    private ImageIcon img169;

    class ImagePanel extends JPanel
    {
        Image img;
        boolean is169;
        boolean drawFrame = false;
        AttributedString attrStr, attrStrTitle, attrStrTail;
        int gap = 0;
        boolean active = true;

        ImagePanel()
        {
            this(true, 0); // standard constructor: draw frame, add 0 pixels extra
        }

        ImagePanel(boolean drawFrame_, int gap_)
        {
            drawFrame = drawFrame_;
            gap = gap_;
            if(!drawFrame_) gap_ += 3;
        }

        boolean isActive()
        {
            return active;
        }

        void setImage(Image img_, boolean b)
        {
            img = img_;
            is169 = b;
        }

        void setText(String[] s)
        {
            // The array needs at least two entries, which are joined with a space.
            attrStr = new AttributedString(s[0] + " " + s[1], attStringMapProperty);
        }

        void setTextTail(String s)
        {
            attrStrTail = new AttributedString(s, attStringMapProperty_2);
        }

        public void paint(Graphics g)
        {
            super.paint(g);

            if(!drawFrame)
            {
                g.setColor(bg);
                // When there is no frame, the background is filled inset by gap on every side. For
                // example, width 100 with gap 3 fills 94 pixels from x = 3.
                g.fillRect(gap, gap, getWidth() - 2 * gap, getHeight() - 2 * gap);
            }

            if(img != null)
            {
                if(drawFrame)
                {
                    // The 16:9 and 4:3 frame images must be loaded before the first paint, since
                    // getImage() is called on them unconditionally here.
                    if(is169)
                        g.drawImage( img169.getImage(), 0, 0, null );
                    else
                        g.drawImage( img43.getImage(), 0, 0, null );
                }
                // With a frame the picture sits at (9 + gap, 23 + gap), inside the frame image;
                // without one it sits at (2 * gap, 2 * gap). For example, gap 0 with a frame gives
                // (9, 23), and gap 3 without a frame gives (6, 6).
                g.drawImage(img, (drawFrame ? 9 : gap) + gap , (drawFrame ? 23 : gap) + gap, null);

                if(attrStr != null)
                {
                    g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    ((Graphics2D)g).drawString(attrStr.getIterator(), gap, getHeight() - 2 * gap);
                }
            } else if(drawFrame)
            {
                // With no picture, the area inside the frame is blanked in the panel background.
                // The size follows the aspect: 160x90 is 16:9 here, and 120x90 below is 4:3.
                if(is169)
                {
                    g.drawImage( img169.getImage(), 0, 0, null );
                    g.setColor(this.getBackground());
                    g.fillRect(9, 23, 160, 90);
                }else
                {
                    g.drawImage( img43.getImage(), 0, 0, null );
                    g.setColor(this.getBackground());
                    g.fillRect(9,23,120,90);
                }
            }

            Graphics2D g2D = (Graphics2D) g;
            g2D.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);

            // Antialiasing is switched on only for the title and tail text. It is reset to the
            // default afterwards so that later painting with this Graphics is unaffected.
            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            // Title and tail are shifted 10 pixels further right for 16:9 than for 4:3, at fixed
            // baselines 17 and 130.
            if(attrStrTitle != null)
                ((Graphics2D)g).drawString(attrStrTitle.getIterator(), is169 ? 55 : 45, 17);
            if(attrStrTail != null)
                g2D.drawString(attrStrTail.getIterator(), is169 ? 45 : 35, 130);

            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT );
        }
    }

    class ProfileOwner implements ProfileOwnerWindow
    {
        public void profileWIndowClosed() {
            // Clearing profiler marks the transfer window as closed for isEquals.
            profiler = null;
        }
        public boolean isEquals(Object outgoingData, Object incomingData) {
            // The compared data is ignored. The result is true only while the transfer window is
            // still open.
            if(profiler == null) return false;

            return true;
        }
    }

    class BeanConfirmationListenerImpl implements BeanConfirmationListener
    {

        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            // Every source handled here is expected to send an Integer; any other type throws
            // ClassCastException.
            int value = ((Integer)valueToSend).intValue();

            if (source == cardSystemComboBox)
            {
                int cur = getValue("dCardSystemConfig");
                // The warning appears only when lowering the card system configuration. An equal
                // or higher value returns null, so no confirmation text is given.
                if(cur > value)
                {
                    return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
                }
            }else if(source == btnUserLoad)
            {
                int x = getValue("dUserMode");
                // dUserMode is used as an index into the message array, so it must stay within
                // that array's bounds.
                return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
            } else if(source == btnUserSave)
            {
                // If the metadata preset check fails, the warning is shown and this falls through
                // to return null instead of returning a save confirmation.
                if(checkMetadataPresets())
                {
                    int x = getValue("dUserMode");
                    return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
                }
                else
                    showMetadataWarning();
            }
            else if(source == chkMinDelay)
            {
                // Only enabling the mode (value 1) asks for confirmation; disabling it returns
                // null.
                if(value == 1)
                {
                    String msg;
                    // The message depends on videoFormat. Formats 0 and 1 quote about 20 µs,
                    // formats 2 to 5 quote about 7.5 µs, and every other value quotes about 4 µs.
                    if(videoFormat == 0 || videoFormat == 1)
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 20 \u00b5s  and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    else if(videoFormat == 5 || videoFormat == 4 || videoFormat == 3 || videoFormat == 2)
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 7.5 \u00b5s  and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    else
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 4 \u00b5s (4 lines and 4\u00b5s for level B) and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    return new String[] { "Minimum Delay Warning Message", msg };
                }
            }

            return null;
        }
    }

    class Status_Choice_Adapter
            implements ProxyProcessorListener
    {
        public void newVal(String key, Object val)
        {
            // A null key is ignored. Keys handled by invokeMethod stop here, before the output
            // channel check.
            if(key == null) return;

            // invokeMethod returns true if it handled this property
            if(invokeMethod(key, val)) return;

            // Only the first module's output channel setting drives the audio processing tabs.
            if(key.equals(XVP1801_0073Interface.MODULES[0] + "dOutChannel"))
            {
                // disable the audio processing settings of this module
                // that match the new output channel setting

                if(module1 != 3 && module1 != 2)
                    return;

                Integer tmp = (Integer)val;
                // This is saved before disableAudioProc runs. A value of -1 means no tab is
                // currently disabled, so none is restored.
                int xx = audioProcDisableSet1;
                disableAudioProc(0, tmp.intValue());

                // restores the (module1-related) tab previously disabled
                if(xx != -1) dynaProc.setAudioProcTabEnabled(xx, true);

                // disables the (module1-related) tab for the new setting
                dynaProc.setAudioProcTabEnabled(tmp, false);
                return;
            }
        }

        /**
         * Info updates are ignored.
         */
        public void newInfo(String name, Object info) {
        }
    }
}
