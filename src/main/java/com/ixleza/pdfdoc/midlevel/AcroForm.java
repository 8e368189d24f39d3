package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * PDF interactive form, specifying document wide form features.
 */
@AtalaInternal
public class AcroForm extends PdfDictionary2 implements ResourceResolver {

    private PdfObjectList fields;
    private boolean needAppearances;
    private EnumSet<MLSigFlags> sigFlags = EnumSet.<MLSigFlags>noneOf(MLSigFlags.class); 
    private PdfObjectList calculationOrder;
    private ResourceEntry defaultResources;
    private String defaultAppearance;
    private Quadding quadding = Quadding.LEFT_JUSTIFIED;
    private PdfStream xfa;
    private PdfObjectList xfaArray;
    private static final String[] STRINGS = {
            decode("}]\003\005ZH"), decode("}]\003\005ZH"), decode("cr'"), decode("cr'") };

    // XOR-decodes an entry of the string table with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Gets an array of references to the document?s root fields (those with no ancestors in the field hierarchy).
     * @return array of references to the document?s root fields (those with no ancestors in the field hierarchy).
     */
    @ParamSpec(flags = 260)
    public final PdfObjectList getFields() {
        return fields;
    }
    
    /**
     * Sets array of references to the document?s root fields (those with no ancestors in the field hierarchy).
     * @param fields array of references to the document?s root fields (those with no ancestors in the field hierarchy).
     */
    public final void setFields(PdfObjectList fields) {
        this.fields = fields;
    }
    
    /**
     * Gets the NeedAppearances flag
     * @return the NeedAppearances flag
     */
    @ParamSpec(flags = 4)
    public final boolean getNeedAppearances() {
        return needAppearances;
    }
    
    /**
     * Sets value to signals the viewer to generate the field's appearance 
     * @param needAppearances signals the viewer to generate the field's appearance 
     */
    public final void setNeedAppearances(boolean needAppearances) {
        this.needAppearances = needAppearances;
    }
    
    /**
     * @return the default value of the NeedAppearances flag
     */
    public static boolean defaultNeedAppearances() {
        return false;
    }

    /**
     * Gets the set of MLSigFlags flags
     * @return the set of MLSigFlags flags
     */
    @ParamSpec(flags = 516, version = 1.3, elementClass = MLSigFlags.class)
    public final EnumSet<MLSigFlags> getSigFlags() {
        return sigFlags;
    }
    
    /**
     * Sets the set of MLSigFlags flags
     * @param sigFlags the set of MLSigFlags flags
     */
    public final void setSigFlags(EnumSet<MLSigFlags> sigFlags) {
        this.sigFlags = EnumSet.<MLSigFlags> copyOf(sigFlags);
    }
    
    /**
     * Gets the default value for the set of MLSigFlags flags
     * @return the default value for the set of MLSigFlags flags
     */
    public static EnumSet<MLSigFlags> defaultSigFlags() {
        return EnumSet.noneOf(MLSigFlags.class);
    }

    /**
     * Gets a list of field dictionaries containing calculated fields in the proper calculation order
     * @return a list of field dictionaries 
     */
    @ParamSpec(flags = 260, version = 1.3)
    public final PdfObjectList getCO() {
        return calculationOrder;
    }

    /**
     * @param calculationOrder list of calculated fields in the proper calculation order 
     */
    public final void setCO(PdfObjectList calculationOrder) {
        this.calculationOrder = calculationOrder;
    }
    
    /**
     * Gets the resources for form field
     * @return the resources for form field
     */
    @ParamSpec(flags = 4)
    public final ResourceEntry getDR() {
        return defaultResources;
    }
    
    /**
     * Sets the resources for form field
     * @param defaultResources the resources for form field
     */
    public final void setDR(ResourceEntry defaultResources) {
        this.defaultResources = defaultResources;
    }

    /**
     * Gets default appearance string 
     * @return default appearance string 
     */
    @ParamSpec(flags = 4)
    public final String getDA() {
        return defaultAppearance;
    }

    /**
     * Sets default appearance string 
     * @param defaultAppearance default appearance string 
     */
    public final void setDA(String defaultAppearance) {
        this.defaultAppearance = defaultAppearance;
    }
    
    /**
     * Gets quadding (justification)
     * @return quadding (justification)
     */
    @ParamSpec(flags = 516)
    public final Quadding getQ() {
        return quadding;
    }
    
    /**
     * Sets quadding (justification)
     * @param quadding quadding (justification)
     */
    public final void setQ(Quadding quadding) {
        this.quadding = quadding;
    }
    
    /**
     * @return the default value for quadding (justification)
     */
    public static Quadding defaultQ() {
        return Quadding.LEFT_JUSTIFIED;
    }

    @Override
    public void toStream(XrefEntry entry, PdfDocumentWriter writer) {
        // Run the tasks registered for the start of AcroForm writing before the dictionary itself is written.
        writer.getCloneServices().processTasks(EventType.BEGIN_WRITE_ACRO_FORM, this);
        super.toStream(entry, writer);
    }

