/*
 * Shows a lookup dialog whose layout comes from an XML screen rendered by SwingEngine. It lists
 * rows from a query and copies the chosen row's columns back into the data set of the
 * KawLookupButton that asked for it. The constructor builds default components and registers the
 * custom tags. setTelaXML then renders the XML, rebinds and re-listens the components, wires
 * OK_Button and captures the base query. Leaving Selecao reruns the query with a LIKE filter. A
 * double click, Enter or OK copies the selected row through dataSetViewLookup and disposes
 * telaLookup.
 */
package com.fendavia.udf.beans;

import com.fendavia.dbswing.JdbNavToolBar;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.DataSetView;
import com.fendavia.udf.fendavia;
import com.fendavia.udf.tags.KawDbCheckBox;
import com.fendavia.udf.tags.KawDbNavField;
import com.fendavia.udf.tags.KawDbNavToolBar;
import com.fendavia.udf.tags.KawDbTable;
import com.fendavia.udf.tags.KawDbTextField;
import com.fendavia.udf.tags.KawLookupButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.swixml.SwingEngine;

public class KawLookup extends WindowAdapter implements ActionListener {

	private KawLookupButton lookupButton;
	private SwingEngine swix;
	private KawDbTextField Campos[];
	private Column[] columns;
	private KawDbTable TableLookup;
	private KawDbNavToolBar NavToolBarLookup;
	private KawDbNavField NavFieldLookup;
	private DataSetView dataSetViewLookup;
	/**
	 * Base SELECT read from the table's query after rendering; each filter appends its own WHERE
	 * to this text, so filters replace rather than stack on one another.
	 */
	private String QueryPadrao;
	private KawDbTextField Selecao;
	private JCheckBox SelecaoContida;
	private String telaXML;
	private JButton btnCancelar;
	private JButton btnGerar;
	private JButton OK_Button;
	private JDialog telaLookup;
	/**
	 * Created on the first getInstance call and reused afterwards, so every lookup shares the same
	 * components and listeners.
	 */
	private static KawLookup instance;

	public KawLookup() {
		startComponents();
		startListener();
	}

	public static KawLookup getInstance() {
		if (instance == null)
			instance = new KawLookup();
		return instance;
	}

