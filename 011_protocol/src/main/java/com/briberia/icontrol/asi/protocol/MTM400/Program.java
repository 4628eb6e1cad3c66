package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.common.util.Timer;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SDTData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p><strong>This class provides access to programs.</strong></p>
 */
@SuppressWarnings("unchecked")
public class Program extends com.briberia.icontrol.asi.protocol.Program
{
    private static final Logger log = Logger.getLogger(Program.class);

    private static final String CONVERT_TO_JPEG_SH = "/convertToJpeg.sh";
    private static final String CONVERT_TO_JPEG_BAT = "/WinExec.exe convertToJpeg.bat";

    private static Method g_UpdateImage = null;
    private static boolean g_isWindows = false;

    /**
     * The timer calls updateImage through this reflected handle, so renaming it or changing its
     * signature breaks thumbnail scheduling. If the lookup fails, the handle stays null and the
     * error is logged.
     */
    static
    {
        try
        {
            // test if server is running Windows
            String osname = System.getProperty("os.name");
            // If os.name is absent, the exception is caught and g_isWindows stays false.
            g_isWindows = (osname.indexOf("Windows") > -1);
            Class aClass = Program.class;
            g_UpdateImage = aClass.getDeclaredMethod("updateImage", (Class[]) null);
        }
        catch (Exception e)
        {
            log.error("<clinit> - Could not get methods.", e);
        }
    }

    /* ================================================================== */
    /* ======================== Non static Fields ======================= */
    /* ================================================================== */

    /**
     * In case of stream thumbnail, the PIDs of the Video to thumbnail.
     */
    private int m_VidPID = 0;

    /**
     * Output stream collecting the image bytes
     */
    private ByteArrayOutputStream m_OutputStream = new ByteArrayOutputStream();

    /**
     * Default Buffer for transfert
     */
    private byte m_Buf[] = new byte[BUF_LENGTH];

    /**
     * Default Buffer Length
     */
    private static final int BUF_LENGTH = 2048;

    /**
     * Seconds between thumbnail updates.
     */
    private int m_SecPerFrame = 1;

    /**
     * Command converting the stream to a jpeg.
     */
    private String m_ExecCmd = null;

    /**
     * Path of the generated jpeg.
     */
    private String m_ImageUrl = null;

    /* ================================================================== */
    /* ========================== Exposed Methods ======================= */
    /* ================================================================== */

    /**
     * Constructor.
     *
     * @param progData
     * @param parent
     */
    public Program(ProgramData progData, Programs parent)
    {
        super(parent);

        this.m_ProgramData = progData;
    }

    /**
     * Update the <code>Service</code> for this program. Program object may
     * register with the multi-iplexer before they get the Service object. When
     * it is available, this method allows it to be stored into the Program
     * object for later retrieval.
     *
     * @param service
     *        SDT service info.
     */
    void setService(SDTData.Service service)
    {
        ((ProgramData) this.m_ProgramData).setService(service);
    }

    /**
     * mkdir creates only the last level, so ConfigControl.TMP_DIR must already exist.
     */
    private void createThumbnailDir(String in_HostIP)
    {
        String TumbnailDir = ConfigControl.TMP_DIR + "/" + in_HostIP;

        File dir = new File(TumbnailDir);

        if (dir.exists())
            return;

        try
        {
            dir.mkdir();
        }
        catch (Exception e)
        {
            log.error("createThumbnailDir - Cannot create temporaru thumbnail directory:" + TumbnailDir, e);
        }
    }

    /**
     * Update the <code>PMTData</code> object for this program. Program object
     * may register with the multi-iplexer before they get the PMTData object.
     * When it is available, this method allows it to be stored into the Program
     * object for later retrieval.
     *
     * @param pmtData
     *        PMT data for program
     */
    void setPMTData(PMTData pmtData, MpegTS mpegTS)
    {
        ((ProgramData) this.m_ProgramData).setPMTData(pmtData, mpegTS);

        // When stream thumbnails are disabled, the thumbnail command and image path are never set.
        if (!((Programs) this.m_Parent).getSNMPProtocol().isStreamThumbnailEnable())
        {
            return;
        }

        String pid = null;

        // Only the first video PID is used, because the loop returns after one pass. A non-numeric
        // key is logged, yet thumbnailing is still turned on.
        for (Iterator i = m_ProgramData.m_VideoDataList.keySet().iterator(); i.hasNext();)
        {
            try
            {
                pid = (String) i.next();
                m_VidPID = Integer.parseInt(pid);

                SNMPProtocol snmpProtocol = ((Programs) this.m_Parent).getSNMPProtocol();

                String targetHost = snmpProtocol.getSNMPTarget().getTargetHost();
                String label = snmpProtocol.getIOLabel(mpegTS.m_IONum);

                // create temporary thumbnail dir
                createThumbnailDir(targetHost);

                String WorkingDir;
                // The image path must match where the script writes its output,
                // <dir>/<host>/<label>_<pid>.jpg; for example, host h, label A and PID 256 give
                // <dir>/h/A_256.jpg. On Windows the working directory is fixed to c:/tmp.
                if (g_isWindows)
                {
                    WorkingDir = "c:/tmp";
                    m_ExecCmd = ConfigControl.BIN_DIR + "/" + CONVERT_TO_JPEG_BAT + " " + targetHost + " " + m_VidPID + " " + WorkingDir;
                    m_ImageUrl = WorkingDir + "/" + targetHost + "/" + label + "_" + m_VidPID + ".jpg";
                }
                else
                {
                    m_ExecCmd = ConfigControl.BIN_DIR + "/" + CONVERT_TO_JPEG_SH + " " + targetHost + " " + m_VidPID + " " + ConfigControl.TMP_DIR;
                    m_ImageUrl = ConfigControl.TMP_DIR + "/" + targetHost + "/" + label + "_" + m_VidPID + ".jpg";
                }

                log.debug("setPMTData - Image url=" + m_ImageUrl);
            }
            catch (Exception e)
            {
                log.error("setPMTData - Failed to create url to fetch image.", e);
            }

            // turn on thumbnailing
            thumbnailOn(5);

            return;
        }
    }

