/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydara.mytvsuper;

public class DataBindingTriggerClass {
}
