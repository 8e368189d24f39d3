package com.ixleza.pdfdoc.midlevel;

/**
 * Concrete items for the internal display list.  These map directly onto
 * operations in the low-level content stream writer.
 */
public class MLPdfDisplayListItems$MLPdfDLBeginMarkedContent implements PdfObjectVisitor
{
    private String tag;

    final MLPdfDisplayListItems owner;

    public MLPdfDisplayListItems$MLPdfDLBeginMarkedContent(MLPdfDisplayListItems owner, String tag)
    {
        this.owner = owner;
        setTag(tag);
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String value)
    {
        tag = value;
    }

    @Override
    public void rip(ContentStreamWriter csw)
    {
        csw.BMC(getTag());
    }
}
