/*
 * Extends the navigation toolbar with size setters and with visibility and tooltip switches that
 * take text such as "true" instead of a boolean.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbNavToolBar;

public class KawDbNavToolBar extends JdbNavToolBar {
  private static final long serialVersionUID = 1L;

  public KawDbNavToolBar() {
  }

  public void setDimensaoPadrao(java.awt.Dimension currentDimension){
    setPreferredSize(currentDimension);
  }

  public void setDimensaoMinima(java.awt.Dimension currentDimension){
      setMinimumSize(currentDimension);
  }

  public void setDimensaoMaxima(java.awt.Dimension currentDimension){
      setMaximumSize(currentDimension);
  }

  public void setHidden(String currentStringParametro) {
    // "true" in any case hides the toolbar, and any other non-null string shows it.
    if ( currentStringParametro.equalsIgnoreCase("true") ) {
      setVisible(false);
    }
    else{
      setVisible(true);
    }
  }

  public void setTips(String currentStringParametro){
    // "true" in any case turns tooltips on, and everything else, such as "true " with a trailing
    // space, turns them off.
    if ( currentStringParametro.equalsIgnoreCase("true") ) {
      setShowTooltips(true);
    }
    else{
      setShowTooltips(false);
    }
  }
}
