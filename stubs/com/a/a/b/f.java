/*
 * Stand-in for the comic file format's JSON writer, an outside library kept under its renamed
 * names. A thin subclass of Gson's JsonWriter: each renamed member hands on to Gson.
 */
package com.a.a.b;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class f extends JsonWriter {
	public f(Writer out) {
		super(out);
	}

	public void a(String indent) {
		setIndent(indent);
	}

	public f a() throws IOException {
		beginArray();
		return this;
	}

	public f b() throws IOException {
		endArray();
		return this;
	}

	public f c() throws IOException {
		beginObject();
		return this;
	}

	public f d() throws IOException {
		endObject();
		return this;
	}

	public f b(String name) throws IOException {
		name(name);
		return this;
	}

	public f c(String value) throws IOException {
		value(value);
		return this;
	}

	public f a(long value) throws IOException {
		value(value);
		return this;
	}

	public f a(double value) throws IOException {
		value(value);
		return this;
	}
}
