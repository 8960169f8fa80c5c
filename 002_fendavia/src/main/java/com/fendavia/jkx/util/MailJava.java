/*
 * Holds the SMTP settings and the message content of one e-mail as bean properties with a
 * no-argument constructor, so the whole object can be serialized into ~/cfgemail.dat and read
 * back. fendavia.enviarEmail reads only the server, port, account, password, STARTTLS and
 * authentication fields; sender, recipient, subject, body and attachment come from its own
 * parameters.
 */
package com.fendavia.jkx.util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Configuracao e conteudo de um e-mail; ~/cfgemail.dat guarda um objeto desta classe serializado.
 */
public class MailJava implements Serializable {
  /**
   * Kept fixed so that a ~/cfgemail.dat written by this class stays readable; a different value
   * makes readObject in enviarEmail throw InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String userMail;
  private String passMail;
  private String smtpHostMail;
  /**
   * Stored as text; enviarEmail passes it to Integer.parseInt, so a null or non-numeric value
   * throws NumberFormatException before any connection.
   */
  private String smtpPortMail;
  private String fromNameMail;
  /**
   * This field and smtpAuth count as on only when they equal "true" ignoring case; any other text,
   * or null, means off.
   */
  private String smtpStarttls;
  private String smtpAuth;
  private String subjectMail;
  private String bodyMail;
  /**
   * The deserialization filter in enviarEmail accepts only MailJava, java.lang.* and java.util.*
   * classes, so this map and fileMails must be standard java.util collections of strings, or
   * reading the file fails.
   */
  private Map<String, String> toMailsUsers;
  private List<String> fileMails;

  public MailJava() {
  }

  public String getUserMail() { return userMail; }
  public void setUserMail(String userMail) { this.userMail = userMail; }

  public String getPassMail() { return passMail; }
  public void setPassMail(String passMail) { this.passMail = passMail; }

  public String getSmtpHostMail() { return smtpHostMail; }
  public void setSmtpHostMail(String smtpHostMail) { this.smtpHostMail = smtpHostMail; }

  public String getSmtpPortMail() { return smtpPortMail; }
  public void setSmtpPortMail(String smtpPortMail) { this.smtpPortMail = smtpPortMail; }

  public String getFromNameMail() { return fromNameMail; }
  public void setFromNameMail(String fromNameMail) { this.fromNameMail = fromNameMail; }

  public String getSmtpStarttls() { return smtpStarttls; }
  public void setSmtpStarttls(String smtpStarttls) { this.smtpStarttls = smtpStarttls; }

  public String getSmtpAuth() { return smtpAuth; }
  public void setSmtpAuth(String smtpAuth) { this.smtpAuth = smtpAuth; }

  public String getSubjectMail() { return subjectMail; }
  public void setSubjectMail(String subjectMail) { this.subjectMail = subjectMail; }

  public String getBodyMail() { return bodyMail; }
  public void setBodyMail(String bodyMail) { this.bodyMail = bodyMail; }

  public Map<String, String> getToMailsUsers() { return toMailsUsers; }
  public void setToMailsUsers(Map<String, String> toMailsUsers) { this.toMailsUsers = toMailsUsers; }

  public List<String> getFileMails() { return fileMails; }
  public void setFileMails(List<String> fileMails) { this.fileMails = fileMails; }
}
