/*
 * Shows a spinning globe in a label. The constructor cuts a vertical strip image into 36 frames,
 * then a single background thread cycles through them; that thread is created on the first enable
 * and is never replaced.
 */
package com.fendavia.udf.beans;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GlobeLabel extends JLabel implements Runnable {
  protected Image rootImage = null;
  private Thread animationThread;
  private boolean animationEnabled = false;
  private int animationRate = 100;
  private int imageIndex = 0;
  private Image[] images;
  private ImageIcon icon = null;

  //-----------------------------------------------------\\ Constructor
  public GlobeLabel() {
    try {
      // The resource's content is used as an ImageProducer, and any failure from here on is only
      // printed.
      rootImage = createImage((ImageProducer)getClass().getResource("resources/globe.gif").getContent());

      // Split the strip into 36 frames of 50x50 pixels.
      MediaTracker mt = new MediaTracker(this);
      images = new Image[36];
      for (int i = 0; i < 36; i++) {
        int[] pixels = new int[2500];
        // Frame i is the 50x50 block starting at y = i*50, so frame 3 starts at row 150. The pixel
        // array holds 2500 = 50*50 values with a scan width of 50.
        PixelGrabber pg = new PixelGrabber(rootImage, 0, i * 50, 50, 50, pixels, 0, 50);
        try {
          pg.grabPixels();
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
        MemoryImageSource mis = new MemoryImageSource(50, 50, pixels, 0, 50);
        images[i] = createImage(mis);
        mt.addImage(images[i], i);
      }

      mt.checkAll(true);
      icon = new ImageIcon(images[0]);

      kwIniciar();
      setAnimationEnabled(true);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  //==============================================================
  //         [kwIniciar] setText icon
  //==============================================================

  private void kwIniciar() throws Exception{
  setText("");
  setIcon(icon);
  }
  //======================================================================
  //                          [setAnimationEnabled]
  //======================================================================

  public synchronized void setAnimationEnabled(boolean enabled) {
    // Enabling wakes the waiting thread through notify. Disabling lets the thread block at its
    // next check and rewinds imageIndex, so when it resumes the first frame shown is images[1].
    animationEnabled = enabled;
    if (enabled && animationThread == null) {
      animationThread = new Thread(this);
      animationThread.setDaemon(true);
      animationThread.start();
    }
    if (enabled) {
      notify();
    }
    else {
      imageIndex = 0;
    }
  }

  //======================================================================
  //                          [getAnimationEnabled]
  //======================================================================

  public boolean getAnimationEnabled() {
    return animationEnabled;
  }

  public void run() {
    try {
      while (true) {
        final Image frame;
        synchronized (this) {
          while (!animationEnabled) {
            wait();
          }
          // Wraps the last frame back to the first: 35 becomes 36 % 36 = 0. At 100 ms per step, one
          // full turn takes 3.6 seconds.
          imageIndex = ++imageIndex % images.length;
          frame = images[imageIndex];
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            icon.setImage(frame);
            // The same icon object is passed, so JLabel sees no change; the explicit repaint is what
            // shows the new frame.
            setIcon(icon);

            repaint();
          }
        });
        Thread.sleep(animationRate);
      }
    }
    catch (InterruptedException e) {
    }
  }

}
