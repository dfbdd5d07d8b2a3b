/*
 * Stand-in for the backend's table of error codes: reads the app's own res/values/error_codes.xml, so the
 * server answers with exactly the values the app compares (status codes as numbers, body codes as text).
 */
package stub.server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ErrorCodes {

    private final Map<String, String> values = new HashMap<String, String>();

    ErrorCodes(File xml) throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                .getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            values.put(string.getAttribute("name"), string.getTextContent().trim());
        }
    }

    /** The value of the named code, e.g. the body text the app compares. */
    String text(String name) {
        String value = values.get(name);
        if (value == null) {
            throw new IllegalStateException("error code missing in error_codes.xml: " + name);
        }
        return value;
    }

    /** The value of the named code as an HTTP status. */
    int status(String name) {
        return Integer.parseInt(text(name));
    }
}
