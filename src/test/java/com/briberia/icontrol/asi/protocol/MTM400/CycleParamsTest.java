package com.briberia.icontrol.asi.protocol.MTM400;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The probe's cycling: the transport streams of a worksheet become cycle parameters and the
 * probe's external cycling configuration.
 */
public class CycleParamsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File workbook() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("probe1");
        sheet.createRow(0).createCell(0).setCellValue("Transport streams");
        sheet.createRow(1).createCell(0).setCellValue("Stream");
        HSSFRow on = sheet.createRow(2);
        on.createCell(0).setCellValue("TS 12");
        on.createCell(1).setCellValue(" On ");
        on.createCell(2).setCellValue(30);
        on.createCell(3).setCellValue(5);
        on.createCell(4).setCellValue("cfg1");
        HSSFRow off = sheet.createRow(3);
        off.createCell(0).setCellValue("TS 13");
        off.createCell(1).setCellValue("off");
        off.createCell(2).setCellValue(40);
        File f = tmp.newFile("cycling.xls");
        FileOutputStream out = new FileOutputStream(f);
        wb.write(out);
        out.close();
        return f;
    }

    @Test
    public void worksheetRowsThatCycleMakeTheConfiguration() throws Exception {
        File xls = workbook();
        CycleParams.Result r = CycleParams.getCycleParams("probe1", "127.0.0.1",
            new String[] { "interface:qam", "xls:" + xls.getPath() });
        assertEquals(1, r.cycleParams.length);
        CycleParams cp = r.cycleParams[0];
        assertEquals("TS_12", cp.getTSIdLabel());
        assertEquals(12, cp.getTSId());
        assertEquals(30000, cp.getCycleTime());
        assertEquals(5000, cp.getSettleTime());

        File xml = new File(tmp.getRoot(), "cycling.xml");
        PhyIntParams.createExternalCyclingConfig(xml.getPath(), r);
        String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<Dwell>30</Dwell>"));
        assertTrue(text, text.contains("<AcquireTime>5</AcquireTime>"));
        assertTrue(text, text.trim().endsWith("</MTM400Configuration>"));
    }

    @Test
    public void aMalformedSourceArgumentLoadsNothing() throws Exception {
        workbook();
        CycleParams.Result r = CycleParams.getCycleParams("probe1", "127.0.0.1",
            new String[] { "xls" });
        assertEquals(0, r.cycleParams.length);
    }
}
