/*
 * Builds an AWT calculator window and connects its keypad to a Calculadora instance. Each button
 * click, and each supported key typed on the display or keypad, becomes a fixed action string
 * passed to processe, and the text it returns replaces the display. The memory buttons also
 * re-read testeDeMemoria to refresh the memory indicator. The shared calculator holds all the
 * state: operands, the pending operator and memory. Results therefore depend on the order of
 * presses, while this class only relays actions and shows results.
 */
package com.fendavia.udf.calculadora;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * A non-resizable AWT window in which each action handler writes the string returned by processe
 * into the display. Because processe returns the accumulator text in every branch, the display
 * mirrors the calculator's current value.
 */
public class CalcInterface
    extends Frame {
  TextField textField1 = new TextField();
  Panel panel1 = new Panel();
  Button dois = new Button();
  Button sete = new Button();
  Button memmais = new Button();
  Button um = new Button();
  GridLayout gridLayout1 = new GridLayout();
  Button memmenos = new Button();
  Button igual = new Button();
  Button oito = new Button();
  Button seis = new Button();
  Button dividido = new Button();
  Button nove = new Button();
  Button cinco = new Button();
  Button quatro = new Button();
  Button ac = new Button();
  Button porcento = new Button();
  Button tres = new Button();
  Button mais = new Button();
  Button vezes = new Button();
  Button memrec = new Button();
  Button menos = new Button();
  Button zero = new Button();
  /**
   * Single calculator whose accumulator, pending operator and memory persist across presses for
   * the life of the window; all handlers share it, so each press is interpreted in light of the
   * presses before it.
   */
  Calculadora c = new Calculadora();
  Button ponto = new Button();
  Panel panel2 = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Shows " M " while memory holds a non-zero value and is blank otherwise; only the three memory
   * handlers refresh it, and they are the only actions that change memory.
   */
  Label memIndicator = new Label();
  Button oposto = new Button();
  Button inverso = new Button();
  Button potencia = new Button();
  Button raiz = new Button();
  MenuBar menuBar1 = new MenuBar();
  Label label1 = new Label();



  /**
   * Builds the whole window through kwIniciar; an exception is only printed, so construction still
   * returns a frame that may be only partly laid out.
   */
  public CalcInterface() {
    try {
      kwIniciar();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Inicializar Componentes
   * @throws Exception
   */
  private void kwIniciar() throws Exception {
    this.setSize(280, 300);
    Toolkit.getDefaultToolkit().getScreenSize();
    Toolkit kit = Toolkit.getDefaultToolkit();
    // The icon path is a relative file path, so it is resolved against the process working
    // directory rather than the classpath.
    Image icone = kit.getImage("icons/jkawflex.png");
    this.setIconImage(icone);



    // Read-only, so typed characters never land in the text directly; its key listener still
    // forwards them to teclado_keyTyped, which turns them into calculator actions.
    textField1.setEditable(false);
    // Starts at "0", the same text as the calculator's initial accumulator, so the first digit
    // typed replaces it instead of being appended.
    textField1.setText("0");

    // The display, the keypad panel, every button and the memory label all get this same key
    // listener, so the keyboard works whichever of them holds focus.
    textField1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });

    panel1.setLayout(gridLayout1);
    dois.setLabel("2");
    dois.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    dois.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dois_actionPerformed(e);
      }
    });
    sete.setLabel("7");
    sete.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    sete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sete_actionPerformed(e);
      }
    });
    memmais.setLabel("M+");
    memmais.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    memmais.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        memmais_actionPerformed(e);
      }
    });
    um.setActionCommand("um");
    um.setLabel("1");
    um.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    um.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        um_actionPerformed(e);
      }
    });
    // With a non-zero row count GridLayout ignores the column setting and derives the columns from
    // the component count: the 24 buttons added below over 4 rows give 6 columns, filled row by
    // row in the order they are added.
    gridLayout1.setRows(4);
    gridLayout1.setColumns(5);
    memmenos.setLabel("M-");
    memmenos.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    memmenos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        memmenos_actionPerformed(e);
      }
    });
    igual.setLabel("=");
    igual.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    igual.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        igual_actionPerformed(e);
      }
    });
    oito.setLabel("8");
    oito.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    oito.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        oito_actionPerformed(e);
      }
    });
    seis.setLabel("6");
    seis.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    seis.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        seis_actionPerformed(e);
      }
    });
    dividido.setLabel("/");
    dividido.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    dividido.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dividido_actionPerformed(e);
      }
    });
    nove.setLabel("9");
    nove.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    nove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nove_actionPerformed(e);
      }
    });
    cinco.setLabel("5");
    cinco.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    cinco.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cinco_actionPerformed(e);
      }
    });
    quatro.setLabel("4");
    quatro.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    quatro.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        quatro_actionPerformed(e);
      }
    });
    ac.setLabel("AC");
    ac.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    ac.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ac_actionPerformed(e);
      }
    });
    porcento.setLabel("%");
    porcento.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    porcento.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        porcento_actionPerformed(e);
      }
    });
    tres.setLabel("3");
    tres.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    tres.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tres_actionPerformed(e);
      }
    });
    mais.setLabel("+");
    mais.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    mais.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mais_actionPerformed(e);
      }
    });
    vezes.setLabel("*");
    vezes.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    vezes.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        vezes_actionPerformed(e);
      }
    });
    memrec.setLabel("Mr/Mc");
    memrec.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    memrec.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        memrec_actionPerformed(e);
      }
    });
    menos.setLabel("-");
    menos.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    menos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menos_actionPerformed(e);
      }
    });
    zero.setActionCommand("zero");
    zero.setLabel("0");
    zero.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    zero.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        zero_actionPerformed(e);
      }
    });
    // Closing the window only disposes this frame; the handler does not call System.exit.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.setTitle("Calculadora");
    this.setMenuBar(menuBar1);
    this.setResizable(false);
    ponto.setLabel(".");
    ponto.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    ponto.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ponto_actionPerformed(e);
      }
    });
    panel2.setLayout(borderLayout1);
    // Two spaces, the same text testeDeMemoria returns when memory is zero, so the indicator
    // starts in its empty state.
    memIndicator.setText("  ");
    memIndicator.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    oposto.setLabel("+/-");
    oposto.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    oposto.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        oposto_actionPerformed(e);
      }
    });
    inverso.setLabel("1/x");
    inverso.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    inverso.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        inverso_actionPerformed(e);
      }
    });
    potencia.setLabel("x^y");
    potencia.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    potencia.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        potencia_actionPerformed(e);
      }
    });
    raiz.setLabel("sqrt");
    raiz.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    raiz.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        raiz_actionPerformed(e);
      }
    });
    panel1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        teclado_keyTyped(e);
      }
    });
    label1.setAlignment(Label.CENTER);
    label1.setBackground(new Color(212, 208, 201));
    label1.setFont(new Font("Dialog", Font.BOLD, 12));
    label1.setText("");
    // Keypad grid in the centre and the "=" button across the bottom; on top, a panel holds the
    // display in its centre, the memory indicator on its left and label1 beneath it.
    this.add(panel1, BorderLayout.CENTER);
    panel1.add(sete, null);
    panel1.add(oito, null);
    panel1.add(nove, null);
    panel1.add(dividido, null);
    panel1.add(porcento, null);
    panel1.add(ac, null);
    panel1.add(quatro, null);
    panel1.add(cinco, null);
    panel1.add(seis, null);
    panel1.add(vezes, null);
    panel1.add(memmais, null);
    panel1.add(potencia, null);
    panel1.add(um, null);
    panel1.add(dois, null);
    panel1.add(tres, null);
    panel1.add(menos, null);
    panel1.add(memmenos, null);
    panel1.add(inverso, null);
    panel1.add(zero, null);
    panel1.add(ponto, null);
    panel1.add(oposto, null);
    panel1.add(mais, null);
    panel1.add(memrec, null);
    panel1.add(raiz, null);
    this.add(igual, BorderLayout.SOUTH);
    this.add(panel2, BorderLayout.NORTH);
    panel2.add(textField1, BorderLayout.CENTER);
    panel2.add(memIndicator, BorderLayout.WEST);
    panel2.add(label1, BorderLayout.SOUTH);
  }

  void this_windowClosing(WindowEvent e) {
    this.dispose();
  }

  /**
   * Digit handlers pass a one-character literal; processe replaces the display when a new number
   * starts, for example right after an operator, and appends otherwise, so 1 then 2 shows "12".
   */
  void sete_actionPerformed(ActionEvent e) {
    // processe compares actions by identity, so each action must be passed as a string literal
    // like this one; an equal string built at run time would match no branch and be appended as
    // digits.
    textField1.setText(c.processe("7"));
  }

  void oito_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("8"));
  }

  void nove_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("9"));
  }

  /**
   * Binary operators store the current value and remember the operator; 8, /, 0, = performs the
   * double division 8/0 and shows "Infinity".
   */
  void dividido_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("/"));
  }

  /**
   * Resets the accumulator, the stored operand and the operator back to "0", but leaves memory
   * untouched, so the indicator is not refreshed here.
   */
  void ac_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("AC"));
  }

  void quatro_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("4"));
  }

  void cinco_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("5"));
  }

  void seis_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("6"));
  }

  /**
   * Pressing an operator while another is pending evaluates left to right: 2, +, 3, * shows "5.0",
   * and that value becomes the first operand of the multiplication.
   */
  void vezes_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("*"));
  }

  /**
   * Adds the displayed value to memory and returns the display text unchanged; the indicator is
   * re-read because memory may now be zero or non-zero, e.g. M+ and then M- on the same 4 brings
   * it back to blank.
   */
  void memmais_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("M+"));
    memIndicator.setText(c.testeDeMemoria());
  }

  void um_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("1"));

  }

  void dois_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("2"));
  }

  void tres_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("3"));
  }

  void menos_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("-"));
  }

  void memmenos_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("M-"));
    memIndicator.setText(c.testeDeMemoria());
  }

  void zero_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("0"));
  }

  /**
   * "=" with no pending operator returns the display unchanged; otherwise it evaluates, so 1, 2,
   * +, 3, = shows "15.0", since results go through Double.toString.
   */
  void igual_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("="));
  }

  /**
   * "%" acts as a binary operator: 50, %, 20, = computes 50*20/100 and shows "10.0".
   */
  void porcento_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("%"));
  }

  void mais_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("+"));
  }

  /**
   * A point at the start of a number yields "0.", and a second point within the same number is
   * ignored.
   */
  void ponto_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("."));
  }

  /**
   * One button both recalls and clears memory. If the displayed value equals memory, memory is
   * reset to 0, the indicator blanks and the display keeps its text; otherwise memory is recalled,
   * so memory 5 with display 3 shows "5.0".
   */
  void memrec_actionPerformed(ActionEvent e) {
    textField1.setText(c.processe("Mr"));
    memIndicator.setText(c.testeDeMemoria());
  }

  /**
   * Raises the first operand to the power of the second: 2, x^y, 3, = computes Math.pow(2, 3) and
   * shows "8.0".
   */
  void potencia_actionPerformed(ActionEvent e) {
     textField1.setText(c.processe("x^y"));
   }

   /**
    * Unary operations act immediately on the displayed value with no "=": 4 gives "0.25", and 0
    * gives "Infinity".
    */
   void inverso_actionPerformed(ActionEvent e) {
     textField1.setText(c.processe("1/x"));
   }

   /**
    * The square root of a negative value is NaN, which the display shows as "NaN".
    */
   void raiz_actionPerformed(ActionEvent e) {
     textField1.setText(c.processe("sqrt"));
   }

   /**
    * Negation also goes through Double.toString, so 5 becomes "-5.0".
    */
   void oposto_actionPerformed(ActionEvent e) {
     textField1.setText(c.processe("+/-"));
   }

   /**
    * Maps a typed character to the same literal action the matching button sends. Only digits, + -
    * * / %, ".", "=" and Enter are handled, so memory, AC and the unary operations need the
    * buttons. The ifs are independent, but their characters are distinct, so at most one fires per
    * key.
    */
   void teclado_keyTyped(KeyEvent e) {
     // This local char shadows the calculator field, which is why the calls below reach the
     // calculator through this.c.
     char c = e.getKeyChar();
     // VK_0 through VK_9 have the same codes as the characters '0' through '9', so comparing them
     // with the typed char matches digit keys.
     if (c == KeyEvent.VK_0) {
       textField1.setText(this.c.processe("0"));
     }
     if (c == KeyEvent.VK_1) {
       textField1.setText(this.c.processe("1"));
     }
     if (c == KeyEvent.VK_2) {
       textField1.setText(this.c.processe("2"));
     }
     if (c == KeyEvent.VK_3) {
       textField1.setText(this.c.processe("3"));
     }
     if (c == KeyEvent.VK_4) {
       textField1.setText(this.c.processe("4"));
     }
     if (c == KeyEvent.VK_5) {
       textField1.setText(this.c.processe("5"));
     }
     if (c == KeyEvent.VK_6) {
       textField1.setText(this.c.processe("6"));
     }
     if (c == KeyEvent.VK_7) {
       textField1.setText(this.c.processe("7"));
     }
     if (c == KeyEvent.VK_8) {
       textField1.setText(this.c.processe("8"));
     }
     if (c == KeyEvent.VK_9) {
       textField1.setText(this.c.processe("9"));
     }
     if (c == '+') {
       textField1.setText(this.c.processe("+"));
     }
     // VK_MINUS, VK_EQUALS and VK_PERIOD likewise equal the characters '-', '=' and '.'.
     if (c == KeyEvent.VK_MINUS) {
       textField1.setText(this.c.processe("-"));
     }
     if (c == '*') {
       textField1.setText(this.c.processe("*"));
     }
     if (c == '/') {
       textField1.setText(this.c.processe("/"));
     }
     // keyTyped reports Enter as '\n', which is the value of VK_ENTER, so Enter acts like "=".
     if (c == KeyEvent.VK_ENTER) {
       textField1.setText(this.c.processe("="));
     }
     if (c == KeyEvent.VK_EQUALS) {
       textField1.setText(this.c.processe("="));
     }
     if (c == KeyEvent.VK_PERIOD) {
       textField1.setText(this.c.processe("."));
     }
     if (c == '%') {
       textField1.setText(this.c.processe("%"));
     }
   }
 }
