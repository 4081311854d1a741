/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class ChatItemWrapper implements Serializable {
}
