/*
 * Copies a MailJava's SMTP host, port, credentials, STARTTLS flag, sender, recipients, subject,
 * body and attachment paths onto an Apache Commons Email MultiPartEmail and sends it.
 * Configuration errors surface as exceptions: EmailException, or runtime exceptions from parsing
 * the port and flag.
 */
package com.fendavia.jkx.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.activation.FileDataSource;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

/**
 * Envia um e-mail multipart, com anexos, usando o Apache Commons Email.
 */
public class MailJavaSenderCommonsMail {

	public void senderMail(MailJava mail) throws EmailException{

		MultiPartEmail email = new MultiPartEmail();
		email.setHostName(mail.getSmtpHostMail());
		email.setFrom(mail.getUserMail(), mail.getFromNameMail());
		
		Map<String, String> map = mail.getToMailsUsers();
		
		// o primeiro destinatário vai em To, os demais em Cc
		Iterator<Entry<String, String>> i = map.entrySet().iterator();
		// Which entry counts as first depends on the map's iteration order, which a HashMap leaves
		// unspecified.
		Boolean primeiro = true;
		while (i.hasNext()) {
			Map.Entry<String, String> m = i.next();
			if( primeiro){
				email.addTo(m.getKey(), m.getValue());
				primeiro = false;
			}else{
					email.addCc(m.getKey(), m.getValue());
			}
		}
		
		
		email.setSubject(mail.getSubjectMail());
		email.setMsg(mail.getBodyMail());
		email.setAuthenticator(new DefaultAuthenticator(mail.getUserMail(), mail.getPassMail()));
		// The port text must parse as an int: "465" works, while null or non-numeric text throws
		// NumberFormatException before anything is sent.
		email.setSmtpPort(Integer.parseInt(mail.getSmtpPortMail()));
		// Only the text "true", in any case, enables STARTTLS; a null value throws
		// NullPointerException.
		email.setStartTLSEnabled((mail.getSmtpStarttls().equalsIgnoreCase("true") ? true : false));
		
		for (int index = 0; index < mail.getFileMails().size(); index++) {
			// Create the attachment
			EmailAttachment anexo = new EmailAttachment();
			// Each path becomes one attachment named after the file itself.
			FileDataSource fds = new FileDataSource(mail.getFileMails().get(index));
			anexo.setPath(fds.getFile().getPath());
			anexo.setName(fds.getName());
			anexo.setDisposition(EmailAttachment.ATTACHMENT);
			
			email.attach(anexo);
		}
		email.send();
		
	}
}
