/*
 * Factory for pages of common paper sizes, each returning a new PdfGeneratedPage. The two
 * arguments match the paper dimensions at 72 points per inch, short side first for portrait; each
 * landscape variant passes the same two values in swapped order.
 */
package com.ixleza.pdfdoc.generating;

/**
 * Default page sizes and orientations
 *
 */
public class PdfDefaultPages
{
	/**
	 * US Letter, 8.5 by 11 inches: 8.5 × 72 = 612 and 11 × 72 = 792.
	 */
	public static PdfGeneratedPage letter()
	{
		return new PdfGeneratedPage(612.0, 792.0);
	}
	
	public static PdfGeneratedPage letterLandscape()
	{
		// Same sheet as letter with the arguments swapped.
		return new PdfGeneratedPage(792.0, 612.0);
	}

	public static PdfGeneratedPage legal()
	{
		return new PdfGeneratedPage(612.0, 1008.0);
	}
	
	public static PdfGeneratedPage legalLandscape()
	{
		return new PdfGeneratedPage(1008.0, 612.0);
	}
	
	public static PdfGeneratedPage ledger()
	{
		// 11 by 17 inches gives 792 by 1224, with the short side first like the other portrait
		// sizes.
		return new PdfGeneratedPage(792.0, 1224.0);
	}
	
	public static PdfGeneratedPage ledgerLandscape()
	{
		return new PdfGeneratedPage(1224.0, 792.0);
	}
	
	public static PdfGeneratedPage a4()
	{
		// ISO sizes are in millimetres converted by mm / 25.4 × 72; A4 is 210 by 297 mm, and 210 /
		// 25.4 × 72 = 595.2755905511812.
		return new PdfGeneratedPage(595.2755905511812, 841.8897637795276);
	}
	
	public static PdfGeneratedPage a4Landscape()
	{
		return new PdfGeneratedPage(841.8897637795276, 595.2755905511812);
	}
	
	public static PdfGeneratedPage a5()
	{
		return new PdfGeneratedPage(419.52755905511816, 595.2755905511812);
	}
	
	public static PdfGeneratedPage a5Landscape()
	{
		return new PdfGeneratedPage(595.2755905511812, 419.52755905511816);
	}
	
	public static PdfGeneratedPage a6()
	{
		return new PdfGeneratedPage(297.6377952755906, 419.52755905511816);
	}
	
	public static PdfGeneratedPage a6Landscape()
	{
		return new PdfGeneratedPage(419.52755905511816, 297.6377952755906);
	}
	
	public static PdfGeneratedPage b4()
	{
		// ISO B4 is 250 by 353 mm: 250 / 25.4 × 72 = 708.66 and 353 / 25.4 × 72 = 1000.63.
		return new PdfGeneratedPage(708.6614173228347, 1000.6299212598426);
	}
	
	public static PdfGeneratedPage b4Landscape()
	{
		return new PdfGeneratedPage(1000.6299212598426, 708.6614173228347);
	}
	
	public static PdfGeneratedPage b5()
	{
		return new PdfGeneratedPage(498.8976377952756, 708.6614173228347);
	}
	
	public static PdfGeneratedPage b5Landscaped()
	{
		return new PdfGeneratedPage(708.6614173228347, 498.8976377952756);
	}	
	
	public static PdfGeneratedPage b6()
	{
		return new PdfGeneratedPage(354.33070866141736, 498.8976377952756);
	}
	
	public static PdfGeneratedPage b6Landscape()
	{
		return new PdfGeneratedPage(498.8976377952756, 354.33070866141736);
	}
	
	public static PdfGeneratedPage c4()
	{
		// ISO C4 envelope is 229 by 324 mm, giving 649.13 by 918.43 points.
		return new PdfGeneratedPage(649.1338582677166, 918.4251968503937);
	}
	
	public static PdfGeneratedPage c4Landscape()
	{
		return new PdfGeneratedPage(918.4251968503937, 649.1338582677166);
	}
	
	public static PdfGeneratedPage c5()
	{
		return new PdfGeneratedPage(459.21259842519686, 649.1338582677166);
	}
	
	public static PdfGeneratedPage c5Landscape()
	{
		return new PdfGeneratedPage(649.1338582677166, 459.21259842519686);
	}
	
	public static PdfGeneratedPage c6()
	{
		return new PdfGeneratedPage(323.1496062992126, 459.21259842519686);
	}
	
	public static PdfGeneratedPage c6Landscape()
	{
		return new PdfGeneratedPage(459.21259842519686, 323.1496062992126);
	}
}
