package de.db.tnt.app;

/**
 * Type byte 0x06, entries 0 to 3. For example, jingle is 2131099651, which is 0x7F060003.
 */
public final class R$raw
{
  public final static int androidkeystore = 2131099648;
  public final static int app = 2131099649;
  public final static int env = 2131099650;
  public final static int jingle = 2131099651;
}
