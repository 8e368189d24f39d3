/*
 * Summarizes an ICC color profile's header fields and description. fromBytes is the only way to
 * obtain an instance, since the constructor and all setters are private. It wraps the bytes in a
 * stream and runs ProfileParser. It then converts raw header values into enums, a version string
 * and a flag set, and reads the description tag from the same stream. That stream is closed in a
 * finally block whether the method returns an object, returns null or throws.
 */
package com.ixleza.imaging.colormanagement.support;

import com.ixleza.io.ByteArrayImageInputStream;

import java.io.IOException;
import java.util.EnumSet;

public class ICCProfileInfo {
	
	private ProfileClass profileClass;
	private ColorSpace colorSpace;
	private Platform platform;
	private RenderingIntent renderingIntent;
	private String version;
	private ColorSpace connectionColorSpace;
	private String manufacturer;
	private int model;
	private String creator;
	private EnumSet<ProfileFlags> flags;
	private String cmmType;
	private String description;
	
	private ICCProfileInfo() { 
				
	}

	public final ProfileClass getProfileClass() { 
		return profileClass; 
	}
    private final void setProfileClass(ProfileClass profileClass) {
        this.profileClass = profileClass;
    }
	public final ColorSpace getColorSpace() { 
		return colorSpace; 
	}
    private final void setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }
	public final Platform getPlatform() { 
		return platform; 
	}
    private final void setPlatform(Platform platform) {
        this.platform = platform;
    }
	public final RenderingIntent getRenderingIntent() { 
		return renderingIntent; 
	}
    private final void setRenderingIntent(RenderingIntent renderingIntent) {
        this.renderingIntent = renderingIntent;
    }
	public final String getVersion() { 
		return version; 
	}
    private final void setVersion(String version) {
        this.version = version;
    }
	public final ColorSpace getConnectionColorSpace() {
		return connectionColorSpace; 
	}
    private final void setConnectionColorSpace(ColorSpace connectionColorSpace) {
        this.connectionColorSpace = connectionColorSpace;
    }
	public final String getManufacturer() { 
		return manufacturer; 
	}
    private final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
	public final int getModel() { 
		return model; 
	}
    private final void setModel(int model) {
        this.model = model;
    }
	public final String getCreator() {
		return creator; 
	}
    private final void setCreator(String creator) {
        this.creator = creator;
    }
	/**
	 * Returns the stored set itself, so a caller that modifies it changes this object's flags.
	 */
	public final EnumSet<ProfileFlags> getFlags() { 
		return flags; 
	}
    private final void setFlags(EnumSet<ProfileFlags> flags) {
        this.flags = flags;
    }
	public final String getCmmType() { 
		return cmmType; 
	}
    private final void setCmmType(String cmmType) {
        this.cmmType = cmmType;
    }
	public final String getDescription() { 
		return description; 
	}
    private final void setDescription(String description) {
        this.description = description;
    }
	
	/**
	 * A null array throws IllegalArgumentException. A parse that reports failure or yields no
	 * header returns null instead of throwing. An IOException from the stream propagates after the
	 * stream is closed.
	 */
	public static ICCProfileInfo fromBytes(byte[] data) throws IOException {
		if (data == null) {
			throw new IllegalArgumentException(strings[1]);
		}
		ByteArrayImageInputStream stream = new ByteArrayImageInputStream(data);
		try {
			ProfileParser parser = new ProfileParser();
			if (!parser.parse(stream)) {
				return null;
			}
			
			ProfileHeader hdr = parser.getHeader();
			if (hdr == null) {
				return null;
			}
			
			ICCProfileInfo info = new ICCProfileInfo();
			info.setProfileClass(ProfileClass.fromString(hdr.deviceClass));
			info.setColorSpace(ColorSpace.fromString(hdr.colorSpace));
			info.setPlatform(Platform.fromString(hdr.platform));
			info.setRenderingIntent(RenderingIntent.fromInt(hdr.renderingIntent));
			info.setVersion(formatVersion(hdr.version));
			info.setConnectionColorSpace(ColorSpace.fromString(hdr.pcs));
			info.setManufacturer(hdr.manufacturer);
			info.setModel(hdr.model);
			info.setCreator(hdr.creator);
			
			EnumSet<ProfileFlags> flags = EnumSet.noneOf(ProfileFlags.class);
			// Only bits 0 and 1 are examined, and other bits are ignored. For example, 0x3 gives
			// both flags and 0x4 gives an empty set. The set is never null.
			if ((hdr.flags & 0x1) != 0) {
				flags.add(ProfileFlags.EMBEDDED_PROFILE);
			}
			if ((hdr.flags & 0x2) != 0) {
				flags.add(ProfileFlags.DEPENDENT_ON_DATA);
			}
			info.setFlags(flags);
			info.setCmmType(hdr.CmmId);
			
			// The tag is read through the still-open stream, so this lookup has to stay inside the
			// try block, before the finally closes it. Field d is preferred over b. If the tag is
			// absent or both fields are null, the description stays null.
			DescriptionTag desc = parser.getTagTable().get(strings[2], stream, DescriptionTag.class);
			if (desc != null) {
				if (desc.d != null) {
					info.setDescription(desc.d);
				} else if (desc.b != null) {
					info.setDescription(desc.b);
				}
			}		
			
			return info;
		} finally {
			stream.close();
		}
		
	}
	
	/**
	 * Takes the top byte as major, the next nibble as minor and the one after as bugfix. For
	 * example, 0x02100000 gives 2, 1 and 0, which are then formatted with the pattern in
	 * strings[0].
	 */
	private static String formatVersion(int i) {
		int major = (i & 0xFF000000) >> 24;
		int minor = (i & 0x00F00000) >> 20;
		int bugfix = (i & 0x000F0000) >> 16;
		return String.format(strings[0], major, minor, bugfix);
	}

	// Decodes the XOR-encoded message table.
	static {
		String[] strs = new String[3];
		
		strs[0] = "(8\u0010|\u001c#yZ";
		strs[1] = "";
		strs[2] = "i9M:";
		
		
		
		for (int i = 0; i < strs.length; i++)
		{
			char[] chars = strs[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key = 0;
				// The key cycles with period five through 13, 92, 62, 89 and 120.
				switch(j % 5)
				{
					case 2:
						key = 62;
						break;
					case 0:
						key = 13;
						break;
					case 3:
						key = 89;
						break;
					case 1:
						key = 92;
						break;
					default:
						key = 120;
						break;
				}
				chars[j] = (char)(key ^ chars[j]);
			}
			strs[i] = new String(chars).intern();
		}
		strings = strs;
	}
	private static final String[] strings;
}
