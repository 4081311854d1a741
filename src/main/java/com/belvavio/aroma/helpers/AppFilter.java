/*
 * Declares AppFilter, an empty public class with no members.
 */
package com.belvavio.aroma.helpers;

public class AppFilter {
}
