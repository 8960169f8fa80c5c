/*
 * A resource table of language names in Portuguese that hands its fixed array to the inherited
 * strings field when constructed.
 */
package com.fendavia.dbswing.editors;

public class ResTable extends Res.Table
{
  /**
   * Each name's position is its lookup index, so reordering entries changes which name an index
   * returns.
   */
  private static final String[] theseStrings =
  {
    /* 0 */   "Padrão",
    /* 1 */   "Alemão",
    /* 2 */   "Grego",
    /* 3 */   "Espanhol",
    /* 4 */   "Francês",
    /* 5 */   "Croata",
    /* 6 */   "Italiano",
    /* 7 */   "Coreano",
    /* 8 */   "Norueguês",
    /* 9 */   "Russo",
    /* 10 */  "Turco",
    /* 11 */  "Chinês (China)",
    /* 12 */  "Chinês (Taiwan)"
  };
  public static String getId ()    {return "package com.fendavia.dbswing.editors; res";}
  public static long   getCRC32 () {return 2918378070L;}
  public ResTable()
  {
    // Every instance gets a reference to this one shared static array, not its own copy.
    strings = theseStrings;
  }
}
