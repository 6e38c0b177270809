/*
 * Loads a named sheet's frame rectangles at construction from a text resource into a Hashtable
 * keyed by frame name, each value an int array of x, y, width and height. Static integer geometry
 * sits beside it: a Newton square-root distance, a screen angle in whole degrees, and cosine and
 * sine steps scaled by a force. The angle and step methods work through FixedMath in 16.16 fixed
 * point; Arrow uses distance for its flight bands and the scaled steps for its motion.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class SpriteSheet {

	private String name;
	
	private String imagePath;
	private String dataPath;
	private Hashtable frames;
	
	public SpriteSheet() {}
	
	// integer square root by Newton's method
	public static int distance(int x1, int y1, int x2, int y2) {
		// Example: (0,0) to (3,4) gives 25, and the guesses run 13, 7, 5, 5, so the result is 5.
		int squaredDistance = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		
		// identical points would make the initial guess zero
		if (squaredDistance == 0) {
			return 0;
		}
		
		// initial guess
		int guess = squaredDistance + 1 >> 1;

		// 10 iterations should produce an accurate enough result
		for (int i = 0; i < 10; i++) {
			guess = guess + (squaredDistance / guess) >> 1;
		}
		
		return guess;
	}
	
	/**
	 * Result runs from 0 to 360 with y growing downward, so a point straight above gives 90.
	 * Straight right gives 360 rather than 0, and identical points give 0.
	 */
	public static int angle(int x1, int y1, int x2, int y2) {
		int deg = 0;
		
		Point p1 = new Point(x1, y1);
		Point p2 = new Point(x2, y2);
		
		if (x2 > x1 && y2 < y1) {
			deg = angleBetween(p1, p2);
		}
		
		if (x2 < x1 && y2 < y1) {
			deg = 180 - angleBetween(p1, p2);
		}
		
		if (x2 < x1 && y2 > y1) {
			deg = 180 + angleBetween(p1, p2);
		}
		
		if (x2 > x1 && y2 > y1) {
			deg = 360 - angleBetween(p1, p2);
		}
		
		if (x2 == x1 && y2 < y1) {
			deg = 90;
		}
		
		if (x2 < x1 && y2 == y1) {
			deg = 180;
		}
		
		if (x2 == x1 && y2 > y1) {
			deg = 270;
		}
		
		if (x2 > x1 && y2 == y1) {
			deg = 360;
		}
		
		return deg;
	}
	
	private static int angleBetween(Point p1, Point p2) {
		int deg = 0;
		
		if (p1.getX() == p2.getX() && p1.getY() == p2.getY()) {
			// same point: the angle stays 0
		} else {
			int a;
			int b;
			int c;
			
			// vertical leg over the hypotenuse; pi / 2 less its arccosine is the angle from the horizontal
			a = FixedMath.toFixed(distance(0, p1.getY(), 0, p2.getY()));
			b = FixedMath.toFixed(distance(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
			if (b == 0) {
				b = 1;
			}
			
			// For a 3-4-5 triangle a/b is 0.8, so the result is the angle whose sine is 0.8;
			// 102943 is pi/2 in 16.16.
			deg = FixedMath.toInt(FixedMath.toDegrees(102943 - FixedMath.arcCosine(FixedMath.divide(a, b))));
			if (deg < 0) {
				deg = 360 - Math.abs(deg);
			}
		}

		return deg;
	}
	
	public static int scaledCos(int force, int deg) {
		int scaledDeg = FixedMath.toFixed(deg);
		int speed = 0;
		
		// A plain int times a 16.16 value stays 16.16, so toInt truncates the step: force 8 at 0
		// degrees gives 65536 * 8, which is 8.
		speed = FixedMath.toInt(FixedMath.cosine(FixedMath.toRadians(scaledDeg)) * force);

		return speed;
	}

	public static int scaledSin(int force, int deg) {
		int scaledDeg = FixedMath.toFixed(deg);
		int speed = 0;
		
		// Negated so angles between 0 and 180 give a negative, upward y step.
		speed = FixedMath.toInt(-FixedMath.sine(FixedMath.toRadians(scaledDeg)) * force);

		return speed;
	}
	
	public SpriteSheet(String name, String imagePath, String dataPath) {
		this.frames = new Hashtable();
		this.name = name;
		this.imagePath = imagePath;
		this.dataPath = dataPath;
		this.loadFrames();
	}
	
	private void loadFrames() {
		// each line: name|x|y|width|height|
		StringBuffer fileContent = new StringBuffer();
		
		// Any failure here, including a missing resource whose null stream makes the reader
		// constructor throw, prints the trace and leaves frames empty.
		try {
			InputStream is = this.getClass().getResourceAsStream(this.dataPath);
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			
			int c = 0;
			while ((c = reader.read()) != -1) {
				fileContent.append((char)c);
			}
			
			is.close();
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		
		String data = fileContent.toString().trim();
		// The added newline lets the loop, which consumes one newline-ended line per pass, also
		// take the last line.
		data = data + "\n";
		while (data.indexOf('\n') != -1) {
			int x = 0;
			int y = 0;
			int width = 0;
			int height = 0;
			
			String sub = data.substring(0, data.indexOf('\n'));
			data = data.substring(data.indexOf('\n') + 1);
			
			String name = sub.substring(0, sub.indexOf('|'));
			sub = sub.substring(sub.indexOf('|') + 1);
			
			x = Integer.parseInt(sub.substring(0, sub.indexOf('|')));
			sub = sub.substring(sub.indexOf('|') + 1);
			
			y = Integer.parseInt(sub.substring(0, sub.indexOf('|')));
			sub = sub.substring(sub.indexOf('|') + 1);
			
			width = Integer.parseInt(sub.substring(0, sub.indexOf('|')));
			sub = sub.substring(sub.indexOf('|') + 1);
			
			// Height is read up to the fifth bar, so each line needs a trailing bar. A missing
			// field makes substring throw outside the try, as does an empty file, whose single
			// blank line has no bar.
			height = Integer.parseInt(sub.substring(0, sub.indexOf('|')));
			
			// Only names longer than one character are unescaped; a repeated name replaces the
			// earlier entry.
			if (name.length() > 1) {
				this.frames.put(unescape(name), new int[]{ x, y, width, height });
			} else {
				this.frames.put(name, new int[]{ x, y, width, height });
			}
		}
	}
	
	public Hashtable getFrames() {
		return this.frames;
	}
	
	public String getImagePath() {
		return this.imagePath;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getOffset() {
		return 0;
	}

	// decodes backslash escapes (four-digit unicode, tab, carriage return, newline, form feed)
	private static String unescape(String source) {		
		int i = 0;
		int length = source.length();
		StringBuffer str = new StringBuffer(length);
		
		char c;
		while (i < length) {
			c = source.charAt(i++);
			if (c == '\\') {
				// A trailing lone backslash makes this charAt throw.
				c = source.charAt(i++);
				if (c == 'u') {
					int cp = 0;
					for (int j = 0; j < 4; ++j) {
						char k = source.charAt(i++);
						switch (k) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Hex digits accumulate four bits at a time, so 0041 gives 0x41.
							cp = (cp << 4) + k - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							cp = (cp << 4) + 10 + k - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							cp = (cp << 4) + 10 + k - 'A';
							break;
						default:
							// A non-hex digit discards the whole name, not just the escape.
							return "?";      
						}
					}
					str.append((char)cp);
				} else {
					if (c == 't') {
						c = '\t';
					} else if (c == 'r') {
						c = '\r';
					} else if (c == 'n') {
						c = '\n';
					} else if (c == 'f') {
						c = '\f';
					}
	
					// Any other escaped character is kept as itself, so a doubled backslash yields
					// one.
					str.append(c);
				}
			} else {
				str.append(c);
			}
		}
		return str.toString();
	}
}
