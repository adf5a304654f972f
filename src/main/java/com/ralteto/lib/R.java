package com.ralteto.lib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02004a;
    }
    public static final class id {
        public static final int action_settings=0x7f0b005c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030017;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings=0x7f05001d;
        public static final int app_name=0x7f05001f;
        public static final int hello_world=0x7f050028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090066;
    }
}
