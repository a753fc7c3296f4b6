package com.obletec.mgprotocol.constants;

/**
 * The path below is relative, with no scheme or host, so it has to be joined to a base before use.
 */
public class MiguPathUtils {

    /**
     * read theme detail page url
     */
    public static final String MIGU_READ_DETAIL_PAGE = "/hybrid/detail/webpage";
}
