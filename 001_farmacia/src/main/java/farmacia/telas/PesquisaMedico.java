/*
 * Modal lookup dialog that lists doctors from MedicosDao in a two-column table (CRM, name) and
 * returns the one the user picks. The table is filled with every doctor when the dialog is built,
 * then refilled on each key release in the name field using the DAO's name search. A caller opens
 * it with selecionaMedico, which blocks until the dialog is hidden. Selecionar copies the chosen
 * row into the shared dados array and hides the dialog, so the call returns true. Cancelar
 * disposes the dialog and the call returns false, and getDados then hands over the selected
 * values.
 */
package farmacia.telas;

import farmacia.dao.MedicosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class PesquisaMedico extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JScrollPane scrollPane;
	private JTable table;
	/**
	 * Holds the last selection: index 0 is the CRM, index 1 the name. The same array is
	 * overwritten on each selection and returned by getDados, so a caller that keeps the reference
	 * sees later selections too.
	 */
	public String[] dados = new String[2];

	/**
	 * Result of the current selecionaMedico call; it is reset to false when the dialog opens and
	 * set to true only by retornaMedico, after a row has been chosen.
	 */
	private boolean okSelecionado;
	private DefaultTableModel model = new DefaultTableModel() {
		// Both flags default to false, so isCellEditable returns false for each of the two columns
		// and the user cannot edit any cell.
		boolean[] canEdit = new boolean[2];
		@Override
		public boolean isCellEditable(int row, int col) {
			return canEdit[col];
		}
	};

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			PesquisaMedico dialog = new PesquisaMedico();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PesquisaMedico() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(PesquisaMedico.class.getResource("/farmacia/Imagens/logo.png")));
		// Columns are added before consultaTodos runs, because DefaultTableModel trims or pads
		// each added row to the current column count.
		model.addColumn("CRM");
		model.addColumn("Nome");
		consultaTodos();
		
		setResizable(false);
		setTitle("Autorizador PC Farma - Localizar Médico");
		setBounds(100, 100, 450, 269);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: each component is placed only by its own setBounds call, and the dialog is
		// not resizable, so these fixed positions never need to adapt.
		contentPanel.setLayout(null);
		
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(10, 36, 414, 150);
		table.setModel(model);
		// The scroll pane, not the table, is added to the panel, so the scroll pane's bounds set
		// where the list sits and rows beyond its 150 px height scroll.
		scrollPane = new JScrollPane(table);
		scrollPane.setBounds(10, 36, 424, 150);
		contentPanel.add(scrollPane);
		
		textNome = new JTextField();
		// Every key release, arrows and Shift included, reruns the name search with the field's
		// whole current text.
		textNome.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evento) {
				consultaNome();
			}
		});
		textNome.setBounds(10, 8, 424, 20);
		contentPanel.add(textNome);
		textNome.setColumns(10);

		JButton btnSelecionar = new JButton("Selecionar");
		btnSelecionar.setIcon(new ImageIcon(PesquisaMedico.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnSelecionar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnSelecionar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				retornaMedico();
			}
		});
		btnSelecionar.setBounds(181, 197, 126, 33);
		contentPanel.add(btnSelecionar);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.setIcon(new ImageIcon(PesquisaMedico.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnCancelar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		btnCancelar.setBounds(317, 197, 117, 33);
		contentPanel.add(btnCancelar);
		
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(PesquisaMedico.class.getResource("/farmacia/Imagens/Doctor-48.png")));
		lblNewLabel.setBounds(-13, 175, 61, 66);
		contentPanel.add(lblNewLabel);
		
		formataBalloonTip();
		
	}
	
	/**
	 * Clears the table and reloads every doctor: the CRM is read by column label and the name by
	 * result-set position 2. On failure it prints the trace and shows an error dialog, leaving the
	 * table empty or partly filled.
	 */
	private void consultaTodos(){
		try {
			model.setNumRows(0);//LIMPA A TABELA

			MedicosDao dao = new MedicosDao();
			ResultSet rs = dao.consultaTodos();
			while (rs.next()) {
				String[] dados = new String[9];
				dados[0] = rs.getString("CRM");
				dados[1] = rs.getString(2);
				model.addRow(dados);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao carregar a lista de médicos!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
		/**
		 * Same refill as consultaTodos but through the DAO's name search with the field's text;
		 * errors are only printed, with no dialog, so a failing search just leaves the table empty
		 * or partial.
		 */
		private void consultaNome()
		{
			try{
				model.setNumRows(0);//LIMPA A TABELA
				MedicosDao dao = new MedicosDao();
				ResultSet rs = dao.consultaNome(textNome.getText());
				while (rs.next()) {
					String[] dados = new String[9];
					dados[0] = rs.getString("CRM");
					dados[1] = rs.getString(2);
					model.addRow(dados);
			 }
			 rs.close();
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		}
		
	/**
	 * Opens the dialog modally, centred on screen; setVisible(true) blocks until the dialog is
	 * hidden or disposed. Closing it with the window button also yields false, since only
	 * retornaMedico sets the flag.
	 */
	public boolean selecionaMedico(){
		okSelecionado = false;
		this.setModal(true);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		return okSelecionado;
	}
	
	public String[] getDados(){
		return dados;
	}

	/**
	 * With no selected row, getSelectedRow gives -1, so it warns and returns with the dialog still
	 * open. Otherwise it copies CRM and name and hides the dialog, which releases the blocked
	 * selecionaMedico call with true.
	 */
	private void retornaMedico() {
				int linha = table.getSelectedRow();
				if (linha == -1) {
					JOptionPane.showMessageDialog(null, "Selecione um médico!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
					return;
				}
		okSelecionado = true;
				// The table has no sorter, so the view row from getSelectedRow is also the model
				// row read here.
				dados[0] = model.getValueAt(linha, 0).toString(); // pega coluna 1 (CRM) da tabela
				dados[1] = model.getValueAt(linha, 1).toString(); // pega coluna 2 (Nome) da tabela
				this.setVisible(false);
	}
	
	/**
	 * Turns a balloon hint on the name field into a tooltip that appears after 500 ms and stays
	 * for 3000 ms, styled with 7 px rounded corners, a white-to-light-grey fill and a black
	 * border.
	 */
	private void formataBalloonTip(){
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(textNome, "Digite o nome do médico!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
	}
	
	/**
	 * Disposes rather than hides; okSelecionado stays false, so selecionaMedico returns false.
	 */
	private void fecharTela(){
		this.dispose();
	}
}