    /**
     * Get the Program Number that corresponds to the Program.
     *
     * @return Program Number.
     */
    int getProgramNum()
    {
        return ((ProgramData) m_ProgramData).getProgramNum();
    }

    /**
     * Turn stream on.
     *
     * @param bitRate
     *        Bitrate of stream in bits per second
     * @return The RTSP String
     */
    public String streamingOn(int bitRate)
    {
        return null;
    }

    /**
     * Turn stream off.
     */
    public void streamingOff()
    {
        return;
    }

    /**
     * Turn Thumbnail on.
     *
     * @param secPerFrame
     *        Seconds between thumbnail updates
     */
    public void thumbnailOn(int secPerFrame)
    {
        // The timer entry fires once after secPerFrame * 1000 ms (5 gives 5000 ms), and
        // updateImage re-adds itself on each run. Every call here adds another entry.
        m_SecPerFrame = secPerFrame;
        m_IsStreaming = true;

        Object[] args = null;
        Timer.g_Timer.add(g_UpdateImage, this, args, m_SecPerFrame * 1000, false);
    }

    /**
     * Turn Thumbnail off.
     */
    public void thumbnailOff()
    {
        // Only the flag is cleared; the next updateImage run returns before rescheduling, which
        // ends the cycle.
        m_IsStreaming = false;
    }

    public String getLog(String logId)
    {
        return null;
    }

    /**
     * Review this program request the Servers Notification Handler.
     */
    public void update()
    {
        if (this.m_EvtHdlr != null)
            this.m_EvtHdlr.programUpdate(this);
    }

    /**
     * Send the latest rates to notification handler.
     */
    void sendRateData()
    {
        log.debug("sendRateData");

        Vector rates = new Vector();
        // collect all rates in one object
        int tsBitRate = m_Parent.getIOData().transRate;

        Enumeration elements = getVideoDataList();
        VideoData videoData;

        while (elements.hasMoreElements())
        {
            videoData = (VideoData) elements.nextElement();
            if (videoData.m_PidData != null)
                rates.add(new RateData(videoData.m_PidData, tsBitRate));
            else
                log.warn("sendRateData - No PidData for " + videoData);
        }

        elements = getAudioDataList();
        AudioData audioData;

        while (elements.hasMoreElements())
        {
            audioData = (AudioData) elements.nextElement();
            if (audioData.m_PidData != null)
                rates.add(new RateData(audioData.m_PidData, tsBitRate));
            else
                log.warn("sendRateData - No PidData for " + audioData);
        }

        elements = getComponentList();
        ComponentData componentData;

        while (elements.hasMoreElements())
        {
            componentData = (ComponentData) elements.nextElement();
            if (componentData.m_PidData != null)
                rates.add(new RateData(componentData.m_PidData, tsBitRate));
            else
                log.warn("sendRateData - No PidData for " + componentData);
        }

        try
        {
            // The handler is called only when at least one rate exists. Any exception, including
            // one from a missing handler, is ignored.
            if (rates.size() > 0)
                this.m_EvtHdlr.rateUpdate(this, rates.toArray());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * TimerTask to update image at regular interval.
     */

    public void updateImage()
    {
        // Returning here without rescheduling is what stops the update cycle after thumbnailOff.
        if (!this.m_IsStreaming)
            return;

        if (m_ImageUrl != null && this.m_EvtHdlr != null)
        {
            try
            {
                // generate the jpeg only while monitoring with thumbnail generation enabled
                if (((Programs) this.m_Parent).isMonitoring()
                    && ((Programs) this.m_Parent).getSNMPProtocol().isGenerateThumbnailEnable())
                {
                    Process process = Runtime.getRuntime().exec(m_ExecCmd);

                    // Waiting ensures the script has finished writing the jpeg before it is read.
                    process.waitFor();
                }

                File jpgFile = new File(m_ImageUrl);
                if (jpgFile.exists() && jpgFile.length() != 0)
                {
                    FileInputStream oInput = new FileInputStream(jpgFile);

                    int iRead = 0;

                    // The stream is reused on every cycle, so it is reset to drop the previous
                    // image's bytes.
                    m_OutputStream.reset();

                    while ((iRead = oInput.read(m_Buf, 0, BUF_LENGTH)) != -1)
                    {
                        m_OutputStream.write(m_Buf, 0, iRead);
                    }

                    if (m_OutputStream.size() > 0)
                    {
                        this.m_EvtHdlr.imageData(this, m_OutputStream.toByteArray());
                    }
                    else
                    {
                        log.debug("updateImage - No image image data for " + m_ImageUrl);
                    }

                    oInput.close();
                }
                else
                {
                    log.debug("updateImage - No usable jpeg file.");
                    jpgFile = null;
                }
            }
            catch (IOException e)
            {
                log.warn("updateImage - Failed to convert to jpeg.");
            }
            catch (Exception e)
            {
                log.error("updateImage - Failed to convert to jpeg.", e);
            }
        }

        // The update is rescheduled even after a failure, or when there is no image path or
        // handler, so polling continues until thumbnailOff.
        Object[] args = null;
        Timer.g_Timer.add(g_UpdateImage, this, args, m_SecPerFrame * 1000, false);
    }

    /**
     * Give this program's service id
     */
    public String toString()
    {
        return m_ProgramData.sid;
    }
}
