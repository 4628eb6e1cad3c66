package com.briberia.icontrol.scripting;

import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.scripting.js.WorkBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * WorkBook's own start reads the workbook at the address it is given and logs its first sheet.
 */
public class WorkBookMainTest {

    @Test
    public void readsTheWorkbookItIsGiven() throws Exception {
        File file = new File("target/test-data/two-sheets.xls");
        file.getParentFile().mkdirs();
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet inputs = book.createSheet("Inputs");
        inputs.createRow(0).createCell(0).setCellValue("header");
        inputs.createRow(1).createCell(0).setCellValue("camera 1");
        book.createSheet("Outputs").createRow(0).createCell(0).setCellValue("monitor 1");
        FileOutputStream out = new FileOutputStream(file);
        book.write(out);
        out.close();

        StringWriter log = new StringWriter();
        Logger logger = Logger.getLogger(WorkBook.class);
        logger.setLevel(Level.DEBUG);
        logger.addAppender(new WriterAppender(new SimpleLayout(), log));
        WorkBook.main(new String[] { file.toURI().toString() });
        assertTrue(log.toString(), log.toString().contains("main - wb=camera 1"));
    }
}
