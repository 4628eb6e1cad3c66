/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry): merges XML
 * documents, each later one patching the result of the ones before.
 */
package ch.elca.el4j.services.xmlmerge;

import java.io.InputStream;

public interface XmlMerge {

    /** The merged document of these sources (the first is the base, each next a patch). */
    InputStream merge(InputStream[] sources) throws AbstractXmlMergeException;
}
