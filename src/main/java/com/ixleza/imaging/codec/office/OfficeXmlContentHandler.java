/*
 * Acts as a SAX handler that looks only at processing instructions, and sets the caller's shared
 * flag once an mso-application instruction's data contains the marker text; the flag is never
 * cleared here.
 */
package com.ixleza.imaging.codec.office;

import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class OfficeXmlContentHandler extends DefaultHandler
{
    final String marker;
    final AtomicBoolean found;

    private static final String piTarget = "mso-application".intern();

    OfficeXmlContentHandler(String marker, AtomicBoolean found)
    {
        this.marker = marker;
        this.found = found;
    }

    @Override
    public void processingInstruction(final String target, final String data)
            throws SAXException
    {
        if ( target.equals(piTarget) )
        {
            if ( data.contains(marker) )
                found.set(true);
        }
    }
}
