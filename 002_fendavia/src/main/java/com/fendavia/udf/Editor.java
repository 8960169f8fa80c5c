package com.fendavia.udf;

import com.fendavia.dbswing.DBTextDataBinder;
import com.fendavia.dbswing.FontChooser;
import com.fendavia.dbswing.IntlSwingSupport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class Editor extends JFrame {
	IntlSwingSupport intlSwingSupport1 = new IntlSwingSupport();
	JPanel contentPane;
	JMenuBar menuBar1 = new JMenuBar();
	JMenu menuFile = new JMenu();
	JMenuItem menuFileExit = new JMenuItem();
	JToolBar toolBar = new JToolBar();
	JButton jButtonAbrir = new JButton();
	JButton jButtonSalvar = new JButton();
	JButton jButtonFechar = new JButton();
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	BorderLayout borderLayout1 = new BorderLayout();
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	JMenuItem jMenuItem4 = new JMenuItem();
	FontChooser fontChooser1 = new FontChooser();
	JMenu jMenu1 = new JMenu();
	JMenuItem jMenuItem5 = new JMenuItem();
	JMenuItem jMenuItem6 = new JMenuItem();
	JMenuItem jMenuItem7 = new JMenuItem();
	JFileChooser jFileChooser1 = new JFileChooser();
	String currFileName = null;
	boolean dirty = false;
	Document document1;
	DBTextDataBinder dBTextDataBinder1 = new DBTextDataBinder();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	JLabel statusBar = new JLabel();

	/**
	 * Construct the frame
	 */
	public Editor() {
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			kwIniciar();
			updateCaption();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void kwIniciar() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        document1 = jTextArea1.getDocument();
        contentPane.setLayout(borderLayout1);
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setSize(new Dimension(528, 473));
        this.setTitle("Bloco de notas");

        menuFile.setText("Arquivo");
        menuFileExit.setText("Sair");
        menuFileExit.addActionListener(new editor_menuFileExit_ActionAdapter(this));
        jButtonAbrir.setIcon(new ImageIcon(getClass().getResource("image/open.png")));
        jButtonAbrir.addActionListener(new editor_jButtonAbrir_actionAdapter(this));
        jButtonAbrir.setToolTipText("Abrir Arquivo");
        jButtonSalvar.setIcon(new ImageIcon(getClass().getResource("image/save.png")));
        jButtonSalvar.addActionListener(new editor_jButtonSalvar_actionAdapter(this));
        jButtonSalvar.setToolTipText("Salvar Arquivo");
        jButtonFechar.setIcon(new ImageIcon(getClass().getResource("image/close.png")));
        jButtonFechar.addActionListener(new editor_jButtonFechar_actionAdapter(this));
        jButtonFechar.setToolTipText("Fecha editor");
        jMenuItem1.setText("Novo...");
        jMenuItem1.addActionListener(new editor_jMenuItem1_actionAdapter(this));
        jMenuItem2.setText("Abrir...");
        jMenuItem2.addActionListener(new editor_jMenuItem2_actionAdapter(this));
        jMenuItem3.setText("Salvar");
        jMenuItem3.addActionListener(new editor_jMenuItem3_actionAdapter(this));
        jMenuItem4.setText("Salvar como...");
        jMenuItem4.addActionListener(new editor_jMenuItem4_actionAdapter(this));
        fontChooser1.setFrame(this);
        fontChooser1.setTitle("Bloco de notas");
        jMenu1.setText("Editar");
        jMenuItem5.setText("Fonte");
        jMenuItem5.addActionListener(new editor_jMenuItem5_actionAdapter(this));
        jMenuItem6.setText("Cor da Fonte");
        jMenuItem6.addActionListener(new editor_jMenuItem6_actionAdapter(this));
        jMenuItem7.setText("Cor do Fundo");
        jMenuItem7.addActionListener(new editor_jMenuItem7_actionAdapter(this));
        document1.addDocumentListener(new editor_document1_documentAdapter(this));
        dBTextDataBinder1.setEnableFileLoading(false);
        dBTextDataBinder1.setEnableFileSaving(false);
        jFileChooser1.addActionListener(new editor_jFileChooser1_actionAdapter(this));
        statusBar.setText("...");
        jScrollPane1.setPreferredSize(new Dimension(800, 400));
       toolBar.add(jButtonAbrir);
       toolBar.add(jButtonSalvar);
       toolBar.add(jButtonFechar);
       contentPane.add(toolBar, BorderLayout.NORTH);
        menuFile.add(jMenuItem1);
        menuFile.add(jMenuItem2);
        menuFile.add(jMenuItem3);
        menuFile.add(jMenuItem4);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);
        menuBar1.add(menuFile);
        menuBar1.add(jMenu1);
        this.setJMenuBar(menuBar1);
        jMenu1.add(jMenuItem5);
        jMenu1.add(jMenuItem6);
        jMenu1.add(jMenuItem7);
        contentPane.add(jScrollPane1, BorderLayout.CENTER);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(jTextArea1, null);
              setIconImage(new ImageIcon(getClass().getResource("image/bloconotas.png")).getImage());
	}

    void fileOpen() {
        if (!okToAbandon()) {
            return;
        }
        if (jFileChooser1.showOpenDialog(this)
            == JFileChooser.APPROVE_OPTION) {
            openFile(jFileChooser1.getSelectedFile().getPath());
        }
        this.repaint();
    }
    void openFile(String fileName) {
        try {
            // Open and read a file, then close it.
            File file = new File(fileName);
            int size = (int) file.length();
            int chars_read = 0;
            FileReader in = new FileReader(file);
            char[] data = new char[size];

            while (in.ready()) {
                chars_read += in.read(data, chars_read, size - chars_read);
            }

            in.close();
            jTextArea1.setText(new String(data, 0, chars_read));
            currFileName = fileName;
            dirty = false;
            statusBar.setText("Arquivo aberto " + fileName);
            updateCaption();
        } catch (IOException e) {
            statusBar.setText("Erro abrindo arquivo " + fileName);
        }
    }
    boolean saveFile() {
        if (currFileName == null) {
            return saveAsFile();
        }

        try {
            File file = new File(currFileName);
            FileWriter out = new FileWriter(file);
            String text = jTextArea1.getText();
            out.write(text);
            out.close();
            dirty = false;
            statusBar.setText("Salvar como " + currFileName);
            updateCaption();
            return true;
        } catch (IOException e) {
            statusBar.setText("Erro salvando arquivo " + currFileName);
            return false;
        }
    }
    boolean saveAsFile() {
        this.repaint();
        if (jFileChooser1.showSaveDialog(this)
            == JFileChooser.APPROVE_OPTION) {
            currFileName = jFileChooser1.getSelectedFile().getPath();
            this.repaint();
            return saveFile();
        }
        this.repaint();
        // User cancelled the save
        return false;
    }
    boolean okToAbandon() {
        if (!dirty) {
        // No changes, so always ok
            return true;
        }
        int value = JOptionPane.showConfirmDialog(this,
                "Salvar alteracoes neste arquivo ?",
                "Bloco de notas",
                JOptionPane.YES_NO_CANCEL_OPTION);
        switch (value) {
            case JOptionPane.YES_OPTION:
                return saveFile();
            case JOptionPane.NO_OPTION:
                return true;
            default:
                return false;
        }

    }

	void updateCaption() {
        // Figure out what to show for just the plain filename
        String caption;
        if (currFileName == null) {
            caption = "Sem t\ufffdtulo";
        } else {
            caption = currFileName;
        }
                 // Indicate unsaved changes with leading asterisk
		if( true == dirty )
 		    caption = "* " + caption;

                 // Show name of application, too
	    caption = "Bloco de notas" + " - " + caption;
        this.setTitle(caption);

	    }
    /**
     * File | Exit action performed
     * @param e ActionEvent
     */
    public void fileExit_actionPerformed(ActionEvent e) {
        if (okToAbandon()) {
            this.dispose();
        }
    }

    /**
     * Overridden so we can exit when window is closed
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            fileExit_actionPerformed(null);
        }
    }
    void jMenuItem5_actionPerformed(ActionEvent e) {
        fontChooser1.setSelectedFont(jTextArea1.getFont());
        if (fontChooser1.showDialog() == true) {
            jTextArea1.setFont(fontChooser1.getSelectedFont());
        }
        this.repaint();
        jTextArea1.repaint();
    }
    void jMenuItem6_actionPerformed(ActionEvent e) {
        Color color
            = JColorChooser.showDialog(this,
                                       "Foreground Color",
                                       jTextArea1.getForeground());
        if (color != null) {
            jTextArea1.setForeground(color);
        }
        this.repaint();
    }
    void jMenuItem7_actionPerformed(ActionEvent e) {
        Color color
            = JColorChooser.showDialog(this,
                                       "Background Color",
                                       jTextArea1.getBackground());
        if (color != null) {
            jTextArea1.setBackground(color);
        }
        this.repaint();
    }
    void jMenuItem1_actionPerformed(ActionEvent e) {
        if (okToAbandon()) {
            jTextArea1.setText("");
            currFileName = null;
            dirty = false;
            updateCaption();
        }
    }
    void jMenuItem2_actionPerformed(ActionEvent e) {
        fileOpen();
    }
    void jMenuItem3_actionPerformed(ActionEvent e) {
        saveFile();
    }
    void jMenuItem4_actionPerformed(ActionEvent e) {
        saveAsFile();
    }
    void jButtonAbrir_actionPerformed(ActionEvent e) {
        fileOpen();
    }
    void jButtonSalvar_actionPerformed(ActionEvent e) {
        saveFile();
    }
    void jButtonFechar_actionPerformed(ActionEvent e) {
        fileExit_actionPerformed(e);
    }
    void document1_changedUpdate(DocumentEvent e) {
        if (!dirty) {
            dirty = true;
            updateCaption();
        }
    }
    void document1_insertUpdate(DocumentEvent e) {
        if (!dirty) {
            dirty = true;
            updateCaption();
        }
    }
    void document1_removeUpdate(DocumentEvent e) {
        if (!dirty) {
            dirty = true;
            updateCaption();
        }
    }
    void jFileChooser1_actionPerformed(ActionEvent e) {

    }
}
/**
 *  jButtonSalvar_actionAdapter is a simple adapter class that adapts JButton actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jButtonSalvar_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jButtonSalvar_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JButton.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonSalvar_actionPerformed(e);
    }
}

/**
 *  jButtonAbrir_actionAdapter is a simple adapter class that adapts JButton actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jButtonAbrir_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jButtonAbrir_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JButton.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonAbrir_actionPerformed(e);
    }
}

/**
 *  jMenuItem4_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem4_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem4_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem4_actionPerformed(e);
    }
}

/**
 *  jMenuItem3_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem3_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem3_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem3_actionPerformed(e);
    }
}

/**
 *  jMenuItem2_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem2_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem2_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem2_actionPerformed(e);
    }
}

/**
 * jMenuItem1_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem1_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem1_actionPerformed(e);
    }
}
/**
 * jFileChooser1_actionAdapter is a simple adapter class that adapts JFileChooser actions to the actionPerformed() method thus preventing side-effects
 * of inheritance.
 */

