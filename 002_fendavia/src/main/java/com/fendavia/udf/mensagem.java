/*
 * Sets up a search prompt for one table column: the column's header fills a label through a
 * message pattern, and the search field takes that column's model name.
 */
package com.fendavia.udf;

import com.fendavia.dbswing.DBTableModel;
import com.fendavia.dbswing.JdbNavField;
import com.fendavia.dbswing.JdbTable;

import java.text.MessageFormat;

import javax.swing.JLabel;

public class mensagem {
  JLabel Labelprocura = new JLabel();
  MessageFormat FormataMensagem = new MessageFormat("Procura por {0}:");
  Object[]      messageArgs;
  String        messageString;

  public void mensagem(int coluna,JdbTable tabela, JdbNavField procura){
    messageArgs  = new Object[]{(tabela.getColumnName(coluna))};
    messageString  = FormataMensagem.format(messageArgs);
    Labelprocura.setText(messageString);
    try {
      procura.setColumnName(((DBTableModel)tabela.getModel()).getColumn(coluna).getColumnName());
    } catch (Exception e) {
      // If the model is not a DBTableModel or the lookup throws, the search falls back to the
      // column Codigo.
      procura.setColumnName("Codigo");
    }
  }
}
