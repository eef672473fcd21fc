/*
 * Declares an empty class with no fields or methods.
 */
package com.belrero.sharelib;

public class WBShareActivity {
}
