/*
 * Holds one JasperReports template design and where it lives: a default, user or type templates
 * folder picked by templateFrom, plus a file name. It loads the design from the chosen folder and
 * lets callers add String parameters, read default expressions and replace them. It always saves
 * to the user folder, after which later loads read that copy. Every file path goes through
 * pathInside, which rejects names that resolve outside their base folder.
 */
package com.briberia.reporting;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

public class ReportTemplate implements Serializable, Cloneable {

	private static final long serialVersionUID = 400L;
    private String templateFileName;

    /**
     * Folder prefixes that end in a slash, so that a bare file name can be appended to them;
     * ReportGenerator maps the first two to REPORTS_PATH.
     */
    public static final String USER_REPORT_TEMPLATES_PATH = "/usr/local/iControl/reporting/userReportTemplates/";
    public static final String REPORT_TEMPLATES_PATH = "/usr/local/iControl/reporting/defaultReportTemplates/";
    public static final String TYPE_REPORT_TEMPLATES_PATH = "/usr/local/iControl/reporting/typeReportTemplates/";
    public static final String REPORTS_PATH = "/usr/local/iControl/reporting/reports/";

    /**
     * Parameter names that ReportGenerator checks for; only TimeFrom and TimeTo have their
     * defaults treated as relative times such as "'1 days ago'".
     */
    public static final String MIN_TIME_PARAMETER = "TimeFrom";
    public static final String MAX_TIME_PARAMETER = "TimeTo";
    public static final String NOW_TIME_EXPRESSION = "'NOW'";
    public static final String CHANNEL_FIELD_PARAMETER = "ChannelField";
    public static final String TITLE_PARAMETER = "Title";
    public static final String TIME_ZONE_OFFSET = "TimeZoneOffset";
    public static final String INCIDENT_JOIN ="IncidentJoin";


    private final  String TEMPLATE_FILE_EXTETION = ".jrxml";
    private final  String XML_ENCODING = "UTF-8";
    /**
     * Expected to be one of the three template-source constants; any other value is treated as
     * user templates by getTemplatePathAndName but as default templates by loadTemplateDesign.
     */
    private int templateFrom = 0;
    public static final int DEFAULT_REPORT_TEMPLATES = 0;
    public static final int USER_REPORT_TEMPLATES = 1;
    public static final int TYPE_REPORT_TEMPLATES= 2;
    private boolean toGenerateReport;
    private String channelField = null;


    /**
     * Null until loadTemplateDesign or setTemplateDesign is called; every parameter method below
     * dereferences it.
     */
    private JasperDesign templateDesign;

    public ReportTemplate(int templateFrom){
        this.templateFrom = templateFrom;
        this.toGenerateReport = true;
    }

    public ReportTemplate(int templateFrom, String templateFileName){
        this.templateFrom = templateFrom;
        this.templateFileName = templateFileName;
        this.toGenerateReport = true;
    }

    public boolean isToGenerateReport() {
        return toGenerateReport;
    }

    public void setToGenerateReport(boolean toGenerateReport) {
        this.toGenerateReport = toGenerateReport;
    }

    public void setTemplateDesign(JasperDesign templateDesign) {
        this.templateDesign = templateDesign;
    }

    /**
     * Adds a prompted String parameter with no default expression; templateDesign must already be
     * set.
     */
    public void addParameterTodesign(String paramName) throws JRException{

        //Creation and definition of the parameter to be added
        JRDesignParameter parameter= new JRDesignParameter();
        parameter.setName(paramName);
        parameter.setValueClassName("java.lang.String");
        parameter.setSystemDefined(false);
        parameter.setForPrompting(true);

        //Adding the parameter
        this.templateDesign.addParameter(parameter);
    }



    /**
     * The design's internal name is kept equal to the file name whenever a design is present.
     */
    public void setTemplateFileName(String templateFileName) {
        this.templateFileName = templateFileName;

        if(this.templateDesign != null)
            this.templateDesign.setName(templateFileName);
    }
    
    public String getTemplateFileName() {
		return templateFileName;
	}

    /**
     * Returns the path without the .jrxml extension, which is the form ReportGenerator expects as
     * its report name.
     */
    public String getTemplatePathAndName() {
        switch(this.templateFrom){
            case DEFAULT_REPORT_TEMPLATES:
                return pathInside(REPORT_TEMPLATES_PATH, this.templateFileName);

            case USER_REPORT_TEMPLATES:
                return pathInside(USER_REPORT_TEMPLATES_PATH, this.templateFileName);

            case TYPE_REPORT_TEMPLATES:
                return pathInside(TYPE_REPORT_TEMPLATES_PATH, this.templateFileName);

            default:
                return pathInside(USER_REPORT_TEMPLATES_PATH, this.templateFileName);
        }
    }

