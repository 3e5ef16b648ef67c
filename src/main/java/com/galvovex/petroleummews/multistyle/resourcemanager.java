/*
 * An empty class; it declares no fields, constructors or methods.
 */
package com.galvovex.petroleummews.multistyle;

public class resourcemanager {

}
