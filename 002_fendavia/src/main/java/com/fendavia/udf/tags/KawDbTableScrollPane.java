/*
 * Adds only a public no-argument constructor to TableScrollPane.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.TableScrollPane;

public class KawDbTableScrollPane extends TableScrollPane{

  public KawDbTableScrollPane(){

  }
}
