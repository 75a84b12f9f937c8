// Stand-in for Guava's MapMaker under its renamed name com.google.b.c.q; hands on to
// com.google.common.collect.MapMaker.
package com.google.b.c;

import com.google.common.collect.MapMaker;

import java.util.concurrent.ConcurrentMap;

public final class q {
	/** key strength, also set directly by callers */
	public bc f;
	/** set by callers when a custom map is wanted */
	public boolean b_3;
	private bc valueStrength;

	public q() {
	}

	/** weakValues() */
	public q f() {
		com.google.b.a.o.a(valueStrength == null, "Value strength was already set to %s", valueStrength);
		valueStrength = bc.WEAK;
		b_3 = true;
		return this;
	}

	/** a builder step that sets no strength (weak keys are set through the field) */
	public q c() {
		return this;
	}

	/** makeMap() */
	public <K, V> ConcurrentMap<K, V> g() {
		MapMaker maker = new MapMaker();
		if (f == bc.WEAK) {
			maker.weakKeys();
		}
		if (valueStrength == bc.WEAK) {
			maker.weakValues();
		}
		return maker.makeMap();
	}
}
