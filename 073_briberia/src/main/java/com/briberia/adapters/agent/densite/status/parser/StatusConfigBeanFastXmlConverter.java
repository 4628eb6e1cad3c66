/*
 * Converts between XML text and StatusConfigBean objects using Javolution's object reader and
 * writer. A shared binding is set up once when the class loads and maps the two bean classes to
 * the statusConfig and statusInfo element names; the per-class XMLFormat instances then handle
 * each element's content. Parsing reads one root object from a string or a stream and turns a null
 * result or a stream error into XmlParserException. Writing returns the XML as a string, with or
 * without the leading declaration.
 */
package com.briberia.adapters.agent.densite.status.parser;

import com.briberia.monako.data.bean.BasicBean;
import com.briberia.monako.data.bean.XmlParserException;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;
import javolution.xml.stream.XMLStreamException;

public class StatusConfigBeanFastXmlConverter
{
    /**
     * Static and shared by every converter instance; it is configured only in the static block and
     * only read afterwards.
     */
    private static XMLBinding statusConfigBinding = new XMLBinding();

    static
    {
        statusConfigBinding.setAlias(StatusConfigBean.class, StatusConfigBean.STATUS_CONFIGBEAN_TAG);
        statusConfigBinding.setAlias(StatusInfoBean.class, StatusInfoBean.STATUS_INFO_TAG);
    }

    /**
     * Subclasses can override this to give a different binding to both parse methods and to
     * toXmlString.
     */
    protected XMLBinding getBinding()
    {
        return statusConfigBinding;
    }

    public BasicBean parse(String xmlString) throws XmlParserException
    {
        BasicBean result = null;
        StringReader inputReader = new StringReader(xmlString);
        XMLObjectReader reader = null;
        try
        {
            reader = XMLObjectReader.newInstance(inputReader);
            reader.setBinding(getBinding());
            // The reader returns whatever root object the binding maps, and the cast throws
            // ClassCastException if that object is not a BasicBean.
            result = (BasicBean) reader.read();
            if (result == null)
            {
                // A null read result is reported as a parse failure instead of being returned to
                // the caller.
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        }
        catch (XMLStreamException e)
        {
            throw new XmlParserException("parse - Cannot parse the bean.", e);
        }
        finally
        {
            // Reader creation can fail before the assignment, hence the null check. Errors while
            // closing are ignored, so they cannot replace the result or the original exception.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (XMLStreamException e)
                {
                }
            }
        }
        return result;
    }

    /**
     * Parse the content of a data input (file, socket, ...) containing an xml representation of a statusConfig and hands you a generic
     * Bean object result.
     * <p>
     * Specifies that the specified document contains bean and hands you a generic Bean object result.
     *
     * @param is
     *          - the XML Inputstream to parse
     * @return
     *          a Bean object
     * @exception XMLStreamException
     *              if there is an error while parsing or reading the input XML
     * @exception XmlParserException
     *              if there is an error during the parsing of XML
     */
    public BasicBean parse(InputStream is) throws XMLStreamException, XmlParserException
    {
        // Created outside the try, so an XMLStreamException raised here propagates unwrapped,
        // which is why this overload also declares XMLStreamException.
        XMLObjectReader reader = XMLObjectReader.newInstance(is);
        BasicBean result = null;
        try
        {
            reader.setBinding(getBinding());
            result = (BasicBean) reader.read();
            reader.close();
            if (result == null)
            {
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        }
        catch (XMLStreamException e)
        {
            throw new XmlParserException("parse - Cannot parse the bean.", e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (XMLStreamException e)
                {
                }
            }
        }
        return result;
    }

    public String toXmlString(BasicBean bean)
    {
        return toXmlString(bean, true);
    }

    public String toXmlString(BasicBean aBean, boolean withXmlDeclaration)
    {
        // Checked only when assertions are enabled; a null bean fails it because instanceof is
        // false for null.
        assert (aBean instanceof BasicBean) : "The bean must be a Bean";
        String result = null;
        StringWriter outputWriter = new StringWriter();
        XMLObjectWriter writer = null;
        try
        {
            writer = XMLObjectWriter.newInstance(outputWriter);
            writer.setBinding(getBinding());
            writer.write(aBean);
            // Flushing pushes buffered output into the StringWriter before its text is taken.
            writer.flush();
            result = outputWriter.toString();
            // check if the declaration must be removed
            if (!withXmlDeclaration)
            {
                // Removes only a declaration at the very start of the text; for example, '<?xml
                // version="1.0" ?><statusConfig/>' becomes '<statusConfig/>'. Later processing
                // instructions are left in place.
                result = result.replaceFirst("^<\\?xml[^?]*?\\?>", "");
            }
        }
        catch (XMLStreamException e)
        {
            // Only the message of the stream error is kept; the exception itself is not attached
            // as the cause.
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (XMLStreamException e)
                {
                }
            }
        }
        return result;
    }
}
