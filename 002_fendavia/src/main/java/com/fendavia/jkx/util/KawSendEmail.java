/*
 * Sends support messages through a MailJava configuration and a MailJavaSender, and reports
 * problems to the user in Swing dialogs. Each constructor first runs confUserEmail, which loads
 * built-in defaults and then any settings stored in cfgemail.dat in the user's home directory; the
 * recipient constructors then replace the recipient list. Callers set the subject, body and an
 * optional attachment path, then call send(), which picks one of the two sendMail variants. Both
 * variants fill confEmail with the subject, body, recipients plus a fixed copy address and an
 * attachment list, pass it to MailJavaSender, and record success in envioOk for send() to return.
 */
package com.fendavia.jkx.util;

import com.fendavia.jk.util.SearchPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.JOptionPane;

/**
 * Classe para enviar email - Utilizando SMTP do Gmail 
 */
public class KawSendEmail {
  final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
  /**
   * Account and sender settings start from these values; confUserEmail resets them and then takes
   * any non-null values from cfgemail.dat.
   */
  private String usuario;
  private String senha;
  private String host = "smtp.gmail.com";
  private String port = "465";  
  /**
   * Recipients joined with ';'. sendMail splits this on ';' and appends a fixed copy address, so a
   * doubled ';' gives an empty address entry.
   */
  private String emailDest;
  private String nomeDest;
  private String nomeRemet;
  private String emailRemet;  
  private InternetAddress[] address;
  private String assunto;
  private String corpo;
  private String anexo;
  private SearchPath searchPath;
  private File cfgEmail;
  /**
   * Settings read from or seeded for cfgemail.dat; sendMail writes the subject, body, recipients
   * and attachments into it before handing it to the sender.
   */
  private MailJava confEmail;  
  private String starttls;
  private String auth;
  private String ssl;
  /**
   * send() clears this and only sendMail sets it, after the sender call returns, so failures that
   * sendMail catches and shows itself still lead send() to return false.
   */
  private boolean envioOk;
  
  /**
   * Keeps the default recipient set by confUserEmail, since nothing here replaces emailDest.
   */
  public KawSendEmail() {
    confUserEmail();
  }
  
  /**
   * Replaces the default recipient with one address. The lower-cased form goes into address while
   * emailDest keeps the caller's case; an unparsable address is only printed, which leaves address
   * holding a null entry.
   */
  public KawSendEmail(String emailDest) {
    confUserEmail();
    this.emailDest = emailDest;
    try {
          this.emailDest = emailDest;
          address = new InternetAddress[1];
          address[0] = new InternetAddress(emailDest.toLowerCase());
      } catch (AddressException e) {
         e.printStackTrace();
      }
  }
  
  /**
   * Joins the addresses in order, e.g. {"a@x", "b@y"} gives emailDest "a@x;b@y". If one fails to
   * parse, the loop stops there and emailDest keeps only the earlier ones; an empty array leaves
   * the default recipient from confUserEmail.
   */
  public KawSendEmail(String[] emailsDestinatarios) {
    confUserEmail();
    try {
          address = new InternetAddress[emailsDestinatarios.length];
           
          for (int i = 0; i < emailsDestinatarios.length; i++) {
        
            address[i] = new InternetAddress (emailsDestinatarios[i].toLowerCase());
            // The first address starts the list afresh, dropping the default recipient that
            // confUserEmail left in emailDest.
            emailDest = (i == 0 ? "" : emailDest + ";") + emailsDestinatarios[i];
          System.out.println("Passei " + i + " de " + emailsDestinatarios.length +  ": " + emailsDestinatarios[i].toString());
          }
        
      } catch (AddressException e) {
         e.printStackTrace();
      }
  }
  
  public String getAssunto() {
    return assunto;
  }

  public void setAssunto(String assunto) {
    this.assunto = assunto;
  }

  public String getCorpo() {
    return corpo;
  }

  public void setCorpo(String corpo) {
    this.corpo = corpo;
  }

  public String getAnexo() {
    return anexo;
  }

