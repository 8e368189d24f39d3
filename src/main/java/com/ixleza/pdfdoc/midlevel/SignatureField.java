/*
 * Holds a signature field's lock, seed value and signature dictionary as plain properties with no
 * checks or conversion. Each setter accepts null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class SignatureField extends FormField2 {
    private SignatureLock lock;
    /**
     * Backs getSV and setSV.
     */
    private SeedValue signatureValue;
    private SignatureDictionary value;

    /** @internal */
    public SignatureField() {
        // signature fields always have this field type
        setFT(FieldType.SIG);
    }

    /** @internal */
    @ParamSpec(flags=5)
    public final SignatureLock getLock() { return lock; }

    /** @internal */
    public final void setLock(SignatureLock newValue) { lock = newValue; }

    /** @internal */
    @ParamSpec(flags=5)
    public final SeedValue getSV() { return signatureValue; }

    /** @internal */
    public final void setSV(SeedValue newValue) { signatureValue = newValue; }

    /** @internal */
    @ParamSpec(flags=36)
    public final SignatureDictionary getV() { return value; }

    /** @internal */
    public final void setV(SignatureDictionary newValue) { value = newValue; }
}
