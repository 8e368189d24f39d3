/*
 * Holds three short values, named length, code and runlen, together with the DictPushWriteStream
 * they belong to; the int constructor casts each value to short, which drops the high bits.
 */
package com.ixleza.pdfdoc.midlevel;

class HuffmanTableEntry
{
  final DictPushWriteStream table;
  public short length;
  public short code;
  public short runlen;

  public HuffmanTableEntry (DictPushWriteStream astable, int length, int code, int runlen)
  {
    this(astable, (short) length, (short) code, (short) runlen);
  }

  public HuffmanTableEntry (DictPushWriteStream astable, short length, short code, short runlen)
  {
    this.table = astable;
    this.length = length;
    this.code = code;
    this.runlen = runlen;
  }
}
