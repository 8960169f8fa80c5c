package com.fendavia.jkx.util;

/**
 * Envia um MailJava; o envio e feito pelo Apache Commons Email (MailJavaSenderCommonsMail).
 */
public class MailJavaSender {

  public MailJavaSender() {
  }

  public void senderMail(MailJava mail) throws Exception {
    new MailJavaSenderCommonsMail().senderMail(mail);
  }
}
