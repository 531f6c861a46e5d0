/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.brareto.outuhotel.dropdownView;

public class ViewSelect {}
