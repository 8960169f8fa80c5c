/*
 * Shows a Swing dialog for editing the database connection settings and stores them in the
 * properties file named by fendavia.getFileNamePropertiesJKawFlex(). The SwingEngine renders
 * xml/ConfiguraBD.xml, and the constructor then fills the widgets from that file. salvar,
 * actionFechar and actionTestar each reload the file, copy the form values into it (the password
 * passes through fendavia.Criptografar) and write it back. actionTestar then reads the saved
 * values again and opens a JDBC connection with them. One shared instance is handed out by
 * getInstance until setInstanceNull clears it.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.swixml.SwingEngine;

@SuppressWarnings("serial")
public class ConfiguraBD extends WindowAdapter implements ActionListener{
	/**
	 * Renders the dialog from XML; its root component is what setVisible shows and what the test
	 * result messages are attached to.
	 */
	private SwingEngine swix;
	private FileInputStream Configuracao;
	/**
	 * Shared by salvar, actionFechar and actionTestar; each one replaces it with
	 * fendavia.getPropertiesJKawFlex() and then loads the file into it.
	 */
	private Properties properties;
	/**
	 * The widget fields are never assigned in this class, yet the constructor uses them right
	 * after rendering, so the render must set them.
	 */
	private JComboBox ComboBoxTipoBD;
	private JTextField CaminhoBD;
	private JPasswordField SenhaBD;

	private JTextField Usuario;
	private JTextField nomeBancoDados;
	
	private JCheckBox executaAtualizacao;
	/**
	 * Made modal and always-on-top in setVisible, and disposed by actionFechar after a successful
	 * write.
	 */
	private JDialog configuraBD;
	/**
	 * Set to false by the constructor and to true only after actionFechar has stored the file;
	 * readers check it through isOkDados.
	 */
	private boolean okDados;
	private JLabel labelAtencao1;
	private JLabel labelAtencao2;
	private JLabel labelAtencao3;
	private boolean atencao;
	private URL pasta;
	
	private static ConfiguraBD instance;

	public boolean isAtencao() {
		return atencao;
	}

	/**
	 * Shows or hides all three warning labels together, following the flag.
	 */
	public void setAtencao(boolean atencao) {
		this.atencao = atencao;
		labelAtencao1.setVisible(this.atencao);
		labelAtencao2.setVisible(this.atencao);
		labelAtencao3.setVisible(this.atencao);
	}

	/**
	 * Does the same writes as salvar, then closes the dialog. If the load or store throws
	 * IOException, the dialog stays open and okDados keeps its earlier value.
	 */
	public Action actionFechar = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			try { 
				properties = fendavia.getPropertiesJKawFlex();
				FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
				try {
					properties.load(entrada);
				} finally {
					entrada.close();
				}

				properties.setProperty("BD",
						ComboBoxTipoBD.getSelectedItem().toString());
				properties.setProperty("Caminho",
						CaminhoBD.getText());
				properties.setProperty("nomeBancoDados",
						nomeBancoDados.getText());
				
				properties.setProperty("executaAtualizacao",
						executaAtualizacao.isSelected()?"true":"false");

				// getPassword() is called again on every pass, and each returned char is appended
				// to build the plain password string.
				String SenhaInput= "";
				for( int i = 0; i <SenhaBD.getPassword().length; i++ )
				{
					SenhaInput= SenhaInput+(SenhaBD.getPassword()[i]);
				}        		
				try {
					// Only the result of fendavia.Criptografar is stored. If any crypto exception
					// occurs, "senha" keeps the value just loaded from the file.
					properties.setProperty("senha",fendavia.Criptografar(SenhaInput));
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
					fendavia.mensException("Erro criptografando senha:"+e1.getMessage(), "Criptografia de senha");
				} catch (InvalidKeyException InvalidKeyEx)
				{
					InvalidKeyEx.printStackTrace();    			
				} catch(NoSuchPaddingException NoSuchPaddingEx )
				{
					NoSuchPaddingEx.printStackTrace();    			
				} catch(BadPaddingException BadPaddingEx )
				{
					BadPaddingEx.printStackTrace();    			
				} catch(IllegalBlockSizeException IllegalBlockSizeEx)
				{
					IllegalBlockSizeEx.printStackTrace();   			
				} catch(InvalidAlgorithmParameterException InvalidAlgorithmParameterEx )
				{
					InvalidAlgorithmParameterEx.printStackTrace();			
				}
				properties.setProperty("usuario",Usuario.getText());
				// driver and url are set only for these three case-insensitive names, so the combo
				// item "postgreSQL" still matches "PostgreSQL"; any other name keeps the earlier
				// values.
				if(ComboBoxTipoBD.getSelectedItem().toString()
						.equalsIgnoreCase("MySQL")){
					properties.setProperty("driver"
							,"com.mysql.jdbc.Driver");
					properties.setProperty("url"
							,"jdbc:mysql://");
				}
				if(ComboBoxTipoBD.getSelectedItem().toString()
						.equalsIgnoreCase("PostgreSQL")){
					properties.setProperty("driver"
							,"org.postgresql.Driver");
					properties.setProperty("url"
							,"jdbc:postgresql://");
				}
				if(ComboBoxTipoBD.getSelectedItem().toString()
						.equalsIgnoreCase("DBF")){
					properties.setProperty("driver"
							,"com.hxtt.sql.dbf.DBFDriver");
					properties.setProperty("url"
							,"jdbc:DBF:/");
					// For DBF the path is stored trimmed, replacing the untrimmed value set above.
					properties.setProperty("Caminho",
							CaminhoBD.getText().trim());
				}

				// The file was loaded first, so keys not touched here are written back unchanged.
				FileOutputStream saida = new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex());
				try {
					properties.store(saida, null);
				} finally {
					saida.close();
				}
				configuraBD.dispose();
				okDados=true;
			} catch (IOException f) {
				fendavia.mensException(f, "Nao foi possuvel gravar hostname - ERRO:"+f.getMessage());
				f.printStackTrace();
			}

		}
	};
	/**
	 * Saves first so the test uses what is on screen, then tests the saved configuration.
	 */
	public Action actionTestar = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			try {
				salvar();
				String SenhaInput= "";
				for( int i = 0; i <SenhaBD.getPassword().length; i++ )
				{
					SenhaInput= SenhaInput+(SenhaBD.getPassword()[i]);
				}        		
				// Reads back what salvar just stored, including the encrypted password, because
				// the connection below is built from the file.
				properties = fendavia.getPropertiesJKawFlex();
				FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
				try {
					properties.load(entrada);
				} finally {
					entrada.close();
				}
				// These checks only show messages; execution continues after each one.
				if (Usuario.getText().equalsIgnoreCase("") 
						&& properties.getProperty("usuario").equalsIgnoreCase("")){
					fendavia.mensagem("Nao foi informado o Usuario");
				}
				if (nomeBancoDados.getText().equalsIgnoreCase("") 
						&& properties.getProperty("nomeBancoDados").equalsIgnoreCase("")){
					fendavia.mensagem("Nao foi informado o o nome "+
							"do banco de dados, exemplo:\n(jkawflex, fendavia, etc)");

				}
				if (SenhaInput.equalsIgnoreCase("")
						&& properties.getProperty("senha").equalsIgnoreCase("")){
					fendavia.mensagem("Nao foi informado a senha");
				}

				// Only test the connection when user, password and path were all filled in
				if (Usuario.getText().equalsIgnoreCase("") 
						|| SenhaInput.equalsIgnoreCase("")
						|| CaminhoBD.getText().equalsIgnoreCase("")){
					return;
				}

				try 
				{    			
					String 	drv=properties.getProperty("driver"),
					user=properties.getProperty("usuario"),
					password=fendavia.Descriptografar(properties.getProperty("senha")),
					nomeBancoDados=properties.getProperty("nomeBancoDados"),
					nomeBD=properties.getProperty("BD"),
					url= properties.getProperty("url")+fendavia.caminhoBD()+"/"+(nomeBD.equalsIgnoreCase("DBF")?"":nomeBancoDados);
					// Loading the driver class by name registers it so that DriverManager can find
					// it for the URL.
					Class.forName(drv).newInstance();
					// The connection is opened only to prove that it works and is closed at once.
					Connection conexao = DriverManager.getConnection(url, user,password);
					conexao.close();
					JOptionPane.showMessageDialog(swix.getRootComponent(), 
							"Parab\ufffdns, Teste OK!\n"+
							"Acesso ao banco de dados foi configurado com    S U C E S S O   !",
						"Aten\ufffd\ufffdo",JOptionPane.INFORMATION_MESSAGE);
				}
				catch(SQLException ex){
					// Only SQLException reaches this warning. A missing driver class or a
					// decryption failure goes to the outer catch instead.
					ex.printStackTrace();

					JOptionPane.showMessageDialog(swix.getRootComponent(), 
							"Aten\ufffd\ufffdo, Teste Falhou!\n"+
							"N\ufffdo foi poss\ufffdvel conex\ufffdo com Banco de Dados\n"+
							"Verifique se as configura\ufffd\ufffdes est\ufffdo corretas\n"+
							"Em seguida, tente novamente novo Teste.\n"+
							"ERRO:\n"+
							ex.getMessage()
							,
							"Aten\ufffd\ufffdo",JOptionPane.WARNING_MESSAGE);
				}    			
			} catch (Exception f) {
				fendavia.mensException(f, "Erro:"+f.getMessage());
				f.printStackTrace();
			}

		}
	};
	/**
	 * Reloads the file before overwriting it so that other keys survive. An IOException is
	 * reported and not rethrown, so callers such as actionTestar go on.
	 */
	public void salvar(){
		try { 
			properties = fendavia.getPropertiesJKawFlex();
			FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
			try {
				properties.load(entrada);
			} finally {
				entrada.close();
			}

			properties.setProperty("BD",
					ComboBoxTipoBD.getSelectedItem().toString());
			properties.setProperty("Caminho",
					CaminhoBD.getText());
			properties.setProperty("nomeBancoDados",
					nomeBancoDados.getText());

			properties.setProperty("executaAtualizacao",
					executaAtualizacao.isSelected()?"true":"false");
			
			String SenhaInput= "";
			for( int i = 0; i <SenhaBD.getPassword().length; i++ )
			{
				SenhaInput= SenhaInput+(SenhaBD.getPassword()[i]);
			}        		
			try {
				properties.setProperty("senha",fendavia.Criptografar(SenhaInput));
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
				fendavia.mensException("Erro criptografando senha:"+e1.getMessage(), "Criptograsfia de senha");
			} catch (InvalidKeyException InvalidKeyEx)
			{
				InvalidKeyEx.printStackTrace();    			
			} catch(NoSuchPaddingException NoSuchPaddingEx )
			{
				NoSuchPaddingEx.printStackTrace();    			
			} catch(BadPaddingException BadPaddingEx )
			{
				BadPaddingEx.printStackTrace();    			
			} catch(IllegalBlockSizeException IllegalBlockSizeEx)
			{
				IllegalBlockSizeEx.printStackTrace();   			
			} catch(InvalidAlgorithmParameterException InvalidAlgorithmParameterEx )
			{
				InvalidAlgorithmParameterEx.printStackTrace();			
			}
			properties.setProperty("usuario",Usuario.getText());
			if(ComboBoxTipoBD.getSelectedItem().toString()
					.equalsIgnoreCase("MySQL")){
				properties.setProperty("driver"
						,"com.mysql.jdbc.Driver");
				properties.setProperty("url"
						,"jdbc:mysql://");
			}
			if(ComboBoxTipoBD.getSelectedItem().toString()
					.equalsIgnoreCase("PostgreSQL")){
				properties.setProperty("driver"
						,"org.postgresql.Driver");
				properties.setProperty("url"
						,"jdbc:postgresql://");
			}
			if(ComboBoxTipoBD.getSelectedItem().toString()
					.equalsIgnoreCase("DBF")){
				properties.setProperty("driver"
						,"com.hxtt.sql.dbf.DBFDriver");
				properties.setProperty("url"
						,"jdbc:DBF:/");
				properties.setProperty("Caminho",
						CaminhoBD.getText().trim());
			}
			FileOutputStream saida = new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex());
			try {
				properties.store(saida, null);
			} finally {
				saida.close();
			}
		} catch (IOException f) {
			fendavia.mensException(f, "Nao foi possivel salvar configuracoes- ERRO:"+f.getMessage());
			f.printStackTrace();
		}

	}
	public Action actionSalvar = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			// Writes the form values to the properties file without closing the dialog.
			salvar();
		}
	};

	public Action newwAction = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			System.out.println("Open");
		}
	};

	public Action openAction = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			System.out.println("Open");
		}
	};

	/**
	 * Creates the dialog on first use and then returns that same object until setInstanceNull is
	 * called.
	 */
	public static ConfiguraBD getInstance(){
		if (instance == null) instance = new ConfiguraBD(); 
		return instance;
	}

	/**
	 * After this call, the next getInstance builds a new dialog that rereads the file.
	 */
	public static void setInstanceNull() {
		if (ConfiguraBD.instance != null){
				ConfiguraBD.instance = null;
		}	
}
	public void setVisible() {
		
		// Modality and always-on-top are set on the dialog before the root component is made
		// visible.
		configuraBD.setModal(true);
		configuraBD.setAlwaysOnTop(true);
		swix.getRootComponent().setVisible(true);
		
	}

	/**
	 * Items are added before setSelectedItem, so a stored BD value that matches an item gets
	 * selected. Any exception is printed, and the remaining widgets keep whatever the render gave
	 * them.
	 */
	public ConfiguraBD(){

		try {
			swix = new SwingEngine(this);
			fendavia.renderXml(swix,"xml/ConfiguraBD.xml");

			ComboBoxTipoBD.addItem("postgreSQL");
			ComboBoxTipoBD.addItem("MySQL");
			ComboBoxTipoBD.addItem("DBF");

			// This local variable hides the field, so the constructor leaves the field unset.
			Properties properties = fendavia.getPropertiesJKawFlex();
			FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
			try {
				properties.load(entrada);
			} finally {
				entrada.close();
			}

			// Defaults apply when a key is absent: postgreSQL, localhost, jkawflex, postgres and
			// true. The password field is not filled from the file.
			ComboBoxTipoBD.setSelectedItem(properties.getProperty("BD","postgreSQL"));    	    	
			CaminhoBD.setText(properties.getProperty("Caminho","localhost"));
			nomeBancoDados.setText(properties.getProperty("nomeBancoDados","jkawflex"));
			Usuario.setText(properties.getProperty("usuario","postgres"));    	
			// The box is checked only when the stored value equals "true" in any letter case.
			executaAtualizacao.setSelected(properties.getProperty("executaAtualizacao","true").equalsIgnoreCase("true"));
			
			okDados=false;
		}catch (Exception e){
			e.printStackTrace(); 
		}
	}

	/**
	 * Shows the command in a message box first and then dispatches it. AC_EXIT goes through
	 * windowClosing(null), which ends the process.
	 */
	public void actionPerformed(ActionEvent e){

		// Re-output the command corresponding to the performed action
		String command = e.getActionCommand();
		JOptionPane.showMessageDialog(null,"lookup"+command, "lookup",JOptionPane.INFORMATION_MESSAGE);
		if ("AC_EXIT".equals(command)) {
			windowClosing(null);
		} else if ("actionLookup".equals(command)) {
			JOptionPane.showMessageDialog(null,"lookup"+command, "lookup",JOptionPane.INFORMATION_MESSAGE);
			System.out.println("lookup");
		} else if ("AC_SAVE".equals(command)) {
			System.out.println("Save");
		} else {
			System.out.println("Click");
		}
	}

	/**
	 * Ends the whole JVM through System.exit, not just this dialog.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("Good Bye!");
		super.windowClosing(e);
		System.exit(0);
	}

	public boolean isOkDados() {
		return okDados;
	}




	/**
	 * Assumes the event source is a JComboBox and prints the item it has selected.
	 */
	public Action petAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			JComboBox p=(JComboBox)evt.getSource();
			System.out.println(p.getSelectedItem().toString());
		}
	};    

}
