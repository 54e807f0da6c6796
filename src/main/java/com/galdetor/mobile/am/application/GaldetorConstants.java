package com.galdetor.mobile.am.application;

import android.os.Environment;

public class GaldetorConstants {
    /** Folder that downloaded update apks are saved to. */
    public static final String DOWLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/galdetor/download";
}
