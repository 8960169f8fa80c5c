/*
 * Shows a login window where the user types a name and password and picks a company from a list
 * supplied by the session object, which also checks the credentials. The constructor builds and
 * lays out every control in initComponents, and OK runs validarLogin. On success, validarLogin
 * saves the typed name as the default for the next start and closes the window. On failure it
 * counts attempts and finally ends the program. Cancel and the window's close button also end the
 * program, and logon() opens a fresh instance on the event dispatch thread.
 */
package com.fendavia.udf;

import com.fendavia.jk.util.ExceptionChain;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileOutputStream;
import java.util.HashSet;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class Login extends JFrame implements ActionListener, KeyListener {
  private static final long serialVersionUID = 5375044582555074649L;

  /**
   * Counts failed logins; it is read and incremented only in validarLogin.
   */
  private int   tentativasLogin = 0;
  private boolean frameOpened = false;

  /**
   * Field initializers run before the constructor body, so this session object already exists when
   * initComponents asks it for the company list.
   */
  private KawSession kawpwd = new KawSession();

  private JButton jButton_OK;
  private JButton jButton_Cancel;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPasswordField Senha;
  private JSeparator jSeparator1;
  private JTextField Usuario;
  private JComboBox Empresa;

  public Login(){
    initComponents();
  }
  private void initComponents(){

    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();

    Senha = new JPasswordField();
    Usuario = new JTextField();

    // The combo items come from the session object, and an exception thrown there propagates out
    // of the constructor.
    Empresa = new JComboBox(kawpwd.getEmpresas());

    jButton_OK = new JButton();
    jButton_Cancel = new JButton();

    jSeparator1 = new JSeparator();

    setTitle("Login de acesso");
    // getFocusTraversalKeys returns an unmodifiable set, so it is copied before Enter is added,
    // and the existing forward keys keep working alongside Enter.
    HashSet conj = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    conj.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
    setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);
    /////////  JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*JLABEL*
    jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11));
    jLabel1.setText("Usuario:");

    jLabel2.setFont(new Font("Tahoma", Font.BOLD, 11));
    jLabel2.setText("Senha:");

    jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11));
    jLabel3.setText("Empresa:");

    /////////  JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*
    Senha.setForeground(new Color(0, 0, 204));
    Senha.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
            SenhaActionPerformed(evt);
        }
    });
    /////////  BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*BOTAO*
    jButton_OK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
              validarLogin();
          }
    });
    jButton_Cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          System.exit(0);
        }
    });
    /////////  JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*JTEXTFIELD*
    Usuario.setBackground(new Color(255, 255, 255));
    Usuario.setFont(new Font("Tahoma", Font.BOLD, 11));
    Usuario.setForeground(new Color(0, 0, 204));
    Usuario.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
            UsuarioActionPerformed(evt);
        }
    });
    Usuario.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt){
            UsuarioKeyPressed(evt);
        }
    });
    // Pre-fills the user name saved by the last successful login; if the defaults cannot be read,
    // the error is only printed and the field is left as it is.
    try {
      Usuario.setText(fendavia.getDefaultValue().getProperty("Login.usuario"));
    }catch (Exception e) {
      e.printStackTrace();
    }
    //////////////////////COMBOBOX*COMBOBOX*COMBOBOX*COMBOBOX*COMBOBOX*COMBOBOX*COMBOBOX*COMBOBOX*
    Empresa.setBackground(new Color(255, 255, 255));
    Empresa.setFont(new Font("Tahoma", Font.BOLD, 11));
    Empresa.setForeground(new Color(0, 0, 204));
    Empresa.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
            UsuarioActionPerformed(evt);
        }
    });
    Empresa.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt){
            UsuarioKeyPressed(evt);
        }
    });
    jButton_OK.setText("Ok");
    jButton_Cancel.setText("Cancelar");

    // Horizontally, labels and inputs form two columns starting 39 px in, the buttons start 98 px
    // in, and the separator stretches across. Vertically, the three label/field pairs are
    // bottom-aligned rows, followed by the separator and the buttons.
    GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addGap(98, 98, 98)
              .addComponent(jButton_OK).addComponent(jButton_Cancel))
            .addGroup(layout.createSequentialGroup()
              .addContainerGap().addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup().addGap(39, 39, 39)
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel3))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(Senha, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                .addComponent(Usuario, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                .addComponent(Empresa, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap()
            ));
      layout.setVerticalGroup(
        layout.createParallelGroup(Alignment.LEADING)
          .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap(23, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
              .addComponent(jLabel1)
              .addComponent(Usuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(jLabel2)
                .addComponent(Senha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
              .addComponent(jLabel3)
              .addComponent(Empresa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
              .addComponent(jButton_OK)
              .addComponent(jButton_Cancel)
                .addGap(18, 18, 18))
          .addContainerGap())
      );
  // pack at the end of this method resizes the frame again to the layout's preferred size.
  setSize(350, 200);
  setDefaultLookAndFeelDecorated(true);

  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  Toolkit kit = Toolkit.getDefaultToolkit();
  // The icon path is resolved relative to this class's package.
  Image im = kit.getImage(this.getClass().getResource("image/login.gif"));
  this.setIconImage(im);

  setResizable(false);
  setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

  Dimension frameSize2     = getPreferredSize();
  // Centers the frame by its preferred size; for a 1280x800 screen and a 350x200 frame, the
  // top-left corner lands at (465, 300).
  setLocation((screenSize.width - frameSize2.width) / 2, (screenSize.height - frameSize2.height) / 2);

  setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
  // Because the default close operation does nothing, closing the window only runs windowClosing,
  // which tells the user that login is required and then ends the whole program.
  this.addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent event)   {    }
      public void windowClosed(WindowEvent event)      {    }
      public void windowClosing(WindowEvent event)     {
        JOptionPane.showMessageDialog(null, "Necessario confirmar Login  no sistema, \ncaso nao tenha permissao de acesso, \nconsulte o administrador do sistema.");
        System.exit(0);
      }
      public void windowDeactivated(WindowEvent event) {    }
      public void windowDeiconified(WindowEvent event) {    }
      public void windowIconified(WindowEvent event)   {    }
      public void windowOpened(WindowEvent event)      {    }
    });

  frameOpened = true;
  pack();
}
  ///////////////////////////////////// JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*JPASSWORDFIELD*
    private void validarLogin(){
    try{
    // The name is lowercased only for the check, and the name saved below keeps the case as typed;
    // with no company selected, getSelectedItem returns null and the resulting exception goes to
    // the catch block.
    if(kawpwd.validaLogin(Usuario.getText().toLowerCase(), Senha, Empresa.getSelectedItem().toString()) ) {
      fendavia.getDefaultValue().setProperty("Login.usuario", Usuario.getText());
      // Stores all default values, including the name just set, in a properties file under the
      // user path. The stream is closed in the finally block, and dispose runs only if storing
      // succeeded.
      FileOutputStream out = new FileOutputStream(fendavia.getUserPath()+ ".JKawDefaulValue.properties");
      try {
        fendavia.getDefaultValue().store(out, null);
      } finally {
        out.close();
      }
      dispose();
    }else{
        // Checked before the increment: failures one to three show Erro1/3 to Erro3/3, and the
        // fourth failure exits without a message.
        if (tentativasLogin == 3){ System.exit(0); }
        tentativasLogin++;
        fendavia.mensagem("Erro"+tentativasLogin+"/3", "Usuario ou Senha invalido");
      }
    }catch (Exception ex) {
      // Any exception from validation, from saving the defaults or from a missing selection ends
      // here. It is shown to the user with this prefix and printed, and the window stays open for
      // another try.
      String statMessage = "Coletando informacoes  " + ex.getMessage();
      ExceptionChain chain = new ExceptionChain();
      chain.append(ex);
      fendavia.mensException(ex, statMessage);
      ex.printStackTrace();
    }
    }

    private void UsuarioActionPerformed(ActionEvent evt) {
    }

    private void SenhaActionPerformed(ActionEvent evt) {
    }

    private void UsuarioKeyPressed(KeyEvent evt) {
    }

    public void logon() {
        // Creates and shows a new Login on the event dispatch thread, separate from the instance
        // this is called on, so the caller need not be on that thread.
        EventQueue.invokeLater(new Runnable() {
          public void run() {
            new Login().setVisible(true);
          }
        });
    }

  /**
   * Prints the command and the event for actions delivered to the frame itself as listener; the
   * buttons and fields use their own anonymous listeners.
   */
  public void actionPerformed(ActionEvent e) {
    System.out.println(e.getActionCommand());
    System.out.println(e.toString());
  }

  public void keyPressed(KeyEvent e) {
  }
  public void keyReleased(KeyEvent e) {
  }
  public void keyTyped(KeyEvent e) {
  }

  /**
   * True once initComponents has finished, even before the window is made visible.
   */
  public boolean isFrameOpened() {
    return frameOpened;
  }
}
