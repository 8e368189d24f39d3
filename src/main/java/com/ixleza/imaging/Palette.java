package com.ixleza.imaging;

/**
 * The colour table of an indexed image.
 */
public class Palette implements Cloneable {
	private int[] entries;

	/**
	 * Makes a palette of the given number of entries, all black.
	 */
	public Palette(int colors) {
		// Accepts 1 to 256 entries, and every entry starts as opaque black.
		if (colors <= 0 || colors > 256)
			throw new ArgumentOutOfRangeException(Integer.toString(colors));
		entries = new int[colors];
		java.util.Arrays.fill(entries, 0xFF000000);
	}

	public Palette(PaletteType type) {
		// BLACK_AND_WHITE makes two entries, black then white; any other type makes 256 grays.
		this(type == PaletteType.BLACK_AND_WHITE ? 2 : 256);
		fillGrays();
	}

	/**
	 * A palette of the given size whose entries run evenly from black to white.
	 */
	static Palette grays(int colors) {
		Palette palette = new Palette(colors);
		palette.fillGrays();
		return palette;
	}

	/**
	 * A colour palette: the 16 standard VGA colours for 16 entries, else the 6x6x6 colour cube and the rest grays.
	 */
	static Palette colors(int colors) {
		Palette palette = new Palette(colors);
		if (colors == 16)
			palette.entries = new int[] { 0xFF000000, 0xFF800000, 0xFF008000, 0xFF808000, 0xFF000080, 0xFF800080,
					0xFF008080, 0xFFC0C0C0, 0xFF808080, 0xFFFF0000, 0xFF00FF00, 0xFFFFFF00, 0xFF0000FF, 0xFFFF00FF,
					0xFF00FFFF, 0xFFFFFFFF };
		else
			for (int i = 0; i < colors; i++) {
				// Entries below 216 form the 6x6x6 cube with each level a multiple of 51, so 215
				// is white; above that come grays, and with 256 entries 216 gives 6 and 255 gives
				// 248.
				int v = (i - 215) * 255 / (colors - 215);
				palette.entries[i] = i < 216 ? 0xFF000000 | i / 36 * 51 << 16 | i / 6 % 6 * 51 << 8 | i % 6 * 51
						: 0xFF000000 | v << 16 | v << 8 | v;
			}
		return palette;
	}

	private void fillGrays() {
		for (int i = 0; i < entries.length; i++) {
			// Entries step evenly from 0 to 255, so 16 entries step by 17; a single entry stays
			// black, which avoids dividing by zero.
			int v = entries.length == 1 ? 0 : i * 255 / (entries.length - 1);
			entries[i] = 0xFF000000 | v << 16 | v << 8 | v;
		}
	}

	public int getColors() {
		return entries.length;
	}

	public Color getEntry(int index) {
		return Color.FromARGB(entries[index]);
	}

	public void setEntry(int index, Color color) {
		entries[index] = color.toArgb();
	}

	/**
	 * The index of the entry nearest to the colour (by distance in RGB).
	 */
	public int getClosestPaletteIndex(Color color) {
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		// Uses squared RGB distance and ignores alpha; ties keep the lowest index, and an exact
		// match ends the search.
		for (int i = 0; i < entries.length && bestDistance > 0; i++) {
			int e = entries[i];
			int dr = ((e >> 16) & 0xFF) - color.getR();
			int dg = ((e >> 8) & 0xFF) - color.getG();
			int db = (e & 0xFF) - color.getB();
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return best;
	}

	@Override
	public Object clone() {
		try {
			Palette copy = (Palette) super.clone();
			// The entry array is copied, so changes to the clone leave this palette unchanged.
			copy.entries = entries.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
