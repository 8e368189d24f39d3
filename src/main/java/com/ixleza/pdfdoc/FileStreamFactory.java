/*
 * Writes one output file per entity index inside a single directory, naming each file by
 * formatting the index with a pattern the caller supplies. The constructor makes the directory if
 * it is missing. makeStream then opens a file output stream for the index, but it refuses to
 * replace an existing file unless overwrite was set.
 */
package com.ixleza.pdfdoc;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

class FileStreamFactory {
	private File directory;
	private String nameFormat;
	private boolean overwrite;

	private static final String[] strings;
	static
	{
		// Decodes the masked string literals with a repeating five-value XOR key.
		String[] barfolderbar = new String[3];
		int derpyderp = 0;
		int herpyherp = -1;
		// The state variable walks default, then 0, then 1, so exactly three slots are stored, at
		// indices 0, 1 and 2, before the loop exits.
		whileherpyherp:
		while (true) {
			String foobarfoo = "";
			char foofoofoo = 0;
			char[] dohdohdoh = foobarfoo.toCharArray();
			int hohhohhoh;
			for (hohhohhoh = 0; dohdohdoh.length > hohhohhoh; hohhohhoh++) {
				switch (hohhohhoh % 5)
				{
				case 0:
					foofoofoo = 42;
					break;
				case 1:
					foofoofoo = 6;
					break;
				case 2:
					foofoofoo = 79;
					break;
				case 3:
					foofoofoo = 76;
					break;
				default:
					foofoofoo = 80;
					break;
				}
				dohdohdoh[hohhohhoh] = (char)(dohdohdoh[hohhohhoh] ^ foofoofoo);
			}
			String wahwahwah = new String(dohdohdoh).intern();
			switch (herpyherp)
			{
			case 0:
				barfolderbar[derpyderp] = wahwahwah;
				derpyderp++;
				herpyherp = 1;
				continue whileherpyherp;
			case 1:
				barfolderbar[derpyderp] = wahwahwah;
				break whileherpyherp;
			default:
				barfolderbar[derpyderp] = wahwahwah;
				derpyderp++;
				herpyherp = 0;
				continue whileherpyherp;
			}
		}
		strings = barfolderbar;
	}

	/**
	 * Missing parent directories are created here, once, instead of on every makeStream call.
	 */
	public FileStreamFactory(String directory, String nameFormat, boolean overwrite) throws IOException {
		this.nameFormat = nameFormat;
		this.overwrite = overwrite;
		this.directory = new File(directory);
		if (!this.directory.exists()) {
			this.directory.mkdirs();
		}
	}

	public ImageOutputStream makeStream(ImageInputStream source, int entityIndex) throws IOException {
		// The index is the format's only argument, so a pattern of "page%03d.pdf" with index 7
		// yields page007.pdf.
		String name = String.format(nameFormat, entityIndex);
		File out = new File(directory.getPath() + File.separator + name);
		// This branch runs when overwrite is set or no file exists yet; an existing file with
		// overwrite off goes to the exception instead.
		if (overwrite || !out.exists()) {
			out.delete(); // FileImageOutputStream writes over an existing file without shortening it
			return new FileImageOutputStream(out);
		} else {
			// The message puts the absolute path and the index between the stored strings, in the
			// order 0, 2, 1.
			throw new PdfException(strings[0] + out.getAbsolutePath() + strings[2] + entityIndex + strings[1]);
		}
	}
}
