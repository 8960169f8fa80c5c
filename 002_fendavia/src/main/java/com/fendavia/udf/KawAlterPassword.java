/*
 * Shows a dialog where the logged-in database user types a new password twice; when both entries
 * match, the password is written into the MariaDB grant table for the session user and the change
 * is appended to a local log file. AlterarSenha queues createAndShowGUI on the event thread, which
 * builds the dialog and this panel. Every OK command goes through actionPerformed, which relies on
 * isPasswordCorrect both to compare the entries and to fill the shared novaSenha field that the
 * update then binds.
 */
package com.fendavia.udf;

import com.fendavia.jkx.sql.dataset.Database;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class KawAlterPassword extends JPanel implements ActionListener
{

	/**
	 * Action command shared by the OK button and by Enter in either password field;
	 * actionPerformed treats any other command as a cancel request.
	 */
	private static String OK = "ok";
	private static String CANCELAR = "ajuda";
	private static Calendar calendar;
	private static Connection loginconexao;

	private static String MensagemErro="";
	/**
	 * Rebuilt by isPasswordCorrect from the first field on every OK, whether or not the entries
	 * match, and read right afterwards by actionPerformed as the password to store.
	 */
	private static String novaSenha;
	private static String Senha;
	private static String Usuario;
	/**
	 * Holds the dialog built by createAndShowGUI; a successful change hides it.
	 */
	private static javax.swing.JDialog frame;

	private static boolean Login;
	private static boolean inilogin = false;

	private JDialog controllingFrame;
	private JPasswordField passwordField;
	private JPasswordField passwordField2;
	private JTextField UsuarioField;

	/** Main -> SQL **/
	private static com.fendavia.jkx.sql.dataset.Database databaseCad;
	private static com.fendavia.jkx.sql.dataset.Database databaseFaturamento;
	private static com.fendavia.jkx.sql.dataset.Database databaseFinanceiro;
	private static com.fendavia.jkx.sql.dataset.Database databaseMysql;

	static  {
		// Each of the four Database objects is created once when the class loads; this class
		// closes them only when the two entries differ.
		databaseCad = new Database();
		databaseFaturamento = new Database();
		databaseFinanceiro = new Database();
		databaseMysql = new Database();

	}

	/**
	 * Builds the two masked fields, their labels and the button column; pressing Enter in either
	 * field fires the same OK action as the button, so the check runs from whichever field has
	 * focus.
	 */
	public KawAlterPassword(JDialog f) {


		controllingFrame = f;

		passwordField = new JPasswordField(30);
		passwordField.setEchoChar('*');
		passwordField.setActionCommand(OK);
		passwordField.addActionListener(this);

		passwordField2 = new JPasswordField(30);
		passwordField2.setEchoChar('*');
		passwordField2.setActionCommand(OK);
		passwordField2.addActionListener(this);

		JLabel Senha = new JLabel("Digite nova senha: ");
		Senha.setLabelFor(passwordField);
		JLabel Senha2 = new JLabel("Redigite nova senha: ");
		Senha2.setLabelFor(passwordField2);

		JComponent buttonPane = createButtonPanel();

		JPanel textPane = new JPanel(new BorderLayout(2,2));
		JPanel textPanelabel = new JPanel(new BorderLayout(2,2));


		textPanelabel.add(Senha, BorderLayout.NORTH);
		textPanelabel.add(Senha2, BorderLayout.SOUTH);

		textPane.add(passwordField, BorderLayout.NORTH);
		textPane.add(passwordField2, BorderLayout.SOUTH);

		add(textPanelabel);
		add(textPane);
		add(buttonPane);


	}


	/**
	 * Zero rows lets GridLayout stack as many buttons as are added in one column; both buttons
	 * report back to actionPerformed through their action commands.
	 */
	protected JComponent createButtonPanel() {
		JPanel p = new JPanel(new GridLayout(0, 1));

		JButton okButton = new JButton("OK");
		JButton CancelarButton = new JButton("Cancelar");

		okButton.setActionCommand(OK);
		CancelarButton.setActionCommand(CANCELAR);
		okButton.addActionListener(this);
		CancelarButton.addActionListener(this);

		p.add(okButton);
		p.add(CancelarButton);

		return p;
	}


	/**
	 * Dispatches on the command: for OK it compares the fields and either stores the new password
	 * or clears the login state; for anything else it asks for confirmation before closing.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (OK.equals(cmd)) { //Process the password.
			char[] input = passwordField.getPassword();
			char[] input2 = passwordField2.getPassword();

					if (isPasswordCorrect(input,input2)) {
						PrintWriter saida = null;
						Conexao conexao = null;
						Connection conn = null;
						PreparedStatement comando = null;
						try {
							File arquivo = new File("login.info");
							FileWriter gravar = new FileWriter(arquivo, true);
							saida = new PrintWriter(gravar, true);
							// The server's Password() function hashes the bound value, and
							// JSON_SET writes the hash under authentication_string in the JSON
							// Priv column of the row for the session user; the connection below
							// uses the session credentials on the mysql schema, so that account
							// needs update rights on that table.
							String sql = "UPDATE mysql.global_priv SET "; // a tabela user do MariaDB e uma vista
							sql +=  "Priv = JSON_SET(Priv, '$.authentication_string', Password(?)) ";
							sql += "Where user = ?";
							conexao = new Conexao();
							conn =   conexao.getConexao(KawSession.usuario(), KawSession.senha(), "mysql");
							comando = conn.prepareStatement(sql);
							// novaSenha was filled by isPasswordCorrect in the condition above, so
							// this bind depends on that call having run first.
							comando.setString(1, novaSenha);
							comando.setString(2, KawSession.usuario());
					        comando.executeUpdate();
							Date data = new Date();
							// Appends one line per successful change: the day as dd/MM/yyyy, the
							// fixed text Alterar Senha, the session user and the 12-hour time with
							// AM/PM; the file was opened in append mode with auto-flush, so
							// earlier lines are kept.
							saida.println (fendavia.DatetoString(data,"dd/MM/yyyy") +" Alterar Senha " + KawSession.usuario() + " " + fendavia.DatetoString(data,"h:mm:ss a"));
							JOptionPane.showMessageDialog(controllingFrame,"Sucesso! Senha alterada com sucesso.\n \nATENÇÃO! a senha só terá validade após\n" +
							  "efetuar shutdown no Banco de dados");
							frame.setVisible(false);

						} catch (IOException f) {
							JOptionPane.showMessageDialog(null, "Não foi possível conectar-se ao Bco de dados. Tente novamente:" + f.getMessage());
						   f.printStackTrace();
						}
						catch (Exception k)
						{
							k.printStackTrace();
							JOptionPane.showMessageDialog(controllingFrame, "Não foi possível alterar a senha: " + k.getMessage(), "Menssagem de  erro", JOptionPane.ERROR_MESSAGE);
						}
						finally {
							// Cleanup runs on every outcome; the connection is handed back through
							// dropConexao rather than closed directly, and only when getConexao
							// returned one.
							if (saida != null) saida.close();
							try { if (comando != null) comando.close(); } catch (Exception c) { c.printStackTrace(); }
							try { if (conn != null) conexao.dropConexao(conn); } catch (Exception c) { c.printStackTrace(); }
						}
				}
			else
			{
				// On differing or empty entries the login flag and user are reset and all four
				// Database connections are closed before the error is shown; the dialog stays open
				// for another attempt.
				Login =false;
				inilogin = true;
				Usuario ="";
				databaseCad.closeConnection();
				databaseFaturamento.closeConnection();
				databaseFinanceiro.closeConnection();
				databaseMysql.closeConnection();
				JOptionPane.showMessageDialog(controllingFrame,
															"Senhas não conferem. Tente Novamente.",
															"Menssagem de  erro",
															JOptionPane.ERROR_MESSAGE);
			}

				//Zero out the possible password, for security.
				for (int i = 0; i < input.length; i++) {
					input[i] = 0;
				}
				// Selecting the first field's text after either outcome lets the next typing
				// replace it.
				passwordField.selectAll();
				resetFocus();

		} else {
			// Reached for the Cancelar button (command ajuda); only choosing Sim, index 0,
			// disposes the dialog, while Não or closing the prompt, which returns -1, leaves it
			// open.
			Object[] options = {"Sim", "Não"};
			int n = JOptionPane.showOptionDialog(controllingFrame,
							"cancelar alteração de senha",
							"Cancelar senha",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
			if(n==0){
					controllingFrame.dispose();
			}
		}
	}

	/**
	 * Clears Senha and Usuario, rebuilds novaSenha from the first array, then returns true only
	 * when the first entry is non-empty and both arrays have the same length and characters; for
	 * example abc/abc gives true, abc/abd and abc/ab give false, and two empty fields give false.
	 */
	private static boolean isPasswordCorrect(char[] input, char[] input2) {
		boolean isCorrect = true;
		Calendar calendario = Calendar.getInstance();
		calendario.get(Calendar.DAY_OF_MONTH);
		calendario.get(Calendar.MINUTE);
		int ErrorCode = 0;
		char[] login;
		login = new char[0];
		login = new String(login).concat("teste").toCharArray();
		Senha = "";
		Usuario = "";
		novaSenha = "";
		// This runs before the comparison, so novaSenha holds the first field's text even when the
		// entries differ.
		for (int i = 0; i < input.length; i++) {
			novaSenha = novaSenha+ input[i];
		}

		if (input.length > 0 && input.length == input2.length )
		{
			for (int i = 0; i < input.length; i++) {
				if (input[i] != input2[i]) {
					isCorrect = false;
				}
			}
		}
		else
		{
			isCorrect = false;
		}

		return isCorrect;
	}

	//Reset focus to the password fields.
	protected void resetFocus() {
		passwordField.requestFocusInWindow();
		passwordField2.requestFocusInWindow();
	}

	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		//Make sure we have nice window decorations.
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		//Create and set up the window.
		frame = new javax.swing.JDialog();

		frame.setTitle("Alterar Senha");
		fendavia.CenterWindow(frame,true);
		//Create and set up the content pane.
		final KawAlterPassword newContentPane = new KawAlterPassword(frame);
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Reset the focus whenever the dialog is activated.
		frame.addWindowListener(new WindowAdapter() {
			 // Each activation requests focus for the password fields again, so typing lands there
			 // without a click.
			 public void windowActivated(WindowEvent e) {
				newContentPane.setFocusable(true);
				newContentPane.resetFocus();
			}
			// Together with DO_NOTHING_ON_CLOSE below, this empty handler makes the title-bar
			// close button do nothing; the dialog closes only through a confirmed cancel or a
			// successful change.
			public void windowClosing(WindowEvent e) {

			}

			 public void windowLostFocus(WindowEvent e) {
			 }

			 public void windowDeactivated(WindowEvent e) {
			 }
		});
		frame.pack();
		frame.setResizable(false);
		frame.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		frame.setVisible(true);
	}

	 /**
	  * Returns Usuario, which this class only ever sets to an empty string; it is null until the
	  * first OK command.
	  */
	 public static String usuario()
	{
		return Usuario;
	}

	/**
	 * Defers building the dialog to the Swing event thread, so callers on any thread can use it.
	 */
	public static void AlterarSenha() {
		//Schedule a job for the event-dispatching thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			 public void run() {
				createAndShowGUI();
			}
		   });
	}

	/**
	 * Creates an empty panel with no fields or buttons; the password fields stay null.
	 */
	public KawAlterPassword() {
	}

}
