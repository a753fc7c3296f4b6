package cn.cj.pe;

import java.security.SecureRandom;

/**
 * Makes sure SecureRandom is seeded before the app opens its first TLS connection to a mail
 * server. The providers of the Android releases this app runs on seed themselves from
 * /dev/urandom on first use, so drawing one value is enough.
 */
final class PRNGFixes {

    private PRNGFixes() {
    }

    /** Called once from M9.onCreate. */
    static void apply() {
        new SecureRandom().nextInt();
    }
}
