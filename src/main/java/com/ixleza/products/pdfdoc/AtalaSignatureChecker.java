package com.ixleza.products.pdfdoc;

import com.ixleza.products.AtalaInternal;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * This class is used to check if a class has been Atala signed.
 */
@AtalaInternal
public class AtalaSignatureChecker
{
	/** 
	 * Encoded public key that a trusted signer must carry.
	 */
	private static byte[] trustedKey = new byte[0];
	
	/**
	 * Returns true if any of the class's signers carries the trusted key, false otherwise.
	 * 
	 * @param clazz the class to check, may be null.
	 * @return true if a signer matches our public key, false otherwise.
	 */
	public static boolean isAtalaSigned(Class<?> clazz)
	{
		if (clazz == null)
		{
			return false;
		}
		Object[] signers = clazz.getSigners();
		if (signers == null)
		{
			return false;
		}
		for(Object signer : signers)
		{
			X509Certificate cert = (X509Certificate)signer;
			if (cert != null && matchesTrustedKey(cert))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if a certificate matches to the TrustedKey.
	 * 
	 * @param cert the certificate to check
	 * @return true if the certificate has a public key whose encoded bytes equal the trusted key.
	 */
	private static boolean matchesTrustedKey(Certificate cert)
	{
		PublicKey key;
		byte[] target;
		key = cert.getPublicKey();
		if (key == null)
		{
			return false;
		}
		target = key.getEncoded();
		if (target == null)
		{
			return false;
		}
		return Arrays.equals(trustedKey, target);
	}
}
