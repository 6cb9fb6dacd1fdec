package com.jaltania.bluetooth.zhjbluetoothsdk;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165356;
        public static int ic_launcher_foreground = 2131165357;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int disConnected = 2131755075;
        public static int server_sync_data = 2131755214;

        private string() {}
    }

    public static final class xml {
        public static int network_security_config = 2131951623;

        private xml() {}
    }

}
