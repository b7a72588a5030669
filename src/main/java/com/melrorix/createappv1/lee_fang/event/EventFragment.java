/*
 * Declares EventFragment, an empty class with no fields or methods.
 */
package com.melrorix.createappv1.lee_fang.event;

public class EventFragment {
}
