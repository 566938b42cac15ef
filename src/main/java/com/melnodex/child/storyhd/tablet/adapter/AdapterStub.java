/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.child.storyhd.tablet.adapter;

class AdapterStub {
}
