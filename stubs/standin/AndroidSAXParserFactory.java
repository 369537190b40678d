// Stand-in for the host's SAX parser factory: Android's SAX parser processes namespaces, so
// handlers get each element's localName; the JVM's default factory does not. StandInServer.start
// makes this the JVM's SAXParserFactory, next to the proxy settings.
package standin;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSAXParserFactory extends SAXParserFactory {
    private final SAXParserFactory base = SAXParserFactory.newDefaultInstance();

    public AndroidSAXParserFactory() {
        base.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        // setValidating and similar calls here are ignored, unlike the JDK factory.
        return base.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        base.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return base.getFeature(name);
    }
}
