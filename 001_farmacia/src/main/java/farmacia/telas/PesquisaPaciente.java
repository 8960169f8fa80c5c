/*
 * Modal lookup dialog for patients, built like the doctor search: a two-column table (CPF, name)
 * fed by PacienteDao and filtered as the user types in the name field. The constructor fills the
 * table with every patient. Each key release clears it and reloads it from the DAO's name search.
 * selecionaPaciente shows the dialog modally and returns whether Selecionar completed, and the
 * chosen CPF and name are then read from the shared array returned by getDados.
 */
package farmacia.telas;

import farmacia.dao.PacienteDao;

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

public class PesquisaPaciente extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JScrollPane scrollPane;
	private JTable table;
	/**
	 * Selection result, overwritten on each pick: index 0 the CPF, index 1 the name. getDados
	 * hands out this same array, not a copy.
	 */
	public String[] dados = new String[2];

	/**
	 * False from the moment selecionaPaciente opens the dialog until retornaPaciente accepts a
	 * row.
	 */
	private boolean okSelecionado;
	private DefaultTableModel model = new DefaultTableModel() {
		// Both flags are false by default, so the table rejects editing in either column.
		boolean[] canEdit = new boolean[2];
		@Override
		public boolean isCellEditable(int row, int col) {
			return canEdit[col];
		}
	};
	private JLabel lblNewLabel;


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			PesquisaPaciente dialog = new PesquisaPaciente();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PesquisaPaciente() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(PesquisaPaciente.class.getResource("/farmacia/Imagens/logo.png")));
		// Columns come first because the model fits each added row to the number of columns
		// present.
		model.addColumn("CPF");
		model.addColumn("Nome");
		// Runs before the table exists; the rows live in the model field, which the table picks up
		// when setModel is called below.
		consultaTodos();
		
		setResizable(false);
		setTitle("Autorizador PC Farma - Localizar Paciente");
		setBounds(100, 100, 450, 269);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(10, 36, 414, 150);
		table.setModel(model);
		scrollPane = new JScrollPane(table);
		scrollPane.setBounds(10, 36, 424, 150);
		contentPanel.add(scrollPane);
		
		textNome = new JTextField();
		textNome.setToolTipText("");
		// Each key release, including navigation keys, clears the table and repeats the search
		// with the full field text.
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
		btnSelecionar.setIcon(new ImageIcon(PesquisaPaciente.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnSelecionar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnSelecionar.setToolTipText("");
		btnSelecionar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				retornaPaciente();
			}
		});
		btnSelecionar.setBounds(192, 197, 126, 33);
		contentPanel.add(btnSelecionar);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.setIcon(new ImageIcon(PesquisaPaciente.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnCancelar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnCancelar.setToolTipText("");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		btnCancelar.setBounds(328, 197, 106, 33);
		contentPanel.add(btnCancelar);
		
		lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(PesquisaPaciente.class.getResource("/farmacia/Imagens/Customer-Male-Light-48.png")));
		lblNewLabel.setBounds(0, 173, 46, 68);
		contentPanel.add(lblNewLabel);
		
		formataBalloonTip();
		
	}
	
	/**
	 * Clears the table, then adds one row per patient, with CPF and name taken from result-set
	 * positions 1 and 2. Any exception prints the trace and shows an error dialog, and whatever
	 * rows were added before the failure stay.
	 */
	private void consultaTodos() {
		try {
			model.setNumRows(0);// LIMPA A TABELA

			PacienteDao dao = new PacienteDao();
			ResultSet rs = dao.consultaTodos();
			while (rs.next()) {
				String[] dados = new String[9];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);
				model.addRow(dados);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar os pacientes!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same loop as consultaTodos over the DAO's name search. Failures are printed only, so a bad
	 * search on a keystroke leaves an empty or partial table and no message.
	 */
	private void consultaNome() {
		try {
			model.setNumRows(0);// LIMPA A TABELA
			PacienteDao dao = new PacienteDao();
			ResultSet rs = dao.consultaNome(textNome.getText());
			while (rs.next()) {
				String[] dados = new String[9];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);
				model.addRow(dados);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Makes the dialog modal and centres it; setVisible(true) then blocks the caller until the
	 * dialog is hidden (Selecionar) or disposed (Cancelar, window close), and the flag tells
	 * which.
	 */
	public boolean selecionaPaciente() {
		okSelecionado = false;
		this.setModal(true);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		return okSelecionado;
	}

	public String[] getDados() {
		return dados;
	}

	/**
	 * -1 means no row is selected: the user is warned and the dialog stays open. Here the flag is
	 * set only after both values are copied, and hiding the dialog lets selecionaPaciente return
	 * true.
	 */
	private void retornaPaciente() {
		int linha = table.getSelectedRow();
		if (linha == -1) {
			JOptionPane.showMessageDialog(null, "Selecione um paciente!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return;
		}
		// With no row sorter, the selected view row equals the model row read here.
		dados[0] = model.getValueAt(linha, 0).toString(); // pega coluna 1 (CPF) da tabela
		dados[1] = model.getValueAt(linha, 1).toString(); // pega coluna 2 (Nome) da tabela
		okSelecionado = true;
		this.setVisible(false);
	}
	
	/**
	 * Balloon hint on the name field shown as a tooltip after 500 ms for 3000 ms, with 7 px
	 * rounded corners, a white-to-light-grey fill and a black border.
	 */
	private void formataBalloonTip(){
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(textNome, "Digite o nome do paciente!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
	}
	
	/**
	 * Dispose leaves okSelecionado false, so the pending selecionaPaciente call returns false.
	 */
	private void fecharTela(){
		this.dispose();
	}
}
