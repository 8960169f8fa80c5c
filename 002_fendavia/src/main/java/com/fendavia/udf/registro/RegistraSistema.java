/*
 * Swing dialog that gathers registration data (company name, company and user counts, e-mail,
 * repository folder, release key and registration file name) and persists it as one serialized
 * Registro in registro/registro.dat under the working directory. initComponents builds every
 * widget, creates an empty Registro, makes the registro folder, then loads the saved file if it
 * exists, so desSerializaRegistro relies on the fields already existing. serializaRegistro copies
 * the fields into the shared registro instance before writing, and requisitarRegistroEmail reads
 * that same instance to build its mail body. Cancel and the window's close box both end the JVM.
 */
package com.fendavia.udf.registro;

import com.fendavia.jk.util.ExceptionChain;
import com.fendavia.udf.fendavia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

@SuppressWarnings("serial")
public class RegistraSistema extends javax.swing.JDialog
implements ActionListener, KeyListener {
	
	//Fields definition
	
	private Registro registro;
    /**
     * Widgets for the form; the text fields below are read by serializaRegistro and filled by
     * desSerializaRegistro, openRepositorio and openFile.
     */
    private JButton jButton_OK;
    private JButton jButton_Cancel;
    private JButton jButton_Email;
    private JButton jButton_File;
    private JButton jButton_Repositorio;
    private JLabel jLabelEmpresa;
    private JLabel jLabelNEmpresas;
    private JLabel jLabelNUsuarios;
    private JLabel jLabelChaveLiberacao;
    private JLabel jLabelRegistroSistema;
    private JLabel jLabelRepositorio;
    private JLabel jLabelEmail;
    private JSeparator jSeparator1;
    private JFormattedTextField txtNomeEmpresa;
    /**
     * nEmpresas and nUsuarios share one Integer-valued formatter built in initComponents, which is
     * what lets serializaRegistro cast their getValue results to Integer.
     */
    private JFormattedTextField nEmpresas;
    private JFormattedTextField nUsuarios;
    private JFormattedTextField txtEmail;
    private JFormattedTextField txtRepositorio;
    /**
     * Read-only to the user; only openRepositorio or a loaded file put text here.
     */
    private JFormattedTextField txtChaveLiberacao;
    private JFormattedTextField txtRegistroSistema;
    
    //Constructor
	
	public RegistraSistema() {
		// All setup, including reading any saved registration, happens in initComponents, which
		// reports errors in dialogs instead of throwing, so construction returns a dialog even
		// when loading fails.
		initComponents();
	}
	

	/**
	 * Overwrites registro/registro.dat with the current form contents; the path is relative, so it
	 * resolves against the same working directory where initComponents created the registro
	 * folder.
	 */
	public void serializaRegistro() throws FileNotFoundException, IOException{
		
		ObjectOutputStream saida =
			new ObjectOutputStream(new FileOutputStream("registro/registro.dat"));
		registro.setNomeEmpresa(txtNomeEmpresa.getText());
		// The Integer casts hold because the shared formatter's value class is Integer and it
		// rejects invalid edits, so the value stays the last valid number.
		registro.setNEmpresas((Integer) nEmpresas.getValue());
		registro.setNUsuarios((Integer) nUsuarios.getValue());
		// The e-mail is stored lowercased, so after a reload the field shows the lowercased form.
		registro.setEmail(txtEmail.getText().toLowerCase());
		registro.setChaveLiberacao(txtChaveLiberacao.getText());
		// Uses the field's value rather than its text; openRepositorio and desSerializaRegistro
		// set it through setValue.
		registro.setPasta_repositorio((String) txtRepositorio.getValue());
		// Only the displayed text is kept, wrapped in a File, so the stored path is whatever
		// openFile or a reload put in the field.
		registro.setRegistroSistema(new File(txtRegistroSistema.getText() != null ? txtRegistroSistema.getText():""));
		saida.writeObject(registro);
		saida.close();
	}
	
	/**
	 * Reads one Registro from registro/registro.dat and pushes each property into its field with
	 * setValue; a file holding another type fails at the cast and the exception propagates to the
	 * caller.
	 */
	public void desSerializaRegistro() throws FileNotFoundException, IOException, ClassNotFoundException {
		
		ObjectInputStream entrada =
			new ObjectInputStream(new FileInputStream("registro/registro.dat"));
		// Replaces the Registro created in initComponents, so later serializaRegistro calls update
		// the loaded instance.
		registro = (Registro) entrada.readObject();
		txtNomeEmpresa.setValue(registro.getNomeEmpresa());
		nEmpresas.setValue(registro.getNEmpresas());
		nUsuarios.setValue(registro.getNUsuarios());
		txtEmail.setValue(registro.getEmail());
		txtRepositorio.setValue(registro.getPasta_repositorio());
		txtChaveLiberacao.setValue(registro.getChaveLiberacao());
		// The field is given a File; it displays the File's path text, which serializaRegistro
		// reads back with getText, so the path round-trips as text.
		txtRegistroSistema.setValue(registro.getRegistroSistema());			
	}
	
	/**
	 * Order matters: widgets and the empty Registro are created first, then listeners and formats,
	 * then the saved file is loaded over the defaults, then layout and window setup. Everything
	 * from the title onward shares one try block.
	 */
	private void initComponents() {
		
        jLabelEmpresa = new JLabel();
        jLabelNEmpresas = new JLabel();
        jLabelNUsuarios = new JLabel();
        jLabelChaveLiberacao = new JLabel();
        jLabelRegistroSistema = new JLabel();
        jLabelEmail = new JLabel();
        jLabelRepositorio = new JLabel();
        txtEmail = new JFormattedTextField();
        txtRegistroSistema= new JFormattedTextField();
        txtRepositorio = new JFormattedTextField();
        txtChaveLiberacao = new JFormattedTextField();
        txtNomeEmpresa = new JFormattedTextField();
        nEmpresas = new JFormattedTextField();
        nUsuarios = new JFormattedTextField();
        jButton_OK = new JButton();
        jButton_Cancel = new JButton();
        jButton_Email = new JButton();
        jButton_File = new JButton();
        jButton_Repositorio = new JButton();
        jSeparator1 = new JSeparator();
        // Created before the try so serializaRegistro always has an instance to fill even if
        // loading the saved file fails.
        registro = new Registro();

        try{
        setTitle("Registro do sistema");
        
        jLabelEmpresa.setFont(new Font("Tahoma", 1, 11));
        jLabelEmpresa.setText("Empresa:");

        jLabelNEmpresas.setFont(new Font("Tahoma", 1, 11));
        jLabelNEmpresas.setText("No. Empresas:");

        jLabelNUsuarios.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelNUsuarios.setText("No. Usuarios:");

        jLabelChaveLiberacao.setFont(new Font("Tahoma", 1, 11));
        jLabelChaveLiberacao.setText("Chave de Liberacao:");

        jLabelRegistroSistema.setFont(new Font("Tahoma", 1, 11));
        jLabelRegistroSistema.setText("Arquivo de registro:");

        jLabelRepositorio.setFont(new Font("Tahoma", 1, 11));
        jLabelRepositorio.setText("Pasta/Repositorio:");

        jLabelEmail.setFont(new Font("Tahoma", 1, 11));
        jLabelEmail.setText("E-Mail:");

        DecimalFormat format  = null;
        NumberFormatter formatter = null;
        // One formatter instance is installed in both numeric fields; setValueClass(Integer.class)
        // makes their values Integer and setAllowsInvalid(false) rejects keystrokes that would not
        // parse under the mask.
        format = new DecimalFormat(Mascaras.NUMERO.getMascara());
        formatter = new NumberFormatter(format);
        formatter.setValueClass(Integer.class);
        formatter.setAllowsInvalid(false);

        txtRegistroSistema.setForeground(new Color(0, 0, 204));
        txtRegistroSistema.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent evt){
        		registroActionPerformed(evt);
        	}
        });        

        // Confirm writes the file through GerarRegistro; it does not close the dialog.
        jButton_OK.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent arg0){
        		GerarRegistro();
        	}
        });
        
        jButton_Email.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent arg0){
        		requisitarRegistroEmail();
        	}
        });
        

        jButton_Repositorio.addActionListener(new ActionListener() {
		       public void actionPerformed(ActionEvent e) {
		    	openRepositorio();
		        }
		    });

        jButton_File.addActionListener(new ActionListener() {
		       public void actionPerformed(ActionEvent e) {
		    	openFile();
		        }
		    });

        // Cancel ends the whole application, not just this dialog.
        jButton_Cancel.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent arg0){
        		System.exit(0);
        	}
        });
        

        txtEmail.setFont(new Font("Tahoma", 1, 11));
        txtEmail.setForeground(new Color(0, 0, 204));
        // On leaving the e-mail field an invalid address only shows a message; focus is not kept
        // and the value is not cleared.
        txtEmail.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent arg0) {
				if (!fendavia.validaEmail(txtEmail.getText())){
					fendavia.mensagem("E=Mail invalido", "E-Mail digitado "+
							" invalido \n Por Favor Verifique");
				}
				
			}
			
			@Override
			public void focusGained(FocusEvent arg0) {
			}
		});

        txtEmail.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });

        txtRepositorio.setFont(new Font("Tahoma", 1, 11));
        txtRepositorio.setForeground(new Color(0, 0, 204));
        txtRepositorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaveActionPerformed(evt);
            }
        });
        txtRepositorio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });

        txtChaveLiberacao.setFont(new Font("Tahoma", 1, 11));
        txtChaveLiberacao.setForeground(new Color(0, 0, 204));
        txtChaveLiberacao.setEditable(false);
        // Enter in the key, company, repository and numeric fields all route to
        // chaveActionPerformed, which checks the e-mail field no matter which field fired.
        txtChaveLiberacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaveActionPerformed(evt);
            }
        });
        txtChaveLiberacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });



        txtNomeEmpresa.setBackground(new Color(255, 255, 255));
        txtNomeEmpresa.setFont(new Font("Tahoma", 1, 11));
        txtNomeEmpresa.setForeground(new Color(0, 0, 204));
        txtNomeEmpresa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaveActionPerformed(evt);
            }
        });

        txtNomeEmpresa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });


        // Defaults of 5 companies and 10 users are set before the formatter is installed; a saved
        // file, if present, replaces them a few steps later.
        nEmpresas.setValue(Integer.valueOf("5"));
        nEmpresas.setFormatterFactory(new DefaultFormatterFactory(formatter));
        nEmpresas.setHorizontalAlignment(
        		SwingConstants.RIGHT);
        nEmpresas.setFont(new Font("Tahoma", 1, 11));
        nEmpresas.setForeground(new Color(0, 0, 204));
        nEmpresas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaveActionPerformed(evt);
            }
        });
        nEmpresas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });

        nUsuarios.setValue(Integer.valueOf("10"));
        nUsuarios.setFormatterFactory(new DefaultFormatterFactory(formatter));
        nUsuarios.setHorizontalAlignment(SwingConstants.RIGHT);
        nUsuarios.setFont(new Font("Tahoma", 1, 11));
        nUsuarios.setForeground(new Color(0, 0, 204));
        nUsuarios.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaveActionPerformed(evt);
            }
        });
        nUsuarios.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chaveKeyPressed(evt);
            }
        });

        jButton_OK.setText("Confirmar registro");


        jButton_Cancel.setText("Cancelar");


        jButton_Email.setText("Requisitar por e-mail");


        jButton_File.setText("...");
        

        jButton_Repositorio.setText("...");
        
        // mkdirs leaves an existing folder untouched and its result is ignored; the folder must
        // exist before serializaRegistro opens a file inside it.
        File file = new File("registro");
        file.mkdirs();
      
        // Loading happens after all fields exist and before layout. If it throws, control jumps to
        // the catch below, skipping the layout and window setup that share this try block.
        if(new File("registro/registro.dat").exists()){
            	desSerializaRegistro();
        }
               
        // Horizontally, a label column starts 50 pixels in, followed by a field column with fixed
        // widths (400 for company and repository, 80 for the counts, 200 for the rest), with the
        // button row offset 400 pixels. Vertically, each label sits on a row with its field and
        // any browse button.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
        		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
        				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        						.addGroup(layout.createSequentialGroup()
        								.addGap(400)
        								.addComponent(jButton_OK)
        								.addComponent(jButton_Email)
        								.addComponent(jButton_Cancel)
        								)
        								.addGroup(layout.createSequentialGroup()
        										.addContainerGap()
        										.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
        										)
        										.addGroup(layout.createSequentialGroup()
        												.addGap(50)
        								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        						.addComponent(jLabelEmpresa)
        						.addComponent(jLabelNEmpresas)
        						.addComponent(jLabelNUsuarios)
                                .addComponent(jLabelEmail)
                                .addComponent(jLabelRepositorio)
                                .addComponent(jLabelChaveLiberacao)
                                .addComponent(jLabelRegistroSistema))       
        						.addPreferredGap(ComponentPlacement.RELATED)
        
        						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        								.addComponent(txtNomeEmpresa, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
        								.addComponent(nEmpresas, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
        								.addComponent(nUsuarios, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
        								.addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
        								.addGroup(layout.createSequentialGroup()
        										.addComponent(txtRepositorio,GroupLayout.PREFERRED_SIZE,400,GroupLayout.PREFERRED_SIZE)
        										.addComponent(jButton_Repositorio,GroupLayout.PREFERRED_SIZE,20,GroupLayout.PREFERRED_SIZE))
        										.addComponent(txtChaveLiberacao,GroupLayout.PREFERRED_SIZE,200,GroupLayout.PREFERRED_SIZE)
        										.addGroup(layout.createSequentialGroup()
        												.addComponent(txtRegistroSistema,GroupLayout.PREFERRED_SIZE,200,GroupLayout.PREFERRED_SIZE)
        												.addComponent(jButton_File,GroupLayout.PREFERRED_SIZE,20,GroupLayout.PREFERRED_SIZE))
                                )))
        								.addContainerGap())
        );
                layout.setVerticalGroup(
                		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                		.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                				.addContainerGap(23, Short.MAX_VALUE)
                				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                						.addComponent(jLabelEmpresa)
                						.addComponent(txtNomeEmpresa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                						.addPreferredGap(ComponentPlacement.RELATED)
                						.addGap(18)
                						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                								.addComponent(jLabelNEmpresas)
                								.addComponent(nEmpresas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                										.addComponent(jLabelNUsuarios)
                										.addComponent(nUsuarios, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                												.addComponent(jLabelEmail)
                												.addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                														.addComponent(jLabelRepositorio)
                														.addComponent(txtRepositorio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                														.addComponent(jButton_Repositorio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                																.addComponent(jLabelChaveLiberacao)
                																.addComponent(txtChaveLiberacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                																		.addComponent(jLabelRegistroSistema)
                																		.addComponent(txtRegistroSistema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                																		.addComponent(jButton_File, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                																		.addGap(18)
                																		.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                																		.addPreferredGap(ComponentPlacement.UNRELATED)
                																		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                																				.addComponent(jButton_OK)
                																				.addComponent(jButton_Email)
                																				.addComponent(jButton_Cancel)
                																				.addGap(18))
                																				.addContainerGap())
                 );

                // This size is superseded by pack() at the end of the try, which sizes the dialog
                // to its preferred size.
                setSize(600, 500);
                
                // This static hint applies to JDialogs created after the call.
                JDialog.setDefaultLookAndFeelDecorated(true);
                Dimension screenSize 
                = Toolkit.getDefaultToolkit().getScreenSize();
                
   			 Toolkit kit = Toolkit.getDefaultToolkit();
  			 // The icon path is relative to the working directory.
  			 Image icone = kit.getImage("icons/login.gif");
   			 setIconImage(icone);
                
          	setResizable(false);
          	// Closing is left to the windowClosing handler below, which exits the application.
          	this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);

          	
          	// Centers on the screen from the preferred size: a 1920x1080 screen and a 700x350
          	// dialog give location (610, 365).
          	Dimension frameSize = this.getPreferredSize();
         	this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
         	
         	this.setDefaultCloseOperation(RegistraSistema.DO_NOTHING_ON_CLOSE);
         	this.getModalityType();
          	// Application-modal, so setVisible(true) blocks its caller until the dialog is hidden.
          	this.setModalityType(ModalityType.APPLICATION_MODAL);;
          	
          	this.setModal(true);
              
          	this.addWindowListener(new WindowListener() {
				
				@Override
				public void windowOpened(WindowEvent arg0) {
				}
				
				@Override
				public void windowIconified(WindowEvent arg0) {
				}
				
				@Override
				public void windowDeiconified(WindowEvent arg0) {
				}
				
				@Override
				public void windowDeactivated(WindowEvent arg0) {
				}
				
				@Override
				public void windowClosing(WindowEvent arg0) {
					// The close box cannot dismiss the dialog alone: it explains that registration
					// must be confirmed, then ends the JVM.
					JOptionPane.showMessageDialog(null, "Necessario confirmar registro do sistema");
					System.exit(0);
				}
				
				@Override
				public void windowClosed(WindowEvent arg0) {
				}
				
				@Override
				public void windowActivated(WindowEvent arg0) {
				}
			});
          	
                // pack() resizes the dialog to its preferred size.
                pack();
                
  
        }catch(IOException e){
      	  // IOException covers a failed read of registro.dat; other failures, including
      	  // ClassNotFoundException and cast errors from the loaded object, fall to the general
      	  // catch below. Both report through fendavia.mensException and print the stack trace.
      	  String statMessage = "Erro Input/Output "+e.getMessage();
            ExceptionChain chain = new ExceptionChain();
            chain.append(e); //Associa as exceções.
            fendavia.mensException(e, statMessage);            
            e.printStackTrace();
        
        }catch(Exception e){
        String statMessage = "Registrando Sistema  "+ e.getMessage();
        ExceptionChain chain = new ExceptionChain();
        chain.append(e); //Associa as exceções.
        fendavia.mensException(e, statMessage);
        e.printStackTrace();
        }
    }                         


	/**
	 * Handler for the confirm button: writes the current form to registro.dat and shows a
	 * confirmation; any exception is reported in a dialog, and the form stays open either way.
	 */
	private void GerarRegistro() {
		
		try{
			serializaRegistro();
			fendavia.mensagem("Gerar Registro");			

		}catch(Exception ex){
    		String statMessage = "Coletando informacaes  "+ ex.getMessage();
            ExceptionChain chain = new ExceptionChain();
            chain.append(ex); //Associa as exceções.
            fendavia.mensException(ex, statMessage);
            ex.printStackTrace();
        }
	}

	/**
	 * Serializes first so the attached registro.dat and the mail body, built from the same
	 * registro instance after the copy, show the same values.
	 */
	private void requisitarRegistroEmail(){
		
		try{
			serializaRegistro();
			// Must match the path serializaRegistro writes to, since that file is sent as the
			// attachment.
			String nomeArquivo = "registro/registro.dat";
			
			String corpoEmail = "REGISTRO JKawFlex:\n" +
			"==================\n" +
			"Nome da Empresa...: "+registro.getNomeEmpresa()+"\n" +
			"No. de Empresas...: "+registro.getNEmpresas()+"\n" +
			"No. de Usuurios...: "+registro.getNUsuarios()+"\n" +
		    "E-Mail de registro: "+registro.getEmail()+"\n" +
			"Pasta/Repositurio.: "+registro.getPasta_repositorio()+"\n" +
			"Chave de Liberacao: "+registro.getChaveLiberacao()+"\n\n\n" +
			"OBS.:Segue anexo arquivo de registro (registro.dat)\n" +
			"com o mesmo conteudo do corpo deste e-mail, assim sendo, \n" +
			"salve esse registro em uma pasta onde possa ser acessado\n" +
			"com finalidade de usu-lo para gerar o arquivo registro.key \n" +
			"do Sistema JKawFlex, e  enviu-lo anexado em resposta a  \n" +
			"a esse e-mail";
			
			// Passes the user's e-mail and company name first, then fixed support values, subject,
			// the body and the attachment path; the success message appears only if this call
			// returns without throwing.
			fendavia.enviarEmail(
					registro.getEmail(), 
					registro.getNomeEmpresa(), 
					"suporte@sistema.example", 
					"Suporte JKawFlex", 
					"Registro JKawFlex", 
					corpoEmail, 
					nomeArquivo);
			  
			fendavia.mensagem("Registro por E-mail", "E-mail enviado com sucesso,em breve \nretornaremos o registro do sistema JKawFlex");		
			
		}catch(Exception ex){
        	String statMessage = "Erro requisitando registro do sistema \n\n Tente  novamente.  "+ ex.getMessage();
            ExceptionChain chain = new ExceptionChain();
            chain.append(ex); //Associa as exceções.
            fendavia.mensException(ex, statMessage);
            ex.printStackTrace();
        }
       
    }                      

    /**
     * Shared Enter handler for several fields; it always validates txtEmail, whichever field
     * raised the event.
     */
    private void chaveActionPerformed(ActionEvent evt) {                                          
    	
		if (!fendavia.validaEmail(txtEmail.getText())){
			fendavia.mensagem("E-Mail Invalido", "E-Mail Invalido \n Por favor verifique ");
		}
    }                      


    private void registroActionPerformed(ActionEvent evt) {                                       
        
    }                      


    private void chaveKeyPressed(KeyEvent evt) {                                 
        
    }                                

    /**
     * Asks fendavia.Diretorio for a folder; a null or empty result shows an error and changes
     * nothing. Otherwise the folder is stored as the field's value and the read-only release key
     * is filled from fendavia.getCPUSerial, so choosing a folder is the way this key is set.
     */
    private void openRepositorio() {
    	fendavia.traduzirUI();
    	String dir = fendavia.Diretorio();

    	if ((dir == null) || (dir.equals(""))) {
    	    JOptionPane.showMessageDialog(this,"Pasta/Repositorio Invalido", "Pasta/Repositorio Invalido",JOptionPane.ERROR_MESSAGE);
    	} else {

    	    try {
        	      txtRepositorio.setValue(dir); 
        	      txtChaveLiberacao.setText(fendavia.getCPUSerial());
        	      
    	    }
    	    catch (Exception e) {
    	      JOptionPane.showMessageDialog(this,"Erro na selecao de pasta/repositorio","Error", JOptionPane.ERROR_MESSAGE);
    	    }
    	}
        }
    
    /**
     * Asks fendavia.openFile for a key file; a null file or an empty name shows an error. Only the
     * file's name is stored, without its directory, so serializaRegistro saves a bare name.
     */
    private void openFile(){
    	fendavia.traduzirUI();
    	File fileName = fendavia.openFile("Registro FENDAVIA","key");
    	
        if ((fileName == null) || (fileName.getName().equals(""))) {
            JOptionPane.showMessageDialog(this,"Arquivo Invalido", "Arquivo Invalido",JOptionPane.ERROR_MESSAGE);
        } else {

            try {
        	txtRegistroSistema.setValue(fileName.getName());            
            }
            catch (Exception e) {
		JOptionPane.showMessageDialog(this,"Erro na selecao de arquivo", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }     
    }

    
	/**
	 * Creates and shows the dialog on the event dispatch thread; being modal, setVisible blocks
	 * that task until the dialog is hidden.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
            public void run() {
                new RegistraSistema().setVisible(true);
            }
        });
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		System.out.println(e.getActionCommand());
		System.out.println(e.toString());
		
	}


	@Override
	public void keyPressed(KeyEvent arg0) {
	}


	@Override
	public void keyReleased(KeyEvent arg0) {
	}


	@Override
	public void keyTyped(KeyEvent arg0) {
	}
	
	
}
