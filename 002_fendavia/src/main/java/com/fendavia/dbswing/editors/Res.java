/*
 * Exposes one string table of localized labels to the editors package. The static initializer
 * loads the bundle through ResourceBundle, casts it to the nested Table type and compares its
 * CRC32 field against STATIC_CRC32 before the label constants below are read. Those constants are
 * filled by position from the same table in declaration order. Callers reach them either by index
 * through getString or by field name through getStringById.
 */
package com.fendavia.dbswing.editors;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Res {
    /**
     * Expected checksum of the string table, paired with Table.CRC32 so that a bundle whose
     * strings do not match this class's index layout is rejected at class load.
     */
    private static final long STATIC_CRC32 = 2918378070l;

  /**
   * The cast means the loaded bundle must be a Table subclass, otherwise class initialization
   * fails with ClassCastException.
   */
  static final Table bundle = (Table) ResourceBundle.
      getBundle("com.fendavia.dbswing.editors.ResTable");
  static {
      long _rbCRC32 = 0l;
      // Any failure reading the field leaves the value 0, which the next line treats as "no
      // checksum" and accepts.
      try {_rbCRC32 = bundle.CRC32;} catch (Exception _e) {}
      if (_rbCRC32!=0l && _rbCRC32!=STATIC_CRC32)
          throw new MissingResourceException("classe incompat\ufffdvel", "com.fendavia.dbswing.editors.ResTable",null);
  }


  /**
   * Indices 0 through 12 must line up with the order of the bundle's strings array; shifting an
   * entry there renames every constant after it.
   */
  static final String _BI_default = bundle.getString(0);
  static final String _BI_German = bundle.getString(1);
  static final String _BI_Greek = bundle.getString(2);
  static final String _BI_Spanish = bundle.getString(3);
  static final String _BI_French = bundle.getString(4);
  static final String _BI_Croatian = bundle.getString(5);
  static final String _BI_Italian = bundle.getString(6);
  static final String _BI_Korean = bundle.getString(7);
  static final String _BI_Norwegian = bundle.getString(8);
  static final String _BI_Russian = bundle.getString(9);
  static final String _BI_Turkish = bundle.getString(10);
  static final String _BI_Chinese_China = bundle.getString(11);
  static final String _BI_Chinese_Taiwan = bundle.getString(12);

  public static class Table extends ResourceBundle
  {
    public String id = "com.fendavia.dbswing.editors.Res.Table";
    public String[] strings;
    public long CRC32 = 2918378070l;

    public static String getId()
    {
      return "package com.fendavia.dbswing.editors; res";
    }

    public static long getCRC32()
    {
        return 2918378070l;
    }


    /**
     * An index outside strings, or a null array, yields id followed by the index, such as id +
     * "3", instead of an exception.
     */
    public String getString(int i) {
      try
      {
        return strings[i];
      } catch (Exception e)
      {
        return id + i;
      }
    }

    /**
     * Keyed lookups find nothing here, so entries are only reachable by their index.
     */
    protected Object handleGetObject(String _key) {
      return null;
    }

    public Enumeration getKeys() {
      return null;
    }

    /**
     * Unlike getString, these overloads index strings directly, so a bad index throws instead of
     * falling back.
     */
    public final String format(int _i, Object[] _args)
    {
      return MessageFormat.format(strings[_i], _args);
    }

    public final String format(int _i, Object _args)
    {
          return MessageFormat.format(strings[_i], _args);
    }

    public final String format(int _i, Object _arg0, Object _arg1)
    {
          return MessageFormat.format(strings[_i], _arg0, _arg1);
    }

    public final String format(int _i, Object _arg0, Object _arg1, Object _arg2)
    {
          return MessageFormat.format(strings[_i], _arg0, _arg1, _arg2);
    }

  };

  /**
   * Reads a static field of this class by reflection, prefixing an underscore: key "BI_German"
   * returns _BI_German. Any missing or inaccessible field gives null.
   */
  public static String getStringById(String key) {
    try {
      return (String) Res.class.getDeclaredField("_"+key).get(null);
    }
    catch (Exception e) {
      return null;
    }
  }

  public static String getString(int i) {
    return bundle.getString(i);
  }

}
