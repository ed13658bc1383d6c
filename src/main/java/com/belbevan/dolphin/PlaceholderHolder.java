/*
 * Declares an empty final class with no fields or methods.
 */
package com.belbevan.dolphin;

public final class PlaceholderHolder {
}
