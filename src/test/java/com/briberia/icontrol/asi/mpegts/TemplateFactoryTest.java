package com.briberia.icontrol.asi.mpegts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.icontrol.asi.RateData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A transport stream template read from a workbook checks the PIDs a stream carries and their
 * occupancy.
 */
public class TemplateFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static RateData pid(int pid, int current) {
        RateData rd = new RateData();
        rd.type = 2;
        rd.pid = pid;
        rd.current = current;
        return rd;
    }

    @Test
    public void templateChecksThePidsOfAStream() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet pids = wb.createSheet("PID");
        pids.createRow(0).createCell(0).setCellValue("PID");
        HSSFRow video = pids.createRow(1);
        video.createCell(0).setCellValue(256);
        video.createCell(1).setCellValue(100);
        video.createCell(2).setCellValue(500);
        pids.createRow(2).createCell(0).setCellValue(257);
        File xls = tmp.newFile("template.xls");
        FileOutputStream out = new FileOutputStream(xls);
        wb.write(out);
        out.close();

        Template t = TemplateFactory.createFromXLS(xls.getPath());
        final Map results = new HashMap();
        t.setListener(new Template.Listener() {
            public void updateValidation(Template.Validator v) {
                Object[] rs = v.getResults();
                for (int i = 0; i < rs.length; i++) {
                    OccupancyValidator.OccupancyResult r = (OccupancyValidator.OccupancyResult) rs[i];
                    results.put(v.getName() + r.m_Key, new Integer(r.m_Result));
                }
            }
        });

        MpegTS ts = new MpegTS();
        ts.m_PIDDataArray = new Object[] { pid(256, 800), pid(300, 10) };
        t.validate(ts);

        assertEquals(new Integer(OccupancyValidator.FOUND | OccupancyValidator.MAX_OCCUPANCY), results.get("PID256"));
        assertEquals(new Integer(OccupancyValidator.MISSING), results.get("PID257"));
        assertEquals(new Integer(OccupancyValidator.EXTRA), results.get("PID300"));
    }

    @Test
    public void templateReadsThePidsAfterABlankRow() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet pids = wb.createSheet("PID");
        pids.createRow(0).createCell(0).setCellValue("PID");
        pids.createRow(2).createCell(0).setCellValue(256);
        pids.createRow(3).createCell(0).setCellValue(257);
        File xls = tmp.newFile("blank-row.xls");
        FileOutputStream out = new FileOutputStream(xls);
        wb.write(out);
        out.close();

        Template t = TemplateFactory.createFromXLS(xls.getPath());
        final Map results = new HashMap();
        t.setListener(new Template.Listener() {
            public void updateValidation(Template.Validator v) {
                Object[] rs = v.getResults();
                for (int i = 0; i < rs.length; i++) {
                    OccupancyValidator.OccupancyResult r = (OccupancyValidator.OccupancyResult) rs[i];
                    results.put(v.getName() + r.m_Key, new Integer(r.m_Result));
                }
            }
        });

        MpegTS ts = new MpegTS();
        ts.m_PIDDataArray = new Object[] { pid(256, 800), pid(257, 10) };
        t.validate(ts);

        assertEquals(new Integer(OccupancyValidator.FOUND), results.get("PID256"));
        assertEquals(new Integer(OccupancyValidator.FOUND), results.get("PID257"));
    }

    @Test
    public void noTemplateWithoutAWorkbook() {
        assertNull(TemplateFactory.createFromXLS(new File(tmp.getRoot(), "none.xls").getPath()));
    }
}
