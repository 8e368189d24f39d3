/*
 * Deferred task that, on a catalog-complete event from a PdfDocument3, points the memo's
 * GoToAction destination at the matching page proxy in that document's page tree, or drops the
 * action when none matches, then lets the memo be written.
 */
package com.ixleza.pdfdoc.midlevel;

class CatalogCompleteTask implements DeferredTask<CatalogMemo> {
	
	final CatalogMemo memo;
	
	private CatalogCompleteTask(CatalogMemo memo) {
		this.memo = memo;
	}
	
	private static final String message = decode("");

	// Reverses the XOR masking applied to the string constant.
	private static String decode(String encoded) {
		int[] mask = {122, 100, 8, 72, 53};
		char[] chars = encoded.toCharArray();
		for (int ix = 0; ix < chars.length; ++ix)
			chars[ix] = (char) (chars[ix] ^ mask[ix % 5]);
		return new String(chars).intern();
	}

	@Override
	public boolean task(ObjectRegistry registry, DeferredEvent<CatalogMemo> ev) {
		// Other event types are left unhandled and reported with false.
		if (ev.eventType != EventType.CATALOG_COMPLETE)
			return false;
		CatalogMemo memo = ev.memo;
		GoToAction action = (GoToAction)memo.getA();
		if (!(ev.sender instanceof PdfDocument3))
			throw new IllegalArgumentException(message);
		boolean didAttach = false;
		PdfDocument3 doc = (PdfDocument3)ev.sender;
		for (MlProxy proxy : doc.getPages().getKids()) {
			// The first kid whose source proxy equals the destination page wins.
			if (proxy.getSourceProxy().equals(action.getD().getPage())) {
				didAttach = true;
				action.getD().setPage(proxy);
				break;
			}
		}
		if (!didAttach)
			memo.setA(null);
		// Runs whether or not a page matched.
		ev.memo.setDelayWriting(false);
		return true;
	}

	CatalogCompleteTask(CatalogMemo memo, SyntheticAccessMarker marker) {
		this(memo);
	}
}
