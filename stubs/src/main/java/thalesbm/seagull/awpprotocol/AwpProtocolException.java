/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.awpprotocol;

public class AwpProtocolException extends Exception {

    public AwpProtocolException(String message) {
        super(message);
    }
}
