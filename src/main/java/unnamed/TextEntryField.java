/*
 * Shows an on-screen keyboard grid of 39 entries and draws the typed text above it; the entries
 * are letters, digits, a space, "c" to delete and "OK" to finish. layoutCharacters works out each
 * entry's position from the font and the width, and must run before paint, handleKey or
 * setPosition rely on those positions; setSize and setMarginX both run it. Input comes either from
 * keys that move a cursor and press the entry under it, or from a point passed to setPosition that
 * picks the entry there. Both ways append to text up to maxLength, and choosing "OK" clears
 * focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextEntryField extends Widget implements Selectable
{
	private String[] characters = {"A", "B", "C",
						  		   "D", "E", "F",
						  		   "G", "H", "I",
						  		   "J", "K", "L",
						  		   "M", "N", "O",
						  		   "P", "Q", "R",
				 				   "S", "T", "U",
				 				   "V", "W", "X",
				 				   "Y", "Z", "1",
				 				   "2", "3", "4",
				 				   "5", "6", "7",
				 				   "8", "9", "0",
				 				   " ", "c", "OK"};
	/**
	 * Entry positions relative to the widget, filled by layoutCharacters.
	 */
	private int[] charX;
	private int[] charY;
	
	private int charWidth, charHeight;
	private int rowCount, columnCount;
	
	/**
	 * Index of the entry the keys act on; the last two indices are "c" and "OK".
	 */
	private int cursorIndex;
	private int maxLength;
	private String text;
	
	private int marginX, marginY;
	private int topOffset;
	
	private boolean focused;
	private boolean selected;
	/**
	 * Set by setText so that the next key press or tap first empties the preset text.
	 */
	private boolean replaceOnType;
	
	//Pulse Variables
	private boolean pulseUp;
	/**
	 * Brightness of the cursor highlight, 0 to 255.
	 */
	private int pulseAlpha;
	
	public TextEntryField(String text) 
	{
		super(text);
		
		// Sets font 2 only when the shared renderer has no font, so an existing choice is kept.
		if(TextRenderer.getInstance().getFont() == null)
		{
			TextRenderer.getInstance().setFont(2);
		}
		
		selected = false; focused = false;
		x = 0; y = 0; replaceOnType = false;
		priority = 0x000000; anchor = 0xff0000;
		width = 145;
		autoSize = true;
		
		marginX = 5; marginY = 5;
		pulseAlpha = 0; pulseUp = true;
		topOffset = 40;
		
		charWidth = 0; charHeight = 0;
		rowCount = 0; columnCount = 0;
		
		maxLength = 8; this.text = "";
		cursorIndex = 0;
	}
	
	public final void setMarginX(int amount)
	{
		marginX = amount;
		layoutCharacters();
	}
	
	public final void setMarginY(int amount)
	{
		// Unlike setMarginX, this and setTopOffset take effect only at the next layoutCharacters.
		marginY = amount;
	}
	
	public final void setMaxLength(int amount)
	{
		maxLength = amount;
	}
	
	public final void setTopOffset(int amount)
	{
		topOffset = amount;
	}
	
	public final void setSize(int size_x, int size_y)
	{
		super.setSize(size_x, size_y);
		layoutCharacters();
	}
	
	public final void setText(String text)
	{
		replaceOnType = true;
		this.text = text;
	}
	
	public final String getText()
	{
		return text;
	}
	
	public final void layoutCharacters()
	{
		charX = new int[characters.length];
		charY = new int[characters.length];
		
		for(int i = 0; i < characters.length; i++)
		{
			// Only one-character entries count, so "OK" does not widen the grid; charWidth is
			// never lowered here, so repeated layouts can only keep or widen it.
			if(TextRenderer.getInstance().stringWidth(characters[i]) > charWidth && characters[i].length() == 1)
			{
				charWidth = TextRenderer.getInstance().stringWidth(characters[i]);
			}
		}
		
		charHeight = TextRenderer.getInstance().stringHeight(characters[0]);
		
		// For example, width 145, charWidth 10 and marginX 5 give 145/15 = 9 columns, and since 39
		// is not a multiple of 9 there are 39/9 + 1 = 5 rows.
		columnCount = width / (charWidth + marginX);
		
		if(characters.length % columnCount == 0)
		{
			rowCount = characters.length/columnCount;
		}
		
		else
		{
			rowCount = characters.length/columnCount + 1;
		}
		
		int iterator = 0;
		
		for(int i = 0; i < rowCount; i++)
		{
			for(int j = 0; j < columnCount; j++)
			{
				charX[iterator] = j * (charWidth + marginX);
				charY[iterator] = topOffset + i * (charHeight + marginY);
				
				iterator++;
				
				if(iterator == characters.length)
				{
					break;
				}
			}
		}
		
		if(autoSize)
		{
			// The height fits the grid: the last row's top plus one character height plus marginY.
			super.setSize(width, charY[characters.length - 1] + charHeight + marginY);
		}
		
		// Center the grid horizontally
		if(columnCount < charX.length)
		{
			// Centering happens only with more than one row; all entries shift by half the space
			// left of the first row. In the example, 145 - 8*15 - 10 = 15, so every entry moves
			// right by 7.
			int diff = width - charX[columnCount - 1] - charWidth;
			
			if(diff != 0)
			{
				for(int i = 0; i < charX.length; i++)
				{
					charX[i] += diff/2;
				}
			}
		}
	}
	
	public final void setPosition(int x, int y)
	{
		if(!visible)
		{
			return;
		}
		
		// Treats the arguments as a tapped point rather than a new position, measured from the
		// widget's x and y; taps with a zero or negative coordinate are ignored.
		if(x > 0 && y > 0)
		{
			System.out.println("yeahaaa");
			
			// The first tap after setText only empties the text.
			if(replaceOnType)
			{
				text = "";
				replaceOnType = false;
				return;
			}
			
			System.out.println("X: " + (x-this.x));
			System.out.println("Y: " + (y-this.y));
			
			System.out.println("Ax: " + charX[0]);
			System.out.println("Ay: " + charY[0]);
			System.out.println("Ax: " + charX[1]);
			System.out.println("Ay: " + (charY[0] + charHeight));
			
			for(int i = 0; i < characters.length; i++)
			{
				// Reached only when no earlier entry matched, so any tap that misses the other
				// entries selects "OK" and ends focus.
				if(i == characters.length - 1)
				{
					cursorIndex = i;
					focused = false;
					System.out.println("AMA FOCUS..");
					return;
				}
				
				// The last entry of a row has no next entry to bound x, so only the row's y band
				// is tested.
				if(charY[i] != charY[i + 1])
				{
					if(y - this.y > charY[i] && y - this.y < (charY[i] + charHeight))
					{
						cursorIndex = i;
						
						if(text.length() < maxLength)
						{
							text += characters[cursorIndex];
						}
							
						System.out.println("Text Edge: " + characters[i]);
						return;
					}
				}
					
				else
				{
					// Elsewhere the tap must lie strictly between this entry's x and the next
					// one's, inside the row band; the delete entry removes the last character
					// instead of appending.
					if(x - this.x > charX[i] && x - this.x < charX[i + 1])
					{		
						if(y - this.y > charY[i] && y - this.y < (charY[i] + charHeight))
						{
							cursorIndex = i;
							
							if(cursorIndex == characters.length - 2)
							{
								if(text.length() != 0)
								{
									text = text.substring(0, text.length() - 1);
								}
							}
							
							else if(text.length() < maxLength)
							{
								text += characters[cursorIndex];
							}
							
							System.out.println("Text: " + characters[i]);
							return;
						}
					}
				}
			}
		}
	}
	
	public final void handleKey(int keyCode)
	{
		if(!visible)
		{
			return;
		}
		
		switch(keyCode)
		{
		case 202: // up
		case 221:
			
			// Up wraps to the bottom of the same column. With 9 columns and 39 entries the last
			// row holds 3, so index 1 goes to 39-3+1 = 37 and index 5 goes to 39-3-9+5 = 32.
			if(cursorIndex - columnCount >= 0)
			{
				cursorIndex -= columnCount;
			}
			
			else
			{
				if(cursorIndex < characters.length%columnCount)
				{
					cursorIndex = characters.length - characters.length%columnCount + cursorIndex;
				}
				
				else
				{
					cursorIndex = characters.length - characters.length%columnCount - columnCount + cursorIndex;
				}
			}
				
			break;
			
		case 208: // down
		case 222:
			if(cursorIndex + columnCount < characters.length)
			{
				cursorIndex += columnCount;
			}
			
			else
			{
				// Down wraps to the top row of the same column, so 32 becomes 32 % 9 = 5.
				cursorIndex = cursorIndex%columnCount;
			}
			
			break;
		
		case 204: // left
		case 223:
			cursorIndex--;
			
			if(cursorIndex < 0)
			{
				cursorIndex = characters.length - 1;
			}
			
			break;
			
		case 206: // right
		case 224:
			cursorIndex++;
			
			cursorIndex = cursorIndex%characters.length;
			
			break;
		
		case -203: // fire
		case 205:
		case 225:
			// Preset text is cleared, and the pressed entry is still applied afterwards.
			if(replaceOnType)
			{
				text = "";
				replaceOnType = false;
			}
			
			if(cursorIndex == characters.length - 2)
			{
				if(text.length() != 0)
				{
					text = text.substring(0, text.length() - 1);
				}
			}
			
			else if(cursorIndex == characters.length - 1)
			{
				focused = false;
			}
			
			else if(text.length() < maxLength)
			{
				text += characters[cursorIndex];
			}
			
			break;
		}
	}
	
	public final void paint(Graphics g)
	{
		if(!enabled)
		{
			return;
		}
		
		g.translate(x, y);
		saveClipState(g);
		
		if(repaintNeeded)
		{
			g.setClip(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		
		else
		{
			g.setClip(0, 0, width, height);	
		}
			
		if(layer != -1)
		{
			g.setColor(layer);
			g.fillRect(0, 0, width, height);
		}
		
		g.setColor(priority);
		
		if(normalFrame != null)
		{
			normalFrame.paint(g);
		}
		
		// The typed text is centered on the top edge and shifted left by marginX.
		TextRenderer.getInstance().drawString(g, text, width/2 - TextRenderer.getInstance().stringWidth(text)/2 - marginX, 0);
		
		for(int i = 0; i < characters.length; i++)
		{
			g.setColor(priority);
			TextRenderer.getInstance().drawString(g, characters[i], charX[i], charY[i]);
			
			///Pulse Code
			
			if(visible)
			{
				if(focused)
				{
					if(i == cursorIndex)
					{
						// Alpha bounces in steps of 50 once per paint while focused: 200, 250,
						// then 300 is clamped to 255 and the direction flips.
						pulseAlpha = pulseUp ? pulseAlpha + 50 : pulseAlpha - 50;
						
						if(pulseAlpha >= 255)
						{
							pulseAlpha = 255;
							pulseUp = false;
						}
						
						else if(pulseAlpha <= 0)
						{
							pulseAlpha = 0;
							pulseUp = true;
						}
						
						// Red stays full while green and blue both equal pulseAlpha, so the color
						// goes from red at 0 to white at 255; alpha 100 gives 0xff6464.
						int color = pulseAlpha<<8;
						
						color += pulseAlpha;
						color += 0xff0000;
						
						g.setColor(color);
						g.drawRect(charX[i], charY[i], TextRenderer.getInstance().stringWidth(characters[i]), charHeight);
					}
				}
			}
		}
		
		if(visible)
		{
			if(focused)
			{
				// The caret sits at the right end of the centered text, uses the alpha from the
				// pulse above, and shows only while more characters fit.
				if(text.length() < maxLength)
				{
					int color = pulseAlpha<<8;
					
					color += pulseAlpha;
					color += 0xff0000;
					
					g.setColor(color);
					g.drawLine((width + TextRenderer.getInstance().stringWidth(text))/2, 0, (width + TextRenderer.getInstance().stringWidth(text))/2, charHeight);
				}
			}
		}
		
		if(focusFrame != null)
		{
			focusFrame.paint(g);
		}
			
		g.setColor(anchor);
		
		// Draws a border margin pixels thick, one rectangle per inset.
		for(int i = 0; i < margin; i++)
		{
			g.drawRect(i, i, width - i*2 - 1, height - i*2 - 1);
		}
		
		// The dotted grey outline marks selection only while not focused.
		if(selected && !focused)
		{
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(0x797777);
			g.drawRect(0, 0, width - 1, height - 1);
		}
			
		restoreClipState(g);
		g.translate(-x, -y);
	}
	
	public final void setFocused(boolean focused)
	{
		this.focused = focused;
	}
	
	public final boolean isFocused()
	{
		return focused;
	}
	
	public final void setSelected(boolean selected)
	{
		// The container is told only when the selected state actually changes.
		if(container != null && this.selected != selected)
		{
			if(selected)
			{
				container.activate();
			}
			
			else
			{
				container.deactivate();
			}
		}
		
		this.selected = selected;
	}
	
	public final boolean isSelected()
	{
		return selected;
	}
}
