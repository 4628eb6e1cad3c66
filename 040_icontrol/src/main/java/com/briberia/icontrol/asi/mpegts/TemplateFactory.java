/*
 * Builds a Template from an Excel workbook read with Apache POI HSSF, adding up to three
 * validators. One comes from table id and id pairs on the TableHeader sheet, and one each from key
 * and min/max occupancy rows on the PID and Programs sheets. A missing sheet, or one with no
 * usable row, adds no validator, but a Template is still returned. Only a workbook that cannot be
 * opened yields null. Each sheet is scanned from row 0 to its last row, and a row that throws is
 * logged and skipped.
 */
package com.briberia.icontrol.asi.mpegts;

import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class TemplateFactory {

  private static final Logger log = Logger.getLogger(TemplateFactory.class);

  public static Template createFromXLS(String xlsFilename) {
    log.debug("createFromXLS - filename="+xlsFilename);
    
    HSSFWorkbook wb = null;
    try {
      POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(xlsFilename));
      wb = new HSSFWorkbook(fs); 
    } catch(Exception e) {
      log.error("createFromXLS - No workbook for "+xlsFilename, e);
      return null;
    }
    
    if (wb == null) {
      log.error("createFromXLS - No workbook for "+xlsFilename);
      return null;
    }
    
    // Sheets are looked up by exact name, and validators are added in this order, which is the
    // order Template.validate runs them.
    Template t = new Template();
    
    HSSFSheet sheet = wb.getSheet("TableHeader");
    if (sheet != null) {
      Template.Validator validator = getSectionDataValidator(sheet);
      if (validator != null)
        t.addValidator(validator);
      else
        log.warn("createFromXLS - TableHeader worksheet is invalid.");
    } else {
      log.info("createFromXLS - No TableHeader worksheet.");
    }
    
    HSSFSheet pidSheet = wb.getSheet("PID");
    if (pidSheet != null) {
      Template.Validator validator = getPIDValidator(pidSheet);
      if (validator != null)
        t.addValidator(validator);
      else
        log.warn("createFromXLS - PID worksheet is invalid.");
    } else {
      log.info("createFromXLS - No PID worksheet.");
    }
    
    HSSFSheet programsSheet = wb.getSheet("Programs");
    if (programsSheet != null) {
      Template.Validator validator = getProgramsValidator(programsSheet);
      if (validator != null)
        t.addValidator(validator);
      else
        log.warn("createFromXLS - Programs worksheet is invalid.");
    } else {
      log.info("createFromXLS - No Programs worksheet.");
    }
    
    return t;
  }

  // Column indices of the TableHeader worksheet
  private static short table_column=0;
  /**
   * Static initializers run top to bottom, so the counter gives TABLE_ID_COLUMN 0 and ID_COLUMN 1;
   * the counter must stay declared above them.
   */
  public static final short TABLE_ID_COLUMN = table_column++;
  public static final short ID_COLUMN = table_column++;
  private static SectionDataValidator getSectionDataValidator(HSSFSheet sheet) {
    SectionDataValidator v = new SectionDataValidator();
    
    // getLastRowNum is zero-based, so one is added to reach the last row as well.
    int num = sheet.getLastRowNum() + 1;
    boolean isValid = false;
    for (int i=0; i < num; i++) {
      try {
        HSSFRow row = sheet.getRow(i);
        if (row != null) {
          HSSFCell tidCell = row.getCell(TABLE_ID_COLUMN);
          if (tidCell != null) {
            int cellType = tidCell.getCellType();
            // A row whose first cell is not numeric, such as a text header, is ignored. A numeric
            // table id with no id cell throws, and the row is logged and skipped. Values are
            // truncated to int, so 66.0 becomes 66.
            if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
              HSSFCell idCell = row.getCell(ID_COLUMN);
              cellType = idCell.getCellType();
              if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
                SectionData sd = new SectionData();
                sd.tableId = (int) tidCell.getNumericCellValue();
                sd.id = (int) idCell.getNumericCellValue();
                log.debug(i+"] tid="+sd.tableId+" id="+sd.id);
                v.addTemplate(sd);
                isValid = true;
              }
            }
            
          }
        } 
      } catch(Exception e) {
        log.error("getSectionDataValidator - Could not read row "+i, e);
      }
    }
    
    // Null unless at least one row gave a pair, which makes the caller warn that the sheet is
    // invalid.
    return isValid ? v : null;
  }
  
  // Column indices of the PID and Programs worksheets
  private static short element_column=0;
  /**
   * The counter gives KEY_COLUMN 0, MIN_OCCUPANCY_COLUMN 1 and MAX_OCCUPANCY_COLUMN 2.
   */
  public static final short KEY_COLUMN = element_column++;
  public static final short MIN_OCCUPANCY_COLUMN = element_column++;
  public static final short MAX_OCCUPANCY_COLUMN = element_column++;
  private static PIDValidator getPIDValidator(HSSFSheet pidSheet) {
    PIDValidator v = new PIDValidator();
    
    boolean isValid = getData(pidSheet, v);
    return isValid ? v : null;
  }
  
  private static ProgramsValidator getProgramsValidator(HSSFSheet programsSheet) {
    ProgramsValidator v = new ProgramsValidator();
    
    boolean isValid = getData(programsSheet, v);
    return isValid ? v : null;
  }
  
  /**
   * Adds one key/min/max element to v for each row whose first cell is numeric, and returns
   * whether any element was added.
   */
  private static boolean getData(HSSFSheet sheet, OccupancyValidator v) {
    int num = sheet.getLastRowNum() + 1;
    boolean isValid = false;
    for (int i=0; i < num; i++) {
      try {
        // A blank row comes back null, so getCell throws and the row is logged and skipped.
        HSSFRow row = sheet.getRow(i);
        
        HSSFCell keyCell = row.getCell(KEY_COLUMN);
        if (keyCell!=null) {
          int cellType = keyCell.getCellType();
          if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
            int key = (int) keyCell.getNumericCellValue();
            
            // -1 when no min/max occupancy is given
            HSSFCell minCell = row.getCell(MIN_OCCUPANCY_COLUMN);
            int min=-1;
            if (minCell != null) {
              cellType = minCell.getCellType();
              if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
                min = (int) minCell.getNumericCellValue();
              }
            }
            
            HSSFCell maxCell = row.getCell(MAX_OCCUPANCY_COLUMN);
            int max = -1;
            if (maxCell != null) {
              cellType = maxCell.getCellType();
              if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
                max = (int) maxCell.getNumericCellValue();
              }
            }
            
            // For example, a row of 17, blank, 3.0 adds key 17 with min -1 and max 3.
            v.addElement(key, min, max);
            isValid = true;
          }
        }
      } catch(Exception e) {
        log.error("getData - Could not read row "+i+" from sheet "+sheet, e);
      }
    }
    
    return isValid;
  }
  
  /**
   * Builds a template from the workbook path given as the first argument and discards it; with no
   * argument, args[0] throws.
   */
  public static void main(String args[]) {
    String arg = args[0];
    createFromXLS(arg);
  }
  
}
