/*
 * Extends the navigation field with a default preferred size, size setters, and visibility and
 * enabled switches that take text such as "true" instead of booleans.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbNavField;

public class KawDbNavField extends JdbNavField {

  public KawDbNavField() {
    // The default is 85 pixels wide by 21 high, and any later setDimensaoPadrao call replaces it.
    setPreferredSize(new java.awt.Dimension(85, 21));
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
    // Only "true", in any letter case, hides the field. Any other string, such as "yes" or "",
    // shows it, and null throws NullPointerException.
    if ( currentStringParametro.equalsIgnoreCase("true") ) {
      setVisible(false);
    }
    else{
      setVisible(true);
    }
  }

  public void setDisable(String currentStringParametro){
    // Follows the same rule as setHidden: only a case-insensitive "true" disables the field.
    if ( currentStringParametro.equalsIgnoreCase("true") ) {
      setEnabled(false);
    }
    else{
      setEnabled(true);
    }
  }
}
