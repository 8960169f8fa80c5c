/*
 * Dialog that runs gbasmsb.exe --cadastro from the folder given through setGbas. It shows the
 * tool's combined output, or the error, in a read-only text area. setGbas must be called before
 * Cadastrar is pressed. The run happens on the Swing event thread, so the window does not respond
 * until the tool exits.
 */
package farmacia.telas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// Cadastra esta estacao no Farmacia Popular com a ferramenta gbasmsb.exe da pasta GBAS da empresa.
public class CadastrarEstacao extends JDialog {

	/**
	 * Null until setGbas is called. new File(null) then throws, and cadastrar reports this through
	 * its Erro: text.
	 */
	private String gbas;
	private JTextArea textRetorno = new JTextArea();

	public CadastrarEstacao() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				CadastrarEstacao.class.getResource("/farmacia/Imagens/logo.png")));
		setTitle("Autorizador PC Farma - Cadastrar Estação");
		setResizable(false);
		setBounds(100, 100, 450, 200);
		textRetorno.setEditable(false);
		getContentPane().add(new JScrollPane(textRetorno), BorderLayout.CENTER);
		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnCadastrar = new JButton("Cadastrar");
		btnCadastrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cadastrar();
			}
		});
		botoes.add(btnCadastrar);
		JButton btnFechar = new JButton("Fechar");
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		botoes.add(btnFechar);
		getContentPane().add(botoes, BorderLayout.SOUTH);
	}

	public void setGbas(String gbas) {
		this.gbas = gbas;
	}

	private void cadastrar() {
		StringBuilder sb = new StringBuilder();
		try {
			// The canonical path resolves a relative folder against the working directory before
			// the executable name is appended.
			String dir = new File(gbas).getCanonicalPath();
			Process process = new ProcessBuilder(dir + File.separator + "gbasmsb.exe", "--cadastro")
					.redirectErrorStream(true).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = input.readLine()) != null) {
					sb.append(line).append("\n");
				}
				// waitFor runs only after the output ends. The exit code is not read, so the
				// result is judged from the text alone.
				process.waitFor();
			} finally {
				input.close();
				// destroy ends the child if reading threw before the process exited.
				process.destroy();
			}
		} catch (Exception e) {
			// The error text is appended after any output already read.
			sb.append("Erro: ").append(e.getMessage());
		}
		textRetorno.setText(sb.toString());
	}
}
