/*
 * Shows an undecorated 352 by 425 window in which one image fades out over another, then loads the
 * company record and opens the main screen. The constructor loads both images and starts the
 * AnimacaoFade thread. That thread repaints every 40 ms, lowers alpha during part of its run and,
 * on tick 100, sets fim and calls consulta. MeuLabel paints img1 and then draws img2 over it at
 * the current alpha, so img1 shows through as alpha falls. consulta closes the splash and then
 * branches on whether the record has a CNPJ: if it does, it runs the expiry check and the status
 * test; if not, it starts first access.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
import farmacia.dao.EmpresasDao;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class TelaSplash extends JFrame {

	private MeuLabel contentPane;	
	/**
	 * Set by the animation thread at tick 100, which ends its loop, so consulta is reached once.
	 */
	private boolean fim = false;
	private BufferedImage img1;
	private BufferedImage img2;
	/**
	 * Written by the animation thread and read while painting on the event thread; volatile makes
	 * each new value visible to the painter.
	 */
	private volatile float alpha = 1f;// 1=opaco 0=transparente
	/**
	 * Step added to alpha on each fade tick; at -0.02 a fade from 1 down to 0 takes about 50
	 * ticks.
	 */
	private float add = -0.02f;
	private Thread t1;
	private Empresas emp = new Empresas();


	 public static void main(String[] args) {
	        EventQueue.invokeLater(new Runnable() {
	            public void run() {
	                try {
	                    TelaSplash frame = new TelaSplash();
	                    frame.setVisible(true);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	    }
	 
	 public TelaSplash() {
         setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         setBounds(100, 100, 352, 425);
         setLocationRelativeTo(null);
         
         contentPane = new MeuLabel();
         contentPane.setBackground(Color.WHITE);
         contentPane.setBorder(new LineBorder(new Color(0, 0, 0), 1));
         contentPane.setLayout(new BorderLayout(0, 0));
         
         // Must run before the frame becomes displayable, which happens later when main calls
         // setVisible.
         setUndecorated(true);         
         setContentPane(contentPane);
         // Replaces the BorderLayout set just above; the label holds no child components and only
         // paints the images.
         getContentPane().setLayout(null);
         String dir = System.getProperty("user.dir");
         // Paths are built from the working directory, so launching from another folder makes
         // carregarImagem print the error and return null.
         img1 = carregarImagem(dir+"/img/logo1.jpg");
         img2 = carregarImagem(dir+"/img/Imagem1.jpg");
         
         // Inicia a thread para animar a imagem
         t1 = new Thread(new AnimacaoFade());       
         t1.start();
}
	 
	 private BufferedImage carregarImagem(String image) {
         try {
                 BufferedImage img = ImageIO.read(new File(image));
                 BufferedImage imagem = GraphicsEnvironment
                 .getLocalGraphicsEnvironment()
                 .getDefaultScreenDevice()
                 .getDefaultConfiguration()
                 .createCompatibleImage(352, 425, Transparency.TRANSLUCENT);
                 Graphics2D g2d = imagem.createGraphics(); 
                 // Copies the top-left 352 by 425 pixel region of the source without scaling; a
                 // smaller picture leaves the rest of the translucent image transparent.
                 g2d.drawImage(img, 0, 0, 352, 425, 0, 0,352, 425, this);
                 g2d.dispose();
                 return imagem;
         } catch (IOException e) {
                 e.printStackTrace();
                 return null;
         }
  }
	 
	 public class AnimacaoFade implements Runnable {
         public void run() {
                 try {
                         int cont = 0;                          
                         while (!fim) {                                 
                                 repaint();
                                 Thread.sleep(40);
                                 cont++;
                                 // Contador para fade da imagem
                                 if (cont > 20 && cont < 80) {
                                         alpha += add;
                                         if (alpha > 0.98) {
                                                 add = -0.02f;
                                         } else if (alpha < 0.020000387) {
                                                 alpha = 0;
                                         }
                                 }
                                 // Contador para encerrar a animação e abrir o sistema
                                 if (cont == 100) {
                                         fim = true;
                                         consulta();                                          
                                 }
                         }
                 } catch (InterruptedException ie) {
                         return;
                 }
         }
	 }

 class MeuLabel extends JLabel {

         public void paintComponent(Graphics g) {
                 // mostra a imagem segundo a transparencia
                 BufferedImage buffer= new BufferedImage(352, 425,BufferedImage.TYPE_INT_ARGB);
                 Graphics2D g2d = buffer.createGraphics();
                 g2d.drawImage(img1, 0, 0, this);
                 g2d.setComposite(AlphaComposite.SrcOver.derive(alpha));
                 g2d.drawImage(img2, 0, 0, this);
                 g2d.dispose();
                 g.drawImage(buffer, 0, 0, this);
         }
 }
 
 /**
  * Runs on the animation thread, not on the event thread.
  */
 private void consulta() {
	 EmpresasDao dao = new EmpresasDao();
	 emp = dao.consulta();
	 Principal tela = new Principal();
	 // The splash is disposed before branching, so only the screens opened through Principal
	 // remain.
	 dispose();
	 if (emp.getCnpj() != null) {
		 // The expiry update is made before the status test, but emp is not reloaded afterwards.
		 expirarSistema();
		 tela.testaSituacaoSistema(emp);
	 }
	 else {
		 tela.primeiroAcesso();
	 }
 }
 
	private void expirarSistema() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date();
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving midnight of the
		// final date. A final date of today parses to today's midnight, which is before now, so
		// compareTo gives -1 and the update runs. Only a final date from tomorrow on gives 1 and
		// skips it.
		String data = format.format(emp.getDtFinal());
		
		try {
			int resultado = (format.parse(data).compareTo(dt));
			if (resultado != 1) {
				EmpresasDao dao = new EmpresasDao();
				boolean expirar = true;
				dao.expirar(expirar,emp.getCnpj());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
