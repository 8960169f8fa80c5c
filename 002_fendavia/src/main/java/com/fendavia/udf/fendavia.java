/*
 * Static helpers for the library: property files in the user's home, AES encryption of the stored
 * password, Swing dialogs and window placement, text conversions, SwiXml screen building, machine
 * identification, and e-mail through Apache Commons Email. Most methods stand alone. getUserPath
 * is the root of every path under the home directory. getDefaultValue caches its Properties in two
 * static fields that all callers share. renderXml must register its converters before its tags,
 * and enviarEmail needs ~/cfgemail.dat to hold a serialized MailJava.
 */
package com.fendavia.udf;

import com.fendavia.jkx.util.MailJava;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.MultiPartEmail;
import org.swixml.SwingEngine;

/**
 * Rotinas de uso geral da biblioteca: arquivos de configuracao do usuario, senha criptografada,
 * mensagens, conversoes, telas SwiXml, dados do computador, e-mail e escolha de arquivos.
 */
public class fendavia {

  /**
   * getOs returns WINDOWS only when os.name starts with "windows"; every other system counts as
   * UNIX.
   */
  public enum OS { WINDOWS, UNIX }

  // Chave e vetor da cifra da senha gravada em ~/.JKawFlex.properties
  private static final byte[] CHAVE = "JKawFlex#Fendav1".getBytes(StandardCharsets.UTF_8);
  /**
   * Both strings are 16 ASCII characters, so each yields 16 bytes: the key length that makes cifra
   * use AES-128, and the block size that CBC needs for the IV. Changing either one makes passwords
   * encrypted before the change fail in Descriptografar.
   */
  private static final byte[] VETOR = "fendavia.JKawFlx".getBytes(StandardCharsets.UTF_8);

  /**
   * The cached properties and the path they were loaded from; getDefaultValue reloads only when
   * that path changes.
   */
  private static Properties defaultValue;
  private static String arquivoDefaultValue;

  public fendavia() {
  }

  // ---------------------------------------------------------------- arquivos do usuario

  public static String getUserPath() {
    // The trailing separator lets callers append a file name directly, e.g. "/home/u/" +
    // ".JKawFlex.properties".
    return System.getProperty("user.home") + File.separator;
  }

  public static URL getURLUserHome() {
    try {
      return new File(getUserPath()).toURI().toURL();
    } catch (IOException e) {
      // MalformedURLException is an IOException; it is rewrapped as unchecked so callers need no
      // try block.
      throw new IllegalStateException(e);
    }
  }

  public static String getFileNamePropertiesJKawFlex() {
    return getUserPath() + ".JKawFlex.properties";
  }

  // Configuracao de acesso ao banco de dados, ja lida; o arquivo e criado vazio se nao existir
  public static Properties getPropertiesJKawFlex() throws IOException {
    File arquivo = new File(getFileNamePropertiesJKawFlex());
    // Does nothing if the file exists; on first use it creates an empty file, so the stream below
    // does not throw FileNotFoundException and the result is empty Properties.
    arquivo.createNewFile();
    Properties properties = new Properties();
    FileInputStream in = new FileInputStream(arquivo);
    try {
      properties.load(in);
    } finally {
      in.close();
    }
    return properties;
  }

  // Valores padrao das telas (~/.JKawDefaulValue.properties), lidos uma vez e mantidos
  public static Properties getDefaultValue() throws IOException {
    String nome = getUserPath() + ".JKawDefaulValue.properties";
    // Loads on the first call or when user.home now points elsewhere; edits made to the file later
    // in the same run are not seen.
    if (defaultValue == null || !nome.equals(arquivoDefaultValue)) {
      Properties properties = new Properties();
      File arquivo = new File(nome);
      // A missing file yields empty Properties, which are cached anyway, so a file created later
      // in the run is not read.
      if (arquivo.exists()) {
        FileInputStream in = new FileInputStream(arquivo);
        try {
          properties.load(in);
        } finally {
          in.close();
        }
      }
      defaultValue = properties;
      arquivoDefaultValue = nome;
    }
    return defaultValue;
  }

  public static String caminhoBD() {
    return configuracao("Caminho");
  }

  public static String getNomeBD() {
    return configuracao("BD");
  }

  /**
   * A read failure returns "", the same as a missing key, so callers cannot tell the two cases
   * apart.
   */
  private static String configuracao(String chave) {
    try {
      return getPropertiesJKawFlex().getProperty(chave, "");
    } catch (IOException e) {
      return "";
    }
  }

  // Tabelas que ficam no esquema padrao: as qualificadas com "padrao." e as da base do sistema
  public static boolean isEsquemaPadrao(String tabela) {
    if (tabela == null) {
      return false;
    }
    String nome = tabela.trim().toLowerCase();
    // Example: " Padrao.Clientes " becomes "padrao.clientes" and matches the prefix; "Empresa"
    // matches exactly; "empresa1.empresa" does not, because bare names must match whole.
    return nome.startsWith("padrao.") || nome.equals("empresa") || nome.equals("usuario")
        || nome.equals("infobds") || nome.equals("login");
  }

