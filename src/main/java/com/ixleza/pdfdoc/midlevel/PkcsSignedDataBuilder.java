/*
 * Builds a DER-encoded ContentInfo that wraps a PKCS#7/CMS SignedData structure, using
 * BouncyCastle ASN.1 classes, around a signature value supplied from outside. The constructor
 * records the digest OID and copies the certificate chain, taking the first certificate as the
 * signer. getEncodedData reads the signature bytes and the signature algorithm OID that
 * setExternalDigest sets, so setExternalDigest is called first. getEncodedData then assembles the
 * digest algorithms, the certificates and a single SignerInfo, with signed attributes when a
 * content digest is given, and serializes the result. The OIDs it uses come from stringTable,
 * which the static initializer fills.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.joda.time.DateTime;

class PkcsSignedDataBuilder {
   private String signatureAlgorithmOid;
   private String digestOid;
   /**
    * The constructor replaces this map. Its keys are digest OIDs and its values are always null,
    * so it serves as a set of algorithm identifiers.
    */
   private HashMap<String, Object> digestAlgorithms = new HashMap<>();
   private ArrayList<X509CertificateObject> certificates;
   private X509CertificateObject signerCertificate;
   private byte[] externalDigest;
   private static final String[] stringTable;

   /**
    * certChain must not be empty, because get(0) throws on an empty list. The signer is whichever
    * certificate comes first in the collection's iteration order. The chain is copied into a new
    * ArrayList, so later changes to the caller's collection have no effect here.
    */
   public PkcsSignedDataBuilder(Collection<X509CertificateObject> certChain, PdfContentDigestMethod digestMethod) {
      this.digestOid = digestMethod.getOid();
      this.certificates = new ArrayList<>(certChain);
      this.digestAlgorithms = new HashMap<>();
      this.digestAlgorithms.put(this.digestOid, null);
      this.signerCertificate = this.certificates.get(0);
   }

   /**
    * The bytes stored here are written unchanged as the SignerInfo signature octet string. This
    * call also fixes the signature algorithm to stringTable[2].
    */
   public void setExternalDigest(byte[] externalDigest) {
      this.externalDigest = externalDigest;
      this.signatureAlgorithmOid = stringTable[2];
   }

   public byte[] getEncodedData(byte[] pbContentDigest, DateTime signingTime) throws IOException {
      byte[] signature = this.externalDigest;
      ASN1EncodableVector digestAlgorithmIDs = new ASN1EncodableVector();

      // Each key becomes an AlgorithmIdentifier holding the OID with NULL parameters. The
      // constructor stores only one key, so this set holds a single entry.
      for (String algorithmOid : this.digestAlgorithms.keySet()) {
         ASN1EncodableVector algorithmIdentifier = new ASN1EncodableVector();
         algorithmIdentifier.add(new DERObjectIdentifier(algorithmOid));
         algorithmIdentifier.add(DERNull.INSTANCE);
         digestAlgorithmIDs.add(new DERSequence(algorithmIdentifier));
      }

      // This sequence carries only the content-type OID stringTable[0] and no content. It fills
      // the SignedData slot that follows the digest algorithm set.
      ASN1EncodableVector digestAlgorithmsSet = new ASN1EncodableVector();
      digestAlgorithmsSet.add(new DERObjectIdentifier(stringTable[0]));
      DERSequence digestAlgorithms = new DERSequence(digestAlgorithmsSet);
      ASN1EncodableVector certificateAsn = new ASN1EncodableVector();

      for (X509CertificateObject cert : this.certificates) {
         ASN1InputStream inStream = null;

         try {
            // Each certificate is parsed again from its DER encoding so it can be added as an
            // ASN.1 object. An IOException from readObject propagates after the stream is closed.
            inStream = new ASN1InputStream(new ByteArrayInputStream(cert.getEncoded()));
            certificateAsn.add(inStream.readObject());
         } catch (CertificateEncodingException e) {
            // certificates that cannot be encoded are left out
         } finally {
            if (inStream != null) {
               inStream.close();
            }

         }
      }

      DERSet certificates = new DERSet(certificateAsn);
      ASN1EncodableVector signerInfoAsn = new ASN1EncodableVector();
      // SignerInfo version 1 identifies the signer by issuer name and serial number.
      signerInfoAsn.add(new DERInteger(1));
      ASN1EncodableVector sid = new ASN1EncodableVector();

      try {
         // If the TBS encoding fails, no issuer is added, and sid holds only the serial number.
         sid.add(this.extractIssuer(this.signerCertificate.getTBSCertificate()));
      } catch (CertificateEncodingException e) {
      }

      sid.add(new DERInteger(this.signerCertificate.getSerialNumber()));
      signerInfoAsn.add(new DERSequence(sid));
      ASN1EncodableVector digAlgo = new ASN1EncodableVector();

      digAlgo.add(new DERObjectIdentifier(this.digestOid));
      digAlgo.add(DERNull.INSTANCE);
      signerInfoAsn.add(new DERSequence(digAlgo));
      if (pbContentDigest != null) {
         // The signed attributes are added as implicit [0] only when a content digest is given.
         // Without them, the digest algorithm is followed directly by the signature algorithm.
         signerInfoAsn.add(new DERTaggedObject(false, 0, CmsSignatureWriter.buildSignedAttributesCompat(pbContentDigest, signingTime, null, null)));
      }

      ASN1EncodableVector digEncryptionAlgorithm = new ASN1EncodableVector();
      digEncryptionAlgorithm.add(new DERObjectIdentifier(this.signatureAlgorithmOid));
      digEncryptionAlgorithm.add(DERNull.INSTANCE);
      signerInfoAsn.add(new DERSequence(digEncryptionAlgorithm));
      signerInfoAsn.add(new DEROctetString(signature));
      ASN1EncodableVector signedData = new ASN1EncodableVector();
      // The SignedData fields are added in this order: version 1, the digest algorithm set, the
      // content sequence, the certificates as implicit [0], and the set holding the single
      // SignerInfo.
      signedData.add(new DERInteger(1));
      signedData.add(new DERSet(digestAlgorithmIDs));
      signedData.add(digestAlgorithms);
      signedData.add(new DERTaggedObject(false, 0, certificates));
      signedData.add(new DERSet(new DERSequence(signerInfoAsn)));
      ASN1EncodableVector content = new ASN1EncodableVector();
      content.add(new DERObjectIdentifier(stringTable[1]));
      // The two-argument DERTaggedObject constructor makes an explicit [0] tag, so the SignedData
      // sequence is nested inside it within the ContentInfo.
      content.add(new DERTaggedObject(0, new DERSequence(signedData)));
      ByteArrayOutputStream bOut = new ByteArrayOutputStream();
      ASN1OutputStream dout = new ASN1OutputStream(bOut);
      dout.writeObject(new DERSequence(content));
      dout.close();
      return bOut.toByteArray();
   }

   /**
    * In a TBSCertificate, an optional explicit [0] version comes before the serial number, the
    * signature algorithm and the issuer. If element 0 is tagged, the issuer is element 3;
    * otherwise it is element 2. A parse failure returns null.
    */
   private ASN1Object extractIssuer(byte[] tbsCertificate) {
      ASN1InputStream ais = null;

      try {
         ais = new ASN1InputStream(new ByteArrayInputStream(tbsCertificate));
         ASN1Sequence seq = (ASN1Sequence)ais.readObject();
         // an explicit version tag shifts the issuer by one position
         int pos = seq.getObjectAt(0) instanceof ASN1TaggedObject ? 3 : 2;
         return (ASN1Object)seq.getObjectAt(pos);
      } catch (IOException e) {
         return null;
      } finally {
         if (ais != null) {
            try {
               ais.close();
            } catch (IOException e) {
            }
         }

      }
   }

   static {
      // decodes the obfuscated string table
      String[] strings = new String[3];
      String[] target = strings;
      int index = 0;
      String text = "9\034j-F<\002v2O;\007l:P9\034o-O";
      int next = -1;

      decode:
      while(true) {
         char[] c = text.toCharArray();

         for(int q = 0; q < c.length; ++q) {
            int key;
            switch(q % 5) {
            case 0:
               key = 8;
               break;
            case 1:
               key = 50;
               break;
            case 2:
               key = 88;
               break;
            case 3:
               key = 3;
               break;
            default:
               key = 126;
            }

            c[q] = (char)(c[q] ^ key);
         }

         text = (new String(c)).intern();
         switch(next) {
         case 0:
            target[index] = text;
            target = strings;
            index = 2;
            text = "9\034j-F<\002v2O;\007l:P9\034i-O";
            next = 1;
            break;
         case 1:
            target[index] = text;
            break decode;
         default:
            target[index] = text;
            target = strings;
            index = 1;
            text = "9\034j-F<\002v2O;\007l:P9\034o-L";
            next = 0;
         }
      }

      // getEncodedData uses entries 0 and 1 of this table as OIDs, and setExternalDigest uses
      // entry 2.
      stringTable = strings;
   }
}
