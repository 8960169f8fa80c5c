/*
 * Shows a modal dialog that backs up the configured PostgreSQL database by running pg_dump, with
 * the connection settings taken from the JKawFlex properties. The constructor builds the dialog
 * and wires two buttons into the same grid cell. The Confirma button starts a SwingWorker that
 * launches the process, reads its merged output line by line into the labels, and then swaps
 * Confirma for Fechar. Because the dialog is modal, the constructor does not return until Fechar
 * disposes it.
 */
package com.fendavia.udf;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class PgBackup {

    private  ImageIcon imageicon;

    public PgBackup() {

        final JDialog backupView = new JDialog();
        // The animated image is looked up as a class-path resource relative to the fendavia class.
        // It stays hidden until a backup starts.
        imageicon = new ImageIcon(fendavia.class.getResource("image/processing.gif"));

        backupView.setTitle("Backup - Cópia de Segurança");
        backupView.setLocationRelativeTo(null);
        backupView.setLayout(new GridBagLayout());

        final JButton startButton = new JButton("Confirma");
        final JButton cancelButton = new JButton("Fechar");
        GridBagConstraints gc = new GridBagConstraints();

        final JLabel countLabel = new JLabel("0");
        final JLabel iconLabel = new JLabel();
        iconLabel.setIcon(imageicon);
        final JLabel statusLabel = new JLabel("...");
        final JTextArea jTextArea = new JTextArea();
        JScrollPane jScrollPane = new JScrollPane();
        
        countLabel.setFont(new java.awt.Font("serif", java.awt.Font.BOLD, 28));
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1f;
        gc.weighty = 2f;
        backupView.add(countLabel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1f;
        gc.weighty = 2f;
        backupView.add(iconLabel, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 1f;
        gc.weighty = 2f;
        backupView.add(statusLabel, gc);

        gc.gridx = 0;
        gc.gridy = 3;
        gc.weightx = 1f;
        gc.weighty = 1f;
        backupView.add(startButton, gc);

        gc.gridx = 0;
        // Start and close buttons share row 3. Only one of them is visible at a time, and the
        // worker swaps them when it finishes.
        gc.gridy = 3;
        gc.weightx = 1f;
        gc.weighty = 1f;
        backupView.add(cancelButton, gc);

        iconLabel.setVisible(false);
        cancelButton.setVisible(false);
        startButton.setEnabled(true);
        startButton.setVisible(true);

        startButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabling the button stops a second click from launching a parallel dump
                // while this one runs.
                startButton.setEnabled(false);
                iconLabel.setVisible(true);
                SwingWorker worker = new SwingWorker() {

                    @Override
                    protected Void doInBackground() throws Exception {

                        try {
                            // The "EEE" pattern yields the abbreviated weekday in the default
                            // locale, so names repeat weekly. A Monday run targets the same
                            // jkaw-backup-<weekday>.backup file as the previous Monday's run.
                            String arquivo = fendavia.getUserPath() + "jkaw-backup-" + (new SimpleDateFormat("EEE")).format(new Date()) + ".backup";
                            File arq = new File(arquivo);
                            // An existing non-empty file for this weekday is removed first, so a
                            // file left afterwards can only come from this run.
                            if (arq.exists() && arq.length()>0l){
                                arq.delete();
                            }

                            Process p = null;
                            String linha = "";
                            String bancoDados = fendavia.getPropertiesJKawFlex().getProperty("nomeBancoDados");
                            String usuario = fendavia.getPropertiesJKawFlex().getProperty("usuario");
                            // The password is kept encrypted under "senha" and is decrypted only
                            // for this call.
                            String passWd = fendavia.Descriptografar(fendavia.getPropertiesJKawFlex().getProperty("senha"));
                            String host = fendavia.getPropertiesJKawFlex().getProperty("Caminho");
                            // Escolhe o executavel conforme o sistema operacional
                            ProcessBuilder pb = new ProcessBuilder("pg_dump.exe", "-h", host, "-U", usuario, "-F", "c", "-b", "-v", "-f", arquivo, "-d", bancoDados);
                            // On UNIX the same arguments are reused with the executable name that
                            // has no ".exe".
                            if (fendavia.getOs()==fendavia.OS.UNIX){
                                pb = new ProcessBuilder("pg_dump", "-h", host, "-U", usuario, "-F", "c", "-b", "-v", "-f", arquivo, "-d", bancoDados);
                            }

                            // Passing the password through PGPASSWORD in the child's environment
                            // lets pg_dump authenticate without prompting, since no input is ever
                            // written to the process.
                            pb.environment().put("PGPASSWORD", passWd);
                            // pg_dump writes its verbose messages to stderr. Merging the streams
                            // lets the single reader below see them, and keeps an unread stderr
                            // pipe from filling up.
                            pb.redirectErrorStream(true);
                            p = pb.start();

                            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

                            int count = 0;
                            // readLine returns null once the process closes its output, which ends
                            // the loop.
                            while ((linha = reader.readLine()) != null) {

                                // not the most useful progress
                                // indicator, but it's better than nothing.
                                Thread.sleep(50);
                                System.out.println(linha);
                                ++count;

                                // The counter is just the number of output lines so far, so it
                                // grows with pg_dump's verbose messages rather than with real
                                // progress. The labels change on the event thread; waiting for it
                                // keeps the status label current for the exit-code message below.
                                final String texto = linha;
                                final int linhas = count;
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        countLabel.setText(String.valueOf(linhas));
                                        statusLabel.setText(texto);
                                        jTextArea.append(texto);
                                    }
                                });
                            }
                            // pg_dump's exit code says whether the backup was written.
                            if (p.waitFor() != 0) {
                                throw new Exception(" pg_dump: " + statusLabel.getText());
                            }

                            // On completion the spinner image is replaced by text showing where
                            // the archive was written.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    iconLabel.setIcon(null);
                                    iconLabel.setText("ARQUIVO DE BACKUP:" + arquivo);
                                    statusLabel.setText("EFETUADO COM SUCESSO");
                                }
                            });
                        } catch (Exception me) {
                            me.printStackTrace();
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    statusLabel.setText("ERRO FAZENDO BACKUP");
                                }
                            });
                            fendavia.mensException(me, "ERRO FAZENDO BACKUP" + me.getMessage());
                        }

                        // Showing Fechar and hiding Confirma means the dialog can only be closed
                        // after a run, whether it succeeded or failed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                cancelButton.setVisible(true);
                                startButton.setVisible(false);
                            }
                        });
                        done();
                        return null;
                    }
                };

                worker.execute();
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Disposing the modal dialog releases the blocked setVisible call at the end of
                // the constructor.
                backupView.dispose();
            }
        });

        backupView.setSize(700, 300);
        // setSize comes before setVisible so the dialog opens at 700x300. The modal flag makes
        // setVisible block until dispose.
        backupView.setModal(true);
        backupView.setVisible(true);
    }
}
