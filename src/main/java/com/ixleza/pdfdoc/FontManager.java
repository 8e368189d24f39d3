/*
 * Keeps a list of directories to scan and a map from font name to font file path, filled by
 * scanning those directories. rebuildFontList clears the map, then lists the files in each
 * directory that SuffixFileNameFilter accepts. It parses each file with TrueTypeFontParser and
 * records the first path seen for each derived name. Adding, removing and rebuilding all run under
 * one shared lock object. Every static factory builds its directory paths from a string table set
 * up in the static initializer and returns a manager that has already scanned them.
 */
package com.ixleza.pdfdoc;

import com.ixleza.products.AtalaInternal;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFontParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * This class represents a set of directories that are searched for font
 * files. It makes it easy to point at any directory containing font files.
 */
@AtalaInternal
public class FontManager
{
    //region Private Data
    Object lock = new Object();
    /**
     * Maps each font name to an absolute file path. Only the first file that yields a given name
     * is kept, and the map is emptied at the start of each rebuild.
     */
    private HashMap<String, String> fontPaths = new HashMap<String, String>();
    /**
     * Directories to scan, kept in insertion order without duplicates because addDirectory checks
     * before adding.
     */
    private ArrayList<String> directories = new ArrayList<String>();
    //endregion

    //region Construction

    /** Construction a new instance of a FontManager. */
    public FontManager()
    {}

    /**
     * Create a new instance of a FontManager. If rebuild is <c>true</c> the font manager is
     * built immediately by scanning the directories in <i>paths</i>.
     * @param rebuild When <i>true</i> the new font manager is immediately built by scanning the directories
     * in <i>paths</i>.
     * @param paths One or more paths that contain font files.
     */
    public FontManager(boolean rebuild, String... paths)
    {
        // A null varargs array is rejected, but a zero-length array passes and yields a manager
        // with no directories.
        if (paths != null)
        {
            for (String path : paths)
            {
                // Paths go through addDirectory so that repeats collapse to one entry. Existence
                // is not checked here; a path that cannot be listed is simply skipped during the
                // scan.
                addDirectory(path);
            }
            try
            {
                if (rebuild)
                {
                    // When rebuild is false the map stays empty until rebuildFontList is called.
                    rebuildFontList();
                }
            }
            catch(IllegalArgumentException e)
            {
                throw  e;
            }
        }
        else
        {
            throw new IllegalArgumentException(strings[7]);
        }
    }
    //endregion

    /**
     *
     * @param path A path where font files are to be searched.
     */
    public void addDirectory(String path)
    {
        synchronized(lock)
        {
            // Strings are compared exactly, so two different spellings of the same folder would
            // both be kept and both scanned.
            if (!directories.contains(path))
            {
                directories.add(path);
            }
        }
    }

    public void removeDirectory(String path)
    {
        synchronized(lock)
        {
            if (directories.contains(path))
                directories.remove(path);
        }
    }

    /**
     * Returns the names registered in this pass, in directory order and then in listing order.
     * Because the map is cleared first, that is every distinct name found. A removed directory's
     * fonts stay in the map until this runs again.
     */
    public List<String> rebuildFontList()
    {
        ArrayList<String> fonts = new ArrayList<String>();
        synchronized(lock)
        {
            fontPaths.clear();
            for (String path : directories)
            {
                scanDirectory(path, fonts );
            }
        }

        return fonts;
    }

    /**
     * Only the direct entries of the directory are examined; listFiles does not recurse. When the
     * path cannot be listed, listFiles returns null and the directory adds nothing.
     */
    private void scanDirectory(String path, List<String> fonts)
    {
        File dInfo = new File(path);
        File[] fileInfos = dInfo.listFiles(new SuffixFileNameFilter(this));
        if (fileInfos == null)
            return;

        for (File file : fileInfos)
        {
            try
            {
                // Each file gets its own stream, which is closed after registration. An
                // IOException from opening or closing drops just that file and the loop continues.
                FileImageInputStream fs = new FileImageInputStream(file);
                String fontName = RegisterFont(file.getAbsolutePath(), fs);
                if (fontName != null)
                    fonts.add(fontName);
                fs.close();
            }
            catch (IOException e)
            {
                // unreadable files are skipped
            }
        }
    }

    private String RegisterFont(String path, ImageInputStream stream)
    {
        String fontName = ReadFontName(stream);
        if (fontName == null)
            return null;

        // When two files yield the same name, the first one registered wins. For example, if two
        // directories both hold a font with that name, the directory added earlier keeps its path
        // and the later file is left out of the rebuild list.
        if (fontPaths.containsKey(fontName))
            return null;

        fontPaths.put(fontName, path);
        return fontName;
    }