    /**
     * Compares canonical paths, so a name such as "../x" or an absolute-style escape resolves
     * outside baseDir and is rejected. The separator appended to basePath keeps a sibling folder
     * whose name merely starts with the same text from passing the check. The uncanonicalized path
     * is returned.
     */
    private static String pathInside(String baseDir, String name) {
        String path = baseDir + name;
        try {
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            if (!new File(path).getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Template file name is outside its folder: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid template file name: " + name, e);
        }
        return path;
    }

    public JasperDesign getTemplateDesign() {
        return templateDesign;
    }

    public void loadTemplateDesign() throws JRException{
        String fileName;

        switch (this.templateFrom) {
            case DEFAULT_REPORT_TEMPLATES:
                fileName = pathInside(REPORT_TEMPLATES_PATH, this.templateFileName + TEMPLATE_FILE_EXTETION);
                break;

            case USER_REPORT_TEMPLATES:
                fileName = pathInside(USER_REPORT_TEMPLATES_PATH, this.templateFileName + TEMPLATE_FILE_EXTETION);
                break;
                
            case TYPE_REPORT_TEMPLATES:
                fileName = pathInside(TYPE_REPORT_TEMPLATES_PATH, this.templateFileName + TEMPLATE_FILE_EXTETION);
                break;

            default:
                fileName = pathInside(REPORT_TEMPLATES_PATH, this.templateFileName + TEMPLATE_FILE_EXTETION);
        }

        this.templateDesign = JRXmlLoader.load(fileName);
    }

    /**
     * Saves to the user folder whatever folder the design came from, then switches templateFrom so
     * that later loads and paths use that saved copy.
     */
    public void writeTemplateDesign() throws JRException{
        //THE USER REPORT TEMPLATE HAS ALWAYS THE SAME NAME
        String fileName = pathInside(USER_REPORT_TEMPLATES_PATH, this.templateFileName + TEMPLATE_FILE_EXTETION);

        JRXmlWriter.writeReport(this.templateDesign, fileName, XML_ENCODING);

        this.templateFrom = USER_REPORT_TEMPLATES;
    }

    /**
     * Only JRDesignParameter entries are compared, and names are matched case-sensitively.
     */
    public boolean isParameterDefined(String paramName) {
        JRParameter[] parameters = templateDesign.getParameters();

        for(int i=0; i<parameters.length; i++){
            if(parameters[i] instanceof JRDesignParameter){
                JRDesignParameter param = (JRDesignParameter) parameters[i];
                if(param.getName().equals(paramName))
                    return true;
            }
        }

        return false;
    }

    /**
     * A parameter without a default expression is left unchanged rather than given one. The
     * existing expression is cloned and its text replaced, so its other settings carry over.
     */
    public void replaceParamDefaultValue(String paramName, String newDefaultValue) throws JRException{
        JRParameter[] parameters = templateDesign.getParameters();

        for(int i=0; i<parameters.length; i++){
            if(parameters[i] instanceof JRDesignParameter){
                JRDesignParameter param = (JRDesignParameter) parameters[i];
                if(param.getName().equals(paramName)){
                    JRExpression defaultExpression = param.getDefaultValueExpression();
                    if (defaultExpression != null) {

                        JRDesignExpression newExpression = (JRDesignExpression)  defaultExpression.clone();
                        newExpression.setText(newDefaultValue);

                        param.setDefaultValueExpression(newExpression);                       
                        // Removing before adding avoids registering the same name twice; as a side
                        // effect the parameter moves to the end of the design's parameter list.
                        templateDesign.removeParameter(param);
                        templateDesign.addParameter(param);                     
                    }
                }
            }
        }
    }

    /**
     * Returns the raw expression text, quotes included (for example 'NOW'), or null when the
     * parameter is missing or has no default.
     */
    public String getParamDefaultValue(String paramName) {
        JRParameter[] parameters = templateDesign.getParameters();

        for(int i=0; i<parameters.length; i++){
            if(parameters[i] instanceof JRDesignParameter){
                JRDesignParameter param = (JRDesignParameter) parameters[i];
                if(param.getName().equals(paramName)){
                    JRExpression defaultExpression = param.getDefaultValueExpression();
                    if (defaultExpression != null) {
                         return defaultExpression.getText();
                    }
                }
            }
        }
        return null;
    }

    public void setChannelField(String channelField) {
        this.channelField = channelField;
    }

    public String getChannelField() {
        return channelField;
    }

    
}
