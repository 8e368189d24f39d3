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
		if (colors <= 0 || colors > 256)
			throw new ArgumentOutOfRangeException(Integer.toString(colors));
		entries = new int[colors];
		java.util.Arrays.fill(entries, 0xFF000000);
	}

	public Palette(PaletteType type) {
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

	private void fillGrays() {
		for (int i = 0; i < entries.length; i++) {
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
			copy.entries = entries.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