class editor_jFileChooser1_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;
    editor_jFileChooser1_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Received a JFileChooser.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jFileChooser1_actionPerformed(e);
    }
}

/**
 *  jMenuItem7_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem7_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem7_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem7_actionPerformed(e);
    }
}

/**
 *  jMenuItem6_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem6_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem6_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem6_actionPerformed(e);
    }
}

/**
 *  jMenuItem5_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_jMenuItem5_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jMenuItem5_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem5_actionPerformed(e);
    }
}

/**
 * menuFileExit_actionAdapter is a simple adapter class that adapts JMenuItem actions to the actionPerformed() method thus preventing side-effects of inheritance.
 */

class editor_menuFileExit_ActionAdapter implements java.awt.event.ActionListener {
	Editor adaptee;

	editor_menuFileExit_ActionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Received a JMenuItem.actionPerformed(). Calls the function where the real stuff happens.
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.fileExit_actionPerformed(e);
	}
}
class editor_document1_documentAdapter implements javax.swing.event.DocumentListener {
    Editor adaptee;

    editor_document1_documentAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }
    public void changedUpdate(DocumentEvent e) {
        adaptee.document1_changedUpdate(e);
    }
    public void insertUpdate(DocumentEvent e) {
        adaptee.document1_insertUpdate(e);
    }
    public void removeUpdate(DocumentEvent e) {
        adaptee.document1_removeUpdate(e);
    }
}
class editor_jButtonFechar_actionAdapter implements java.awt.event.ActionListener {
    Editor adaptee;

    editor_jButtonFechar_actionAdapter(Editor adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Received a JButton.actionPerformed(). Calls the function where the real stuff happens.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonFechar_actionPerformed(e);
    }
}
