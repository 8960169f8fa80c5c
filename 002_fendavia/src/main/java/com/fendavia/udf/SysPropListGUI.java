/*
 * Fills a text area with every JVM system property sorted by key, then adds machine identifiers
 * obtained through fendavia, then the user, company and schema from KawSession, all at construction
 * time.
 */
package com.fendavia.udf;

import com.fendavia.jk.util.ExceptionChain;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class displays the system properties in a scrollable text area.
 */
class SysPropListGUI extends JPanel {

    JTextArea m_propertiesTA = new JTextArea(20, 40);

    public SysPropListGUI() {
      setLayout(new BorderLayout());
      add(new JScrollPane(m_propertiesTA), BorderLayout.CENTER);
      Properties pr = System.getProperties();
      // Copying the keys into a TreeSet puts them in alphabetical order, so file.encoding is
      // listed before java.version.
      TreeSet propKeys = new TreeSet(pr.keySet());
      for (Iterator it = propKeys.iterator(); it.hasNext(); ) {
        String key = (String) it.next();
        m_propertiesTA.append(key + "=" + pr.get(key) + "\n");
      }
      
      // Exibindo a Lista de Propriedades e Configurações do Sistema (Computador).     

      m_propertiesTA.append("--------------------------------------------------------------------------------------------\n");
      m_propertiesTA.append("\nN\ufffdmero do IP ="+fendavia.getComputerIP()+"\n");
      m_propertiesTA.append("MAC da placa de rede ="+fendavia.getWinMACAddress()+"\n");
      try {
    
      // The first two characters of user.dir are taken as the drive, so a user.dir of D:\apps
      // gives D:.
      m_propertiesTA.append("Numero de S\ufffdrie do HD da rede  ="+fendavia.getHDSerial(pr.get("user.dir").toString().substring(0,2))+"\n");
      
      m_propertiesTA.append("Numero de S\ufffdrie do HD  ="+fendavia.getHDSerial("C:")+"\n");
      } catch (Exception e) {

          //Create a new excetion chain used to load all exceptions
          ExceptionChain chain = new ExceptionChain();

          //Load the following exception into the chain
          chain.append(e);
          
          // If either disk serial lookup fails, the remaining disk line is skipped and the failure
          // is reported here, and the panel still goes on to the CPU serial and session lines.
          fendavia.mensException(e, " ");
          e.printStackTrace();

        }
      m_propertiesTA.append("Numero de S\ufffdrie do CPU ="+fendavia.getCPUSerial()+"\n");
   
      m_propertiesTA.append("\n--------------------------------------------------------------------------------------------\n");
      // Session values are read only once, when the panel is built, so the text does not change if
      // the session changes later.
      m_propertiesTA.append("\nUsu\ufffdrio Sistema JKawFlex = "+ KawSession.getUsuario()+"\n");
      m_propertiesTA.append("Empresa Selecionada = "+KawSession.getSelectedEmpresa()+"\n");
      m_propertiesTA.append("Esquema Selecionado = "+KawSession.getSelectedEsquema()+"\n");
    }

}
