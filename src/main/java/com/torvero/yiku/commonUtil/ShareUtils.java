/*
 * Declares a public class with no fields or methods.
 */
package com.torvero.yiku.commonUtil;

public class ShareUtils {
}