  // ---------------------------------------------------------------- senha

  private static Cipher cifra(int modo) throws NoSuchAlgorithmException, NoSuchPaddingException,
      InvalidKeyException, InvalidAlgorithmParameterException {
    // A new Cipher is built on every call because init and doFinal leave state in the instance;
    // PKCS5 padding rounds the output up to a multiple of 16 bytes.
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(modo, new SecretKeySpec(CHAVE, "AES"), new IvParameterSpec(VETOR));
    return cipher;
  }

  public static String Criptografar(String texto) throws InvalidKeyException, BadPaddingException,
      NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException,
      InvalidAlgorithmParameterException {
    // null and "" come back unchanged, and Descriptografar does the same, so an empty password
    // field round-trips as empty.
    if (texto == null || texto.length() == 0) {
      return texto;
    }
    // Example: a 5-byte password is padded to 16 bytes, and Base64 of 16 bytes gives 24
    // characters.
    byte[] cifrado = cifra(Cipher.ENCRYPT_MODE).doFinal(texto.getBytes(StandardCharsets.UTF_8));
    return Base64.getEncoder().encodeToString(cifrado);
  }

  public static String Descriptografar(String texto) throws InvalidKeyException, BadPaddingException,
      NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException,
      InvalidAlgorithmParameterException {
    if (texto == null || texto.length() == 0) {
      return texto;
    }
    // Text that is not valid Base64 throws IllegalArgumentException from the decoder; a corrupted
    // value or one made with a different key usually ends in BadPaddingException.
    byte[] aberto = cifra(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(texto));
    return new String(aberto, StandardCharsets.UTF_8);
  }

  // ---------------------------------------------------------------- mensagens

  public static void mensagem(String mensagem) {
    JOptionPane.showMessageDialog(null, mensagem, "Atenção", JOptionPane.INFORMATION_MESSAGE);
  }

