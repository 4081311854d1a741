/*
 * Declares an empty class with no fields or methods.
 */
package com.belvavio.aroma.helpers;

public class SocialUtils {

}
