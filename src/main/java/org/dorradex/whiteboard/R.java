package org.dorradex.whiteboard;

/** Auto-generated resource identifiers. More than one can
    reference the same resource. This should be used to index
    at runtime. */
public final class R {
    public static final class color {
        public static final int col1 = 0x7f06005f;
        public static final int col2 = 0x7f060060;
        public static final int col3 = 0x7f060061;
        public static final int col4 = 0x7f060062;
        public static final int col5 = 0x7f060063;
        public static final int colorAccent = 0x7f060064;
        public static final int colorPrimary = 0x7f060065;
        public static final int colorPrimaryDark = 0x7f060066;
    }
    public static final class id {
        public static final int paint_view = 0x7f0900ef;
        public static final int vp = 0x7f0901bc;
    }
    public static final class layout {
        public static final int white_board_layout = 0x7f0b0085;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0001;
        public static final int bg = 0x7f0d0000;
    }
    public static final class string {
        public static final int data = 0x7f0f0069;
        public static final int action_settings = 0x7f0f0021;
        public static final int app_name = 0x7f0f003e;
        public static final int hello = 0x7f0f008b;
    }
}
