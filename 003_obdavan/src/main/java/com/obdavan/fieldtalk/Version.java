package com.obdavan.fieldtalk;

class Version
{
    /**
     * The FieldTalk version number
     */
     static final String packageVersion = "2.6.4";

    //--- static constructor for announcing version only once

    static
    {
        System.out.println("FieldTalk(tm) " +packageVersion);
        System.out.print("Copyright (c) 2002-2011 Example Vendor, ");
        System.out.println("Australia.\nAll rights reserved. <www.vendor.example>");
    }

    public static String getPackageVersion ()
    {
        return packageVersion;
    }
}
