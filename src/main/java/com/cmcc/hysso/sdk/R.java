package com.cmcc.hysso.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int login_button_style_default=0x7f020000;
        public static int normal=0x7f020001;
        public static int pressed=0x7f020002;
    }
    public static final class string {
        public static int app_name=0x7f030000;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f040000;
        /**  Application theme. 
         */
        public static int AppTheme=0x7f040001;
    }
}
