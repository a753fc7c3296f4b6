/*
 * Callback that reports whether adding a book to the shelf succeeded.
 */
package com.obletec.mgprotocol.callbacks;

public interface IMgShelfCallBack {

    void isAddBookToShelfSuccess(boolean isSuccess);
}
