/*
 * Stand-in for the obfuscated XML path library (see a): what a handler reacts to.
 */
package com.a.a.a;

public enum c {
	TAG, ATTRIBUTE, CHARACTER
}
