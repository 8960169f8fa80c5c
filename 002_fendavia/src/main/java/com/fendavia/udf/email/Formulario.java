/*
 * Builds and shows an e-mail record screen. A SwixML engine with the custom tag library renders
 * the Formulario.xml layout. Each data-aware field is then bound to the query dataset held by
 * tableEmail and given its column name. That dataset then receives the eleven field columns in a
 * fixed order, and only after that is the root window made visible. Every step runs inside the
 * constructor, so any failure, including a layout that leaves a field null, ends in the single
 * catch that prints the trace and shows an error message.
 */
package com.fendavia.udf.email;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.udf.fendavia;
import com.fendavia.udf.tags.KawClock;
import com.fendavia.udf.tags.KawDbCheckBox;
import com.fendavia.udf.tags.KawDbComboBox;
import com.fendavia.udf.tags.KawDbNavField;
import com.fendavia.udf.tags.KawDbNavToolBar;
import com.fendavia.udf.tags.KawDbTable;
import com.fendavia.udf.tags.KawDbTableScrollPane;
import com.fendavia.udf.tags.KawDbTextArea;
import com.fendavia.udf.tags.KawDbTextField;
import com.fendavia.udf.tags.KawLookupButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JPasswordField;

import org.swixml.SwingEngine;

/**
 * Passed as the client object to SwingEngine, so components whose layout ids match these field
 * names are injected into the fields during rendering.
 */
public class Formulario extends WindowAdapter implements ActionListener {
    private KawDbTextField de;
    private KawDbComboBox para;
    private KawDbTextField assunto;
    private KawDbTextArea texto;
    private KawDbTextField smtpHostMail;
    private KawDbTextField smtpPortMail;
    private KawDbCheckBox smtpAuth;
    private KawDbCheckBox smtpStarttls;
    private KawDbTextField fromNameMail;
    private KawDbTextField userMail;
    private javax.swing.JPasswordField passMail;
    private javax.swing.JPasswordField passMail2;
    private KawDbTextField anexos;
    private SwingEngine swix;
    private KawDbTable tableEmail;

    public Formulario() {

        try {
            // The engine is created with this instance as client so that rendering can fill the
            // component fields declared above.
            swix = new SwingEngine(this);
            // Custom tags must be registered before rendering, otherwise the parser cannot map
            // those elements of the layout to their classes.
            swix.getTaglib().registerTag("KawDbComboBox", KawDbComboBox.class);
            swix.getTaglib().registerTag("KawDbTable", KawDbTable.class);
            swix.getTaglib().registerTag("KawDbNavToolBar", KawDbNavToolBar.class);
            swix.getTaglib().registerTag("KawDbNavField", KawDbNavField.class);
            swix.getTaglib().registerTag("KawDbTextArea", KawDbTextArea.class);
            swix.getTaglib().registerTag("KawDbTextField", KawDbTextField.class);
            swix.getTaglib().registerTag("KawDbCheckBox", KawDbCheckBox.class);
            swix.getTaglib().registerTag("KawDbTableScrollPane", KawDbTableScrollPane.class);
            swix.getTaglib().registerTag("KawClock", KawClock.class);
            swix.getTaglib().registerTag("KawLookupButton", KawLookupButton.class);

            // The component fields are populated only after this call. The binding below
            // dereferences them, so a layout without a matching id leads to a NullPointerException
            // that reaches the catch.
            fendavia.renderXml(swix, "/xml/Formulario.xml");

            // Each field first receives the shared dataset, and only then is its current column
            // read and given the name configured on the field. Reversing these two steps would
            // read the column before the dataset is attached.
            de.setDataSet(tableEmail.getCurrentQDS());
            de.getCurrentColumn().setColumnName(de.getColumnName());
            para.setDataSet(tableEmail.getCurrentQDS());
            para.getCurrentColumn().setColumnName(para.getColumnName());
            assunto.setDataSet(tableEmail.getCurrentQDS());
            assunto.getCurrentColumn().setColumnName(assunto.getColumnName());
            texto.setDataSet(tableEmail.getCurrentQDS());
            texto.getCurrentColumn().setColumnName(texto.getColumnName());

            smtpHostMail.setDataSet(tableEmail.getCurrentQDS());
            smtpHostMail.getCurrentColumn().setColumnName(smtpHostMail.getColumnName());
            smtpPortMail.setDataSet(tableEmail.getCurrentQDS());
            smtpPortMail.getCurrentColumn().setColumnName(smtpPortMail.getColumnName());
            smtpAuth.setDataSet(tableEmail.getCurrentQDS());
            smtpAuth.getCurrentColumn().setColumnName(smtpAuth.getColumnName());
            smtpStarttls.setDataSet(tableEmail.getCurrentQDS());
            smtpStarttls.getCurrentColumn().setColumnName(smtpStarttls.getColumnName());
            fromNameMail.setDataSet(tableEmail.getCurrentQDS());
            fromNameMail.getCurrentColumn().setColumnName(fromNameMail.getColumnName());
            userMail.setDataSet(tableEmail.getCurrentQDS());
            userMail.getCurrentColumn().setColumnName(userMail.getColumnName());
            anexos.setDataSet(tableEmail.getCurrentQDS());
            anexos.getCurrentColumn().setColumnName(anexos.getColumnName());

            // The password fields get new instances instead of dataset binding, so their contents
            // never become dataset columns.
            passMail = new JPasswordField();
            passMail2 = new JPasswordField();


            // The table is pointed at its own current query dataset before the column list is set
            // on it. For each entry, the result of close() on the table's dataset picks between
            // the field's own column object and a clone of it.
            tableEmail.setDataSet(tableEmail.getCurrentQDS());
            //NAO ALTERE A ORDEM DAS COLUNAS
                     tableEmail.getCurrentQDS().setColumns(new Column[]{
                    tableEmail.getDataSet().close() ? de.getCurrentColumn() : de.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? para.getCurrentColumn() : para.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? assunto.getCurrentColumn() : assunto.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? texto.getCurrentColumn() : texto.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? smtpHostMail.getCurrentColumn() : smtpHostMail.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? smtpPortMail.getCurrentColumn() : smtpPortMail.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? smtpAuth.getCurrentColumn() : smtpAuth.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? smtpStarttls.getCurrentColumn() : smtpStarttls.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? fromNameMail.getCurrentColumn() : fromNameMail.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? userMail.getCurrentColumn() : userMail.getCurrentColumn().cloneColumn(),
                    tableEmail.getDataSet().close() ? anexos.getCurrentColumn() : anexos.getCurrentColumn().cloneColumn()});
            // Reached only when every binding above succeeded, so the window never appears after
            // an exception.
            swix.getRootComponent().setVisible(true);
        } catch (Exception e) {
            // The stack trace goes to standard error, while the user gets the exception message in
            // a dialog.
            e.printStackTrace();
            fendavia.mensagem("Erro ao reenderizar tela  \nErro:\n" + e.getMessage(), "Erro de reenderizacao ", true);
        }
    }

    public void actionPerformed(ActionEvent e) {

    }

    /**
     * Starts the screen standalone, since the constructor renders and shows the window itself.
     */
    public static void main(String[] args) {
        new Formulario();
    }
}