    @Override
    protected boolean writeCustomProperty(String name, Object value, ParamDescriptor pd,
            HashMap<String, RestrictionSet> inheritables, XrefEntry entry,
            PdfDocumentWriter writer) throws IOException {
        if(name.equals(STRINGS[2])) {
            // written from whichever of the stream and the array is set
            if(xfaArray != null || this.xfa != null) {
                PdfSerializer.writeName(name, entry, writer);
                if(this.xfa != null)
                    writer.getReference(this.xfa);
                PdfSerializer.writeObject(this.xfa != null ? this.xfa : xfaArray, entry, writer, pd);
                return true;
                }
            return false;
        }
        return super.writeCustomProperty(name, value, pd, inheritables, entry, writer);
    }
    
    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument2 doc,
			String name, PropertyDescriptor pd, ParamDescriptor pdv, Object valueObj) { 
        if(name.equals(STRINGS[3])) { 
            if(valueObj instanceof PdfStream) {
                this.xfa = (PdfStream)valueObj;
                return true; }
            if(valueObj instanceof PdfObjectList) {
                this.xfaArray = (PdfObjectList)valueObj;
                return true; }
            if(valueObj instanceof Object[]) {
                this.xfaArray = new PdfObjectList((Object[])valueObj);
                return true; }
            else
                return false; }
        return super.initializePropertyFromRealizedObject(doc, name, pd, pdv, valueObj);
    }
  
    /**
     * Gets XFA resource as a stream.
     * @return XFA resource as a stream.
     */
    @ParamSpec(flags = 6, version = 1.5)
    public final PdfStream getXFA() {
        return this.xfa; }

    /**
     * Sets XFA resource as a stream.
     * @param xfa XFA resource as a stream.
     */
    public final void setXFA(PdfStream xfa) {
        this.xfa = xfa;
        if(xfa != null)
            this.xfaArray = null; }

    /**
     * Gets XFA resource as an array.
     * @return XFA resource as an array.
     */
    public final PdfObjectList getXFAArray() {
        return this.xfaArray; }

    /**
     * Sets XFA resource as an array.
     * @param xfaArray XFA resource as an array.
     */
    public final void setXFAArray(PdfObjectList xfaArray) {
        this.xfaArray = xfaArray;
        if(xfaArray != null)
            this.xfa = null; }
    
   @Override
    protected boolean isCustomCloned(ObjectRegistry scheduler, String name) {
        return name.equals(STRINGS[0]);
    }

    @Override
    protected void customCloneProperty(ObjectRegistry scheduler, String name,
            PdfDictionary2 clone) {
        AcroForm acroForm = (AcroForm)clone;
        if(name.equals(STRINGS[1])) {
            acroForm.setFields(new PdfObjectList(this.getFields())); }
    }

    @Override
    protected void onEndClone(ObjectRegistry scheduler, PdfDictionary2 source,
            PdfDictionary2 clone) {
        AcroForm acroForm = (AcroForm)clone;
        if(acroForm != null) {
            // runs once cloning has finished
            scheduler.registerDeferredTask(new TaskAdapter<>
                (new AcroFormTask(this, null), acroForm));
            acroForm.setDelayWriting(true);
            } 
            super.onEndClone(scheduler, source, clone);
    }
    
	@Override
	public Object getResource(ResourceType type, String name) {
		// the default resources are optional
		if (getDR() == null)
			return null;
		Object result = null;
		switch(type)
		{
		case COLOR_SPACE:
			result = (PdfDictionary2)getDR().getColorSpace().getExtraEntries().get(name);
			break;
		case EXT_G_STATE:
			result = (PdfDictionary2)getDR().getExtGState().getExtraEntries().get(name);
			break;
		case FONT:
			result = getDR().getFont().getResource(name);
			break;
		case PATTERN:
			result = (PdfDictionary2)getDR().getPattern().getExtraEntries().get(name);
			break;
		case PROC_SET:
			// proc sets are not looked up by name
			break;
		case PROPERTIES:
			result = (PdfDictionary2)getDR().getProperties().getExtraEntries().get(name);
			break;
		case X_OBJECT:
			result = (PdfDictionary2)getDR().getXObject().getExtraEntries().get(name);
			break;
		}
		return result;
	}

	@Override
	public Object getResourceClass(ResourceType type) {
		// the default resources are optional
		if (getDR() == null)
			return null;
		Object result = null;
		switch(type)
		{
		case COLOR_SPACE:
			result = getDR().getColorSpace();
			break;
		case EXT_G_STATE:
			result = getDR().getExtGState();
			break;
		case FONT:
			result = getDR().getFont();
			break;
		case PATTERN:
			result = getDR().getPattern();
			break;
		case PROC_SET:
			result = getDR().getProcSet();
			break;
		case PROPERTIES:
			result = getDR().getProperties();
			break;
		case X_OBJECT:
			result = getDR().getXObject();
			break;
		}
		return result;
	}
}
