/*
 * Keeps font resources for a writer, writing the font object itself rather than its wrapper entry.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfFont;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class FontList extends ResourceList<FontResource, PdfFont> {
        @Override
        protected void addResource(FontResource rsrc, PdfDocumentWriter w) {
            try
            {
                w.getReference(rsrc.getFont());
                w.writeObjectEarly(rsrc.getFont());
                // Reached only if both writer calls succeed; an IOException leaves the font out of
                // the list.
                _resources.add(rsrc);
            }
            catch(IOException ex)
            {
            }
        }
}
