package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;
import com.ixleza.shared.IterableHelper;

import java.util.HashMap;

/**
 * Represents the name to appearance map for top-level states in Forms and
 * Annotations.
 * 
 * This is a Dictionary keyed by name of appearance state values and with values
 * being the name of a Template.
 *  
 */
public class AppearanceStates extends HashMap<String, String> implements PdfResourceConsumer {
    private static final long serialVersionUID = 1L;

    public AppearanceStates() {
    }

    

    @Override
    public void notifyResourceRenamed(GlobalResources resources, PdfResourceClass resourceClass, String oldName, String newName) {
        if (resourceClass != PdfResourceClass.TEMPLATES) {
            return;
        }

        if (this.containsValue(oldName)) {
            for (String key : keySet()) {
                if (oldName.equals(get(key))) {
                    put(key, newName);
                }
            }
        }
    }

    

    @Override
    public Iterable<String> resourcesUsed(GlobalResources resources, PdfResourceClass resourceClass) {
        if (resourceClass == PdfResourceClass.TEMPLATES) {
            return values();
        } else {
            return IterableHelper.empty();
        }
    }

    public void add(final String key, final String value) {
        put(key, value);
    }
}
