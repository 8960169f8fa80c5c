/*
 * Window offering backup and restore of an HSQLDB database kept under the working directory.
 * Backup prunes the bkp folder, then delegates to Backup. Restaurar asks for a backup file and
 * extracts it over the data folder, through a generated batch file on Windows or an equivalent
 * shell command elsewhere. Each action runs on a worker thread behind a modal Progress dialog, and
 * that thread is started only after the dialog has opened, then disposes it. Success shows a
 * message and exits the JVM; failure shows an error and leaves the window open, and closing the
 * window also exits.
 */
package farmacia.telas;

import farmacia.dao.Backup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class TelaBackup extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textField;
	/**
	 * Shared with the inner Progress class: each new Progress instance replaces this field with
	 * its own bar.
	 */
	private JProgressBar barraProgresso;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			TelaBackup dialog = new TelaBackup();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public TelaBackup() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evento) {
				// Closing this window ends the whole JVM, not just the dialog.
				System.exit(0);
			}
		});
		setTitle("Backup do Sistema");
		setBounds(100, 100, 362, 159);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JButton btnNewButton = new JButton("Backup");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// A modal dialog's setVisible(true) blocks this event handler, so the work goes to
				// a separate thread. It is started from windowOpened, so the dialog is already
				// showing when the thread later disposes it.
				final Progress progresso = new Progress();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						boolean ok = backup();
						progresso.dispose();
						if (ok) {
							JOptionPane.showMessageDialog(null, "Backup concluido!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
							// A completed backup exits the application right after the message is
							// dismissed.
							System.exit(0);
						}else {
							JOptionPane.showMessageDialog(null, "Ocorreu um erro!", "Erro", JOptionPane.ERROR_MESSAGE, null);
						}
					}
				});
				progresso.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){thread.start();}});
				progresso.setVisible(true);
			}
		});
		btnNewButton.setIcon(new ImageIcon(TelaBackup.class.getResource("/farmacia/Imagens/database-export.png")));
		btnNewButton.setFont(new Font("Segoe UI", Font.BOLD, 12));
		btnNewButton.setBounds(70, 11, 94, 61);
		contentPanel.add(btnNewButton);
		btnNewButton.setVerticalTextPosition(SwingConstants.TOP);
		btnNewButton.setHorizontalTextPosition(SwingConstants.CENTER);

		JButton btnRestaurar = new JButton("Restaurar");
		btnRestaurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {

				buscaDiretorio();
			}
		});
		btnRestaurar.setIcon(new ImageIcon(TelaBackup.class.getResource("/farmacia/Imagens/database-import.png")));
		btnRestaurar.setVerticalTextPosition(SwingConstants.TOP);
		btnRestaurar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRestaurar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		btnRestaurar.setBounds(177, 11, 94, 61);
		contentPanel.add(btnRestaurar);
		
		textField = new JTextField();
		textField.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textField.setEditable(false);
		textField.setBounds(10, 83, 326, 20);
		contentPanel.add(textField);
		textField.setColumns(10);
	}
	
	private void buscaDiretorio() {
		JFileChooser chooser = new JFileChooser();
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// The chosen path is kept in the read-only field, because restore reads the backup
			// location back from it.
			textField.setText(chooser.getSelectedFile().getPath());
			final Progress progresso = new Progress();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					boolean ok = restore();
					progresso.dispose();
					if (ok) {
						JOptionPane.showMessageDialog(null, "Restauração concluida!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
						System.exit(0);
					}else {
						JOptionPane.showMessageDialog(null, "Ocorreu um erro!", "Erro", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
			progresso.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){thread.start();}});
			progresso.setVisible(true);
		}
	}
	
	private boolean backup(){
		String diretorio = System.getProperty("user.dir");
		File dir = new File(diretorio + "/bkp/");
		// Prunes only when the folder has 7 or more entries, and then deletes all of them: with 7
		// files the loop deletes index 6 down to 0. A missing folder makes listFiles return null
		// and skips pruning, and File.delete removes subfolders only when they are empty.
		if (dir.listFiles() != null && dir.listFiles().length >= 7) {
			File[] files = dir.listFiles();
			for (int i = dir.listFiles().length; i != 0; i--) {
				files[i-1].delete();
			}
		}
		Backup bkp = new Backup();
		// Whatever Backup.backup returns becomes the result shown to the user.
		return bkp.backup();
	}
	
	private boolean restore(){
		String diretorio = System.getProperty("user.dir");
		// The bkp folder must already exist, otherwise FileWriter throws and restore returns
		// false.
		File arquivoBat = new File (diretorio + "/bkp/restore.bat");
		try {
			// The batch file is written on every OS, even when the shell path below is taken
			// instead.
			BufferedWriter bw = new BufferedWriter(new FileWriter(arquivoBat));
			bw.write("@Echo off\r\n");
			bw.write("C:\r\n");
			bw.write("cd " + diretorio + "/data \r\n");
			bw.write("del farmaciapopular.* /s /q \r\n");
			bw.write("cd.. \r\n");
			bw.write("cd.. \r\n");
			bw.write("cd.. \r\n");
			bw.write("C: \r\n");
			bw.write("cd " + diretorio + "/data \r\n");
			// Runs the HSQLDB extractor from the data folder with hsqldb.jar on the classpath,
			// unpacking the chosen file into the same folder the previous line emptied.
			bw.write("java -cp hsqldb.jar org.hsqldb.lib.tar.DbBackupMain --extract \"" + textField.getText() + "\" \"" + diretorio + "/data\" \r\n");
			bw.write("pause");
			bw.close();
			if (!System.getProperty("os.name").startsWith("Windows")) {
				// fora do Windows: os mesmos dois passos do restore.bat (apagar o banco, extrair o backup);
				// no HSQLDB 2.7 a linha de comando do DbBackup e a classe DbBackupMain
				return new ProcessBuilder("sh", "-c", "cd \"$0/data\" && rm -rf farmaciapopular.* && java -cp hsqldb.jar org.hsqldb.lib.tar.DbBackupMain --extract \"$1\" \"$0/data\"",
						diretorio, textField.getText()).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor() == 0;
			}
			// exec only starts the batch and does not wait, so true here means the process
			// launched, not that the extraction finished.
			Runtime.getRuntime().exec(diretorio + "/bkp/restore.bat");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
	}
	
	class Progress extends JDialog{

		/**
		 * getSize is still 0×0 when the location is computed, so the top-left corner lands at
		 * screen centre shifted by 90 and 70: on a 1920×1080 screen that is (870, 470). pack then
		 * sizes the dialog around the bar.
		 */
		public Progress(){
			barraProgresso = new JProgressBar();
			setIconImage(Toolkit.getDefaultToolkit().getImage(Progress.class.getResource("/farmacia/Imagens/logo.png")));
			setTitle("Aguarde...");
			getContentPane().add(barraProgresso, BorderLayout.CENTER);
	        Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
	        this.setLocation((tela.width - this.getSize().width) / 2 - 90,
	                         (tela.height - this.getSize().height) / 2 - 70);
	        setModal(true);
	        setResizable(false);
	        barraProgresso.setSize(200, 20);
	        this.pack();
		}
	}
}
