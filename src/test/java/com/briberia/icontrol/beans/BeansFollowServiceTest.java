package com.briberia.icontrol.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

/**
 * The beans as the panels use them: their BeanInfo loads, and the status, slider, choice and label beans
 * show the value that the service holds each time it tells them of an update.
 */
public class BeansFollowServiceTest {

    /** The service side: parameters by id, as a proxy gives them. */
    static class Service implements MTGenericAccess {
        final Map<Object, MTParameter> params = new HashMap<Object, MTParameter>();

        public Object getParameter(Object paramID) {
            return params.get(paramID);
        }

        public void setParameter(Object paramID, String paramName, Object paramValue) {
            params.put(paramID, new MTParameter(paramValue, MTParameter.INTEGER));
        }
    }

    private static void onEdt(final Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void beanInfoLoadsWithItsIcon() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(MTLabel.class);
        assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
    }

    @Test
    public void statusSliderChoiceAndLabelFollowTheService() throws Exception {
        final Service service = new Service();
        final MTLabelStatus status = new MTLabelStatus();
        final MTLabel label = new MTLabel();
        final MTRangeInfoSlider slider = new MTRangeInfoSlider();
        final MTComboBox choice = new MTComboBox();
        status.setLabels(new String[] { "Unlocked", "Locked" });
        status.setParamID("vLock");
        label.setParamID("vName");
        slider.setParamID("vGain");
        slider.setParamIDInfo("vGainRange");
        choice.setParamID("vMode");
        choice.setParamIDInfo("vModeInfo");

        // steps 0..20 show -10..10 dB
        MTRangeInfo range = new MTRangeInfo("Gain", -10, 10, 1, 20, 10, "dB");
        range.setMTRangeValueCalculator(new MTRangeValueCalculator() {
            public Object getDisplayValue(Object sourceValue) {
                return Double.valueOf(((Integer) sourceValue).intValue() - 10);
            }

            public Object getSourceValue(Object displayValue) {
                return Integer.valueOf((int) Math.round(((Double) displayValue).doubleValue()) + 10);
            }
        });
        service.params.put("vGainRange", new MTParameter(range, 21));
        service.params.put("vGain", new MTParameter(Integer.valueOf(15), MTParameter.INTEGER));
        service.params.put("vLock", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));
        service.params.put("vName", new MTParameter("Camera 1"));
        service.params.put("vModeInfo", new MTParameter(new MTChoiceInfo("Mode", 0,
                new MTChoice[] { new MTChoice("Auto", true), new MTChoice("Manual", true) }, false), 22));
        service.params.put("vMode", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));

        onEdt(new Runnable() {
            public void run() {
                status.setProxy(service);
                label.setProxy(service);
                slider.setProxy(service);
                choice.setProxy(service);
                choice.processAllData();
                status.processAllData();
                label.processAllData();
                slider.processAllData();
                status.processUpdate("vLock");
            }
        });
        assertEquals("Locked", status.getTextComponent().getText());
        assertEquals("Camera 1", label.lblValue.getText());
        assertEquals("5", slider.getStringValue());
        assertEquals("Manual", choice.getStringValue());

        service.params.put("vLock", new MTParameter(Integer.valueOf(0), MTParameter.INTEGER));
        service.params.put("vName", new MTParameter("Camera 2"));
        service.params.put("vGain", new MTParameter(Integer.valueOf(8), MTParameter.INTEGER));
        service.params.put("vMode", new MTParameter(Integer.valueOf(0), MTParameter.INTEGER));
        onEdt(new Runnable() {
            public void run() {
                status.processUpdate("vLock");
                label.processUpdate("vName");
                slider.processUpdate("vGain");
                choice.processUpdate("vMode");
            }
        });
        assertEquals("Unlocked", status.getTextComponent().getText());
        assertEquals("Camera 2", label.lblValue.getText());
        assertEquals("-2", slider.getStringValue());
        assertEquals("Auto", choice.getStringValue());
        slider.killIt();
        choice.killIt();
    }

    @Test
    public void choiceInTwoColumnsFollowsTheService() throws Exception {
        final Service service = new Service();
        final MTBChoice choice = new MTBChoice();
        choice.setNbLines(1);
        choice.setNbCols(2);
        choice.setParamID("vInput");
        choice.setParamIDInfo("vInputInfo");
        service.params.put("vInputInfo", new MTParameter(new MTChoiceInfo("Input", 0,
                new MTChoice[] { new MTChoice("SDI", true), new MTChoice("HDMI", true) }, false), 22));
        service.params.put("vInput", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));
        onEdt(new Runnable() {
            public void run() {
                choice.setProxy(service);
                choice.processAllData();
            }
        });
        assertEquals(1, choice.getIntValue());
        choice.killIt();
    }

    @Test
    public void dashItemOfAParameterDisabledAtFirstLoadShowsNoWarning() throws Exception {
        Service service = new Service();
        // the reference status shows "Lost" (an error), but the server has the parameter disabled
        MTStatusInfo info = new MTStatusInfo("Reference",
                new MTStatus[] { new MTStatus("Locked", "0", 1), new MTStatus("Lost", "1", 3) });
        service.params.put("vRefInfo", new MTParameter(info, 23, false, MTParameter.READ_ONLY));
        service.params.put("vRef", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));
        DashItemStatus item = new DashItemStatus("vRef", "vRefInfo", 0);
        item.setProxy(service);
        item.processAllData();
        assertFalse(item.isInErrorOrWarning());
    }

    @Test
    public void dashItemOverStatusAndChoiceInfoGivesItsMessages() throws Exception {
        Service service = new Service();
        service.params.put("vRefInfo", new MTParameter(new MTStatusInfo("Reference",
                new MTStatus[] { new MTStatus("Locked", "0", 1), new MTStatus("Lost", "1", 3) }), 23));
        service.params.put("vRef", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));
        service.params.put("vModeInfo", new MTParameter(new MTChoiceInfo("Mode", 0,
                new MTChoice[] { new MTChoice("Auto", true), new MTChoice("Manual", true) }, false), 22));
        service.params.put("vMode", new MTParameter(Integer.valueOf(0), MTParameter.INTEGER));
        DashItemMultiStatus item = new DashItemMultiStatus(new String[] { "vRef", "vMode" },
                new String[] { "vRefInfo", "vModeInfo" }, 0);
        item.setProxy(service);
        item.processAllData();
        assertArrayEquals(new String[] { "Reference:Lost" }, item.getMessageString(false));
    }

    @Test(timeout = 20000)
    public void writeOnlyChoiceSendsThePickedChoiceBehindAnInactiveOne() throws Exception {
        final BlockingQueue<Object> sent = new LinkedBlockingQueue<Object>();
        final Service service = new Service() {
            public void setParameter(Object paramID, String paramName, Object paramValue) {
                sent.add(paramValue);
            }
        };
        final MTComboBoxWO choice = new MTComboBoxWO();
        service.params.put("COMBOINFO", new MTParameter(new MTChoiceInfo("Mode", 0, new MTChoice[] {
                new MTChoice("A", true), new MTChoice("B", false), new MTChoice("C", true) }, false), 22));
        onEdt(new Runnable() {
            public void run() {
                choice.setProxy(service);
                choice.processAllData();
                first(choice, JComboBox.class).setSelectedItem("C");
            }
        });
        assertEquals(Integer.valueOf(2), sent.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void passiveSliderOverADisabledRangeStaysDisabledWhenTheBeanIsEnabled() throws Exception {
        final Service service = new Service();
        final MTPassiveSlider slider = new MTPassiveSlider();
        service.params.put("SLIDERRANGE", new MTParameter(new MTSliderInfo("Level", 0, 10, 1, 2, 5, "dB"), 21, false,
                MTParameter.READ_WRITE));
        service.params.put("SLIDERVAL", new MTParameter(Integer.valueOf(3), MTParameter.INTEGER));
        onEdt(new Runnable() {
            public void run() {
                slider.setProxy(service);
                slider.setBeanEnabled(true);
            }
        });
        assertFalse(first(slider, JSlider.class).isEnabled());
        slider.killIt();
    }

    /** The first component of the type under c, or null. */
    private static <T> T first(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            T t = type.isInstance(k) ? type.cast(k) : k instanceof Container ? first((Container) k, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** The label that shows text under c, or null. */
    private static JLabel label(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && text.equals(((JLabel) k).getText())) return (JLabel) k;
            JLabel l = k instanceof Container ? label((Container) k, text) : null;
            if (l != null) return l;
        }
        return null;
    }

    private static MTParameter info(String... items) {
        MTStatus[] status = new MTStatus[items.length];
        for (int i = 0; i < items.length; i++) status[i] = new MTStatus(items[i], "" + i, MTStatus.STATUS_OK);
        return new MTParameter(new MTStatusInfo("Inputs", status), 23);
    }

    @Test
    public void multipleImageStatusShowsTheItemsOfALongerInfo() throws Exception {
        final Service service = new Service();
        final MTMultipleImageStatus status = new MTMultipleImageStatus();
        service.params.put("MULTIMAGEINFO", info("In 1", "In 2"));
        onEdt(new Runnable() {
            public void run() {
                status.setProxy(service);
                status.processAllData();
                service.params.put("MULTIMAGEINFO", info("In 1", "In 2", "In 3"));
                status.processAllData();
            }
        });
        assertNotNull(label(status, "In 3"));
    }

    @Test
    public void statusLabelShowsTheStatusColour() throws Exception {
        final Service service = new Service();
        final MTStatusLabel status = new MTStatusLabel();
        service.params.put("STATUSVAL", new MTParameter(Integer.valueOf(1), MTParameter.INTEGER));
        onEdt(new Runnable() {
            public void run() {
                status.setProxy(service);
                status.processAllData();
            }
        });
        assertEquals(Color.red, label(status, "ERROR").getParent().getBackground());
    }

    @Test
    public void colourBoxPaintsAfterAShorterStatusTable() throws Exception {
        final Service service = new Service();
        final MTColorBoxStatus box = new MTColorBoxStatus();
        service.params.put("STATUSINFO", info("In 1", "In 2", "In 3"));
        service.params.put("STATUSVAL", new MTParameter(Integer.valueOf(2), MTParameter.INTEGER));
        final BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
        onEdt(new Runnable() {
            public void run() {
                box.setProxy(service);
                box.processAllData();
                service.params.put("STATUSINFO", info("In 1"));
                service.params.put("STATUSVAL", new MTParameter(Integer.valueOf(5), MTParameter.INTEGER));
                box.processAllData();
                box.setSize(100, 30);
                layout(box);
                box.paint(image.getGraphics());
            }
        });
        assertEquals(Color.GRAY.getRGB(), image.getRGB(50, 15));
    }

    private static void layout(Component c) {
        c.doLayout();
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) layout(k);
    }

    /** Steps 0..max show 0..max, with no unit. */
    private static MTParameter range(int max) {
        MTRangeInfo range = new MTRangeInfo("Level", 0, max, 1, max, 0, null);
        range.setMTRangeValueCalculator(new MTRangeValueCalculator() {
            public Object getDisplayValue(Object sourceValue) {
                return Double.valueOf(((Integer) sourceValue).intValue());
            }

            public Object getSourceValue(Object displayValue) {
                return Integer.valueOf((int) Math.round(((Double) displayValue).doubleValue()));
            }
        });
        return new MTParameter(range, 21);
    }

    @Test
    public void sliderFollowsARangeWithoutUnit() throws Exception {
        final Service service = new Service();
        final MTRangeInfoSlider slider = new MTRangeInfoSlider();
        slider.setParamID("vLevel");
        slider.setParamIDInfo("vLevelRange");
        service.params.put("vLevelRange", range(10));
        service.params.put("vLevel", new MTParameter(Integer.valueOf(3), MTParameter.INTEGER));
        onEdt(new Runnable() {
            public void run() {
                slider.setProxy(service);
                slider.processAllData();
                service.params.put("vLevelRange", range(20));
                service.params.put("vLevel", new MTParameter(Integer.valueOf(15), MTParameter.INTEGER));
                slider.processAllData();
            }
        });
        assertEquals("15", slider.getStringValue());
        slider.killIt();
    }
}