	private void startListener() {
		TableLookup.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Any click count of 2 or more confirms, so a triple click also selects.
				if (e.getClickCount() >= 2) {
					OK_Button_actionPerformed(new ActionEvent(TableLookup,
							ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
		TableLookup.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Matches on the key's display text from KeyEvent.getKeyText, not on a key code,
				// so it relies on that text being "Enter".
				if (KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase(
						"Enter")) {
					OK_Button_actionPerformed(new ActionEvent(TableLookup,
							ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
		NavFieldLookup.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase(
						"Enter")) {
					OK_Button_actionPerformed(new ActionEvent(TableLookup,
							ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
		// Filtering runs when the field loses focus, not on each keystroke.
		Selecao.addFocusListener(FiltroSelecao);
	}

	private void startComponents() {

		// Defaults give startListener and ligaComponentes non-null targets before any XML is
		// rendered.
		lookupButton = new KawLookupButton();
		TableLookup = new KawDbTable();
		dataSetViewLookup = new DataSetView();
		NavToolBarLookup = new KawDbNavToolBar();
		NavFieldLookup = new KawDbNavField();
		// SwingEngine gets this object as its client, so the rendered XML can assign components to
		// its fields.
		swix = new SwingEngine(this);
		QueryPadrao = new String();
		Selecao = new KawDbTextField();
		SelecaoContida = new JCheckBox();

		// Tags must be registered before renderXml runs in setTelaXML, or the XML could not name
		// these classes.
		swix.getTaglib().registerTag("KawDbTable", KawDbTable.class);
		swix.getTaglib().registerTag("KawDbNavToolBar", KawDbNavToolBar.class);
		swix.getTaglib().registerTag("KawDbNavField", KawDbNavField.class);
		swix.getTaglib().registerTag("KawDbTextField", KawDbTextField.class);
		swix.getTaglib().registerTag("KawDbCheckBox", KawDbCheckBox.class);
		ligaComponentes();
	}

	// liga a barra, a busca e a vista a tabela (de novo depois que o XML troca os componentes)
	private void ligaComponentes() {
		NavFieldLookup.setDebugGraphicsOptions(0);
		NavFieldLookup.setToolTipText("Procura");
		NavFieldLookup.setEditable(true);

		// Navigation works on the table's query data set, with every editing button hidden because
		// the lookup only reads rows.
		NavToolBarLookup.setDataSet(TableLookup.getCurrentQDS());
		NavToolBarLookup.setButtonStateDelete(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStatePost(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStateCancel(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStateDitto(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStateInsert(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStateRefresh(JdbNavToolBar.HIDDEN);
		NavToolBarLookup.setButtonStateSave(JdbNavToolBar.HIDDEN);

		TableLookup.setDataSet(TableLookup.getCurrentQDS());
		TableLookup.setEditable(false);

		SelecaoContida.setSelected(true);
		Selecao.setText("");
		// In the constructor call, columns is still null; after setCampos it holds the columns
		// built there.
		TableLookup.getCurrentQDS().setColumns(columns);
		// The view is closed before its storage data set is swapped; OK_Button_actionPerformed
		// opens it again.
		dataSetViewLookup.close();
		dataSetViewLookup.setStorageDataSet(TableLookup.getCurrentQDS());
		NavFieldLookup.setDataSet(TableLookup.getCurrentQDS());
	}

	private FocusListener FiltroSelecao = new FocusListener() {

		@Override
		public void focusGained(FocusEvent arg0) {
			Object source = arg0.getSource();
		}

		@Override
		public void focusLost(FocusEvent arg0) {
			// Empty text leaves the listing unchanged. With the box ticked and text ab, the
			// condition becomes LIKE Upper('%ab%'); unticked, it becomes Upper('ab%'), a prefix
			// match.
			if ((arg0.getSource() == Selecao)
					&& (!(Selecao.getText().equalsIgnoreCase("")))) {
				try {
					// This text only goes to standard output; the statement actually run is built
					// below from getColumnLIKE().
					System.out.print(QueryPadrao
							+ " WHERE Upper(descricao) LIKE Upper("
							+ "'"
							+ ((SelecaoContida.isSelected() == true) ? "%" : "")
							+ Selecao.getText() + "%')");
					// The data set is closed before its query is replaced, and opened again
					// afterwards.
					TableLookup.getCurrentQDS().close();
					// single quotes are doubled so the typed text stays inside the SQL literal
					TableLookup.setQueryDataSet(QueryPadrao
							+ " WHERE Upper("
							+ lookupButton.getColumnLIKE()
							+ ") LIKE Upper("
							+ "'"
							+ ((SelecaoContida.isSelected() == true) ? "%" : "")
							+ Selecao.getText().replace("'", "''") + "%')");
					TableLookup.getCurrentQDS().open();

					RefreshLookup_actionPerformed(new ActionEvent(NavToolBarLookup, ActionEvent.ACTION_PERFORMED, ""));
				} catch (Exception e) {
					// Failures are shown and printed but not rethrown, so focus moves on normally.
					fendavia.mensException(e, e.getMessage());
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Closes the statement only while the data set is open, then disposes the dialog.
	 */
	public Action actionFechar = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			if (TableLookup.getDataSet().isOpen())
				TableLookup.getCurrentQDS().closeStatement();
			telaLookup.dispose();
		}
	};

	public void setLookupButton(KawLookupButton lookupButton) {
		this.lookupButton = lookupButton;

	}

	public String getTelaXML() {
		return telaXML;
	}

	/**
	 * Order matters: render, rebind, add listeners, wire OK_Button, read the query, then reload.
	 * OK_Button is not created elsewhere in this class, so the XML must supply it.
	 */
	public void setTelaXML(String telaXML) throws IllegalStateException,
			NullPointerException, SQLException, DataSetException, Exception {
		this.telaXML = telaXML;
		fendavia.renderXml(swix, this.telaXML);
		ligaComponentes();
		startListener();
		OK_Button.addActionListener(this::OK_Button_actionPerformed);
		QueryPadrao = TableLookup.getCurrentQDS().getQuery().getQueryString();
		// The first listing is capped at 100 rows; FiltroSelecao builds from QueryPadrao without
		// this cap.
		TableLookup.setQueryDataSet(QueryPadrao + " LIMIT 100");
	}

	public void setVisible() {
		swix.getRootComponent().setVisible(true);

	}

	/**
	 * Positions the view on the table's selected row and hands it to the button. For each index x,
	 * it copies origin column x of that row into destination column x. The dialog is disposed
	 * whether or not the copy succeeded.
	 */
	public void OK_Button_actionPerformed(ActionEvent e) {
		try {
			dataSetViewLookup.open();
			dataSetViewLookup.goToRow(TableLookup.getSelectedRow());

			lookupButton.setCurrentDataSetView(dataSetViewLookup);
			lookupButton.setLookupSelected(true);

			for (int x = 0; x < lookupButton.getColumnsDestino().length; x++) {
					transfereCampo(lookupButton.getColumnsDestino()[x],
							lookupButton.getColumnsOrigem()[x]);
				}

		} catch (DataSetException DSe) {
			fendavia.mensException(DSe,"DataSet:"); 
			DSe.printStackTrace();
		} catch (NullPointerException Nulle) {
			fendavia.mensException(Nulle,"NullPointerException:"); 
			Nulle.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
			fendavia.mensagem("Erro ao reenderizar tela de Produto " + "\nErro:\n"
					+ ex.getMessage(), "Erro de reenderiza\ufffd\ufffdo ", true);
		}

		telaLookup.dispose();
	}

	public void setCampos(KawDbTextField Campos[]) {
		this.Campos = Campos;
		// Builds the column array that ligaComponentes installs on the query data set, one column
		// per field.
		columns = new Column[Campos.length];
		for (int i = 0; i < Campos.length; i++) {
			Campos[i].setDataSet(TableLookup.getCurrentQDS());
			Campos[i].getCurrentColumn().setColumnName(Campos[i].getColumnName());
			columns[i] = TableLookup.getDataSet().close() ? Campos[i].getCurrentColumn() : Campos[i].getCurrentColumn().cloneColumn();
		}
	}

	public void actionPerformed(ActionEvent event) {

	}

	/**
	 * Copies by column ordinal as an int, reading the view stored by OK_Button_actionPerformed and
	 * writing the button's origin data set.
	 */
	public void transfereCampo(int destino, int origem) {
		lookupButton.getCurrentQDSOrigem().setInt(destino, lookupButton.getCurrentDataSetView().getInt(origem));
	}

	/**
	 * Same copy as above, but by column name and as a String.
	 */
	public void transfereCampo(String destino, String origem) {
		lookupButton.getCurrentQDSOrigem().setString(destino,
				lookupButton.getCurrentDataSetView().getString(origem));
	}
	
	void RefreshLookup_actionPerformed(ActionEvent e) {
		try {
			TableLookup.getCurrentQDS().refresh();
		} catch (DataSetException dse) {
			// Refresh errors are shown, not rethrown.
			fendavia.mensException(dse, "Atualizando visualiza\ufffd\ufffdo ");
		}

	}

}
