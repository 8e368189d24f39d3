/*
 * Writes a PDF signature dictionary whose signed contents are filled in after the rest of the file
 * exists. writeProperties first reserves a zero-filled string, sized by signing a dummy 1024-byte
 * input, and records its stream offsets. It then writes a ByteRange entry whose last value is left
 * open and registers a deferred task. completeWritingHash patches the ByteRange length, hashes the
 * bytes before and after the reserved string as one stream, signs CMS signed attributes and
 * overwrites the reserved zeros with the result. The offset fields carry state between these
 * steps, so completeWritingHash must run after writeProperties on the same seekable stream.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.digitalsignatures.BaseSignature;
import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.pdfdoc.internals.DigestEngine;
import com.ixleza.pdfdoc.internals.DigestUtil;
import com.ixleza.pdfdoc.internals.Signer;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.jce.provider.X509CertParser;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.x509.util.StreamParsingException;
import org.joda.time.DateTime;

@AtalaInternal
public class CmsSignatureWriter extends SignatureDictionary
{
  /**
   * Supplies the certificates, digest method and private key that computeSignature uses.
   */
  BaseSignature signature;  
  
  //stuff that needs to be seen after writeProperties
  int contentSize;
  /**
   * Offset of the '<' that opens the reserved string, and so also the length of the first
   * ByteRange segment, which starts at 0.
   */
  long contentsStart;
  long contentsEnd;
  /**
   * hashStart is the first digit and hashEnd the position just after the last digit, where '>' is
   * printed; hashEnd+1 is where the second ByteRange segment starts.
   */
  long hashStart;
  long hashEnd;
  long hashLength;
  /**
   * Offset just after the third ByteRange value, where completeWritingHash later prints the fourth
   * value over the text written there.
   */
  long byteRangeLengthPos;
  
  /**
   * Used both in the signed attributes and in the encoded output; writeProperties replaces it with
   * the document writer's time.
   */
  DateTime signingTime2;
    
 public CmsSignatureWriter(BaseSignature signature)
 {
   super();
   this.signature = signature;
   signingTime2 = DateTime.now();
 }
  
  @Override
  protected void writeProperties(XrefEntry entry, PdfDocumentWriter documentWriter)
      throws IOException
  {
    //must write signingTime stored in the document writer
    //but that does not necessarily have to have the writing time.
    signingTime2 = documentWriter.getSigningTime();
    setM(signingTime2);
        
    //write contents and ByteRange signatures with placeholders
    writeSignaturePlaceholder(entry, documentWriter);
    // The placeholder is written first so that contentsStart and hashEnd are already known when
    // the parent reaches the ByteRange key in writeCustomProperty.
    super.writeProperties(entry, documentWriter);
    
    //registered after super writes the object
    {
      //need to write following the contents string in a
      //deferred method    
      documentWriter.getCloneServices().registerDeferredTask(
        new TaskAdapter<>(new EofHashListener(this), documentWriter));
    }
  }
  
  private void writeSignaturePlaceholder(XrefEntry entry,
      PdfDocumentWriter documentWriter)
          throws IOException
  {
    try
    {
      // Encryption is paused so the reserved digits are written byte for byte at the recorded
      // offsets; the finally block restores it even if writing throws.
      documentWriter.suspendEncryption();
      PdfSerializer.writeName(strings[8], entry, documentWriter);
      {
        //we have to write some kind of stand-in data into the Contents.
        //first we create a reasonable buffer based on it.
        byte[] buf = new byte[1024];
        ByteArrayImageInputStream inStream = new ByteArrayImageInputStream(buf);
        
        //-----get the size of the bytes we will write externally------
        byte[] outBuf = computeSignature(buf, inStream);
        
        // Signing the dummy input gives an encoding of roughly the real length, and 8 extra bytes
        // leave slack; for example, a 1500-byte result reserves 1508 zero bytes, and
        // completeWritingHash rejects anything longer.
        contentSize = outBuf.length;
        contentSize += 8;
        
        //make the placeholder for writing the ASCII hex version
        byte[] result = new byte[contentSize];
        //-----Write 0's for size unknowable source of outputstream-----
        documentWriter.getWriter().flush(); //just in case
        
        // Each position is read after a flush so that text still held by the writer is counted in
        // the offset.
        contentsStart = documentWriter.getWriter().getBaseStream().getStreamPosition();
        documentWriter.getWriter().print('<');
        documentWriter.getWriter().flush();
        hashStart = documentWriter.getWriter().getBaseStream().getStreamPosition();
        String resultText = PdfString.toPdfString(result, false);
        documentWriter.getWriter().print(resultText);
        documentWriter.getWriter().flush();
        hashEnd = documentWriter.getWriter().getBaseStream().getStreamPosition();
        hashLength = hashEnd - hashStart;
        
        documentWriter.getWriter().print('>');
        documentWriter.getWriter().flush();
        contentsEnd = documentWriter.getWriter().getBaseStream().getStreamPosition();
        documentWriter.getWriter().println();    
      }    
    }
    finally
    {
      documentWriter.resumeEncryption();
    }
  }
  
  @Override
  protected boolean isPropertyCustomStreamed(String key, ParamDescriptor info)
  {
    // Routes this key to writeCustomProperty instead of the default serialization.
    if (strings[5].equals(key))
    {
      return true;
    }
    return super.isPropertyCustomStreamed(key, info);
  }
  
  @Override
  protected boolean writeCustomProperty(String key, Object value,
      ParamDescriptor info, HashMap<String, RestrictionSet> legalParams,
      XrefEntry entry, PdfDocumentWriter documentWriter) throws IOException
  {
    // strings[12] is encoded identically to strings[8], the name writeSignaturePlaceholder already
    // wrote, so returning true here keeps a second copy out of the output.
    if (strings[12].equals(key))
    {
      return true;
    }
    if (strings[15].equals(key))
    {
      // Prints strings[11], then contentsStart and hashEnd+1; for example, with '<' at 5000 and
      // the last digit ending at 8016, the values printed are 5000 and 8017.
      PdfSerializer.writeName(strings[14], entry, documentWriter);
      StringBuilder sb = new StringBuilder();
      sb.append(strings[11]);
      sb.append(contentsStart);
      sb.append(" ");
      sb.append(hashEnd+1);
      sb.append(" ");
      documentWriter.getWriter().print(sb.toString());
      documentWriter.getWriter().flush();
      //mark end of ByteRange so we can write later that it has all 4 values
      byteRangeLengthPos = documentWriter.getWriter().getBaseStream().getStreamPosition();
      // Whatever is printed here is the space that completeWritingHash later overwrites with the
      // length of the last segment.
      documentWriter.getWriter().println(strings[13]);      
      return true;
    }
    return super.writeCustomProperty(key, value, info, legalParams, entry, documentWriter);
  }
  
  public void completeWritingHash(PdfDocumentWriter documentWriter)
      throws IOException
    {
      //seeks back into the already written signature: first
      //updates the ByteRange with length and then writes the Contents
      
      //we flush so we can seek back
      documentWriter.getWriter().flush();
      // end1 marks the end of everything written so far; the last segment runs from contentsEnd to
      // here, so contentsEnd 8017 and end1 9517 give an endLength of 1500.
      long end1 = documentWriter.getWriter().getBaseStream().getStreamPosition();
      long endLength = end1 - contentsEnd;
      try
      {
        documentWriter.getWriter().getBaseStream().seek(byteRangeLengthPos);
        documentWriter.getWriter().print(endLength);
        documentWriter.getWriter().flush();
        //now have to read all bytes preceding and following contents and hash them
        long[] byteRange = new long[]{0, (int)contentsStart,
            (int)(hashEnd+1), (int)endLength};
        // The two slices cover offsets 0 up to contentsStart and endLength bytes from hashEnd+1,
        // so the '<', the reserved digits and the '>' are all excluded from the digest.
        ImageInputStream dataStream = getContentInfoDataAsStream(byteRange,
            documentWriter.getWriter().getBaseStream(),
            strings[6]);
              
        //compute signature
        byte[] outData = computeSignature(null, dataStream);
        {
          // A result longer than the reserved bytes would spill past the reserved slot into the
          // closing '>' and the data after it, so it is rejected.
          if (outData.length > contentSize)
          {
            throw new PdfException(strings[7]);
          }
        }
        //overwrite the placeholder in contents with the computed signature

        documentWriter.getWriter().getBaseStream().seek(hashStart);
        // Printing starts at hashStart, so a shorter result leaves the trailing reserved zeros in
        // place inside the brackets.
        String outText = PdfString.toPdfString(outData, false);
        documentWriter.getWriter().print(outText);
        documentWriter.getWriter().flush();              
      }
      finally
      {
        // Returning to end1 lets later writes append rather than overwrite, even when signing
        // fails.
        documentWriter.getWriter().getBaseStream().seek(end1);
      }
    }
  
  public static ImageInputStream getContentInfoDataAsStream(long[] byteRange,
      ImageInputStream stream, String type)
  {
    //byteRange holds offset/length pairs of the data to hash
    ArrayList<ImageInputStream> list = new ArrayList<ImageInputStream>();
    // Elements are read as offset and length pairs, an odd trailing element is ignored by the
    // integer division, and each length is narrowed to int.
    int length = byteRange.length/2;
    for (int i=0;i<length;i++)
    {
      long offset = byteRange[2*i];
      int len = (int)byteRange[2*i + 1];
      list.add(new SlicedImageInputStream(stream, offset, len));
    }
    
    // The slices are joined in array order, so the digest sees one continuous stream over the
    // chosen ranges.
    return new MultiImageInputStream(list);
  }  
    
  /**
   * Digests the whole stream, signs the encoded signed attributes with the signer's private key,
   * and lets PkcsSignedDataBuilder wrap the digest, time and signature into the returned bytes.
   */
  private byte[] computeSignature(byte[] buf, ImageInputStream inStream)
      throws IOException
  {
    try
    {
    List<X509CertificateObject> certChain = parseCertificates(
        signature.getCmsInformation().getCertificates());
    
    PdfContentDigestMethod digestMethod = signature
        .getCmsInformation().getContentDigestMethod();
    
    DigestEngine digester = DigestUtil.getDigest(digestMethod.getHashName());
    PkcsSignedDataBuilder builder = new PkcsSignedDataBuilder(certChain,
        digestMethod);
    
    byte[] bytes = DigestUtil.digest(inStream, digester);
    DateTime signingTime1 = signingTime2;
    
    // Both revocation inputs are null here, so only the content type, signing time and digest
    // attributes are produced.
    DERSet signedAttributes = buildSignedAttributes(bytes,
        signingTime1, null, null);
    // The attributes are encoded before signing, so the signature covers exactly these bytes.
    byte[] contentInfo = signedAttributes.getEncoded(strings[9]);
    
    Signer signer = new Signer(signature.getCmsInformation().getSignerPrivateKey(),
        digestMethod);
    
    byte[] signature2 = signer.sign(contentInfo);
    
    builder.setExternalDigest(signature2);
    
    return builder.getEncodedData(bytes, signingTime1);    
    }
    catch (Exception e)
    {
      // Any failure, including certificate parsing, surfaces as a PdfException that carries the
      // original message.
      throw new PdfException(strings[10] + e.getMessage());
    }
  }  

  /**
   * Re-parses each certificate from its encoded bytes into the library's certificate object; a
   * certificate that cannot be encoded is left out, so the list can be shorter than the input.
   */
  private static List<X509CertificateObject> parseCertificates(List<X509Certificate> certs)
    throws StreamParsingException
  {
    ArrayList<X509CertificateObject> tmpList = new ArrayList<X509CertificateObject>();
    for (X509Certificate clientCert : certs)
    {
      X509CertParser parser = new X509CertParser();
      byte[] certBytes;
      try
      {
        certBytes = clientCert.getEncoded();
        ByteArrayInputStream bis = new ByteArrayInputStream(certBytes);
        parser.engineInit(bis);
        tmpList.add((X509CertificateObject)parser.engineRead());
      }
      catch (CertificateEncodingException e)
      {
        //just skip
      }
    }
    return tmpList;
  }
  
  /**
   * Each attribute is a sequence of an object identifier and a one-element set, and the revocation
   * attribute is added only when OCSP data or a non-null certificate entry is given.
   */
  private static DERSet buildSignedAttributes(byte[] bytes,
      DateTime signTime, byte[] ocspData, Collection<byte[]> certData)
  {
    
    // if certData holds any non-null entry or ocspData is non-null,
    // the revocation information attribute is added.
    boolean hasAnyCerts = false;
    if (certData != null)
    {
      for (byte[] certBytes: certData)
      {
        if (certBytes != null)
        {
          hasAnyCerts = true;
          break;
        }
      }
    }
    
    ASN1EncodableVector attributes = new ASN1EncodableVector();
    
    /* Content type this message represents */
    {
      ASN1EncodableVector v = new ASN1EncodableVector();
      v.add(new DERObjectIdentifier(strings[2]));
      v.add(new DERSet(new DERObjectIdentifier(strings[4])));
      attributes.add(new DERSequence(v));
    }
    /* Signing time */
    {
      ASN1EncodableVector v = new ASN1EncodableVector();
      v.add(new DERObjectIdentifier(strings[3]));
      v.add(new DERSet(
          new DERUTCTime(signTime.toDate())));
      attributes.add(new DERSequence(v));
    }
    /* Digest of the message */
    {
      ASN1EncodableVector v = new ASN1EncodableVector();
      v.add(new DERObjectIdentifier(strings[0]));
      {
        DEROctetString os = new DEROctetString(bytes);      
        v.add(new DERSet(os));
      }      
      attributes.add(new DERSequence(v));
    }
    {
      if (ocspData != null || hasAnyCerts)
      {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERObjectIdentifier(
            strings[1]));
        {
          ASN1EncodableVector vv = new ASN1EncodableVector();
          {
            {
              if (hasAnyCerts)
                // Do the certificate chain
              {
                ASN1EncodableVector certs = new ASN1EncodableVector();
                
                for (byte[] certBytes : certData)
                {
                  if (certBytes == null)
                  {
                    continue;
                  }
                  // An entry that fails to parse is skipped, so the tagged sequence can hold fewer
                  // items than certData.
                  ASN1InputStream crlStream = new ASN1InputStream(certBytes);
                  try
                  {
                    certs.add(crlStream.readObject());
                  }
                  catch (IOException e)
                  {
                    //skip it
                  }
                  finally
                  {
                    if (crlStream != null)
                    {
                      try
                      {
                        crlStream.close();
                      }
                      catch (IOException e) {} //whatever
                    }
                  }
                }
                vv.add(new DERTaggedObject(true, 0, new DERSequence(certs)));
              }
            }
            {
              if (ocspData != null)
              {
                // do the revocation
                DERTaggedObject ocspTagged;
                {
                  DEROctetString os = new DEROctetString(ocspData);
                  {
                    ASN1EncodableVector vvv = new ASN1EncodableVector();
                    {
                      ASN1EncodableVector vv1 = new ASN1EncodableVector();
                      vv1.add(OCSPObjectIdentifiers.id_pkix_ocsp_basic);
                      vv1.add(os);
                      // Wraps the raw OCSP bytes as a response with status 0 and the
                      // basic-response type, tagged 1 inside the revocation sequence.
                      DEREnumerated status = new DEREnumerated(0);                      
                      ASN1EncodableVector vv3 = new ASN1EncodableVector();
                      vv3.add(status);
                      vv3.add(new DERTaggedObject(true, 0, new DERSequence(vv1)));
                      vvv.add(new DERSequence(vv3));
                    }
                    ocspTagged = new DERTaggedObject(true, 1, new DERSequence(vvv));
                  }
                }
                vv.add(ocspTagged);
              }
            }
          }
          v.add(new DERSet( new DERSequence(vv)));
        }
        {
          attributes.add(new DERSequence(v));
        }
      }
    }
      DERSet result = new DERSet(attributes);
    return result;
  }  
  
  /**
   * Accepts a raw Collection and forwards it unchanged to buildSignedAttributes.
   */
  static DERSet buildSignedAttributesCompat(byte[] bytes,
      DateTime signTime, byte[] ocspData, Collection certData)
  {
    return buildSignedAttributes(bytes, signTime, ocspData, certData);
  }
  
  
  private static final String[] strings;

  // string table, each entry XOR-decoded with a five-value key
  static
  {
    String[] encoded = { "?CU>\021:]I!\030=XS)\007?C^>\035", "?CU>\021:]I!\030=X_#\007?CV>\021",
      "?CU>\021:]I!\030=XS)\007?C^>\032", "?CU>\021:]I!\030=XS)\007?C^>\034",
      "?CU>\021:]I!\030=XS)\007?CP>\030", "L\024\023u{o\003\000u", "", "",
      "M\002\011dL`\031\024", "J(5", "", "U]G", "M\002\011dL`\031\024", ".MG0\011.MG0\011S",
      "L\024\023u{o\003\000u", "L\024\023u{o\003\000u" };
    String[] ret = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
      char[] chars = encoded[k].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        switch (j % 5)
        {
        case 0:
          chars[j] ^= 14;
          break;

        case 1:
          chars[j] ^= 109;
          break;

        case 2:
          chars[j] ^= 103;
          break;

        case 3:
          chars[j] ^= 16;
          break;

        default:
          chars[j] ^= 41;
          break;
        }
      }
      ret[k] = new String(chars).intern();
    }
    strings = ret;
  }

}
