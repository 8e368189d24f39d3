package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class maps ids to names
 */
@AtalaInternal
public class FontIdMap {
    public static final String kNotDefined =
            "".intern();
    private static final String placeholder =
            "".intern();
    //keys will be ids, values will be their names
    HashMap<Integer, String> idToName = new HashMap<Integer, String>();
    //keys will be names, values will be arrays of their ids
    HashMap<String, ArrayList<Integer>> nameToIds = new HashMap<String, ArrayList<Integer>>();

    public FontIdMap(int[] ids, String[] names) {
        int unknown = 0;
        for (int i = 0; i < ids.length; i++) {
            String name = names[i];
            if (names[i] == placeholder) {
                name += unknown++;
            }
            idToName.put(ids[i], name);
            if (!nameToIds.containsKey(name)) {
                nameToIds.put(name, new ArrayList<Integer>());
            }
            nameToIds.get(name).add(ids[i]);
        }
    }

    /**
     * Get an id from a (unique) name
     */
    public int fromString(String name) {
        ArrayList<Integer> matches = nameToIds.get(name);
        if (matches != null) {
            return matches.get(0);
        }
        return -1;
    }

    public List<Integer> allFromString(String name){
        return nameToIds.get(name);
    }

    /**
     * Get the name of an id
     */
    public String fromInt(int id) {
        return idToName.get(id);
    }
}
