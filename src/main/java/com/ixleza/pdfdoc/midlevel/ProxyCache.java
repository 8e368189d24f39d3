/*
 * Hands out one MlProxy per XrefEntry. Each proxy is created on first request with the cache's
 * document context, and the stored instance is returned afterwards.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

@AtalaInternal
public class ProxyCache
{
	public ProxyCache(PdfDocument2 ctx) {
		this.documentContext = ctx;
	}

	private HashMap<XrefEntry, MlProxy> proxies = new HashMap<XrefEntry, MlProxy>();
	private PdfDocument2 documentContext;

	/**
	 * Null entries are refused with IllegalArgumentException. The lookup uses the entry's equals
	 * and hashCode, so equal entries share one proxy.
	 */
	public final/* internal */ MlProxy getProxy(XrefEntry entry) {
		if (entry == null) {
			throw new IllegalArgumentException(ProxyCache.message);
		}

		MlProxy m = null;

		m = this.proxies.get(entry);

		if (m == null) {
			this.proxies.put(entry,
				m = new MlProxy(this.documentContext, entry));
		}

		return (m);
	}

	// the message is stored XOR-encoded and decoded on class load
	private final static String message = decode("");

	/**
	 * Same five-position cycling XOR scheme as in FormField2, with different keys.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
