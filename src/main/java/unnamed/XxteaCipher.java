package unnamed;

/**
 * TEA-style block cipher with a 128-bit key.
 *
 * <p>Key specifications:
 * <ul>
 *   <li>Key: 128-bit (4 x 32-bit words, read little-endian)</li>
 *   <li>Rounds: 32 per pair of 32-bit words</li>
 *   <li>Encryption unit: 8 Bytes</li>
 *   <li>The first word of the output holds the plain length</li>
 * </ul></p>
 */
public class XxteaCipher {

    // ******************************************************************************* //
    // PRIVATE MEMBERS
    // ******************************************************************************* //

    /** The 128-bit key represented as four 32-bit words. */
    private int [] key;

    // ******************************************************************************* //
    // CONSTRUCTORS
    // ******************************************************************************* //

    /**
     * Create a cipher from the first 16 bytes of the given key.
     */
    public XxteaCipher(byte [] key)
    {
        // The key words are little-endian, but data words are packed big-endian by bytesToInts.
        // Bytes past the 16th are ignored.
        this.key = new int[4]; // four 32-bit words (128-bit key)

        if (key == null)
            {
                throw new RuntimeException("Invalid key: Key was null");
            }
        else if (key.length < 16)
            {
                throw new RuntimeException("Invalid key: Length was less than 16 bytes");
            }
        else
            {
    			// Load the key's bytes (truncated to fit 128 bits).
                int j = 0;

                for (int i = 0; i < 4; i++)
                    {
    					// Assemble 4 bytes into 1 word (32 significant bits).
                        this.key[i]  = (key[j++] & 0xFF)
                                     | (key[j++] & 0xFF) << 8
                                     | (key[j++] & 0xFF) << 16
                                     | (key[j++] & 0xFF) << 24;
                    }
            }
    }

    // ******************************************************************************* //
    // PUBLIC METHODS
    // ******************************************************************************* //

    /** Encrypts the provided data using the cipher's current key. */
    public final byte[] encrypt(byte[] bytes)
    {
        // The size of the encrypted data is the message length plus padding,
		// plus four bytes for storing the original length.
        int[] ints = new int[(bytes.length / 8          // num blocks
                           + (bytes.length % 8 == 0 ? 0 : 1) // num extra blocks
                           << 1)                       // two ints per block
                           + 1];                       // add one for the length

		// Store the length as the first integer.
		ints[0] = bytes.length;

		// Insert the data as integers starting as the second integer.
		bytesToInts(bytes, ints, 1);

		// The array length is always 2 * ceil(len / 8) + 1, so it is odd and the branch below
		// always runs. For 10 bytes: 5 ints, so the output is 20 bytes.
		int n = ints.length;
        int z, y, sum;
        int DELTA = 0x9e3779b9;

        if (n % 2 == 1)
            {
                for (int j = 1; j < ints.length; j += 2)
                    {
                        // n is reused as the round counter: 32 rounds per word pair.
                        n = 32;
                        z = ints[j];
                        y = ints[j + 1];
                        sum = 0;
                        do
                            {
                                sum += DELTA;

                                n--;
                                // In Java, + binds tighter than ^, so this is ((y << 4) + key[0])
                                // ^ y. The >>> is unsigned. Changing either changes the
                                // ciphertext.
                                z += ((y << 4) + key[0] ^ y) + (sum ^ y >>> 5) + key[1];
                                y += ((z << 4) + key[2] ^ z) + (sum ^ z >>> 5) + key[3];
                            }
                        while (n > 0);

                        ints[j] = z;
                        ints[j + 1] = y;
                    }
            }

        // Return the length word and the encrypted blocks.
        return intsToBytes(ints, 0, ints.length << 2);
    }

