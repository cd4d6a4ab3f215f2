package com.jalvolor.taipulibrary.event;

/**
 * Integer codes for EventMessage.code; each must be unique because receivers dispatch on the
 * number alone.
 */
public class EventCodes {

    public static final int EVENT_CODE_NEG103 = -103;
    public static final int EVENT_CODE_NEG102 = -102;
    public static final int EVENT_CODE_NEG101 = -101;
    public static final int EVENT_CODE_NEG100 = -100;
    public static final int EVENT_CODE_NEG99 = -99;
    public static final int EVENT_CODE_NEG98 = -98;
    public static final int EVENT_CODE_NEG97 = -97;
    public static final int EVENT_CODE_NEG96 = -96;
    public static final int EVENT_CODE_NEG95 = -95;
    public static final int EVENT_CODE_NEG94 = -94;
    public static final int EVENT_CODE_NEG93 = -93;
    public static final int EVENT_CODE_NEG92 = -92;
    public static final int EVENT_CODE_NEG91 = -91;
    public static final int EVENT_CODE_NEG90 = -90;
    public static final int EVENT_CODE_NEG89 = -89;
    public static final int EVENT_CODE_NEG88 = -88;
    public static final int EVENT_CODE_NEG87 = -87;
    public static final int EVENT_CODE_NEG86 = -86;
    public static final int EVENT_CODE_NEG85 = -85;
    public static final int EVENT_CODE_NEG84 = -84;
    public static final int EVENT_CODE_NEG83 = -83;
    public static final int EVENT_CODE_NEG82 = -82;
    public static final int EVENT_CODE_NEG81 = -81;
    public static final int EVENT_CODE_NEG80 = -80;
    public static final int EVENT_CODE_NEG79 = -79;
    public static final int EVENT_CODE_NEG78 = -78;
    public static final int EVENT_CODE_NEG77 = -77;
    public static final int EVENT_CODE_NEG76 = -76;
    public static final int EVENT_CODE_NEG75 = -75;
    public static final int EVENT_CODE_NEG74 = -74;
    public static final int EVENT_CODE_NEG73 = -73;
    public static final int EVENT_CODE_NEG72 = -72;
    public static final int EVENT_CODE_NEG71 = -71;
    public static final int EVENT_CODE_NEG70 = -70;
    public static final int EVENT_CODE_NEG69 = -69;
    public static final int EVENT_CODE_NEG68 = -68;
    public static final int EVENT_CODE_NEG67 = -67;
    public static final int EVENT_CODE_NEG66 = -66;
    public static final int EVENT_CODE_NEG65 = -65;
    public static final int EVENT_CODE_NEG64 = -64;
    public static final int EVENT_CODE_NEG63 = -63;
    public static final int EVENT_CODE_NEG62 = -62;
    public static final int EVENT_CODE_NEG61 = -61;
    public static final int EVENT_CODE_NEG60 = -60;
    /**
     * Posted by the usable-coupon button when the adapter source type is 3, with a coupon_id and
     * coupon_activity_id map in params.
     */
    public static final int COUPON_USABLE_GOODS = -59;
    public static final int EVENT_CODE_NEG58 = -58;
    public static final int EVENT_CODE_NEG57 = -57;
    public static final int EVENT_CODE_NEG56 = -56;
    /**
     * Posted by the use-now button, with the coupon id as the target.
     */
    public static final int COUPON_USE_NOW = -55;
    public static final int EVENT_CODE_NEG54 = -54;
    public static final int EVENT_CODE_NEG46 = -46;
    public static final int EVENT_CODE_NEG45 = -45;
    public static final int EVENT_CODE_NEG44 = -44;
    public static final int EVENT_CODE_NEG43 = -43;
    public static final int EVENT_CODE_NEG42 = -42;
    public static final int EVENT_CODE_NEG41 = -41;
    public static final int EVENT_CODE_NEG40 = -40;
    public static final int EVENT_CODE_NEG39 = -39;
    public static final int EVENT_CODE_NEG38 = -38;
    public static final int EVENT_CODE_NEG37 = -37;

    /**
     * These two values fill the gap between -46 and -54 and are used when the adapter source type
     * is 1; adding a new code must avoid reusing -47 or -48.
     */
    public static final int COUPON_CENTER_RECEIVE_ALT = -48;
    /**可用商品*/
    public static final int COUPON_USABLE_GOODS_ALT = -47;

}
