package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.fonts.FontAggregator;
import com.ixleza.fonts.FontInfo;
import com.ixleza.fonts.FontInfoProvider;
import com.ixleza.shared.OperatingSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FileSystemFontAggregator implements FontAggregator
{
	private ArrayList<String> directories = new ArrayList<String>();
	private ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
	private FontInfoProvider fontInfoProvider = new TTFontInfoProvider();
	private HashMap<String, FontInfo> fontInfoCache = new HashMap<String, FontInfo>();
	
	public static FileSystemFontAggregator makeOSDependentAggregator()
	{
		String[] dirs = null;
		switch((OperatingSystem.getOS()))
		{
			case WINDOWS:
				dirs = windowsFontDirs();
				break;
			case UNIX:
			    dirs = unixFontDirs();
			    break;
			case MACOSX:
                dirs = macFontDirs();
                break;
			case LINUX:
			    dirs = unixFontDirs();
			    break;
			default:
				break;
		}

		if (dirs == null) return null;
		return new FileSystemFontAggregator(dirs);
	}
	
	private static String[] windowsFontDirs()
	{
		return new String[] { System.getenv(strings[1]) + strings[0]};
	}

	private static String[] unixFontDirs()
	{
		File fType1 = new File(strings[5]);
		File fFonts = new File(strings[7]);
		File fNfs = new File(System.getProperty(strings[12]) + strings[4]);
		File fLdap = new File(System.getProperty(strings[12]) + strings[3]);
		File fLocal = new File(strings[6]);
		File fMicrosoft = new File(strings[2]);
		
		File[] defRoots = new File[] {fType1, fFonts, fNfs, fLdap, fLocal, fMicrosoft};
		
		ArrayList<String> dirs = new ArrayList<String>();
		for (File root : defRoots)
		{
			File[] children = root.listFiles();
			dirs.add(root.getAbsolutePath());
			// missing or unreadable roots have no children to add
			if (children == null) continue;
			for (File f : children)
			{
				if (f.isDirectory())
					dirs.add(f.getAbsolutePath());
			}
		}
		String[] ret = new String[dirs.size()];
		dirs.toArray(ret);
		return ret;
	}

	private static String[] macFontDirs()
	{
		return new String[] {strings[11], strings[10], strings[9], strings[8]};
	}
	
	public FileSystemFontAggregator(String ...dirs)
	{
		addDirectories(dirs);
	}
	
	public void addDirectories(String ...dirs)
	{
		// call this to add another set of directories to our list
		for (String d : dirs)
		{
			if (d == null || this.directories.contains(d)) continue;
			if (!isExistingDirectory(d)) continue;
			this.directories.add(d);
		}
		rebuildFontList();
	}
	
	public void removeDirectory(String d)
	{
		this.directories.remove(d);
		removeFontsFromDirectory(d);
		rebuildFontList();
	}
	
	public Iterable<String> directories() { return this.directories; }
	
	public Iterable<FontInfo> fonts() { return this.fonts; }

	public FontInfoProvider getFontInfoProvider() { return this.fontInfoProvider; }

	private void removeFontsFromDirectory(String d)
	{
		Object[] keys = fontInfoCache.keySet().toArray();
		for (Object o: keys)
		{
			String key = (String)o;
			if (isInDirectory(d, key))
				fontInfoCache.remove(key);
		}
	}
	
	private static boolean isInDirectory(String d, String fontPath)
	{
		File f = new File(fontPath);
		File parent = f.getParentFile();
		return parent.getAbsolutePath().equals(d);
	}
	
	private void rebuildFontList()
	{
		ArrayList<FontInfo> fontList = new ArrayList<FontInfo>();

		for (String d: this.directories)
		{
			if (!isExistingDirectory(d)) continue;
			List<FontInfo> fonts = loadFontsFrom(d);
			if (fonts != null)
			{
				for (FontInfo f: fonts)
				{
					if (!fontList.contains(f))
						fontList.add(f);
				}
			}
		}
		
		this.fonts = fontList;
	}
	
	private List<FontInfo> loadFontsFrom(String d)
	{
		ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
		File[] files = new File(d).listFiles();
		// an unreadable directory lists nothing, and so has no fonts
		if (files == null) return null;
		List<File> list = Arrays.asList(files);
		for (File f: list)
		{
			if (!f.isFile()) continue;
			String path = f.getAbsolutePath();
			FontInfo info = this.fontInfoCache.get(path);
			if (info == null)
				info = this.fontInfoProvider.getInfo(path);
			if (info != null)
			{
				fonts.add(info);
				if (!this.fontInfoCache.containsKey(path))
					this.fontInfoCache.put(path, info);
			}
		}
		return fonts;
	}
	
	private boolean isExistingDirectory(String d)
	{
		File f = new File(d);
		return f.exists() && f.isDirectory();
	}

	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "u\u001e+{K)\u00039{\u0001u\r7g\u0010)", "uE>f\n.\u0018", "uE4f\u0007;\u0007wz\u000c;\u0019=&\u00025\u0005,z", "u\u001e+{K)\u00039{\u0001u\r7g\u0010)D7y\u00014\u001f!y\u0001", "u\u001e+{K6\u0004;h\u0008u\u00180h\u0016?D>f\n.\u0018", "u\u001e+{K)\u00039{\u0001u\r7g\u0010)D,{\u0011?\u001f!y\u0001", "", "", "", "", "/\u0018={J2\u00045l" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
