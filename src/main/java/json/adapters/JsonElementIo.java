/*
 * Reads and writes Gson JsonElement trees through Gson's built-in JSON_ELEMENT adapter, turning
 * reader failures into Gson's unchecked exception types. It also wraps any Appendable so it can be
 * passed where a java.io.Writer is needed.
 */
package json.adapters;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

/**
 * Reads and writes {@link JsonElement} trees and adapts an {@link Appendable} to a {@link Writer}.
 */
public final class JsonElementIo {

	/**
	 * Peeks first so that an empty stream can be told apart from one that ends in the middle of a
	 * value. isEmpty stays true only if peek itself hits end of input. Malformed JSON and
	 * unparsable numbers become JsonSyntaxException, and any other I/O failure becomes
	 * JsonIOException.
	 */
	public static JsonElement read(JsonReader in)
		throws JsonParseException {
		boolean isEmpty = true;
		try {
			in.peek();
			isEmpty = false;
			return TypeAdapters.JSON_ELEMENT.read(in);
		} catch (final EOFException e) {
			/*
			 The stream ended after a value had started, so the input is malformed.
			 */
			if (!isEmpty) {
				throw new JsonSyntaxException(e);
			}
			/*
			 An empty document reads as JSON null.
			 */
			return JsonNull.INSTANCE;
		} catch (final MalformedJsonException e) {
			throw new JsonSyntaxException(e);
		} catch (final IOException e) {
			throw new JsonIOException(e);
		} catch (final NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public static void write(JsonElement value, JsonWriter out) throws IOException {
		TypeAdapters.JSON_ELEMENT.write(out, value);
	}

	/**
	 * An argument that is already a Writer is returned as it is, so an existing writer never gets
	 * a second wrapper.
	 */
	public static Writer toWriter(Appendable appendable) {
		return appendable instanceof Writer ? (Writer)appendable : new AppendableWriter(appendable);
	}

	/**
	 * Sends every write on to the Appendable. flush and close do nothing, so the caller stays in
	 * charge of the target's lifetime.
	 */
	private static final class AppendableWriter extends Writer {
		private final Appendable target;
		/**
		 * A single reusable view object is pointed at each incoming array, so the chars are never
		 * copied into a String.
		 */
		private final CurrentWrite c = new CurrentWrite();

		AppendableWriter(Appendable target) {
			this.target = target;
		}

		@Override public void write(char[] chars, int off, int len) throws IOException {
			c.chars = chars;
			// Appendable.append takes a start and an end, not an offset and a length, so the end
			// is off + len. For off 2 and len 3, the chars at indexes 2 to 4 are appended.
			target.append(c, off, len + off);
		}

		@Override public void write(int i) throws IOException {
			target.append((char)i);
		}

		@Override public void flush() {}
		@Override public void close() {}

		/**
		 * A mutable char sequence pointing at a single char[].
		 */
		static class CurrentWrite implements CharSequence {
			char[] chars;
			@Override public int length() {
				return chars.length;
			}
			@Override public char charAt(int i) {
				return chars[i];
			}
			@Override public CharSequence subSequence(int start, int end) {
				return new String(chars, start, end - start);
			}
		}
	}
}
