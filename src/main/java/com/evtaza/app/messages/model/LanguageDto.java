/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.evtaza.app.messages.model;

import java.io.Serializable;

public class LanguageDto implements Serializable{
}
