/*
 * Models a PDF destination in one of three forms: a name, raw string bytes, or an explicit array
 * of a page plus a fit mode and its coordinates. The file-reading constructor turns a parsed
 * PdfObject into those fields, resolving the page directly, through the proxy cache, or later
 * through a task queued on the catalog. toStream writes the same three forms back out, choosing
 * coordinates by fit mode through DestinationFitModeMap so that reading and writing use matching
 * operand orders. flattenNamedDestination turns a named form into the explicit destination held in
 * the document's dictionaries. Error texts come from the messages table, which is built once when
 * the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.NullableValue;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class PdfDestination2 implements StreamWritable {

    /**
     * At most one of destBytes, destName and page may be set when writing; with none set the
     * destination counts as null.
     */
    private byte[] destBytes;
    private String destName;
    private MlProxy page;
    private DestinationFitMode fitMode = DestinationFitMode.XYZ;
    /**
     * Each coordinate starts out empty, so a mode that uses only some coordinates leaves the rest
     * without a value.
     */
    public NullableValue<Double> _top = new NullableValue<Double>(null);
    public NullableValue<Double> _left = new NullableValue<Double>(null);
    public NullableValue<Double> _bottom = new NullableValue<Double>(null);
    public NullableValue<Double> _right = new NullableValue<Double>(null);
    public NullableValue<Double> _zoom = new NullableValue<Double>(null);

    public PdfDestination2()
    {
    }

    /**
     * Reads a destination from file data, branching on the object type found once any indirect
     * reference has been followed.
     */
    public PdfDestination2(PdfObject pdfObj, PdfDocument2 doc, XrefEntry myXrefEntry) {
        // The holder lets the dereference step hand back the xref entry of the object it actually
        // reached.
        AtomicReference<XrefEntry> atomicReference = new AtomicReference<XrefEntry>(myXrefEntry);
        pdfObj = doc.dereferenceFileObjectIfNeeded(pdfObj, atomicReference);
        // This entry, not the one passed in, belongs to the dereferenced object and is used for
        // nested deserialization below.
        XrefEntry myXrefEntry2 = atomicReference.get();
        if (pdfObj instanceof ObjectArray) {
            ObjectArray objArray = (ObjectArray)pdfObj;
            // Element 0 is the page, given as null, as an indirect reference, or as an integer
            // page number.
            PdfObject pdfObj2 = objArray.get(0);
            if (pdfObj2 instanceof NullObject) {
                // A null page still gets a proxy, so the destination is not treated as a null
                // destination when written.
                this.setPage(MlProxy.emptyPage(doc));
            } else if (pdfObj2 instanceof ObjectReference) {
                ObjectReference ref = (ObjectReference)pdfObj2;
                // The reference's id and generation select the page's xref entry, and the proxy
                // cache supplies the shared proxy for it.
                XrefEntry pageXrefEntry = doc.getXrefTable().get(ref.getId(), ref.getGeneration());
                this.setPage(doc.getProxyCache().getProxy(pageXrefEntry));
            } else if (pdfObj2 instanceof NumberObject) {
                NumberObject pageNum = (NumberObject)objArray.get(0);
                if (!pageNum.isInt()) {
                    throw new PdfException(PdfDestination2.messages[8]);
                }
                PdfDocument3 doc3x = doc.getCatalog();
                // With no catalog, no task is queued and the page stays unset.
                if (doc3x != null) {
                    int pageNumber = pageNum.getIValue();
                    // the page number is resolved to a page once the catalog has been read
                    PageAssignTask pat = new PageAssignTask(this, doc3x, pageNumber, doc, this);
                    doc3x.getToDo().add(pat);
                }
            } else {
                throw new PdfException(PdfDestination2.messages[11] + pdfObj2.getClass().getName());
            }
            String modeName = null;
            // Element 1 names the fit mode.
            NameObject nameObj = ObjectCasts.as(objArray.get(1), NameObject.class);
            if (nameObj == null) {
                StringObject strObj = ObjectCasts.as(objArray.get(1), StringObject.class);
                if (nameObj == null) {
                    throw new PdfException(PdfDestination2.messages[10]);
                }
            } else {
                modeName = nameObj.getValue();
            }
            this.setFitMode((DestinationFitMode)DestinationFitMode.XYZ.valueof(modeName));
            // Operand positions follow the mode; for example, [3 0 R /XYZ 100 700 0] gives left
            // 100, top 700 and zoom 0, while FIT_H (case 4) reads only top from element 2.
            switch (DestinationFitModeMap.fitModeIndex[this.getFitMode().ordinal()]) {
                case 1: {
                    this.setLeft(this.parseCoordinate(objArray.get(2)));
                    this.setTop(this.parseCoordinate(objArray.get(3)));
                    this.setZoom(this.parseCoordinate(objArray.get(4)));
                    break;
                }
                case 6: {
                    this.setLeft(this.parseCoordinate(objArray.get(2)));
                    break;
                }
                case 4:
                case 5: {
                    this.setTop(this.parseCoordinate(objArray.get(2)));
                    break;
                }
                // FIT_R operands are stored as left, bottom, right, top, so elements 3, 4 and 5
                // become bottom, right and top, matching the write order in toStream.
                case 7: {
                    this.setLeft(this.parseCoordinate(objArray.get(2)));
                    this.setTop(this.parseCoordinate(objArray.get(5)));
                    this.setRight(this.parseCoordinate(objArray.get(4)));
                    this.setBottom(this.parseCoordinate(objArray.get(3)));
                }
            }
        } else if (pdfObj instanceof NameObject) {
            // A bare name is kept as a named destination to be looked up later through
            // flattenNamedDestination.
            this.setDestName(((NameObject)pdfObj).getValue());
        } else if (pdfObj instanceof HexDecoder) {
            // Hex string data is kept as raw bytes rather than text.
            PdfString str = (PdfString)PdfSerializer.fromFilePdfObject(doc, (HexDecoder)pdfObj, PdfString.class, true, myXrefEntry2);
            this.setDestBytes(str.getData());
        } else if (pdfObj instanceof StringObject) {
            this.setDestName((String)PdfSerializer.fromFilePdfObject(doc, pdfObj, null, true, myXrefEntry2));
        } else if (pdfObj instanceof PdfDictionary) {
            // A dictionary is read as a GoToAction, and its D entry supplies every field of this
            // destination.
            GoToAction gta = PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary)pdfObj, GoToAction.class, myXrefEntry2);
            if (gta != null) {
                this.copyFrom(gta.getD());
            } else {
                throw new PdfException(PdfDestination2.messages[12] + pdfObj.getClass().getName());
            }
        } else if (pdfObj.getType() == ObjectType.NULL) {
            // a null destination object leaves every field unset
        } else {
            throw new PdfException(PdfDestination2.messages[9] + pdfObj.getClass().getName());
        }
    }

    /**
     * Copies field by field, so the coordinate holders and the page proxy become shared with the
     * source object.
     */
    private void copyFrom(PdfDestination2 dest) {
        this.setBottom(dest.getBottom());
        this.setDestBytes(dest.getDestBytes());
        this.setDestName(dest.getDestName());
        this.setFitMode(dest.getFitMode());
        this.setLeft(dest.getLeft());
        this.setPage(dest.getPage());
        this.setRight(dest.getRight());
        this.setTop(dest.getTop());
        this.setZoom(dest.getZoom());
    }

    /**
     * Turns one array operand into a coordinate; a missing or PDF null operand yields an empty
     * value and any non-number operand throws.
     */
    private NullableValue<Double> parseCoordinate(PdfObject obj) {
        if (obj == null) {
            return new NullableValue<Double>(null);
        }
        if (obj instanceof NullObject) {
            return new NullableValue<Double>(null);
        }
        if (!(obj instanceof NumberObject)) {
            throw new PdfException(PdfDestination2.messages[14] + obj.getType().toString());
        }
        NumberObject coord = (NumberObject)obj;
        return new NullableValue<Double>(coord.getValue());
    }

    @Override
    public void toStream(XrefEntry myXrefEntry, PdfDocumentWriter docWriter) {
        // With no name, bytes or page, a PDF null is written in place of the destination.
        if (this.isNullDestination()) {
            try {
                PdfSerializer.writeObject(null, myXrefEntry, docWriter, null);
            }
            catch (IOException ioex) {
                PdfErrorHelper.exception(PdfDestination2.messages[1], ioex);
            }
            return;
        }
        // Throws when more than one of the three forms is set, since only one can be written.
        if (this.getDestBytes() != null && this.getDestName() != null || this.getPage() != null && this.getDestName() != null || this.getDestName() != null && this.getDestBytes() != null || this.getPage() != null && this.getDestBytes() != null) {
            throw new PdfException(PdfDestination2.messages[0]);
        }
        if (this.getDestName() != null) {
            try {
                PdfSerializer.writeName(this.getDestName(), myXrefEntry, docWriter);
            }
            catch (IOException ioex) {
                PdfErrorHelper.exception(PdfDestination2.messages[6], ioex);
            }
        } else if (this.getDestBytes() != null) {
            // The bytes are wrapped in a PdfString so they are written with string syntax.
            PdfString str = new PdfString();
            str.setData(this.getDestBytes());
            str.toStream(myXrefEntry, docWriter);
        } else {
            ParamDescriptor desc;
            // When the writer has registered this destination as an indirect object, its own xref
            // entry replaces the caller's and the array is wrapped in a reference definition.
            if (docWriter.hasReference(this)) {
                try {
                    myXrefEntry = docWriter.getReference(this);
                    PdfSerializer.writeReferenceDefinitionBegin(this, myXrefEntry, docWriter);
                }
                catch (IOException ioex) {
                    PdfErrorHelper.exception(PdfDestination2.messages[7], ioex);
                }
            }
            try {
                docWriter.getWriter().println("[");
                docWriter.getWriter().indent();
                // A page with an xref entry is written as its id and generation plus a suffix when
                // the writer uses peer documents for references; otherwise the page object is
                // written as a referenced object, and a proxy with neither throws.
                if (this.getPage().getXrefEntry() != null && docWriter.getUsePeerDocumentsForReferences()) {
                    docWriter.getWriter().print(this.getPage().getXrefEntry().getID() + " " + this.getPage().getXrefEntry().getGeneration() + PdfDestination2.messages[5]);
                } else if (this.getPage().getPage() != null) {
                    PdfSerializer.writeReferencedObject(this.getPage().getPage(), myXrefEntry, docWriter);
                } else {
                    throw new PdfException(PdfDestination2.messages[4]);
                }
                desc = new ParamDescriptor();
                // The fit mode follows the page, then the mode's operands.
                PdfSerializer.writeObject(this.getFitMode(), myXrefEntry, docWriter, desc);
            }
            catch (IOException ioex) {
                PdfErrorHelper.exception(PdfDestination2.messages[3], ioex);
            }
            try {
                // Only cases 1, 4, 5, 6 and 7 write operands; a mode mapped to another number,
                // such as FIT_B at 3, writes only its name.
                switch (DestinationFitModeMap.fitModeIndex[this.getFitMode().ordinal()]) {
                    case 1: {
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getLeft().get(), myXrefEntry, docWriter, desc);
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getTop().get(), myXrefEntry, docWriter, desc);
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getZoom().get(), myXrefEntry, docWriter, desc);
                        break;
                    }
                    case 6: {
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getLeft().get(), myXrefEntry, docWriter, desc);
                        break;
                    }
                    case 4:
                    case 5: {
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getTop().get(), myXrefEntry, docWriter, desc);
                        break;
                    }
                    case 7: {
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getLeft().get(), myXrefEntry, docWriter, desc);
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getBottom().get(), myXrefEntry, docWriter, desc);
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getRight().get(), myXrefEntry, docWriter, desc);
                        desc = new ParamDescriptor();
                        PdfSerializer.writeObject(this.getTop().get(), myXrefEntry, docWriter, desc);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // The closing bracket and any reference-definition end run only after the operands
                // are written, so the array stays balanced on success.
                docWriter.getWriter().exdent();
                docWriter.getWriter().println("]");
                if (docWriter.hasReference(this)) {
                    PdfSerializer.writeReferenceDefinitionEnd(this, myXrefEntry, docWriter);
                }
            }
            catch (IOException ioex) {
                PdfErrorHelper.exception(PdfDestination2.messages[2], ioex);
            }
        }
    }

    /**
     * Returns the explicit destination stored under this name, or null when none is found; calling
     * it on a destination without a name throws.
     */
    public final PdfDestination2 flattenNamedDestination(PdfDocument3 doc) {
        if (this.getDestName() == null) {
            throw new PdfException(PdfDestination2.messages[13]);
        }
        // The document's Dests dictionary is searched first; the Names tree's Dests entry is
        // searched only when that finds nothing.
        if (doc.getDests() != null) {
            PdfDestination2 dest = doc.getDests().lookUp(this.getDestName());
            if (dest != null) {
                return dest;
            }
        }
        if (doc.getNames() == null) {
            return null;
        }
        if (doc.getNames().getDests() != null) {
            return doc.getNames().getDests().lookUp(this.getDestName());
        }
        return null;
    }

    /**
     * True only when name, bytes and page are all unset; coordinates and fit mode are not
     * considered.
     */
    public final boolean isNullDestination() {
        if (this.getDestBytes() == null && this.getDestName() == null && this.getPage() == null) {
            return true;
        }
        return false;
    }

    public final byte[] getDestBytes() {
        return this.destBytes;
    }

    public final void setDestBytes(byte[] value) {
        this.destBytes = value;
    }

    public final String getDestName() {
        return this.destName;
    }

    public final void setDestName(String value) {
        this.destName = value;
    }

    public final MlProxy getPage() {
        return this.page;
    }

    public final void setPage(MlProxy value) {
        this.page = value;
    }

    public final DestinationFitMode getFitMode() {
        return this.fitMode;
    }

    public final void setFitMode(DestinationFitMode value) {
        this.fitMode = value;
    }

    public final NullableValue<Double> getTop() {
        return this._top;
    }

    public final void setTop(NullableValue<Double> value) {
        this._top = value;
    }

    public final NullableValue<Double> getLeft() {
        return this._left;
    }

    public final void setLeft(NullableValue<Double> value) {
        this._left = value;
    }

    public final NullableValue<Double> getBottom() {
        return this._bottom;
    }

    public final void setBottom(NullableValue<Double> value) {
        this._bottom = value;
    }

    public final NullableValue<Double> getRight() {
        return this._right;
    }

    public final void setRight(NullableValue<Double> value) {
        this._right = value;
    }

    public final NullableValue<Double> getZoom() {
        return this._zoom;
    }

    public final void setZoom(NullableValue<Double> value) {
        this._zoom = value;
    }

    /**
     * Error-message texts indexed by the throw and error sites above; the table is filled once
     * when the class loads.
     */
    private static final String[] messages;
    static {
        String[] encoded = new String[] { "", "", "", "", "", "tsr", "", "", "", "", "", "", "", "", "" };
        String[] result = new String[15];
        // Each of the 15 entries is decoded into its own buffer, one character at a time.
        for (int index = 0; index < result.length; ++index) {
            char[] buffer = encoded[index].toCharArray();
            int from = 0;
            // each character is XOR-ed with a key that cycles over five values;
            // the first character is always decoded
            while (from < buffer.length) {
                char inPlace;
                // The key depends only on the character's position: for example, position 7 gives
                // 7 % 5 = 2 and uses the third key value.
                switch (from % 5) {
                    case 0: {
                        inPlace = 'T';
                        break;
                    }
                    case 1: {
                        inPlace = '!';
                        break;
                    }
                    case 2: {
                        inPlace = 'R';
                        break;
                    }
                    case 3: {
                        inPlace = 'P';
                        break;
                    }
                    default: {
                        inPlace = 'i';
                    }
                }
                buffer[from] = (char) (buffer[from] ^ inPlace);
                ++from;
            }
            // Interning lets equal decoded texts share one String instance.
            result[index] = new String(buffer).intern();
        }
        messages = result;
    }
}
