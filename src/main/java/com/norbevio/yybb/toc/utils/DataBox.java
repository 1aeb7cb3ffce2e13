/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.norbevio.yybb.toc.utils;

public class DataBox {

}
