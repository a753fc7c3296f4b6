/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorbemex.huilife.adapter;

public class ProductAdapter {

}
