/*
 * Round-trips JSON through JsonElementIo. read parses a JsonReader into a Gson tree, write streams
 * a tree to a JsonWriter, and toWriter adapts an Appendable so the output can go to a
 * StringBuilder.
 */
package json.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class JsonElementIoTest {

    private static JsonElement read(String text) {
        return JsonElementIo.read(new JsonReader(new StringReader(text)));
    }

    @Test
    public void readsWritesAndRoundTripsThroughAnAppendable() throws Exception {
        // One compact document covers an object, a string, an integer, a decimal, a boolean and a
        // null, so the written text must match it character for character.
        String text = "{\"name\":\"saree\",\"sizes\":[1,2.5,true,null]}";
        JsonElement tree = read(text);

        StringBuilder target = new StringBuilder();
        JsonWriter out = new JsonWriter(JsonElementIo.toWriter(target));
        out.setSerializeNulls(true);
        JsonElementIo.write(tree, out);
        out.flush();

        assertEquals(text, target.toString());
        assertEquals(JsonParser.parseString(text), read(target.toString()));
    }

    @Test
    public void emptyDocumentIsJsonNullAndBrokenOnesAreSyntaxErrors() {
        // Empty input is expected to read as the shared JsonNull instance. A truncated value and a
        // missing colon are both expected to raise JsonSyntaxException.
        assertSame(JsonNull.INSTANCE, read(""));
        assertThrows(JsonSyntaxException.class, () -> read("{\"name\":"));
        assertThrows(JsonSyntaxException.class, () -> read("{\"a\" 1}"));
    }

    @Test
    public void writerIsReturnedAsIs() {
        Writer writer = new StringWriter();
        assertSame(writer, JsonElementIo.toWriter(writer));
    }
}
