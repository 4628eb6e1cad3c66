/*
 * Generates a report from a JasperReports template and a database connection, writing a PDF and an
 * HTML copy of it. Callers set the driver, connection string, user, password and the template path
 * (given without its extension), then call run, often on another thread, and poll isRunning,
 * isCompleted, isError and getErrorMessage. Running the report reads the template's parameters and
 * turns their default expressions into fill values, compiling to a .jasper file, filling to a
 * .jrprint file, exporting both outputs into the reports folder and then deleting the two
 * temporary files. All flags and settings are read and written under the instance lock, and
 * setters are ignored while a run is in progress.
 */
package com.briberia.reporting;

import com.briberia.common.util.Util;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ReportGenerator implements Runnable, Serializable {
	
	private static final long serialVersionUID = 400L;

    /**
     * Set up in the static block only after the log4j.configuration property has been set, so the
     * property is already present when the first logger is created.
     */
    private static final Logger log;

    private String driver;
    private String connectString;
    private String user;
    private String password;

    /**
     * Status flags polled by other threads; completed becomes true only at the end of a run that
     * was actually started, whether or not it failed.
     */
    private boolean running = false;
    private boolean completed = false;
    private boolean error = false;
    private String errorMessage;

    private String reportName;
    /**
     * Time in milliseconds from just before the template parameters are read until the temporary
     * files are deleted; it is updated only when a run gets that far.
     */
    private long executionTime;

    static {   	
        System.setProperty("log4j.configuration", "file:/usr/local/iControl/reporting/WEB-INF/conf/log4j_reporting.properties");
        log = Logger.getLogger(ReportGenerator.class);
    }

    public ReportGenerator() {
        this.errorMessage = "";

        this.driver = "org.postgresql.Driver";
        this.connectString = "jdbc:postgresql://127.0.0.1:5432/gsmlog3_30";
        this.user = "gsm";
        this.password = "changeme";
        this.reportName = "";

        // The static block has already set this property, so the fallback path is taken only if it
        // was cleared in between.
        String config = System.getProperty("log4j.configuration");
        if (config != null)
            PropertyConfigurator.configure(config);
        else
            PropertyConfigurator.configure("file:/usr/local/iControl/reporting/WEB-INF/conf/log4j_reporting.properties");
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public synchronized void setCompleted(boolean completed) {
        this.completed = completed;
    }

    private synchronized void setError(boolean error) {
        this.error = error;
    }

    public synchronized void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Like every connection and report-name setter here, this does nothing while a run is in
     * progress, so a call made during a run is lost rather than queued.
     */
    public synchronized void setDriver(String driver) {
        if (!this.running) {
            this.driver = driver;
        }
    }

    public synchronized void setConnectString(String connectString) {
        if (!this.running) {
            this.connectString = connectString;
        }
    }

    public synchronized void setUser(String user) {
        if (!this.running) {
            this.user = user;
        }
    }

    public synchronized void setPassword(String password) {
        if (!this.running) {
            this.password = password;
        }
    }

    public synchronized void setReportName(String reportName) {
        if (!this.running) {
            this.reportName = reportName;
        }
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    public synchronized boolean isCompleted() {
        return this.completed;
    }

    public synchronized boolean isError() {
        return this.error;
    }

    public synchronized String getErrorMessage() {
        return this.errorMessage;
    }

    public synchronized String getDriver() {
        return this.driver;
    }

    public synchronized String getConnectString() {
        return this.connectString;
    }

    public synchronized String getUser() {
        return this.user;
    }

    public synchronized String getPassword() {
        return this.password;
    }

    public synchronized String getReportName() {
        return this.reportName;
    }

    /**
     * Test and set in a single synchronized step, so that only one of two concurrent calls to run
     * can claim the instance.
     */
    private synchronized boolean tryStart() {
        if (this.running) {
            return false;
        }
        this.running = true;
        return true;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        // A call that finds a run already in progress skips all the work, and because started is
        // false its finally block leaves the other run's flags alone.
        boolean started = tryStart();
        Connection conn = null;
        try {
            if (started) {
                this.setRunning(true);
                this.setCompleted(false);
                this.setError(false);

                String destFileName = "";
                String srcFileName = this.getReportName();

                // A null report name skips the work, but the run is still marked completed and not
                // in error.
                if (srcFileName != null) {

                    Class.forName(this.getDriver());
                    conn = DriverManager.getConnection(this.getConnectString(), this.getUser(), this.getPassword());
                    Map parameters = new HashMap();

                    long start = System.currentTimeMillis();

                    // Parses the .jrxml source only to read its parameter declarations; the report
                    // is compiled from the same file further down.
                    JRParameter[] templateParameters = getTemplateParameters(srcFileName + ".jrxml");

                    log.info("The source file name is=> " + srcFileName + ".jrxml");

                    //Gets all the template parameters to be used as default
                    for (int i = 0; i < templateParameters.length; i++) {
                        log.debug("templateParameters -" + i + "- Name=> " + templateParameters[i].getName());

                        // Time-range defaults hold relative text such as "'2 days ago'", which
                        // parseElapsedTime turns into an absolute epoch-millisecond string; text
                        // that does not match that form becomes the current time.
                        if (templateParameters[i].getName().equals(ReportTemplate.MIN_TIME_PARAMETER)) {
                            JRExpression defaultExpression = templateParameters[i].getDefaultValueExpression();
                            if (defaultExpression != null) {
                                String defaultValue = defaultExpression.getText();
                                parameters.put(ReportTemplate.MIN_TIME_PARAMETER, parseElapsedTime(defaultValue));
                            }

                        } else if (templateParameters[i].getName().equals(ReportTemplate.MAX_TIME_PARAMETER)) {
                            JRExpression defaultExpression = templateParameters[i].getDefaultValueExpression();
                            if (defaultExpression != null) {
                                String defaultValue = defaultExpression.getText();
                                parameters.put(ReportTemplate.MAX_TIME_PARAMETER, parseElapsedTime(defaultValue));
                            }

                        }else if (templateParameters[i].getName().equals(ReportTemplate.CHANNEL_FIELD_PARAMETER)) {
                            JRExpression defaultExpression = templateParameters[i].getDefaultValueExpression();
                            if (defaultExpression != null) {
                                // Single quotes are removed because the default expressions store
                                // string literals in quotes, so 'X' is passed to the fill as X.
                                String defaultValue = defaultExpression.getText().replaceAll("\'", "");
                                parameters.put(ReportTemplate.CHANNEL_FIELD_PARAMETER, defaultValue);
                            }
                        }else if (templateParameters[i].getName().equals(ReportTemplate.TIME_ZONE_OFFSET)) {
                            // For this parameter the template's own default is never used; the
                            // value is always the local UTC offset in milliseconds at the moment
                            // of the run.
                            String zoneOffset = getTimezoneOffset();
                            parameters.put(ReportTemplate.TIME_ZONE_OFFSET, zoneOffset);

                        }else {
                            // Any other parameter gets its default text with quotes removed,
                            // passed as a String whatever type the template declares.
                            JRExpression defaultExpression = templateParameters[i].getDefaultValueExpression();
                            if (defaultExpression != null) {
                                String defaultValue = defaultExpression.getText().replaceAll("\'", "");
                                parameters.put(templateParameters[i].getName(), defaultValue);
                            }
                        }
                    }

                    log.info("Compiles the XML report design and produces the .jasper file=>" + srcFileName + ".jrxml");
                    // Writes the compiled design beside the source as srcFileName.jasper, which is
                    // the name the next step reads.
                    JasperCompileManager.compileReportToFile(srcFileName + ".jrxml");
                    
                    log.info("Fills the compiled report design with data and produces the .jrprint file." + srcFileName + ".jasper");
                    // Fills the report with the open connection and writes srcFileName.jrprint,
                    // which is loaded back just below.
                    JasperFillManager.fillReportToFile(srcFileName + ".jasper", parameters, conn);

                    File sourceFile = new File(srcFileName + ".jrprint");

                    log.info("Report compiled. Creating *.jrprint file");

                    JasperPrint jasperPrint = (JasperPrint) JRLoader.loadObject(sourceFile);

                    log.info("Generates a PDF version of the report by converting the .jrprint file.");

                    // Maps a template in either templates folder to the same base name in the
                    // reports folder; for example .../userReportTemplates/sales becomes
                    // .../reports/sales, giving sales.pdf and sales.html. A path in neither folder
                    // is left as it is, so the outputs are written next to the template.
                    destFileName = StringUtils.replace(srcFileName, "/usr/local/iControl/reporting/userReportTemplates/", "/usr/local/iControl/reporting/reports/");
                    destFileName = StringUtils.replace(destFileName, "/usr/local/iControl/reporting/defaultReportTemplates/", "/usr/local/iControl/reporting/reports/");

                    JRPdfExporter pdfExporter = new JRPdfExporter();

                    pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                    pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destFileName + ".pdf");

                    pdfExporter.exportReport();

                    log.info("Generates a HTML version of the report by converting the .jprint to HTML content.");

                    JRHtmlExporter htmlExporter = new JRHtmlExporter();

                    htmlExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                    htmlExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destFileName + ".html");

                    htmlExporter.exportReport();

                    // The .jasper and .jrprint files are only intermediates; a failure in an
                    // earlier step skips these deletes and leaves them on disk.
                    File jasperFile = new File(srcFileName + ".jasper");
                    jasperFile.delete();

                    sourceFile.delete();

                    this.executionTime = System.currentTimeMillis() - start;
                }
            }
        } catch (JRException er) {
            // The message is kept for pollers through getErrorMessage; running and completed are
            // updated in the finally block.
            this.setError(true);
            this.setErrorMessage(er.getMessage());

            log.error("Unable to generate report", er);
        } catch (Exception ex) {
            this.setError(true);
            this.setErrorMessage(ex.getMessage());

            log.error("Unable to generate report", ex);
        } finally {
            // The connection is closed on both success and failure, and a failure to close is only
            // logged, so the status flags below are still updated.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    log.error("Unable to close connection", e);
                }
            }
            // Only the thread that claimed the run in tryStart resets running, which lets the
            // instance be started again.
            if (started) {
                this.setCompleted(true);
                this.setRunning(false);
            }
        }
    }

    /**
     * Gets the parameters from the template design
     *
     * @param sourceTemplateFile -> Path and name of the template source file(*.jrxml)
     * @return Array containing the template parameters
     */
    private static JRParameter[] getTemplateParameters(String sourceTemplateFile) {
        // Reports a load failure by returning null after logging it instead of throwing.
        try {
            JasperDesign templateDesign = JRXmlLoader.load(sourceTemplateFile);
            return templateDesign.getParameters();
        } catch (JRException rEx) {
            log.error("Unable to get template parameters", rEx);
            return null;
        }catch(Exception e){
        	log.error("Unable to get template parameters", e);
            return null;
        }
    }


    /**
     * Converts text of the form "<amount> <unit> ago" into an epoch-millisecond string that many
     * units before now, and returns the current time for any other input. For "'3 Hours Ago'",
     * trimming, lower-casing and quote removal give "3 hours ago". If a row of Util.TIME_UNITS has
     * a regex matching "hours", the amount -3 is added to that row's Calendar field.
     */
    public static String parseElapsedTime(String timeStr) {
        int n = 3;

        timeStr = timeStr.trim().toLowerCase();
        timeStr = timeStr.replaceAll("\'", "");

        long now = System.currentTimeMillis();
        long result = -1;

        // The whole string must be an optional minus, digits, a word and "ago"; "-2 days ago" is
        // accepted as well and moves the time forward by two units.
        if (timeStr.matches("^-?[0-9]+\\s+[A-Za-z]+\\s+ago$")) {

            //ELAPSED with specific unit and amount
            String[] parts = timeStr.split("\\s+", n);

            if ("ago".equals(parts[n - 1])) {

                int amount = 0;
                String unit = null;

                try {
                    // Negated so that Calendar.add moves backward; an amount too large for int
                    // throws here, the error is logged, and the current time is returned.
                    amount = -1 * Integer.parseInt(parts[0]);
                    unit = parts[1];

                    // Each row is expected to hold a regex string at index 0 and a Calendar field
                    // Integer at index 1; the loop stops at the first matching row because result
                    // then becomes non-negative.
                    for (int i = 0; i < Util.TIME_UNITS.length && result < 0; i++) {

                        String regex = (String) Util.TIME_UNITS[i][0];

                        if (unit.matches(regex)) {

                            int field = ((Integer) Util.TIME_UNITS[i][1]).intValue();
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(now);
                            cal.add(field, amount);

                            result = cal.getTimeInMillis();
                        }
                    }
                } catch (Exception x) {
                    log.error("Unable to parse elapsed time", x);
                }
            }
        }

        // A negative result means nothing matched; a computed time before the epoch is also
        // negative and is treated the same way.
        log.debug("timeStr=>" + timeStr + "- Result=> " + (result < 0 ? now : result));

        return (result < 0 ? Long.toString(now) : Long.toString(result));
    }

    /**
     * Adds ZONE_OFFSET and DST_OFFSET for the current instant and returns the total milliseconds
     * as a string; for example 7200000 plus 3600000 gives "10800000", and the logged hour value is
     * 3. The division truncates, so a half-hour zone is logged as a whole hour but the returned
     * millis are exact.
     */
    private String getTimezoneOffset() {
        Calendar cal = Calendar.getInstance();
        Integer offsetMillis = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        Integer offsetHours = offsetMillis / (1000 * 60 * 60);
        log.debug("THE TIME ZONE OFFSET IS: " + offsetHours);
        return (offsetMillis.toString());

    }


}
