/*
 * Lists the network access types with the integer codes used in the dm_network_rat JSON key, from
 * -1 for no network to 5 for unknown.
 */
package com.huawei.gameqos.api;

public enum  NetworkRat {
    NO_NETWOKR(-1),
    WIFI(1),
    RAT_2G(2),
    RAT_3G(3),
    RAT_4G(4),
    UNKNOW_NETWORK(5);
    int rat;

    NetworkRat(int rat) {
        this.rat = rat;
    }

    public int getValue() {
        return this.rat;
    }

    /**
     * Unlisted codes such as 0 or 6 take the default branch and return UNKNOW_NETWORK, the same
     * result as code 5.
     */
    public static NetworkRat fromValue(int value) {
        NetworkRat ret;
        switch (value) {
            case -1:
                ret = NO_NETWOKR;
                break;

            case 1:
                ret = WIFI;
                break;

            case 2:
                ret = RAT_2G;
                break;
            case 3:
                ret = RAT_3G;
                break;
            case 4:
                ret = RAT_4G;
                break;
            case 5:
                ret = UNKNOW_NETWORK;
                break;
            default:
                return UNKNOW_NETWORK;
        }
        return ret;
    }

    /**
     * True only for RAT_4G; WIFI, every other value and null all give false.
     */
    public static boolean isAllow(NetworkRat rat){
      return rat == RAT_4G;
    }
}
