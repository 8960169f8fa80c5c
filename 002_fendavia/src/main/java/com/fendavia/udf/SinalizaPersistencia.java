/*
 * Static helpers restyle one shared progress bar to show a save state. Each fills the bar to 100
 * on a 0..100 range and sets a text and colour: blank or "*" in blue, "OK" in green, "FALHA" in
 * red.
 */
package com.fendavia.udf;

import java.awt.Color;

import javax.swing.JProgressBar;

/**
 * Sinaliza o estado da persistencia na barra de progresso.
 */
public class SinalizaPersistencia {
    /**
     * Must be assigned before any helper is called, or each helper throws NullPointerException. As
     * with any Swing component, the calls belong on the event thread.
     */
    public static JProgressBar progressBar;
    
   public static void CANCELA() {
         progressBar.setMinimum(0);
         progressBar.setMaximum(100);      
         progressBar.setValue(0);
         // The steps run in a single call, so only the final value of 100 is painted and the bar
         // always ends full.
         progressBar.setValue(50);
         progressBar.setValue(100);
         progressBar.setString("");
         progressBar.setForeground(Color.BLUE);
         progressBar.repaint();
         // Text painting is turned on last, so the string set above only shows from here on.
         progressBar.setStringPainted(true); 
    }
   public static void PENDENTE() {
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);      
        progressBar.setValue(0);
        progressBar.setValue(50);
        progressBar.setValue(100);
        progressBar.setString("*");
        progressBar.setForeground(Color.BLUE);
        progressBar.repaint();
        progressBar.setStringPainted(true); 
    }
    
   public static void OK() {
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);      
        progressBar.setValue(0);
        progressBar.setValue(50);
        progressBar.setValue(100);
        progressBar.setString("OK");
        progressBar.setForeground(Color.GREEN);
        progressBar.repaint();
        progressBar.setStringPainted(true); 
    }
   
   public static void FALHA() {
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);      
        progressBar.setValue(0);
        progressBar.setValue(50);
        progressBar.setValue(100);
        progressBar.setString("FALHA");
        progressBar.setForeground(Color.RED);
        progressBar.repaint();
        progressBar.setStringPainted(true);
    }
}
