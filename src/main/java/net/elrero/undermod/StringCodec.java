/*
 * Turns text into a compact printable form and back. compress deflates the text's bytes and
 * Base64-encodes them, and decompress reverses both steps, returning null on malformed input.
 * wrapLines splits a string into fixed-width lines.
 */
package net.elrero.undermod;

import java.io.IOException;
import java.util.Base64;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class StringCodec
{
	
	public static String wrapLines(String input, int lineLength)
	{
		StringBuilder builder = new StringBuilder();
		
		int length = input.length();
		// lineLength must be positive, since i advances by it. For example, "abcdefg" with 3 gives
		// "abc", "def" and "g", separated by the platform line separator with none after the last
		// piece; empty input gives an empty string.
		for(int i = 0; i < length; i += lineLength)
		{
			int lineEnd = Math.min(i + lineLength, length);
			if(lineEnd == length)
				builder.append(input.substring(i));
			else
				builder.append(input.substring(i, lineEnd)).append(System.lineSeparator());
		}
		
		return builder.toString();
	}

    public static String compress(String input)
    {
        try
        {
            // This encodes with the platform default charset, and decompress decodes with the
            // same charset.
            byte[] bytes = input.getBytes();

            Deflater deflater = new Deflater();
            deflater.setInput(bytes);
            deflater.finish();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			
            // The output may exceed the 1024-byte buffer, so deflate is repeated until the stream
            // reports finished, which can only happen because finish was called.
            while(!deflater.finished())
            {
				int count = deflater.deflate(buffer);
				
                outputStream.write(buffer, 0, count);
            }

            deflater.end();
            outputStream.close();

            bytes = outputStream.toByteArray();
            
            bytes = Base64.getEncoder().encode(bytes);

            return new String(bytes);
        }
        catch(IOException e)
        {
            return null;
        }
    }

    public static String decompress(String input)
    {
        try
        {
            byte[] bytes = input.getBytes();

            // Text that is not valid Base64 makes decode throw, and the catch below turns that
            // into null.
            bytes = Base64.getDecoder().decode(bytes);

            Inflater decompressor = new Inflater();
            decompressor.setInput(bytes);

            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            // A truncated stream never reports finished, so it is rejected once the input
            // runs out.
            while (!decompressor.finished())
            {
                int count = decompressor.inflate(buf);
                // Without this check, a stream that stops short would make the loop spin forever,
                // since inflate keeps returning 0.
                if (count == 0 && !decompressor.finished() && (decompressor.needsInput() || decompressor.needsDictionary()))
                {
                    decompressor.end();
                    return null;
                }
                o.write(buf, 0, count);
            }

            decompressor.end();
            o.close();

            return o.toString(java.nio.charset.Charset.defaultCharset().name());
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
