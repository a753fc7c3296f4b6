package com.cmic.numberportable.net.response;

import java.io.Serializable;

/**
 * Returned by SdkService.postAuthRequest (dynamic password request). No field of it is read.
 */
public class AuthResponse implements Serializable {
}
