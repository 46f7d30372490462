/*
 * Declares an empty public class with no fields or behavior.
 */
package com.jalnolia.heygirl.global;

public class Record {

}
