/*
 * Listens to object events from the repair parser and adds the id and generation of each object
 * definition whose type matches typeName to the repair options' pages-found collection. The type
 * name is built once, when the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.repair.DocumentParser;
import com.ixleza.pdfdoc.repair.FileObjectEvent;
import com.ixleza.pdfdoc.repair.FilePdfObjectListener;
import com.ixleza.pdfdoc.repair.RepairOptions;

final class PagesFoundCollector implements FilePdfObjectListener {
    final RepairOptions options;
    /**
     * Set only by the static initializer below and interned, so every instance shares one
     * canonical string.
     */
    private static final String typeName;
    
    static {
        // Restores the type name from its XOR-encoded form.
        char[] chars = "T\010Jf".toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so the five-key
        // sequence repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        typeName = new String(chars).intern();
    }
    
    PagesFoundCollector(final RepairOptions options) {
        this.options = options;
    }
    
    @Override
    public void filePdfObjectEventOccurred(final FileObjectEvent fileObjEvent) {
        // Events carrying anything other than an object definition are ignored, and the cast below
        // relies on this check.
        if (fileObjEvent.getFileObj().getType() != ObjectType.OBJECT_DEF) {
            return;
        }
        final ObjectReference fileObj = (ObjectReference)fileObjEvent.getFileObj();
        if (DocumentParser.isOfType(fileObj, PagesFoundCollector.typeName)) {
            // The parser's reference is copied into the repair package's ObjectReference, keeping
            // the same id and generation.
            this.options.getStructureOptions().getPagesFound().add(new com.ixleza.pdfdoc.repair.ObjectReference(fileObj.getId(), fileObj.getGeneration()));
        }     
    }
}
