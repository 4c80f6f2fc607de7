/*
 * An empty type with no members and no behaviour.
 */
package com.dalrinor.mjenan;

class Marker {}
