/*
 * Single-method byte source, implemented over an InputStream and over a PdfFilterStream.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

interface ByteSource
{
	int read() throws IOException;
}
