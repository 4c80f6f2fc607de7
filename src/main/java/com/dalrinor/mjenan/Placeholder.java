/*
 * An empty type whose only constructor takes nothing and does nothing.
 */
package com.dalrinor.mjenan;

class Placeholder
{
    Placeholder() {}
}
