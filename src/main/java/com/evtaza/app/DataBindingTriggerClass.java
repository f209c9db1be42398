/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.evtaza.app;

public class DataBindingTriggerClass {
}
