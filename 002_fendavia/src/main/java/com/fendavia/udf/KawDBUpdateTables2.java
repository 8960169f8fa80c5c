/*
 * Runs the setup and update scripts for the jkawflex database in a background SwingWorker, while a
 * window shows a progress bar and a text log. The constructor builds the window and starts Task at
 * once. Task reads the connection credentials from the properties file and, when the database is
 * not reachable, creates it and runs the base scripts. It then runs every file whose name ends in
 * sql from several folders through execScript. Errors are counted in the static totalException,
 * which done() reads to print a success or error summary before turning the button into a close
 * button that exits the program.
 */
package com.fendavia.udf;

import com.fendavia.dbswing.DBExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class KawDBUpdateTables2 extends JPanel
						implements ActionListener, PropertyChangeListener
		{
		/**
		 * Supplies the current database that execScript hands to each ExecuteStatements run.
		 */
		StoredProcedureDM dm = new StoredProcedureDM();
		/**
		 * These static UI parts and the counter are shared by every instance; each new panel
		 * replaces them, and contaException and done() work on them.
		 */
		static JTextArea taskOutput;
		static int totalException;
		static JProgressBar progressBar;
		static Task task;
		private JButton startButton;
		private Connection connJKawFlex;
		/**
		 * Gets the credentials from Task, creates the database when access fails, and is passed to
		 * every ExecuteStatements run.
		 */
		private BDsTask bdsTask = new BDsTask();
		private File dir;
		private FilenameFilter filter;
		private String children [];
		private String fileName;


	/**
	 * The task starts as soon as the panel is built; the bar stays indeterminate and the button
	 * disabled until done() re-enables it.
	 */
	public KawDBUpdateTables2() {
		super(new BorderLayout());
		//Create the demo's UI.
		startButton = new JButton("Iniciar");
		startButton.setActionCommand("start");
		startButton.addActionListener(this);


		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setPreferredSize(new Dimension(800, 20));
		progressBar.setStringPainted(true);

		progressBar.setStringPainted(true);
		taskOutput = new JTextArea(15, 80);
		taskOutput.setMargin(new Insets(5,5,5,5));
		taskOutput.setEditable(false);
		taskOutput.setLineWrap(true);
		taskOutput.setFont(new Font("Arial", Font.BOLD, 12));

		JPanel panel = new JPanel();
		panel.add(startButton);
		panel.add(progressBar);

		add(panel, BorderLayout.PAGE_START );
		add(new JScrollPane(taskOutput), BorderLayout.CENTER);
				setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		totalException=0;
		progressBar.setIndeterminate(true);
		startButton.setEnabled(false);
		task = new Task();
		task.addPropertyChangeListener(this);
		task.execute();


	}

	 /**
	  * Any command except start ends the JVM; after done() the button carries stop, so a click
	  * after processing closes the program.
	  */
	 public void actionPerformed(ActionEvent evt) {
		String Evento = evt.getActionCommand();
			if (Evento.equalsIgnoreCase("start")) {
				totalException=0;
				progressBar.setIndeterminate(true);
				startButton.setEnabled(false);
				task = new Task();
				task.addPropertyChangeListener(this);
				task.execute();

			} else {
				System.exit(0);
			}
	}
		/**
		 * The first progress event switches the bar from indeterminate to the reported value.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
		if ("progress" == evt.getPropertyName() ) {
		    int progress = (Integer) evt.getNewValue();
			 progressBar.setIndeterminate(false);
		     progressBar.setValue(progress);
		}
	 }
		public void contaException()
	{
		totalException++;
	}

	class Task extends SwingWorker<Void, Void> {
	
		@Override
		public Void doInBackground() {
		    Random random = new Random();
		    int progress = 0;
			FileInputStream fs=null;
		
		    setProgress(0);
		    try {
		        Thread.sleep(1000 + random.nextInt(2000));
		    } catch (InterruptedException ignore) {}
		    // Both the try block and its catch end with return null, so this loop body runs once
		    // per task.
		    while (true) {
				try {
					Thread.sleep(random.nextInt(1000));
				} catch (InterruptedException ignore) {}

					try {


						// The password property is stored encrypted and is decrypted before use;
						// the session is filled from these values only when no user is logged in
						// yet, with company 1.
						Properties properties = fendavia.getPropertiesJKawFlex();
						FileInputStream fsProperties = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
						try {
							properties.load(fsProperties);
						} finally {
							fsProperties.close();
						}
              String  user   = properties.getProperty("usuario");
                      String  passwd = fendavia.Descriptografar(properties.getProperty("senha"));
              if (KawSession.getUsuario().isEmpty())
                {
						KawSession.setUsuario(user.trim());
						KawSession.setSenha(passwd.trim());
						KawSession.setEmpresa("1");
                }

						bdsTask.setUsuario(user);
						bdsTask.setSenha(passwd);

						Conexao conexao = new Conexao();
						connJKawFlex = conexao.getConexao(user, passwd,"jkawflex");
						KawSession.getDatabase().setConnection(conexao.getConnectionDescriptor()); // o BDsTask consulta por ela

						// When getAcessoOK reports no access, the database is created and built
						// from the base scripts; a failed creation throws, so the outer catch
						// counts one error and stops the whole run.
						if(!conexao.getAcessoOK()) {

							if(!bdsTask.criaDatabase("jkawflex", connJKawFlex))
							{
								conexao.dropConexao(connJKawFlex);
								throw new Exception ("Erro na Criacao do banco de dados jkawflex, Contate Suporte e-mail suporte@support.example - web site: www.support.example "
													+ "\n Erro:" + bdsTask.getErrorSQL() );
							}
							// setProgress accepts only 0 to 100, so every step caps the random
							// running total with Math.min; the logged percentage is not capped and
							// can pass 100, e.g. draws of 8, 15, 27 and 35 reach 85, then 120 is
							// logged while the bar shows 100.
							progress += random.nextInt(10);
						    setProgress(Math.min(progress, 100));
							taskOutput.append(String.format("Criando functions/storeprocedure principais %d%%.\n", progress));

							// Opening and closing the file checks that it exists: a missing file
							// throws FileNotFoundException into the outer catch and aborts the
							// run, whereas execScript alone would only count the error and go on.
							fileName = "sql/jkawflexsp.sql";
							fs = new FileInputStream(fileName);
							fs.close();
							progressBar.setMaximum(100);

							execScript(fileName);
							progress += random.nextInt(20);
						    setProgress(Math.min(progress, 100));
							taskOutput.append(String.format("Criando Tabelas %d%%.\n", progress));
							fileName = "sql/jkawflex.sql";
							fs = new FileInputStream(fileName);
							fs.close();
							execScript(fileName);
							progress += random.nextInt(30);
						    setProgress(Math.min(progress, 100));
							taskOutput.append(String.format("Configurando sistema %d%%.\n", progress));
							dir = new File("sql/config");
							filter = new FilenameFilter() {
								public boolean accept(File dir, String name) {
									return name.endsWith("sql");
								}
							};
							// dir.list returns null for a missing folder, so children.length then
							// throws and the outer catch ends the run with one counted error;
							// files run in the order File.list returns, which is not guaranteed to
							// be alphabetical.
							children = dir.list(filter);

							for (int i=0; i<children.length; i++) {
								// Get file names one at a time
								File ArqScript = new File(dir, children[i]);
								// The size is only logged; empty files are still executed.
								int totalProgress = Integer.parseInt(String.valueOf(ArqScript.length()));
								fileName = "sql/config/" + ArqScript.getName().toLowerCase();

							   if (totalProgress > 0)
									taskOutput.append(String.format("Arquivo " + fileName + " tamanho: %d .\n", totalProgress));

								execScript(fileName);

							}
						}

						progress += random.nextInt(40);
						setProgress(Math.min(progress, 100));

						taskOutput.append(String.format("Limpando arquivo de criação das tabelas, pasta "+ System.getProperty("user.dir")+ " %d%%.\n", progress));
						// Overwrites create.sql with a single header line before the create,
						// restore and proc folders run, so it holds only what is written during
						// this run; it is executed last, after the proc scripts.
						File arquivoCreate = new File(fendavia.getUserPath() + "create.sql"); // onde o BDsTask grava

						FileWriter gravaCreate = new FileWriter(arquivoCreate);
						PrintWriter saidaCreate = new PrintWriter(gravaCreate);
						 saidaCreate.println("-- Scrypt KawUpdateTables");
						 saidaCreate.close();
						progress += random.nextInt(50);
						setProgress(Math.min(progress, 100));
						taskOutput.append(String.format("Checando dados a serem recriados %d%%.\n", progress));
						dir = new File("sql/create");
						filter = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return name.endsWith("sql");
							}
						};
						children = dir.list(filter);

						for (int i=0; i<children.length; i++) {
							// Get file names one at a time

							File ArqScript = new File(dir, children[i]);
							int totalProgress = Integer.parseInt(String.valueOf(ArqScript.length()));
							fileName = "sql/create/" + ArqScript.getName().toLowerCase();


							 if (totalProgress > 0)
								  taskOutput.append(String.format("Arquivo " + fileName + " tamanho: %d .\n", totalProgress));
							execScript(fileName);
						}
						progress += random.nextInt(60);
						setProgress(Math.min(progress, 100));
						taskOutput.append(String.format("Checando dados a serem restaurados %d%%.\n", progress));
						dir = new File("sql/restaura");
						filter = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return name.endsWith("sql");
							}
						};
						children = dir.list(filter);

						for (int i=0; i<children.length; i++) {
							// Get file names one at a time
							File ArqScript = new File(dir, children[i]);
							int totalProgress = Integer.parseInt(String.valueOf(ArqScript.length()));
							fileName = "sql/restaura/" + ArqScript.getName().toLowerCase();

							 if (totalProgress > 0)
								   taskOutput.append(String.format("Arquivo " + fileName + " tamanho: %d .\n", totalProgress));
							execScript(fileName);
						}


						progress += random.nextInt(70);
						setProgress(Math.min(progress, 100));
						taskOutput.append(String.format("procedimentos,trigger e type %d%%.\n", progress));
						dir = new File("sql/proc");
						filter = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return name.endsWith("sql");
							}
						};
						children = dir.list(filter);
						for (int i=0; i<children.length; i++) {
							// Get file names one at a time
							File ArqScript = new File(dir, children[i]);
							int totalProgress = Integer.parseInt(String.valueOf(ArqScript.length()));
							fileName = "sql/proc/" + ArqScript.getName().toLowerCase();

							 if (totalProgress > 0)
								   taskOutput.append(String.format("Arquivo " + fileName + " tamanho: %d .\n", totalProgress));
							execScript(fileName);
						}
						execScript(fendavia.getUserPath() + "create.sql");
						try {
							// padrao.colunas is rebuilt on a fresh connection from dados_tabela; a
							// failing DROP, such as when the table does not exist yet, is printed
							// and ignored, while any other failure here is counted and reported
							// without aborting the task.
							Connection conn =   conexao.getConexao(user, passwd,"jkawflex");
							try {
							Statement st = conn.createStatement();
							try {
							try {
									st.executeQuery("DROP TABLE padrao.colunas");
								}
							   catch ( Exception ex) { 
									ex.printStackTrace();
								}
							st.executeUpdate("CREATE TABLE padrao.colunas AS SELECT * FROM dados_tabela('')");
							} finally {
								st.close();
							}
							} finally {
								// The statement is closed before the connection is handed back
								// through dropConexao.
								conexao.dropConexao(conn);
							}
						} catch (Exception ex) {
							contaException();
							ex.printStackTrace();
							fendavia.mensException(ex,"Criando informações sobre as tabelas do Bco de dados");
						} 
						return null;
						}
					catch (  Exception e) {
						contaException();
						DBExceptionHandler.handleException(null, null, e);
						e.printStackTrace();
						fendavia.mensException(e,"Criando informações sobre as tabelas do Bco de dados");
						return null;
						}

		}

	}
	
		@Override
		public void done() {
		Toolkit.getDefaultToolkit().beep();
		startButton.setEnabled(true);
		startButton.setText("Fechar");
		startButton.setActionCommand("stop");
		// totalException counts each failed script or step, e.g. two failing config scripts print
		// TOTAL DE ERRO(S):2.
		if(totalException > 0)
		{
			taskOutput.append("\n**** ATENÇÃO ************************************ \nFim do processamento, mas com ERROS!\n");
			taskOutput.append(String.format("TOTAL DE ERRO(S):%d", totalException));
		}
		else
			taskOutput.append("\nPocessamento finalizado com exito !\n");
				}
	}

	 /**
	  * With EXIT_ON_CLOSE, closing the window during a run ends the JVM along with the background
	  * task.
	  */
	 public static void createAndShowGUI() {

		JFrame frame = new JFrame("Atualização banco de dados");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		  //Add content to the window.
		JComponent newContentPane = new KawDBUpdateTables2();
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		  //Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Reads the whole file into one string using the platform default charset and hands it to
	 * ExecuteStatements with the shared bdsTask; any exception is counted and reported, and
	 * control returns to the caller so the next script still runs.
	 */
	void execScript(String fileName)
	{
		try {
			FileInputStream fs = new FileInputStream(fileName);

			byte[] stream;
			try {
			stream = new byte[fs.available()];
			fs.read(stream, 0, stream.length);
			} finally {
				fs.close();
			}
			String sql = new String(stream);

				// Send sql query  to SQL engine
			ExecuteStatements exec = new ExecuteStatements(dm.getCurrentDatabase());
			exec.setBdsTask(bdsTask);
			exec.execute(sql,true,false);
		} catch (Exception e) {
			contaException();
			DBExceptionHandler.handleException(null, null, e);
		}
	}
	 /**
	  * Builds the window on the Swing event thread.
	  */
	 public static void main(String[] args) {
		 SwingUtilities.invokeLater(new Runnable() {
			 public void run() {
				createAndShowGUI();
			}
		});
	}

}
