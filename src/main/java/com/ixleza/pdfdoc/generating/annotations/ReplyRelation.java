package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.ReplyType;

/**
 * How an annotation relates to the one it replies to (its /RT).
 */
public enum ReplyRelation {
	NONE(null),
	REPLY(ReplyType.R),
	GROUP(ReplyType.GROUP);

	private final ReplyType type;

	ReplyRelation(ReplyType type) {
		this.type = type;
	}

	public ReplyType toMLAnnotRelation() {
		return type;
	}

	/**
	 * Any type without a match falls back to NONE. A null type matches NONE directly, because NONE
	 * holds null.
	 */
	public static ReplyRelation fromMLAnnotRelation(ReplyType type) {
		for (ReplyRelation value : values())
			if (value.type == type)
				return value;
		return NONE;
	}
}