  public void setAnexo(String anexo) {
    this.anexo = anexo;
  }  
  
  /**
   * Used by send() when no attachment is set. It passes an empty file list and, unlike
   * sendMail(String), shows no success dialog; every exception is caught here and shown as a
   * warning, so envioOk stays false on failure.
   */
  private void sendMail() throws UnsupportedEncodingException, MessagingException {  
      try {
        confEmail.setSubjectMail(assunto);
        confEmail.setBodyMail(corpo);
        
        // The copy address is always added, so "a@x;b@y" becomes three entries.
        String []emails = (emailDest + ";" +"copy@vendor.example").split(";");
        Map<String, String> map = new HashMap<String, String>();

        // Each address is both key and value, so a repeated address collapses into one entry.
        for(int i=0;i<emails.length;i++) {
          map.put(emails[i], emails[i]);
        }
        confEmail.setToMailsUsers(map);
        List<String> files = new ArrayList<String>();
        confEmail.setFileMails(files);
        // envioOk is set only if this call returns without throwing.
        MailJavaSender sender = new MailJavaSender();
        sender.senderMail(confEmail);
        envioOk = true;
      }catch (NullPointerException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      }catch (UnsupportedEncodingException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);        
      }catch (MessagingException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);        
      }catch (IOException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      }catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);        
      }
  }

  /**
   * Attaches exactly one file and shows a success dialog once the sender returns. A null path
   * throws NullPointerException at the File constructor, which lands in the warning-dialog handler
   * below.
   */
  public void sendMail(String anexo) throws UnsupportedEncodingException, MessagingException {  
      try {
        confEmail.setSubjectMail(assunto);
        confEmail.setBodyMail(corpo);

        
        String []emails = (emailDest + ";" +"copy@vendor.example").split(";");
        Map<String, String> map = new HashMap<String, String>();

        for(int i=0;i<emails.length;i++) {
          map.put(emails[i], emails[i]);
        }
        confEmail.setToMailsUsers(map);
        
        // A relative path is resolved against the working directory by getAbsolutePath.
        File arqAnexo = new File(anexo);
        List<String> files = new ArrayList<String>();
        files.add(arqAnexo.getAbsolutePath());
        confEmail.setFileMails(files);
        MailJavaSender sender = new MailJavaSender();
        sender.senderMail(confEmail);
        
        envioOk = true;
        JOptionPane.showMessageDialog(null, "Erro Relatado com sucesso!",
                                      "Sucesso", JOptionPane.INFORMATION_MESSAGE);
      }catch (NullPointerException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      }catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                      "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);        
      }
  }

  // Classes aceitas na leitura do arquivo de configuração de e-mail
  private static boolean classeConfigPermitida(String nome) {
    // Strips the array brackets, then accepts primitive type codes, MailJava, and any name under
    // java.lang or java.util. For example, "[Ljava.lang.String;" reduces to java.lang.String and
    // passes.
    String n = nome;
    while (n.startsWith("[")) {
      n = n.substring(1);
    }
    // A single character left after the brackets is a primitive element code, as in "[I".
    if (n.length() == 1) {
      return true;
    }
    if (n.startsWith("L") && n.endsWith(";")) {
      n = n.substring(1, n.length() - 1);
    }
    return n.equals(MailJava.class.getName()) || n.startsWith("java.lang.") || n.startsWith("java.util.");
  }

  // Retorna o path do diretório home do usuário, terminado em "/"
  private String getUserPath() throws MalformedURLException {
    // For example, a home of /home/u gives /home/u/, so the caller can append cfgemail.dat
    // directly.
    File home = new File(System.getProperties().getProperty("user.home"));
    return home.getPath() + "/";
  }
  
  /**
   * Resets every setting to the defaults below. It then overrides them from the MailJava
   * serialized in cfgemail.dat, or, when that file is absent, copies the defaults into a new
   * MailJava. Constructors call it before setting recipients, because it overwrites emailDest and
   * address. Errors are only printed; if the read fails, confEmail stays the empty MailJava
   * created before it.
   */
  private void confUserEmail() {
    try {
    	usuario = "helpdesk@vendor.example";
    	senha = null; // a senha da conta vem de ~/cfgemail.dat, nunca do programa
    	host = "smtp.gmail.com";
    	port = "465";
    	emailDest = "helpdesk@vendor.example";
        nomeDest = "Empresa:" + KawSession.getInstance().getNomeEmpresa();
        nomeRemet = "Suporte JKawFlex";
        emailRemet = "helpdesk@vendor.example";
        assunto = "Suporte JKawFlex - Exception";
        starttls = "true";
        auth = "true";
        ssl = "false";

        cfgEmail = new File(getUserPath()+"cfgemail.dat");
        confEmail = new MailJava();
        
        if (cfgEmail.exists()) {
          FileInputStream inFile = new FileInputStream(cfgEmail);
          try {
          // Checks each class named in the stream with classeConfigPermitida before resolving it.
          // A rejected name throws InvalidClassException, which is caught below as an IOException.
          ObjectInputStream objectInputStream = new ObjectInputStream(inFile) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
              if (!classeConfigPermitida(desc.getName())) {
                throw new InvalidClassException(desc.getName(), "Classe nao permitida em cfgemail.dat");
              }
              return super.resolveClass(desc);
            }
          };
  
          confEmail = (MailJava) objectInputStream.readObject();
          objectInputStream.close();
          } finally {
            // Closes the file stream even when readObject throws.
            inFile.close();
          }
          
          // Each stored value wins unless it is null, in which case the default set above is kept.
          this.usuario = confEmail.getUserMail() == null ? usuario  : confEmail.getUserMail();
          this.senha = confEmail.getPassMail() == null ? senha  : confEmail.getPassMail();
          this.host = confEmail.getSmtpHostMail() == null ? host  : confEmail.getSmtpHostMail();
          this.port = confEmail.getSmtpPortMail() == null ? port  : confEmail.getSmtpPortMail();
          
          this.nomeRemet = confEmail.getFromNameMail() == null ? nomeRemet  : confEmail.getFromNameMail();
          // The sender address also comes from the stored user name.
          this.emailRemet = confEmail.getUserMail() == null ? emailRemet  : confEmail.getUserMail();
          this.starttls = confEmail.getSmtpStarttls() == null ? starttls  : confEmail.getSmtpStarttls();
          this.auth = confEmail.getSmtpAuth() == null ? auth  : confEmail.getSmtpAuth();
          
        }else{
          // Without a file, the defaults, including the null password, go into confEmail so the
          // sender still has host, port and flags.
          confEmail.setUserMail(usuario);
          confEmail.setPassMail(senha);
          confEmail.setSmtpHostMail(host);
          confEmail.setSmtpPortMail(port);
          confEmail.setFromNameMail(nomeRemet);
          confEmail.setUserMail(emailRemet);
          confEmail.setSmtpStarttls(starttls);
          confEmail.setSmtpAuth(auth);
        }
    
      // Resets address to one fixed address; the recipient constructors replace it after this
      // method returns.
      address = new InternetAddress[1];
      address[0] = new InternetAddress("helpdesk.team@vendor.example");
      
    
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (AddressException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  
  /**
   * Chooses the attachment variant when anexo is non-null and returns envioOk. Clearing envioOk
   * first makes a failure that sendMail caught and reported itself come back as false.
   */
  public boolean send() {
    boolean envio = true;
    envioOk = false;
    
    try {
      if (anexo != null) {
        sendMail(anexo);
      }else{
        sendMail();
      }
      envio = envioOk;
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                    "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      envio = false;
    } catch (MessagingException ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                    "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      envio = false;
    } catch (Exception ex) {
      ex.printStackTrace();    
      JOptionPane.showMessageDialog(null, "N\ufffdo foi poss\ufffdvel relatar erro!\nVerifique as configura\ufffd\ufffdes de e-mail!\n\nErro:" + ex.getMessage(),
                                    "Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);

      envio = false;
    }
    
    
    return envio;
  }

  
  
  
}
