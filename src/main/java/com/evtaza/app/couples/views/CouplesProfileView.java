/*
 * An empty interface that gives its implementers no methods to provide.
 */
package com.evtaza.app.couples.views;

public interface CouplesProfileView {
}