    /**
	 * Decrypts the provided data using the cipher's current key.
	 *
	 * @return the plain data, or {@code null} if the input size is invalid
	 */
    public final byte[] decrypt(byte[] bytes)
    {
		// Input must be whole words: one length word plus word pairs.
		if (bytes.length % 4 != 0)
			return null;

		int length = bytes.length / 4; // the number of integers

		// Expect one length word plus pairs of words.
		if (length % 2 != 1)
			return null;

		// Convert bytes to integer blocks.
		int[] ints = new int[bytes.length / 4];
		bytesToInts(bytes, ints, 0);

        int n = ints.length;
        int z, y, sum;
        int DELTA = 0x9e3779b9;

        if (n % 2 == 1)
            {
                for (int j = 1; j < ints.length; j += 2)
                    {
                        n = 32;
                        z = ints[j];
                        y = ints[j + 1];
                        // This is DELTA * 32 truncated to 32 bits (0x9e3779b9 * 32 =
                        // 0x13c6ef3720), the sum after the last encryption round.
                        sum = 0xc6ef3720;
                        do
                            {
                                // The rounds undo encryption in reverse: y before z, with sum
                                // lowered after both.
                                n--;
                                y -= ((z << 4) + key[2] ^ z) + (sum ^ z >>> 5) + key[3];
                                z -= ((y << 4) + key[0] ^ y) + (sum ^ y >>> 5) + key[1];
                                sum -= DELTA;
                            }
                        while (n > 0);

                        ints[j] = z;
                        ints[j + 1] = y;
                    }
            }

        // Return the plain bytes, using the stored length.
        return intsToBytes(ints, 1, ints[0]);
    }

    // ******************************************************************************* //
    // PRIVATE METHODS
    // ******************************************************************************* //

    /**
     * Converts an array of bytes to big-endian integers. This operation is
     * inversely symmetrical with {@link #intsToBytes(int[],int,int)}.
     *
     * @param bytes The byte array to convert to integers.
     * @param ints The integer array to store the result in.
	 * @param interval The position in the integer array to insert.
     */
    private static void bytesToInts(final byte[] bytes, int[] ints, int interval)
    {
        // halt if the intervals don't fit inside the int array
        if (interval + bytes.length / 4 > ints.length)
			return;

        // Bytes fill each word from the high byte down. For 10 bytes at interval 1, words 1 and 2
        // are full and word 3 holds bytes 8 and 9 in its top 16 bits, with zeros below.
        int shift = 24;

        // Insert the first integer element into the interval.
		ints[interval] = 0;

        for (int i = 0; i < bytes.length; i++)
            {
                ints[interval] |= (bytes[i] & 0xFF) << shift;

                // the interval and shift values take turns "incrementing"
				// when the shift value wraps, the interval is incremented
                if (shift == 0)
                    {
                        shift = 24;
                        interval++;

						// When the last byte completes the final word, interval moves past the
						// end, so it is not cleared.
						if (interval < ints.length)
							ints[interval] = 0;
					}
                else
					shift -= 8;
            }
    }

    /**
     * Converts an array of integers to its byte equivalent.
     * This method is the inverse of {@link #bytesToInts(byte[],int[],int)}.
     *
     * @param ints The array of integers to convert to bytes.
     * @param interval The position in the integer array to start from.
     * @param length The number of bytes in the integer array to convert.
     */
    private static byte[] intsToBytes(int[] ints, int interval, int length)
    {
        // halt if the length is negative or overflows the buffer
        if (length < 0 || (length > ((ints.length - interval) << 2)))
			return null;

        // Create a byte array large enough to store the integer array.
		byte[] bytes = new byte[length];

        int index = interval;
        int i = 0;

        for (int x = 0; x < length; x++)
            {

                // The cast keeps the low 8 bits, undoing the big-endian packing in bytesToInts.
                bytes[x] = (byte) ((ints[index] >> (24 - i * 8)));

                i++;

                // the interval and shift parameters take turns "incrementing" when
				// the shift value hits its ceiling, the interval is then incremented
                if (i == 4)
                    {
                        i = 0;
                        index++;
                    }
            }

        return bytes;
    }

    private XxteaCipher() {}

    /**
     * Blends two RGB colours: {@code ratio / max} of {@code newColor} and
     * the rest of {@code oldColor}.
     */
    public static int blendColor(int newColor, int oldColor, int ratio, int max)
    {
        // ratio 0 yields oldColor and ratio == max yields newColor. max 0 throws
        // ArithmeticException. Blending 0xFF0000 into 0x0000FF with ratio 1 and max 4 gives r =
        // 63, b = 191.
        int r = ((newColor >> 16 & 0xFF) * (ratio) + (oldColor >> 16 & 0xFF) * (max - ratio)) / max;
        int g = ((newColor >> 8 & 0xFF) * (ratio) + (oldColor >> 8 & 0xFF) * (max - ratio)) / max;
        int b = (((newColor >> 0) & 0xFF) * (ratio) + ((oldColor >> 0) & 0xFF) * (max - ratio)) / max;
        // The alpha byte of both inputs is dropped, so the result's top byte is zero.
        return (r << 16) | (g << 8) | (b << 0);
    }

}
