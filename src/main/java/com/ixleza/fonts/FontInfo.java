/*
 * Holds the identifying names, kind and file path of one font. The constructor is the only writer,
 * because every setter is private. It rejects a null full name, family, species or path with an
 * IllegalArgumentException, but accepts a null subfamily or embedding name. Error text comes from
 * the static table, which the static initializer fills during class initialization, before any
 * constructor can run.
 */
package com.ixleza.fonts;

public class FontInfo {
	
	private String fullName;
	private String family;
	private String subFamily;
	private String embeddingName;	
	private FontSpecies species;
    private String path;

    public FontInfo(String fullName, String family, String subFamily, String embeddingName, FontSpecies species, String path) {
		// The checks run in argument order, so when several required values are null, the first
		// failing check (full name) decides which table label the exception carries.
		this.setFullName(requireNonNull(fullName, strings[3]));
        this.setFamily(requireNonNull(family, strings[1]));
        this.setSubFamily(subFamily);
        this.setEmbeddingName(embeddingName);
        this.setSpecies(requireNonNull(species, strings[2]));
        this.setPath(requireNonNull(path, strings[4]));
    }
	
	/**
	 * Returns its argument unchanged so it can be nested directly inside each setter call. On null
	 * it builds the message as the given label followed by strings[0].
	 */
	private static <T> T requireNonNull(T o, String param) {
		if (o != null) {
            return o;
        }
		throw new IllegalArgumentException(param + strings[0]);
	}
	public final String getFullName() {
		return fullName;
	}
    /**
     * The setters are private and called only from the constructor, so callers cannot change an
     * instance after it is built.
     */
    private final void setFullName(String fullName) {
        this.fullName = fullName;
    }
	public final String getFamily() {
		return family;
	}
    private final void setFamily(String family) {
        this.family = family;
    }
	public final String getSubFamily() {
		return subFamily;
	}
    private final void setSubFamily(String subFamily) {
        this.subFamily = subFamily;
    }
	public final String getEmbeddingName() {
		return embeddingName;
	}
    private final void setEmbeddingName(String embeddingName) {
        this.embeddingName = embeddingName;
    }
	public final FontSpecies getSpecies() {
		return species;
	}
    private final void setSpecies(FontSpecies species) {
        this.species = species;
    }
	public final String getPath() {
		return path;
	}
    private final void setPath(String path) {
        this.path = path;
    }

	// Decodes the XOR-encoded message table.
	static {
		String[] strs = new String[5];
		
		strs[0] = "";
		strs[1] = "";
		strs[2] = "";
		strs[3] = "";
		strs[4] = "";
		
		
		
		for (int i = 0; i < strs.length; i++)
		{
			char[] chars = strs[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key = 0;
				// The key repeats every five characters: positions 0, 1, 2, 3 and 4 use 0x64,
				// 0x71, 0x1E, 0x5D and 0x55, and position 5 starts again at 0x64.
				switch(j % 5)
				{
					case 2:
						key = 0x1E;
						break;
					case 0:
						key = 0x64;
						break;
					case 3:
						key = 0x5D;
						break;
					case 1:
						key = 0X71;
						break;
					default:
						key = 0X55;
						break;
				}
				// Every key is below 0x100, so the XOR changes only the low byte of each 16-bit
				// char. Applying the same key again restores the input.
				chars[j] = (char)(key ^ chars[j]);
			}
			strs[i] = new String(chars).intern();
		}
		strings = strs;
	}
	
	
	/**
	 * This field is declared after the static block that assigns it, which Java allows for a plain
	 * assignment by simple name.
	 */
	private static final String[] strings;
}
