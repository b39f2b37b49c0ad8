package com.teldavo.apicall;

public final class R {
    /**
     * <p>Holder of the string resource ids used by this library.</p>
     */
    public static final class string {
        /**
         * These ids must match the resource ids that Context.getString resolves for this library.
         */
        public static final int api_bad_gateway_error=0x7f120079;
        public static final int api_connection_error=0x7f12007a;
        public static final int api_connection_time_out=0x7f12007b;
        public static final int api_no_network_msg_1=0x7f12007f;
        public static final int api_parse_error_msg=0x7f120080;
        public static final int api_progress_wait=0x7f120081;
        public static final int api_server_error=0x7f120082;
    }
}
