/*
 * Prints every file-system root with its system type description and its total and free space in
 * bytes, as reported by the platform's FileSystemView and File.
 */
package com.fendavia.udf;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class DrivesListingExample {
  public static void main(String[] args) {
    FileSystemView fsv = FileSystemView.getFileSystemView();
    File[] drives = File.listRoots();
    // Nothing is printed when no roots are listed.
    if (drives != null && drives.length > 0) {
      for (File aDrive : drives) {
        System.out.println("Drive Letter: " + aDrive);
        System.out.println("\tType: " + fsv.getSystemTypeDescription(aDrive));
        System.out.println("\tTotal space: " + aDrive.getTotalSpace());
        System.out.println("\tFree space: " + aDrive.getFreeSpace());
        System.out.println();
      }
    }
  }
}
