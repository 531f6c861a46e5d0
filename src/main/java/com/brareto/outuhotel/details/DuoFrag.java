/*
 * Declares an empty public class with no fields or methods.
 */
package com.brareto.outuhotel.details;

public class DuoFrag {}