  public static void mensagem(String titulo, String mensagem) {
    JOptionPane.showMessageDialog(null, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void mensagem(String mensagem, String titulo, boolean erro) {
    JOptionPane.showMessageDialog(null, mensagem, titulo,
        erro ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
  }

  public static void mensException(Throwable e, String mensagem) {
    // The stack trace goes to stderr; the dialog shows the message, a blank line, then the
    // exception's toString.
    e.printStackTrace();
    JOptionPane.showMessageDialog(null, mensagem + "\n\n" + e, "Erro", JOptionPane.ERROR_MESSAGE);
  }

  public static void mensException(String mensagem, String titulo) {
    JOptionPane.showMessageDialog(null, mensagem, titulo, JOptionPane.ERROR_MESSAGE);
  }

  // ---------------------------------------------------------------- conversoes

  // Texto em numero inteiro; texto vazio ou invalido vale 0
  public static int StringtoInteiro(String texto) {
    try {
      // "  42 " gives 42; "4.5", "", null (through the caught NullPointerException) and
      // out-of-range text such as "3000000000" all give 0.
      return Integer.parseInt(texto.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  public static String InteirotoString(int numero) {
    return String.valueOf(numero);
  }

  public static String DatetoString(Date data, String formato) {
    // A new formatter is made per call; an invalid pattern throws IllegalArgumentException and a
    // null date throws NullPointerException.
    return new SimpleDateFormat(formato).format(data);
  }

  public static boolean validaEmail(String email) {
    return email != null && email.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
  }

  // ---------------------------------------------------------------- telas

  /**
   * Monta a tela descrita no XML (caminho no classpath) e liga cada componente com id ao campo de
   * mesmo nome do objeto da tela, mesmo privado (o SwiXml so preenche os campos publicos).
   */
  public static void renderXml(SwingEngine swix, String xml) throws Exception {
    // conversores e tags da biblioteca; os conversores antes das tags, que leem os setters
    org.swixml.ConverterLibrary.getInstance().register(com.fendavia.jkx.dataset.Column.class, new com.fendavia.udf.tags.KawColumnConverter());
    org.swixml.ConverterLibrary.getInstance().register(Dimension.class, new com.fendavia.udf.tags.DimensionConverter());
    for (String tag : new String[]{"KawDbCheckBox", "KawDbComboBox", "KawDbComboBoxLookupRow", "KawDbDateField",
        "KawDbEditorPane", "KawDbLabel", "KawDbNavField", "KawDbNavToolBar", "KawDbSlider", "KawDbTable",
        "KawDbTableAuxiliar", "KawDbTableScrollPane", "KawDbTextArea", "KawDbTextField", "KawDbTextFieldLookup",
        "KawDbTextFieldLookupRow", "KawDbTree", "KawClock", "KawLookupButton", "KawColumn", "KawDateField"}) {
      // Each name must match a class in com.fendavia.udf.tags; otherwise Class.forName throws and
      // nothing is rendered.
      swix.getTaglib().registerTag(tag, Class.forName("com.fendavia.udf.tags." + tag));
    }
    // Makes "/telas/x.xml" and "telas/x.xml" name the same path for render.
    swix.render(xml.startsWith("/") ? xml.substring(1) : xml);
    Object tela = swix.getClient();
    if (tela == null) {
      // Without a client object there are no fields to bind the ids to.
      return;
    }
    Iterator<?> ids = swix.getIdMap().entrySet().iterator();
    while (ids.hasNext()) {
      Map.Entry<?, ?> id = (Map.Entry<?, ?>) ids.next();
      // Walks from the screen's class up to, but not including, Object. The first class that
      // declares a field with the id's name ends the search (the break below), even when the type
      // does not match, so a same-named field in a superclass is never tried.
      for (Class<?> c = tela.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
        try {
          Field campo = c.getDeclaredField(String.valueOf(id.getKey()));
          // isInstance keeps set from throwing IllegalArgumentException; a null component is never
          // assigned, since isInstance(null) is false.
          if (campo.getType().isInstance(id.getValue())) {
            campo.setAccessible(true);
            campo.set(tela, id.getValue());
          }
          break;
        } catch (NoSuchFieldException e) {
          // procura na superclasse
        }
      }
    }
  }

  public static void CenterWindow(Window janela, boolean telaToda) {
    if (telaToda || janela.getOwner() == null) {
      Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension tamanho = janela.getSize();
      // Example: on a 1920x1080 screen, an 800x600 window goes to (560, 240).
      janela.setLocation((tela.width - tamanho.width) / 2, (tela.height - tamanho.height) / 2);
    } else {
      // With an owner and telaToda false, the window is centered over its owner instead of the
      // screen.
      janela.setLocationRelativeTo(janela.getOwner());
    }
  }

  // Textos dos dialogos de arquivo em portugues
  public static void traduzirUI() {
    UIManager.put("FileChooser.lookInLabelText", "Examinar:");
    UIManager.put("FileChooser.saveInLabelText", "Salvar em:");
    UIManager.put("FileChooser.fileNameLabelText", "Nome do arquivo:");
    UIManager.put("FileChooser.filesOfTypeLabelText", "Arquivos do tipo:");
    UIManager.put("FileChooser.openButtonText", "Abrir");
    UIManager.put("FileChooser.saveButtonText", "Salvar");
    UIManager.put("FileChooser.cancelButtonText", "Cancelar");
    UIManager.put("FileChooser.directoryOpenButtonText", "Abrir");
    UIManager.put("FileChooser.openDialogTitleText", "Abrir");
    UIManager.put("OptionPane.yesButtonText", "Sim");
    UIManager.put("OptionPane.noButtonText", "Não");
    UIManager.put("OptionPane.cancelButtonText", "Cancelar");
  }

  // Escolha de uma pasta; "" se o usuario desistir
  public static String Diretorio() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Cancelling and a dialog error both give "".
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
      return "";
    }
    return chooser.getSelectedFile().getAbsolutePath();
  }

  // Escolha de um arquivo com a extensao dada; null se o usuario desistir
  public static File openFile(String descricao, String extensao) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter(descricao, extensao));
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    return chooser.getSelectedFile();
  }

  // ---------------------------------------------------------------- computador

  public static OS getOs() {
    return System.getProperty("os.name").toLowerCase().startsWith("windows") ? OS.WINDOWS : OS.UNIX;
  }

  public static String getComputerName() {
    try {
      // getLocalHost throws UnknownHostException, an IOException, when the host name cannot be
      // resolved; the result is then "".
      return InetAddress.getLocalHost().getHostName();
    } catch (IOException e) {
      return "";
    }
  }

  public static String getComputerUser() {
    return System.getProperty("user.name");
  }

  public static String getComputerIP() {
    try {
      return InetAddress.getLocalHost().getHostAddress();
    } catch (IOException e) {
      return "";
    }
  }

  // Endereco fisico da primeira placa de rede que tenha um
  public static String getWinMACAddress() {
    try {
      // Interfaces are tried in the order the platform lists them; SocketException is an
      // IOException and ends the search with "".
      for (NetworkInterface placa : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        byte[] mac = placa.getHardwareAddress();
        if (mac != null && mac.length > 0 && !placa.isLoopback()) {
          StringBuilder texto = new StringBuilder();
          for (int i = 0; i < mac.length; i++) {
            // %02X prints a byte as two unsigned hex digits, so the bytes 0x00, 0x1A, 0xAB become
            // "00-1A-AB".
            texto.append(String.format("%02X%s", mac[i], i < mac.length - 1 ? "-" : ""));
          }
          return texto.toString();
        }
      }
    } catch (IOException e) {
      // sem placa de rede acessivel
    }
    return "";
  }

  // Numero de serie do volume (Windows: "vol C:"; outros: serial do primeiro disco)
  public static String getHDSerial(String drive) throws IOException {
    if (getOs() == OS.WINDOWS) {
      String saida = executa("cmd", "/c", "vol", drive);
      // Takes the text after the last space of the whole output; if there is no space, lastIndexOf
      // gives -1 and the whole output is returned.
      return saida.substring(saida.lastIndexOf(' ') + 1);
    }
    // Outside Windows the drive argument is ignored, and the first non-empty line of the serial
    // column is returned.
    for (String linha : executa("lsblk", "-dno", "SERIAL").split("\n")) {
      if (linha.trim().length() > 0) {
        return linha.trim();
      }
    }
    return "";
  }

  // Numero de serie do processador (Windows: ProcessorId; outros: Serial do cpuinfo ou machine-id)
  public static String getCPUSerial() {
    try {
      if (getOs() == OS.WINDOWS) {
        String[] linhas = executa("wmic", "cpu", "get", "ProcessorId").split("\n");
        // executa drops blank lines, so the last line is the value printed under the header.
        return linhas[linhas.length - 1].trim();
      }
      // If /proc/cpuinfo cannot be read, the IOException returns "" and /etc/machine-id is not
      // tried.
      for (String linha : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
        if (linha.startsWith("Serial")) {
          return linha.substring(linha.indexOf(':') + 1).trim();
        }
      }
      return new String(Files.readAllBytes(Paths.get("/etc/machine-id"))).trim();
    } catch (IOException e) {
      return "";
    }
  }

  private static String executa(String... comando) throws IOException {
    // Merging stderr into stdout puts error text into the result and keeps the child from blocking
    // on an unread error pipe.
    Process p = new ProcessBuilder(comando).redirectErrorStream(true).start();
    StringBuilder saida = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
    try {
      String linha;
      // The output is read to the end before waitFor, so a full pipe cannot block the child;
      // trimmed non-empty lines are joined with "\n".
      while ((linha = reader.readLine()) != null) {
        if (linha.trim().length() > 0) {
          saida.append(linha.trim()).append("\n");
        }
      }
    } finally {
      reader.close();
    }
    try {
      p.waitFor();
    } catch (InterruptedException e) {
      // Restores the interrupt flag; the output already read is still returned.
      Thread.currentThread().interrupt();
    }
    return saida.toString().trim();
  }

  // ---------------------------------------------------------------- e-mail

  /**
   * Envia um e-mail com anexo pelo servidor SMTP configurado em ~/cfgemail.dat (um MailJava
   * serializado: servidor, porta, conta e senha).
   */
  public static void enviarEmail(String emailRemetente, String nomeRemetente, String emailDestino,
                                 String nomeDestino, String assunto, String corpo, String anexo)
      throws Exception {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(getUserPath() + "cfgemail.dat"));
    // Must be set before readObject, or setObjectInputFilter throws IllegalStateException. The
    // pattern accepts MailJava and java.lang.* and java.util.* classes such as String, HashMap and
    // ArrayList; "!*" rejects every other class.
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
        MailJava.class.getName() + ";java.lang.*;java.util.*;!*"));
    MailJava config;
    try {
      // If the file holds another accepted type, the cast throws ClassCastException.
      config = (MailJava) in.readObject();
    } finally {
      in.close();
    }

    MultiPartEmail email = new MultiPartEmail();
    email.setHostName(config.getSmtpHostMail());
    email.setSmtpPort(Integer.parseInt(config.getSmtpPortMail()));
    // Credentials are sent only when smtpAuth is "true" ignoring case.
    if ("true".equalsIgnoreCase(config.getSmtpAuth())) {
      email.setAuthenticator(new DefaultAuthenticator(config.getUserMail(), config.getPassMail()));
    }
    email.setStartTLSEnabled("true".equalsIgnoreCase(config.getSmtpStarttls()));
    email.setFrom(emailRemetente, nomeRemetente);
    email.addTo(emailDestino, nomeDestino);
    email.setSubject(assunto);
    email.setMsg(corpo);
    if (anexo != null && anexo.length() > 0) {
      EmailAttachment arquivo = new EmailAttachment();
      arquivo.setPath(new File(anexo).getPath());
      // The recipient sees only the file name: "/tmp/rel.pdf" is attached as "rel.pdf".
      arquivo.setName(new File(anexo).getName());
      arquivo.setDisposition(EmailAttachment.ATTACHMENT);
      email.attach(arquivo);
    }
    // A sending failure surfaces as an EmailException thrown to the caller.
    email.send();
  }
}
