/*
 * Stand-in for the obfuscated XML path library the app was built against, which no registry
 * serves: the handler base. A handler names the element path it reacts to, written as
 * /step/step with a namespaced step as [namespace-uri]local, and for ATTRIBUTE handlers the
 * attributes it wants, in the same notation. The parser b calls the method that fits its type.
 */
package com.a.a.a;

public abstract class a {
	final c type;
	final String path;
	final String[] attrs;

	public a(c type, String path, String... attrs) {
		this.type = type;
		this.path = path;
		this.attrs = attrs;
	}

	/** TAG handlers: the element starts (true) or ends (false). */
	public void a(boolean start, Object state) {
	}

	/** ATTRIBUTE handlers: the value of the attribute at index attr as named, null when absent. */
	public void a(int attr, String value, Object state) {
	}

	/** CHARACTER handlers: the element's text, read when it ends. */
	public void a(String text, Object state) {
	}
}
