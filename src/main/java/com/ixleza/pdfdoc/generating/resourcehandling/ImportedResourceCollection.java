package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

/**
 * Entries keep insertion order, so each lookup returns the global name of the earliest matching
 * entry.
 */
public class ImportedResourceCollection
{
	/**
	 * Add a new imported resource entry to the collection
	 * @param resource Resource object
	 * @param resourceName Resource name, maybe null
	 */
	public void add(Object resource, String resourceName)
	{
		// The name may be null, and so may the name a lookup returns for a matching entry.
		entries.add(new ImportedResourceEntry(this, resource, resourceName));
	}
	
	/**
	 * Search for a particular reference to an object and return the name of that object, if found
	 * @param objectRef Object reference
	 * @param parser The parser to use
	 * @return Name if found, otherwise null
	 */
	public String nameForReferencedObject(Object objectRef, PdfDocument2 parser)
	{
		// Returns the name of the first entry whose xref entry has the same ID and generation
		
		XrefEntry importedObjectXrefEntry=parser.getXrefEntry(objectRef);

		// An object with no xref entry cannot match anything.
		if (importedObjectXrefEntry==null)
			return null;

		// search
		String findName=null;
		for (ImportedResourceEntry entry : entries)
		{
			// A match needs both the object ID and the generation to agree. The same ID with
			// another generation is a different object.
			XrefEntry entryXrefEntry=parser.getXrefEntry(entry.getObject());
			
			// entries without an xref entry are skipped
			if (entryXrefEntry!=null && importedObjectXrefEntry.getID()==entryXrefEntry.getID()
									 && importedObjectXrefEntry.getGeneration()==entryXrefEntry.getGeneration())
			{
				//Found it!
				findName=entry.getGlobalResourceName();
				break;
			}
		}

		return findName;
	}
	
	/**
	 * Search for a particular resource object and return its name, if found
	 * @param obj Object, any type, to search for
	 * @return name of object if found, otherwise null
	 */
	public String nameForObject(Object obj)
	{
		String findName=null;
		for (ImportedResourceEntry entry : entries)
		{
			// A null obj throws NullPointerException at the first entry whose object is not null.
			if (obj==entry.getObject() || obj.equals(entry.getObject()))
			{
				findName=entry.getGlobalResourceName();
				break;
			}
			else if (obj instanceof ImageInputStream &&
					 entry.getObject() instanceof ImageInputStream)
			{
				if (streamsEqual(ObjectCasts.as(obj, ImageInputStream.class), ObjectCasts.as(entry.getObject(), ImageInputStream.class)))
				{
					findName=entry.getGlobalResourceName();
					break;
				}
			}
		}

		return findName;
	}
	
	/**
	 * Test for two streams containing the same data
	 * @param s1 Stream
	 * @param s2 Stream
	 * @return true if streams are the same
	 */
	private static boolean streamsEqual(ImageInputStream s1, ImageInputStream s2)
	{
		try
		{
			// Lengths are compared first to skip the byte scan. ImageInputStream reports -1 for an
			// unknown length, so two such streams still go on to the content compare.
			if (s1.length()!=s2.length())
				return false;
			
			return streamContentsEqual(s1, s2);
		}
		catch (IOException e)
		{
		}

		// Reached only when reading failed: an I/O error counts as not equal.
		return false;
	}

	/**
	 * Byte by byte compare the streams 
	 * @param s1
	 * @param s2
	 * @return true if the stream content is exactly the same
	 * @throws IOException
	 */
	private static boolean streamContentsEqual(ImageInputStream s1, ImageInputStream s2) throws IOException
	{
		// Both streams are compared from the start, whatever their position. Afterwards both are
		// left at 0, not at where they were.
		s1.seek(0);
		s2.seek(0);
		try
		{
			int size=2048;
			byte[] b1=new byte[size];
			byte[] b2=new byte[size];
			for(;;)
			{
				// Each round, both reads must return the same count for the streams to count as
				// equal.
				int numread1=s1.read(b1, 0, b1.length);
				int numread2=s2.read(b2, 0, b2.length);
				if (numread1!=numread2 || chunksDiffer(b1, b2, numread1))
				{
					return false;
				}
				else if (numread1<=0)
				{
					// Both reads returned the same count of zero or less, taken as the end of both
					// streams.
					break;
				}
			}			
			return true;
		}
		finally
		{
			// The nested finally still rewinds s2 when rewinding s1 throws.
			try
			{
				s1.seek(0);
			}
			finally
			{
				s2.seek(0);
			}
		}
	}

	/**
	 * See if two chunks of data are different
	 * @param b1 Data
	 * @param b2 Data
	 * @param validCount Valid data in the two arrays
	 * @return true if the two chunks are different
	 */
	private static boolean chunksDiffer(byte[] b1, byte[] b2, int validCount)
	{
		return !Arrays.equals(b1, b2);
	}

	
	private ArrayList<ImportedResourceEntry> entries = new ArrayList<ImportedResourceEntry>();
}
