// Stand-in for the reference strength enum of Guava's MapMaker under its renamed name
// com.google.b.c.bc.
package com.google.b.c;

public enum bc {
	STRONG,
	SOFT,
	WEAK
}
