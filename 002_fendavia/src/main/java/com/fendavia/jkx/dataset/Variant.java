/*
 * Holds one value of any class and gives it null-aware arithmetic and ordering. Addition and
 * subtraction go through soma, which picks the widest operand type in this order: BigDecimal, then
 * double, then long, then int. compara is static and is also used elsewhere to decide whether two
 * stored values differ.
 */
package com.fendavia.jkx.dataset;

import java.io.Serializable;
import java.math.BigDecimal;

/** Um valor com o seu tipo de dado; os codigos de tipo sao os que as tags usam. */
public class Variant implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final int UNASSIGNED_NULL = 0;
  public static final int NULL_TYPES = 1;
  public static final int BYTE = 2;
  public static final int SHORT = 3;
  public static final int INT = 4;
  public static final int LONG = 5;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 7;
  public static final int BIGDECIMAL = 10;
  public static final int BOOLEAN = 11;
  public static final int INPUTSTREAM = 12;
  public static final int DATE = 13;
  public static final int TIME = 14;
  public static final int TIMESTAMP = 15;
  public static final int STRING = 16;
  public static final int OBJECT = 17;

  private Object value;

  public Variant() {
  }

  public Variant(Object value) {
    this.value = value;
  }

  public Object getAsObject() {
    return value;
  }

  public void setAsObject(Object value) {
    this.value = value;
  }

  public boolean isNull() {
    return value == null;
  }

  /** result = this + valor; nulo conta como zero. */
  public void add(Variant valor, Variant result) {
    result.value = soma(this.value, valor.value, false);
  }

  /** result = this - valor; nulo conta como zero. */
  public void subtract(Variant valor, Variant result) {
    result.value = soma(this.value, valor.value, true);
  }

  public int compareTo(Variant outro) {
    return compara(value, outro.value);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compara(Object a, Object b) {
    // Null sorts before any value and two nulls are equal, so compara(null, 5) is -1 and
    // compara(null, null) is 0.
    if (a == null || b == null) {
      return a == b ? 0 : (a == null ? -1 : 1);
    }
    if (a instanceof Number && b instanceof Number) {
      // Numbers of different classes are compared through their decimal text, so Integer 2 and
      // Double 2.0 give 0. A Double NaN or infinity has no BigDecimal form and throws
      // NumberFormatException.
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }
    // The natural order is used only when b is of a's class or a subclass of it. Otherwise both
    // values are compared as text.
    if (a instanceof Comparable && a.getClass().isInstance(b)) {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  private static Object soma(Object a, Object b, boolean subtrai) {
    if (a == null && b == null) {
      return null;
    }
    // A null operand counts as zero only when the other is not null. Any non-null value that is
    // not a Number fails here with ClassCastException.
    Number x = a == null ? Integer.valueOf(0) : (Number) a;
    Number y = b == null ? Integer.valueOf(0) : (Number) b;
    if (x instanceof BigDecimal || y instanceof BigDecimal) {
      BigDecimal bx = new BigDecimal(x.toString()), by = new BigDecimal(y.toString());
      return subtrai ? bx.subtract(by) : bx.add(by);
    }
    if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
      return subtrai ? x.doubleValue() - y.doubleValue() : x.doubleValue() + y.doubleValue();
    }
    if (x instanceof Long || y instanceof Long) {
      return subtrai ? x.longValue() - y.longValue() : x.longValue() + y.longValue();
    }
    // Byte, Short and Integer all end here and yield an Integer that wraps on overflow, so
    // Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
    return subtrai ? x.intValue() - y.intValue() : x.intValue() + y.intValue();
  }

  public String toString() {
    return value == null ? "" : value.toString();
  }
}
