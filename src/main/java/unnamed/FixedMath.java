/*
 * Integer-only 16.16 fixed-point helpers: conversions, multiply and divide through a long
 * intermediate, and polynomial approximations of sine, cosine and arc cosine in radians.
 * SpriteSheet uses them to turn degrees into movement steps and to measure angles.
 */
package unnamed;

public final class FixedMath {
	// 16.16 fixed-point arithmetic

	private static final int[] cordicK = { 26573, 14624, 7719, 3973, 2017, 1016, 510, 256, 128, 64, 32, 16, 8, 4, 2, 1, 0, 0, 0 };
    private static final int[] cordicKTheta = { 0, 45426, 90852, 136278, 181704, 227130, 272557, 317983, 363409, 408835, 454261, 499687, 545113, 590539, 635965, 681391, 726817 };

	public static int toInt(int fp) {
		return fp >> 16;
	}
	
	public static int toFixed(int i) {
		return i << 16;
	}
	
	public static int multiply(int a, int b) {
		// The 64-bit product keeps all fraction bits before shifting back; 2.0 (131072) times 1.5
		// (98304) gives 196608, which is 3.0.
		return (int)(((long)(a) * b) >> 16);
	}

	public static int divide(int a, int b) {
		// Shifting the dividend left 32 and the quotient right 16 leaves a 16.16 result; a b of 0
		// throws ArithmeticException.
		return (int)(((long)a << 32) / b >> 16);
	}	
	
	// 180 and pi in fixed point
	private static final int DEGREES_PER_RADIAN = divide(11796480, 205887);
    private static final int RADIANS_PER_DEGREE = divide(205887, 11796480);
    
    public static int toRadians(int deg) {
    	return multiply(deg, RADIANS_PER_DEGREE);
    }
    
    public static int toDegrees(int rad) {
    	return multiply(rad, DEGREES_PER_RADIAN);
    }

    /**
     * Expects radians from 0 to 2pi; each quarter is folded into the first with its sign kept
     * before the polynomial is evaluated.
     */
    public static int sine(int fp) {
    	int result = 1;
    	if (fp > 102943 && fp <= 205887) { // [pi / 2, pi]
    		fp = 205887 - fp; // pi - x
    	} else {
	    	if (fp > 205887 && fp <= 308830) { // [pi, 3pi / 2]
	    		fp = fp - 205887;
	    		result = -1;
	    	} else if (fp > 308830) { // [3pi / 2, 2pi]
	    		fp = 411774 - fp; // 2pi - x
	    		result = -1;
	    	}
    	}
    	
    	int x2 = multiply(fp, fp);
    	result *= multiply(multiply(multiply(498, x2) - 10882, x2) + 65536, fp);
    	
    	return result;
    }
    
    public static int cosine(int fp) {
    	int result = 1;
		if (fp > 102943 && fp <= 205887) { // [pi / 2, pi]
			fp = 205887 - fp; // pi - x
			result = -1;
		} else if (fp > 102943 && fp <= 308830) { // [pi, 3pi / 2]
			fp = fp - 205887;
			result = -1;
		} else if (fp > 308830) { // [3pi / 2, 2pi]
			fp = 411774 - fp; // 2pi - x
		}
		
		int x2 = multiply(fp, fp);
		result *= multiply(multiply(2328, x2) - 32551, x2) + 65536;
		
    	return result;
    }

    public static int arcCosine(int fp) {    	
    	// z approaches the square root of 1 - x over eight Newton steps, and the result is that
    	// root times a cubic polynomial in x; angleBetween passes ratios from 0 to 1.
    	int y = 65536 - fp;
    	int z = (y + 65536) >> 1;
    	
    	for (int i = 0; i < 8; i++) {
    		z = (z + divide(y, z)) >> 1;
    	}
    	
    	return multiply(z, multiply(multiply(multiply(-1228, fp) + 4866, fp) - 13901, fp) + 102939);
    }
}