    /**
     * The name is the full name if there is one. Otherwise it is the family, followed by a space
     * and the subfamily when the subfamily differs from a fixed table entry. It is null when
     * parsing fails, a required table is absent or there is no family.
     */
    private String ReadFontName(ImageInputStream fs)
    {
        try
        {
            TrueTypeFontParser parser = new TrueTypeFontParser();

            if (!parser.parse(fs))
                return null;

            if(!parser.containsTableDirectory(strings[0]))
            {
                return null;
            }

            if (parser.getFontFullName() != null)
                return parser.getFontFullName().value;

            if (parser.getFontFamily() == null)
                return null;

            // For example, family X with a subfamily S that differs from the table entry gives "X
            // S"; an absent or matching subfamily gives just "X".
            if (parser.getFontSubfamily() != null && !parser.getFontSubfamily().value.equals(strings[1]))
            {
                return parser.getFontFamily().value + " " + parser.getFontSubfamily().value;
            }

            return parser.getFontFamily().value;
        }
        catch (IOException e)
        {
            return null;
        }
    }

	public Iterable<String> getDirectories()
	{
		return this.directories;
	}

    public Iterable<String> getFontNames()
    {
        return this.fontPaths.keySet();
    }

    public Iterable<String> getFontPaths()
    {
        return this.fontPaths.values();
    }

    public String getFontPath(String fontName)
    {
        return fontPaths.get(fontName);
    }

    /**
     * The first environment variable is used as it stands. If it is unset, a second variable is
     * tried, falling back to a fixed default, and a fixed suffix is appended. A backslash and
     * kitName follow, with kitName taken from the table when null. The resulting single directory
     * is scanned at once.
     */
    public static FontManager getWindowsFontManager(/*nullable*/ String kitName)
    {
        if (kitName  == null)
            kitName = strings[6];

        String windir = System.getenv(strings[5]);
        if (windir == null)
        {
            windir = System.getenv(strings[3]);
            if (windir == null)
                windir = strings[4];
            windir += strings[2];
        }

        windir += "\\";
        windir += kitName;

        return new FontManager(true, windir);
    }

    public static FontManager getWindowsFontManager()
    {
        return getWindowsFontManager(null);
    }

    public static FontManager getLinuxFontManager()
    {
        return new FontManager(true, strings[13], strings[12]);
    }

    /**
     * With local true, no base directories are used; otherwise two base directories from the table
     * are added without scanning. Each extra name is placed between a fixed prefix and suffix, and
     * one rebuild at the end scans everything.
     */
    public static FontManager getLinuxFontManager(boolean local, String... directories)
    {
        FontManager fontManager;

        try
        {
            if (local)
                fontManager = new FontManager();
            else
                fontManager = new FontManager(false, strings[9], strings[11]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        
        for (String dir : directories)
            fontManager.addDirectory(strings[8] + dir + strings[10]);

        fontManager.rebuildFontList();

        return fontManager;
    }

    static
    {
        // Decodes the string table used by the methods above
        String[] encodedStrings = { "/\0128j", "\032\003&y\000)\024", "\0241(b\010'\0212", "\033\0372x\011%\"3e\032-", "\013\\", "?\017/h\005:", "\016\011/x\037", "", "g\0232~C;\016 ~\011g\000.b\030;I5~\031-\0228|\011g", "g\0232~C;\016 ~\011g\000.b\030;I5~\031-\0228|\011g\002$f\015>\023", "", "g\0232~C;\016 ~\011g\000.b\030;I5~\031-\0228|\011g\012(n\011:\0075e\003&", "g\0232~C;\016 ~\011g\000.b\030;I5~\031-\0228|\011g\012(n\011:\0075e\003&", "g\0232~C;\016 ~\011g\000.b\030;I5~\031-\0228|\011g\002$f\015>\023" };
        String[] packedStrings = new String[14];

		// Each entry is rebuilt by XORing every character with a key that repeats every five
		// positions. Position c uses key c%5, so positions 0 and 5 share 0x48 and position 7 uses
		// 0x41. Each result is interned.
		for (int s = 0; s < packedStrings.length; s++)
		{
			char[] chars = encodedStrings[s].toCharArray();
			int c = 0;
			while (c < chars.length)
			{
				int xored;
				switch(c%5)
				{
					case 0: xored = 0x48; break;
					case 1: xored = 0x66; break;
					case 2: xored = 0x41; break;
					case 3: xored = 0x0C; break;
					default: xored = 0x6C; break;
				}
				chars[c] = (char) (chars[c] ^ xored);
				c++;
			}
			packedStrings[s] = new String(chars).intern();
		}

        // Assigned only after every entry is processed, which class initialization completes
        // before any factory or instance method can index the table.
        strings=packedStrings;
    }

    private final static String strings[];
}
